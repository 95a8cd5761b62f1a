/*
 * Only finishes the given activity on click, so the screen beneath it in the back stack shows
 * again; nothing new is started.
 */
package cn.net.prividor.android.home2school.home.minzhu.listener;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮监听：关闭给定的界面，回到上一界面。
 */
public class BackOnClickListener implements View.OnClickListener {

	private Activity activity;

	public BackOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
