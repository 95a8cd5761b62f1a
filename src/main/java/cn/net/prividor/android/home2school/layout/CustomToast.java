/*
 * Each helper makes a Toast with Toast.makeText and shows it at once, returning nothing, so
 * callers cannot cancel or reuse it.
 */
package cn.net.prividor.android.home2school.layout;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示信息（Toast）的简便写法
 */
public class CustomToast {

	/** 短时间提示 */
	public static void newToastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 长时间提示 */
	public static void newToastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/** 长时间提示，文字取自字符串资源 */
	public static void newToastLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	/** 屏幕中央的短时间提示 */
	public static void newToastCenter(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		// Zero offsets place the toast exactly at the screen centre instead of its usual spot near
		// the bottom.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
