/*
 * Checks that external storage is mounted and makes sure the APK download directory exists before
 * a download.
 */
package cn.net.prividor.android.home2school.utils;

import android.os.Environment;

import cn.net.prividor.android.home2school.layout.DowLoadAPKDialog;

import java.io.File;

/**
 * SD卡检查
 */
public class JudgeSdCard {

	/**
	 * SD卡可用时返回 true，并建好新版本安装包的下载目录（DowLoadAPKDialog.appPath）
	 */
	public static boolean judgeSDCard() {
		// Only the read-write mounted state counts; read-only or removed storage gives false.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(DowLoadAPKDialog.appPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			return true;
		}
		return false;
	}
}
