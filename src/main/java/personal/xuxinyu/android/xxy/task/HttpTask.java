/*
 * Runs one JSON request on an AsyncTask worker thread and hands the reply to a callback object.
 * doInBackground sends the given name-value pairs to the fixed Global.SERVER_JSON_REQUEST_URL
 * through Request.getJSONRequest. onPostExecute then passes the result either to
 * IResponser.response or, when a method name was given, to that method found by reflection. When
 * isAutoProgress is set, start and end messages go to the owning BaseActivity's mainHandler, so
 * the context must then be a BaseActivity.
 */
package personal.xuxinyu.android.xxy.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import personal.xuxinyu.android.home2school.xxy.commons.Global;
import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.activity.IResponser;
import personal.xuxinyu.android.xxy.utils.Log;
import personal.xuxinyu.android.xxy.utils.Request;

/**
 * <b><font style="background-color:yellow">异步HTTP请求任务</font></b>
 * <p>异步方式执行HTTP请求，防止程序异常。本类只提供通用的JSON请求功能，请求的URL在本类中已经统一指定，调用时只需要传递请求参数即可。</p>
 * <p>
 * 通过<code>getJSONRequest</code>方法进行请求，请求完成后本类会调用回调对象的<code>response</code>方法或指定名称的回调方法（<i>回调对象必须实现{@link personal.xuxinyu.android.xxy.activity.IResponser}接口</i>），
 * 将响应对象作为参数传递给回调对象。
 * </p>
 * 
 */
public class HttpTask extends AsyncTask<NameValuePair, Integer, Object> {

    /**
     * 回调指定对象对象
     */
    private IResponser responser;
    /**
     * 请求上下文对象
     */
    private Context context;
    /**
     * 请求完成后，回调方法的名称
     */
    private String callbackMethodName;
    
    /**
     * Defaults to true, so the two constructors without this flag show and hide the progress
     * indicator; false turns startProgress and endProgress into no-ops.
     */
    private boolean isAutoProgress=true;
	
	/**
	 * 构造方法，按照指定的回调对象和请求完成后的回调方法构造<code>HttpTask</code>对象
	 *
	 * @param responser          回调对象，本类处理请求完成后，会调用该对象的response方法
	 * @param context          	 环境对象
	 * @param callbackMethodName 请求执行完成后，回调方法名
	 */
    public HttpTask(IResponser responser, Context context, String callbackMethodName) {
        this.responser = responser;
        this.context = context;
        this.callbackMethodName = callbackMethodName;
    }

    /**
     * 构造方法，按照指定的回调对象和请求完成后的回调方法构造<code>HttpTask</code>对象
     * 
     * @param responser          回调对象，本类处理请求完成后，会调用该对象的response方法
     * @param context          	 环境对象
     * @param callbackMethodName 请求执行完成后，回调方法名
     * @param isAutoProgress	 是否自动显示和隐藏进度条
     */
    public HttpTask(IResponser responser, Context context, String callbackMethodName,boolean isAutoProgress) {
        this.responser = responser;
        this.context = context;
        this.callbackMethodName = callbackMethodName;
        this.isAutoProgress = isAutoProgress;
    }
	
	/**
	 * <b><font class="important">构造一个<code>HttpTask</code>对象，请求完成后调用执行请求的回调对象的<code>callbackMethodName</code>方法</font></b>
	 *
	 * @param responser          回调对象
	 * @param callbackMethodName 回调方法名
	 */
    public HttpTask(IResponser responser, String callbackMethodName) {
        this.responser = responser;
        // Requires responser itself to be a Context, such as an activity; otherwise this cast
        // throws ClassCastException at construction.
        this.context = (Context)responser;
        this.callbackMethodName = callbackMethodName;
    }
    
	public HttpTask(IResponser responser, String callbackMethodName,boolean isAutoProgress) {
        this.responser = responser;
        this.context = (Context)responser;
        this.callbackMethodName = callbackMethodName;
        this.isAutoProgress = isAutoProgress;
    }
    
	/**
	 * 显示进度条
	 *
	 */
	private void startProgress(){
		if(isAutoProgress){
			// Casts without an instanceof check, so with isAutoProgress true the context must be a
			// BaseActivity. The request goes through a Handler message because this is called from
			// doInBackground, on the worker thread.
			Handler handler = ((BaseActivity)context).mainHandler;
			Message m = handler.obtainMessage();
			m.what = BaseActivity.PROGRESS_START;
			handler.sendMessage(m);
			Log.i("进度条", "开始进度条");
		}
	}
	
	/**
	 * 结束进度条
	 *
	 */
	private void endProgress(){
		if(isAutoProgress){
			Handler handler = ((BaseActivity)context).mainHandler;
			Message m = handler.obtainMessage();
			m.what = BaseActivity.PROGRESS_END;
			handler.sendMessage(m);
			Log.i("进度条", "结束进度条");
		}
	}
    

    @Override
	protected JSONObject doInBackground(NameValuePair... params) {
    	startProgress();
        String url = Global.SERVER_JSON_REQUEST_URL;
        return Request.getJSONRequest(url, params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    	// AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the progress
    	// indicator is closed here as well.
    	endProgress();
    }

    @Override
    protected void onPostExecute(Object result) {
    	if(callbackMethodName == null){
    		try {
            	responser.response(result);
            } catch (Exception e) {
            	e.printStackTrace();
            }
    	}else{
    		try {
        		// getMethod only finds public methods, declared or inherited, with exactly one
        		// Object parameter; for example, a callback named onLogin must be declared as
        		// public void onLogin(Object o).
        		Method echoMethod = responser.getClass().getMethod(callbackMethodName, Object.class);
				echoMethod.invoke(responser, result);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
    	}
    	// Reached after either callback path, because each caught exception is only printed, so
    	// the indicator closes even when the callback lookup or call fails.
    	endProgress();
    }
}
