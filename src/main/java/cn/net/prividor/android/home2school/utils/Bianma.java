/*
 * URL-encodes request parameter values as UTF-8, so a space becomes "+" and each non-ASCII
 * character becomes its %XX bytes.
 */
package cn.net.prividor.android.home2school.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编码转换
 */
public class Bianma {

	/**
	 * 把文本按 UTF-8 做 URL 编码，用作请求参数值；null 得到 ""
	 */
	public static String GetStringToUTF8(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this raw-text fallback is not expected to run.
			return str;
		}
	}
}
