/*
 * Fetches a text result for a chosen school term and shows it with its English field labels
 * replaced by Chinese ones. onCreate reads the user id from the AdminID preference, sets up the
 * shake listener and fills the term spinner from the terms extra. A term choice stores termId and
 * calls requestAestheticsLevel, and the reply reaches responseAestheticsLevel by the name passed
 * to requestWebservice; a request here always starts from the spinner. A shake admitted by
 * Alert.shakeFlag vibrates for two seconds before calling into Shake, and onPause and onResume
 * stop and restart the listener through the flag field.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class PublicPupilAestheticsLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener{

	Commons c = new Commons();
	/**
	 * False until the first selection callback, which Android fires on initial layout, so that
	 * callback leaves the spinner background unchanged.
	 */
	private boolean spinnerFlag;
	Spinner spTerm = null;
	TextView tvInfo = null;
	List<Term> termsList = null;
	String termId = "";
	String userID = "";
	ShakeListener mShakeListener = null;
	/**
	 * True between onPause and the next onResume, so onResume restarts shake detection only after
	 * the screen was paused, and the delayed restart waits while it is away.
	 */
	Boolean flag = false;
	Shake shake;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_level);
		MyApplication.getInstance().addActivity(PublicPupilAestheticsLevelActivity.this);
		userID = getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");
		shake=new Shake(PublicPupilAestheticsLevelActivity.this);
		mShakeListener = new ShakeListener(PublicPupilAestheticsLevelActivity.this);
		mShakeListener.setOnShakeListener(PublicPupilAestheticsLevelActivity.this);
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		tvInfo = (TextView) findViewById(R.id.text_view);
		tvInfo.setVisibility(View.GONE);
		c.setActivity(PublicPupilAestheticsLevelActivity.this);
		c.mergeTop("审美表现等级", "学生评价公示");
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		c.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(onItemSelectedListener);
	}
	
	public void requestAestheticsLevel(){
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("userID", userID);
		request.put("termID", termId);
		request.put("h_publicity_degree_sense",ChengYuCheckUpgrade.productID("h_publicity_degree_sense"));
		request.put("versionID", Pull.product().getVERSIONID());
		request.put("userType",Commons.getUser_role(PublicPupilAestheticsLevelActivity.this));
		this.requestWebservice(request,R.string.webservice_method_name_XXGetDegree4,true,"responseAestheticsLevel");
	}
	
	public void responseAestheticsLevel(Object response){
		// A null reply only shows a toast; tvInfo stays hidden from the spinner handler.
		if(null == response){
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		}else{
			Entity entity = (Entity) response;
			String str = entity.getData();
			// Each replace swaps every occurrence of its label, so "ArtScore:A" becomes "美术:A";
			// the order of the three calls does not matter because no label contains another.
			String str2 = str.replace("ArtScore" ,"美术");
			String str3 = str2.replace("LevelName", "等级");
			String str4 = str3.replace("MusicScore", "音乐");
			tvInfo.setText(" " + str4);
			tvInfo.setVisibility(View.VISIBLE);
		}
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

	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			tvInfo.setVisibility(View.GONE);
			if(spinnerFlag){
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag=true;
			// Position 0 hides the result; position n maps to termsList entry n-1, so position 2
			// requests the term at index 1.
			if(arg2 == 0){
				tvInfo.setVisibility(View.GONE);
			}else{
				termId = termsList.get(arg2-1).getTermId().toString(); 
				requestAestheticsLevel();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	@Override
	public void onShake() {
		if(shake.judgeSDCard()){
		// Only a shared Alert.shakeFlag of -1 admits a shake; setting it to 0 ignores later shakes
		// until it is -1 again.
		if(Alert.shakeFlag==-1){
			Alert.shakeFlag=0;
			mShakeListener.stop();
		    shake.startVibrato();
			new Handler().postDelayed(new Runnable() {		 
			 @Override
			    public void run() {
			   shake.mVibrator.cancel();
			   // Restarts detection after the vibration only if the screen has not been paused
			   // meanwhile.
			   if (!flag) {
			   mShakeListener.start();
			   }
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
