package org.jalnobex.mobile.android.httptask;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 客户端请求客户端（可以在此类进行添加操作）
 *
 *
 */
public class HttpTaskClient {
	/**
	 * Shared by all clients. Both lists stay null until the first HttpTaskClient is built; GET
	 * tasks add themselves on the main thread, POST tasks on worker threads, and both remove
	 * themselves on the main thread.
	 */
	public static List<HttpPostTask> postTaskList = null;
	public static List<HttpGetTask> getTaskList = null;
	public static class TaskParameter {
		private String method;
		private String url;

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public Map<String, Object> getParams() {
			return params;
		}

		public void setParams(Map<String, Object> params) {
			this.params = params;
		}

		private Map<String, Object> params;

		public TaskParameter() {
		}

		public TaskParameter(String method, String url, Map<String, Object> params) {
			this.method = method;
			this.url = url;
			this.params = params;
		}
	}

	/**
	 * Creates the lists only once. Later clients reuse them and never reset them.
	 */
	public HttpTaskClient() {
		if (postTaskList == null) {
			postTaskList = new ArrayList<HttpPostTask>();
		}
		if (getTaskList == null) {
			getTaskList = new ArrayList<HttpGetTask>();
		}
	}

	/**
	 * get请求
	 *
	 * @param context
	 * @param url
	 * @param method
	 * @param params
	 * @param response 回调（可以简单地为实现IResponse类）
	 */
	public void get(Context context, String url, String method, Map<String, Object> params, HttpTaskResponse response) {
		// url and method are joined with no separator, e.g. ".../api/" plus "login" gives
		// ".../api/login?" before the query.
		TaskParameter parm = new TaskParameter();
		parm.setMethod(method);
		parm.setParams(params);
		parm.setUrl(url);
		HttpGetTask httpTask = new HttpGetTask(context, parm, response);
		// The argument is ignored by doInBackground.
		httpTask.execute("");
	}

	/**
	 * post请求
	 *
	 * @param context
	 * @param url
	 * @param method
	 * @param params
	 * @param response
	 */
	public void post(Context context, String url, String method, Map<String, Object> params, HttpTaskResponse response) {
		TaskParameter parm = new TaskParameter();
		parm.setMethod(method);
		parm.setParams(params);
		parm.setUrl(url);
		HttpPostTask httpTask = new HttpPostTask(context, parm, response);
		httpTask.execute("");
	}

	/**
	 * cancel(true) interrupts running tasks. Their onPostExecute, and so onFinish, is not called,
	 * so the lists are cleared here instead.
	 */
	public void endAllTask() {
		if (postTaskList != null && postTaskList.size() > 0) {
			synchronized (postTaskList) {
				for (HttpPostTask task : postTaskList) {
					task.cancel(true);
				}
				postTaskList.clear();
			}
		}
		if (getTaskList != null && getTaskList.size() > 0) {
			synchronized (getTaskList) {
				for (HttpGetTask task : getTaskList) {
					task.cancel(true);
				}
				getTaskList.clear();
			}
		}
	}
}
