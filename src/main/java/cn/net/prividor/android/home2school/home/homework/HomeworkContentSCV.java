/*
 * Holds, in static fields, the activity and the TextViews of the homework detail layout.
 * HomeworkActivity sets activity, then calls showViewHomeworkContent to swap the window's content
 * and look up the header and detail views. HomeworkUtil fills these views afterwards.
 */
package cn.net.prividor.android.home2school.home.homework;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;

/**
 * 作业详情业务
 */
public class HomeworkContentSCV {

	static Activity activity = null;
	
	static TextView tvTitle = null;
	static TextView tvHomeworkTitle;
	static TextView tvHomeworkInfo;
	static TextView tvContent = null;
	static TextView btnBack ;
	
	/** 展示作业详情界面 */
	public static void showViewHomeworkContent(View viewContent) {
		// The views are found through the activity, so they exist only after this setContentView.
		activity.setContentView(viewContent);

		btnBack = (TextView)activity.findViewById(R.id.tv_left);
		btnBack.setText("作业列表");
		
		TextView tvRight = (TextView)activity.findViewById(R.id.tv_right);
		tvRight.setVisibility(View.GONE);
		
		tvTitle = (TextView)activity.findViewById(R.id.tv_title);
		tvHomeworkTitle = (TextView) activity.findViewById(R.id.title1);
		tvHomeworkInfo = (TextView) activity.findViewById(R.id.hw_sender);
		tvContent = (TextView) activity.findViewById(R.id.text1);
 		tvTitle.setText("作业详情");
 		
	}
	
	/**
	 * Finishes whichever activity is stored in the static field when it is clicked.
	 */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			activity.finish();
		}
	};
	
}
