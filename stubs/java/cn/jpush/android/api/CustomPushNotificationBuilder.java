/*
 * Stand-in for the JPush push SDK's CustomPushNotificationBuilder: only holds the layout and view
 * ids and the fields the app sets, so a test can read them from JPushInterface.builders.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * 定制样式的通知栏设置：布局及其中图标、标题、内容的控件id
 */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
	public final int layout;
	public final int iconViewId;
	public final int titleViewId;
	public final int textViewId;
	public int layoutIconDrawable;
	public String developerArg0;

	public CustomPushNotificationBuilder(Context context, int layout, int iconViewId,
			int titleViewId, int textViewId) {
		super(context);
		this.layout = layout;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}
}
