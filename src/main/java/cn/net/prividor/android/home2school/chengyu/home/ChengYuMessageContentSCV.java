/*
 * Static helper that turns a host activity into a message-detail screen: showViewMessageContent
 * installs the given layout, then looks up its header and body views and keeps them in static
 * fields. The static activity field must be set before that call, because every lookup goes
 * through it.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

public class ChengYuMessageContentSCV {
	/**
	 * The host whose content view is replaced; both the lookups and the click listener read it.
	 */
	static Activity activity = null;
	static TextView btnBack, tvMessageTitle, 
			tvMessageInfo;
	static TextView btnRight = null, tvTitle = null;
	static WebView tvContent = null;
	static ImageView imgBack;

	public static void showViewMessageContent(View view) {
		activity.setContentView(view);

		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		btnBack.setText("留言列表");
		btnRight = (TextView) activity.findViewById(R.id.tv_right);
		btnRight.setVisibility(View.GONE);
		imgBack = (ImageView) activity.findViewById(R.id.iv_back);
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);

		tvMessageTitle = (TextView) activity
				.findViewById(R.id.message_content_title);
		tvMessageInfo = (TextView) activity
				.findViewById(R.id.message_send_name);
		tvContent = (WebView) activity.findViewById(R.id.text1);

		tvTitle.setText("留言详情");
	}

	/**
	 * Opens MainMenuActivity and then finishes the host, so pressing back does not return to this
	 * screen.
	 */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};

}
