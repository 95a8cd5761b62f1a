/*
 * Shows a term's aesthetic-performance level as text, with the reply's field names replaced by
 * Chinese labels. onCreate reads the user ID from the "loginStatus" preferences and the term list
 * from the intent, then fills the term spinner. Each real term choice calls
 * requestAestheticsLevel, whose reply reaches responseAestheticsLevel. No intent extra triggers a
 * request, so a level is only fetched through the spinner. A shake vibrates for 2000 ms and then
 * calls shake.getHttp, and onPause/onResume stop and restart the listener through flag.
 */
package cn.net.prividor.android.home2school.chengyu.home;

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
import cn.net.prividor.android.home2school.home.R;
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

public class ChengYuPublicPupilAestheticsLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	Shake shake;
	Commons c = new Commons();
	Spinner spTerm = null;
	TextView tvInfo = null;
	List<Term> termsList = null;
	String termId = "";
	String userID = "";
	ShakeListener mShakeListener = null;
	/**
	 * flag is true while the activity is paused; the delayed shake runnable and onResume both read
	 * it.
	 */
	Boolean flag=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_level);
		MyApplication.getInstance().addActivity(this);
		userID = super.getSharedPreferences("loginStatus",MODE_PRIVATE).getString("AdminID", "");
		shake = new Shake(this);
		
		//抖动监听
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		tvInfo = (TextView) findViewById(R.id.text_view);

		tvInfo.setVisibility(View.GONE);

		c.setActivity(this);
		c.mergeTop("审美表现等级","学生评价公示");
		
		// termsList is read before fillDataForSpTerm, and the spinner listener later indexes it by
		// position.
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		
		c.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
	}

	public void requestAestheticsLevel() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("h_publicity_degree_sense",ChengYuCheckUpgrade.productID("h_publicity_degree_sense"));
		map.put("versionID",Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		Log.e("userID:", userID + "*************");
		Log.e("termID:", termId + "*************");
		// This uses the XXGetDegree4 method-name resource; the last argument matches
		// responseAestheticsLevel, which gets the reply.
		super.requestWebservice(map, R.string.webservice_method_name_XXGetDegree4, true, "responseAestheticsLevel");
	}

	public void responseAestheticsLevel(Object obj) {
		// A null reply only shows a toast and leaves tvInfo as it was.
		if (obj == null) {
			Toast.makeText(this.getApplicationContext(), "没有相关信息！",
					Toast.LENGTH_LONG).show();
		} else {
			Entity entity = (Entity) obj;
			String data = entity.getData();
			// Each replace swaps every occurrence of its key, so a reply such as "ArtScore:90" is
			// shown as the art label followed by ":90", after a leading space.
			String data2 = data.replace("ArtScore", "美术").replace("LevelName",
					"等级").replace("MusicScore", "音乐");
			Log.w("data2:", data2 + "*******************");
			tvInfo.setText(" " + data2);

			tvInfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void response(Object... objs) {

	}
	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}
	
		@Override
		public void onShake() {
			if(shake.judgeSDCard()==true){
				if(Alert.shakeFlag == -1){
					// Setting the shared Alert.shakeFlag to 0 makes further shakes do nothing
					// until it is -1 again, and the listener is stopped during the vibration.
					Alert.shakeFlag = 0;
					 mShakeListener.stop();
					 shake.startVibrato();
					 Handler handler=new Handler(); 
	                 handler.postDelayed(new Runnable() { 
	                	 
							@Override 
	                         public void run() { 
	                        	 shake.mVibrator.cancel(); 
	                        	 // The restart is skipped if the activity paused within the 2000
	                        	 // ms; onResume restarts the listener then.
	                        	 if(!flag){
	                        	 	mShakeListener.start();
	                        	 }
	                        	if(shake.versionNames()==true&&shake.versionName()==true){
	                        		shake.getHttp();
	        		    		    
	        		    		    }else{
	        		    		    	shake.getHttp();
	        		    		    }
	                         } 
	                 }, 2000); 
				}
			}
		}
		@Override
		public void onResume(){
			super.onResume();
			// flag is set by onPause, so the listener is restarted here only when the activity
			// returns from a pause.
			if(flag){
		    	   mShakeListener.start();
		    	   flag = false;
		       }
		}
		 protected void onPause() {
			 super.onPause();
			 flag=true;
			 mShakeListener.stop();
		    } 
	/**
	 * spinnerFlag is false until the first onItemSelected call, so the spinner background changes
	 * only from the second selection on.
	 */
	private boolean spinnerFlag;
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			tvInfo.setVisibility(View.GONE);
			if (spinnerFlag) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			// Position 0 is not a term, so position 1 reads termsList.get(0).
			if (position == 0)
				tvInfo.setVisibility(View.GONE);
			else {
				termId = termsList.get(position - 1).getTermId().toString();
				requestAestheticsLevel();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
}
