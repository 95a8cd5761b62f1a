/*
 * Shows a student's sport-and-health scores for a chosen term and month, loaded from a web
 * service. onCreate reads the logged-in user ID from preferences and the term list from the
 * intent. If the intent carries a non-empty channelId, it also takes the term and month from the
 * intent, hides the selector bar and requests scores at once. Otherwise picking a term requests
 * the month list, and picking a month requests the scores. Shaking the phone vibrates and, two
 * seconds later, calls shake's HTTP request; pausing and resuming the screen stops and restarts
 * shake detection.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Look3;
import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;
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

public class ChengYuPublicitySportScoreActivity  extends BaseActivity implements ShakeListener.OnShakeListener{
	
	Spinner spTerm = null;
	Spinner spMonth = null;
	 View llayoutScore = null;
	ListView lvScore = null;
	View viewListBottom = null;
	
	TextView tvC1 = null;
	TextView tvC2 = null;
	TextView tvC3 = null;
	
	List<Term> termsList = null;
	List<Month> monthList = null;
	List<Look3> sportScores = null;
	
	String termId = "";
	String userID = "";
	String month = "";
	
	int responseCount = 0;
	int responseNullCount = 0;
	/**
	 * Set to true after the first term selection event, so only later term selections reveal the
	 * month spinner and change the term spinner's background; spinnerFlags does the same for the
	 * month spinner.
	 */
	private boolean spinnerFlag;
	private boolean spinnerFlags;
	
	
	/**
	 * Each request passes one of these tags; their values equal the names responseMonth and
	 * responseScore.
	 */
	final String GET_MONTH = "responseMonth";
	final String GET_SCORE = "responseScore";
	
	
	
	SimpleAdapter simpleAdapter = null;
	
	
	
	/**************************************************************摇一摇**********************************************************/
	  Shake  shake =null;
	 Commons commons = new Commons();
	 LinearLayout lineTop = null;
   /////////////摇一摇////////////
	ShakeListener mShakeListener = null ;  
  /**
   * True while the screen is paused, so the delayed shake callback does not restart the listener,
   * and onResume knows to restart it.
   */
  Boolean flag = false;  
  ///////////////////////////////////
  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicity_sport_score);
		
		MyApplication.getInstance().addActivity(this);
		
		//////////////////////////////摇一摇//////////////////
		shake = new Shake(this);
		  mShakeListener = new ShakeListener(this);   
		  mShakeListener.setOnShakeListener(this);
		//////////////////////////////////////////
		
		SharedPreferences sp = super.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE);
		// Gives an empty string when no AdminID was saved.
		userID = sp.getString("AdminID", "");
		
		Intent intent = getIntent();
		
		termsList = (List<Term>) intent.getSerializableExtra("terms");
		String channelId = intent.getStringExtra("channelId");
		
		// An empty channelId is handled the same as a missing one.
		if("".equals(channelId))
			channelId = null;
		
		// Must run before the channelId branch, because it assigns lineTop, which that branch
		// hides.
		showMain();
		
		if(channelId != null){
			termId = intent.getStringExtra("termID");
			month = intent.getStringExtra("monthID");
			lineTop.setVisibility(View.GONE);
			requestLookScore3();
		}
	}
	
	// 请求月份
	public void requestMonth(){
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("termID", termId);
		requestWebservice(properties, R.string.webservice_method_name_GetMonth, true, GET_MONTH);
	}
	
	// 请求成绩
	public void requestLookScore3(){
		// Every path through responseScore calls endProgress, which closes this progress display.
		startProgress();
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("userID", userID);
		properties.put("termID", termId);
		properties.put("month", month);
		properties.put("h_publicity_score_sport", ChengYuCheckUpgrade.productID("h_publicity_score_sport"));
		properties.put("versionID", Pull.product().getVERSIONID());
		properties.put("userType",Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), properties);
		requestWebservice(properties, R.string.webservice_method_name_LookScore3, true, GET_SCORE);
	}
	
	public void responseMonth(Object result){
		if(result == null){
			Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
		}else{
			monthList = (List<Month>) result;
			commons.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}
	
	public void responseScore(Object result){
		if(result == null){
			// Hides any earlier scores so nothing stale stays shown when the service returns
			// nothing.
			llayoutScore.setVisibility(View.GONE);
			Commons.showToastLong(getApplicationContext(), "没有获取运动健康积分信息！");
			endProgress();
		}else{
			llayoutScore.setVisibility(View.VISIBLE);
			endProgress();

			sportScores = (List<Look3>) result;
			showListView(sportScores);
		}
	}
	
	// 显示ListView
	public void showListView(List<Look3> sportScores){
		List<Map<String, String>> listMaps = new ArrayList<Map<String,String>>();
		
		// The last entry is the weekly total, so rows stop one short of the end and that entry
		// goes to the footer below. With five entries, four become list rows and the fifth fills
		// tvC1 and tvC2. An empty list empties the footer.
		for (int i = 0; i < sportScores.size() - 1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			
			map.put("c1", sportScores.get(i).getWeekNo() + "");
			map.put("c2", sportScores.get(i).getScore() + "");
			
			listMaps.add(map);
		}
		
		simpleAdapter = new SimpleAdapter(this, listMaps, R.layout.black_list_3colforsportscore, new String[]{"c1", "c2"}, 
				new int[]{R.id.c1, R.id.c2});
		
		// Removing before adding keeps exactly one footer when scores are loaded more than once.
		lvScore.removeFooterView(viewListBottom);
		lvScore.addFooterView(viewListBottom);
		
		// The footer is added before the adapter is set, and on each reload.
		lvScore.setAdapter(simpleAdapter);
		
		// 周合计
		if (sportScores.size() > 0) {
			tvC1.setText(sportScores.get(sportScores.size() - 1).getWeekNo() + "");
			tvC2.setText(sportScores.get(sportScores.size() - 1).getScore() + "");
		} else {
			tvC1.setText("");
			tvC2.setText("");
		}
	}

	// 请求回调
	@Override
	public void response(Object... objs) {
	}
	
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long arg3) {
			// Any selection hides the current scores until a new score response shows them again.
			llayoutScore.setVisibility(View.GONE);
			
			if(parent == null)
				return;
			if(parent == spTerm){
				if(spinnerFlag){
					spMonth.setVisibility(View.VISIBLE);
					spTerm.setBackgroundResource(R.drawable.select_bg_1);
				}
				spinnerFlag = true;
				// Position 0 is a placeholder entry, so terms start at position 1; position 3, for
				// example, selects termsList.get(2).
				if(position == 0)
					return;
				termId = termsList.get(position - 1).getTermId();
				requestMonth();
			}
			if(parent == spMonth){
				// A month pick while the term spinner still sits on its placeholder only shows a
				// toast and requests nothing.
				if(spTerm.getSelectedItemPosition() == 0){
					Toast.makeText(getApplicationContext(), 
							"请选择学期！", Toast.LENGTH_LONG).show();
				}else{
					if(spinnerFlags){
						spMonth.setBackgroundResource(R.drawable.select_bg_3);
					}
					spinnerFlags = true;
					if(position == 0)
						return;
					// Same offset as for terms: month position 2 reads monthList.get(1).
					month = monthList.get(position - 1).getBlongToMonth();
					requestLookScore3();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	
	@Override
	public void refresh() {
		
	}

	// 返回
	@Override
	public void back() {
		
	}
	
	public void showMain() {
		commons.setActivity(this);
		commons.mergeTop("运动健康积分", "学生评价公示");
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spMonth = (Spinner) findViewById(R.id.sp_terms2);
		llayoutScore = findViewById(R.id.score_llayout);
		lvScore = (ListView) findViewById(R.id.score_listView);
		
		// The footer row is inflated once and reused by every showListView call, which writes into
		// its c1 and c2 text views.
		viewListBottom = getLayoutInflater().inflate(R.layout.black_public_bottom_2col1, null); 
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView) viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		lineTop = (LinearLayout) findViewById(R.id.line_sport_score);
		// The month spinner stays hidden until a term is picked, and the score area stays hidden
		// until scores arrive.
		spMonth.setVisibility(View.GONE);
		llayoutScore.setVisibility(View.GONE);
		
		commons.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
	}
	
	
	
	@Override
	public void onShake() {
			// A shake is acted on only when judgeSDCard returns true and Alert.shakeFlag is -1;
			// setting it to 0 keeps later shakes out of this branch until it is -1 again.
			if(shake.judgeSDCard()){
				if(Alert.shakeFlag == -1){
					Alert.shakeFlag = 0;
			  // Detection stops during the vibration so the same motion cannot set off a second
			  // shake.
			  mShakeListener.stop();
			  shake.startVibrato();
			  
			  // After 2000 ms the vibration stops and shake detection resumes, unless the screen
			  // is paused by then.
			  new Handler().postDelayed(new Runnable(){  
			        public void run() {  
			            shake.mVibrator.cancel();
			            	if(!flag){
			            		mShakeListener.start();
			            	}
			            	// When versionNames is true, getHttp runs only if versionName is also
			            	// true; when it is false, getHttp always runs.
			            	if(shake.versionNames()){
			            		if(shake.versionName()){
			            		shake.getHttp();
			            	}
			            	}else{
			            		shake.getHttp();
			            	}	
			       }  
			   }, 2000);
		    }	
		}
	}
	
	
	public void onResume()
	{
		super.onResume();
		// Restarts the listener only after an onPause stopped it, then clears the flag so the
		// delayed shake callback may restart detection again.
		if(flag == true){
		mShakeListener.start();
		flag = false;
		}
	}
	protected void onPause() {  
	super.onPause();
	// The flag is set so that a shake callback still pending after this pause does not restart the
	// listener in the background.
	flag = true;
	mShakeListener.stop();
	}
}
