/*
 * Replaces the current screen with another one.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * 界面跳转工具
 */
public class IntentUtils {

	/**
	 * 打开 cls 界面并关闭当前界面
	 */
	public static void startIntentAndDestoryThis(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		activity.startActivity(intent);
		// finish() after startActivity takes this screen off the back stack, so Back does not
		// return to it.
		activity.finish();
	}
}
