/*
 * Sends custom statistics events for a user once. A background task asks a server whether the
 * recorded user is registered, passing state as the user type; if not, it fetches a JSON object
 * for the recorded school and posts each key and value as a StatService event with count 1. The
 * task reads the static user ID, school ID and state, so the setters must be called before
 * startBaiDuTask. isRegistBaidu answers true on any failure, so errors result in no events.
 */
package cn.net.prividor.android.home2school.chengyu.home.baidu;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.mobstat.StatService;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.utils.Request;

/**
 * 百度自定义事件统计
 *
 */
public class BaiDuEventStatistics {
	private static String recordUserId;
	private static String recordSchoolId;
	/**
	 * Sent as userType in both queries; defaults to 2 until setState changes it.
	 */
	private static int state = 2;
	/** 查询是否注册百度标签的地址 */
	public static String USER_LOGIN_URL = "http://203.0.113.10:8080/feemanage_local/getUserLogin_telephone";
	/** 查询百度标签的地址 */
	public static String AREA_URL = "http://203.0.113.10:8080/feemanage_local/getArea_telephone";
	
	public void startBaiDuTask(Context context){
		AsyncTaskBaidu asyncTaskBaidu=new AsyncTaskBaidu(context);
		asyncTaskBaidu.execute();
	}
	
	public static String getRecordSchoolId() {
		return recordSchoolId;
	}

	public static void setRecordSchoolId(String schoolId) {
		recordSchoolId = schoolId;
	}

	public static String getRecordUserId() {
		return recordUserId;
	}

	public static void setRecordUserId(String recordId) {
		recordUserId = recordId;
	}
	
	class AsyncTaskBaidu extends AsyncTask<Void, Integer, Boolean>{

		private Context context;
		private String label;
		public AsyncTaskBaidu(Context context){
			this.context=context;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs on the background thread, so both blocking requests stay off the main thread.
			boolean flag = isRegistBaidu(recordUserId, state);
			if (!flag) {
				// label is fetched only for an unregistered user; otherwise it stays null and
				// onPostExecute skips it.
				label = requestHttpBaidu(recordSchoolId, state);
			}
			return flag;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				try {
					invokingPort(label);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
		
		
		private void invokingPort(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				Iterator<String> iter = jsonObject.keys();

				while (iter.hasNext()) {
					String key = iter.next();
					Object value = jsonObject.get(key);
					// For {"area":"x"} this posts event id "area" with label "x" and count 1.
					StatService.onEvent(context, key, value.toString(), 1);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 判断是否注册百度标签
	 * 
	 * @param userId
	 * @return 返回布尔值
	 */
	private boolean isRegistBaidu(String userId, int user_type) {
		// Starts true so a failed request or parse counts as registered and suppresses events.
		boolean value = true;
		try {
			String data = Request
					.getHttpRequest(USER_LOGIN_URL + "?userId=" + userId
							+ "&userType=" + user_type);
			JSONObject jo = new JSONObject(data);
			String flag = jo.getString("result");
			// Boolean.valueOf gives true only for "true", ignoring case; any other value, e.g.
			// "1", counts as not registered.
			value = Boolean.valueOf(flag);
			System.out.println(" flag : " + flag + " , value : " + value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * 向服务器注册
	 * 
	 * @param schoolid
	 * @return 返回注册后的json
	 */
	private String requestHttpBaidu(String schoolid, int user_type) {
		// Stays empty on failure; new JSONObject("") then throws a JSONException that invokingPort
		// catches, so no events are sent.
		String temp = "";
		try {
			temp = Request.getHttpRequest(AREA_URL + "?schoolId="
					+ schoolid + "&userType=" + user_type);
		} catch (Exception ex) {
			System.out.println("requestHttpBaidu er : " + ex);
			ex.printStackTrace();
		}
		return temp;
	}
	
	public static void setState(int state) {
		BaiDuEventStatistics.state = state;
	}
}
