/*
 * Holds static settings shared across the app: request endpoints, the web-service namespace, debug
 * and title flags, time-outs, and the port SpecifySchool falls back to when none is stored.
 */
package personal.xuxinyu.android.home2school.xxy.commons;

public class Global {
	
	public static final String PAY_URL = "http://192.168.1.137:9080/feemanage/";//h20支付接口请求地址
	public static String SERVER_JSON_REQUEST_URL = "http://203.0.113.1:8080/feemanage_local/getProvince_telephone";
	public static boolean WEBSERVICE_DEBUG = false;
	public static boolean TITLE_VISIBLE = false;
	public static String WEBSERVICE_NAMESPACE = "http://stormcis/";
	public static int WEBSERVICE_TIME_OUT = 50000;
	public static int REQUEST_TIME_OUT = 50000;
	public static int PORT = 9898;

}
