package cn.net.prividor.android.home2school.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class GetDate {

	/**
	 * 按 format 解析日期文本再按同一格式输出，使月、日补齐两位，
	 * 例如 StringToDate("2014-3", "yyyy-MM") 得到 "2014-03"，去掉"-"后可按数字比较。
	 * Text after the pattern is ignored ("2014-03-01" with "yyyy-MM" gives "2014-03"); text that
	 * does not parse is returned unchanged.
	 */
	public static String StringToDate(String dateStr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Date date = sdf.parse(dateStr);
			return sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return dateStr;
		}
	}
}
