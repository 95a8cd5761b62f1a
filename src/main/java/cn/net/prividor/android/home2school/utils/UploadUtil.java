/*
 * Builds a multipart/form-data body by hand, POSTs it to the feedback address and reads the reply
 * as UTF-8 text. The body is written in one pass: a part for each text field, then a part for each
 * file streamed from disk, then the closing boundary. The response code is checked only after the
 * body stream has been closed. resizeImage stands apart and scales a Bitmap to an exact width and
 * height.
 */
package cn.net.prividor.android.home2school.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 用户反馈上传：把反馈字段和图片以 multipart/form-data 方式 POST 到反馈地址。
 */
public class UploadUtil {

	/** 反馈提交地址，接在 Api.URL（R.string.app_pay_address）之后 */
	public static final String FEEDBACK_PATH = "feedbackRss/addFeedBack_tele";

	/**
	 * Used for both connecting and reading, so a slow server can take up to 20 seconds at each
	 * stage.
	 */
	private static final int TIME_OUT = 20 * 1000;
	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * 提交反馈。params 为文本字段，files 为文件字段（可为 null）。
	 * Returns the server's reply text, or "error" when the request fails or the status is not 200.
	 */
	public static String post(Map<String, String> params, Map<String, File> files) {
		// A new random boundary for each call. It must match the one in the Content-Type header
		// and must not occur inside any part.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			URL url = new URL(Api.URL + FEEDBACK_PATH);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 文本字段
			if (params != null) {
				// Each field becomes its own part: boundary line, headers, blank line, value, line
				// end.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(LINE_END);
					sb.append("Content-Type: text/plain; charset=").append(CHARSET).append(LINE_END);
					sb.append(LINE_END);
					// A null value is sent as an empty field rather than as the text null.
					sb.append(entry.getValue() == null ? "" : entry.getValue());
					sb.append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
				}
			}
			// 文件字段
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					StringBuilder sb = new StringBuilder();
					sb.append(PREFIX).append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"; filename=\"").append(file.getName()).append("\"")
							.append(LINE_END);
					sb.append("Content-Type: application/octet-stream").append(LINE_END);
					sb.append(LINE_END);
					out.write(sb.toString().getBytes(CHARSET));
					// The file is copied 1024 bytes at a time and is closed even if a read fails.
					// A missing file throws, and the whole call then returns error.
					InputStream is = new FileInputStream(file);
					try {
						byte[] buf = new byte[1024];
						int len;
						while ((len = is.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						is.close();
					}
					out.write(LINE_END.getBytes(CHARSET));
				}
			}
			// The closing boundary carries the trailing -- and must come after every part.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			out.flush();
			out.close();

			// Any status other than 200, including a redirect, yields error without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "error";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return new String(bos.toByteArray(), CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 把图片缩放到 w × h
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Each axis is scaled on its own, so the aspect ratio is not kept: a 400×300 bitmap asked
		// for 200×200 gets factors 0.5 and about 0.667.
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
