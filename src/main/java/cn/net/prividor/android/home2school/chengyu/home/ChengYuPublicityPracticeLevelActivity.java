/*
 * Shows the level report text for a chosen term. onCreate reads the user id and term list and
 * builds the screen in showMain. It then either waits for a term pick in the spinner or, when a
 * non-empty channelId extra is given, hides the term row and at once asks for the term in the
 * termID extra. requestAestheticsLevel sends the query, and responseDeReport shows the returned
 * text.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;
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
 * 实践操作等级
 * 
 */
public class ChengYuPublicityPracticeLevelActivity extends  BaseActivity
		implements ShakeListener.OnShakeListener {
	
	Shake shake;
	Commons c = new Commons();
	Spinner spTerm = null;
	TextView tvInfo = null;
	List<Term> termsList = null;
	String termId = "";
	String userID = "";
	LinearLayout lineTop = null;
	ShakeListener mShakeListener = null;
	/**
	 * Set by onPause and cleared by onResume only when it was true; the delayed shake task skips
	 * restarting the listener while it is set.
	 */
	Boolean flag = false;
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			tvInfo.setVisibility(View.GONE);

			// the first selection comes from the initial layout, later ones from the user
			if (spinnerFlag) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			if (position == 0) {
				tvInfo.setVisibility(View.GONE);
			} else {
				// Entry n maps to termsList index n-1, so position 1 requests termsList.get(0).
				termId = termsList.get(position - 1).getTermId().toString();
				requestAestheticsLevel();
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * Java default false; set to true on the first selection and never reset.
	 */
	private boolean spinnerFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_level);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		userID = super.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE).getString("AdminID", "");
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		String channelId = getIntent().getStringExtra("channelId");

		// An empty channelId counts as absent, so only a non-empty value skips the term spinner.
		if ("".equals(channelId)) {
			channelId = null;
		}

		// Must run before the check below, because it is what assigns lineTop.
		showMain();

		if (channelId != null) {
			termId = getIntent().getStringExtra("termID");
			lineTop.setVisibility(View.GONE);
			// termId here comes from the intent, not from termsList.
			requestAestheticsLevel();
		}

	}

	public void requestAestheticsLevel() {
		Map<String, Object> map = new HashMap<String, Object>();

		// Unlike the other requests in this package, no entries from schoolParagraph are added
		// here.
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("h_publicity_degree_practice", ChengYuCheckUpgrade.productID("h_publicity_degree_practice"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));

		// The reply goes to responseDeReport, named by the last argument.
		requestWebservice(map, R.string.webservice_method_name_GetDegree5,
				true, "responseDeReport");
	}

	public void responseDeReport(Object result) {
		// On null the panel stays hidden, since every selection hides it before the request.
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有相关信息！",
					Toast.LENGTH_LONG).show();
		} else {
			Entity e = (Entity) result;
			tvInfo.setText(" " + e.getData());
			tvInfo.setVisibility(View.VISIBLE);
		}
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
		c.mergeTop("实践操作等级", "学生评价公示");
		c.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		// Looked up last; onCreate reads it only after this method returns.
		lineTop = (LinearLayout) findViewById(R.id.line_aesthetics_level);
	}

	@Override
	public void response(Object... args) {

	}
	@Override
	public void onShake() {
		if (shake.judgeSDCard()) {
			if (Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato();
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
		// Only a resume after onPause restarts the listener; the first resume leaves it as
		// onCreate set it up.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		mShakeListener.stop();
	}

}
