/*
 * Starts MainMenuActivity from the given activity and then finishes that activity, so this back
 * button leads to the main menu instead of an earlier screen.
 */
package cn.net.prividor.android.home2school.home.classbetter.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;

/**
 * 返回按钮监听：回到掌上校园主页（主页打开本界面后已关闭），并关闭给定的界面。
 */
public class BackOnClickListener implements View.OnClickListener {

	private Activity activity;

	public BackOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainMenuActivity.class));
		activity.finish();
	}

}
