/*
 * Runs one GET request on an AsyncTask: doInBackground builds a query string from the parameter
 * map and fetches it through Api, and onPostExecute routes the result to the callback on the UI
 * thread. The task registers in HttpTaskClient.getTaskList before running and leaves it after
 * delivering, so endAllTask can cancel it in between.
 */
package org.jalnobex.mobile.android.httptask;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.Map;

/**
 * GET请求处理类（继承与AsyncTask类，可以完美地与UI进行交互）
 *
 *
 */
public class HttpGetTask extends AsyncTask<String, Integer, Object> {
	private IResponse response;
	private HttpTaskClient.TaskParameter parameter;
	private Context context;
	private boolean isNetWorked;

	public HttpGetTask(Context context, HttpTaskClient.TaskParameter parameter, HttpTaskResponse response) {
		this.context = context;
		this.parameter = parameter;
		this.response = response;
		// onStart fires here, on the constructing thread, before execute is called.
		response.onStart();
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread. getTaskList is a plain list created only by the HttpTaskClient
		// constructor, so a client must exist first.
		HttpTaskClient.getTaskList.add(this);
	}

	@Override
	protected Object doInBackground(String... params) {
		if (NetHelper.checkNetWorkStatus(context)) {
			isNetWorked = true;
			StringBuilder parmBuf = new StringBuilder();
			for (Map.Entry<String, Object> entry : parameter.getParams().entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				// Values are URL-encoded (UTF-8). An empty map leaves parm as "".
				parmBuf.append(key).append("=").append(Uri.encode(String.valueOf(value))).append("&");
			}
			String parm = parmBuf.toString();
			String parmParse = "";
			// Drops the trailing "&": {a=1, b=2} gives "a=1&b=2&", then "a=1&b=2"; pair order
			// follows the map's iteration.
			if (parmBuf != null && parm.length() > 1) {
				parmParse = parm.substring(0, parm.length() - 1);
			}
			return new Api().getData(parameter.getUrl() + parameter.getMethod() + "?", parmParse);
		} else {
			isNetWorked = false;
			// Boolean false is non-null, so onPostExecute takes the network-unavailable failure
			// branch.
			return isNetWorked;
		}
	}

	/**
	 * Once a task is cancelled, AsyncTask calls this instead of onPostExecute, so onFinish is
	 * skipped and the task is not removed here.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}


	@Override
	protected void onPostExecute(Object obj) {
		if (obj == null) {
			response.onFailure("服务器无响应！");
		} else {
			if (isNetWorked) {
				response.onSuccess(obj.toString());
			} else {
				response.onFailure("当前网络不可用，请检查网络");
			}
		}
		response.onFinish();
		HttpTaskClient.getTaskList.remove(this);
	}

	public void taskRemove(HttpGetTask task) {
		synchronized (HttpTaskClient.getTaskList) {
			if (HttpTaskClient.getTaskList.contains(task)) {
				HttpTaskClient.getTaskList.remove(task);
			}
		}
	}

}
