/*
 * Shows a student's aesthetics-and-performance score for a school term as a list with a summary
 * footer, and reacts to a phone shake. onCreate reads the user ID from the "loginStatus"
 * preferences and fills the term spinner from the "terms" intent extra. Choosing a spinner entry
 * other than position 0 calls requestLookScore4, whose result comes back to responseLookScore4.
 * That method hands the list to showList, which turns every entry but the last into a row and puts
 * the last one in the footer. onPause and onResume stop and restart shake detection through the
 * shared flag field.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.ScoreLook;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/***
 * 学生审美与表现积分 - 学生评价公示面板
 * 
 */
public class PublicPupilAestheticsScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	
	/**
	 * Created in onCreate; onShake uses it to start and cancel the vibration and to make the
	 * follow-up HTTP call.
	 */
	Shake shake;
	
	Commons c = new Commons();
	Spinner spTerm = null;
	List<Term> termList = new ArrayList<Term>();
	List<Month> monthList = new ArrayList<Month>();
	View llayoutList = null;
	ListView lvList = null;
	View viewFooter = null;
	TextView tvC3 = null;
	String monthId = "";
	
	/**
	 * False until the first selection callback, so the spinner background is swapped only from the
	 * second callback on.
	 */
	private boolean spinnerFlag;
	
	final String GET_MONTH = "responseMonth";
	/**
	 * Its value matches the name of responseLookScore4 and is passed as the last argument of
	 * requestWebservice.
	 */
	final String Get_LOOK_SCORE_4 = "responseLookScore4";
	/**
	 * Read in onCreate from the "AdminID" preference; it stays "" when no login data is stored.
	 */
	String userID = "";
	SimpleAdapter simpleAdapter = null;
	
	/**监听shake*/
	ShakeListener mShakeListener = null;
	/**
	 * True from onPause until the next onResume. The delayed shake runnable checks it so that
	 * detection is not restarted on a paused screen.
	 */
	Boolean flag = false;
	
	/**
	 * Stays null until an entry other than position 0 is chosen.
	 */
	String termId = null;
	TextView tvC1, tvC2 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.black_activity_public_pupil_aesthetics_score);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		// 获取登陆时缓存中存储的信息
		userID = super.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE).getString("AdminID", "");
		
		c.setActivity(this);
		c.mergeTop("审美表现积分", "学生评价公示");
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		llayoutList = findViewById(R.id.score_llayout);
		lvList = (ListView) findViewById(R.id.score_listView);
		
		// Inflated once with no parent, so the same footer and its three TextViews are reused on
		// every refresh.
		viewFooter = this.getLayoutInflater().inflate(R.layout.black_public_bottom, null);
		tvC1 = (TextView) viewFooter.findViewById(R.id.c1);
		tvC2 = (TextView) viewFooter.findViewById(R.id.c2);
		tvC3 = (TextView) viewFooter.findViewById(R.id.c3);
		// Hidden until a non-null response arrives, and hidden again on each new selection.
		llayoutList.setVisibility(View.GONE);
		
		Intent intent = getIntent();
		// Unchecked cast. The starting screen must supply the term list as a Serializable under
		// "terms".
		termList = (List<Term>)intent.getSerializableExtra("terms"); // 获取学期数据
		c.fillDataForSpTerm(termList, spTerm);
		spTerm.setOnItemSelectedListener(spListener);
	}
	
	/**
	 * 请求审美表现积分老师评分--小学
	 */
	public void requestLookScore4(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", userID);
		// The key casing here ("UserID", "TermId") differs from the science screen's keys, so each
		// request keeps its own spelling.
		params.put("TermId", termId);
		params.put("h_publicity_score_sense", ChengYuCheckUpgrade.productID("h_publicity_score_sense"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(this));
		
		requestWebservice(params, R.string.webservice_method_name_XXLookScore4, true, Get_LOOK_SCORE_4);
	}

	public void responseLookScore4(Object result){
		// A null result means no data. The list is hidden and a toast is shown; otherwise the
		// result is taken as a List<ScoreLook>.
		if(result == null){
			Toast.makeText(getApplicationContext(), "没有获取审美与表现积分信息！", Toast.LENGTH_SHORT).show();
			llayoutList.setVisibility(View.GONE);
		}else {
			List<ScoreLook> scoreList = (List<ScoreLook>) result;
			showList(scoreList);
			llayoutList.setVisibility(View.VISIBLE);
		}
	}
	

	public void showList(List<ScoreLook> scoreList){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		// The loop stops before the last element, which is the summary row. For example, 5 entries
		// give list rows from indexes 0–3, and index 4 goes to the footer.
		for (int i = 0; i < scoreList.size()-1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", scoreList.get(i).getArtCourse() + "");
			map.put("c2", scoreList.get(i).getMusicCourse() + "");
			map.put("c3", scoreList.get(i).getWeekNo() + "");
			list.add(map);
		}
		
		simpleAdapter = new SimpleAdapter(this, list, 
				R.layout.black_list_3colformoralityscore, 
				new String[]{"c1","c2", "c3"}, 
				new int[]{R.id.c1, R.id.c2, R.id.c3});
		// The footer is removed before it is added, so selecting terms repeatedly does not stack
		// copies of it.
		lvList.removeFooterView(viewFooter);
		lvList.addFooterView(viewFooter);
		lvList.setAdapter(simpleAdapter);
		
		// The footer columns use the same getters as the row columns, but read from the last
		// entry.
		tvC1.setText(scoreList.get(scoreList.size()-1).getArtCourse());
		tvC2.setText(scoreList.get(scoreList.size()-1).getMusicCourse());
		tvC3.setText(scoreList.get(scoreList.size()-1).getWeekNo());
	}
	
	@Override
	public void response(Object... paramVarArgs) {
		
	}
	@Override
	public void refresh() {
		
	}
	@Override
	public void back() {
		
	}
	
	@Override
	public void onShake() {
		// Runs only when shake.judgeSDCard() passes and Alert.shakeFlag is -1. Setting it to 0
		// blocks further shakes while it stays 0.
		if(shake.judgeSDCard() && Alert.shakeFlag==-1){
			Alert.shakeFlag=0;
			mShakeListener.stop();
			shake.startVibrato();
			// After 2000 ms the vibration stops and shake detection resumes, unless the screen has
			// been paused, before the HTTP call.
			new Handler().postDelayed(new Runnable() {
            public void run() {
            	shake.mVibrator.cancel();
            	if(!flag){
            		mShakeListener.start();
            	}
             	if(shake.versionNames()&&shake.versionName()){
					shake.getHttp();
            	}else{
            		shake.getHttp();
            	}
            }
			}, 2000); 
		}
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Detection is restarted only when a pause happened before, which is what sets flag.
		if(flag){
			mShakeListener.start();
			flag = false;
		 }
	}
	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		mShakeListener.stop();
	}
	
	
	/** 选择学期下拉框的监听 */
	AdapterView.OnItemSelectedListener spListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			llayoutList.setVisibility(View.GONE);
			// The background swap and the request run only for events from spTerm. The list is
			// hidden for every event.
			if(parent != null && parent == spTerm) {
				
				if (spinnerFlag) {
					spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
				}
				spinnerFlag = true;
				
				// Position 0 is not a term, so the list index is shifted by one. For example,
				// position 3 loads termList.get(2).
				if(position!=0){
					termId = termList.get(position-1).getTermId();
					requestLookScore4();
				}
				
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	
	
}
