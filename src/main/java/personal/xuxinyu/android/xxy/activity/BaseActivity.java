/*
 * Base activity that runs progress dialogs, toasts and alert dialogs through the main-thread
 * handler mainHandler, so background tasks can ask for UI changes by posting messages. It also
 * starts HTTP and webservice tasks. Webservice requests get the school id and user role added,
 * resolve a parser class by reflection from a string resource, and hand both to
 * SingleWebserviceTask. Tasks registered with taskAdd are kept in taskList, so a key press on the
 * progress dialog can cancel them all. Shown progress dialogs sit in progressList, and each
 * endProgress dismisses the oldest one, so startProgress and endProgress calls should be paired.
 */
package personal.xuxinyu.android.xxy.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.CallBackActivity;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.ShowQuietUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.home2school.xxy.commons.Global;
import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.task.HttpTask;
import personal.xuxinyu.android.xxy.task.SingleWebserviceTask;
import personal.xuxinyu.android.xxy.utils.DialogHelper;
import org.jalnobex.mobile.android.httptask.NetHelper;

/**
 * 
 * 基础Activity类
 * 
 * 
 */

@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends InstrumentedActivity implements
		IResponser, IRefresher,IBack {
	/**
	 * The what codes that mainHandler's switch handles; any other code is ignored.
	 */
	public static final int PROGRESS_START = 1; // progress start
	public static final int PROGRESS_END = -1; // progress end
	public static final int DIALOG_VIEW = 2; // dialog view
	public static final int TOAST_VIEW = 3; // toast view
	/** DIALOG_VIEW请求,传入标题 */
	public static final String DIALOG_VIEW_TITLE = "title";
	/** DIALOG_VIEW请求,传入icon */
	public static final String DIALOG_VIEW_ICON = "icon";
	/** DIALOG_VIEW请求,传入条目文本 */
	public static final String DIALOG_VIEW_ITEM = "item";
	/** DIALOG_VIEW请求,传入条目监听器 */
	public static final String DIALOG_VIEW_ITEM_LISTENER = "item_listener";
	/** DIALOG_VIEW请求,传入信息 */
	public static final String DIALOG_VIEW_MESSAGE = "message";
	/** DIALOG_VIEW请求,传入"中间"按钮文本 */
	public static final String DIALOG_VIEW_NEUTRAL = "neutral";
	/** DIALOG_VIEW请求,传入"中间"按钮监听器 */
	public static final String DIALOG_VIEW_NEUTRAL_LISTENER = "neutral_listener";
	/** DIALOG_VIEW请求,传入当前dialog是否处于展示状态 */
	public static final String DIALOG_VIEW_IS_SHOWING = "dialog.showing";
	/** DIALOG_VIEW请求,传入后台失败信息 */
	public static final String DIALOG_VIEW_JSON_ERROR = "dialog.json.error";

	public static final int LEFT_RIGHT = 0;
	public static final int RIGHT_LEFT = 1;

	/**
	 * Shown progress dialogs in creation order; PROGRESS_END always takes index 0, so they close
	 * first-in, first-out.
	 */
	private List<Dialog> progressList = new Vector<Dialog>();// 进度条
	private double x = 0;
	private double x1 = 0;

	/**
	 * Tracked webservice tasks; every access synchronizes on this list itself.
	 */
	private List<SingleWebserviceTask> taskList = new ArrayList<SingleWebserviceTask>();

	/**
	 * 界面跳转：网络可用时跳转并执行传入CallBack类对象的canGoto方法，否则提示网络不可用
	 * 
	 * @param intent
	 * @param callback
	 */
	public void startActivity(Intent intent, CallBackActivity callback) {
		// A null intent does nothing and the callback is not run.
		if (intent != null) {
			if(NetHelper.checkNetWorkStatus(this)){
				super.startActivity(intent);
				// The callback runs only when the network check passed and the activity was
				// started, so it must be non-null in that case.
				callback.canGoto();	
			}else{
				Alert.showMsg("网络不可用！", this);
			}
		}
	}

	/**
	 * checki is ignored; this starts the activity with no network check.
	 */
	public void startActivity(Intent intent, int checki) {
		this.startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Always returning true lets the options menu be shown every time.
		return true;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题
		super.onCreate(savedInstanceState);
		if (!Global.TITLE_VISIBLE) {
			// requestWindowFeature must come before setContentView, so subclasses must set their
			// layout only after calling super.onCreate.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		initTitle();
	}

	/**
	 * 初始化标题文本
	 */
	private void initTitle() {
		SharedPreferences sp = getSharedPreferences("school_info",
				Context.MODE_PRIVATE);
		// The title is set only once a webservice URL has been stored; a missing school_name gives
		// an empty title.
		if (sp.contains("school_webservice_url")) {
			this.setTitle(sp.getString("school_name", ""));
		}

	}

	private String getWebserviceURL() {
		SharedPreferences sp = getSharedPreferences("school_info",
				Context.MODE_PRIVATE);
		// Returns an empty string when no URL is stored, and that value is passed on to the task
		// unchanged.
		return sp.getString("school_webservice_url", "");
	}

	protected void requestHttp(String callbackMethodName,
			NameValuePair... params) {
		HttpTask ht = new HttpTask(this, callbackMethodName);
		ht.execute(params);
	}

	protected void requestHttpNoAutoProgress(String callbackMethodName,
			NameValuePair... params) {
		// Same as requestHttp, except that false is passed as the third constructor argument.
		HttpTask ht = new HttpTask(this, callbackMethodName, false);
		ht.execute(params);
	}

	protected void requestWebservice(Map<String, Object> params, int method,
			boolean dotNet) {
		// The caller's map is changed in place: the same id goes under both schoolID and dwid,
		// replacing any earlier values. The four request variants differ only in callback name
		// (null or given) and the progress flag.
		String dwid = Commons.getSchoolID(getApplicationContext());

		params.put("schoolID", dwid);
		params.put("dwid", dwid);
		params.put("userType", Commons.getUser_role(getApplicationContext()));
		singleWebservice(params, method, dotNet, null, true);
	}

	protected void requestWebservice(Map<String, Object> params, int method,
			boolean dotNet, String callbackMethodName) {
		String dwid = Commons.getSchoolID(getApplicationContext());

		params.put("schoolID", dwid);
		params.put("dwid", dwid);
		params.put("userType", Commons.getUser_role(getApplicationContext()));
		singleWebservice(params, method, dotNet, callbackMethodName, true);
	}

	protected void requestWebserviceNoAutoProgress(Map<String, Object> params,
			int method, boolean dotNet) {
		String dwid = Commons.getSchoolID(getApplicationContext());

		params.put("schoolID", dwid);
		params.put("dwid", dwid);
		params.put("userType", Commons.getUser_role(getApplicationContext()));
		singleWebservice(params, method, dotNet, null, false);
	}

	protected void requestWebserviceNoAutoProgress(Map<String, Object> params,
			int method, boolean dotNet, String callbackMethodName) {
		String dwid = Commons.getSchoolID(getApplicationContext());

		params.put("schoolID", dwid);
		params.put("dwid", dwid);
		params.put("userType", Commons.getUser_role(getApplicationContext()));
		singleWebservice(params, method, dotNet, callbackMethodName, false);
	}

	private void singleWebservice(Map<String, Object> params, int method,
			boolean dotNet, String callbackMethodName, boolean progress) {
		// 确定所执行的methodName
		// 得到方法名
		String methodName = this.getText(method).toString();

		// 获取反射 需要解析的字符串
		String parserClass = "cn.net.prividor.android.home2school.parser."
				+ methodName + "Parser";
		// The parser class name is built from the text of resource method, e.g. text GetList gives
		// class cn.net.prividor.android.home2school.parser.GetListParser.
		IParser parser = null;
		try {
			Class<?> c = Class.forName(parserClass);
			parser = (IParser) c.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "解析类:" + parserClass + "不存在！",
					Toast.LENGTH_LONG).show();
			return;
		}

		SingleWebserviceTask.SingleTaskParameter p = new SingleWebserviceTask.SingleTaskParameter();
		p.setParser(parser);
		p.setDebug(Global.WEBSERVICE_DEBUG);
		p.setDotNet(dotNet);
		p.setMethod(methodName);
		p.setNamespace(Global.WEBSERVICE_NAMESPACE);
		p.setParams(params);
		// The URL is read again from preferences on each request, so a changed school takes effect
		// on the next call.
		p.setUrl(getWebserviceURL());
		p.setCallbackMethodName(callbackMethodName);
		p.setAutoProgress(progress);

		SingleWebserviceTask sw = new SingleWebserviceTask(this, p);

		sw.execute("");
	}

	public void dialog(String title, String message, int icon, String neutral,
			OnClickListener listener) {
		
		// Only builds a map and posts it, so this may be called from any thread; the handler shows
		// the dialog on the main thread.
		Message msg = this.mainHandler.obtainMessage();
		msg.what = BaseActivity.DIALOG_VIEW;

		// 构造信息数据
		Map<String, Object> m = new HashMap<String, Object>();
	
		// Icon 0, a null title and a null button text are replaced with defaults. A null message
		// leaves the dialog with no body text, because this method never sets items.
		m.put(BaseActivity.DIALOG_VIEW_ICON,
				icon == 0 ? android.R.drawable.stat_notify_error : icon);
		m.put(BaseActivity.DIALOG_VIEW_TITLE, title == null ? "消息" : title);
		m.put(BaseActivity.DIALOG_VIEW_MESSAGE, message);
		m
				.put(BaseActivity.DIALOG_VIEW_NEUTRAL,
						neutral == null ? "确定" : neutral);
		m.put(BaseActivity.DIALOG_VIEW_NEUTRAL_LISTENER, listener);

		msg.obj = m;
		this.mainHandler.sendMessage(msg);
	}

	public Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_END:// 进度条消失
				// An empty list makes this a no-op, so extra endProgress calls do no harm. After
				// two starts and one end, the second dialog is still showing.
				if (progressList.size() != 0) {
					Dialog d = progressList.get(0);
					if (d.isShowing()) {
						d.dismiss();
					}
					// Removed once dismissed, so the list never keeps dialogs of a
					// finishing activity.
					progressList.remove(d);
				}
				break;
			case PROGRESS_START:// 进度条开始
				Log.i("handler", "progress start");
				// While finishing, no dialog is created or added, so the matching end either finds
				// nothing or closes a different dialog.
				if (!BaseActivity.this.isFinishing()) {
					Dialog d = new Dialog(BaseActivity.this, R.style.myDialog);
					d.setContentView(R.layout.progress_dialog);
					d.setCancelable(false);
					// 按键时结束进度条并取消所有请求
					d.setOnKeyListener(new OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// Every key event, whether down or up, closes one progress dialog and
							// cancels all tracked tasks. Returning false lets the event go on, but
							// the dialog is not cancelable, so Back alone does not close it.
							BaseActivity.this.endProgress();
							taskCancel();
							return false;
						}

					});
					d.show();
					progressList.add(d);
				}
				break;
			case TOAST_VIEW:
				// msg.obj must be non-null, or toString throws.
				Toast.makeText(BaseActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				Log.i("handler", "toast");
				break;
			case DIALOG_VIEW:
				Object obj = msg.obj;
				@SuppressWarnings("unchecked")
				Map<String, Object> m = (Map<String, Object>) obj;

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						BaseActivity.this);
				// Each key is optional; a missing key leaves that part of the dialog unset.
				if (m.get(BaseActivity.DIALOG_VIEW_TITLE) != null) {
					dialog.setTitle(m.get(BaseActivity.DIALOG_VIEW_TITLE)
							.toString());
				}
				if (m.get(BaseActivity.DIALOG_VIEW_ICON) != null) {
					dialog.setIcon(((Integer) m
							.get(BaseActivity.DIALOG_VIEW_ICON)).intValue());
				}
				// A message takes precedence over an item list; when both are given, the items are
				// ignored.
				if (m.get(BaseActivity.DIALOG_VIEW_MESSAGE) != null) {
					dialog.setMessage(m.get(BaseActivity.DIALOG_VIEW_MESSAGE)
							.toString());
				} else if (m.get(BaseActivity.DIALOG_VIEW_ITEM) != null) {
					String[] iStrings = (String[]) m
							.get(BaseActivity.DIALOG_VIEW_ITEM);
					OnClickListener mOnClickListener = (OnClickListener) m
							.get(BaseActivity.DIALOG_VIEW_ITEM_LISTENER);
					dialog.setItems(iStrings, mOnClickListener);
				}
				if (m.get(BaseActivity.DIALOG_VIEW_NEUTRAL) != null) {
					String neutral = m.get(BaseActivity.DIALOG_VIEW_NEUTRAL)
							.toString();
					OnClickListener l = (OnClickListener) m
							.get(BaseActivity.DIALOG_VIEW_NEUTRAL_LISTENER);
					// The neutral text and listener go on the negative button.
					dialog.setNegativeButton(neutral, l);
				}

				if (m.get(BaseActivity.DIALOG_VIEW_JSON_ERROR) != null) {
					JSONObject result = (JSONObject) m
							.get(BaseActivity.DIALOG_VIEW_JSON_ERROR);

					try {
						// A result without a msg string throws JSONException, which is logged, and
						// no extra button is added.
						if (result.getString("msg").contains(
								"访问超时！访问服务器耗时")) {

							dialog.setPositiveButton("设置超时", new OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									BaseActivity.this.setTimeout();
								}
								
							});

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				if (!BaseActivity.this.isFinishing()) {
					Dialog dd = dialog.create();
					dd.show();
					// isShowing defaults to true; a value that is not a Boolean throws
					// ClassCastException, which is caught, so the default stays.
					boolean isShowing = true;
					Object r = m.get(BaseActivity.DIALOG_VIEW_IS_SHOWING);
					if (r != null) {
						try {
							isShowing = (Boolean) r;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					DialogHelper.SetDialogShowing(dd, isShowing);
				}
				break;
			}
		}
	};

	/**
	 * 进度条开始
	 */
	public void startProgress() {
		// obtainMessage takes a message from the pool, and the handler recycles it after handling.
		Message msg = mainHandler.obtainMessage();
		msg.what = PROGRESS_START;
		mainHandler.sendMessage(msg);
		Log.i("进度条", "开始进度条");
	}

	/**
	 * 进度条结束
	 */
	public void endProgress() {
		Message msg = mainHandler.obtainMessage();
		msg.what = PROGRESS_END;
		mainHandler.sendMessage(msg);
		Log.i("进度条", "结束进度条");
	}

	@Override
	public void setTimeout() {
		Log.i("超时设置", "要求实现！");
		// The timeout setting is delegated to ShowQuietUtil, which is bound to this activity
		// first.
		ShowQuietUtil sq = new ShowQuietUtil();
		sq.setActivity(this);
		sq.passTime();
	}
	
	public void  taskAdd(SingleWebserviceTask sw){
		synchronized (taskList) {
			// The contains check stops one task from being registered twice, so a single remove
			// clears it.
			if(!taskList.contains(sw)){
				taskList.add(sw);
			}
		}
	}
	
	public void taskRemove(SingleWebserviceTask sw){
		synchronized (taskList) {
			if(taskList.contains(sw)){
				taskList.remove(sw);
			}
		}
	}
	
	public void taskCancel(){
		synchronized (taskList) {
			Iterator<SingleWebserviceTask> iterator = taskList.iterator();
			while(iterator.hasNext()){
				SingleWebserviceTask sw = iterator.next();
				// Each tracked task is cancelled with true. The list is then cleared, so later
				// taskRemove calls from those tasks find nothing to remove.
				sw.cancel(true);
			}
			
			taskList.clear();
		}
	}

}
