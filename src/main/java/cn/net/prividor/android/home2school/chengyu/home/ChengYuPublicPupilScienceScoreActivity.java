/*
 * Shows a pupil's science and culture score table for a chosen term, and reacts to a shake by
 * vibrating and calling Shake.getHttp. onCreate reads the user id from preferences and the term
 * list from the launching intent, fills the term spinner and hides the table. Each spinner entry
 * after the first stores termId and calls requestScienceScore, whose request is tagged
 * Get_SEICNCE_SCORE. responseGetScienceScore either shows a toast and hides the table, or passes
 * the entries to showList, which fills five-column rows from all but the last entry and a footer
 * from the last. flag records the time between onPause and onResume so the shake listener is
 * restarted only when the screen is active.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.LookScore2;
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

public class ChengYuPublicPupilScienceScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	Commons commons = new Commons();
	
	/**
	 * Filled in onCreate from the "loginStatus" preferences, key "AdminID"; empty when that key is
	 * missing.
	 */
	String userID = "";
	
	Spinner spTerm = null;
	View llayoutList = null;
	ListView lvList = null;
	
	/**
	 * Five-column footer, inflated once without a parent and reused for every result; tvC1 to tvC5
	 * point into it.
	 */
	View viewListBottom = null;
	
	TextView tvC1;
	TextView tvC2;
	TextView tvC3;
	TextView tvC4;
	TextView tvC5 = null;
	
	List<Term> termList = new ArrayList<Term>();
	/**
	 * Overwritten on each term selection after the first entry; the empty start value is sent only
	 * if a request is made before any selection.
	 */
	String termId = "";
	/**
	 * Its value is spelled the same as the method responseGetScienceScore; renaming either one
	 * means renaming both.
	 */
	final String Get_SEICNCE_SCORE = "responseGetScienceScore";
	

	SimpleAdapter simpleAdapter = null;
	/**
	 * Stays false through the first onItemSelected call, so the spinner keeps its default
	 * background until a second selection.
	 */
	private boolean spinnerFlag;
	//摇一摇
	Shake shake;
	ShakeListener mShakeListener = null;
	/**
	 * True from onPause until onResume; the delayed shake callback checks it before restarting the
	 * listener.
	 */
	Boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_science_score);
		MyApplication.getInstance().addActivity(this);
		
		//摇一摇
		shake = new Shake(this);
        mShakeListener = new ShakeListener(this);
    	mShakeListener.setOnShakeListener(this);
    	//摇一摇结束
		
		SharedPreferences sharedPreferences = super.getSharedPreferences("loginStatus", Activity.MODE_PRIVATE);
		userID = sharedPreferences.getString("AdminID", "");
		
		commons.setActivity(this);
		commons.mergeTop("科学文化积分", "学生评价公示");
		
		spTerm = (Spinner)findViewById(R.id.sp_terms);
		
		llayoutList = findViewById(R.id.score_llayout);
		lvList = (ListView)findViewById(R.id.score_listView);
		
		// Inflated separately from the list layout and attached only in showList, each time
		// through removeFooterView then addFooterView.
		viewListBottom = getLayoutInflater().inflate(R.layout.black_public_bottom_5col, null);
		tvC1 = (TextView)viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView)viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView)viewListBottom.findViewById(R.id.c3);
		tvC4 = (TextView)viewListBottom.findViewById(R.id.c4);
		tvC5 = (TextView)viewListBottom.findViewById(R.id.c5);
		
		// The same list maps spinner positions back to terms in onItemSelected, one place lower
		// than the spinner position.
		termList = (List<Term>)getIntent().getSerializableExtra("terms");
		
		commons.fillDataForSpTerm(
				termList, spTerm);
		

		// The table is hidden until responseGetScienceScore receives a non-null result.
		llayoutList.setVisibility(View.GONE);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
	}
	
	public void requestScienceScore()
	{
		Map<String, Object> params = new HashMap<String, Object>();
		// The keys userID and termID differ in case from the aesthetics screen's UserID and
		// TermId; keep each screen's spelling.
		params.put("userID", userID);
		params.put("termID", termId);
		params.put("h_publicity_score_science", ChengYuCheckUpgrade.productID("h_publicity_score_science"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(ChengYuPublicPupilScienceScoreActivity.this));
		requestWebservice(params, R.string.webservice_method_name_XXLookScore2, true, Get_SEICNCE_SCORE);
	}

	public void responseGetScienceScore(Object result)
	{
		// On a null result the table is hidden and a long toast is shown; the previous adapter is
		// kept but not visible.
		if (result == null)
		{
			Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show();
			
			llayoutList.setVisibility(View.GONE);
		}
		else
		{
			List<LookScore2> scoreList = (List<LookScore2>)result;
			showList(scoreList);
			
			llayoutList.setVisibility(View.VISIBLE);
		}
	}
	
	public void showList(List<LookScore2> scoreList)
	{
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// the last entry holds the totals shown in the footer
		for (int i = 0; i < scoreList.size() - 1; i++)
		{
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", scoreList.get(i).getTermMonth() + "");
			map.put("c2", scoreList.get(i).getExamIntegral() + "");
			map.put("c3", scoreList.get(i).getPaperIntegral() + "");
			map.put("c4", scoreList.get(i).getPointText() + "");
			map.put("c5", scoreList.get(i).getScore() + "");
			
			list.add(map);
		}
		
		simpleAdapter = new SimpleAdapter(this, list,
				R.layout.black_list_5colforsciencescore,
				new String[]{"c1", "c2", "c3", "c4", "c5"},
				new int[]{R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5});
		
		// Removing first keeps exactly one footer across repeated loads; the footer is added
		// before setAdapter, as older ListView versions require.
		lvList.removeFooterView(viewListBottom);
		lvList.addFooterView(viewListBottom);
		lvList.setAdapter(simpleAdapter);
				
		tvC1.setText(scoreList.get(scoreList.size() - 1).getTermMonth());
		tvC2.setText(scoreList.get(scoreList.size() - 1).getExamIntegral());
		tvC3.setText(scoreList.get(scoreList.size() - 1).getPaperIntegral());
		tvC4.setText(scoreList.get(scoreList.size() - 1).getPointText());
		tvC5.setText(scoreList.get(scoreList.size() - 1).getScore());
	}
	
	OnItemSelectedListener spOnItemSelectedListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long arg3) {
			// Unlike the aesthetics screen, parent is not compared with spTerm, since only spTerm
			// uses this listener here.
			llayoutList.setVisibility(View.GONE);
			
			// The first call only sets spinnerFlag, so the pressed background appears from the
			// second selection onward.
			if (spinnerFlag)
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			
			spinnerFlag = true;
			
			// Position 0 sends no request; position pos reads termList.get(pos - 1), so position 1
			// loads the first term.
			if (pos != 0)
			{
				termId = termList.get(pos - 1).getTermId();
				
				requestScienceScore();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};

	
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
           // Handled only when judgeSDCard is true and the static Alert.shakeFlag is -1; setting
           // it to 0 ignores further shakes until it is -1 again.
           if(shake.judgeSDCard()&&Alert.shakeFlag==-1){
           	Alert.shakeFlag=0;
           	// The listener is off for the 2000 ms delay, so no new shake is reported while
           	// vibrating.
           	mShakeListener.stop();
           	shake.startVibrato();  
           	new Handler().postDelayed(new Runnable() {  
               public void run() {
            	    (ChengYuPublicPupilScienceScoreActivity.this.shake.mVibrator).cancel();//停止震动
                   	 // Skipped when onPause ran during the delay; in that case onResume restarts
                   	 // the listener.
                   	 if (!ChengYuPublicPupilScienceScoreActivity.this.flag) {
                   	 	(ChengYuPublicPupilScienceScoreActivity.this.mShakeListener).start(); //摇动传感器
                   	 }
                       if(ChengYuPublicPupilScienceScoreActivity.this.shake.versionNames()
                          && ChengYuPublicPupilScienceScoreActivity.this.shake.versionName()){
                          		ChengYuPublicPupilScienceScoreActivity.this.shake.getHttp();
                          }else{
                        	  ChengYuPublicPupilScienceScoreActivity.this.shake.getHttp();
                           }
                   }  
              }, 2000);

           }
       }
	@Override
	public void onResume() {

		super.onResume();
		// Only true after onPause has stopped the listener. The first onResume leaves the listener
		// as constructed.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set before the listener is stopped so the delayed shake callback leaves it stopped while
		// the screen is paused.
		flag = true;
		mShakeListener.stop();
	}
}
