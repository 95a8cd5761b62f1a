/*
 * This activity lets a teacher load the current pupil evaluation for a grade and class, show each
 * student's element scores in a list, open a dialog per row and submit the scores. onCreate reads
 * stored user, grade and class IDs and calls requestGetEvalAllInfo. That method fires several
 * webservice calls: most name responseAllInfo as their callback, which stores the evaluation name,
 * ID, state, students and elements. The history call names responseElementScore, which merges
 * these into esList and shows the list. The save button flattens esList into delimited strings,
 * and response handles the returned status.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.ElementScore;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.EvalName;
import cn.net.prividor.android.home2school.entity.PupilEvalElement;
import cn.net.prividor.android.home2school.entity.PupilEvalStudent;
import cn.net.prividor.android.home2school.entity.PupilStuAndElement;
import cn.net.prividor.android.home2school.entity.StudentElement;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.EvalPupilUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.TeacherEvalPupilUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

/** 
 * 学生互评Activity
 */ 
public class TeacherEvalPupilActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	
	Commons commons = new Commons();
	/**
	 * Built with this activity; fills the spinners, list and row dialogs, and maps spinner
	 * positions back to grade and class IDs.
	 */
	TeacherEvalPupilUtil evalPupilUtil = new TeacherEvalPupilUtil(TeacherEvalPupilActivity.this);
	Spinner spGrade;
	/**
	 * Hidden at start and shown only after responseClass has filled it with a grade's classes.
	 */
	Spinner spClass = null;
	/** 评价名称和状态*/ 
	TextView tvName;
	TextView tvState = null;
	/** 包含列表标头的父控件*/ 
	View llayoutList = null;
	/** 评价列表*/
	ListView lvList = null;
	/** 提交按钮*/ 
	Button btnSave = null;
	/** 用户ID、年级ID、班级ID*/  
	String userId = "",gradeId,classId = "";
	/** 评价状态*/ 
	String evalState = "";
	/** 从服务端获取的学生列表、元素列表*/ 
	List<PupilEvalStudent> studentList = null;
	List<PupilEvalElement> elementList = null;
	List<StudentElement> seList = null;
	/** 评价名称*/ 
	String evalName;
	/** 响应次数*/ 
	int responseCount, responseTotalCount = 0;
	/**
	 * Counted on null replies in responseAllInfo; all three counters are reset to 0 in
	 * responseElementScore.
	 */
	int responseNullCount;
	List<PupilStuAndElement> list = null;
	/** 列表尾视图*/ 
	View viewFooterView = null;
	/** 评价ID*/ 
	String evalID = "";
	/**
	 * Checks the SD card, vibrates and runs the version request for onShake.
	 */
	Shake shake;
	ShakeListener mShakeListener = null;
	final String TAG = "HHTAG";
	/**
	 * True between onPause and onResume, so the delayed shake runnable does not restart the
	 * listener while the screen is paused.
	 */
	Boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_teacher_eval_pupil);
		MyApplication.getInstance().addActivity(this);
		Alert.floor = "F8-";
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		spGrade = (Spinner) findViewById(R.id.sp_terms);
		spClass = (Spinner) findViewById(R.id.sp_terms2);
		tvName = (TextView) findViewById(R.id.tv_evalname);
		tvState = (TextView) findViewById(R.id.tv_evalstate);
		llayoutList = findViewById(R.id.lineTitle);
		lvList = (ListView) findViewById(R.id.teacher_eval_pupil_list);
		btnSave = (Button) findViewById(R.id.btn_save);
		viewFooterView = getLayoutInflater().inflate(R.layout.black_list_bottom, null);
		//对合并到main的顶栏定制
	    commons.activity = this;
        commons.mergeTopToMain("学生互评");
		
		// Starting values only; choosing a grade or class in the spinners later overwrites gradeId
		// and classId.
		userId = Commons.getUserID(getApplicationContext());
		gradeId = Commons.getGradeID(getApplicationContext());
		classId = Commons.getClassID(getApplicationContext());
		//不显示班级spinner
		spClass.setVisibility(View.GONE);
		//隐藏列表
		llayoutList.setVisibility(View.GONE);
		//设置监听器
		spGrade.setOnItemSelectedListener(spOnItemSelectListener);
		// Both spinners share one listener, which tells them apart by comparing parent.
		spClass.setOnItemSelectedListener(spOnItemSelectListener);
        lvList.setOnItemClickListener(lvOnItemClickListener);
		btnSave.setOnClickListener(btnSaveListener);
		// Loads with the stored grade and class right away, without waiting for a spinner choice.
		requestGetEvalAllInfo();
	}
	
	/** 请求网络数据 */
	/** 年级*/ 
	public void requestGradeList(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("userId", userId);
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebservice(map, R.string.webservice_method_name_GetWorkGradeList, true,"responseGrade");
	}
	/** 班级*/ 
	public void requestClassList(){
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("userID", userId);
		map.put("gradeID", gradeId);
		Commons.schoolParagraph(getApplicationContext(), map);
		// The reply goes to responseClass, which fills and shows spClass.
		requestWebservice(map, R.string.webservice_method_name_GetEvaClassList, true,"responseClass");
	}
	/** 获取当前评价、学生信息和元素信息接口*/ 
	public void requestGetEvalAllInfo(){
		//开启进度条
		startProgress();
		//获取当前评价接口
		Map<String,Object> map1 = new HashMap<String,Object>(); 
		// map1 is reused and only grows, so each later call also sends every key put before it.
		// For example, GetLittleTeaItem receives gradeID, userID, classID and gradeId. The
		// progress bar started above is closed only by endProgress in responseAllInfo's error
		// branches or in responseElementScore.
		Commons.schoolParagraph(getApplicationContext(), map1);
		map1.put("gradeID", gradeId);
		map1.put("userID", userId);
	    map1.put("h_seval_each", ChengYuCheckUpgrade.productID("h_seval_each"));
	    map1.put("versionID", Pull.product().getVERSIONID());
	    map1.put("userType", Commons.getUser_role(this));
		//不自动关闭加载条
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetEvalName, true,"responseAllInfo");
		//获取师生评价接口
		map1.put("classID",classId);
		// classID is added here, so TeaEvalStuStatus and every call after it carry the class.
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_TeaEvalStuStatus, true,"responseAllInfo");
		//获取评价学生接口
		map1.put("gradeId", gradeId);
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetLittleHTMLStudent, true,"responseAllInfo");
		//获取评价项接口
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetLittleTeaItem, true,"responseAllInfo");
		Log.w("运行","111111");
		//获取历史评价
		map1.put("UserID", userId);
		map1.put("GradeId", gradeId);
		map1.put("ClassID", classId);
		Commons.schoolParagraph(getApplicationContext(), map1);
		Log.e("UserID",userId);
		Log.e("GradeId",gradeId);
		Log.e("ClassID",classId);
		Log.w("运行","222222");
		
		// This is the only call routed to responseElementScore. It builds the list from whatever
		// studentList and elementList hold when its reply arrives.
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetLittleHistorySave, true,"responseElementScore");
		Log.w("运行","333333");
	}
	
	
	/** 响应数据处理方法*/ 
	/** 年级 */
	public void responseGrade(Object result){
	}
	/** 班级*/
	public void responseClass(Object result){
		//填充班级Spinner
		evalPupilUtil.showClassSpinner(result,spClass);
		//显示Spinner
		spClass.setVisibility(View.VISIBLE);
	}
	/** 获取当前评价接口、学生信息和元素信息接口*/ 
	@SuppressWarnings({"rawtypes", "unchecked"})
	public void responseAllInfo(Object result){
		//响应次数+1
		responseTotalCount++;
		// A null, "-2" or "-3" reply closes the progress bar, shows a toast and returns before the
		// type checks; only null also bumps responseNullCount. Other replies are told apart by
		// runtime type: CheckEval, EvalName, or a List whose first item is a student or an
		// element.
		if (result == null) {
			//空指针异常
			responseNullCount ++;
			endProgress();
			Commons.showToastLong(getApplicationContext(), "当前时间没有评价！");
			return;
		}else if("-2".equals(result)){
			//不是互评人员
			endProgress();
			Commons.showToastLong(getApplicationContext(), "您不是互评人员！");
			return;
		}else if("-3".equals(result)){
			endProgress();
			Commons.showToastLong(getApplicationContext(), "当前时间没有评价！");
			return;
		}
		/** 接收师生互评状态接口数据*/ 
		if(result instanceof CheckEval){
			CheckEval e = (CheckEval)result;
			// Check 0 carries the evaluation name and check 1 the state, which tvState shows as
			// "(state)".
			if(e.getCheck() == 0){
				responseCount++;
				evalName = e.getData();
			}
			if(e.getCheck() == 1){
				responseCount++;
				evalState = e.getData();
				tvState.setText("("+evalState+")");
			}
		}
		/** 接收评价名称和评价ID*/ 
		if(result instanceof EvalName){
			EvalName e = (EvalName)result;
			// Kept for the EvalID key of the save request.
			evalID = e.getEvalId();
			android.util.Log.e("evalID:", evalID+"***********");
			//接收评价名称
			evalName = e.getEvalName();
			//获取的评价为空时
			if("".equals(evalName)){
				endProgress();
				Commons.showToastLong(getApplicationContext(), "当前时间无评价！");
				return ;
			}
		}
		/** 接收学生和元素信息*/ 
		if(result instanceof List){
			List resultList = (List)result;
			// An empty list matches neither branch and is ignored, so studentList and elementList
			// keep their earlier values, which are null at start.
			if(!resultList.isEmpty() && resultList.get(0) instanceof PupilEvalStudent){
				//接收学生信息(id、name)
				responseCount++;
				studentList = (List<PupilEvalStudent>)result;
			}
			if(!resultList.isEmpty() && resultList.get(0) instanceof PupilEvalElement){
				//接收评价元素(id、name)
				responseCount++;
				elementList = (List<PupilEvalElement>)result;
			}
		}
	}
	/** 历史评价*/ 
	@SuppressWarnings("unchecked")
	public void responseElementScore(Object result){
		// Builds the rows from the student, element and history lists. Only a non-null result
		// shows the list; otherwise the list stays hidden. The progress bar is closed and the
		// counters are zeroed either way.
		seList = (List<StudentElement>)result;
		EvalPupilUtil epu = new EvalPupilUtil();
		// esList is also what the save button and item clicks read, so both depend on this method
		// having run.
		esList = epu.getFinalElementList(studentList,elementList,seList);
		if(esList != null){
			//填充基本数据
			tvName.setText(evalName);
			tvState.setText("（"+evalState+"）");
			evalPupilUtil.showListView(lvList, viewFooterView, esList);
			//显示列表
			llayoutList.setVisibility(View.VISIBLE);
		}
		//响应次数置0
		endProgress();
		// Reset so the next requestGetEvalAllInfo round starts counting from zero.
		responseCount = 0;
		responseNullCount = 0;
		responseTotalCount = 0;
	}
	/** 显示返回的提示信息*/ 
	public void getElementBiLiMessage(Object result){
		// Reply to the GetElementBiLiMessage request sent for a -2 save status; a null reply shows
		// nothing.
		if(result != null){
			Entity e = (Entity) result;
		Commons.showToastLong(getApplicationContext(), e.getData()+"");
		}
	}
	
	@Override
	public void response(Object... args) {
		// Handles the Stuts status returned for the save request. Status 1 re-requests
		// TeaEvalStuStatus, whose CheckEval reply updates tvState through responseAllInfo. Status
		// -2 asks the server for a message to show. Any other value does nothing.
		Stuts stuts = (Stuts)args[0];
		if(stuts.getStuts() == 1){
			Toast.makeText(getApplicationContext(), "保存评价成功！", Toast.LENGTH_SHORT).show();
			//重新获取师生评价信息
			Map<String,Object> map1 = new HashMap<String,Object>(); 
			Commons.schoolParagraph(getApplicationContext(), map1);
			map1.put("userID",userId);
			map1.put("classID",classId);
			//gradeID是String
			map1.put("gradeID",gradeId);
			Log.e("gradeID:",gradeId+"************");
			requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_TeaEvalStuStatus, true,"responseAllInfo");
		}else if(stuts.getStuts() == -1){
			Toast.makeText(getApplicationContext(), "保存评价失败！", Toast.LENGTH_SHORT).show();
		}else if(stuts.getStuts() == -2){
			//请求提示信息
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("gradeID", gradeId);
			Commons.schoolParagraph(getApplicationContext(), map);
			requestWebservice(map, R.string.webservice_method_name_GetElementBiLiMessage, true,"getElementBiLiMessage");
			Log.i("结束","请求结束");
		}
	}
	
	@Override
	public void refresh() {
	}
	
	@Override
	public void back() {
	}
	
	/** 其他方法*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back opens MainMenuActivity and finishes this one; false is returned for every key, Back
    	// included.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,MainMenuActivity.class);
			startActivity(intent);
			this.finish();
		}
		return false;
	}
	
	@Override
	public void onShake() {
		// A shakeFlag of -1 lets a shake through, and setting it to 0 blocks later ones. The
		// listener stays stopped for the 2000 ms vibration and is started again afterwards unless
		// the screen has paused, in which case onResume starts it. Both
		// outcomes of the version check call getHttp.
		if(shake.judgeSDCard() && Alert.shakeFlag == -1){
			// 此时表示可以开始摇一摇并且是第一次点击后进入，
			// 第一次点击后进入摇一摇后不可再点击(此处即不可再摇一摇)
			Alert.shakeFlag = 0;
			// 开始摇一摇后 停止继续摇一摇
			mShakeListener.stop();
			shake.startVibrato();// 开始震动

			// The Handler is created on the UI thread, so the runnable also runs there once the
			// 2000 ms vibration has passed.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 停止震动
					shake.mVibrator.cancel();
					if(!flag){
						mShakeListener.start();
					}
					// 对比软件版本
					if (shake.versionNames() && shake.versionName()) {
						shake.getHttp();
					} else {
						shake.getHttp();
					}
				}
			}, 2000);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// flag is set in onPause and cleared here, so the listener is restarted only when
		// returning after a pause.
		if(flag){
			mShakeListener.start();
			flag = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Set before the listener stops, so a shake runnable still pending does not start it
		// again.
		flag = true;
		mShakeListener.stop();
	}
	
	/** 保存按钮事件监听器*/
	List<ElementScore> esList = null;
	View.OnClickListener btnSaveListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try{
				//userID、EvalID、Stu(抽象是StudentID)、Item(抽象是ItemID)、Score、
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("userID", userId);
				map.put("EvalID", evalID);
				map.put("ClassID", classId);
				//获取学生ID、元素ID拼接字符串
				String stu="", item="", score ="";
				// Example: students s1 and s2, each with elements e1 and e2 scored 5,4 and 3,2,
				// give Stu "s1,s2", Item "e1,e2" and Score "5,4|3,2". Item keeps only the text
				// before the first "|", which is the first student's elements. Score rows must
				// therefore follow that student's element order.
				for (ElementScore es : esList) {
					//添加逗号
					stu +=es.getStudentId()+",";
					String singleItem ="";
					String singleScore = "";
					for (int i = 0; i < es.getElementId().size(); i++) {
						singleItem += (es.getElementId().get(i)+",");
						singleScore += (es.getElementScore().get(i)+",");
					}
					//去掉逗号并用“|”隔开
					item += singleItem.substring(0, singleItem.length()-1)+"|";
					// A null or empty esList, or a student with no elements, makes the loop or
					// substring(0, -1) throw. The catch below then shows the cannot-save toast
					// instead of sending.
					score += singleScore.substring(0, singleScore.length()-1)+"|";
				}
				//去掉末尾的逗号，元素ID只取第一个学生的
				map.put("Stu", stu.substring(0, stu.length()-1));
				map.put("Item", item.substring(0, item.indexOf("|")));
				map.put("Score", score.substring(0, score.length()-1));
				map.put("GradeId", gradeId);
		        map.put("h_seval_each_save", ChengYuCheckUpgrade.productID("h_seval_each_save"));
		        map.put("t_seval_each_save", null);
		        map.put("versionID", Pull.product().getVERSIONID());
		        map.put("userType", Commons.getUser_role(TeacherEvalPupilActivity.this));
				Commons.schoolParagraph(getApplicationContext(), map);
				Log.e("userID", userId);
				Log.e("EvalID", evalID);
				Log.e("ClassID", classId);
				Log.e("Stu", stu.substring(0, stu.length()-1));
				Log.e("Item", item.substring(0, item.indexOf("|")));
				Log.e("Score", score.substring(0, score.length()-1));
				Log.e("gradeId", gradeId +"**********");
				
				// No callback name is passed, and the returned status is handled by response.
				requestWebservice(map, R.string.webservice_method_name_GetSaveLittleTeaEval, true);
			}catch(Exception e){
				e.printStackTrace();
				Commons.showToastLong(getApplicationContext(), "不可保存评价！");
			}
		}
	};
	/** 评价列表点击事件*/ 
	AdapterView.OnItemClickListener lvOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//当尾元素被点击时不执行
			if(position == esList.size()){
				return;
			}
			//显示dialog
			Dialog dialog = evalPupilUtil.showDialog(esList, elementList, position);
			dialog.show();
		}
	};
	/** Spinner事件监听 */
	AdapterView.OnItemSelectedListener spOnItemSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			//隐藏列表
			llayoutList.setVisibility(View.GONE);
			// Position 0 in both spinners is a placeholder entry, and real items map to index
			// position-1. For example, grade position 3 reads getGradeId(2). Choosing a grade
			// fetches its classes, and choosing a class reloads everything through
			// requestGetEvalAllInfo.
			if(parent!=null&& parent == spGrade){
				if(position == 0){
					return;
				}
				gradeId = evalPupilUtil.getGradeId(position-1);
				requestClassList();
			}
			if(parent!=null&& parent == spClass){
				// Picking a class while the grade spinner is still on its placeholder only shows a
				// toast.
				if(spGrade.getSelectedItemPosition() == 0){
					Commons.showToastLong(getApplicationContext(), "请选择年级");
				}else if(position == 0){
					return;
				}else{
					classId= evalPupilUtil.getClassModelId(position-1);
					//发送请求获取学生数据
					requestGetEvalAllInfo();
				}
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
}
