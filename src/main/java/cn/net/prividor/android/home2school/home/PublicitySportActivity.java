/*
 * Shows a student's sport and health level in one of two modes. If launched with a non-empty
 * channelId, it shows the level directly for the termID in the Intent. Otherwise the level is
 * shown for a term picked in a spinner. In the direct case the spinner row is hidden and the
 * request is sent from onCreate. In spinner mode, a selection other than position 0 stores termId
 * and sends the request. responseDeReport shows the reply text as returned, without label changes.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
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

/**
 * 运动健康等级公示
 * 
 */
public class PublicitySportActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	Commons c = new Commons();

	Spinner spTerm = null; 									// 学期
	TextView tvInfo = null; 								// 综合等级信息
	List<Term> termsList = null;							 // 学期列表	
	/**
	 * Header row that holds the term spinner; it is assigned in showMain and hidden when a
	 * channelId is given.
	 */
	LinearLayout lineTop = null;
	String termId = "";
	String userID = "";
	Shake shake;
	/**
	 * False until the first onItemSelected call, so the selection reported when the listener is
	 * attached does not change the background.
	 */
	private boolean spinnerFlag;
	ShakeListener mShakeListener = null;
	/**
	 * True from onPause until the next onResume; while it is true, the delayed shake task leaves
	 * listening stopped.
	 */
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_level);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(PublicitySportActivity.this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		userID = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).getString("AdminID", "");
		
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		String channelId = getIntent().getStringExtra("channelId");
		// getStringExtra gives null when the key is missing, so both a missing and an empty
		// channelId mean spinner mode.
		channelId = "".equals(channelId) ? null : channelId;
		
		// showMain must run first, because it assigns lineTop and tvInfo, which the direct branch
		// and the reply use.
		showMain(); 											// 显示主界面
		if (channelId != null) {
			// In direct mode, termId is read from the Intent's termID extra and is null if that
			// extra is absent.
			termId = getIntent().getStringExtra("termID");
			lineTop.setVisibility(View.GONE);
			requestAestheticsLevel();
		}
	}

	public void requestAestheticsLevel() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("termID", termId);
		// Besides the user and the term, the request sends a product id looked up under
		// h_publicity_degree_sport, the version id and the user role.
		map.put("h_publicity_degree_sport", ChengYuCheckUpgrade.productID("h_publicity_degree_sport"));
		map.put("versionID",Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		
		// The string matches the name of responseDeReport below, which handles the reply.
		requestWebservice(map, R.string.webservice_method_name_GetDegree3, true, "responseDeReport");
	}

	public void responseDeReport(Object result) {
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG).show();
		} else {
			Entity e = (Entity) result;
			// The text is shown as received, with a leading space.
			tvInfo.setText(" " + e.getData());
			tvInfo.setVisibility(View.VISIBLE); 				// 综合等级信息显示框
		}
	}

	@Override
	public void response(Object... arg0) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	/** 生成主界面 **/
	public void showMain() {
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		tvInfo = (TextView) findViewById(R.id.text_view);
		tvInfo.setVisibility(View.GONE); 					// 综合等级信息显示框

		c.setActivity(this);
		c.mergeTop("运动健康等级", "学生评价公示");
		c.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener); // 为spTerm注册监听事件
		lineTop = (LinearLayout) findViewById(R.id.line_aesthetics_level); // 头部（级联下拉框）
	}
	
	/**事件监听**/
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long arg3) {
			tvInfo.setVisibility(View.GONE); // 综合等级信息显示框
			if (spinnerFlag) {
				// 下拉框选中时修改背景
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			if (0 == position) {
				tvInfo.setVisibility(View.GONE); // 综合等级信息显示框
			} else {
				/* 记录所选学期的编号 */
				termId = termsList.get(position - 1).getTermId().toString();
				requestAestheticsLevel();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	@Override
	public void onShake() {
		if (shake.judgeSDCard()) {
			if (Alert.shakeFlag == -1) {
				// Setting shakeFlag to 0 blocks further shakes until it is -1 again.
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato();
				// Listening stays stopped for the 2000 ms vibration. Afterwards the vibration is
				// cancelled, listening resumes unless the screen is paused, and getHttp runs.
				new Handler().postDelayed(new Runnable() {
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
					}
				}, 2000);

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// flag is set in onPause and cleared here, so the listener is restarted here only on a
		// return after a pause.
		if (flag == true) {
			mShakeListener.start();
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the pause, so that onResume restarts the listener and the pending shake task does
		// not.
		flag = true;
		mShakeListener.stop();
	}
}
