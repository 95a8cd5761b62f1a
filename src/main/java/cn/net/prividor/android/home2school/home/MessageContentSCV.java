/*
 * Holds the message-detail widgets in static fields for MessageActivity, which sets activity
 * before calling showViewMessageContent. That method puts the passed layout on the activity, looks
 * up the back text and image, the title fields and a WebView for the body, hides the right-hand
 * button and sets the heading; MessageActivity then fills the fields and attaches back listeners.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;

public class MessageContentSCV {
	static Activity activity = null;
	static TextView btnBack;
	static TextView btnRight = null;
	static TextView tvTitle = null;
	static TextView tvMessageTitle;
	static TextView tvMessageInfo;
	static WebView tvContent = null;
	static ImageView imgBack;

	/** 返回按钮 */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();

		}
	};

	public static void showViewMessageContent(View view) {
		activity.setContentView(view);
		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		btnBack.setText("留言列表");
		btnRight = (TextView) activity.findViewById(R.id.tv_right);
		btnRight.setVisibility(View.GONE);
		imgBack = ((ImageView) activity.findViewById(R.id.iv_back));
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		tvMessageTitle = (TextView) activity
				.findViewById(R.id.message_content_title);
		tvMessageInfo = (TextView) activity
				.findViewById(R.id.message_send_name);
		// The body is a WebView, though the field name suggests a TextView.
		tvContent = (WebView) activity.findViewById(R.id.text1);

		tvTitle.setText("留言详情");
	}
}
