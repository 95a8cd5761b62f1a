/*
 * Builds the message-list screen by swapping a given layout into a shared activity and caching its
 * header, filter and list widgets in static fields. The activity field must be set first, then
 * showViewMessageList must run, because setBtnStatus and the back listener use those cached fields
 * and the activity. setBtnStatus then marks one of four filter buttons as selected by giving it
 * the highlighted background and disabling it.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;

public class MessageListSCV  {
	/**
	 * Every method and the back listener dereference this, so it must hold the hosting activity
	 * before showViewMessageList runs, or that call throws a NullPointerException.
	 */
	static Activity activity = null;
	static TextView tvTitle = null;
	static TextView tvMessageTitle = null;
	static TextView tvSendTime = null;
	static ListView lvMessageList = null;
	static Button btnAll, btnRead, btnNRead, my_send;
	static TextView btnAdd = null;
	static View llayoutList = null;
	static TextView btnBack;
	static ImageView imgBack;
	static View viewMoreFoot, viewNoMoreFoot;
	/**
	 * Shared by the back text and the back arrow. Starting the main menu and then finishing the
	 * current activity takes the message list off the back stack, so pressing back from the menu
	 * does not return here.
	 */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 返回主菜单
			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};
	public static void showViewMessageList(final View view) {
		// The content view must be set before the findViewById calls, because they search the
		// activity's current layout and would otherwise return null.
		activity.setContentView(view);
		my_send = (Button) activity.findViewById(R.id.my_send);
		btnBack =  (TextView)activity.findViewById(R.id.tv_left);
		imgBack = (ImageView)activity.findViewById(R.id.iv_back);
		btnBack.setText("掌上校园");
		btnAdd =  (TextView)activity.findViewById(R.id.tv_right);
		btnAdd.setText("发布留言");
		tvTitle =  (TextView)activity.findViewById(R.id.tv_title);
		btnAll = (Button)activity.findViewById(R.id.rb_all);
		btnRead = (Button)activity.findViewById(R.id.rb_read);
		btnNRead = (Button)activity.findViewById(R.id.rb_nread);
		lvMessageList = (ListView)activity.findViewById(R.id.content_list);
		tvMessageTitle = (TextView)activity.findViewById(R.id.title1);
		tvSendTime = (TextView)activity.findViewById(R.id.title2);
		llayoutList = (LinearLayout)activity.findViewById(R.id.list_content_llayout);
		// Both footers are inflated with no parent, so they are not part of any layout until
		// something adds them.
		viewMoreFoot = activity.getLayoutInflater().inflate(R.layout.black_load, null);
		viewNoMoreFoot = activity.getLayoutInflater().inflate(R.layout.black_no_more, null);
		tvTitle.setText("留言列表");
		tvMessageTitle.setText("留言标题");
		tvSendTime.setText("发布时间");
		// The list container starts hidden, and nothing in this method makes it visible.
		llayoutList.setVisibility(View.GONE);
		btnBack.setOnClickListener(btnListener);
		imgBack.setOnClickListener(btnListener);
	}
	/**
	 * Selects one filter. The chosen button gets its highlighted drawable and is disabled so it
	 * cannot be pressed again, while the other three get the "_no" drawables and stay enabled. For
	 * example, 1 gives btnRead title_msg_mid and disables only that button, while 3 does the same
	 * for my_send. Values outside 0 to 3 change nothing, and the buttons are null unless
	 * showViewMessageList has run.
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
			default:
					break;
			}
		}
}
