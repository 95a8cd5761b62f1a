/*
 * Keeps the detail screen's views in static fields, for the activity stored in activity.
 * showViewHomeworkContent replaces that activity's content with the given view, then looks the
 * views up again because the previous view hierarchy is gone. Callers fill the text views and bind
 * btnBack only after this call.
 */
package cn.net.prividor.android.home2school.chengyu.home.homework;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;

/**
 * 作业的详细<br>
 */
public class ChengYuHomeworkContentSCV {
	static Activity activity = null;

	static TextView btnBack;//后退按钮
	static TextView tvTitle = null;

	static TextView tvHomeworkTitle;	//作业题目
	static TextView tvHomeworkInfo;		//作业信息
	static TextView tvContent; 			//作业内容

	/**
	 * 显示详细作业内容页面
	 * 
	 * @param viewHomeworkContent
	 */
	public static void showViewHomeworkContent(View viewHomeworkContent) {
		activity.setContentView(viewHomeworkContent);

		// 绑定返回列表按钮事件
		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		btnBack.setText("作业列表");
		((TextView)activity.findViewById(R.id.tv_right)).setVisibility(View.GONE);
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);

		//绑定页面控件
		tvHomeworkTitle = (TextView) activity.findViewById(R.id.title1);
		tvHomeworkInfo = (TextView) activity.findViewById(R.id.hw_sender);
		tvContent = (TextView) activity.findViewById(R.id.text1);

		//页面初始化
		tvTitle.setText("作业详情");
	}
}
