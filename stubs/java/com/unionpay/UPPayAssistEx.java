/*
 * Stand-in for the UnionPay payment plug-in helper UPPayAssistEx. Billing: no plug-in is ever
 * installed, so it answers unpaid (install fails, payment finds no plug-in) unless a test's own
 * call to setInstallResult says otherwise.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 银联支付控件辅助类
 */
public class UPPayAssistEx {
	/** startPay: 控件已启动，结果以 "pay_result"（success、fail、cancel）交回调用者的 onActivityResult */
	public static final int PLUGIN_VALID = 0;
	/** startPay: 没有安装支付控件 */
	public static final int PLUGIN_NOT_FOUND = -1;
	/** startPay: 支付控件需要升级 */
	public static final int PLUGIN_NEED_UPGRADE = 2;
	/** The request code the plug-in screen is started with. */
	public static final int REQUEST_CODE = 10;
	/** The plug-in screen's action (no such screen exists here: the host answers for it). */
	public static final String ACTION_PAY = "com.unionpay.uppay.PayActivity";

	private static boolean installResult = false;
	/** How often the app asked to install the plug-in. */
	public static int installCount;
	/** The transaction number of the last payment asked for. */
	public static String lastTn;

	/**
	 * 安装支付控件，返回是否安装成功（默认不成功）
	 */
	public static boolean installUPPayPlugin(Context context) {
		installCount++;
		return installResult;
	}

	/**
	 * 启动支付控件付交易号 tn 的订单。没有控件（默认）时返回 PLUGIN_NOT_FOUND，不付款；
	 * 有控件时打开控件界面（startActivityForResult），它的结果由宿主交回。
	 */
	public static int startPay(Context context, String spId, String sysProvider, String tn,
			String mode) {
		lastTn = tn;
		if (!installResult) {
			return PLUGIN_NOT_FOUND;
		}
		((Activity) context).startActivityForResult(new Intent(ACTION_PAY).putExtra("tn", tn)
				.putExtra("mode", mode), REQUEST_CODE);
		return PLUGIN_VALID;
	}

	/** For tests only: what installUPPayPlugin answers from now on. */
	public static void setInstallResult(boolean result) {
		installResult = result;
	}
}
