/*
 * After a new version has been downloaded, opens the system package installer for the APK at
 * DowLoadAPKDialog's path and file name.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.net.prividor.android.home2school.layout.DowLoadAPKDialog;

import java.io.File;

/**
 * 新版本下载完成后的处理
 */
public class DownLoadApkResult {

	/**
	 * 下载成功：打开系统安装界面安装下载的安装包
	 */
	public static void downSucc(Context context) {
		File apk = new File(DowLoadAPKDialog.appPath, DowLoadAPKDialog.appName);
		// Returns quietly when the file is missing, so a failed or removed download opens nothing.
		if (!apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an Activity start the installer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
