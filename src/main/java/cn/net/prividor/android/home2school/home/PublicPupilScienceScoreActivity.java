/*
 * Shows a student's science-and-culture score for a school term as five-column rows plus a summary
 * footer, and handles phone shakes. onCreate takes the user ID from the "loginStatus" preferences
 * and the terms from the "terms" intent extra, then fills the spinner. Selecting a spinner entry
 * other than position 0 sets termId and calls requestScienceScore, and the result arrives in
 * responseGetScienceScore. showList renders every entry but the last as a row and writes the last
 * into the footer. onPause and onResume share the flag field to pause and resume shake detection.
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
import cn.net.prividor.android.home2school.entity.LookScore2;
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
 * 学生科学文化积分 - 学生评价公示面板
 * 
 */
public class PublicPupilScienceScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	
	/**
	 * Drives the vibration and the HTTP call that follows a detected shake.
	 */
	Shake shake;
	Commons c = new Commons();
	String userID = "";
	
	Spinner spTerm = null;
	View llayoutList = null;
	ListView lvList = null;
	/**
	 * Inflated once in onCreate with no parent and reused as the list footer on every refresh, so
	 * tvC1–tvC5 keep pointing at its views.
	 */
	View viewListBottom = null;
	
	TextView tvC1, tvC2, tvC3, tvC4 = null;
	TextView tvC5 = null;

	List<Term> termList = new ArrayList<Term>();
	/**
	 * Stays "" until an entry other than position 0 is selected.
	 */
	String termId = "";
	
	/**
	 * Its value is the exact name of responseGetScienceScore and is given as the last argument of
	 * requestWebservice.
	 */
	final String Get_SEICNCE_SCORE = "responseGetScienceScore";
	SimpleAdapter simpleAdapter = null;
	
	/**监听shake*/
	ShakeListener mShakeListener = null;
	Boolean flag = false;
	
	/**
	 * False until the first selection callback, which only sets it; later callbacks change the
	 * spinner background.
	 */
	private boolean spinnerFlag;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.black_activity_public_science_score_primary);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		// 获取登陆时缓存中存储的信息:userId
		userID = super.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE).getString("AdminID", "");
		
		c.setActivity(this);
		c.mergeTop("科学文化积分", "学生评价公示");
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		llayoutList = findViewById(R.id.score_llayout);
		lvList = (ListView) findViewById(R.id.score_listView);
		
		viewListBottom = this.getLayoutInflater().inflate(R.layout.black_public_bottom_5col, null);
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView) viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		tvC4 = (TextView) viewListBottom.findViewById(R.id.c4);
		tvC5 = (TextView) viewListBottom.findViewById(R.id.c5);
		
		Intent intent = getIntent();
		// Unchecked cast. The caller must put a Serializable List<Term> under "terms".
		termList = (List<Term>)intent.getSerializableExtra("terms"); // 获取学期数据
		c.fillDataForSpTerm(termList, spTerm);
		// The score area stays hidden until a non-null response fills it.
		llayoutList.setVisibility(View.GONE);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		
	}
	
	/**
	 * 向服务器请求返回科学文化积分老师评分
	 */
	public void requestScienceScore() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The lowercase-start keys "userID" and "termID" differ from the aesthetics screen's
		// "UserID" and "TermId", so each request keeps its own spelling.
		params.put("userID", userID); 
		params.put("termID", termId); 
		params.put("h_publicity_score_science", ChengYuCheckUpgrade.productID("h_publicity_score_science"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(this));
		requestWebservice(params, R.string.webservice_method_name_XXLookScore2, true, Get_SEICNCE_SCORE);
	}

	/**
	 * 处理科学文化积分老师评分的返回数据
	 */
	public void responseGetScienceScore(Object rtnData) {
		// Null means nothing came back. A long toast is shown and the list stays hidden; otherwise
		// the data is cast to List<LookScore2>.
		if (rtnData == null) {
			Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show();
			llayoutList.setVisibility(View.GONE);
		} else { // 填充list
			List<LookScore2> result = (List<LookScore2>) rtnData;
			showList(result);
			llayoutList.setVisibility(View.VISIBLE);
		}
	}
	
	public void showList(List<LookScore2> result) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// The loop runs to size-1, so the final element, the summary, is left out of the rows. For
		// example, with 4 entries, indexes 0–2 become rows and index 3 fills the footer.
		for (int i = 0; i < result.size()-1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", result.get(i).getTermMonth()+"");
			map.put("c2",result.get(i).getExamIntegral()+"");
			map.put("c3", result.get(i).getPaperIntegral()+"");
			map.put("c4", result.get(i).getPointText()+"");
			map.put("c5", result.get(i).getScore()+"");
			list.add(map);
		}
		// Each key c1–c5 is bound to the view with the same ID in the row layout, so the keys and
		// IDs must stay in the same order.
		simpleAdapter = new SimpleAdapter(this, list, 
				R.layout.black_list_5colforsciencescore, 
				new String[] { "c1", "c2", "c3", "c4", "c5" },
				new int[] { R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5 });
		
		// Removing the footer before adding it keeps a single footer when terms are selected more
		// than once.
		lvList.removeFooterView(viewListBottom);
		lvList.addFooterView(viewListBottom);
		lvList.setAdapter(simpleAdapter);

		// The five footer cells come from the last entry, using the same getters as the row
		// columns.
		tvC1.setText(result.get(result.size()-1).getTermMonth());
		tvC2.setText(result.get(result.size()-1).getExamIntegral());
		tvC3.setText(result.get(result.size()-1).getPaperIntegral());
		tvC4.setText(result.get(result.size()-1).getPointText());
		tvC5.setText(result.get(result.size()-1).getScore());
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
		// Acts only when shake.judgeSDCard() passes and Alert.shakeFlag is -1. Setting it to 0
		// stops new shakes from starting another round while it stays 0.
		if(shake.judgeSDCard() && Alert.shakeFlag==-1){
			Alert.shakeFlag=0;
			mShakeListener.stop();
			shake.startVibrato();
			// Detection is stopped during the vibration, then resumed after 2000 ms just before
			// the HTTP call, unless the screen is paused by then.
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
		// flag becomes true only in onPause, so the first onResume does not restart detection here.
		if(flag){
			mShakeListener.start();
			flag = false;
		 }
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Set before the listener stops, so a delayed shake runnable that fires while the screen
		// is paused leaves detection off.
		flag = true;
		mShakeListener.stop();
	}
	
	/**
	 * 学期下拉列表 选定学期后的操作
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			// The old result is hidden at once, so it is never shown next to a newly selected
			// term.
			llayoutList.setVisibility(View.GONE);
			
			if (spinnerFlag) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			
			// The first spinner entry is not a term, so the term index is position-1. For example,
			// position 1 loads termList.get(0).
			if(position!=0){
				termId = termList.get(position-1).getTermId();
				requestScienceScore();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	
}
