/*
 * Puts a given view into the Activity held in the static activity field, titles it as user
 * settings, and makes both back and home return to MainMenuActivity. activity must be assigned
 * before showViewUserSetting is called.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;

/***
 * 用户設置
 * 
 */
public class UserSettingSCV {

	/**
	 * Shared by all static members; the widgets below are looked up from its current content view.
	 */
	static Activity activity = null;

	static Button btnBack;

	static Button btnHome = null;

	static TextView tvTitle = null;

	static ListView lvContent = null;

	static View viewFoot = null;

	public static void showViewUserSetting(View view) {
		activity.setContentView(view);
		btnBack = (Button) activity.findViewById(R.id.btn_back);
		btnHome = (Button) activity.findViewById(R.id.btn_home);
		tvTitle = (TextView) activity.findViewById(R.id.col2);
		lvContent = (ListView) activity.findViewById(R.id.lv_main);
		viewFoot = activity.getLayoutInflater().inflate(
				R.layout.black_foot_view, null);

		tvTitle.setText("用户设置");
		btnBack.setOnClickListener(btnListener);
		btnHome.setOnClickListener(btnListener);
	}

	// 返回按钮,home按钮监听
	static View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Back and home share this listener, so both start the main menu and close the current
			// activity.
			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};
}
