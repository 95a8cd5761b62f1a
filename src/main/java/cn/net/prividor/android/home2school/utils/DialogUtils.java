/*
 * Shows an alert with a title, a message and one button that only dismisses it.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class DialogUtils {

	/**
	 * 显示提示对话框（如指标、要素的完整名称），只有"确定"按钮
	 */
	public static void showNoticeDialog(Context context, String title, String message) {
		// show() both creates and displays the dialog, so callers never get a handle to it.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
