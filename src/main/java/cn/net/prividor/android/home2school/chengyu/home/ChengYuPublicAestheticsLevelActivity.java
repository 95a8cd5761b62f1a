/*
 * Shows a term's aesthetic-performance level as text for the logged-in user. onCreate reads the
 * user ID from the "loginStatus" preferences and the term list from the intent, and showMain
 * builds the term spinner. Picking a term, or opening with a non-empty "channelId" extra, calls
 * requestAestheticsLevel, and the web-service reply lands in responseAestheticsLevel. While
 * Alert.shakeFlag is -1, a shake vibrates for 2000 ms and then calls shake.getHttp. The
 * onPause/onResume pair and the flag field keep the shake listener stopped while the activity is
 * paused.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class ChengYuPublicAestheticsLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	Shake shake;
	Commons c = new Commons();
	Spinner spTerm = null;
	TextView tvInfo = null;
	List<Term> termsList = null;
	String termId = "";
	String userID = "";
	LinearLayout lineTop=null;
	ShakeListener mShakeListener = null;
	final String TAG = "HHTAG";
	/**
	 * flag is true between onPause and onResume; the delayed shake runnable reads it to decide
	 * whether to restart the listener.
	 */
	Boolean flag=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_level);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		
		//抖动监听
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		userID = super.getSharedPreferences("loginStatus",MODE_PRIVATE).getString("AdminID", "");
		    termsList = (List<Term>) getIntent().getSerializableExtra("terms");
       String channelId = getIntent().getStringExtra("channelId");
       // An empty channelId is treated like a missing one, so only a non-empty extra takes the
       // direct path below.
       if ("".equals(channelId)) channelId = null;
		// showMain must run first, because it assigns lineTop, which the direct path below hides.
		showMain();
		// When opened with a channel, the term comes from the "termID" extra instead of the
		// spinner, the selector row is hidden and the level is requested at once.
		if(channelId!=null){
			
			termId = getIntent().getStringExtra("termID");
			
			lineTop.setVisibility(View.GONE);
			requestAestheticsLevel();
			
		}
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
		// The last argument matches the name of responseAestheticsLevel, which receives the reply.
		super.requestWebservice(map,R.string.webservice_method_name_GetDegree4, true, "responseAestheticsLevel");
	}

	/**
	 * A null reply only shows a toast and leaves tvInfo as it was; otherwise the entity's data
	 * string is shown with a leading space.
	 */
	public void responseAestheticsLevel(Object obj) {
		if (obj == null) {
			Toast.makeText(this.getApplicationContext(), "没有相关信息！",
					Toast.LENGTH_LONG).show();
		} else {
			Entity entity = (Entity) obj;
			tvInfo.setText(" " + entity.getData());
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

	
	public void showMain() {
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		tvInfo = (TextView) findViewById(R.id.text_view);

		tvInfo.setVisibility(View.GONE);

		c.setActivity(this);
		c.mergeTop("审美表现等级","学生评价公示");
		c.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		lineTop = (LinearLayout) findViewById(R.id.line_aesthetics_level);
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
			// Position 0 is not a term; positions map to termsList shifted by one, so position 3
			// reads termsList.get(2).
			if (position == 0)
				tvInfo.setVisibility(View.GONE);
			else {
				termId = termsList.get(position - 1).getTermId().toString();
				requestAestheticsLevel();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};
	
	
	@Override
	public void onShake() {
		// This runs only when shake.judgeSDCard() is true and Alert.shakeFlag is -1; setting the
		// flag to 0 makes further shakes do nothing until it is -1 again.
		if(shake.judgeSDCard()==true){
			if(Alert.shakeFlag == -1){
				Alert.shakeFlag = 0;
				 // The listener stays stopped for the 2000 ms vibration and restarts when the
				 // vibration is cancelled, unless the activity has paused meanwhile.
				 mShakeListener.stop();
				 shake.startVibrato();
				 Handler handler=new Handler(); 
                 handler.postDelayed(new Runnable() { 
                	 
						@Override 
                         public void run() { 
                        	 shake.mVibrator.cancel(); 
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
		if(flag){
	    	   mShakeListener.start();
	       }
		// flag is cleared on every resume, so the next shake runnable may restart the listener.
		flag = false;
	}
	 protected void onPause() {
		 super.onPause();
		 flag=true;
		 mShakeListener.stop();
	    } 

}
