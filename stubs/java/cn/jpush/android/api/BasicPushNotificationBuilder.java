/*
 * Stand-in for the JPush push SDK's BasicPushNotificationBuilder: only holds the fields the app
 * sets, so a test can read them from JPushInterface.builders.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * 基本样式的通知栏设置
 */
public class BasicPushNotificationBuilder {
	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	protected final Context context;

	public BasicPushNotificationBuilder(Context context) {
		this.context = context;
	}
}
