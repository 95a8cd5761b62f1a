/*
 * Static holder for the notice list screen. showViewClassNoticeList sets the given layout as the
 * held activity's content, stores its widgets in static fields, and creates the "loading" and "no
 * more" footers that ChengYuClassNoticeActivity and ClassNoticeUtil use for paging. activity must
 * be set before the call. The back and home buttons both lead to the main menu.
 */
package cn.net.prividor.android.home2school.chengyu.home.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

public class ChengYuClassNoticeListSCV {
	static Activity activity = null;  //持有Activity对象
	static TextView btnBack;  // 返回按钮
	static TextView btnHome = null;  //  返回主页按钮
	
	static TextView tvTitle = null;	// 标题
	static ListView lvClassNotice = null;  // 班级通知列表
	static TextView tvNoticeTitle;  // 通知标题
	static TextView tvSendTime = null;  // 通知发送时间
	static View viewMoreFoot;  // 列表页脚
	static View viewNoMoreFoot = null;  // 列表页脚

	// 显示班级通知列表
	public static void showViewClassNoticeList(View view) {
		activity.setContentView(view);
		// 获取控件
		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		btnHome = (TextView) activity.findViewById(R.id.tv_right);
		btnBack.setText("掌上校园");
		btnHome.setVisibility(View.GONE);
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		lvClassNotice = (ListView) activity.findViewById(R.id.content_list);
		tvNoticeTitle = (TextView) activity.findViewById(R.id.title1);
		tvSendTime = (TextView) activity.findViewById(R.id.title2);
		// 创建页脚
		viewMoreFoot = activity.getLayoutInflater().inflate(
				R.layout.black_load, null);
		viewNoMoreFoot = activity.getLayoutInflater().inflate(
				R.layout.black_no_more, null);
		// 设置内容
		tvTitle.setText("班级通知列表");
		tvNoticeTitle.setText("通知标题");
		tvSendTime.setText("发布时间");
		
		// 绑定监听
		
		btnBack.setOnClickListener(btnListener);
		btnHome.setOnClickListener(btnListener);
	}
	
		/**
		 * Shared by back and home: starts MainMenuActivity and finishes the held activity.
		 */
		static View.OnClickListener btnListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,MainMenuActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		};
}
