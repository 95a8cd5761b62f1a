/*
 * Static holder for the teacher comment screen's views, used by TeacherCommentActivity. activity
 * must be assigned before showViewTeacherComment, which sets the content view, looks up the
 * spinner, comment text and scroll view, and sets up the title bar with a left label that returns
 * to the main menu.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;

public class TeacherCommentSCV {
	/**
	 * 显示标题、按钮
	 */
	static TextView tv_left,tv_right,tv_title;

	/**
	 * Used by both btnListener and showViewTeacherComment, so both act on whichever activity was
	 * assigned last.
	 */
	static Activity activity=null;

	//控件
	static Spinner spTerm=null;
	static TextView tvComment=null;
	static ScrollView sc=null;

	/**
	 * 返回按钮监听
	 */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity,
					MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};

	@SuppressWarnings("deprecation")
	public static void showViewTeacherComment(View view){
		activity.setContentView(view);
		spTerm=(Spinner)activity.findViewById(R.id.sp_terms);
		tvComment=(TextView)activity.findViewById(R.id.text_view_content);
		sc=(ScrollView)activity.findViewById(R.id.comment_scroll);

		// Stays hidden until TeacherCommentActivity.response receives a non-null comment.
		sc.setVisibility(View.GONE);
		//设置标题
		tv_left = (TextView) activity.findViewById(R.id.tv_left);
		tv_left.setText(R.string.hand_school);
		tv_left.setOnClickListener(btnListener);
		tv_title=(TextView)activity.findViewById(R.id.tv_title);
		tv_right=(TextView)activity.findViewById(R.id.tv_right);
		//隐藏隐藏修改--提交设置
		tv_right.setVisibility(View.GONE);
		tv_title.setText("教师评语");
	}
}
