/*
 * Static helper that turns a host activity into the message-list screen. showViewMessageList
 * installs the layout, keeps the header, filter buttons, list and footer views in static fields,
 * and wires the back controls to the main menu. setBtnStatus later uses those buttons to mark
 * which of four filters is selected, so it must run only after showViewMessageList. The static
 * activity field must be set before either method is called. Every field is static, so this state
 * is shared by all callers and all calls.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

public class ChengYuMessageListSCV {
	static Activity activity = null;
	static TextView btnBack, tvMessageTitle, tvSendTime;
	static TextView btnAdd = null, tvTitle = null;
	static Button btnAll, btnRead, btnNRead;
	static Button my_send;
	static ListView lvMessageList = null;
	static View llayoutList = null, viewMoreFoot, viewNoMoreFoot;
	static ImageView imgBack;

	/**
	 * setContentView must come first, since each findViewById below searches the newly installed
	 * layout.
	 */
	public static void showViewMessageList(View view) {
		activity.setContentView(view);
		my_send = (Button) activity.findViewById(R.id.my_send);
		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		imgBack = (ImageView) activity.findViewById(R.id.iv_back);
		btnBack.setText("掌上校园");
		btnAdd = (TextView) activity.findViewById(R.id.tv_right);
		btnAdd.setText("发布");
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		btnAll = (Button) activity.findViewById(R.id.rb_all);
		btnRead = (Button) activity.findViewById(R.id.rb_read);
		btnNRead = (Button) activity.findViewById(R.id.rb_nread);

		lvMessageList = (ListView) activity.findViewById(R.id.content_list);
		tvMessageTitle = (TextView) activity.findViewById(R.id.title1);
		tvSendTime = (TextView) activity.findViewById(R.id.title2);
		llayoutList = (LinearLayout) activity
				.findViewById(R.id.list_content_llayout);

		// Both footer views are inflated without a parent, and this method does not attach either
		// of them to any view.
		viewMoreFoot = activity.getLayoutInflater().inflate(
				R.layout.chengyu_black_load, null);
		viewNoMoreFoot = activity.getLayoutInflater().inflate(
				R.layout.chengyu_black_no_more, null);

		tvTitle.setText("留言列表");
		tvMessageTitle.setText("留言标题");
		tvSendTime.setText("发布时间");

		// The list section starts hidden.
		llayoutList.setVisibility(View.GONE);
		// The back text and the back arrow share one listener, so tapping either one returns to
		// the menu.
		btnBack.setOnClickListener(btnListener);
		imgBack.setOnClickListener(btnListener);
	}

	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};

	/**
	 * Each case gives one button the background without the _no suffix and disables that button,
	 * so it cannot be tapped again. The other three get the _no variant and are enabled. For
	 * example, 1 selects btnRead and re-enables btnAll, btnNRead and my_send. Values outside 0 to
	 * 3 change nothing.
	 */
	public static void setBtnStatus(int messageStatusInt) {
		switch (messageStatusInt) {
		case 0:
			btnAll.setBackgroundResource(R.drawable.title_msg_left_no);
			btnNRead.setBackgroundResource(R.drawable.title_msg_mid);
			btnRead.setBackgroundResource(R.drawable.title_msg_mid_no);
			my_send.setBackgroundResource(R.drawable.title_msg_right_no);
			my_send.setEnabled(true);
			btnAll.setEnabled(true);
			btnNRead.setEnabled(false);
			btnRead.setEnabled(true);
			break;

		case 1:
			btnAll.setBackgroundResource(R.drawable.title_msg_left_no);
			btnNRead.setBackgroundResource(R.drawable.title_msg_mid_no);
			btnRead.setBackgroundResource(R.drawable.title_msg_mid);
			my_send.setBackgroundResource(R.drawable.title_msg_right_no);
			my_send.setEnabled(true);
			btnAll.setEnabled(true);
			btnNRead.setEnabled(true);
			btnRead.setEnabled(false);
			break;
		case 2:
			btnAll.setBackgroundResource(R.drawable.title_msg_left);
			btnNRead.setBackgroundResource(R.drawable.title_msg_mid_no);
			btnRead.setBackgroundResource(R.drawable.title_msg_mid_no);
			my_send.setBackgroundResource(R.drawable.title_msg_right_no);
			my_send.setEnabled(true);
			btnAll.setEnabled(false);
			btnNRead.setEnabled(true);
			btnRead.setEnabled(true);
			break;
		case 3:
			btnAll.setBackgroundResource(R.drawable.title_msg_left_no);
			btnNRead.setBackgroundResource(R.drawable.title_msg_mid_no);
			btnRead.setBackgroundResource(R.drawable.title_msg_mid_no);
			my_send.setBackgroundResource(R.drawable.title_msg_right);
			my_send.setEnabled(false);
			btnAll.setEnabled(true);
			btnNRead.setEnabled(true);
			btnRead.setEnabled(true);
			break;
		default:
			break;
		}
	}

}
