/*
 * Passes each level to android.util.Log with the same tag. String.valueOf turns a null message
 * into the text null instead of passing null through.
 */
package personal.xuxinyu.android.xxy.utils;

/**
 * 日志工具，交给android.util.Log输出
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
