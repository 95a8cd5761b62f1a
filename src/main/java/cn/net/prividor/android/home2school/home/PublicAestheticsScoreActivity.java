/*
 * Shows weekly score rows for a chosen term and month as a four-column list with a summary footer.
 * Choosing a term stores termId and calls requestMonth, whose reply fills and reveals the month
 * spinner; choosing a month stores monthId and calls requestLookScore4, whose reply goes through
 * showList. Each reply method is reached by the name passed as the last argument of
 * requestWebservice. When the launching intent carries a non-empty channelId, onCreate hides the
 * top selector row and requests scores at once with the intent's termID and monthID. A shake
 * admitted by Alert.shakeFlag vibrates for two seconds before calling into Shake, and onPause and
 * onResume stop and restart the listener.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class PublicAestheticsScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener{

	Commons c = new Commons();
	Spinner spTerm , spMonth= null;
	List<Term> termList = new ArrayList<Term>();
	List<Month> monthList = new ArrayList<Month>();
	View llayoutList = null;
	ListView lvList = null;View viewFooter = null;
	TextView tvC1 , tvC2 , tvC3 , tvC4= null;
	/**
	 * Only monthId has an initializer, so termId starts as null until a term choice or the termID
	 * extra sets it.
	 */
	String termId , monthId = "";
	/**
	 * Each string equals the name of the reply method below that it is passed with.
	 */
	final String GET_MONTH = "responseMonth";
	final String Get_LOOK_SCORE_4 = "responseLookScore4";
	String userID = "";
	SimpleAdapter simpleAdapter = null;
	LinearLayout lineTop = null;
	ShakeListener mShakeListener = null;
	/**
	 * True between onPause and the next onResume, so onResume restarts shake detection only after
	 * a pause, and the delayed shake task does not restart it while the screen is away.
	 */
	Boolean flag = false;Shake shake;
	/**
	 * spinnerFlag and spinnerFlags each mark the first callback of their own spinner, which
	 * Android fires on initial layout, so that callback changes no background or visibility.
	 */
	private boolean spinnerFlag;private boolean spinnerFlags;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_score);
		MyApplication.getInstance().addActivity(PublicAestheticsScoreActivity.this);
		 shake=new Shake(PublicAestheticsScoreActivity.this);
        mShakeListener = new ShakeListener(PublicAestheticsScoreActivity.this);
		mShakeListener.setOnShakeListener(PublicAestheticsScoreActivity.this);
		String	schoolId = getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");
		userID = schoolId;
		termList = (List<Term>) getIntent().getSerializableExtra("terms");
		String channelId = getIntent().getStringExtra("channelId");
		if("".equals(channelId)){
			channelId = null;
		}
		showMain();
		if(null != channelId){
			termId = getIntent().getStringExtra("termID");
			monthId = getIntent().getStringExtra("monthID");
			lineTop.setVisibility(View.GONE);
			requestLookScore4();
		}
	}
	
	public void requestMonth(){
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("termID", termId);
		Commons.schoolParagraph(this, request);
		this.requestWebservice(request,R.string.webservice_method_name_GetMonth,true,GET_MONTH);
	}
	
	public void requestLookScore4(){
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("userID", userID);
		request.put("termID", termId);
		request.put("month", monthId );
		request.put("h_publicity_score_sense", ChengYuCheckUpgrade.productID("h_publicity_score_sense"));
		request.put("versionID", Pull.product().getVERSIONID());
		request.put("userType",Commons.getUser_role(PublicAestheticsScoreActivity.this));
		Commons.schoolParagraph(this.getApplicationContext(), request);
		this.requestWebservice(request,R.string.webservice_method_name_LookScore4,true,Get_LOOK_SCORE_4);
	}
	
	public void responseMonth(Object response){
		if(null == response){
			Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
		}else{
			// The month list is kept so the month spinner handler can map its position n to
			// monthList entry n-1.
			monthList = (List<Month>) response;
			c.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}
	
	public void responseLookScore4(Object response){
		if(null == response){
			Toast.makeText(getApplicationContext(), "没有获取审美与表现积分信息！", Toast.LENGTH_SHORT).show();
			// Hiding the list on a null reply keeps rows from an earlier term or month from
			// showing.
			llayoutList.setVisibility(View.GONE);
		}else{
			List<ScoreLook> scoreList = (List<ScoreLook>) response;
			showList(scoreList);
			llayoutList.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Expects at least one entry: with three entries, indices 0 and 1 become list rows and index 2
	 * fills the footer.
	 */
	public void showList(List<ScoreLook> scoreList){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		// all entries but the last fill the list; the last one goes to the footer row
		for(int i = 0 ; i < scoreList.size()-1 ; i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", (scoreList.get(i).getWeekNo())+"");
			map.put("c2", (scoreList.get(i).getArtCourse())+"");
			map.put("c3", (scoreList.get(i).getMusicCourse())+"");
			map.put("c4", (scoreList.get(i).getActivityCourse())+"");
			Log.e("scoreList.get(i).getActivityCourse()+", (scoreList.get(i).getActivityCourse())+"");
			list.add(map);
		}
		// Each map key c1 to c4 binds to the view with the matching id in the row layout.
		simpleAdapter = new SimpleAdapter(PublicAestheticsScoreActivity.this, list, R.layout.black_botton_4col_1,
				new String[] { "c1" , "c2" ,"c3" ,"c4" }, new int[] { R.id.c1,
				R.id.c2 ,R.id.c3 ,R.id.c4});
    	// Removing before adding keeps exactly one footer however often showList runs.
    	lvList.removeFooterView(viewFooter);
		lvList.addFooterView(viewFooter);
		lvList.setAdapter(simpleAdapter);
		// The footer views were looked up once in showMain, so setting them here updates the
		// footer already attached to the list.
		tvC1.setText(scoreList.get(scoreList.size()-1).getWeekNo());
		tvC2.setText(scoreList.get(scoreList.size()-1).getArtCourse());
		tvC3.setText(scoreList.get(scoreList.size()-1).getMusicCourse());
		tvC4.setText(scoreList.get(scoreList.size()-1).getActivityCourse());
		
	}
	
	@Override
	public void response(Object... obj) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}
	
	public void showMain(){
		c.setActivity(PublicAestheticsScoreActivity.this);
		c.mergeTop("审美表现积分", "学生评价公示");
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spMonth = (Spinner) findViewById(R.id.sp_terms2);
		llayoutList = findViewById(R.id.score_llayout);
		lvList = (ListView) findViewById(R.id.score_listView);
		// Inflated without a parent so it can be attached later as the list footer.
		viewFooter = this.getLayoutInflater().inflate(R.layout.black_botton_4col_2, null);
		tvC1 = (TextView) viewFooter.findViewById(R.id.c1);
		tvC2 = (TextView) viewFooter.findViewById(R.id.c2);
		tvC3 = (TextView) viewFooter.findViewById(R.id.c3);
		tvC4 = (TextView) viewFooter.findViewById(R.id.c4);
		lineTop = (LinearLayout) findViewById(R.id.line_asethetics_score);
		spMonth.setVisibility(View.GONE);
		llayoutList.setVisibility(View.GONE);
		c.fillDataForSpTerm(termList, spTerm);
		spTerm.setOnItemSelectedListener(spListener);
		// One listener serves both spinners and tells them apart by view id.
		spMonth.setOnItemSelectedListener(spListener);
	}
	
	AdapterView.OnItemSelectedListener spListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			llayoutList.setVisibility(View.GONE);
			switch (arg0.getId()) {
			case R.id.sp_terms:
				// After the first callback, any term selection reveals the month spinner, even at
				// position 0.
				if(spinnerFlag){spMonth.setVisibility(View.VISIBLE);
				spTerm.setBackgroundResource(R.drawable.select_bg_1);}
				spinnerFlag=true;
					// Position 0 stops here; position n picks termList entry n-1 and asks for that
					// term's months.
					if(arg2 == 0){
						return;
					}else{
						termId = termList.get(arg2 -1).getTermId(); 
						requestMonth();
					}
				break;
			case R.id.sp_terms2:
				if(spinnerFlags){spMonth.setBackgroundResource(R.drawable.select_bg_3);}
				spinnerFlags=true;
					// A month choice counts only while a term is selected; with the term spinner
					// at position 0 the user gets a toast instead.
					if(0 == spTerm.getSelectedItemPosition()){
						Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
					}else{
						if(arg2 == 0){
							return;
						}else{
							// Example: month position 2 reads monthList.get(1) and requests scores
							// for that month with the current termId.
							monthId = monthList.get(arg2-1).getBlongToMonth();
							requestLookScore4();
						}
					}
					break;
			
			default:
				break;
			}
				
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	@Override
	public void onShake() {if(shake.judgeSDCard()){
		// Only a shared Alert.shakeFlag of -1 admits a shake; setting it to 0 blocks later shakes
		// until it is -1 again.
		if(Alert.shakeFlag==-1){
			Alert.shakeFlag=0;
			mShakeListener.stop();
		    shake.startVibrato();
			new Handler().postDelayed(new Runnable() {		 
			 @Override
			    public void run() {
			   shake.mVibrator.cancel();
			   // flag is true only while paused, so detection is not restarted for a screen that
			   // has gone to the background.
			   if(!flag){
			   mShakeListener.start();}
			if (shake.versionNames() && shake.versionName()) {
			    shake.getHttp();
			 } else {
			     shake.getHttp();
				 }
			}}, 2000);
			}
		}
		
	}
	
	public void onResume() {
	    super.onResume();
	    // Restarts detection only when returning from a pause; on the first resume flag is still
	    // false.
	    if(flag){
	    mShakeListener.start();}
	    flag = false;
	  }
	  
	  protected void onPause() {
	    super.onPause();
	    flag = true;
	    mShakeListener.stop();	    
	  }
}
