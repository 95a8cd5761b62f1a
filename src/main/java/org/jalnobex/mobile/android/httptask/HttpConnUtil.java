/*
 * Performs blocking HTTP requests with HttpURLConnection and returns response bodies as strings,
 * reporting failures as the text "error" rather than throwing. getData issues a GET and accepts
 * only status 200, submitPost writes a request body and reads the whole reply, and
 * getStreamFromURL hands back an open stream. After connecting, both string methods set the
 * process-wide http.keepAlive property to false, which affects later connections too. These calls
 * block, so they must run off the Android main thread, as HttpGetTask and HttpPostTask do through
 * Api.
 */
package org.jalnobex.mobile.android.httptask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 用来处理跟Http的请求连接/数据接收发送
 */
public class HttpConnUtil {

    private static final String TAG = HttpConnUtil.class.getSimpleName();

    public HttpConnUtil() {
    }

    /**
     * GET请求,返回获取到的数据流转换成的字符串
     *
     * @param URL  URL地址
     * @param type 编码
     * @return
     */
    public static String getData(String URL, String type) {
        // Only replaced after a 200 response has been fully read; every other path returns
        // "error".
        String result = "error";
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            java.net.URL url = new URL(URL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            // Bounds the connect phase to REQUEST_TIME_OUT, 15000 ms.
            conn.setConnectTimeout(HttpTaskGlobal.REQUEST_TIME_OUT);
            conn.setRequestMethod("GET");
            // getResponseCode sends the request and waits for the status line; any status other
            // than 200, such as 204, returns "error".
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                conn.connect();
                is = conn.getInputStream();
                System.setProperty("http.keepAlive", "false");

                BufferedReader br = new BufferedReader(new InputStreamReader(is, type));
                StringBuffer sb = new StringBuffer();
                String data;
                // readLine drops line terminators and each line gets "\n" appended, so a body
                // "a\r\nb" comes back as "a\nb\n".
                while ((data = br.readLine()) != null) {
                    sb.append(data + "\n");
                }
                result = sb.toString();
                conn.disconnect();
                is.close();
            } else {
                return "error";
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            return "error";
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * 向服务器POST请求
     *
     * @param url          链接url
     * @param paramContent 参数内容
     * @param type         编码
     * @return String 服务器返回内容
     */
    public static String submitPost(String url, String paramContent, String type) {
        StringBuffer responseMessage;
        URLConnection connection = null;
        OutputStreamWriter reqOut = null;
        InputStream in = null;
        try {
            responseMessage = new StringBuffer();
            URL reqUrl = new URL(url);
            connection = reqUrl.openConnection();
            // setDoOutput(true) makes an HTTP connection send a POST whose body is paramContent in
            // the given charset.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(HttpTaskGlobal.REQUEST_TIME_OUT);
            reqOut =
                    new OutputStreamWriter(connection.getOutputStream(), type);
            reqOut.write(paramContent);
            reqOut.flush();
            int charCount;
            in = connection.getInputStream();
            System.setProperty("http.keepAlive", "false");
            BufferedReader br = new BufferedReader(new InputStreamReader(in, type));

            // Reads one char at a time, so line endings are kept exactly, unlike getData.
            while ((charCount = br.read()) != -1) {
                responseMessage.append((char) charCount);
            }
            in.close();
            reqOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            if (reqOut != null) {
                try {
                    reqOut.close();
                } catch (Exception ignored) {
                }
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }

        return responseMessage.toString();
    }

    /**
     * Returns null if the URL is malformed or opening fails; the caller owns the returned stream
     * and must close it.
     */
    public static InputStream getStreamFromURL(String imageURL) {
        InputStream in = null;
        try {
            URL url = new URL(imageURL);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            in = connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }
}
