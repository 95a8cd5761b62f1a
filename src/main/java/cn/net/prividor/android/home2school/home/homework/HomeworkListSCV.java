/*
 * Switches a given activity's window to a homework list layout and caches its header, "more"
 * button and list container in static fields. activity must be set before showViewHomeworkList is
 * called.
 */
package cn.net.prividor.android.home2school.home.homework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

/**
 * 作业列表显示业务   
 */
public class HomeworkListSCV {
	
	static Activity activity = null;
	
	static TextView tvTitle = null;
	static TextView btnBack;
	static TextView btnMore = null;
	static LinearLayout llayoutList = null;
	
	public static void showViewHomeworkList(View viewHomework) {
		activity.setContentView(viewHomework);
		
		btnBack = (TextView)activity.findViewById(R.id.tv_left);
		
		TextView tvRight = (TextView)activity.findViewById(R.id.tv_right);
		tvRight.setVisibility(View.GONE);
		
		tvTitle = (TextView)activity.findViewById(R.id.tv_title);
		btnMore = (TextView)activity.findViewById(R.id.more_homework);
		llayoutList = (LinearLayout)activity.findViewById(R.id.lineList_homework);
		
		tvTitle.setText("作业列表");
		// The "more" button starts out disabled, with a "no more homework" label.
		btnMore.setText("没有更多作业！");
		btnMore.setEnabled(false);
		
		// The back button here always opens the main menu and finishes the current activity.
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, MainMenuActivity.class));
				activity.finish();
			}
		});
		
	}
	
}
