/*
 * Writes the private mShowing field of android.app.Dialog through reflection. Any failure, such as
 * a missing field, is printed and ignored.
 */
package personal.xuxinyu.android.xxy.utils;

import android.content.DialogInterface;

import java.lang.reflect.Field;

/**
 * 对话框工具
 */
public class DialogHelper {

	/**
	 * 设置对话框按钮点击后是否保持显示：isShowing为true时，点击按钮后对话框照常关闭；
	 * 为false时，对话框认为自己已关闭，按钮点击后不再被关闭。
	 */
	public static void SetDialogShowing(DialogInterface dialog, boolean isShowing) {
		try {
			Field field = android.app.Dialog.class.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, isShowing);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
