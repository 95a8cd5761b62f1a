/*
 * Shows a student's homework as an expandable list grouped by send date, loads more pages on
 * demand, and switches the same window to a detail view when an entry is opened. Each request
 * carries a tag that equals the name of its result handler below: getHomeworkList,
 * getHomeworkContent, getAllGrade or getAllClassModel. Opening a homework needs the static class
 * model map in HomeworkUtil. If that map is empty, grades are fetched first, then one class model
 * request is sent per grade, and only the last reply asks for the content of hwID. btnBackState
 * records which view is showing, so the back button and the back key know where to go.
 */
package cn.net.prividor.android.home2school.home.homework;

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

public class HomeworkActivity extends BaseActivity implements ShakeListener.OnShakeListener{

	/**
	 * Number of items asked for per page. Together with pageIndex, which starts at 1, it selects
	 * which slice the server returns.
	 */
	public static int pageSize = 20;
	ExpandableListView expandableListView;
	HomeworkListAdapter adapter;
	TextView tvBack;
	View viewHomeworkContent = null;
	/**
	 * Holds HW_LIST or HW_CONTENT once a view is shown. While it is still -1, btnBackFunction does
	 * nothing.
	 */
	int btnBackState = -1;
	final int HW_LIST = 1;
	final int HW_CONTENT = 2;
	int pageIndex = 1;
	Homework lastHomework = null;
	int showMore =  1;
	String liName = "linearLayout";
	int m = 0;
	String userId = "";
	
	final String REQUEST_HOMEWORK_LIST = "getHomeworkList";
	final String GET_CONTENT = "getHomeworkContent";
	final String GET_GRADE = "getAllGrade";
	final String GET_CLASS_MODEL = "getAllClassModel";
	Map<String, String> classModelMap = null;
	
	/**
	 * Number of class model replies to wait for. It equals the size of the grade list last
	 * received.
	 */
	int gradeListSize = 0;
	int responseClassModelCount = 0;
	
	/**
	 * Id of the homework being opened. It is kept in a field because the content request is sent
	 * later, at the end of the grade and class model chain, not by the click itself.
	 */
	String hwID = "";
	List<Grade> gradeList = null;
	
    /**
     * Every homework loaded so far, across all pages. showList creates it on first use and appends
     * each new page to it, so groups are rebuilt from the full history each time.
     */
    List<Homework> homeworkList = null;
    String channelId = "";
    ShakeListener mShakeListener = null;
    Shake shake;
	/**
	 * True while the activity is paused. It stops the delayed shake task from restarting the
	 * listener after onPause.
	 */
	Boolean flag = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homework_list);
		MyApplication.getInstance().addActivity(this);
		// Must come before showViewHomeworkContent and setListenerHomeworkContent, which read
		// HomeworkContentSCV's static fields.
		Alert.floor = "F3-";
		shake = new Shake(this);
	    mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(this);
        
        // Falls back to an empty string when no login is stored. That empty value is then sent as
        // UserID and userID.
        userId =  super.getSharedPreferences("loginStatus", 0).getString("AdminID", "");
        
        SharedPreferences extras = super.getSharedPreferences("pushExtra", 0);
		SharedPreferences.Editor editor = extras.edit();
		// Writes "00" back to clear any pending homework push marker once this screen opens.
		String pushNotice = extras.getString("pushHomework", "00");
		if(pushNotice!=null){
			editor.putString("pushHomework", "00");
		}
		editor.commit();
		
		// The detail layout is inflated once here and reused each time getHomeworkContent swaps
		// the window to it.
		viewHomeworkContent = this.getLayoutInflater().inflate(R.layout.black_activity_homework_content, null);
		
		tvBack = (TextView)findViewById(R.id.tv_left);
		tvBack.setText("掌上校园");
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HomeworkActivity.this,
						MainMenuActivity.class);
				startActivity(intent);
				HomeworkActivity.this.finish();
			}
		});
		
		TextView tvRight = (TextView)findViewById(R.id.tv_right);
		tvRight.setVisibility(View.GONE);
		
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("作业列表");
		
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				Homework child = adapter.getChild(groupPosition, childPosition);
				String homeworkID = child.getWorkId();
				hwID = homeworkID;
				// The progress started here is ended in getHomeworkContent, or in getAllGrade when
				// grades fail to load.
				startProgress();
				if(HomeworkUtil.classModelMap.size()==0){
					requestGrade();
				}else{
					requestHomeworkContent(homeworkID);
				}
				return false;
			}
		});
		
		// Footer row that asks for the next page. btnListener recognises it by identity, and
		// getHomeworkList disables it when a request returns nothing.
		btnMore = (TextView) getLayoutInflater().inflate(R.layout.black_load, null);
		btnMore.setText("点击查看更多");
		btnMore.setOnClickListener(btnListener);
		expandableListView.addFooterView(btnMore);

		// Must come before showViewHomeworkContent and setListenerHomeworkContent, which read
		// HomeworkContentSCV's static fields.
		HomeworkContentSCV.activity = this;
		@SuppressWarnings("unchecked")
		List<Homework> homeworkList = (List<Homework>)getIntent().getSerializableExtra("homeworkList");
		channelId = getIntent().getStringExtra("channelId");
		// Channel "2" opens straight to one homework's details using the homeworkID extra. It
		// fetches grades and the content in the same step, and never shows the list.
		if("2".equals(channelId)){
			hwID = getIntent().getStringExtra("homeworkID");
			requestGrade();
			requestHomeworkContent(hwID);
		}else{
			btnBackState = HW_LIST;
			if(homeworkList==null){
				requestHomeworkList();
			}else{
				showList(homeworkList);
			}
		}
		
	}
	
	View.OnClickListener llayoutOnClikcListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startProgress();
			if(HomeworkUtil.classModelMap.size()==0){
				requestGrade();
			}else{
				requestHomeworkContent(hwID);
			}
		}
	};
	TextView btnMore = null;
	
	public void setListenerHomeworkContent() {
		// Called after showViewHomeworkContent has looked up btnBack. The detail back button then
		// goes through btnListener and btnBackFunction.
		HomeworkContentSCV.btnBack.setOnClickListener(btnListener);
	}
	
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves two views, the "more" footer and the detail back button. They
			// are told apart by reference.
			if(v!=null){
				if(v==btnMore){
					btnMore.setText("点击查看更多作业");
					// The page number is raised before the request, so the first click asks for
					// page 2.
					pageIndex = pageIndex+1;
					requestHomeworkList();
				}
			}
			if(v!=null){
				if(v==HomeworkContentSCV.btnBack){
					btnBackFunction();
				}
			}
		}
	};
	
	/**
	 * Sends the same user id under both "UserID" and "userID". requestWebservice is used here, not
	 * the NoAutoProgress variant that the other requests use.
	 */
	public void requestHomeworkList(){
		Map<String, Object> map = new HashMap<String, Object>() ;
		map.put("UserID", userId) ;
		map.put("courseID", "") ;
		map.put("pageIndex", pageIndex) ;
		map.put("PageSize", pageSize) ;
		map.put("userID", userId);
		map.put("h_homework_list", ChengYuCheckUpgrade.productID("h_homework_list"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType ", Commons.getUser_role(this));
		requestWebservice(map, R.string.webservice_method_name_GetHomeworkListStu, true, REQUEST_HOMEWORK_LIST);
	}
	
	public void requestHomeworkContent(String homeworkID){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("HomeworkID",homeworkID);
		map.put("h_homework_info", ChengYuCheckUpgrade.productID("h_homework_info"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("t_homework_info", "");
		map.put("userType", Commons.getUser_role(this));
		map.put("userID", Commons.getUser_ID(this));
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetHomeworkModel, true, GET_CONTENT);	
	}
	
	public void requestGrade() {
		Map<String,Object> map = new HashMap<String,Object>();
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetGradeList, true, GET_GRADE);	
	}
	
	public void requestClassModel(String gradeID) {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("gradeID", gradeID);
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetClassData, true, GET_CLASS_MODEL);	
	}

	/**
	 * A null result means no further page. The footer is disabled so it cannot send more requests.
	 */
	public void getHomeworkList(Object result){
		if(result==null){
			btnMore.setText("没有更多作业");
			btnMore.setEnabled(false);
		}else{
			btnMore.setEnabled(true);
			List<Homework> homeworkList = new ArrayList<Homework>();
			// The new ArrayList is replaced right away by the cast result. showList appends this
			// page to the accumulated list.
			homeworkList = (List<Homework>)result;
			showList(homeworkList);
		}
	}
	
	/**
	 * Order matters here. showViewHomeworkContent must look up the detail TextViews before
	 * HomeworkUtil fills them and before btnBack gets its listener.
	 */
	public void getHomeworkContent(Object result){
		HomeworkContent hwContent = new HomeworkContent();
		hwContent = (HomeworkContent)result;
		this.endProgress();
		HomeworkContentSCV.showViewHomeworkContent(viewHomeworkContent);
		btnBackState = HW_CONTENT;
		HomeworkUtil.showHomeworkContent(hwContent, HomeworkContentSCV.tvHomeworkTitle, HomeworkContentSCV.tvHomeworkInfo, HomeworkContentSCV.tvContent, this);
		setListenerHomeworkContent();
	}
	
	/**
	 * Stores the grades in HomeworkUtil so that later openings can reuse them. On null, it shows a
	 * toast and stops the progress, and sends no content request.
	 */
	public void getAllGrade(Object result) {
		gradeList = new ArrayList<Grade>();
		gradeList = (List<Grade>)result;
		if(gradeList == null){
			Toast.makeText(getApplicationContext(), "XxXxXxXxXxXx", Toast.LENGTH_SHORT).show();
			endProgress();
		}else {
			HomeworkUtil.gradeList = gradeList;
			if(gradeList.size() == 0) {
				requestHomeworkContent(hwID);
			}
			// One class model request per grade; gradeListSize is how many replies
			// getAllClassModel waits for. An empty list requests the content directly above.
			for(int i=0;i<gradeList.size();i++) {
				gradeListSize = gradeList.size();
				requestClassModel(gradeList.get(i).getGradeId().toString());
			}
			
		}
	}
	
	/**
	 * Each reply, null or not, raises the counter. When the counter reaches gradeListSize, the
	 * content request for hwID goes out. For example, with 3 grades, the third reply triggers it.
	 */
	public void getAllClassModel(Object result) {
		List<ClassModel> classModelList = new ArrayList<ClassModel>();
		classModelList = (List<ClassModel>)result;
		classModelMap = new HashMap<String, String>();
		if(classModelList == null) {
			Toast.makeText(getApplicationContext(), "XxXxXxXxXxXx", Toast.LENGTH_SHORT).show();
			responseClassModelCount++;
			if(responseClassModelCount == gradeListSize) {
				requestHomeworkContent(hwID);
			}
		}else {
			// The nth reply is paired with the nth grade, so replies must come back in the order
			// they were sent. A null reply is counted too.
			responseClassModelCount++;
			HomeworkUtil.getFinishClassModel(classModelList, gradeList.get(responseClassModelCount-1).getGradeId());
			if(responseClassModelCount == gradeListSize) {
				requestHomeworkContent(hwID);
			}
		}
	}

	/**
	 * Builds one group per distinct date, taken as the text before the first space of
	 * getSendTime(). Every send time must therefore contain a space. Groups appear in the order
	 * their dates first occur. For example, send times "A 08:00", "A 09:00", "B 10:00" give groups
	 * [A, B] and children [[first, second], [third]].
	 */
	public void showList(List<Homework> mHomeworkList){
		if(homeworkList==null)
			homeworkList = new ArrayList<Homework>();
		
		btnBackState = HW_LIST;
		
		List<String> groupData = new ArrayList<String>();
		List<List<Homework>> childData = new ArrayList<List<Homework>>();
		
		if(mHomeworkList!=null && mHomeworkList.size()>0){
			homeworkList.addAll(mHomeworkList);
			for(int i=0;i<homeworkList.size();i++){
				String time1 = homeworkList.get(i).getSendTime();
				time1 = time1.substring(0,time1.indexOf(" "));
				if(!groupData.contains(time1)){
					groupData.add(time1);
					List<Homework> child = new ArrayList<Homework>();
					// Starting at i is enough, because the first item with a given date opens its
					// group. No earlier item can share that date.
					for(int j=i;j<homeworkList.size();j++){
						String time2 = homeworkList.get(j).getSendTime();
						time2 = time2.substring(0,time2.indexOf(" "));
						if(time1.equals(time2)){
							child.add(homeworkList.get(j));
						}
					}
					childData.add(child);
				}
			}
		}
		
		// A new adapter is set on every call, and all groups are expanded again. The
		// ExpandableListView shows every homework expanded, with no collapsed state kept.
		adapter = new HomeworkListAdapter(HomeworkActivity.this, groupData, childData);
		expandableListView.setAdapter(adapter);
			
		for(int i=0; i<adapter.getGroupCount(); i++){
			expandableListView.expandGroup(i);
		}
		
		// Scrolls toward the newly added page. With 20 items held before and 20 new ones, it
		// selects flat position 20. Flat positions also count group header rows.
		if(homeworkList.size()>mHomeworkList.size())
			expandableListView.setSelection(homeworkList.size()-mHomeworkList.size());
		
	}
	
	/**
	 * 设置返回按钮触发事件
	 */
	public void btnBackFunction() {
		// From the list, back goes to the main menu; from details, it reopens
		// HomeworkActivity and closes this screen.
		switch (btnBackState) {
			case HW_LIST:
				Intent intent = new Intent(HomeworkActivity.this,
						MainMenuActivity.class);
				startActivity(intent);
				HomeworkActivity.this.finish();
				break;
			case HW_CONTENT:
				// Clears channel "2" so that this instance no longer counts as opened from a
				// single homework. The reopened activity gets no extras and loads the list.
				if("2".equals(this.channelId)){
					this.channelId = "";
				}
				btnBackState = HW_LIST;
				startActivity(new Intent(HomeworkActivity.this,HomeworkActivity.class));
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:// 返回
					btnBackFunction();
				break;
		}
		return false;
	}
	
	@Override
	public void refresh() {}
	
	@Override
	public void back() {}
	
	@Override
	public void response(Object... args) {}

	@Override
	public void onShake() {
		// Runs only when judgeSDCard() passes and Alert.shakeFlag is -1. Setting the flag to 0
		// makes later shakes do nothing until something resets it.
		if(shake.judgeSDCard() && Alert.shakeFlag == -1){
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();
			// After 2000 ms, the vibration is stopped and the listener is restarted unless the
			// activity has paused meanwhile. Then shake.getHttp() is called.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					shake.mVibrator.cancel();
					if(!flag){
						mShakeListener.start();
					}
					if(shake.versionNames() && shake.versionName()){
						shake.getHttp();
					}else{
						shake.getHttp();
					}
				}
			}, 2000);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 加速
		if(flag){
			mShakeListener.start();
			flag = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		// 停止加速
		mShakeListener.stop();
	}
}
