/*
 * Shows a pupil's aesthetics and performance score table for a chosen term, and reacts to a shake
 * by vibrating and calling Shake.getHttp. onCreate reads the user id from preferences and the term
 * list from the launching intent, fills the term spinner and hides the table. Picking any spinner
 * entry after the first stores termId and sends a web service request tagged Get_LOOK_SCORE_4.
 * responseLookScore4 either hides the table with a toast or hands the entries to showList, which
 * puts all but the last entry into rows and the last into a footer. onPause stops the shake
 * listener and sets flag; onResume clears flag and restarts the listener.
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

import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.ScoreLook;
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

public class ChengYuPublicPupilAestheticsScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	/**
	 * Bound to this activity in onCreate through setActivity, before mergeTop and
	 * fillDataForSpTerm are called on it.
	 */
	Commons commons = new Commons();
	
	TextView tvC1;
	TextView tvC2;
	
	Spinner spTerm = null;
	List<Term> termList = new ArrayList<Term>();
	List<Month> monthList = new ArrayList<Month>();
	
	View llayoutList = null;
	ListView lvList = null;
	View viewFooter = null;
	TextView tvC3 = null;

	/**
	 * Set from the selected spinner entry just before each request; null until a term is picked.
	 */
	String termId;
	String monthId = "";
	
	final String GET_MONTH = "responseMonth";
	/**
	 * Tag passed to requestWebservice; its value is spelled the same as the method
	 * responseLookScore4, so keep the two names in step.
	 */
	final String Get_LOOK_SCORE_4 = "responseLookScore4";
	
	/**
	 * Read in onCreate from the "loginStatus" preferences under key "AdminID"; stays empty when
	 * that key is absent.
	 */
	String userID = "";
	
	SimpleAdapter simpleAdapter = null;
	//摇一摇
	Shake shake;
	ShakeListener mShakeListener = null;
	/**
	 * True from onPause until the next onResume; both the delayed shake callback and onResume read
	 * it to decide whether to restart the listener.
	 */
	Boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_pupil_aesthetics_score);
		MyApplication.getInstance().addActivity(this);
		
		//摇一摇
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
    	mShakeListener.setOnShakeListener(this);
    	//摇一摇结束
		
		SharedPreferences sharedPreferences = super.getSharedPreferences("loginStatus", Activity.MODE_PRIVATE);
		userID = sharedPreferences.getString("AdminID", "");
		
		commons.setActivity(this);
		commons.mergeTop("审美表现积分", "学生评价公示");
		
		spTerm = (Spinner)findViewById(R.id.sp_terms);
		
		llayoutList = findViewById(R.id.score_llayout);
		lvList = (ListView)findViewById(R.id.score_listView);
	 	
		// Inflated once with no parent and reused for every load; its three text views show the
		// last entry of each result.
		viewFooter = getLayoutInflater().inflate(R.layout.black_public_bottom, null);
		tvC1 = (TextView)viewFooter.findViewById(R.id.c1);
		tvC2 = (TextView)viewFooter.findViewById(R.id.c2);
		tvC3 = (TextView)viewFooter.findViewById(R.id.c3);
		
		// The table stays hidden until a non-null response arrives.
		llayoutList.setVisibility(View.GONE);
		
		// onItemSelected also indexes this list with pos - 1, so its order must match the spinner
		// entries after the first.
		termList = (List<Term>)getIntent().getSerializableExtra("terms");
		commons.fillDataForSpTerm(termList, spTerm);
		spTerm.setOnItemSelectedListener(spListener);
	}
	
	/**
	 * False until the first onItemSelected call, so the pressed background is applied only from
	 * the second selection on.
	 */
	private boolean spinnerFlag;
	
	@Override
	public void response(Object... arg0) {
	
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}
	
	public void requestLookScore4()
	{
		// The keys UserID and TermId differ in case from the science screen's userID and termID;
		// keep each screen's spelling.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", userID);
		params.put("TermId", termId);
		params.put("h_publicity_score_sense", ChengYuCheckUpgrade.productID("h_publicity_score_sense"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(ChengYuPublicPupilAestheticsScoreActivity.this));
		
		requestWebservice(params, R.string.webservice_method_name_XXLookScore4, true, Get_LOOK_SCORE_4);
	}
	
	public void responseLookScore4(Object result)
	{
		// A null result only hides the table; the adapter from an earlier term is left in place
		// behind it.
		if (result == null)
		{
			Toast.makeText(getApplicationContext(), "没有获取审美与表现积分信息！", Toast.LENGTH_SHORT).show();
			
			llayoutList.setVisibility(View.GONE);
		}
		else
		{
			List<ScoreLook> scoreList = (List<ScoreLook>)result;
			showList(scoreList);
			
			llayoutList.setVisibility(View.VISIBLE);
		}
	}
	
	public void showList(List<ScoreLook> scoreList)
	{
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// the last entry holds the totals shown in the footer
		for (int i = 0; i < scoreList.size() - 1; i++)
		{
			ScoreLook score = scoreList.get(i);
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", score.getArtCourse() + "");
			map.put("c2", score.getMusicCourse() + "");
			map.put("c3", score.getWeekNo() + "");
			list.add(map);
		}
		
		simpleAdapter = new SimpleAdapter(this, list,
				R.layout.black_list_3colformoralityscore,
				new String[]{"c1", "c2", "c3"},
				new int[]{R.id.c1, R.id.c2, R.id.c3});
		
		// Removing before adding keeps a single footer however often a term is loaded; it is added
		// before setAdapter, which older ListView versions require.
		lvList.removeFooterView(viewFooter);
		lvList.addFooterView(viewFooter);
		lvList.setAdapter(simpleAdapter);
		
		tvC1.setText(scoreList.get(scoreList.size() - 1).getArtCourse());
		tvC2.setText(scoreList.get(scoreList.size() - 1).getMusicCourse());
		tvC3.setText(scoreList.get(scoreList.size() - 1).getWeekNo());
	}
	
	OnItemSelectedListener spListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View arg1, int pos, long arg3) {
			// Every selection, including entry 0, hides the previous table until its own response
			// arrives.
			llayoutList.setVisibility(View.GONE);
			if (parent != null)
			{
				if (parent == spTerm)
				{
					if (spinnerFlag)
					spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
					spinnerFlag = true;
					
					// Entry 0 maps to no term and sends no request; entry pos maps to termList
					// index pos - 1, so pos 2 reads termList.get(1).
					if (pos != 0)
					{
						termId = termList.get(pos - 1).getTermId();
						requestLookScore4();
					}
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	
	 @Override  
    public void onShake() {  
           // A shake is handled only when judgeSDCard is true and the static Alert.shakeFlag is
           // -1; setting it to 0 here ignores later shakes until it is -1 again.
           if(shake.judgeSDCard()&&Alert.shakeFlag==-1){
           	Alert.shakeFlag=0;
           	// The listener stays stopped for the 2000 ms delay, so no new shake is reported while
           	// the phone vibrates.
           	mShakeListener.stop();
           	shake.startVibrato();  
           	new Handler().postDelayed(new Runnable() {  
               public void run() {
            	    (ChengYuPublicPupilAestheticsScoreActivity.this.shake.mVibrator).cancel();//停止震动
                   	 // If the activity was paused during the delay, flag is true and the listener
                   	 // stays stopped; onResume restarts it instead.
                   	 if (!ChengYuPublicPupilAestheticsScoreActivity.this.flag) {
                   	 (ChengYuPublicPupilAestheticsScoreActivity.this.mShakeListener).start(); //摇动传感器
                   	 }
                       if(ChengYuPublicPupilAestheticsScoreActivity.this.shake.versionNames()
                          && ChengYuPublicPupilAestheticsScoreActivity.this.shake.versionName()){
                          		ChengYuPublicPupilAestheticsScoreActivity.this.shake.getHttp();
                          }else{
                        	  ChengYuPublicPupilAestheticsScoreActivity.this.shake.getHttp();
                           }
                   }  
              }, 2000);

           }
       }
	@Override
	public void onResume() {

		super.onResume();
		// flag is set in onPause and cleared here, so the listener is restarted only when the
		// screen returns after a pause.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set before the listener is stopped, so a pending shake callback sees the pause and does
		// not start it again.
		flag = true;
		mShakeListener.stop();
	}
}
