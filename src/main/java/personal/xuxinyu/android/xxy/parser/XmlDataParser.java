/*
 * Pulls the body of the <s> element out of a server reply. When its cmprs attribute is 1, the body
 * is passed through GZipUtil.unGZIPString before it is returned.
 */
package personal.xuxinyu.android.xxy.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jalnobex.mobile.android.httptask.GZipUtil;

/**
 * 服务器返回数据解析：取出&lt;s encode="UTF8" cmprs="0|1" type="JSON"&gt;…&lt;/s&gt;中的文本，
 * cmprs为1时文本为gzip压缩后的Base64
 */
public class XmlDataParser {

	private static final Pattern DATA = Pattern.compile(
			"<s\\b([^>]*)>(.*)</s>", Pattern.DOTALL);

	private static final Pattern CMPRS = Pattern.compile("cmprs\\s*=\\s*\"(\\d)\"");

	/**
	 * 返回数据文本，格式不符时返回null
	 */
	public static String parse(String xml) {
		if (xml == null) {
			return null;
		}
		Matcher m = DATA.matcher(xml);
		if (!m.find()) {
			return null;
		}
		String data = m.group(2);
		// Only the attributes of the matched <s> tag are searched. With no cmprs attribute, or
		// with cmprs 0, the body comes back unchanged.
		Matcher c = CMPRS.matcher(m.group(1));
		if (c.find() && "1".equals(c.group(1))) {
			return GZipUtil.unGZIPString(data);
		}
		return data;
	}
}
