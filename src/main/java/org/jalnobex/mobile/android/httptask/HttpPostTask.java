/*
 * Runs one POST request on an AsyncTask, following the same flow as HttpGetTask. The differences
 * are that it registers in HttpTaskClient.postTaskList from the worker thread, under the list's
 * lock, and sends its parameters unencoded in the request body. onPostExecute delivers the result
 * on the UI thread and then deregisters the task.
 */
package org.jalnobex.mobile.android.httptask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

/**
 * POST请求处理类（继承与AsyncTask类，可以完美地与UI进行交互）
 * 
 * 
 */
public class HttpPostTask extends AsyncTask<String, Integer, Object> {

	private IResponse response;
	private HttpTaskClient.TaskParameter parameter;
	private Context context;
	private boolean isNetWorked;

	public HttpPostTask(Context context, HttpTaskClient.TaskParameter parameter, HttpTaskResponse response) {
		this.context = context;
		this.parameter = parameter;
		this.response = response;
		response.onStart();
	}

	@Override
	protected Object doInBackground(String... params) {
		synchronized (HttpTaskClient.postTaskList) {
			HttpTaskClient.postTaskList.add(this);
		}
		if (NetHelper.checkNetWorkStatus(context)) {
			isNetWorked = true;
			StringBuilder parmBuf = new StringBuilder();
			for (Map.Entry<String, Object> entry : parameter.getParams().entrySet()) {
				String key = entry.getKey();
				Object value = entry.getValue();
				// Unlike the GET task, values are appended without URL encoding.
				parmBuf.append(key).append("=").append(value).append("&");
			}
			String parm = parmBuf.toString();
			String parmParse = "";
			if (parmBuf != null && parm.length() > 1) {
				parmParse = parm.substring(0, parm.length() - 1);
			}
			// The URL keeps a trailing "?" while the joined pairs travel as the request body.
			return new Api().postData(parameter.getUrl() + parameter.getMethod() + "?", parmParse);
		} else {
			isNetWorked = false;
			return isNetWorked;
		}
	}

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
				// A transport failure arrives as the text "error", which is non-null and so goes
				// to onSuccess.
				response.onSuccess(obj.toString());
			} else {
				response.onFailure("当前网络不可用，请检查网络");
			}
		}
		response.onFinish();
		synchronized (HttpTaskClient.postTaskList) {
			HttpTaskClient.postTaskList.remove(this);
		}
	}

	public void taskRemove(HttpPostTask task) {
		synchronized (HttpTaskClient.postTaskList) {
			if (HttpTaskClient.postTaskList.contains(task)) {
				HttpTaskClient.postTaskList.remove(task);
			}
		}
	}

}
