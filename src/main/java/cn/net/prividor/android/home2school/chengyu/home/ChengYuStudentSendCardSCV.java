/*
 * Keeps the card-sending screen's buttons and text views in static fields for the activity stored
 * in activity. showSendCard needs that field set first. It installs the given view as content,
 * looks up each widget and sets the title. Back and home taps go to one listener that opens the
 * main menu and finishes the stored activity.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

public class ChengYuStudentSendCardSCV {
	/**
	 * The activity assigns this before showSendCard; its onDestroy clears it only while it still
	 * points at that activity.
	 */
	static Activity activity = null;
	
	static Button btnBack;
	static Button btnHome;
	
	/**
	 * 发送卡按钮
	 */
	static Button btnSend = null;
	
	static TextView tvTitle = null;
	static TextView tvName = null;
	static TableLayout tlayoutContent = null;
	static TextView tvSendTime = null;

	public static void showSendCard(View view) {
		
		activity.setContentView(view);
		btnBack = (Button) activity.findViewById(R.id.btn_back);
		btnHome = (Button) activity.findViewById(R.id.btn_home);
		// The send button is the layout's btn_save; the activity attaches its own click listener
		// to it.
		btnSend = (Button) activity.findViewById(R.id.btn_save);
		
		tvTitle = (TextView) activity.findViewById(R.id.col2);
		tvName = (TextView) activity.findViewById(R.id.tv_name);
		tlayoutContent = (TableLayout) activity.findViewById(R.id.card_tlayout);
		tvSendTime = (TextView) activity.findViewById(R.id.send_time);

		// ActionBar
		tvTitle.setText("发放孝敬卡");
		btnBack.setOnClickListener(btnListener);
		btnHome.setOnClickListener(btnListener);
	}
	static View.OnClickListener btnListener =new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent intent = new Intent(activity,
					MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};
}
