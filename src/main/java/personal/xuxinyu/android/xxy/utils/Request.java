/*
 * Sends form-encoded POSTs and plain GETs with HttpURLConnection and reads each body as UTF-8
 * text. Both paths share open for the timeouts and read for the status check. postHttpRequest and
 * getJSONRequest turn every failure into null, while getHttpRequest lets the exception reach its
 * caller.
 */
package personal.xuxinyu.android.xxy.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import personal.xuxinyu.android.home2school.xxy.commons.Global;

/**
 * HTTP请求工具
 */
public class Request {

	/**
	 * 以表单方式POST参数，返回的文本按JSON对象解析；失败返回null
	 */
	public static JSONObject getJSONRequest(String url, NameValuePair... params) {
		// A null result from the POST and text that is not a JSON object both end as null.
		String text = postHttpRequest(url, Arrays.asList(params));
		try {
			return text == null ? null : new JSONObject(text);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 以表单方式POST参数，返回响应文本；失败返回null
	 */
	public static String postHttpRequest(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Names and values are URL-encoded in UTF-8 and joined with &, so the pairs a=1
				// and b="x y" become a=1&b=x+y. An empty list sends an empty body.
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * GET请求，返回响应文本
	 */
	public static String getHttpRequest(String url) throws Exception {
		HttpURLConnection conn = open(url);
		try {
			return read(conn);
		} finally {
			conn.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(Global.REQUEST_TIME_OUT);
		conn.setReadTimeout(Global.REQUEST_TIME_OUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		// Any status other than 200 becomes an IOException carrying the code; postHttpRequest
		// turns that into null.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new java.io.IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
