/*
 * Shows a pupil's sport and health level for a term picked in spTerm. Each non-zero pick stores
 * termId and calls requestAestheticsLevel. Its reply goes to responseDeReport, which relabels the
 * level text and displays it in tvInfo. Shake detection runs alongside: onPause stops it and sets
 * flag, onResume restarts it, and the delayed task after a shake restarts it only when flag is
 * false.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.os.Bundle;
import android.os.Handler;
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

/**
 * 运动健康等级
 * 
 */
public class ChengYuPublicityPupilSportActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	
	Shake shake;
	
	Commons c = new Commons();
	/**
	 * False until the spinner's first selection callback, so only later callbacks swap the spinner
	 * background.
	 */
	private boolean spinnerFlag;

	Spinner spTerm = null;
	TextView tvInfo = null;

	List<Term> termsList = null;
	String termId = "";
	String userID="";
	
	ShakeListener mShakeListener = null;
	
	/**
	 * True while the screen is paused. onResume and the delayed shake task both read it.
	 */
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
		
		// A missing login entry gives the default empty id, which is sent unchanged as userID.
		userID = super.getSharedPreferences("loginStatus", 0).getString("AdminID", "");
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);	//学期

		tvInfo = (TextView) findViewById(R.id.text_view);
		tvInfo.setVisibility(View.GONE);

		c.setActivity(this);
		c.mergeTop("运动健康等级", "学生评价公示");

		termsList = (List<Term>) getIntent().getSerializableExtra("terms");

		c.fillDataForSpTerm(termsList, spTerm); // 学期Spinner数据

		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
	}
	
	/*--------请求接口--------*/
	
	// 运动健康等级接口
	public void requestAestheticsLevel(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID",userID);
		map.put("termID", termId);
		// Besides user and term, the request carries the product id for the key
		// h_publicity_degree_sport, the version id from Pull.product() and the user role.
		map.put("h_publicity_degree_sport", ChengYuCheckUpgrade.productID("h_publicity_degree_sport"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		
		// "responseDeReport" matches the handler below by name, so keep the two in step.
		super.requestWebservice(map, R.string.webservice_method_name_XXGetDegree3, true, "responseDeReport");
	}
	
	/*--------处理返回的结果--------*/

	/**
	 * 运动健康等级
	 * 
	 * @param result
	 */
	public void responseDeReport(Object result) {
		if (result == null) {
			Toast.makeText(ChengYuPublicityPupilSportActivity.this.getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		} else {
			Entity e = (Entity) result;
			// Appending "" turns a null data value into the text null, so the replace calls below
			// never receive null.
			String s = e.getData() + "";
			// Example: "LevelName:B Score:80" becomes "等级:B 分数:80". On this screen the score is
			// labelled 分数.
			String labelled = s.replace("LevelName", "等级").replace("Score", "分数");
			tvInfo.setText(" " + labelled);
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
	
	/*-------------------------------------------点击事件-------------------------------------------*/
	
	/**
	 * 摇一摇
	 */
	@Override
	public void onShake() {
		// A shake is acted on only when judgeSDCard passes and the static Alert.shakeFlag is -1.
		// Setting it to 0 blocks repeats, and the listener is restarted after 2000 ms unless the
		// screen is paused.
		if(shake.judgeSDCard()&&Alert.shakeFlag==-1){
			Alert.shakeFlag=0;
			mShakeListener.stop();
			shake.startVibrato();//开始 震动
			
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					shake.mVibrator.cancel();
					if (!flag) {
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
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Hides the earlier result first so it is not shown under a new term.
			tvInfo.setVisibility(View.GONE);
			if (spinnerFlag) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;

			if (position == 0) {
				tvInfo.setVisibility(View.GONE);
			} else {
				// Position 0 means no term. Position p reads termsList.get(p - 1), so position 1
				// reads the first term.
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
		flag=true;
		mShakeListener.stop();
	}
}
