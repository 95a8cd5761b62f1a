/*
 * Returns from this screen to MainMenuActivity when the back or home button is clicked, then
 * finishes the current activity.
 */
package cn.net.prividor.android.home2school.chengyu.home.classbetter.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Commons;

/**
 * 返回按钮监听
 * @description 返回按钮监听
 */
public class BackOnClickListener implements View.OnClickListener {

	private Activity activity;
	
	public BackOnClickListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The clicked view is matched by identity against the views found by id; clicks from any
		// other view do nothing.
		if (v == activity.findViewById(R.id.btn_back)) {
			Intent intent = null;					
			if("10".equals(Commons.getSchoolType4Area(activity))){
				intent = new Intent(activity,MainMenuActivity.class);
			}else{
				intent = new Intent(activity,MainMenuActivity.class);
			}
			activity.startActivity(intent);
			// Finishing after starting the menu removes this screen from the back stack, so
			// pressing back in the menu does not return here.
			activity.finish();
		} else if (v == activity.findViewById(R.id.btn_home)) {
			Intent intent = null;					
			if("10".equals(Commons.getSchoolType4Area(activity))){
				intent = new Intent(activity,MainMenuActivity.class);
			}else{
				intent = new Intent(activity,MainMenuActivity.class);
			}
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
