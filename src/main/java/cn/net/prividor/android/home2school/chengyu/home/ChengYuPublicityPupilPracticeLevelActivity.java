/*
 * Shows a pupil's practice-operation level for a chosen term and lets the user go from it to a
 * score-activity list or a week list. Picking a term in spTerm stores termId and termName and
 * calls requestAestheticsLevel. Its reply, handled by responseDeReport, fills tvInfo and reveals
 * spActiveType. Choosing item 1 or 2 there sends requestScoreIn or requestWeek, whose replies open
 * ChengYuPublicityDFActivity or ChengYuPublicityKFActivity with the list and term, then reset
 * spActiveType to item 0. Shake detection runs alongside: onPause stops it and sets flag, and
 * onResume restarts it.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.entity.XXGetDFType;
import cn.net.prividor.android.home2school.home.R;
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

/**
 * 实践操作等级
 * 
 */
public class ChengYuPublicityPupilPracticeLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	
	Shake shake;
	
	Commons c = new Commons();
	/**
	 * Each is false until its spinner's first selection callback, so that first callback skips the
	 * background change and later ones apply it.
	 */
	private boolean spinnerFlag;
	private boolean spinnerFlags;

	PublicityPuPilPracticeUtils ppputil = null;
	
	Spinner spTerm = null;
	Spinner spActiveType = null;
	Spinner spWeek = null;
	Spinner spScoreIn = null;
	Spinner spScoreOut = null;
	
	TextView tvInfo = null;
	
	/**
	 * Terms passed in the "terms" intent extra. Spinner position p maps to termsList.get(p - 1)
	 * because position 0 is treated as no term.
	 */
	List<Term> termsList = null;
	List<XXGetDFType> scoreInList = new ArrayList<XXGetDFType>();
	List<XXGetDFType> scoreOutList = null;
	/**
	 * Set together by the term spinner and sent with the requests. The empty string stays until a
	 * term other than position 0 is picked.
	 */
	String termId = "";
	String termName = "";
	String userID = "";
	
	List<WeekNo> weekList = null;
	
	/**
	 * Last non-zero position picked in spActiveType: 1 asks for score activities, 2 for the week
	 * list, and any other value sends nothing.
	 */
	int activeType=0;  //实践操作等级活动类型
	
	private List<String> activeTypeList = new ArrayList<String>();
	
	ShakeListener mShakeListener = null;
	
	/**
	 * True between onPause and the next onResume. The delayed shake task reads it so it does not
	 * restart the listener while the screen is paused.
	 */
	Boolean flag =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_pupil_aesthetics_level);
		MyApplication.getInstance().addActivity(this); 
		
		shake=new Shake(this);
		
		mShakeListener = new ShakeListener(this); 	//摇一摇
		mShakeListener.setOnShakeListener(this);
		
		ppputil = new PublicityPuPilPracticeUtils();
		ppputil.setActivity(this);
		
		userID = super.getSharedPreferences("loginStatus", 0).getString("AdminID", "");
		
		spTerm = (Spinner)findViewById(R.id.sp_terms);
		spActiveType = (Spinner)findViewById(R.id.sp_terms2);
		// The activity type spinner and the info text stay hidden until a level reply arrives for
		// a chosen term.
		spActiveType.setVisibility(View.GONE);
		tvInfo = (TextView)findViewById(R.id.text_view1);
		tvInfo.setVisibility(View.GONE);
		
		c.setActivity(this);
		c.mergeTop("实践操作等级", "学生评价公示");
		
		// Unchecked cast. The same list backs the term spinner and the position - 1 lookups in
		// spOnItemSelectedListener.
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		c.fillDataForSpTerm(termsList, spTerm);
		
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);	//监听学期
		spActiveType.setOnItemSelectedListener(activeTypeOnItemSelectListener);
	}
	
	/*--------请求接口--------*/
	
	/**
	 * 星期
	 */
	public void requestWeek(){
		Map<String, Object> map = new HashMap<String, Object>();
		Commons.schoolParagraph(this.getApplicationContext(), map);
		map.put("termID", termId);
		// The string "responseWeek" matches the handler method below by name, so renaming either
		// means changing the other.
		super.requestWebservice(map, R.string.webservice_method_name_GetWeekListBy, true, "responseWeek");
	}

	
	/**
	 * 实践操作等级
	 * 
	 */
	public void requestAestheticsLevel(){
		Map<String, Object> map = new HashMap<String, Object>();
		Commons.schoolParagraph(this.getApplicationContext(), map);
		map.put("userID",userID);
		map.put("termID", termId);
		super.requestWebservice(map, R.string.webservice_method_name_XXGetDegree51, true, "responseDeReport");
	}
	
	
	/**
	 * 获得得分活动
	 * 
	 */
	public void requestScoreIn(){
		Map<String,Object> map = new HashMap<String,Object>();
		Commons.schoolParagraph(this.getApplicationContext(), map);
		map.put("userID",userID);
		map.put("termID", termId);
		super.requestWebservice(map, R.string.webservice_method_name_XXGetDFType, true, "responseScoreIn");
	}
	
	
	/*--------处理返回的结果--------*/
	/**
	 *周
	 * @param result
	 */
	public void responseWeek(Object result){
		// A null reply only shows a toast: weekList keeps its previous value and no screen opens.
		if(result==null){
			Toast.makeText(this.getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		}else{
			weekList = (List<WeekNo>) result;
			Log.e("响应了获取 星期集合的长度",weekList.size()+"************");
			Intent intent = new Intent(ChengYuPublicityPupilPracticeLevelActivity.this, ChengYuPublicityKFActivity.class);
			intent.putExtra("weekList", (Serializable)weekList);
			intent.putExtra("term", termId);
			intent.putExtra("termName", termName);
			startActivity(intent);
			// Resetting to item 0 lets the user pick the same type again later, because a spinner
			// does not report reselecting the item it already shows. The position 0 callback this
			// triggers sends no request.
			spActiveType.setSelection(0);
		}
	}
	
	
	/**
	 * 实践操作等级
	 * @param result
	 */
	public void responseDeReport(Object result){
		if(result==null){
			Toast.makeText(this.getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		}else{
			Entity e = (Entity)result;
			String s = e.getData();
			// Replaces field names in the raw text with Chinese labels, LevelName first and then
			// Score. For example, "LevelName:A Score:95" becomes "等级:A 得分:95".
			String labelled = s.replace("LevelName", "等级").replace("Score", "得分");
			tvInfo.setText(" "+labelled);
			tvInfo.setVisibility(View.VISIBLE);
			
			//填充Spinner
			ppputil.fillDataForSpAdapterActiveType(activeTypeList, spActiveType);
			spActiveType.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 获得得分活动
	 * 
	 */
	public void responseScoreIn(Object result){
		if(result==null){
			Toast.makeText(getApplicationContext(),"没有相关信息！", Toast.LENGTH_LONG).show();
		}else{
			scoreInList = (List<XXGetDFType>) result;
			Log.e("响应了获取的得分活动集合长度",scoreInList.size()+"***********");
			Intent intent = new Intent(this, ChengYuPublicityDFActivity.class);
			intent.putExtra("scoreIns", (Serializable)scoreInList);
			intent.putExtra("term", termName);
			intent.putExtra("termID", termId);
			startActivity(intent);
			spActiveType.setSelection(0);
		}
	}
	

	@Override
	public void response(Object... result) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}
	
	/*-------------------------------------------点击事件-------------------------------------------*/
	
	/**
	 * 摇一摇
	 */
	@Override
	public void onShake() {
		// shakeFlag is static state held in Alert. A shake is acted on only when it is -1 and
		// judgeSDCard passes, and this class only ever sets it to 0, so later shakes are ignored
		// until it reads -1 again.
		if(shake.judgeSDCard()&&Alert.shakeFlag==-1){
			Alert.shakeFlag=0;
			mShakeListener.stop();
			shake.startVibrato();//开始 震动
			
			// After 2000 ms the vibration is cancelled and shake detection resumes before the
			// request, unless the screen has been paused meanwhile.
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
	
	
	/**
	 * 选取学期
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Hides the old result at once so a stale level is not shown under a newly chosen
			// term.
			tvInfo.setVisibility(View.GONE);
			// From the second callback on, this also shows spActiveType straight away, before the
			// new level reply arrives.
			if (spinnerFlag) {
				spActiveType.setVisibility(View.VISIBLE);
				spTerm.setBackgroundResource(R.drawable.select_bg_1);
			}
			spinnerFlag = true;

			if (position == 0) {
				tvInfo.setVisibility(View.GONE);
			} else {
				// Example: position 3 reads termsList.get(2), the third term. Position 0 sends no
				// request and leaves termId as it was after the last pick.
				termName = termsList.get(position - 1).getTermName().toString();
				termId = termsList.get(position - 1).getTermId().toString();
				requestAestheticsLevel(); // 实践操作等级
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};
	
	
	/**
	 * 选取得分活动事件
	 */
	AdapterView.OnItemSelectedListener activeTypeOnItemSelectListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			if (spinnerFlags) 
				spActiveType.setBackgroundResource(R.drawable.select_bg_3);
			spinnerFlags = true;
			
			// Position 0 is the resting item the response handlers reset to, so it neither changes
			// activeType nor sends a request.
			if(position!=0){
				activeType = position;
				if(activeType==1){ //得分活动
					requestScoreIn();
				}else if(activeType==2){//周集合
					requestWeek();
				}
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
		// flag becomes true only in onPause, so on the first resume the listener is not started
		// here. It is restarted only when returning after a pause.
		if(flag){
			mShakeListener.start();
			flag=false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the listener here and marking flag keeps shake detection off while the screen
		// is hidden.
		flag=true;
		mShakeListener.stop();
	}
}
