/*
 * Calls one web service method in the background and delivers the parsed reply to an IResponser.
 * doInBackground checks connectivity with NetHelper and returns either a fixed failure envelope or
 * the raw reply from WebserviceUtil.getResponse, built from a SingleTaskParameter. onPostExecute
 * posts an error dialog and stops if there is no reply, if XmlDataParser yields null, or if the
 * JSON has success set to false. Otherwise it runs the configured IParser and calls response or
 * the named callback. A task built from an activity registers with it, and unregisters in
 * onCancelled and at the end of each branch of onPostExecute.
 */
package personal.xuxinyu.android.xxy.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.activity.IResponser;
import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.parser.XmlDataParser;
import personal.xuxinyu.android.xxy.utils.Log;
import org.jalnobex.mobile.android.httptask.NetHelper;
import personal.xuxinyu.android.xxy.utils.WebserviceUtil;

/**
 * <b><font style="background-color:yellow">异步Webservice请求任务</font></b>
 * <p>异步方式执行Webservice请求，防止程序异常，也提高了程序的运行效率。</p>
 * <p>
 * 通过<code>execute</code>方法进行请求，请求完成后本类会调用回调对象的<code>response</code>方法或参数中指定名称的回调方法（<i>回调对象必须实现{@link personal.xuxinyu.android.xxy.activity.IResponser}接口</i>），
 * 将解析后的响应对象作为参数传递给回调对象。
 * </p>
 *
 */
public class SingleWebserviceTask extends AsyncTask<String, Integer, Object> {		

	/**
	 * Set in doInBackground just before the request; onPostExecute logs the milliseconds elapsed
	 * since then.
	 */
	private long start;
    /* 任务参数 */
    private SingleTaskParameter parameter;
    /**
     * 回调指定对象对象
     */
    private IResponser responser;
    /**
     * 上下文环境对象
     */
    private Context context;
    /**
     * Non-null only when the two-argument constructor received a BaseActivity; every taskRemove
     * call checks it, so tasks built with the three-argument constructor never touch the
     * activity's task list.
     */
    private BaseActivity activity;
    
    
    private void startProgress(){
		// Unlike endProgress, this casts without an instanceof check, so autoProgress true
		// requires a BaseActivity context. It is called from doInBackground on the worker thread,
		// hence the Handler message.
		if(parameter.isAutoProgress()){
			Handler handler = ((BaseActivity)context).mainHandler;
			Message m = handler.obtainMessage();
			m.what = BaseActivity.PROGRESS_START;
			handler.sendMessage(m);
			Log.i("进度条", "开始进度条");
		}
	}
	
	private void endProgress(){
		// The instanceof check keeps this a no-op for non-activity contexts, even after the error
		// paths force autoProgress to true.
		if(parameter.isAutoProgress() && context instanceof BaseActivity){
			Handler handler = ((BaseActivity)context).mainHandler;
			Message m = handler.obtainMessage();
			m.what = BaseActivity.PROGRESS_END;
			handler.sendMessage(m);
			Log.i("进度条", "结束进度条");
		}
	}
    
    /**
     * <b><font style="background-color:yellow">构造一个<code>SingleWebserviceTask</code>对象，请求完成后调用指定回调对象的对应方法</font></b>
     * 
     * @param responser  回调对象
     * @param parameter  请求参数
     */
    public SingleWebserviceTask(IResponser responser, SingleTaskParameter parameter) {
        this.responser = responser;
        this.context = (Context)responser;
        // Registers this task with the activity. It is removed again when the task finishes or
        // is cancelled.
        if(context instanceof BaseActivity){
        	activity = (BaseActivity)context;
        	activity.taskAdd(this);
        }
        this.parameter = parameter;
    }
    
    /**
     * Does not register with any activity and leaves activity null; the context may be any
     * Context, as long as autoProgress is false or the context is a BaseActivity.
     */
    public SingleWebserviceTask(IResponser responser,Context context, SingleTaskParameter parameter) {
        this.responser = responser;
        this.context = context;
        this.parameter = parameter;
    }
    
    @Override
    protected Object doInBackground(String... params) {
    	startProgress();
    	this.start = System.currentTimeMillis();
    	// When offline, no request is made and a fixed envelope string is returned instead, so
    	// onPostExecute gets a non-null value and handles it through the same parsing path as a
    	// server reply.
    	return !NetHelper.checkNetWorkStatus(context) 
			? "<s encode=\"UTF8\" cmprs=\"0\" type=\"JSON\">{\"success\"=false,\"msg\"=\"当前网络不可用，请检查网络。\",\"refresh\"=true}</s>"
			: WebserviceUtil.getResponse(parameter.getNamespace(),parameter.getMethod(),parameter.getUrl(), parameter.getParams(),parameter.isDebug(),parameter.isDotNet());
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
      	endProgress();
      	// AsyncTask skips onPostExecute after a cancel, so the progress and task-list cleanup is
      	// repeated here.
      	if(activity!=null)activity.taskRemove(this);
    }

    @Override
    protected void onPostExecute(Object obj) {
    	long c = System.currentTimeMillis();
    	Log.i("请求响应所用时间","："+(c-start));
    	if(obj == null){
    		this.dialog("请注意：","服务器无响应！");
    		// Forcing autoProgress to true makes endProgress send PROGRESS_END even for tasks
    		// created with autoProgress false. The flag stays true on the parameter object, which
    		// affects any later task given the same object.
    		this.parameter.setAutoProgress(true);
    		this.endProgress();
    		if(activity!=null)activity.taskRemove(this);
    	}else{
    		Log.i("XmlDataParser解析前：",obj.toString());
    		String result = XmlDataParser.parse(obj.toString());
    		// A null from XmlDataParser is handled as a malformed reply, with the same cleanup as
    		// a missing one.
    		if(result == null){
    			this.dialog("请注意：","服务器返回结果异常，数据格式错误！");
    			this.parameter.setAutoProgress(true);
        		this.endProgress();
        		if(activity!=null)activity.taskRemove(this);
    		}else{
    			try {
    				JSONObject json = new JSONObject(result);
    				// Only an explicit success of false stops here. The whole JSON object goes
    				// into the dialog map under dialog.json.error so the activity can inspect it.
    				if(json.getBoolean("success") == false) {
    					this.dialog("请注意：",json.getString("msg"),json);
    					this.parameter.setAutoProgress(true);
    			    	this.endProgress();
    			    	if(activity!=null)activity.taskRemove(this);
    					return;
    				}
    			} catch (JSONException e) {
				}
    			// If the payload is not a JSON object, or has no success value readable as a
    			// boolean, the JSONException is ignored and the payload still reaches the parser;
    			// for example, [1,2] gets this far. The parser must be set on the parameter, or
    			// this line throws NullPointerException.
    			Object o = this.parameter.getParser().parse(result);
    			if(parameter.getCallbackMethodName() == null){
	    			try {
	            		responser.response(o);
	                } catch (Exception e) {
	                	e.printStackTrace();
	                }
    			}else{
    				try{
    					// getMethod only finds a public method, declared or inherited, with a
    					// single Object parameter. Any exception caught below, including one
    					// thrown inside the callback and wrapped by invoke, is reported in the
    					// dialog.
    					Method echoMethod = responser.getClass().getMethod(this.parameter.getCallbackMethodName(), Object.class);
    					echoMethod.invoke(responser, o);
    				}catch(Exception e){
    					e.printStackTrace();
    					this.dialog("异常","指定的响应方法不存在：" + this.parameter.getCallbackMethodName() + "\n异常信息："+e.getMessage());
    				}
    			}
	    		Log.i("解析所用时间","："+(System.currentTimeMillis()-c));
	        	// Reached after both callback paths, so progress ends and the task unregisters
	        	// even when the callback failed.
	        	this.endProgress();
	        	if(activity!=null)activity.taskRemove(this);
    		}
    	}
    }
    
    /**
     * Posts a DIALOG_VIEW message whose obj is a map holding an icon, title, message and neutral
     * button label, plus the server's JSON under dialog.json.error. Nothing is posted when the
     * context is not a BaseActivity.
     */
    private void dialog(String title,String msg,JSONObject error){
    	if(!(context instanceof BaseActivity)) return;
    	Handler handler = ((BaseActivity)context).mainHandler;
		Message m = handler.obtainMessage();
		m.what = BaseActivity.DIALOG_VIEW;
		Map<String,Object> args = new HashMap<String, Object>();
		args.put("icon", android.R.drawable.stat_notify_error);
		args.put("title",title);
		args.put("message",msg);
		args.put("neutral","取消");
		args.put("dialog.json.error", error);
		m.obj = args;
		handler.sendMessage(m);
    }
    
    /**
     * Builds the same message as the three-argument form, but with no JSON entry and a different
     * neutral button label.
     */
    private void dialog(String title,String msg){
    	if(!(context instanceof BaseActivity)) return;
    	Handler handler = ((BaseActivity)context).mainHandler;
		Message m = handler.obtainMessage();
		m.what = BaseActivity.DIALOG_VIEW;
		Map<String,Object> args = new HashMap<String, Object>();
		args.put("icon", android.R.drawable.stat_notify_error);
		args.put("title",title);
		args.put("message",msg);
		args.put("neutral","确定");
		m.obj = args;
		handler.sendMessage(m);
    }

    /**
     * Holds the settings for one call. autoProgress defaults to false here, unlike in HttpTask,
     * and a null callbackMethodName selects IResponser.response.
     */
    public static class SingleTaskParameter {
    	
    	private String namespace;
    	
    	private String method;
    	
    	/* wsdl地址 */
        private String url;
        /* 回调方法 */
        private String callbackMethodName;
        /* 参数 */
        private Map<String,Object> params;
        /* 是否是.net服务器 */
        private boolean dotNet;
        /* 是否输出调试日志 */
        private boolean debug;
        /* 是否自动显示和隐藏进度条 */
        private boolean autoProgress;
        /* 响应解析器 */
        private IParser parser;
        
        
		public String getNamespace() {
			return this.namespace;
		}

		public void setNamespace(String namespace) {
			this.namespace = namespace;
		}

		public String getMethod() {
			return this.method;
		}

		public void setMethod(String method) {
			this.method = method;
		}
		
		public String getUrl() {
			return this.url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getCallbackMethodName() {
			return this.callbackMethodName;
		}

		public void setCallbackMethodName(String callbackMethodName) {
			this.callbackMethodName = callbackMethodName;
		}
		
		public boolean isDebug() {
			return this.debug;
		}

		public void setDebug(boolean debug) {
			this.debug = debug;
		}
		
		public boolean isDotNet() {
			return this.dotNet;
		}

		public void setDotNet(boolean dotNet) {
			this.dotNet = dotNet;
		}

		public Map<String, Object> getParams() {
			return this.params;
		}

		public void setParams(Map<String, Object> params) {
			this.params = params;
		}
		
		public IParser getParser() {
			return this.parser;
		}

		public void setParser(IParser parser) {
			this.parser = parser;
		}
		
		public boolean isAutoProgress() {
			return this.autoProgress;
		}

		/**
		 * onPostExecute's error paths also set this to true before calling endProgress.
		 */
		public void setAutoProgress(boolean autoProgress) {
			this.autoProgress = autoProgress;
		}

		/* Get-Set方法结束 */
	    
	}

}
