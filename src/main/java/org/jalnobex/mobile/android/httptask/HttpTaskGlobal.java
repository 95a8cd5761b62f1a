/*
 * Connect timeout in milliseconds, used by both HttpConnUtil request methods.
 */
package org.jalnobex.mobile.android.httptask;

public class HttpTaskGlobal {
    /**
     * 请求超时15秒
     */
    public static final int REQUEST_TIME_OUT = 15000;
}
