/*
 * Binds the widgets of the notice-detail layout into static fields for ClassNoticeActivity to fill
 * and attach listeners to. The activity field must be set before showViewClassNotcieContent runs,
 * because that method calls setContentView and findViewById on it.
 */
package cn.net.prividor.android.home2school.home.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;

public class ClassNoticeContentSCV {

	static Activity activity = null;

	// 控件
	static TextView btnBack;
	static TextView btnHome = null; // 头部主页按钮
	static TextView tvTitle = null; // 头部标题
	static TextView tvNoticeTitle; // 班级通知内容--->标题
	static TextView tvNoticeInfo = null; // 班级通知内容---》内容
	static WebView wvContent = null; // 班级通知正文

	// ------------------------------------------------------------------------------------------------------

	/**
	 * @category 首页按钮的响应
	 * */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Starts ClassNoticeActivity without a channelId, so it opens on the list. The button
			// is hidden just after it is bound, though.
			Intent intent = new Intent(activity, ClassNoticeActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};

	// 辅助方法

	public static void showViewClassNotcieContent(View v) {
		// 初始化
		activity.setContentView(v);//设置布局文件

		// The fields are re-read on every call, so references from a previously set view are
		// replaced.
		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		btnHome = (TextView) activity.findViewById(R.id.tv_right);
		btnHome.setVisibility(View.GONE);
		btnBack.setText("通知列表");
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		tvNoticeTitle = (TextView) activity.findViewById(R.id.title1);
		tvNoticeInfo = (TextView) activity.findViewById(R.id.hw_sender);
		wvContent = (WebView) activity.findViewById(R.id.text1);

		// 设置----------------------------------------
		tvTitle.setText("班级通知详情");

		// 设置事件监听
		btnHome.setOnClickListener(btnListener);

	}


}
