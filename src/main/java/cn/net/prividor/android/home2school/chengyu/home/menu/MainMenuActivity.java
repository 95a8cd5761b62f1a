/*
 * Serves as the home screen after login. onCreate stores the login flag and role, reads the school
 * type, and then does one of two things: it builds a grid of feature tiles, or, when the launching
 * intent carries a push channelId, it routes straight to the matching screen through initJPush.
 * Tile clicks and push channels share the request* methods. Each passes a tag string to
 * requestWebservice, and that tag is the same as the name of a get* or responseTerm method here;
 * that method turns the returned list into an Intent and usually finishes this activity. The
 * isArea flag, true when the school-type value is "10", picks the ChengYu variant of each
 * destination. A jump extra of 3 starts a payment check on a background thread, whose replies come
 * back through the handler field.
 */
package cn.net.prividor.android.home2school.chengyu.home.menu;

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
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuAchieveActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuInformationListActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLessonTableActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLittleStudentEvalSelfActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLoginActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuMessageActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuPblicityActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuStudentEvalByActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuStudentEvalSelfActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuTeacherCommentActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuTeacherEvalActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuTeacherEvalPupilActivity;
import cn.net.prividor.android.home2school.chengyu.home.baidu.BaiDuEventStatistics;
import cn.net.prividor.android.home2school.chengyu.home.card.main.ChengYuCardMainActivity;
import cn.net.prividor.android.home2school.chengyu.home.evalstudent.EvalStuListActivity;
import cn.net.prividor.android.home2school.chengyu.home.homework.ChengYuHomeworkActivity;
import cn.net.prividor.android.home2school.chengyu.home.notice.ChengYuClassNoticeActivity;
import cn.net.prividor.android.home2school.entity.ExamAchieve;
import cn.net.prividor.android.home2school.entity.Homework;
import cn.net.prividor.android.home2school.entity.MessageReceiveOrSend;
import cn.net.prividor.android.home2school.entity.Notify;
import cn.net.prividor.android.home2school.entity.PaymentModel;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.AchieveActivity;
import cn.net.prividor.android.home2school.home.InformationListActivity;
import cn.net.prividor.android.home2school.home.LessonTableActivity;
import cn.net.prividor.android.home2school.home.LittleStudentEvalSelfActivity;
import cn.net.prividor.android.home2school.home.LoginActivity;
import cn.net.prividor.android.home2school.home.MessageActivity;
import cn.net.prividor.android.home2school.home.PblicityActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.StudentEvalByActivity;
import cn.net.prividor.android.home2school.home.StudentEvalSelfActivity;
import cn.net.prividor.android.home2school.home.TeacherCommentActivity;
import cn.net.prividor.android.home2school.home.TeacherEvalActivity;
import cn.net.prividor.android.home2school.home.TeacherEvalPupilActivity;
import cn.net.prividor.android.home2school.home.card.main.CardMainActivity;
import cn.net.prividor.android.home2school.home.classbetter.main.ClassBetterActivity;
import cn.net.prividor.android.home2school.home.homework.HomeworkActivity;
import cn.net.prividor.android.home2school.home.notice.ClassNoticeActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.RecommendListActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.SingleRecommendNewsActivity;
import cn.net.prividor.android.home2school.utils.AlarmRemind;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.CallBackActivity;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.ExpendAdapter;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MainLayoutUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.StudentSendCardUtil;
import cn.net.prividor.android.home2school.xxy.commons.UserSettingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 主界面入口
 */

public class MainMenuActivity extends BaseActivity {
	
	/**
	 * Preference file holding AdminID, role and the isLogin flag written in onCreate;
	 * requestMessageList reads role from it again.
	 */
	private static final String FILENAME = "loginStatus"; 
	
	/**
	 * Read in onCreate under the key shakestate into Alert.shakeFlag, giving -1 when nothing was
	 * ever stored.
	 */
	private static final String SHAKEFILENAME = "shake"; //振动开关存放
	
	/**
	 * Static, so it outlives this activity instance; onCreate creates and starts it only while it
	 * is still null, which means once per process.
	 */
	private static BaiDuEventStatistics baidu;  //百度统计
	
	/**
	 * Reassigned to a new MainHandler on every onCreate, so the static field points at the handler
	 * of the most recently created instance.
	 */
	public static Handler mainhandler; //用于关闭进度框
	/**
	 * Reset to 1 in every onCreate.
	 */
	public static int modNum=1;
	
	public static boolean isIntent=true;
	
	/**
	 * Assigned only on the menu path; when a push channelId is present no layout is set and this
	 * stays null.
	 */
	private GridView gridview;
	private PaymentModel payment;
	
	/**
	 * Filled from AdminID in onCreate, with "" when absent; it is the key for the payment check
	 * and the userID in the request maps.
	 */
	String userId ="";
	
	Intent intentMain2SendCard = null; 
	
	int noLogin;
	
	private String responseData; //服务器返回信息
	
	/**
	 * Static; onCreate reads it from preferences and then sets it to 1, and the tile handler
	 * compares it with -1 before opening the non-area self-evaluation.
	 */
	private static int isPay;  //是否缴费 
	
	private Api api;
	
	/**
	 * Counts the replies tagged REQUEST_SEND_CARD. requestSendCardInfo fires three calls,
	 * getSendCardInfo adds one per reply, and it resets to 0 after the third, so the next card
	 * visit counts 1, 2, 3 again.
	 */
	int isCount =0;//评价卡请求返回次数
	
	private static final String INFO = "userInfo";   //用户信息存放
	
	int pageIndex =1;
	/**
	 * Page sizes are taken from the list screens, so the first page requested here uses the same
	 * sizes those screens use.
	 */
	int pageSize = ClassNoticeActivity.pageSize; // 班级通知每页默认记录数
	int pageSizeML = MessageActivity.pageSize; //留言每页默认记录数
	int pageSizeHW = HomeworkActivity.pageSize; //作业每页默认记录数

	/**
	 * Stays -1 only until onCreate reads role from preferences, where a missing entry gives 0.
	 */
	int role=-1 ; //角色
	
	/**
	 * Shared by getAchieveTerm, responseTerm and getAchieveList; getAchieveList forwards whatever
	 * list was stored here last.
	 */
	List<Term> terms = new ArrayList<Term>();  //成绩学期表
	
	/**
	 * Non-empty only when the launching intent carries it. Its presence decides between building
	 * the menu and running initJPush, and it is forwarded to every destination screen.
	 */
	String channelId = ""; //极光推送栏目ID
	
	private String schoolType="";   //学校类型（初中、高中、小学）
	
	/**
	 * True only when Commons.getSchoolType4Area returns "10".
	 */
	private boolean isArea;  //是否是区域模块发布
	
	/**
	 * Receives each evaluation-card reply, together with the running count, and fills the card
	 * screen intent.
	 */
	StudentSendCardUtil sscu = new StudentSendCardUtil();           //评价卡数据处理
	
	/**
	 * Left empty, as are refresh and back below.
	 */
	@Override
	public void response(Object... result) {
		
	}
	
	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(MainMenuActivity.this); //将Activity加入应用管理中
		// A fresh handler per creation keeps the static mainhandler bound to the live instance.
		mainhandler = new MainHandler();
		 
		 modNum=1;
		 
		// 当前楼层
          Alert.floor = "F1-";  
          
        //振动开关调取
         Alert.shakeFlag= this.getSharedPreferences(SHAKEFILENAME, MODE_PRIVATE).
        			getInt("shakestate", -1);
         //获取当前版本类型：10为区域
		Alert.AREAFLAG = Commons.getSchoolType4Area(MainMenuActivity.this);
		
		 api = new Api(this);  //服务器对象
         // share first points at the login file and is later pointed at the user-info file for
         // SchoolType and isPay.
         SharedPreferences share = super.getSharedPreferences(FILENAME, Context.MODE_PRIVATE); // 获取用户id,
 		userId = share.getString("AdminID", ""); // 用户id
 		role = share.getInt("role", 0); //用户角色
 		
 		//角色记录
 		Alert.role = role;  
 		
		// commit writes isLogin=1 synchronously, before any UI is built.
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("isLogin", 1);  //登陆标志
		edit.commit();
		
		 share = super.getSharedPreferences(INFO,Context.MODE_PRIVATE); // 用户信息
		 schoolType = share.getString("SchoolType", ""); //学校类型
		
		//判断用户是否已经缴费
		 isPay=share.getInt("isPay", 0); 
		 
		 // The stored value read just above is replaced, so isPay is 1 from here on for this
		 // creation.
		 isPay=1;
        
        //获取消息的栏目channel
      channelId = getIntent().getStringExtra("channelId");
      
      //缴费获取跳转标示
     int jumpFlag = getIntent().getIntExtra("jump", -2);
     noLogin =  getIntent().getIntExtra("noLogin", 0);
    
    
  	// The jump extra defaults to -2, so only an explicit 3 starts the payment check, and only when
  	// the home_pay_switch string resource is exactly "true".
  	if (jumpFlag == 3) {
  		Alert.jumpFlags=false;
  		//缴费开关   true----打开    false-----关闭
  		   if ("true".equals(getResources().getString(R.string.home_pay_switch))) {
  			   // init shows the loading dialog and starts getHttp(10); its answer arrives later on
  			   // the handler field.
  			   init();
  		   }
	  		}
  	
  	//判断是否是区域版本
  	isArea ="10".equals(Commons.getSchoolType4Area(this));
          
      
        //是否有推送消息
        if(channelId==null||"".equals(channelId)){
        	
        	// Menu path: taken when channelId is null or empty.
        	setContentView(R.layout.activity_main_menu);
        	
        	gridview = (GridView) findViewById(R.id.gridview);
    		
        	TextView tvLeft = (TextView)findViewById(R.id.tv_left);
    		ImageView ivBack = (ImageView)findViewById(R.id.iv_back);
    		TextView tvRight = (TextView)findViewById(R.id.tv_right);
    		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
    		
    		tvLeft.setText("注销");
    		
    		//注销按钮
    		tvLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logout restarts the login screen with exit=true and FLAG_ACTIVITY_CLEAR_TOP,
					// which removes the activities above an existing login instance in the task,
					// and then finishes this menu.
					Intent it = new Intent(MainMenuActivity.this,ChengYuLoginActivity.class);
					it.putExtra("exit", true);
		        	it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(it);   //重新登陆
					finish();
				}
			});
    		
    		tvRight.setText("设置");
    		tvRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens settings and finishes this menu, so the menu is no longer in the back
					// stack.
					startActivity(new Intent(MainMenuActivity.this, UserSettingActivity.class));
					finish();
				}
			});
    		
    		tvTitle.setText("掌上校园");    

        	// List order is grid order. onItemClick dispatches on the label text, so renaming a
        	// label here means renaming it in the listener as well.
        	List<Menu> list = new ArrayList<Menu>();
        	list.add(new Menu(3, 3, "留言管理", R.drawable.menu_liuyanguanli));
        	list.add(new Menu(3, 3, "作业信息", R.drawable.menu_zuoye));
        	list.add(new Menu(3, 3, "课堂表现", R.drawable.menu_ketangbiaoxain));
        	list.add(new Menu(3, 3, "成绩查询", R.drawable.menu_chengjichaxun));
        	list.add(new Menu(3, 3, "教师评语", R.drawable.menu_pingyu));
        	list.add(new Menu(3, 3, "课表查询", R.drawable.menu_kebiaochaxun));
        	list.add(new Menu(3, 3, "评价公示", R.drawable.menu_xueshengpingjiagongshi));
        	list.add(new Menu(2, 3, "评价教师", R.drawable.menu_pingjiajiaoshi));
        	list.add(new Menu(3, 1, "学生自评", R.drawable.menu_xueshengziping));
        	list.add(new Menu(3, 1, "学生互评", R.drawable.menu_xueshenghuping));
        	list.add(new Menu(3, 3, "评价卡", R.drawable.menu_pingjiaka));
        	list.add(new Menu(3, 3, "班级通知", R.drawable.menu_banjitongzhi));
        	list.add(new Menu(3, 2, "慧教育", R.drawable.menu_huijiaoyu));
        	MenuAdapter adapater = new MenuAdapter(MainMenuActivity.this, list);
        	gridview.setAdapter(adapater);
        	// listener is a field initializer, so it already exists before onCreate runs.
        	gridview.setOnItemClickListener(listener);
        	
        }else{
        	
        	//接受推送消息，分类型跳转
        	initJPush(channelId);
        }
        
        //百度统计实例对象
		if (baidu==null) {
			// Runs only for the first instance in the process, because baidu is static.
			baidu = new BaiDuEventStatistics();
			baidu.startBaiDuTask(MainMenuActivity.this);
		}
        
	}
	
	/**
	 * @Description: 极光推送消息点击默认拦截服务
	 * @param channelId 推送栏目ID
	 * @return void
	 */
	private void initJPush(String channelId) {
		
		 // intent is set only for channels 5, 6, 20 and 21. Channels that start a request leave it
		 // null and rely on their response method; the dialog of channel 7 leaves it null too.
		 Intent intent = null;
		 // The push extras are copied into fields because the response methods run after this
		 // method returns and forward them to the next screen.
		 String message = getIntent().getStringExtra("message");
		 termID = getIntent().getStringExtra("termID");
		 monthID = getIntent().getStringExtra("monthID");
		 channel= getIntent().getStringExtra("channel");
		 aid = getIntent().getStringExtra("aid");
		 mistakeType  = getIntent().getStringExtra("mistakeType");
		 messageID = getIntent().getStringExtra("messageID");
		 messageType = getIntent().getStringExtra("messageType");
		 examID = getIntent().getStringExtra("examID");
		 homeworkID = getIntent().getStringExtra("homeworkID");
		 notifyID = getIntent().getStringExtra("notifyID");
		 
		 // Channels 8, 9 and 11 to 18 all open the evaluation publicity flow through the same term
		 // request.
		 boolean isPublicity =  "8".equals(channelId) || "9".equals(channelId) 
				 			||"11".equals(channelId) ||"12".equals(channelId)
		 	                ||"13".equals(channelId) ||"14".equals(channelId)
		 	                ||"15".equals(channelId) ||"16".equals(channelId)
		 	                ||"17".equals(channelId) ||"18".equals(channelId);
		 
		 // Example: channelId "1" calls requestMessageList with the role read in onCreate, and the
		 // reply then reaches getMessageList, which opens the message screen.
		 if("1".equals(channelId)) { // 留言
			 //跳转到班级消息
			 requestMessageList(role);
			 
		 } else if("2".equals(channelId)) { // 作业信息  
			 requestHomeworkList();
		 } else if("3".equals(channelId)) { //成绩信息
			 requestAchieveTerm();
		 } else if("4".equals(channelId)) {//教师评语
			 requestTeacherCommentTerm();
		 } else if("5".equals(channelId)) {//评价教师
			 
			 if(isArea){
				 intent = new Intent(this, ChengYuTeacherEvalActivity.class);
			 }else {
				 intent = new Intent(this, TeacherEvalActivity.class);
			 }
			 
			 intent.putExtra("message", message);
			 
		 } else if("6".equals(channelId)){//学生自评
			 if(isArea){
				 intent = new Intent(this, ChengYuStudentEvalSelfActivity.class);
			 }else {
				 intent = new Intent(this, StudentEvalSelfActivity.class);
			 }
			 intent.putExtra("message", message);
		 } else if("7".equals(channelId)) {
			 
			 // Both dialog buttons finish this activity. Cancel starts a plain MainMenuActivity
			 // without extras, so that instance finds no channelId and builds the grid.
			 Dialog dialog = new AlertDialog.Builder(MainMenuActivity.this)
				.setTitle("新的自评消息")  //设置弹出框头的标题
				.setMessage(message)  //设置弹出框主要内容
				.setPositiveButton("评价", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						//评价
						Intent intent = new Intent(MainMenuActivity.this,
								EvalStuListActivity.class);
						startActivity(intent);
						finish();
					} 
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						//取消
						Intent intent = new Intent(MainMenuActivity.this,
								MainMenuActivity.class);
						startActivity(intent);
						finish();
					}
				}).create();
			 dialog.show();//显示对话框 
		 } else if(isPublicity){ // 评价公布
		         Map<String, Object> map = new HashMap<String, Object>();
		         requestWebservice(map,R.string.webservice_method_name_GetTermSetList,true,"responseTerm"); 
		 }else if("10".equals(channelId)){ //极光推送跳转慧教育新闻详情
			 // Channel 10 maps school type to graduation: "2" when the text contains 初中 or 中学, "1"
			 // when it contains 小学, otherwise not set. For example, "小学" gives "1".
			 Intent it= new Intent(this,SingleRecommendNewsActivity.class);
		    	Bundle bundle = new Bundle();
		    	if(schoolType.indexOf("初中")>-1 || schoolType.indexOf("中学")>-1){
					bundle.putString("graduation","2");
				}else if(schoolType.indexOf("小学")>-1){
					bundle.putString("graduation","1");
				}
		    	
		    	bundle.putString("collectionflag","1");
		    	
		    	bundle.putString("aid",aid);
		    	bundle.putString("channelId",channelId);
		    	it.putExtras(bundle);
		    	startActivity(it);
		    	// The return skips the callback-based start below, so this activity stays open
		    	// underneath the news detail.
		    	return;
		 }else if("19".equals(channelId)){//班级通知
			 	requestClassNoticeList();
			 }else if("20".equals(channelId)){//课堂表现
				 	intent = new Intent(this, ClassBetterActivity.class);
				    intent.putExtra("mistakeType", mistakeType);
				 }else if("21".equals(channelId)){ //评价卡
					 
					 if(isArea){
						 intent = new Intent(this, ChengYuCardMainActivity.class);
					 }else {
						 intent = new Intent(this, CardMainActivity.class);
					 }
					
					 intent.putExtra("message", message);
				 }

		 // This two-argument startActivity comes from BaseActivity; the callback finishes this
		 // screen when canGoto is invoked.
		 startActivity(intent, new CallBackActivity() {
		 
		 @Override
		 public void canGoto() {
		 MainMenuActivity.this.finish();
		 }
		 });
		 
       }
	
	
	/**
	 * msg.what equals the flag given to getHttp. For 10, a reply containing "true" is checked
	 * first and triggers a second request with flag 100, whose reply is handled by setAdapter. A
	 * reply containing only "false" closes the dialog and shows the arrears message.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				setAdapter();
				break;
			case 10: //验证是否欠费
				// The literal "error" reply is treated as a network failure; it closes the dialog
				// and asks the user to log in again.
				if (!responseData.equals("error")) {
					//通过服务判断强制缴费

					if (responseData.indexOf("true") > -1) {
						getHttp(100);
					} else if (responseData.indexOf("false") > -1) {
						Alert.mProgressDialog.dismiss();
						Alert.showMsg("亲爱的用户,您已欠费,请进行充值.",
								-1,
								3, MainMenuActivity.this,
								true);
					}
				
				} else {
					Alert.mProgressDialog.dismiss();
					Alert.showMsg("网络异常,请重新登录",
							MainMenuActivity.this);
				}
				break;

			}
		}
	};
	
	/**
	 * 缴费验证
	 */
	public void init() {
		// The dialog must be showing before the request, because every handler branch dismisses
		// Alert.mProgressDialog.
		Alert.showDialog(this); //加载Loading框;
		getHttp(10);
	}

	/**
	 * http中get请求封装
	 * 
	 * @param flags
	 *            请求类型，同时作为handler的消息标识
	 */
	public void getHttp(final int flags) {
		// 执行新建一个线程去拿数据
		new Thread() {
			// The network call runs off the main thread. responseData is written here and read in
			// the handler only after the message is sent.
			public void run() {
				if(flags==10){ //账号是否欠费验证
					// Flag 10 sends req=validity; every other flag sends req=Dl. Both use userId
					// as the key.
					responseData = api.getHistoryData("validateStudent_telephone?", // 方法名
							"req=validity", "&key=" + userId);
				}else{
					responseData = api.getHistoryData("validateStudent_telephone?", // 方法名
							"req=Dl", "&key=" + userId);
				}
				// 将数据发送通知handler取数据
				Message msg = handler.obtainMessage(flags);
				handler.sendMessage(msg);

			};
		}.start();
	}

	/**
	 * Parses the req=Dl reply into a PaymentModel. When its remind field is "true", it schedules
	 * an AlarmRemind from the server date and the deadline, then offers a recharge. Any exception
	 * is printed, and the dialog is closed only if Alert.dialog is showing.
	 */
	public void setAdapter() { // 处理查询返回结果
		try {

			Alert.mProgressDialog.dismiss(); // 结束进度框

			// 判断是否缴费
			if (!responseData.equals("error")) {
				payment = JsonUtils.getJsonData(responseData);
				if (payment != null && payment.getRemind().equals("true")) {
					new AlarmRemind(MainMenuActivity.this, payment
							.getServerdate(), payment.getDeadline())
							.subDate();
					Alert.showMsg("亲爱的用户，您的费用将于月底到期，是否充值？",
							1,
							3, this, false);

				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			if (Alert.dialog != null && Alert.dialog.isShowing()) {
				Alert.mProgressDialog.dismiss();
			}

		}
	}

	/**
	 * 监听“回退键”
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back moves the whole task to the background instead of finishing the menu. The method
		// returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// isMainShow is cleared here and in onStop, so it is false whenever the menu is not in the
		// foreground.
		LoginActivity.isMainShow = false;
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		LoginActivity.isMainShow = false;
		
	}
	
	String termID= "";
	String monthID= "";
	String channel= "";
	String aid = "";
	
	String mistakeType = "";
	
	final String TOSAT_CONTENT_ONE = "没有班级通知可供查看！";
	/**
	 * Each tag string equals the name of a method below that takes the reply Object.
	 */
	final String  REQUEST_ACHIEVE_TERM = "getAchieveTerm";
	final String  REQUEST_TEACHER_COMMENT_TERM ="getTeacherCommentTerm";
	final String REQUEST_SEND_CARD = "getSendCardInfo"; //评价卡
	final String REQUEST_CLASS_NOTICE = "getClassNoticeList"; //班级通知
	final String REQUEST_MESSAGE_LIST = "getMessageList";//留言
	final String REQUEST_HOMEWORK_LIST = "getHomeworkList";//作业
	final String REQUEST_ACHIEVE_LIST = "getAchieveList";//成绩
	
	/**
	 * 点击选项调转到不同文件
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		

			// Dispatch is by label text, not by position.
			MenuAdapter adapter = (MenuAdapter) parent.getAdapter();
			Menu menu = adapter.getItem(position);

			Intent intent = null;

			if ("留言管理".equals(menu.getText())) {
				
				requestMessageList(role);
				
			} else if ("成长记录".equals(menu.getText())) {
				// This label only shows a toast.
				Toast.makeText(getApplicationContext(), "成长记录", Toast.LENGTH_LONG).show();
				return;
			} else if ("作业信息".equals(menu.getText())) {
				 
				//跳转到作业
				requestHomeworkList();
				return;
				
			} else if ("课堂表现".equals(menu.getText())) {
				
				//跳转到课堂表现
				intent = new Intent(MainMenuActivity.this, ClassBetterActivity.class);

			} else if ("信息浏览".equals(menu.getText())) {
				
				if(isArea){
					intent = new Intent(MainMenuActivity.this, ChengYuInformationListActivity.class );
				}else {
					intent = new Intent(MainMenuActivity.this, InformationListActivity.class );
				}
				
			} else if ("成绩查询".equals(menu.getText())) {
				 // 跳转到成绩查询
				
				requestAchieveTerm();
				
			} else if ("班级通知".equals(menu.getText())) {
				//跳转到班级通知
				requestClassNoticeList();
			} else if("慧教育".equals(menu.getText())){
				// Same graduation rule as channel 10, but without collectionflag or aid. It starts
				// directly, so the menu stays open.
				Intent it= new Intent(MainMenuActivity.this,RecommendListActivity.class);
		    	Bundle bundle = new Bundle();
		    	if(schoolType.indexOf("初中")>-1 || schoolType.indexOf("中学")>-1){
					bundle.putString("graduation","2");
				}else if(schoolType.indexOf("小学")>-1){
					bundle.putString("graduation","1");
				}
		    	it.putExtras(bundle);
		    	startActivity(it);
		    	return;
			} else if ("教师评语".equals(menu.getText())) {
				//    跳转到教师评语筛选学期界面
					requestTeacherCommentTerm();
					
					return;

			} else if ("课表查询".equals(menu.getText())) {
				
				//跳转到课表查询
			    if(isArea){
				  intent = new Intent(MainMenuActivity.this, ChengYuLessonTableActivity.class);
			    }else {
				 intent = new Intent(MainMenuActivity.this, LessonTableActivity.class);
			    }

			} else if ("评价公示".equals(menu.getText())) {
				//    跳转到评价公示筛选学期界面
				    Map<String, Object> map = new HashMap<String, Object>();
					requestWebservice(map,R.string.webservice_method_name_GetTermSetList,true,"responseTerm");
					return;
			} else if ("评价教师".equals(menu.getText())) {
				 
				 //跳转到评价教师
			    if(isArea){
				 intent = new Intent(MainMenuActivity.this, ChengYuTeacherEvalActivity.class);
			    }else {
				 intent = new Intent(MainMenuActivity.this, TeacherEvalActivity.class);
			    }
			     // checkActivity "1" is set only when opening from a tile; the push path passes
			     // message instead.
			     intent.putExtra("checkActivity", "1");

			} else if ("评价学生".equals(menu.getText())) {
				//跳转到评价学生         评价页面
				   if(isArea){
					   // This is an exact match on "小学"; the 慧教育 branch uses a contains check.
					   if(schoolType.equals("小学")){
							 intent = new Intent(MainMenuActivity.this, ChengYuTeacherEvalPupilActivity.class);  
						   }else {
							 intent = new Intent(MainMenuActivity.this, ChengYuStudentEvalByActivity.class);
						   }
				   }else {
					   if(schoolType.equals("小学")){
							 intent = new Intent(MainMenuActivity.this, TeacherEvalPupilActivity.class);  
						   }else {
							 intent = new Intent(MainMenuActivity.this, StudentEvalByActivity.class);
						   }
				   }

			} else if ("学生自评".equals(menu.getText())) {

				//跳转到学生自评
				if(isArea){
					// On the area build, an exact 初中 or 中学 opens the full self-evaluation, and any
					// other value, including empty, opens the Little variant.
					if("初中".equals(schoolType)||"中学".equals(schoolType)){
					     intent = new Intent(MainMenuActivity.this, ChengYuStudentEvalSelfActivity.class);
			              }else {
				         intent = new Intent(MainMenuActivity.this, ChengYuLittleStudentEvalSelfActivity.class);
			                }
				}else {
					// The payment check applies only to the non-area build.
					if (isPay==-1) {
						Toast.makeText(getApplicationContext(), "您尚未缴费，此功能暂时无法使用！", Toast.LENGTH_LONG).show();
						return;
					}
					if("初中".equals(schoolType)||"中学".equals(schoolType)){
				     intent = new Intent(MainMenuActivity.this, StudentEvalSelfActivity.class);
		              }else {
			         intent = new Intent(MainMenuActivity.this, LittleStudentEvalSelfActivity.class);
		            }
				
				
				}
			} else if ("学生互评".equals(menu.getText())) {

				//跳转到学生互评
				intent = new Intent(MainMenuActivity.this, EvalStuListActivity.class);
			} else if ("评价卡".equals(menu.getText())) {

				//跳转到评价卡
				requestSendCardInfo();
    			return;
			}

			// Only branches that build an intent reach here. The request branches leave it null
			// and continue in their response method.
			if (intent != null) {
				startActivity(intent,
						new CallBackActivity() {
							@Override
							public void canGoto() {
								MainMenuActivity.this.finish();
							}
				});
			}
			
		
		}
		
	};
	
	/**
	 * Both term requests call the same webservice method; only the tag differs, and the tag routes
	 * the reply to getAchieveTerm or getTeacherCommentTerm.
	 */
	public void requestAchieveTerm(){
		Map<String, Object> param = new HashMap<String, Object>();
		requestWebservice(param, R.string.webservice_method_name_GetTermSetList, true, REQUEST_ACHIEVE_TERM);
	}
	
	public void requestTeacherCommentTerm(){
		Map<String, Object> param = new HashMap<String, Object>();
		requestWebservice(param, R.string.webservice_method_name_GetTermSetList, true, REQUEST_TEACHER_COMMENT_TERM);
	}
	
	/**
	 * @Description: 请求评价卡信息
	 */
	public void requestSendCardInfo(){
		
		// Progress is started by hand because all three calls below use the NoAutoProgress
		// variant; getSendCardInfo calls endProgress after each reply.
		startProgress();
		
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userID", userId);
		param.put("usertype", 2);
		
		//单独抽取学段方法
		Commons.schoolParagraph(getApplicationContext(), param);
		
		//学生名称
		requestWebserviceNoAutoProgress(param, R.string.webservice_method_name_GetUserTrueName, true, REQUEST_SEND_CARD);
		
		//评价卡信息
		requestWebserviceNoAutoProgress(param,R.string.webservice_method_name_GetCardInfoBy, true, REQUEST_SEND_CARD);
		
		Map<String, Object> param1 = new HashMap<String, Object>();
		
		//服务器时间
		requestWebserviceNoAutoProgress(param1,R.string.webservice_method_name_GetSystemTime, true, REQUEST_SEND_CARD);
	}
	
	public void requestClassNoticeList(){
		Map<String, Object> param = new HashMap<String, Object>();
		// UserID and userID both carry userId.
		param.put("UserID", userId);
		param.put("pageIndex", pageIndex);
		param.put("PageSize", pageSize);
		param.put("userID", userId);
		
		param.put("h_notify_list", ChengYuCheckUpgrade.productID("h_notify_list"));
		
		param.put("versionID", Pull.product().getVERSIONID());
		param.put("userType", Commons.getUser_role(this));
		
		//单独抽取学段方法
		Commons.schoolParagraph(getApplicationContext(), param);
		
		//班级通知
		requestWebservice(param,
				R.string.webservice_method_name_GetClassNotifyListStu,
				true, REQUEST_CLASS_NOTICE);
		
	}
	
	/**
	 * messageType is set to the caller's argument, which is the role in both call sites, while
	 * usertype below is read from preferences.
	 */
	public void requestMessageList(int messageType){
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID",userId);
		map.put("messageType",messageType);
		map.put("messageStatus",0);
		map.put("pageIndex", 1);
		map.put("PageSize",pageSizeML);
		
		map.put("h_message_list", ChengYuCheckUpgrade.productID("h_message_list"));
		map.put("t_message_list", ChengYuCheckUpgrade.productID("t_message_list"));
		
		map.put("versionID", Pull.product().getVERSIONID());
		
		//单独抽取学段方法
				Commons.schoolParagraph(getApplicationContext(), map);
				
		//角色
		int role = getSharedPreferences(FILENAME, MODE_PRIVATE).getInt( "role", 0); 
		map.put("usertype",role);
		 //留言
		requestWebservice(map,R.string.webservice_method_name_GetMessageReciverData,true,REQUEST_MESSAGE_LIST); 
		
	}
	
	public void requestHomeworkList(){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("UserID", userId);
		param.put("courseID", "");
		param.put("pageIndex", 1);
		param.put("PageSize", pageSizeHW);
		param.put("h_homework_list", ChengYuCheckUpgrade.productID("h_homework_list"));
		param.put("versionID", Pull.product().getVERSIONID());
		param.put("userType", Commons.getUser_role(this));
		requestWebservice(param, R.string.webservice_method_name_GetHomeworkListStu,true, REQUEST_HOMEWORK_LIST);	// 获取作业列表
		Log.e("作业列表请求结束", "<.。.。.。.。.。.。.。>");
		
	}
	
	public void requestAchieveList(){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("termID", termID);
		param.put("userID", userId);
		// Paging values are sent as strings here, while the other requests send numbers.
		param.put("pageIndex", "1");
		param.put("PageSize", "20");
		//成绩列表查询及教学质量成绩查询
		param.put("h_exam_list", ChengYuCheckUpgrade.productID("h_exam_list"));
		param.put("versionID", Pull.product().getVERSIONID());
		param.put("userType", Commons.getUser_role(this));
		
		requestWebservice(param, R.string.webservice_method_name_GetExamAchieve, true, REQUEST_ACHIEVE_LIST);
		
	}
	
	/**
	 * A null list shows a toast and keeps the menu. On a push, the exam list is fetched so that
	 * getAchieveList can find examID; otherwise the achievement screen opens with the terms.
	 */
	public void getAchieveTerm(Object result){
		 terms = (List<Term>)result;
		 if(terms==null) { // 没有学期数据，则提示用户
			 
			 Toast.makeText(getApplicationContext(), "没有成绩信息！", Toast.LENGTH_LONG).show(); 
				 
			} else {
				 
				// Example: push channel 3 runs requestAchieveTerm, then getAchieveTerm, then
				// requestAchieveList, then getAchieveList.
				if(channelId!=null&&!channelId.equals("")){
					requestAchieveList();
					return;
				}
				
				Intent intent	;
				if (isArea) {
				  intent = new Intent(this,
						ChengYuAchieveActivity.class);
				}else{
				  intent = new Intent(this,AchieveActivity.class); //跳转到查询成绩
				} 
				intent.putExtra("achieveTerms", (Serializable) terms);
				intent.putExtra("channelId", channelId);
				intent.putExtra("termID", termID);
				intent.putExtra("examID", examID);
				startActivity(intent);
				//结束当前活动
				finish();
				
			}
		
	}
	
	public void getTeacherCommentTerm(Object result){
		 List<Term> terms = new ArrayList<Term>(); // 教师评语学期集
		 // The empty list built above is replaced at once by the reply.
		 terms = (List<Term>)result;
		 if(terms==null) { // 没有学期数据，则提示用户
			 
			 Toast.makeText(getApplicationContext(), "没有教师评语！", Toast.LENGTH_LONG).show(); 
			 
				} else {
					
					Intent intent	;
					if (isArea) {
					  intent = new Intent(this,
							ChengYuTeacherCommentActivity.class);
					}else{
					  intent = new Intent(this,
								TeacherCommentActivity.class); //跳转到教师评语
					} 
					
					intent.putExtra("CommentTerms", (Serializable) terms);
					intent.putExtra("channelId", channelId);
					intent.putExtra("termID", termID);
					startActivity(intent);
					//结束当前活动
					finish();
					
				}

	}
	
	/**
	 * 进入评价卡主页
	 */
	public void getSendCardInfo(Object result){
		// Every reply builds a fresh intent; sscu decides from the count what to do with it.
		Intent intent; 

		if(isArea){
			intent = new Intent(this,ChengYuCardMainActivity.class);
		}else {
			intent = new Intent(this,CardMainActivity.class);
		}
		
		isCount++;
		//传递当前返回次数
		sscu.getListToSendCardView(isCount, result, intent, MainMenuActivity.this);
		
		endProgress();

		// After the third reply the count returns to 0, ready for the next tap.
		if(isCount ==3){
			isCount=0;
		}
		      
	}
	
	public void getClassNoticeList(Object result){
		
		 // A null reply shows a toast and keeps the menu.
		 if(result==null){
			 
			 Toast.makeText(getApplicationContext(), "没有班级通知可供查看！", Toast.LENGTH_LONG).show();
			 
		 }else {
			 
		    List<Notify> classNotices = (List <Notify>)result;
		    Intent intent;
			if(isArea){
				  intent = new Intent(MainMenuActivity.this, ChengYuClassNoticeActivity.class);
			   }else {
				  intent = new Intent(MainMenuActivity.this, ClassNoticeActivity.class);
			   }
	
			intent.putExtra("classNoticeList",
					(Serializable) classNotices);
	
			intent.putExtra("channelId", channelId);
			intent.putExtra("notifyID", notifyID);
			startActivity(intent);
			//结束当前活动
			finish();
			
		 }
	
	}
	
	/**
	 * Unlike the other handlers, this one opens the screen even when the reply is null, passing
	 * isNull -1 instead of 1.
	 */
	public void getMessageList(Object result){
		List<MessageReceiveOrSend> messageList = new ArrayList<MessageReceiveOrSend>();   //班级留言
		
		messageList = (List<MessageReceiveOrSend>) result; 
		
		//跳转到班级留言
		   Intent intent;
		   if(isArea){
			  intent = new Intent(MainMenuActivity.this, ChengYuMessageActivity.class);
		   }else {
			  intent = new Intent(MainMenuActivity.this, MessageActivity.class);
		   }
		   
		    intent.putExtra("channelId", channelId);
		    intent.putExtra("messageID", messageID);
		    intent.putExtra("messageType", messageType);
			
			//用于判断班级留言是否有信息
			if(messageList==null){
			   intent.putExtra("isNull", -1);   
			 }else{ 
				 intent.putExtra("isNull", 1);
			 }
		     intent.putExtra("messageList", (Serializable)messageList);
			
			
			intent.putExtra("role", role);
			startActivity(intent);
			//结束当前活动
			finish();
	}
	
	/**
	 * A null list or a null examID returns without opening anything. Otherwise it scans for the
	 * first exam whose id equals examID and opens it with that exam's name. For example, examID
	 * "E2" in the list [E1, E2] matches at i=1. When nothing matches, the menu stays.
	 */
	public void getAchieveList(Object result){
		 List<ExamAchieve> examAchList  = (List<ExamAchieve>)result;
		 
		 if(examAchList==null || examID==null){
			 return;
		 }
		 
		 for(int i=0;i<examAchList.size();i++){
			 
			 if(examID.equals(examAchList.get(i).getExamId())){
				 
				  Intent intent	;
					if (isArea) {
					  intent = new Intent(MainMenuActivity.this,
							ChengYuAchieveActivity.class);
					}else{
					  intent = new Intent(MainMenuActivity.this,AchieveActivity.class); //跳转到查询成绩
					} 
					
					intent.putExtra("achieveTerms", (Serializable) terms);
					intent.putExtra("channelId", channelId);
					intent.putExtra("termID", termID);
					intent.putExtra("examID", examID);
					intent.putExtra("examName", examAchList.get(i).getExamName());
					startActivity(intent);
					//结束当前活动
					finish();
				 return;
			 }
		 }
	}
	
	public void getHomeworkList(Object result){
		
		List<Homework> homeworkList = new ArrayList<Homework>();
		
		homeworkList = (List <Homework>)result; //服务器数据
		
		// A null reply shows a toast and keeps the menu.
		if(homeworkList==null){
			 
			 Toast.makeText(getApplicationContext(), "没有作业！", Toast.LENGTH_LONG).show();
			 
		}else {
		    
		    Intent intent;
			if(isArea){
				  intent = new Intent(MainMenuActivity.this, ChengYuHomeworkActivity.class);
			   }else {
				  intent = new Intent(MainMenuActivity.this, HomeworkActivity.class);
			   }
			
		    intent.putExtra("homeworkList",
					(Serializable)homeworkList); //将传过去的list强转
			
		    intent.putExtra("channelId", channelId);
		    intent.putExtra("homeworkID", homeworkID);
		    
			startActivity(intent);
			//结束当前活动
			finish();
			 
		 }
		
	}
	
	public void responseTerm(Object result){
		
		// A null reply is only logged, and no screen opens.
		if(result==null){ //如果结果为空，则数据未返回
        	
        	Log.e("响应了但是结果为空","响应了但是结果为空***********");

		}else{ //成功获取数据，则处理
			
			//清空学期选择
			clearTerms();
			
			terms = (List<Term>)result; //服务器数据
		
		    //判断返回集的学期个数
			Log.e("返回的结果长度",terms.size()+"**************");
			
			   Intent intent;
			   if(isArea){
				   intent = new Intent(getApplicationContext(), ChengYuPblicityActivity.class);
			   }else {
				   intent = new Intent(getApplicationContext(), PblicityActivity.class); 
			   }
			     
		        
			    intent.putExtra("terms", (Serializable) terms);
			    intent.putExtra("channelId", channelId);
			    intent.putExtra("termID", termID);
			    intent.putExtra("monthID", monthID);
			    startActivity(intent);
			    finish();
		}
		
	
	}
	
	
	public void clearTerms(){ //清空学期list
		
		// Only clears when the list is non-empty.
		if(terms.size()>0){
			terms.clear();
		}
		
	}
	
	/**
	 * 找到其对应的ui视图
	 */
	public void findViewById() {
		// Role 2 gets adapter and role 3 gets adapterParent; any other role leaves the list view
		// without an adapter.
		lineStuEval = (ExpandableListView)findViewById(R.id.lineStuEval);
		
		lineStuEval.setHorizontalScrollBarEnabled(false);

		Log.w("role**********=", ""+role+"*******");
			if(role==2){
				baseAdapter=adapter;
				lineStuEval.setAdapter(baseAdapter);
			}
			if(role==3){
				baseAdapter=adapterParent;
				lineStuEval.setAdapter(adapterParent);
			}
	}
	
	/**
	 * Holds whichever adapter findViewById attached.
	 */
	BaseExpandableListAdapter baseAdapter =null;
	ExpendAdapter adapter=null;
	ExpendAdapter adapterParent=null;
	
	MainLayoutUtil mUtil = null; //自定义界面布局工具类
	
	String messageID="";
	String messageType="";
	String examID ="";
	String achTermID ="";
	String homeworkID ="";
	String notifyID ="";
	
	private ExpandableListView lineStuEval;

	Boolean flag = false;

	/**
	 * 收到消息1时关闭进度框
	 */
	@SuppressLint("HandlerLeak")
	public class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only what==1 is handled. Any exception from dismiss, for example when no dialog
			// exists, is printed instead of propagating.
			if (msg.what == 1) {
				try {
					Alert.mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
