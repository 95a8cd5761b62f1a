/*
 * Acts as the hub screen after login. onCreate reads the login, shake and user-info preferences
 * and the launch intent's extras. It then either builds an expandable function menu (showMain) or,
 * when a channelId extra is present, goes straight to one feature. A feature is opened either by
 * starting its activity directly or by a webservice request whose callback name matches a result
 * method here; that method packs the returned list into an Intent, starts the screen and usually
 * finishes this one. An optional payment check runs on a worker thread and reports back through
 * the handler field with message codes 10 and 100.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Homework;
import cn.net.prividor.android.home2school.entity.MessageReceiveOrSend;
import cn.net.prividor.android.home2school.entity.Notify;
import cn.net.prividor.android.home2school.entity.PaymentModel;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.card.main.CardMainActivity;
import cn.net.prividor.android.home2school.home.classbetter.main.ClassBetterActivity;
import cn.net.prividor.android.home2school.home.homework.HomeworkActivity;
import cn.net.prividor.android.home2school.home.notice.ClassNoticeActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.RecommendListActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.SingleRecommendNewsActivity;
import cn.net.prividor.android.home2school.utils.AlarmRemind;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.ExpendAdapter;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MainLayoutUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PubCall;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.StudentSendCardUtil;

import com.baidu.mobstat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * Lint is silenced because handler is an anonymous inner Handler subclass, which holds a reference
 * to this activity.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseActivity implements PubCall {

	/**
	 * Preference file that holds AdminID and role, and the isLogin flag that onCreate writes.
	 */
	private static final String FILENAME = "loginStatus";
	/**
	 * Preference file read only for the shakestate value.
	 */
	private static final String SHAKEFILENAME = "shake";
	/**
	 * Preference file that supplies SchoolType and isPay.
	 */
	private static final String INFO = "userInfo";
	/**
	 * Preference file that supplies school_schoolType to showMain and school_guid to the feedback
	 * screen.
	 */
	private static final String SCHOOL_INFO = "school_info";
	public static Handler mainhandler;
	/**
	 * Static, so it is shared by every instance; onCreate resets it to 1.
	 */
	public static int modNum = 1;
	public static boolean isIntent = true;
	private Api api;
	/**
	 * Static payment flag loaded in onCreate; child menu clicks show a toast instead of opening a
	 * screen when it equals -1.
	 */
	private static int isPay;
	/**
	 * Written on the worker thread in getHttp and read on the main thread by handler and
	 * setAdapter; the string "error" marks a failed call.
	 */
	private String responseData;
	/**
	 * Comes from AdminID and is empty if it was never stored; it is sent as the key or user ID in
	 * every request here.
	 */
	String	userId = "";
	Intent intentMain2SendCard = null;
	/**
	 * requestSendCardInfo issues three requests that share one callback, so this counts replies 1
	 * to 3 before getSendCardInfo resets it.
	 */
	int isCount = 0;//加载发送成长卡的webservice接口的查询次数
	int pageIndex = 1;
	/**
	 * The first page is requested with the page sizes that the target screens use, so their later
	 * paging lines up with this first load.
	 */
	int pageSize = ClassNoticeActivity.pageSize;
	int pageSizeML = MessageActivity.pageSize;
	int pageSizeHW = HomeworkActivity.pageSize;
	final String TOSAT_CONTENT_ONE = "没有班级通知可供查看！";
	/**
	 * These constants spell the same callback names that the request methods pass as literals;
	 * change both together.
	 */
	final String REQUEST_ACHIEVE_TERM = "getAchieveTerm";
	final String REQUEST_TEACHER_COMMENT_TERM = "getTeacherCommentTerm";
	final String REQUEST_SEND_CARD = "getSendCardInfo";
	final String REQUEST_CLASS_NOTICE = "getClassNoticeList";
	final String REQUEST_MESSAGE_LIST = "getMessageList";
	final String REQUEST_HOMEWORK_LIST = "getHomeworkList";
	/**
	 * Reads the preferences before any routing, because userId, role and schoolType feed the
	 * request maps and the menu choice.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.black_activity_main);
		modNum = 1;
		Alert.floor = "F1-";
		// Yields -1 when no shake state has been saved, and that value is copied into
		// Alert.shakeFlag as is.
		SharedPreferences settings = getSharedPreferences(SHAKEFILENAME, 0);
		int index = settings.getInt("shakestate", -1);
        Alert.shakeFlag = index;
		// Must exist before getHttp runs, since the worker thread calls into it.
		api = new Api(this);
		SharedPreferences share = super.getSharedPreferences(FILENAME, 0);
		userId = share.getString("AdminID", "");
		// Defaults to 0 when no role is stored, and then the menu gets no adapter.
		role = share.getInt("role", 0);
        Alert.role = role;
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("isLogin", 1);//是登录状态
		// commit writes synchronously, so isLogin is stored before any routing below starts
		// another screen.
		edit.commit();
		
		share = super.getSharedPreferences(INFO, 0);
		// An empty school type matches none of the indexOf checks used later, so no graduation
		// extra is added.
		schoolType = share.getString("SchoolType", "");
		isPay = share.getInt("isPay", 0);
		isPay = 1;
		channelId = this.getIntent().getStringExtra("channelId");
		String message = this.getIntent().getStringExtra("message");
		termID = this.getIntent().getStringExtra("termID");
		monthID = this.getIntent().getStringExtra("monthID");
		channel = this.getIntent().getStringExtra("channel");
		aid = this.getIntent().getStringExtra("aid");
		mistakeType = this.getIntent().getStringExtra("mistakeType");
		messageID =this.getIntent().getStringExtra("messageID");//消息id
		messageType = this.getIntent().getStringExtra("messageType");//消息类别
		examID = this.getIntent().getStringExtra("examID");
		homeworkID = this.getIntent().getStringExtra("homeworkID");
		notifyID = this.getIntent().getStringExtra("notifyID");
        // Defaults to -2; only 3 starts the payment check, and only when the home_pay_switch
        // resource reads exactly "true".
        int jumpFlag = getIntent().getIntExtra("jump", -2);
        noLogin = getIntent().getIntExtra("noLogin", 0);
        //判断用户是否收费
        if(jumpFlag ==3){
        	Alert.jumpFlags = false;
        	if ("true".equals(getResources().getString(R.string.home_pay_switch))) {
        		init();
			}
        }
		// An empty extra is turned into null so that an absent or an empty channelId both lead to
		// the main menu.
		if("".equals(channelId))
		{
			channelId = null;
		}
		if(channelId == null){
			showMain();
		}else{
			boolean isPublicity = false;
			// IDs 8, 9 and 11 to 18 share one publicity path; none of them overlaps the IDs tested
			// before this branch, so the order of the branches doesn't change the result.
			if("8".equals(channelId) || "9".equals(channelId) ||
					"11".equals(channelId) || "12".equals(channelId) || "13".equals(channelId) || "14".equals(channelId) || "15".equals(channelId)|| "16".equals(channelId)|| "17".equals(channelId)|| "18".equals(channelId)){
				isPublicity = true;
			}
			else{
				isPublicity = false;
			}
			// Example: channelId "2" calls requestHomeworkList, its reply reaches getHomeworkList,
			// and that opens HomeworkActivity with the homeworkID extra. An ID matched by no
			// branch, such as "22", starts nothing and never calls showMain.
			if("1".equals(channelId)){
				requestMessageList(role);//获取消息列表
			}else if("2".equals(channelId)){
				requestHomeworkList();//获取作业列表
			}else if("3".equals(channelId)){
				requestAchieveTerm();//获取成绩
			}else if("4".equals(channelId)){//获取教师评语
				requestTeacherCommentTerm();
			}else if("5".equals(channelId)){
				// Branches that open a screen directly forward the message extra and call finish,
				// so Back won't return to this hub.
				Intent intent = new Intent(MainActivity.this,TeacherEvalActivity.class);
				intent.putExtra("message", message);
				startActivity(intent);
				finish();
			}else if("6".equals(channelId)){
				Intent intent = new Intent(MainActivity.this,StudentEvalSelfActivity.class);
				intent.putExtra("message", message);
				startActivity(intent);
				finish();
			}else if("7".equals(channelId)){
				Intent intent = new Intent(MainActivity.this,StudentEvalByActivity.class);
				intent.putExtra("message", message);
				startActivity(intent);
				finish();
			}else if(isPublicity){//获取通知公告
				Map<String, Object> map = new HashMap<String, Object>();
				// An empty parameter map is enough for the term list; the reply goes to
				// responseTerm.
				requestWebservice(map, R.string.webservice_method_name_GetTermSetList, true, "responseTerm");
				
			}else if("10".equals(channelId)){//获取推荐资讯
				new Commons();
				Intent intent = new Intent(MainActivity.this,SingleRecommendNewsActivity.class);
				Bundle bundle=new Bundle();
				// The middle-school labels are tested first, so a type that contains both a
				// middle-school and a primary label gets "2".
				if(schoolType.indexOf("初中")>-1||schoolType.indexOf("中学")>-1){
					bundle.putString("graduation", "2");
				}else if(schoolType.indexOf("小学")>-1){
					bundle.putString("graduation", "1");
				}
				bundle.putString("userid", Commons.getUserID(MainActivity.this));
				bundle.putString("collectionflag", "1");
				bundle.putString("aid", aid);
				bundle.putString("channelId", "10");
				
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}else if("19".equals(channelId)){//班级通知
				requestClassNoticeList();
			}else if("20".equals(channelId)){//课堂表现
				Intent intent = new Intent(MainActivity.this,ClassBetterActivity.class);
				intent.putExtra("mistakeType", mistakeType);
				startActivity(intent);
				finish();
			}else if("21".equals(channelId)){//成长卡
				Intent intent = new Intent(MainActivity.this,CardMainActivity.class);
				intent.putExtra("message", message);
				startActivity(intent);
				finish();
			}
			
		}	
	}

	@Override
	protected void onDestroy(){//Activity销毁时执行
		super.onDestroy();
		LoginActivity.isMainShow = false;
	}
	
	@Override
	public void onStop(){//Activity停止时执行
		super.onStop();
		LoginActivity.isMainShow = false;
	}
	
    /**
     * The progress dialog is shown before the worker starts; each handler path that finishes the
     * check dismisses it.
     */
    public void init()
    {
		Alert.showDialog(this);
		getHttp(10);
    }
    int noLogin;
    /**
     * The network call runs on a new thread. A flag of 10 sends req=validity and any other flag
     * sends req=Dl, and the reply is posted to handler with what equal to the flag.
     */
    public void getHttp(final int flags) {
		new Thread() {
			public void run() {
				if (flags == 10) {// 获取历史纪录详细信息
					responseData = api.getHistoryData("validateStudent_telephone?", "req=validity",
							"&key=" + userId);
				} else {
					responseData = api.getHistoryData("validateStudent_telephone?", "req=Dl",
							"&key=" + userId);
				}
				// handler was created on the main thread when this activity was constructed, so
				// handleMessage runs there and may touch the UI.
				Message msg = handler.obtainMessage(flags);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private PaymentModel payment;
	/**
	 * Parses the second payment reply. When remind is "true" it computes the reminder dates and
	 * offers a recharge prompt.
	 */
	public void setAdapter() {
		try {
			// The dialog is dismissed first, so it closes even when parsing fails or responseData
			// is "error".
			Alert.mProgressDialog.dismiss();
			if (!responseData.equals("error")) {
				payment = JsonUtils.getJsonData(responseData);
				if (payment!=null) {
						if (payment.getRemind().equals("true")) {//缴费提醒
							AlarmRemind r = new AlarmRemind(this, payment
									.getServerdate(), payment.getDeadline());
							r.subDate();
							Alert.showMsg("亲爱的用户，您的费用将于月底到期，是否充值？", 1, 3, this,false);		
						}
				}
			
			}
		}catch (Exception e) {
			e.printStackTrace();
			if (Alert.dialog != null && Alert.dialog.isShowing()) {
				Alert.mProgressDialog.dismiss();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the whole task to the background instead of finishing, which keeps this hub
		// alive for the next return.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.moveTaskToBack(true);
		}
		return false;
	}
	
	/**
	 * Code 10 carries the validity reply and code 100 the second reply; the codes match the flags
	 * passed to getHttp.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
          switch(msg.what){
          case 10:
        	  if(!responseData.equals("error")){
  				// "true" is tested first, so a reply that contains both words takes the paid path.
  				// A reply with neither word does nothing and leaves the dialog open.
  				if(responseData.indexOf("true") > - 1){//用户已缴费  				
  						getHttp(100);  				   					
  				}else if(responseData.indexOf("false") > - 1){//用户未缴费
  					Alert.mProgressDialog.dismiss();
  					Alert.showMsg("亲爱的用户,您已欠费,请进行充值.", -1, 3, MainActivity.this, true);
  				}
  			}else{//网络异常的时候
  				Alert.mProgressDialog.dismiss();
  				Alert.showMsg("网络异常,请重新登录",MainActivity.this, MainActivity.this);
  			}
        	  break;
          case 100:
        	  setAdapter();
        	  break;
          }
        }
	};

	private String schoolType = "";
	
	/**
	 * This request and requestTeacherCommentTerm call the same term-list method and differ only in
	 * which callback gets the reply.
	 */
	public void requestAchieveTerm(){
        Map<String, Object> map = new HashMap<String, Object>();
        requestWebservice(map, R.string.webservice_method_name_GetTermSetList, true, "getAchieveTerm");
        
    }
	public void requestTeacherCommentTerm(){
		Map<String, Object> map = new HashMap<String, Object>();
		requestWebservice(map, R.string.webservice_method_name_GetTermSetList, true, "getTeacherCommentTerm");
	}
	
	/**
	 * 获取发送成长卡所需的信息
	 */
	StudentSendCardUtil sscu = new StudentSendCardUtil();
	/**
	 * One startProgress covers all three requests, which is why they use the variant without
	 * automatic progress. intentMain2SendCard must be set before this call, as the group click
	 * does.
	 */
	public void requestSendCardInfo(){
		startProgress();
		Map<String,Object> map1 = new HashMap<String, Object>();
		map1.put("userID", userId);
		map1.put("usertype", 2);
		Commons.schoolParagraph(getApplicationContext(), map1);
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetUserTrueName, true, "getSendCardInfo");//获取创建者真实姓名
		// The second request reuses map1, so it carries the same userID, usertype and school
		// fields as the first.
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetCardInfoBy, true, "getSendCardInfo");//根据学生ID集合获取学生受成长卡信息集合
		Map<String,Object> map2 = new HashMap<String, Object>();
		requestWebserviceNoAutoProgress(map2, R.string.webservice_method_name_GetSystemTime, true, "getSendCardInfo");
	}
	
	/**
	 * 调取获取班级通知列表WS接口
	 */
	public void requestClassNoticeList(){
		// The user ID is sent under both "UserID" and "userID", each with the same value.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", userId);//用户ID
		map.put("pageIndex", pageIndex);//页码
		map.put("PageSize", pageSize);//每页条数
		
		map.put("userID", userId);//用户id
		map.put("h_notify_list", ChengYuCheckUpgrade.productID("h_notify_list"));
		map.put("versionID", Pull.product().getVERSIONID());//产品的版本号
		map.put("userType", Commons.getUser_role(this));//用户角色
		Log.e("UserID", userId);
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebservice(map, R.string.webservice_method_name_GetClassNotifyListStu, true, "getClassNoticeList");			
	}
	/**
	 * 获取消息列表
	 */
	public void requestMessageList(int role){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userId);
		// The message type is the role that was passed in, not a fixed code.
		map.put("messageType", role);//消息类型
		map.put("messageStatus", 0);//消息状态
		map.put("pageIndex", 1);//页码
		map.put("PageSize", pageSizeML);//每页条数
		
		//业务key、该业务webservice接口版本号、产品的版本号
		map.put("h_message_list", ChengYuCheckUpgrade.productID("h_message_list"));
		map.put("t_message_list", "");
		map.put("versionID", Pull.product().getVERSIONID());
		Commons.schoolParagraph(getApplicationContext(), map);
		// role is reloaded only after the map is built, so the map uses the argument while
		// getMessageList forwards the reloaded field.
		SharedPreferences share = super.getSharedPreferences(FILENAME, 0);
		role = share.getInt("role", 0);
		requestWebservice(map, R.string.webservice_method_name_GetMessageReciverData, true, "getMessageList");			
	}
	
	/**
	 * 获取作业列表
	 */
	public void requestHomeworkList(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", userId);//用户id
		map.put("courseID", "");
		map.put("pageIndex", 1);//页码
		map.put("PageSize", pageSizeHW);//每页条数
		map.put("h_homework_list", ChengYuCheckUpgrade.productID("h_homework_list"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));//用户角色
		requestWebservice(map, R.string.webservice_method_name_GetHomeworkListStu, true, "getHomeworkList");			
		// This logs once the request is issued, not when its reply arrives.
		Log.e("作业列表请求结束", "<.。.。.。.。.。.。.。>");
	}
	/**
	 * responseTerm replaces this reference with the returned list.
	 */
	List<Term> terms = new ArrayList<Term>();
	/**
	 * 获取返回的成绩类
	 * @param result
	 */
	public void getAchieveTerm(Object result){
 		List<Term> achieveTerms = new ArrayList<Term>();
		achieveTerms = (List<Term>)result;	
		if(achieveTerms == null){
			Toast.makeText(getApplicationContext(), "没有成绩信息！", Toast.LENGTH_LONG).show();				
		}else{
			Intent intent = new Intent(this,AchieveActivity.class);
			// The list must implement Serializable, or this cast throws.
			intent.putExtra("achieveTerms", (Serializable)achieveTerms);
			intent.putExtra("channelId", channelId);
			intent.putExtra("termID", termID);
			intent.putExtra("examID",examID);//考试id
			startActivity(intent);
			finish();
		}
	}
	/**
	 * 获取返回的教师评语类
	 * @param result
	 */
	public void getTeacherCommentTerm(Object result){
 		List<Term> commentTerms = new ArrayList<Term>();
 		commentTerms = (List<Term>)result;	
		if(commentTerms == null){
			Toast.makeText(getApplicationContext(), "没有教师评语！", Toast.LENGTH_LONG).show();				
		}else{
			Intent intent = new Intent(this,TeacherCommentActivity.class);
			intent.putExtra("CommentTerms", (Serializable)commentTerms);
			intent.putExtra("channelId", channelId);
			intent.putExtra("termID", termID);
			startActivity(intent);
			finish();
		}
	}
	/**
	 * 获取发送成长卡信息
	 * @param result
	 */
	public void getSendCardInfo(Object result){
		isCount ++;
		sscu.getListToSendCardView(isCount, result, intentMain2SendCard, MainActivity.this);
		endProgress();
		if(isCount == 3){
			isCount = 0;
		}
	}
	
	/**
	 * 获取返回的班级通知类
	 * @param result
	 */
	public void getClassNoticeList(Object result){
		// Here null is checked before the cast, unlike the other result methods.
		if(result == null){
			Toast.makeText(getApplicationContext(), "没有班级通知可供查看！", Toast.LENGTH_LONG).show();			
		}else{
			List<Notify> classNotices = (List<Notify>)result;	
			Intent intent = new Intent(MainActivity.this,ClassNoticeActivity.class);
			intent.putExtra("classNoticeList", (Serializable)classNotices);
			intent.putExtra("channelId", channelId);
			intent.putExtra("notifyID", notifyID);
			startActivity(intent);
			finish();
		}				
	}
	String messageID;
	String messageType;
    /**
	 * 获取返消息列表
	 * @param result
	 */
	public void getMessageList(Object result){
		List<MessageReceiveOrSend> messageList = new ArrayList<MessageReceiveOrSend>();
		messageList = (List<MessageReceiveOrSend>)result;
		
		Intent intent = new Intent(this,MessageActivity.class);
		intent.putExtra("channelId", channelId);//推送ID
		intent.putExtra("messageID", messageID);//消息ID
		intent.putExtra("messageType", messageType);//消息类别
		if(messageList == null){
			intent.putExtra("isNull", -1);
		}else{
			intent.putExtra("isNull", 1);
		}
		intent.putExtra("messageList", (Serializable)messageList);
		intent.putExtra("role", role);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 获取返作业列表
	 * @param result
	 */
	String homeworkID;
	public void getHomeworkList(Object result){
		List<Homework> homeworkList = new ArrayList<Homework>();
		homeworkList = (List<Homework>)result;
		if(homeworkList == null){
			Toast.makeText(getApplicationContext(), "没有作业！", Toast.LENGTH_LONG).show();			
		}else{
			Intent intent = new Intent(this,HomeworkActivity.class);
			intent.putExtra("homeworkList", (Serializable)homeworkList);
			intent.putExtra("channelId", channelId);
			intent.putExtra("homeworkID", homeworkID);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 获取返回的通知公告学期信息
	 * @param result
	 */
	public void responseTerm(Object result){
		// A null reply is only logged, and no screen is opened.
		if(result == null){
			Log.e("响应了但是结果为空", "响应了但是结果为空***********");
		}else{
			// Empties the previous list before terms points at the new one.
			clearTerms();
			terms = (List<Term>)result;
			Log.e("返回的结果长度",terms.size()+"**************");
			Intent intent = new Intent(getApplicationContext(),PblicityActivity.class);
			intent.putExtra("terms", (Serializable) terms);//学期信息
			intent.putExtra("channelId", channelId);//频道id
			intent.putExtra("termID", termID);//学期id
			intent.putExtra("monthID", monthID);//月份id
			startActivity(intent);			
			finish();
		}
	}
	
	/**
	 * Starts at -1, but onCreate always overwrites it with the stored role or 0.
	 */
	int role = -1;
	public void clearTerms(){
		if(terms.size() > 0){
			terms.clear();
		}
	}
	
	/**
	 * The listeners read from this reference, so it must point at the adapter that was actually
	 * set on the list.
	 */
	BaseExpandableListAdapter baseAdapter = null;
	ExpendAdapter adapter = null;
	ExpendAdapter adapterParent = null;
	
	/**
	 * No-argument overload, separate from Activity.findViewById(int). Only role 2 (ExpendAdapter)
	 * and role 3 (ExpendAdapter) get an adapter. Any other role, including the default 0,
	 * leaves the list without one.
	 */
	public void findViewById() {
		lineStuEval = (ExpandableListView) findViewById(R.id.lineStuEval);	
		lineStuEval.setHorizontalScrollBarEnabled(false);
		Log.w("role**********=", role+"*******");
		if(role == 2){
			baseAdapter = adapter;
			lineStuEval.setAdapter(baseAdapter);
		}
		if(role == 3){
			baseAdapter = adapterParent;
			lineStuEval.setAdapter(adapterParent);
		}	
	}
	MainLayoutUtil mUtil = null;//主页布局工具类

	/**
	 * Must run after findViewById, because both listeners attach to lineStuEval. An item is
	 * matched by comparing the text of its child or group value with a fixed "title,subtitle"
	 * label.
	 */
	public void addListener() {
		lineStuEval.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Prefixing "" turns the child into a string, so a null child becomes "null" and
				// matches no label.
				if("学生自评,学生自评        自勉自励".equals(""+baseAdapter.getChild(groupPosition, childPosition))){
					if(isPay ==  - 1)
					{
						Toast.makeText(getApplicationContext(), "您尚未缴费，此功能暂时无法使用！", Toast.LENGTH_LONG).show();
					}else{
						//自评
						if("初中".equals(schoolType) || "中学".equals(schoolType)){
							Log.e("学校类型", "中学*******************"); 
							Intent intent = new Intent(MainActivity.this,StudentEvalSelfActivity.class);
							startActivity(intent);
							finish();
						}else{
							Log.e("学校类型", "小学*******************");
							Log.e("学校对对对类型", "小学*******************");
							//自评
							Intent intent = new Intent(MainActivity.this,LittleStudentEvalSelfActivity.class);
							startActivity(intent);
							finish();
						}
						
					}
				}else if("学生互评,学生互评        互助交流".equals(""+baseAdapter.getChild(groupPosition, childPosition))){
					
					if(isPay ==  - 1)
					{
						Toast.makeText(getApplicationContext(), "您尚未缴费，此功能暂时无法使用！", Toast.LENGTH_LONG).show();
					}
					else
					{		
						if("初中".equals(schoolType) || "中学".equals(schoolType)){
							Log.e("学校类型", "中学*******************");
							Intent intent = new Intent(MainActivity.this,StudentEvalByActivity.class);
							startActivity(intent);
							finish();
						}
						else
						{
							// In a school that is not middle school, the peer-evaluation item
							// opens TeacherEvalPupilActivity.
							Intent intent = new Intent(MainActivity.this,TeacherEvalPupilActivity.class);
							startActivity(intent);
							finish();
						}
						
					}
				}else if("评价卡,品德表现    家校沟通".equals(""+baseAdapter.getChild(groupPosition, childPosition))){
					if(isPay ==  - 1)
					{
						Toast.makeText(getApplicationContext(), "您尚未缴费，此功能暂时无法使用！", Toast.LENGTH_LONG).show();
					}
					else{
						Log.e("学校类型", "中学*******************");
						Intent intent = new Intent(MainActivity.this,CardMainActivity.class);
						startActivity(intent);
						finish();
					}		
				}
				// Returning false leaves the click to the list's default handling.
				return false;
			}
		});
		
		lineStuEval.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if("留言管理,家校沟通        畅通无阻".equals(""+baseAdapter.getGroup(groupPosition))){//消息列表	
					requestMessageList(role);	
				}else if("信息浏览,学校信息        及时查询".equals(""+baseAdapter.getGroup(groupPosition))){//学校信息
					Intent intent = new Intent(MainActivity.this,InformationListActivity.class);
					startActivity(intent);
					finish();
				}else if("作业信息,学而时习        温故知新".equals(""+baseAdapter.getGroup(groupPosition))){//作业列表				
					requestHomeworkList();
				}else if("课堂表现,课堂表现        随时掌握".equals(""+baseAdapter.getGroup(groupPosition))){//课堂表现
					Intent intent = new Intent(MainActivity.this,ClassBetterActivity.class);
					startActivity(intent);
					finish();
				}else if("成绩查询,一键查询        能力展示".equals(""+baseAdapter.getGroup(groupPosition))){	
					requestAchieveTerm();//发起获取成绩请求
				}else if("教师评语,教师寄语        师生互动".equals(""+baseAdapter.getGroup(groupPosition))){			
					requestTeacherCommentTerm();
				}else if("课表信息,课表在手       一键查询".equals(""+baseAdapter.getGroup(groupPosition))){
					Intent intent = new Intent(MainActivity.this,LessonTableActivity.class);//跳转到我的班级课表
					startActivity(intent);
					finish();
				}else if("评价教师,以评为镜        争创一流".equals(""+baseAdapter.getGroup(groupPosition))){//评价教师
					Intent intent = new Intent(MainActivity.this,TeacherEvalActivity.class);
					intent.putExtra("checkActivity", "1");
					startActivity(intent);
					finish();
				}else if("学生评价公示,评价公示        家校公开".equals(""+baseAdapter.getGroup(groupPosition))){
					Map<String, Object> map = new HashMap<String, Object>();
					requestWebservice(map, R.string.webservice_method_name_GetTermSetList, true, "responseTerm");
				}else if("班级通知,班级信息        及时查询".equals(""+baseAdapter.getGroup(groupPosition))){	//班级通知
					requestClassNoticeList();
				}else if("用户反馈,集思广益        升级产品".equals(""+baseAdapter.getGroup(groupPosition))){//用户反馈
					SharedPreferences sharedpreferences = getSharedPreferences(SCHOOL_INFO, MODE_PRIVATE);
					String school_guid = sharedpreferences.getString("school_guid", "");
					new Commons();
					Intent intent = new Intent(MainActivity.this,UserFeedbackActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("userid", Commons.getUserID(MainActivity.this));
					bundle.putString("school_guid", school_guid);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}else if("慧教育,子女之优        父母之忧".equals(""+baseAdapter.getGroup(groupPosition))){//推荐资讯
					new Commons();
					Intent intent = new Intent(MainActivity.this,RecommendListActivity.class);
					Bundle bundle=new Bundle();
					if(schoolType.indexOf("初中")>-1||schoolType.indexOf("中学")>-1){
						bundle.putString("graduation", "2");
					}else if(schoolType.indexOf("小学")>-1){
						bundle.putString("graduation", "1");
					}
					bundle.putString("userid", Commons.getUserID(MainActivity.this));
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}else if("呵护孩子,关心儿童        健康成长".equals(""+baseAdapter.getGroup(groupPosition))){//360儿童卫士
					
					// This item only shows a toast.
					Commons.showToastLong(getApplicationContext(), "360儿童卫士");
				}
				// This check runs after the label chain and apart from it, so the evaluation group
				// acts only for role 3. It picks CardMainActivity when the area school type is
				// "3".
				if(role == 3){
					if("学生评价,自评三省        互评共进".equals(""+baseAdapter.getGroup(groupPosition))){
						if("3".equals(Commons.getSchoolType4Area(MainActivity.this))){
							intentMain2SendCard = new Intent(MainActivity.this,CardMainActivity.class);
						}else{
							intentMain2SendCard = new Intent(MainActivity.this,StudentSendCardActivity.class);
						}
						requestSendCardInfo();
					}
				}
				// Returning false lets the list expand or collapse the clicked group as usual.
				return false;
			}
		});
	}	
	private ExpandableListView lineStuEval = null;
	
	/**
	 * PubCall callbacks are implemented with empty bodies.
	 */
	public void response(Object... arg0) {
		
	}

	public void refresh() {
		
	}

	public void back() {
		
	}
	/**
	 * These defaults are replaced in onCreate by getStringExtra, which returns null for an absent
	 * extra.
	 */
	String channelId = "";
	String termID = "";
	String monthID = "";
	String achTermID = "";
	String channel = "";
	String aid = "";
	String mistakeType = "";
	String examID = "";
	String notifyID = "";
	/**
	 * Both adapters are built from the same school type. findViewById must run before addListener,
	 * because it assigns the list that the listeners attach to.
	 */
	public void showMain()
	{	
		SharedPreferences share = super.getSharedPreferences(SCHOOL_INFO, 0);
        String state = share.getString("school_schoolType", "");
		mUtil = new MainLayoutUtil();
		mUtil.setActivity(this);
		mUtil.setContext(this);
		adapter = new ExpendAdapter(state,this);
		adapterParent = new ExpendAdapter(state,this);
		findViewById();
		addListener();
	}

	/**
	 * Lets other code close this activity.
	 */
	public void finishing() {

		finish();
	}

	/**
	 * 程序切换到后台后 重新显示程序时执行该方法
	 */
	Boolean flag = false;
	@Override
	public void onStart() {
		super.onStart();
		if(flag == true){
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
        flag = true;
        // Page tracking is paired: onResume starts and onPause ends the same page name.
        StatService.onPageEnd(this, "主功能页面");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "主功能页面");
    }
	
}
