/*
 * Static holder for the send-card screen's views. showSendCard makes the given view the content of
 * the static activity, looks up the views into static fields and labels the title and buttons. The
 * back button opens the main menu unless the user role is 3, then finishes the activity. activity
 * must be set before showSendCard and before the back button is tapped.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.utils.Commons;

public class StudentSendCardSCV {
	/**
	 * Static fields are shared by every instance, so the latest showSendCard call wins.
	 */
	static Activity activity = null;
	static TextView btnSend = null;
	static TextView tvTitle = null;
	static TextView tvName = null;
	static TableLayout tlayoutContent = null;
	static TextView tvSendTime = null;
	static TextView btnBack;
	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			// The role is read at click time through the stored activity.
			if (Commons.getUser_role(activity) != 3) {
				intent = new Intent(activity, MainMenuActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
		}
	};
	/**
	 * 显示Activity
	 * 
	 * */
	public static void showSendCard(View view) {
		activity.setContentView(view);
		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		btnBack.setText("评价卡列表");
		btnSend = (TextView) activity.findViewById(R.id.tv_right);
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		tvName = (TextView) activity.findViewById(R.id.tv_name);
		tlayoutContent = (TableLayout) activity.findViewById(R.id.card_tlayout);
		tvSendTime = (TextView)activity.findViewById(R.id.send_time);
		btnSend.setText("发卡");
		tvTitle.setText("发放孝敬卡");
		btnBack.setOnClickListener(btnListener);
	}

}
