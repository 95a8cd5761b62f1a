/*
 * Stand-in for the UnionPay payment plug-in helper UPPayAssistEx. Billing: no plug-in is ever
 * installed, so it answers unpaid (install fails) unless a test's own call to setInstallResult
 * says otherwise.
 */
package com.unionpay;

import android.content.Context;

/**
 * 银联支付控件辅助类
 */
public class UPPayAssistEx {
	private static boolean installResult = false;
	/** How often the app asked to install the plug-in. */
	public static int installCount;

	/**
	 * 安装支付控件，返回是否安装成功（默认不成功）
	 */
	public static boolean installUPPayPlugin(Context context) {
		installCount++;
		return installResult;
	}

	/** For tests only: what installUPPayPlugin answers from now on. */
	public static void setInstallResult(boolean result) {
		installResult = result;
	}
}
