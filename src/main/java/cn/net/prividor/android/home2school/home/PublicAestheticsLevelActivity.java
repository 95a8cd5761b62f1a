/*
 * Fetches a text result for one school term from the web service and shows it in tvInfo. The user
 * picks a term from the spinner, or, when the launching intent carries a non-empty channelId,
 * onCreate hides the top selector row and requests at once with the intent's termID.
 * requestAestheticsLevel reads the shared termId and userID fields, and the reply arrives in
 * responseAestheticsLevel. A shake, when Alert.shakeFlag admits it, vibrates for two seconds
 * before calling into Shake. onPause and onResume stop and restart the shake listener through the
 * flag field.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class PublicAestheticsLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener{

	Commons c = new Commons();
	/**
	 * False until the first selection callback, which Android fires when the spinner is first laid
	 * out, so that automatic callback leaves the spinner background unchanged.
	 */
	private boolean spinnerFlag ;
	Spinner spTerm = null;
	TextView tvInfo = null;
	List<Term> termsList = null;
	String termId = "";
	String userID = "";
	LinearLayout lineTop = null;
	ShakeListener mShakeListener = null;
	/**
	 * True between onPause and the next onResume, so onResume restarts shake detection only when
	 * returning to this screen, and the delayed restart waits while the screen is away.
	 */
	Boolean flag = false;Shake shake;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_level);
		MyApplication.getInstance().addActivity(PublicAestheticsLevelActivity.this);
		    shake=new Shake(PublicAestheticsLevelActivity.this);
           mShakeListener = new ShakeListener(PublicAestheticsLevelActivity.this);
		   mShakeListener.setOnShakeListener(PublicAestheticsLevelActivity.this);
		String	schoolId = getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");
		userID = schoolId;
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		String channelId = getIntent().getStringExtra("channelId");
		// An empty channelId counts the same as a missing one, so only a non-empty value triggers
		// the direct request below.
		if("".equals(channelId)){
			channelId = null;
		}
		// Must run before the block below, because showMain assigns lineTop and tvInfo, which that
		// block and the reply handler use.
		showMain();
		if(null != channelId){
			termId = getIntent().getStringExtra("termID");
			lineTop.setVisibility(View.GONE);
			requestAestheticsLevel();
		}
	}
	
	public void requestAestheticsLevel(){
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("userID", userID);
		request.put("termID", termId);
		request.put("h_publicity_degree_sense",ChengYuCheckUpgrade.productID("h_publicity_degree_sense"));
		request.put("versionID", Pull.product().getVERSIONID());
		request.put("userType",Commons.getUser_role(PublicAestheticsLevelActivity.this));
		// The last argument is the name of responseAestheticsLevel, the method below that takes
		// the reply.
		this.requestWebservice(request,R.string.webservice_method_name_GetDegree4,true,"responseAestheticsLevel");
	}
	
	public void responseAestheticsLevel(Object response){
		// On a null reply tvInfo keeps the hidden state set by the spinner handler, so no stale
		// text shows.
		if(null == response){
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		}else{
			Entity entity = (Entity) response;
			tvInfo.setText(" " + entity.getData());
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
	
	
	public void showMain(){
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		tvInfo = (TextView) findViewById(R.id.text_view);
		tvInfo.setVisibility(View.GONE);
		c.setActivity(PublicAestheticsLevelActivity.this);
		c.mergeTop("审美表现等级", "学生评价公示");
		c.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(onItemSelectedListener);
		lineTop = (LinearLayout) findViewById(R.id.line_aesthetics_level);
	}

	AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			tvInfo.setVisibility(View.GONE);
			if(spinnerFlag){spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);}
			spinnerFlag=true;
			// Position 0 is treated as no term; position n maps to termsList entry n-1, so
			// position 3 requests the term at index 2.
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
		// Alert.shakeFlag is shared static state: only a value of -1 lets a shake through, and
		// setting it to 0 ignores further shakes until it is set back to -1.
		if(Alert.shakeFlag==-1){
			Alert.shakeFlag=0;
			// Detection stops during the two-second vibration; the delayed task restarts it only
			// if flag shows the screen has not been paused meanwhile.
			mShakeListener.stop();
		    shake.startVibrato();
			new Handler().postDelayed(new Runnable() {		 
			 @Override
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
			}}, 2000);
			}
		}
		
	}
	
	public void onResume() {
	    super.onResume();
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
