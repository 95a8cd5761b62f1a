/*
 * Holds the teacher comment screen's views in static fields for the activity stored in activity,
 * which must be assigned before showViewTeacherComment runs. That method sets the content view and
 * looks up the views. It hides the comment scroll area until a response shows it, hides the right
 * title item and points the left one at the main menu.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

public class ChengYuTeacherCommentSCV {
	static Activity activity = null;
	
	static TextView tv_left;
	static TextView tv_title;
	static TextView tv_right;
	/**
	 * 学期选择
	 */
	static Spinner spTerm = null;

	/**
	 * 教师评语
	 */
	static TextView tvComment = null;

	static ScrollView sc = null;
	/**
	 * 显示指定页面
	 * 
	 * @param view
	 *            显示到屏幕上的view对象
	 */
	public static void showViewTeacherComment(View view) {
		activity.setContentView(view);

		spTerm = (Spinner) activity.findViewById(R.id.sp_terms);
		tvComment = (TextView) activity.findViewById(R.id.text_view_content);
		sc = (ScrollView) activity.findViewById(R.id.comment_scroll);
		// Stays hidden until the activity's response receives a non-null result and makes it
		// visible.
		sc.setVisibility(View.GONE);
		tv_left = (TextView) activity.findViewById(R.id.tv_left);
		tv_left.setText(R.string.hand_school);
		tv_left.setOnClickListener(btnListener);
		
		tv_title = (TextView) activity.findViewById(R.id.tv_title);
		tv_right = (TextView) activity.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("教师评语");
		
		
	}
	/**
	 * Only the left title item uses this listener; it starts MainMenuActivity from the stored
	 * activity and finishes that activity.
	 */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent intent = new Intent(activity,
					MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};
}
