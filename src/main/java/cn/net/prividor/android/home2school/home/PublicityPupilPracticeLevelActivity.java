/*
 * Shows a student's practice level for a chosen term, and from it opens either a course breakdown
 * or a weekly breakdown. Picking a term stores termName and termId, and requestAestheticsLevel
 * fetches the level text. responseDeReport shows that text, then fills and reveals spActiveType.
 * Picking type 1 or 2 there sends requestScoreIn or requestWeek. Their replies start
 * PublicityDFActivity or PublicityKFActivity and reset the type spinner. Because termId and
 * termName are shared state, the type requests always use the last term picked.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.entity.XXGetDFType;
import cn.net.prividor.android.home2school.parser.WeekNo;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PublicityPuPilPracticeUtils;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/***
 * 学生实践等级公示
 * 
 */
public class PublicityPupilPracticeLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	Commons c = new Commons();
	PublicityPuPilPracticeUtils ppputil=null;
	
	Spinner spTerm = null;  				// 学期
	Spinner spActiveType = null; 			//综合活动 选择 类型
	Spinner spWeek = null; 					// 周次
	Spinner spScoreIn = null; 				// 课程
	Spinner spScoreOut = null; 				// 活动
	TextView tvInfo = null; 				// 实践等级信息

	List<Term> termsList = null;
	List<XXGetDFType> scoreInList = new ArrayList<XXGetDFType>();
	List<XXGetDFType> scoreOutList = null;
	/**
	 * termId and termName stay empty until a term other than position 0 is picked; every request
	 * below sends the current termId.
	 */
	String termId = "";
	String termName = "";
	String userID = "";
	List<WeekNo> weekList = null;
	/**
	 * Holds the last picked type position: 1 means the course list and 2 means the week list.
	 * Position 0 leaves it unchanged.
	 */
	int activeType = 0;
	private List<String> activeTypeList = new ArrayList<String>();// 综合活动下拉框内容
	Shake shake;
	/**
	 * spinnerFlag and spinnerFlags start false, so the selection a Spinner reports when its
	 * listener is first attached does not change the background. Each turns true after that first
	 * call.
	 */
	private boolean spinnerFlag;
	private boolean spinnerFlags;
	ShakeListener mShakeListener = null;
	/**
	 * True from onPause until the next onResume; the delayed shake task reads it to decide whether
	 * to restart listening.
	 */
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_pupil_aesthetics_level);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(PublicityPupilPracticeLevelActivity.this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		ppputil=new PublicityPuPilPracticeUtils();
		ppputil.setActivity(this);
		// The signed-in id comes from the loginStatus preferences; with no stored AdminID it is
		// the empty string and is sent that way.
		userID = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).getString("AdminID", "");

		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spActiveType = (Spinner) findViewById(R.id.sp_terms2);
		// The type spinner and the level text stay hidden until a level reply arrives, since a
		// type request needs a chosen term.
		spActiveType.setVisibility(View.GONE);
		tvInfo = (TextView) findViewById(R.id.text_view1);
		tvInfo.setVisibility(View.GONE);

		c.setActivity(this);
		c.mergeTop("实践操作等级", "学生评价公示");
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		c.fillDataForSpTerm(termsList, spTerm);

		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spActiveType.setOnItemSelectedListener(activeTypeOnItemSelectListener); // 为spActiveType注册监听事件
	}
	
	/*获取周次*/
	public void requestWeek() {
		Map<String, Object> map = new HashMap<String, Object>();
		// schoolParagraph is handed the map first, so a termID put after it replaces any termID it
		// may have set.
		c.schoolParagraph(getApplicationContext(), map);
		map.put("termID", termId);
		
		// The string matches the name of responseWeek below, the method that takes this reply.
		requestWebservice(map, R.string.webservice_method_name_GetWeekListBy, true, "responseWeek");
	}
	
	/*获取中期公示（实践操作等级）*/
	public void requestAestheticsLevel() {
		Map<String, Object> map = new HashMap<String, Object>();
		c.schoolParagraph(getApplicationContext(), map);
		map.put("userID", userID);
		map.put("termID", termId);
		
		requestWebservice(map, R.string.webservice_method_name_XXGetDegree51, true, "responseDeReport");
	}
		
	/* 获取课程或活动 树结构title */
	public void requestScoreIn() {
		Map<String, Object> map = new HashMap<String, Object>();
		c.schoolParagraph(getApplicationContext(), map);
		map.put("userID", userID);
		map.put("termID", termId);
		
		requestWebservice(map, R.string.webservice_method_name_XXGetDFType, true, "responseScoreIn");
	}
	
	/**活动类型监听器**/
	AdapterView.OnItemSelectedListener activeTypeOnItemSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
			if (spinnerFlags) {
				// 每次选中时修改状态
				spActiveType.setBackgroundResource(R.drawable.select_bg_3);
			}
			spinnerFlags = true;
			// Position 0 is ignored, which is what makes the setSelection(0) calls in the reply
			// handlers send nothing. Example: position 2 sets activeType to 2 and calls
			// requestWeek, while a position above 2 stores activeType but sends no request.
			if (0 != position) {
				activeType = position;
				if(activeType == 1 ){
					requestScoreIn();
				}else if(activeType == 2){
					requestWeek();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	/**学期监听器**/
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long arg3) {
			tvInfo.setVisibility(View.GONE); // 实践等级信息显示框
			if (spinnerFlag) {
				// On every selection after the first, the type spinner is shown before the new
				// level reply arrives.
				spActiveType.setVisibility(View.VISIBLE);
				// 下拉框选中时修改背景
				spTerm.setBackgroundResource(R.drawable.select_bg_1);
			}
			spinnerFlag = true;
			if (0 == position) {
				tvInfo.setVisibility(View.GONE); // 综合等级信息显示框
			} else {
				/* 记录所选学期的名称和编号 */
				termName = termsList.get(position - 1).getTermName().toString();
				termId = termsList.get(position - 1).getTermId().toString();
				requestAestheticsLevel();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	
	/*执行中期公示（实践操作等级）回调函数*/
	public void responseDeReport(Object  result){
		if(result == null){
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		}else {
			Entity e = (Entity) result;
			// Field names in the reply text are replaced by Chinese labels; for example
			// "LevelName:A Score:90" becomes "等级:A 得分:90".
			String data1 = e.getData().replace("LevelName", "等级").replace("Score", "得分");
			tvInfo.setText(" " + data1);
			tvInfo.setVisibility(View.VISIBLE); // 综合等级信息显示框
			
			// The type spinner is filled again from activeTypeList on each successful level reply.
			ppputil.fillDataForSpAdapterActiveType(activeTypeList, spActiveType);
			spActiveType.setVisibility(View.VISIBLE);// 类型显示框
		}
	}
	
	/* 执行课程回调函数 */
	public void responseScoreIn(Object result) {
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		} else {
			scoreInList = (List<XXGetDFType>) result;
			Intent intent = new Intent(this, PublicityDFActivity.class);
			intent.putExtra("scoreIns", (Serializable) scoreInList);
			intent.putExtra("term", termName);
			intent.putExtra("termID", termId);
			startActivity(intent);
			// Resetting to position 0 lets the same type be picked again and send a new request,
			// because a Spinner does not report a re-selection of its current item.
			spActiveType.setSelection(0);
		}
	}
	
	/* 执行周次回调函数 */
	public void responseWeek(Object result) {
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		} else {
			weekList = (List<WeekNo>) result;
			Intent intent = new Intent(this, PublicityKFActivity.class);
			intent.putExtra("weekList", (Serializable) weekList);
			// Unlike the course screen, here the term key carries the id and termName carries the
			// name.
			intent.putExtra("term", termId);
			intent.putExtra("termName", termName);
			startActivity(intent);
			spActiveType.setSelection(0);
		}
	}

	@Override
	public void response(Object... arg0) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	@Override
	public void onShake() {
		// A shake acts only when judgeSDCard is true and Alert.shakeFlag is -1. Setting the flag
		// to 0 blocks further shakes until it is -1 again.
		if (shake.judgeSDCard()) {
			if (Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato();
				// The listener stays stopped during the 2000 ms vibration, so shaking in that time
				// is not picked up. Afterwards the vibration is cancelled and listening resumes,
				// unless the screen is paused by then.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shake.mVibrator.cancel();
						if (!flag) {
							mShakeListener.start();
						}
						if (shake.versionNames() && shake.versionName()) {
							shake.getHttp();
						} else {
							shake.getHttp();
						}
					}
				}, 2000);

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// flag is set only in onPause, so the listener is restarted here only on a return after a
		// pause, not on the first resume.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the pause, so that onResume restarts the listener and the pending shake task does
		// not.
		flag = true;
		mShakeListener.stop();
	}
}
