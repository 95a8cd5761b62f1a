/*
 * Sends one SOAP 1.1 call by POST and takes the text of the <method>Result element from the reply.
 * envelope builds the request body with escaped parameter values, read collects the reply as
 * UTF-8, and unescape turns the entity-encoded result back into text. A timeout returns a
 * ready-made <s> block with success false and cmprs 0, the form XmlDataParser reads, so a timeout
 * reaches the screen as a message rather than as null.
 */
package personal.xuxinyu.android.xxy.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import personal.xuxinyu.android.home2school.xxy.commons.Global;

/**
 * Webservice请求工具：以SOAP 1.1向学校的Webservice地址发送请求，返回方法结果文本
 */
public class WebserviceUtil {

	/**
	 * 返回&lt;方法名Result&gt;中的文本；超时返回带超时信息的数据文本，其他失败返回null
	 */
	public static String getResponse(String namespace, String method, String url,
			Map<String, Object> params, boolean debug, boolean dotNet) {
		// Taken before the envelope is built, so the timeout message reports the whole time spent.
		long start = System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			String envelope = envelope(namespace, method, params);
			if (debug) {
				Log.i("webservice request", envelope);
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(Global.WEBSERVICE_TIME_OUT);
			conn.setReadTimeout(Global.WEBSERVICE_TIME_OUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", namespace + method);
			OutputStream out = conn.getOutputStream();
			out.write(envelope.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			String body = read(conn.getInputStream());
			if (debug) {
				Log.i("webservice response", body);
			}
			// The match is greedy and spans lines, so it runs from the first opening tag to the
			// last closing tag. A reply without the element gives null.
			Matcher m = Pattern.compile("<" + method + "Result>(.*)</" + method + "Result>",
					Pattern.DOTALL).matcher(body);
			return m.find() ? unescape(m.group(1)) : null;
		} catch (SocketTimeoutException e) {
			return "<s encode=\"UTF8\" cmprs=\"0\" type=\"JSON\">{\"success\":false,\"msg\":\"访问超时！访问服务器耗时"
					+ (System.currentTimeMillis() - start) + "毫秒\"}</s>";
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String envelope(String namespace, String method, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>")
				.append('<').append(method).append(" xmlns=\"").append(namespace).append("\">");
		if (params != null) {
			for (Map.Entry<String, Object> p : params.entrySet()) {
				// Keys are written as element names unchanged. Values go through String.valueOf,
				// so a null value is sent as the text null.
				sb.append('<').append(p.getKey()).append('>')
						.append(escape(String.valueOf(p.getValue())))
						.append("</").append(p.getKey()).append('>');
			}
		}
		sb.append("</").append(method).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}

	private static String escape(String s) {
		// & is replaced first, so the &amp; this produces is not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		// &amp; is decoded last, so &amp;lt; becomes the text &lt; rather than <.
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&#xD;", "\r").replace("&amp;", "&");
	}
}
