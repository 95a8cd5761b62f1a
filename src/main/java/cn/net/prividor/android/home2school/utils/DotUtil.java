/*
 * Two one-decimal helpers for numeric text: one rounds the value, the other cuts the text.
 */
package cn.net.prividor.android.home2school.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DotUtil {
	/**
	 * 四舍五入的方法 保留1位小数
	 * @param str
	 * @return
	 */
	public static double dotKeep1(String str){
		double value = 0.0;
		try {
			// Unparseable text counts as 0.0. For example, "2.45" rounds half up to 2.5 and
			// "2.449" to 2.4.
			value = Double.parseDouble(str);
		} catch (NumberFormatException e) {
		}
		BigDecimal bd = BigDecimal.valueOf(value);
		bd = bd.setScale(1, RoundingMode.HALF_UP);
		value = bd.doubleValue();
		return value;
	}
	// 截取保留1位小数（不四舍五入）
	public static String dotkeep1(String data){
		// Works on the text only: "3.789" gives "3.7", while "3", "3.7" and "abc" come back
		// unchanged.
		if(data.indexOf(".")!=-1){
			String decimals=data.substring(data.indexOf(".")+1);
			if(decimals.length()>1){
				String truncated=data.substring(0,data.indexOf(".")+2);
					return truncated;
			}
		}
		return data;
	}
}
