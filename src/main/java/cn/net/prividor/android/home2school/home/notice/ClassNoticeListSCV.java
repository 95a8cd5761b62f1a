/*
 * Sets an inflated notice-list layout as the activity's content and binds its header, list and
 * column labels into static fields. It also inflates two footer views, one for "load more" and one
 * for "no more". The activity field must be set before showViewClassNoticeList runs.
 */
package cn.net.prividor.android.home2school.home.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

public class ClassNoticeListSCV {

	// 父级Activity页面
	static Activity activity = null;

	// 控件
	static TextView btnBack; // 头部返回按钮
	static TextView btnHome = null; // 头部首页按钮
	static TextView tvTitle = null; // 头部标题
	static ListView lvClassNotice = null; // 班级通知列表
	static TextView tvNoticeTitle;
	static TextView tvSendTime = null; // 发送时间
	// 底部提示加载按钮
	static View viewMoreFoot = null;
	// 底部提示无更多
	static View viewNoMoreFoot = null;

	// ------------------------------------------------------------------------------------------------------

	/**
	 * @category 首页按钮的响应
	 * */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shared by the back and home buttons; both lead to the main menu and finish the
			// activity.
			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};

	// 辅助方法

	public static void showViewClassNoticeList(View v) {

		// ------------------------------------------------------------------班级通知列表初始化-------------------------------------------------------------------------
		activity.setContentView(v);	// 设置布局文件
		// Each call rebinds these from the content view just set, so returning to a kept layout
		// finds the same widget instances.
		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		btnHome = (TextView) activity.findViewById(R.id.tv_right);
		btnHome.setVisibility(View.GONE);
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		lvClassNotice = (ListView) activity.findViewById(R.id.content_list);
		tvNoticeTitle = (TextView) activity.findViewById(R.id.title1);
		tvSendTime = (TextView) activity.findViewById(R.id.title2);
		// 设置---------------------

		viewMoreFoot = activity.getLayoutInflater().inflate(R.layout.black_load, null);
		viewNoMoreFoot = activity.getLayoutInflater().inflate(R.layout.black_no_more, null);

		tvTitle.setText("班级通知列表");
		tvNoticeTitle.setText("通知标题");
		tvSendTime.setText("发布时间");
		// The back button is relabelled here and given btnListener. ClassNoticeActivity never sets
		// a listener on this list-screen button itself.
		btnBack.setText("掌上校园");
		// 设置监听器---------------------
		btnBack.setOnClickListener(btnListener);
		btnHome.setOnClickListener(btnListener);
	}

}
