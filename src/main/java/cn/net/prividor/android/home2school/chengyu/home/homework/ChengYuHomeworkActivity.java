/*
 * Shows a signed-in user's homework as a date-grouped expandable list with a "more" footer. It
 * switches to a detail view when an item is chosen, or straight away when opened from a push with
 * channelId "2". Each request names a tag that matches one of the handlers getHomeworkList,
 * getHomeworkContent, getAllGrade and getAllClassModel. When HomeworkUtil.classModelMap is empty,
 * opening a detail first loads the grades, then sends one class request per grade, and requests
 * the detail after the last class response. btnBackState records which screen is shown, so the
 * back button and back key either return to the main menu or restart this activity on its list.
 */
package cn.net.prividor.android.home2school.chengyu.home.homework;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.ClassModel;
import cn.net.prividor.android.home2school.entity.Grade;
import cn.net.prividor.android.home2school.entity.Homework;
import cn.net.prividor.android.home2school.entity.HomeworkContent;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.homework.HomeworkListAdapter;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.HomeworkUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class ChengYuHomeworkActivity extends BaseActivity implements ShakeListener.OnShakeListener {

	/**
	 * Sent as PageSize with every list request; being static, it is shared by all instances.
	 */
	public static int pageSize = 20; // 页面的大小

	ExpandableListView expandableListView;
	HomeworkListAdapter adapter;

	TextView tvBack;

	// ------------------------------------------------ 作业全局变量 -------------------------------------------------------------
	View viewHomeworkContent = null;

	/**
	 * Holds -1 until a list or a detail is shown, and btnBackFunction does nothing while it is
	 * still -1.
	 */
	int btnBackState = -1; // 1 代表作业列表的后退， 2 代表作业详情的后退
	final int HW_LIST = 1; 		//作业列表
	final int HW_CONTENT = 2; 	//作业详情

	/**
	 * The first page is 1; each click on the footer raises it by one before the next page is
	 * requested.
	 */
	int pageIndex = 1; // 页面索引

	Homework lastHomework = null;
	int showMore = 1; // 显示更多的标志
	String liName = "linearLayout";
	int m = 0;

	String userId = "";

	final String REQUEST_HOMEWORK_LIST = "getHomeworkList";
	final String GET_CONTENT = "getHomeworkContent";
	final String GET_GRADE = "getAllGrade";
	final String GET_CLASS_MODEL = "getAllClassModel";

	Map<String, String> classModelMap = null;
	
	/**
	 * gradeListSize is how many class responses to wait for; responseClassModelCount counts those
	 * that have arrived.
	 */
	int gradeListSize = 0;
	int responseClassModelCount = 0;

	/**
	 * Id of the homework whose detail is pending. It is set on item click or from the push intent,
	 * and read when the grade and class chain ends.
	 */
	String hwID = "";

	List<Grade> gradeList = null;
	/**
	 * Every page received so far; showList appends to it and rebuilds the list view from all of
	 * it.
	 */
	List<Homework> homeworkList = new ArrayList<Homework>();

	/* 布局控件 */
	TextView btnMore;// 点击显示更多的按钮

	/**
	 * "2" marks a launch from a push notification, which goes straight to the detail.
	 */
	String channelId = "";

	// ------------------------------ shake事件 START ------------------------------------

	ShakeListener mShakeListener = null; // 摇一摇监听
	Shake shake;
	/**
	 * True while paused, which keeps the delayed shake task from restarting the listener.
	 */
	Boolean flag = false;

	// ------------------------------ shake事件 E N D ------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_list);
		//application单一activity的处理
		MyApplication.getInstance().addActivity(this);
		Alert.floor = "F3-";
		
		shake = new Shake(this);
		// 声明监听和设置监听
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		SharedPreferences userinfo = super.getSharedPreferences("loginStatus", MODE_PRIVATE);
		this.userId = userinfo.getString("AdminID", "");

		SharedPreferences prefes = super.getSharedPreferences("pushExtra", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefes.edit();
		// The stored homework push marker is reset to "00" whenever this screen opens.
		String pushNotice = prefes.getString("pushHomework", "00");
		if (pushNotice != null) {
			editor.putString("pushHomework", "00");
		}
		editor.commit();
		
		// 作业详情页面
		viewHomeworkContent = getLayoutInflater().inflate(R.layout.black_activity_homework_content, null);
		
		// 绑定返回按钮事件
		tvBack = (TextView) findViewById(R.id.tv_left);
		tvBack.setText("掌上校园");
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回首页
				Intent intent=new Intent(ChengYuHomeworkActivity.this, MainMenuActivity.class);
				startActivity(intent);
				finish();
			}
		});
		//隐藏掉右上角的按钮
		((TextView)findViewById(R.id.tv_right)).setVisibility(View.GONE);
		//标题
		((TextView)findViewById(R.id.tv_title)).setText("作业列表");

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// The clicked child's id is kept in hwID because the detail may only be requested
				// after the grade and class responses arrive.
				String homeworkID = adapter.getChild(groupPosition, childPosition).getWorkId();
				hwID = homeworkID;
				startProgress();
				// An empty HomeworkUtil.classModelMap means class data isn't loaded yet, so the
				// grade and class chain runs first.
				if (HomeworkUtil.classModelMap.size() == 0) {
					requestGrade();
				} else {
					requestHomeworkContent(homeworkID);
				}
				return false;
			}
		});

		// 点击显示更多
		btnMore = (TextView) getLayoutInflater().inflate(R.layout.black_load, null);
		btnMore.setText("点击查看更多");
		btnMore.setOnClickListener(btnListener);
		// 添加到页脚
		expandableListView.addFooterView(btnMore);
		
		// Must be set before getHomeworkContent calls showViewHomeworkContent, which uses this
		// activity.
		ChengYuHomeworkContentSCV.activity = this;
		
		// This local list, taken from the launching intent, is separate from the homeworkList
		// field; showList appends it to that field.
		List<Homework> homeworkList = (List<Homework>)getIntent().getSerializableExtra("homeworkList");
		channelId = getIntent().getStringExtra("channelId");
		
		//从推送进入时直接显示该作业的详情
		if("2".equals(channelId)){
			// On a push launch, grades are always fetched first, and the detail request follows
			// from getAllGrade or getAllClassModel.
			hwID = this.getIntent().getStringExtra("homeworkID");
			this.requestGrade();
		}else{
			btnBackState = HW_LIST;
			if(homeworkList == null){//网络请求
				requestHomeworkList();
			}else{//使用传入的列表
				showList(homeworkList);
			}
		}
	}
	
	public void setListenerHomeworkList(){
		btnMore.setOnClickListener(btnListener);
	}
	
	public void setListenerHomeworkContent(){
		ChengYuHomeworkContentSCV.btnBack.setOnClickListener(btnListener);
	}

	/**
	 * 请求作业列表
	 * 
	 */
	public void requestHomeworkList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", userId);	
		map.put("courseID", "");
		map.put("pageIndex", pageIndex);
		map.put("PageSize", pageSize);
		map.put("userID", userId);
		map.put("h_homework_list", ChengYuCheckUpgrade.productID("h_homework_list"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType ", Commons.getUser_role(this));
		// Uses the auto-progress variant, unlike the detail, grade and class requests, which rely
		// on the startProgress and endProgress calls made in this class.
		requestWebservice(map, R.string.webservice_method_name_GetHomeworkListStu, true, REQUEST_HOMEWORK_LIST);
	}

	/**
	 * 请求作业详情
	 * 
	 * @param homeworkID
	 */
	public void requestHomeworkContent(String homeworkID) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("HomeworkID", homeworkID);		//作业ID
		map.put("h_homework_info", ChengYuCheckUpgrade.productID("h_homework_info"));
		map.put("t_homework_info", ChengYuCheckUpgrade.productID("h_homework_info"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		map.put("userID", Commons.getUser_ID(this));
		// No automatic progress here: the caller has already called startProgress, and
		// getHomeworkContent calls endProgress.
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetHomeworkModel, true, GET_CONTENT);
	}

	/**
	 * 获取所有年级信息
	 */
	public void requestGrade() {
		Map<String, Object> map = new HashMap<String, Object>();
		Commons.schoolParagraph(this.getApplicationContext(),map);
		// Commons.schoolParagraph fills the map with school parameters; the GET_GRADE tag sends
		// the result to getAllGrade.
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetGradeList, true, GET_GRADE);
	}

	/**
	 * 根据年级ID 获取班级信息
	 * 
	 * @param gradeID
	 */
	public void requestClassModel(String gradeID) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("gradeID", gradeID);
		Commons.schoolParagraph(this.getApplicationContext(),map);
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetClassData, true, GET_CLASS_MODEL);
	}

	@Override
	public void response(Object... values) {
	}

	/**
	 * 获取作业列表
	 */
	public void getHomeworkList(Object value) {
		// A null page means there are no more items; the footer stays disabled until a later
		// non-null page enables it again.
		if (value == null) {
			btnMore.setText("没有更多作业");
			btnMore.setEnabled(false);
		} else {
			btnMore.setEnabled(true);
			List<Homework> list = new ArrayList<Homework>();
			list = (List<Homework>)value;
			showList(list);
		}
	}

	/**
	 * 获取作业详细内容
	 */
	public void getHomeworkContent(Object value) {
		HomeworkContent hwContent = new HomeworkContent();
		hwContent = (HomeworkContent)value;
		
		// Order matters below: showViewHomeworkContent binds the static text views and back button
		// that showHomeworkContent and setListenerHomeworkContent then use.
		endProgress();
		
		//作业列表切换到作业内容明细页面
		ChengYuHomeworkContentSCV.showViewHomeworkContent(viewHomeworkContent);
		btnBackState = HW_CONTENT;
		HomeworkUtil.showHomeworkContent(hwContent, ChengYuHomeworkContentSCV.tvHomeworkTitle, ChengYuHomeworkContentSCV.tvHomeworkInfo, ChengYuHomeworkContentSCV.tvContent, this);
		this.setListenerHomeworkContent();
	}

	/**
	 * 按发送日期分组显示作业列表
	 * 
	 * @param newHomeworkList
	 */
	public void showList(List<Homework> newHomeworkList) {
		if(homeworkList == null){
			homeworkList = new ArrayList<Homework>();
		}
		
		btnBackState = HW_LIST;

		List<String> groupData = new ArrayList<String>();
		List<List<Homework>> childData = new ArrayList<List<Homework>>();
		
		if (newHomeworkList != null && newHomeworkList.size() > 0) { 
			// New items are appended to all earlier pages, and the whole list is regrouped.
			homeworkList.addAll(newHomeworkList);
			
			// Groups items by the text before the first space in sendTime. Each item whose day is
			// not yet a group starts one, together with every later item of that day, so groups
			// follow first appearance: days A, B, A give group A (items 1 and 3) and group B (item
			// 2).
			for (int i = 0; i < homeworkList.size(); i++) {
				String time1 = homeworkList.get(i).getSendTime();
				time1 = time1.substring(0, time1.indexOf(" "));
				if (!groupData.contains(time1)) {
					groupData.add(time1);
					List<Homework> list = new ArrayList<Homework>();
					for (int j = i; j < homeworkList.size(); j++) {
						String time2 = homeworkList.get(j).getSendTime();
						time2 = time2.substring(0, time2.indexOf(" "));
						if (time1.equals(time2)) {
							list.add(homeworkList.get(j));
						}
					}
					childData.add(list);
				}
			}
		}
		// A new adapter is built on each call, and every group is expanded once it is set.
		adapter = new HomeworkListAdapter(this, groupData, childData);
		expandableListView.setAdapter(adapter);
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
		
		// When earlier pages exist, the list moves to the position equal to the count of earlier
		// items; for example, 20 old plus 20 new items selects 20.
		if(homeworkList.size()>newHomeworkList.size()){
			expandableListView.setSelection(homeworkList.size() - newHomeworkList.size());
		}
	}

	/**
	 * 获取所有的年级信息
	 */
	public void getAllGrade(Object value) {
		gradeList = new ArrayList<Grade>();
		gradeList = (List<Grade>)value;

		if (gradeList == null) {
			Toast.makeText(getApplicationContext(), "抱歉,获取数据失败", Toast.LENGTH_SHORT).show();
			endProgress();
		} else {
			HomeworkUtil.gradeList = gradeList;
			// No grades means no class requests and no class responses, so the detail is requested
			// here instead.
			if (gradeList.size() == 0) {
				requestHomeworkContent(hwID);
			}

			for (int i = 0; i < gradeList.size(); i++) {
				// One class request is sent per grade, and the expected response count is the
				// grade count. An empty grade list requests the detail directly above.
				gradeListSize = gradeList.size();
				requestClassModel(gradeList.get(i).getGradeId().toString());
			}
		}
	}

	public void getAllClassModel(Object value) {
		List<ClassModel> classModelList = new ArrayList<ClassModel>();
		classModelList = (List<ClassModel>)value;

		classModelMap = new HashMap<String, String>();

		// A failed class response still counts toward gradeListSize, so the detail is requested
		// even if some class lists fail.
		if (classModelList == null) {
			Toast.makeText(getApplicationContext(), "抱歉,获取数据失败", Toast.LENGTH_SHORT).show();
			responseClassModelCount++;
			if (responseClassModelCount == gradeListSize) {
				requestHomeworkContent(hwID);
			}
		} else {
			// The n-th response is stored under the n-th grade, which assumes responses arrive in
			// request order. A failed response is counted too.
			responseClassModelCount++;
			HomeworkUtil.getFinishClassModel(classModelList, gradeList.get(responseClassModelCount - 1).getGradeId());

			if (responseClassModelCount == gradeListSize) {
				requestHomeworkContent(hwID);
			}
		}
	}

	/**
	 * 点击查看作业详情的监听
	 */
	View.OnClickListener llayoutOnClikcListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startProgress();
			if (HomeworkUtil.classModelMap.size() == 0) {
				requestGrade();
			} else {
				requestHomeworkContent(hwID);
			}
		}
	};

	/**
	 * 获取更多作业列表和后退按钮的监听
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves both the footer and the detail's back button, and tells them
			// apart by identity.
			if (v != null && v == btnMore) {
				btnMore.setText("点击查看更多作业");
				// The page index is raised before the request; getHomeworkList then appends the
				// new page through showList.
				pageIndex++;
				requestHomeworkList();
			}
			if(v != null && v == ChengYuHomeworkContentSCV.btnBack){
				//后退事件
				btnBackFunction();
			}
		}
	};

	/**
	 * 后退按钮事件
	 */
	public void btnBackFunction(){
		// If the state is still -1, no case matches and nothing happens.
		switch (btnBackState) {
		case HW_LIST://作业列表的后退
			Intent intent = new Intent(ChengYuHomeworkActivity.this, MainMenuActivity.class);
			startActivity(intent);
			finish();
			break;
		case HW_CONTENT://作业详情后退
			if("2".equals(channelId)){
				channelId = "";
			}
			btnBackState = HW_LIST;
			// Restarts this activity with no extras, so the new instance fetches page 1 of the
			// list from the network instead of replaying the push.
			startActivity(new Intent(ChengYuHomeworkActivity.this, ChengYuHomeworkActivity.class));
			finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs the same logic as the back button; both branches return false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			btnBackFunction();
			return false;
		}
		return false;
	}

	/**
	 * 摇一摇
	 */
	@Override
	public void onShake() {
		// Runs only when shake.judgeSDCard() is true and Alert.shakeFlag is -1; setting the flag
		// to 0 blocks repeat shakes while it is not -1.
		if ((shake.judgeSDCard()) && (Alert.shakeFlag == -1)) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato(); // 开始 震动
			// After 2000 ms the vibration stops and the listener restarts unless the activity was
			// paused; getHttp runs in either branch of the version check.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					shake.mVibrator.cancel();
					if (!flag) {
						mShakeListener.start();
					}
					
					if(shake.versionNames() && shake.versionName()){
						shake.getHttp();
					}else{
						shake.getHttp();	//网络请求
					}
				}
			}, 2000);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// flag is true between a pause and the next resume, so onResume restarts the listener only
		// when returning after a pause.
		if(flag){
			mShakeListener.start();
			flag = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		// This stop pairs with the restart in onResume.
		mShakeListener.stop();
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}
}
