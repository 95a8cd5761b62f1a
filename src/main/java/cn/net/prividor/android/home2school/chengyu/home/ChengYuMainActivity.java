/*
 * Main home screen of the student and parent app. On creation it reads the login, user and shake
 * preferences, and it can start a background payment check. If the launching intent carries a push
 * channel id, it sends the matching web-service request or opens the matching screen; otherwise it
 * builds the expandable menu. Group and child clicks are routed by matching the item's label text.
 * Each web-service request names a result method here (getAchieveTerm, getMessageList and so on),
 * and that method turns the returned list into extras for the next activity. The payment check
 * runs on a worker thread and passes its reply back through the shared responseData field and the
 * handler.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import cn.net.prividor.android.home2school.chengyu.home.card.main.ChengYuCardMainActivity;
import cn.net.prividor.android.home2school.chengyu.home.classbetter.main.ClassBetterActivity;
import cn.net.prividor.android.home2school.chengyu.home.homework.ChengYuHomeworkActivity;
import cn.net.prividor.android.home2school.chengyu.home.notice.ChengYuClassNoticeActivity;
import cn.net.prividor.android.home2school.entity.Homework;
import cn.net.prividor.android.home2school.entity.MessageReceiveOrSend;
import cn.net.prividor.android.home2school.entity.Notify;
import cn.net.prividor.android.home2school.entity.PaymentModel;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.LoginActivity;
import cn.net.prividor.android.home2school.home.R;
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
 * (主程序圖標)MainActivity
 * 
 */
@SuppressLint("HandlerLeak")
public class ChengYuMainActivity extends BaseActivity implements PubCall {

	/**
	 * Created in onCreate before any request, and used by the worker thread in getHttp to fetch
	 * the payment status.
	 */
	private Api api;
	
	int noLogin ;
	
	/** 用户登录的登录信息存放的文件 */
	private static final String FILENAME = "loginStatus";
	
	/** 用户信息存放的文件 */
	private static final String INFO = "userInfo";
	
	/**
	 * Preferences file whose "shakestate" value is copied into Alert.shakeFlag on every create.
	 */
	private static final String SHAKEFILENAME = "shake";
	
	/**
	 * Filled by setAdapter from the JSON reply of the second payment request; stays null until
	 * then.
	 */
	private PaymentModel payment;
	
	/** 后台接收到的信息 */
	private String responseData;
	
	/** 用户id */
	String userId = "";
	
	/** 学校类型 */
	 String school = "";
	 
	 /** 发卡界面的Intent */
	 Intent intentMain2SendCard = null;
	 
	 /** 发卡信息的返回次数 */
	 int isCount = 0;

	 /** 页码 */
	 int pageIndex = 1;
	 
	 /** 每页显示的条数 */
	 int pageSize = ChengYuClassNoticeActivity.pageSize;
	 
	 /** 消息列表每页条数 */
	 int pageSizeML = ChengYuMessageActivity.pageSize;
	 
	 /** 作业列表每页条数 */
	 int pageSizeHW = ChengYuHomeworkActivity.pageSize;
	 
	 /** 用户类型 */
	 int role = -1;
	 
	 /**
	  * Replaced by responseTerm with each publicity term list; clearTerms empties the previous
	  * list first.
	  */
	 List<Term> terms = new ArrayList<Term>();
	 
	 public static boolean isIntent = true;
	 
	 /** 当前模块编号 */
	 public static int modNum = 1;
	 /**
	  * Read from the "SchoolType" key of userInfo; "初中" or "中学" selects the secondary-school
	  * evaluation screens in the child click handler.
	  */
	 private String schoolType = "";
	 
	 /** 发卡的工具类 */
	StudentSendCardUtil sscu = new StudentSendCardUtil();
	
	/** 没有班级通知时的提示语句 */
	final String TOSAT_CONTENT_ONE = "没有班级通知可供查看！";	

	/** 获取成绩学期列表 */
	final String REQUEST_ACHIEVE_TERM = "getAchieveTerm";		
	
	/** 获取教师评语学期列表 */
	final String REQUEST_TEACHER_COMMENT_TERM = "getTeacherCommentTerm";
	
	/** 请求发卡信息 */
	final String REQUEST_SEND_CARD = "getSendCardInfo";
	
	/** 请求班级通知列表 */
	final String REQUEST_CLASS_NOTICE = "getClassNoticeList";

	/** 请求信息列表 */
	final String REQUEST_MESSAGE_LIST = "getMessageList";
	
	/** 请求作业列表 */
	final String REQUEST_HOMEWORK_LIST = "getHomeworkList";
	
	public static  Handler mainhandler; 
	
	/** 当前使用的可展开列表适配器 */
	BaseExpandableListAdapter baseAdapter = null;
	
	/** role为2时的适配器 */
	ExpendAdapter adapter = null;
	
	/** role为3时的适配器 */
	ExpendAdapter adapterParent = null;
	
	/** 模块 */
	MainLayoutUtil mUtil = null;
	
	/**
	 * These values are copied from the launching intent in onCreate and passed as extras to the
	 * screen a result method opens. Each is null when its extra is absent, and channelId is also
	 * null when it arrives empty.
	 */
	String channelId = "";
	String termID = "";
	String monthID = "";
	String messageID = "";
	String messageType = "";
	String examID = "";
	String achTermID = "";
	String homeworkID = "";
	String notifyID = "";
	String channel = "";
	String aid = "";
	String mistakeType = "";
	/** 可折叠listView */
	private ExpandableListView lineStuEval = null;
	
	// 标志
	Boolean flag=false;
	
	/**
	 * Push routing happens here. When a channel id is present the menu is never built, because
	 * showMain is only called when channelId is null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.chengyu_black_activity_main);
		// Resets the shared static module number and Alert.floor each time this screen is created,
		// whatever other screens left them as.
		modNum = 1;
		Alert.floor = "F1-";
		SharedPreferences pref2 = getSharedPreferences(SHAKEFILENAME,
				Context.MODE_PRIVATE);
		// Defaults to -1 when no shake state has ever been saved.
		Alert.shakeFlag = pref2.getInt("shakestate", -1);
		api = new Api(this);
		
		SharedPreferences share = super.getSharedPreferences(FILENAME,
				Context.MODE_PRIVATE);
		userId = share.getString("AdminID", "");
		// Role defaults to 0 when nothing is stored; only 2 and 3 get a menu adapter in
		// findViewById.
		role = share.getInt("role", 0);
		Alert.role = role;
		SharedPreferences.Editor edit = share.edit();
		// Marks the user as logged in; commit writes the value synchronously before the rest of
		// onCreate runs.
		edit.putInt("isLogin", 1);
		edit.commit();
		String fileName = "userInfo";
		SharedPreferences userInfo = super.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		schoolType = userInfo.getString("SchoolType", "");
		Intent intent = getIntent();
		channelId = intent.getStringExtra("channelId");
		String message = intent.getStringExtra("message");
		termID = intent.getStringExtra("termID");
		monthID = intent.getStringExtra("monthID");
		channel = intent.getStringExtra("channel");
		aid = intent.getStringExtra("aid");
		mistakeType = intent.getStringExtra("mistakeType");
		messageID = intent.getStringExtra("messageID");
		messageType = intent.getStringExtra("messageType");
		examID = intent.getStringExtra("examID");
		/** 使用作业id */
		homeworkID = intent.getStringExtra("homeworkID");
		notifyID = intent.getStringExtra("notifyID");
		/** 从登录界面跳转且开启缴费开关时，检查是否欠费 */
		if(intent.getIntExtra("jump", -2)==3){
			Alert.jumpFlags=false;
			if("true".equals(getResources().getString(R.string.home_pay_switch))){
				init();
			}
		}
		//解决进入主界面直接点击通知进入详细信息
		Log.e("", "MONO   " + channelId);
		// Treats an empty channel id the same as a missing one, so both cases lead to showMain.
		if("".equals(channelId)){
			channelId=null;
		}	
		if(channelId == null){ 
			showMain();
		}else{
			boolean isPublicity = false;
			
			// Channels 8, 9 and 11 to 18 all take the same publicity route. The flag is tested
			// only after channels 1 to 7 fail to match.
			if("8".equals(channelId)||"9".equals(channelId)||"11".equals(channelId)||"12".equals(channelId)
					||"13".equals(channelId)||"14".equals(channelId)||"15".equals(channelId)||"16".equals(channelId)
					||"17".equals(channelId)||"18".equals(channelId)){
				isPublicity = true;
			}
			if("1".equals(channelId)){  //信息
				requestMessageList(role);
			}else if("2".equals(channelId)){  //作业
				requestHomeworkList();
			}else if("3".equals(channelId)){  //成绩
				requestAchieveTerm();
			}else if("4".equals(channelId)){  //评语
				requestTeacherCommentTerm();
			}else if("5".equals(channelId)){  //教师评语直接跳转到详细页面
				intent = new Intent(this,
						ChengYuTeacherEvalActivity.class);
				intent.putExtra("message", message);
				startActivity(intent);
			}else if("6".equals(channelId)){  //自评
				intent = new Intent(this,
						ChengYuStudentEvalSelfActivity.class);
				intent.putExtra("message", message);
				startActivity(intent);
			}else if("7".equals(channelId)){  //互评
				intent = new Intent(this,
						ChengYuStudentEvalByActivity.class);
				intent.putExtra("message", message);
				startActivity(intent);
			}else if(isPublicity){     //学生评价公示每个通知得到详细信息
				Map<String,Object> map = new HashMap<String, Object>();
				// Sends an empty parameter map, and its result is delivered to responseTerm, which
				// opens the publicity screen with the terms.
				requestWebservice(map, R.string.webservice_method_name_GetTermSetList,true,"responseTerm");
			}else if("10".equals(channelId)){  //此类推送不做处理
			}else if("19".equals(channelId)){  //班级通知跳转
				requestClassNoticeList();
			}else if("20".equals(channelId)){ //课堂表现
				 intent = new Intent(this,ClassBetterActivity.class);
				 intent.putExtra("mistakeType", mistakeType);
				 startActivity(intent);
				 // Finishes this activity after opening the class-performance screen, so Back from
				 // there does not return to this main screen.
				 finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared both on stop and on destroy, so the flag is false whenever this screen is not in
		// the foreground.
		LoginActivity.isMainShow=false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LoginActivity.isMainShow = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name; the two names must match for
		// the statistics to pair up.
		StatService.onPageStart(this, "主功能页面");
	}
	
	/** 初始化 */
	public void init(){
		// Shows the progress dialog that the handler dismisses in every branch that ends the
		// payment check.
		Alert.showDialog(this);
		getHttp(10);
	}
	
	/** 开启子线程查看是否欠费 */
	public void getHttp(final int flags){
		new Thread(){
			public void run() {
				// Flag 10 sends req=validity; any other flag sends req=Dl. The reply is stored in
				// responseData before the message is posted, so the handler reads a finished
				// value.
				if(flags==10){
					responseData = api.getHistoryData("validateStudent_telephone?", "req=validity","&key="+userId);
				}else{
					responseData = api.getHistoryData("validateStudent_telephone?", "req=Dl","&key="+userId);
				}
				Message msg = handler.obtainMessage(flags);  //标识是哪个线程传来的消息
				handler.sendMessage(msg);	
			}
		}.start();
	}
	
	
	/** 子线程传来的消息 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
		// A first reply of "error" reports a network problem. If it contains "true", the second
		// request (flag 100) starts; if it contains "false", the user is told the account is in
		// arrears. "true" is checked first, so a reply with both words counts as true, and a reply
		// with neither word leaves the dialog as it is.
		switch (msg.what) { 
		case 10:
			if(!responseData.equals("error")){
				if(responseData.indexOf("true")>-1){
					getHttp(100);
				}else if(responseData.indexOf("false")>-1){
					Alert.mProgressDialog.dismiss();
					Alert.showMsg("亲爱的用户,您已欠费,请进行充值.",-1,3, ChengYuMainActivity.this,true);	
				}
			}else{
				Alert.mProgressDialog.dismiss();
				Alert.showMsg("网络异常,请重新登录",ChengYuMainActivity.this,ChengYuMainActivity.this);
			}
			break;
		case 100:
			setAdapter();
			break;
		default:
			break;
		}
		}
	};
	
	/** 解析缴费信息，费用即将到期时提醒用户 */
	public void setAdapter() {
		try {
			// Parses the reply to the second request. A remind value of "true" sets an alarm from
			// the server date and the deadline, then asks the user to top up.
			if (!responseData.equals("error")) {
				Alert.mProgressDialog.dismiss();
				payment = JsonUtils.getJsonData(responseData);
				
				if (payment != null) {
					if(payment.getRemind().equals("true")){
						/** 提示用户即将欠费的方法,在此处启动一个闹钟 */
						AlarmRemind ar = new AlarmRemind(this,payment.getServerdate(),payment.getDeadline());
						ar.subDate();
						Alert.showMsg("亲爱的用户,您的费用将于月底到期,是否充值?",1,3, this,false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After a parse failure, the progress dialog is closed only if Alert's dialog is still
			// showing.
			if (Alert.dialog != null && Alert.dialog.isShowing()) {
				Alert.mProgressDialog.dismiss();
			}
		}

	}

	
	/** 返回键监听 */
	public boolean onKeyDown(int paramInt, KeyEvent event) {
		// Back sends the whole task to the background instead of finishing the screen. The method
		// returns false for every key without calling super.
		if (paramInt == KeyEvent.KEYCODE_BACK)
			moveTaskToBack(true);
		return false;
	}
	/**
	 * 对话框的显示
	 */
	private void exitDialog() {
		// On confirm, MyApplication.exit is called; on cancel, only the dialog is dismissed.
		Dialog dialog = new AlertDialog.Builder(ChengYuMainActivity.this)
				.setTitle("提示")
				.setMessage(
						"确定要退出本系统吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								MyApplication.getInstance().exit();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								return;
							}
						}).create();
		dialog.show();

	}
	
	/**
	 * 请求学生有成绩的学期列表
	 */
	public void requestAchieveTerm() {
		Map<String,Object> map = new HashMap<String, Object>();
		// The constant's value matches the result method getAchieveTerm below; the teacher-comment
		// request uses the same web method with a different result name.
		requestWebservice(map, R.string.webservice_method_name_GetTermSetList,true,REQUEST_ACHIEVE_TERM);
	}
	
	/**
	 * 请求老师评语的学期列表
	 */
	public void requestTeacherCommentTerm() {
		Map<String,Object> map = new HashMap<String, Object>();
		requestWebservice(map, R.string.webservice_method_name_GetTermSetList,true,REQUEST_TEACHER_COMMENT_TERM);
	}
	
	/**
	 * 请求卡片列表
	 */
	public void requestSendCardInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userId);
		// The user type is fixed at 2 here, unlike requestMessageList, which sends the stored
		// role.
		map.put("usertype", 2);
		Commons.schoolParagraph(getApplicationContext(), map);
		// Three requests share the REQUEST_SEND_CARD result name. getSendCardInfo counts their
		// replies to tell them apart, so this set must always hold exactly three requests.
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetUserTrueName, true,
				REQUEST_SEND_CARD);
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetCardInfoBy, true,
				REQUEST_SEND_CARD);
		/** 记录时间 */
		Map<String,Object> map2 = new HashMap<String, Object>();
		requestWebserviceNoAutoProgress(map2, R.string.webservice_method_name_GetSystemTime,true,REQUEST_SEND_CARD);
	}

	/**
	 * 获取学生的班级通知列表
	 */
	public void requestClassNoticeList(){
		Map<String,Object> map = new HashMap<String, Object>();
		// The user id is sent under both "UserID" and "userID"; pageIndex is the field, which
		// stays at 1 in this class.
		map.put("UserID", userId);
		map.put("pageIndex", pageIndex);
		map.put("PageSize", pageSize);
		map.put("userID", userId);
		map.put("h_notify_list", ChengYuCheckUpgrade.productID("h_notify_list"));
		map.put("versionID", Pull.product().getVERSIONID());

		Log.e("UserID",userId);
		Log.e("userID",userId);
		/** 提交的时候加上schoolId */
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebservice(map, R.string.webservice_method_name_GetClassNotifyListStu,true,REQUEST_CLASS_NOTICE);
	}
	
	/** 请求信息列表 */
	public void requestMessageList(int messageType){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("userID", userId);
		// The argument is sent as messageType, and both callers pass the role. The local role
		// below hides the field and is read again from loginStatus for usertype.
		map.put("messageType", messageType);
		map.put("messageStatus", 0);
		map.put("pageIndex", 1);
		map.put("PageSize", pageSizeML);
		
		map.put("h_message_list", ChengYuCheckUpgrade.productID("h_message_list"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("t_message_list", ChengYuCheckUpgrade.productID("h_message_list"));
		Commons.schoolParagraph(getApplicationContext(), map);
		int role = super.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE).getInt("role", 0);
		map.put("usertype", role);
		
		requestWebservice(map, R.string.webservice_method_name_GetMessageReciverData,true,REQUEST_MESSAGE_LIST);
	}
	
	/** 请求作业数据列表 */
	public void requestHomeworkList(){
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("UserID", userId);
		map.put("courseID", "");
		map.put("pageIndex", 1);
		map.put("PageSize", pageSizeHW);
		map.put("h_homework_list", ChengYuCheckUpgrade.productID("h_homework_list"));
		map.put("versionID", Pull.product().getVERSIONID());
		requestWebservice(map, R.string.webservice_method_name_GetHomeworkListStu,true,REQUEST_HOMEWORK_LIST);
	}
	
	/**
	 * 得到成绩学期列表的结果
	 * @param result WebService返回的结果
	 */	
	public void getAchieveTerm(Object result) {
		List<Term> terms = new ArrayList<Term>();
		terms = (List<Term>) result;
		// A null result shows a toast and opens nothing; any list, even an empty one, opens the
		// achievement screen with the channel, term and exam ids.
		if(terms == null) {
			Toast.makeText(getApplicationContext(), "没有成绩信息！", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, ChengYuAchieveActivity.class);
			intent.putExtra("achieveTerms", (Serializable)terms);
			intent.putExtra("channelId",channelId);
			intent.putExtra("termID",termID);
			intent.putExtra("examID",examID);
			startActivity(intent);
		}
	}
	
	/**
	 * 得到老师评语
	 * @param result:WebService返回的结果
	 */	
	public void getTeacherCommentTerm(Object result) {
		List<Term> terms = new ArrayList<Term>();
		terms = (List<Term>) result;
		if(terms == null) {
			Toast.makeText(getApplicationContext(), "没有教师评语！", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, ChengYuTeacherCommentActivity.class);
			intent.putExtra("CommentTerms", (Serializable)terms);
			intent.putExtra("channelId",channelId);
			intent.putExtra("termID",termID);
			startActivity(intent);
		}
	}
	
	/**
	 * 得到发卡信息
	 * @param result:WebService返回的结果
	 */	
	public void getSendCardInfo(Object result) {
		// 三个请求的结果分别返回，按返回次数交给发卡工具类处理
		isCount ++;
		// The counter runs 1, 2, 3 across the three replies from requestSendCardInfo. For example,
		// the second reply arrives with isCount 2 and the preset target intent. The counter
		// returns to 0 after the third reply.
		sscu.getListToSendCardView(isCount, result, intentMain2SendCard, this);
		endProgress();
		/** 每次服务后需要初始化0,以便下次操作 */
		if(isCount == 3) {
			isCount = 0;
		}
	}
	
	/**
	 * 得到班级通知列表信息
	 * @param result
	 */
	public void getClassNoticeList(Object result){
		// A null result gives a toast; otherwise the notice list and notifyID go to the notice
		// screen, which can open that notice directly.
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有班级通知可供查看！",
					Toast.LENGTH_LONG).show();
		} else {
			List<Notify> classNotices = (List<Notify>) result;
			Intent intent = new Intent(this, ChengYuClassNoticeActivity.class);
			intent.putExtra("classNoticeList",
					(Serializable) classNotices);
			intent.putExtra("channelId",channelId);
			intent.putExtra("notifyID",notifyID);
			startActivity(intent);
		}
	}
	
	/**
	 * 返回的信息列表
	 */
	public void getMessageList(Object result){
		List<MessageReceiveOrSend> messageList = new ArrayList<MessageReceiveOrSend>();
		messageList = (List<MessageReceiveOrSend>) result;
			// The message screen opens even when the result is null; isNull carries -1 in that
			// case and 1 otherwise.
			Intent intent = new Intent(this, ChengYuMessageActivity.class);
			intent.putExtra("channelId",channelId);
			intent.putExtra("messageID",messageID);
			intent.putExtra("messageType",messageType);
			if(messageList==null){
				intent.putExtra("isNull",-1);
			}else{
				intent.putExtra("isNull",1);
			}
			intent.putExtra("messageList",
					(Serializable) messageList);
			intent.putExtra("role", role);
			startActivity(intent);
	}
	
	/**
	 * 返回的作业列表
	 */
	public void getHomeworkList(Object result){
		List<Homework> homeworkList = new ArrayList<Homework>();
		homeworkList = (List<Homework>) result;
		if(homeworkList == null) {
			Toast.makeText(getApplicationContext(), "没有作业！", Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, ChengYuHomeworkActivity.class);
			intent.putExtra("homeworkList",
					(Serializable) homeworkList);
			intent.putExtra("channelId", channelId);
			intent.putExtra("homeworkID",homeworkID);
			startActivity(intent);
		}
	}
	
	/** 学期列表的返回消息(用于学生评价公示) */
	public void responseTerm(Object result){
		// A null term list is ignored without any toast, unlike the other result methods.
		if(result!=null){
			clearTerms();
			terms = (List<Term>)result;
			Intent intent = new Intent(getApplicationContext(),ChengYuPblicityActivity.class);
			intent.putExtra("terms",(Serializable)terms);
			intent.putExtra("channelId", channelId);
			intent.putExtra("termID", termID);
			intent.putExtra("monthID", monthID);
			startActivity(intent);
		}
	}
	
	public void clearTerms(){
		if(terms.size()>0){
			terms.clear();
		}
	}
	
	/**
	 * 找到可以折叠的listView
	 */
	public void findViewById(){
		// This no-argument overload belongs to this class and calls the inherited
		// findViewById(int). It needs showMain to have built both adapters first.
		lineStuEval = (ExpandableListView)findViewById(R.id.lineStuEval);
		lineStuEval.setHorizontalScrollBarEnabled(false); //去水平滚动条
		/** 加入适配器 */
		if(role == 2){ 
			baseAdapter = adapter;
			lineStuEval.setAdapter(baseAdapter);
		}
		if(role == 3){
			baseAdapter = adapterParent;
			lineStuEval.setAdapter(adapterParent);
		}
	}
	
	/**
	 * Must run after findViewById, because both listeners are attached to lineStuEval and read
	 * baseAdapter to get each clicked item's label.
	 */
	public  void addListener(){
		/** 设置子选项的监听事件 */
		lineStuEval.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			  @Override
              public boolean onChildClick(ExpandableListView parent,View v,int groupPosition,int childPosition,long id) {
                
				  Intent intent = null;
				  // Children are identified by the string form of getChild compared against fixed
				  // labels. Secondary-school types open the secondary evaluation screens, and
				  // every other school type opens the primary ones.
				  if("学生自评,学生自评        自勉自励".equals(""+baseAdapter.getChild(groupPosition, childPosition))){  //学生自评
						if(("初中".equals(schoolType)||"中学".equals(schoolType)) ){
							intent = new Intent(ChengYuMainActivity.this, ChengYuStudentEvalSelfActivity.class);
							startActivity(intent);
						}else{
							intent = new Intent(ChengYuMainActivity.this, ChengYuLittleStudentEvalSelfActivity.class);
							startActivity(intent);
						}
				  }else if("学生互评,学生互评        互助交流".equals(""+baseAdapter.getChild(groupPosition, childPosition))){  //学生互评
						if(("初中".equals(schoolType)||"中学".equals(schoolType))){
							 intent = new Intent(ChengYuMainActivity.this, ChengYuStudentEvalByActivity.class);
							 startActivity(intent);
						 }else{
							 intent = new Intent(ChengYuMainActivity.this, ChengYuTeacherEvalPupilActivity.class);
							 startActivity(intent);
						 }
				  }else if("评价卡,品德表现    家校沟通".equals(""+baseAdapter.getChild(groupPosition, childPosition))){  //评价卡
					    intent = new Intent(ChengYuMainActivity.this,ChengYuCardMainActivity.class);
						startActivity(intent);
						// Opening the evaluation card from a child item also finishes this screen.
						finish();
				  }
                // Returning false leaves the click to the list's default handling.
                return false;
              }
		});
		
		
		/** 设置组选项的点击事件 */
		lineStuEval.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Intent intent = null;
				// Groups are also matched by their label text, so a changed label in the adapter
				// silently stops its action here.
				if("留言管理,家校沟通        畅通无阻".equals(""+baseAdapter.getGroup(groupPosition))){
					requestMessageList(role);
				}else if("信息浏览,学校信息        及时查询".equals(""+baseAdapter.getGroup(groupPosition))){
                       intent = new Intent(ChengYuMainActivity.this,ChengYuInformationListActivity.class);
                       startActivity(intent);
				}else if("作业信息,学而时习        温故知新".equals(""+baseAdapter.getGroup(groupPosition))){
					   requestHomeworkList();
				}else if("成绩查询,一键查询        能力展示".equals(""+baseAdapter.getGroup(groupPosition))){
	 				   requestAchieveTerm();
	 			}else if("课堂表现,课堂表现        随时掌握".equals(""+baseAdapter.getGroup(groupPosition))){
					   intent = new Intent(ChengYuMainActivity.this,ClassBetterActivity.class);
					   startActivity(intent);
				}else if("教师评语,教师寄语        师生互动".equals(""+baseAdapter.getGroup(groupPosition))){
					   requestTeacherCommentTerm();
				}else if("课表信息,课表在手       一键查询".equals(""+baseAdapter.getGroup(groupPosition))){
					   intent = new Intent(ChengYuMainActivity.this,ChengYuLessonTableActivity.class);
					   startActivity(intent);
				}else if("评价教师,以评为镜        争创一流".equals(""+baseAdapter.getGroup(groupPosition))){
					   intent = new Intent(ChengYuMainActivity.this,ChengYuTeacherEvalActivity.class);
					   intent.putExtra("checkActivity", "1");
					   startActivity(intent);
				}else if("学生评价公示,评价公示        家校公开".equals(""+baseAdapter.getGroup(groupPosition))){
					   Map<String,Object> map = new HashMap<String, Object>();
					   requestWebservice(map, R.string.webservice_method_name_GetTermSetList,true,"responseTerm");
				}else if("班级通知,班级信息        及时查询".equals(""+baseAdapter.getGroup(groupPosition))){
					   requestClassNoticeList();
				}else if("用户反馈,集思广益        升级产品".equals(""+baseAdapter.getGroup(groupPosition))){
					   String school_guid = getSharedPreferences("school_info",MODE_PRIVATE).getString("school_guid", "");
						Commons c = new Commons();
						intent = new Intent(ChengYuMainActivity.this,ChengYuUserFeedbackActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("userid", c.getUserID(ChengYuMainActivity.this));
						bundle.putString("school_guid",school_guid);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else if("慧教育,子女之优        父母之忧".equals(""+baseAdapter.getGroup(groupPosition))){
				}else if("评价卡,品德表现    家校沟通".equals(""+baseAdapter.getGroup(groupPosition))){
					   // Resetting the counter before a new card request makes the first reply
					   // count as 1 even if an earlier set of replies did not finish.
					   isCount = 0;
					   intentMain2SendCard = new Intent(ChengYuMainActivity.this,ChengYuCardMainActivity.class);
					   requestSendCardInfo();
			    }
				
				// This is a separate test, not part of the else-if chain: for role 3, the student
				// evaluation group starts the card request with the student card screen as its
				// target.
				if(role == 3 && "学生评价,自评三省        互评共进".equals(""+baseAdapter.getGroup(groupPosition))){
					intentMain2SendCard = new Intent(ChengYuMainActivity.this,ChengYuStudentSendCardActivity.class);
					requestSendCardInfo();
			    }
				// Returning false lets the group still expand or collapse as usual after its
				// action runs.
				return false;
			}
		});
	}
	
	@Override
	public void response(Object... parms) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}

	/** 自定义界面的加载 */
	public void showMain(){
		// The adapter's school type comes from "school_schoolType" in school_info, not from the
		// SchoolType value in userInfo that selects the evaluation screens.
		SharedPreferences sp = this.getSharedPreferences("school_info",MODE_PRIVATE);
		school = sp.getString("school_schoolType", "");
		mUtil = new MainLayoutUtil();
		mUtil.setActivity(this);
		mUtil.setContext(this);
		// Both adapters are built from the same school type; findViewById then chooses one of them
		// by role.
		adapter = new ExpendAdapter(school,this);
		adapterParent = new ExpendAdapter(school,this);
		/** 找到可展开的listView,并且切换模块 */
		findViewById();
		addListener();
	}

	@Override
	public void finishing() {
		// Called through the PubCall interface to close this screen.
		finish(); // 销毁自身
	}

	@Override
	public void onStart() {
		super.onStart();
		boolean flag2=flag;
		if(flag2){
			
		}
	}
	
	public void onPause() {
		 super.onPause();
		 // Records that the screen has been paused at least once; onStart copies this into a local
		 // variable.
		 flag=true;
		StatService.onPageEnd(this, "主功能页面");
	};
}
