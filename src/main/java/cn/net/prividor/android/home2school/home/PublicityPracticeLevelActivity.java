/*
 * Shows a practice-level text for a school term. showMain fills a term spinner from the Term list
 * in the Intent. A non-empty channelId skips the choice: the passed termID is used, the top row is
 * hidden and the request goes out at once. Otherwise each real term selection calls
 * requestAestheticsLevel. The reply's data string is shown in tvInfo. Shake listening stops on
 * pause and restarts only on resumes that follow a pause.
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

import cn.net.prividor.android.home2school.R;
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

/*
 * 实践操作等级的公示页面
 */
public class PublicityPracticeLevelActivity extends BaseActivity implements
		ShakeListener.OnShakeListener {
	/** 摇一摇的对象 */
	Shake shake;
	/** Subapp布局下的通用属性 */

	Commons c = new Commons();
	/** 学期的下拉框 */
	Spinner spTerm = null;
	/**显示等级信息的文本*/
	TextView tvInfo = null;
	/** 学期列表 */
	List<Term> termsList = null;
	/** 学期id */
	String termId = "";
	/** 当前应用的userID */
	String userID = "";
	/** spiiner的状态标志 */
	private boolean spinnerFlag;
	// 学期选择所在的第一行布局
	LinearLayout lineTop = null;

	ShakeListener mShakeListener = null;
	// 摇一摇是否可以用
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_level);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		userID = super.getSharedPreferences("loginStatus", MODE_PRIVATE)
				.getString("AdminID", "");
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		String channelId = getIntent().getStringExtra("channelId");
		// An empty channelId is handled like a missing one, so only a non-empty value takes the
		// direct path.
		if ("".equals(channelId))
			channelId = null;
		// Must run before the channelId branch, since it assigns lineTop and tvInfo, which that
		// branch and the reply handler use.
		showMain();
		if (channelId != null) {
			termId = getIntent().getStringExtra("termID");
			// 有channelId时直接请求传入学期的数据，隐藏主界面的第一行
			lineTop.setVisibility(View.GONE);
			requestAestheticsLevel();
		}
	}

	/**
	 * 请求等级的方法
	 * 
	 */
	public void requestAestheticsLevel() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("h_publicity_degree_practice", ChengYuCheckUpgrade
				.productID("h_publicity_degree_practice"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		// The reply is passed to responseDeReport by name, so the two must match.
		super.requestWebservice(map,
				R.string.webservice_method_name_GetDegree5, true,
				"responseDeReport");
	}

	/**
	 * 响应函数，显示等级的字符串
	 * 
	 * @param result 请求回来的数据
	 */

	public void responseDeReport(Object result) {
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG)
					.show();
		} else {
			Entity e = (Entity) result;
			// The data string is shown unchanged apart from a leading space; no field names are
			// relabelled here.
			tvInfo.setText(" " + e.getData());
			tvInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 断网重新加载数据
	 */
	@Override
	public void response(Object... arg0) {

	}

	@Override
	public void refresh() {
	}

	/*
	 * 学期的spinner的监听
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			tvInfo.setVisibility(View.GONE);
			// spinnerFlag is false only for the first callback, so the background changes from the
			// second selection on.
			if (spinnerFlag == true) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			if (position == 0) {
				tvInfo.setVisibility(View.GONE);
			} else {
				// Position 1, for example, reads the first Term, because position 0 is the prompt
				// entry.
				termId = termsList.get(position - 1).getTermId().toString();
				requestAestheticsLevel();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	@Override
	public void back() {

	}

	/**
	 * 显示主界面
	 */
	public void showMain() {
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		tvInfo = (TextView) findViewById(R.id.text_view);
		tvInfo.setVisibility(View.GONE);
		c.setActivity(this);
		c.mergeTop("实践操作等级", "学生评价公示");
		// The listener is attached right after filling, and its mapping assumes the prompt sits at
		// position 0.
		c.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		lineTop = (LinearLayout) findViewById(R.id.line_aesthetics_level);
	}

	@Override
	public void onShake() {
		// Requires judgeSDCard to be true and Alert.shakeFlag to be -1. Setting the flag to 0
		// blocks repeat shakes until it returns to -1.
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();
			// After 2000 ms, the task stops the vibration, restarts listening unless the screen is
			// paused, and calls getHttp.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					shake.mVibrator.cancel();
					if (!flag) {
						mShakeListener.start();
					}
					if (shake.versionNames()&&shake.versionName()) {
						shake.getHttp();
					} else
						shake.getHttp();
				}
			}, 2000); // 2000为2秒钟
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// flag turns true only in onPause, so the first onResume leaves the listener untouched.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the pause so that onResume restarts listening and a pending shake task does not.
		flag = true;
		mShakeListener.stop();
	}
}
