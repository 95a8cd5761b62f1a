/*
 * Static holder for the notice detail screen. showViewClassNotcieContent sets the given layout as
 * the held activity's content and stores its widgets in static fields, which
 * ChengYuClassNoticeActivity reads to bind listeners and fill in the notice. activity must be set
 * before the call; each call replaces the stored widgets with those of the new layout.
 */
package cn.net.prividor.android.home2school.chengyu.home.notice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

public class ChengYuClassNoticeContentSCV {
	static Activity activity = null;  //持有Activity对象
	
	static TextView btnBack;  // 返回按钮
	static TextView btnHome = null;  //  返回主页按钮
	
	static TextView tvTitle = null;	// 标题
	static TextView tvNoticeTitle;  // 通知标题
	static TextView tvNoticeInfo = null;  // 通知内容
	
	static WebView wvContent = null;
	
	// 显示班级通知内容
	public static void showViewClassNotcieContent(View view) {
		activity.setContentView(view);
		// 获取控件
		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		// This left button gets no listener here; ChengYuClassNoticeActivity binds it to return to
		// the list.
		btnBack.setText("通知列表");
		btnHome = (TextView) activity.findViewById(R.id.tv_right);
		btnHome.setVisibility(View.GONE);
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		tvNoticeTitle = (TextView) activity.findViewById(R.id.title1);
		tvNoticeInfo = (TextView) activity.findViewById(R.id.hw_sender);
		wvContent = (WebView) activity.findViewById(R.id.text1);
		tvTitle.setText("班级通知详情");
		
		// The home button is hidden above, yet still gets the listener that opens the main menu
		// and finishes the held activity.
		btnHome.setOnClickListener(btnListener);
	}
	
	static View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity,MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};
}
