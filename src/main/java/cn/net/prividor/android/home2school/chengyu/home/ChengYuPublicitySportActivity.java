/*
 * Shows a sport and health level, either for a term the user picks or, when launched with a
 * non-empty channelId extra, straight away for the termID given in the intent. showMain wires the
 * views and the term spinner. requestAestheticsLevel sends user, term, product, version and role,
 * and responseDeReport writes the returned data into tvInfo as received. onPause stops shake
 * detection and sets flag, and onResume restarts it; the delayed shake task reads flag to tell
 * whether the screen is paused.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.os.Bundle;
import android.os.Handler;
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

/**
 * 运动健康等级
 * 
 */
public class ChengYuPublicitySportActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	
	Shake shake;
	
	Commons c = new Commons();
	private boolean spinnerFlag;

	Spinner spTerm = null;
	TextView tvInfo = null;

	List<Term> termsList = null;
	/**
	 * Header block holding the term picker. It is hidden when the term comes from the intent.
	 */
	LinearLayout lineTop = null;
	String termId = "";
	String userID="";
	
	ShakeListener mShakeListener = null;
	
	Boolean flag =false;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_level);
		MyApplication.getInstance().addActivity(this); 
		
		shake=new Shake(this);	//摇一摇
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		userID = super.getSharedPreferences("loginStatus", 0).getString("AdminID", "");

		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		String channelId = getIntent().getStringExtra("channelId");
		// An empty channelId is treated like a missing one, so only a non-empty value takes the
		// direct path.
		if("".equals(channelId)){
			channelId = null;
		}
		
		// showMain must run first because it assigns tvInfo and lineTop, which the direct path and
		// the reply handler both use.
		showMain();
		if(channelId != null){
			// On this path termId comes from the intent's termID extra rather than from spTerm.
			termId = getIntent().getStringExtra("termID");
			lineTop.setVisibility(View.GONE);
			requestAestheticsLevel();
		}

	}
	
	/*--------请求接口--------*/
	
	// 运动健康等级接口
	public void requestAestheticsLevel() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("h_publicity_degree_sport", ChengYuCheckUpgrade.productID("h_publicity_degree_sport"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		// "responseDeReport" matches the handler below by name, so renaming either means changing
		// the other.
		super.requestWebservice(map, R.string.webservice_method_name_GetDegree3, true, "responseDeReport");
	}
	
	/*--------处理返回的结果--------*/

	/**
	 * @param result
	 */
	public void responseDeReport(Object result) {
		if (result == null) {
			Toast.makeText(ChengYuPublicitySportActivity.this.getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		} else {
			Entity e = (Entity) result;
			// The data is shown after a leading space, with no relabeling of field names.
			tvInfo.setText(" " + e.getData());
			tvInfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void response(Object... result) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}
	
	/**
	 * spOnItemSelectedListener is a field initialiser, so it is already assigned when onCreate
	 * calls this method.
	 */
	public void showMain(){
		spTerm = (Spinner) findViewById(R.id.sp_terms);	//学期

		tvInfo = (TextView) findViewById(R.id.text_view);
		tvInfo.setVisibility(View.GONE);

		c.setActivity(this);
		c.mergeTop("运动健康等级", "学生评价公示");

		c.fillDataForSpTerm(termsList, spTerm); // 学期Spinner数据

		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		
		lineTop = (LinearLayout)findViewById(R.id.line_aesthetics_level);
	}
	
	
	@Override
	public void onShake() {	//摇一摇
		// Alert.shakeFlag must be -1 to react, and setting it to 0 blocks repeat shakes. The
		// listener is stopped and restarted after the 2000 ms vibration, unless the screen is
		// paused by then.
		if(shake.judgeSDCard()&&Alert.shakeFlag==-1){
			Alert.shakeFlag=0;
			mShakeListener.stop();
			shake.startVibrato();//开始 震动
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					shake.mVibrator.cancel();
					if(!flag){
						mShakeListener.start();
					}
					if(shake.versionNames() && shake.versionName()){
						shake.getHttp();
					}else{
						shake.getHttp();
					}
				}
			}, 2000);
		}
	}
	
	/**
	 * 选取学期
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			// Hides the earlier result first so it is not shown under a new term.
			tvInfo.setVisibility(View.GONE);
			if (spinnerFlag) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;

			if (position == 0) {
				tvInfo.setVisibility(View.GONE);
			} else {
				// Position p reads termsList.get(p - 1). For example, position 2 reads the second
				// term, and position 0 sends no request.
				termId = termsList.get(position - 1).getTermId().toString();

				requestAestheticsLevel(); // 运动健康等级
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(flag){
			mShakeListener.start();
			flag = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Marking flag and stopping the listener keeps shake detection off while the screen is
		// hidden; onResume undoes both.
		flag=true;
		mShakeListener.stop();
	}
}
