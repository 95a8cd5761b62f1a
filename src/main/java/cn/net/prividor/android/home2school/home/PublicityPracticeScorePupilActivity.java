/*
 * Lets a pupil view their own practice-operation scores for a term chosen in a spinner filled from
 * the intent's "terms" list. Choosing a term sends one request, whose reply arrives in
 * responsePracticeScore. That method turns every element but the last into a table row of activity
 * name, data and score, writes the last element into a totals footer and shows the panel. Shaking
 * the device, gated by the shared Alert.shakeFlag, vibrates for two seconds and then calls
 * shake.getHttp().
 */
package cn.net.prividor.android.home2school.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.PracticeScorePupil;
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

/**
 * 实践积分页面 -- 学生本人查询实践积分
 */
public class PublicityPracticeScorePupilActivity extends BaseActivity implements
		ShakeListener.OnShakeListener {

	Shake shake;
	String userID = "";
	Commons commons = new Commons();

	Spinner spTerm = null;
	View llayoutList = null;
	ListView lvList = null;
	TextView tv1;
	TextView tv2;

	List<Term> termList = null;
	String termId = "";
	/**
	 * Name of the response method that the score reply is routed to; it matches
	 * responsePracticeScore.
	 */
	final String RESPONSE_SCORE = "responsePracticeScore";
	SimpleAdapter simpleAdapter = null;
	View viewFooter = null;
	TextView tv3 = null;
	/**
	 * False only until the first selection callback, so that first callback leaves the spinner
	 * background unchanged.
	 */
	private boolean spinnerFlag;

	// 摇一摇---------------------
	Boolean flag = false;
	/**
	 * Stopped in onPause and on each accepted shake; it is restarted by the delayed shake task
	 * while flag is false, or by onResume.
	 */
	ShakeListener mShakeListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_practice_score_pupil);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		// 摇一摇功能---------------------
		mShakeListener = new ShakeListener(
				PublicityPracticeScorePupilActivity.this);
		mShakeListener.setOnShakeListener(PublicityPracticeScorePupilActivity.this);

		SharedPreferences loginStatus = super.getSharedPreferences(
				"loginStatus", 0);
		// AdminID is sent as the UserID request parameter; an absent key gives the empty string.
		userID = loginStatus.getString("AdminID", "");

		commons.setActivity(PublicityPracticeScorePupilActivity.this);
		commons.mergeTop("实践操作积分", "学生评价公示");
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		llayoutList = findViewById(R.id.score_llayout);
		lvList = (ListView) findViewById(R.id.score_listView);
		// Inflated once and reused as the list footer for every reply.
		viewFooter = getLayoutInflater().inflate(
				R.layout.black_public_bottom_3col_1, null);
		tv1 = (TextView) viewFooter.findViewById(R.id.c1);
		tv2 = (TextView) viewFooter.findViewById(R.id.c2);
		tv3 = (TextView) viewFooter.findViewById(R.id.c3);

		// Stays hidden until a non-null reply is drawn.
		llayoutList.setVisibility(View.GONE);

		// 填充学期
		termList = (List<Term>) getIntent().getSerializableExtra("terms");
		// Position 0 of the spinner is not a term: termListener maps position p to termList index
		// p-1.
		commons.fillDataForSpTerm(termList, spTerm);
		spTerm.setOnItemSelectedListener(termListener);
	}

	AdapterView.OnItemSelectedListener termListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			llayoutList.setVisibility(View.GONE);// 学期有改变都应清除原来显示的数据
			if (spinnerFlag) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			// Position 0 sends no request, so the panel stays hidden.
			if (position == 0) {
				return;
			}
			termId = termList.get(position - 1).getTermId();
			requestPracticeScore();

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Requests the scores of termId for userID; RESPONSE_SCORE routes the reply to
	 * responsePracticeScore.
	 */
	public void requestPracticeScore() {
		Map<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put("UserID", userID);
		propertyMap.put("TermId", termId);
		propertyMap.put("h_publicity_score_practice",
				ChengYuCheckUpgrade
						.productID("h_publicity_score_practice"));
		propertyMap.put("versionID", Pull.product().getVERSIONID());
		propertyMap.put("userType",
				Commons.getUser_role(PublicityPracticeScorePupilActivity.this));
		requestWebservice(propertyMap,
				R.string.webservice_method_name_XXLookScore5, true,
				RESPONSE_SCORE);
	}

	/**
	 * A non-null reply must hold at least one element, the totals row read at list.size() - 1. For
	 * example, three elements give two rows, and element 2 goes to the footer. A null reply only
	 * shows a toast, leaving the panel hidden as the term listener left it.
	 */
	public void responsePracticeScore(Object resultObj) {
		if (resultObj != null) {
			@SuppressWarnings("unchecked")
			List<PracticeScorePupil> list = (List<PracticeScorePupil>) resultObj;

			List<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
			for (int i = 0; i < list.size() - 1; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("c1", list.get(i).getActivityName() + "");
				map.put("c2", list.get(i).getActivityData() + "");
				map.put("c3", list.get(i).getScore() + "");
				listMap.add(map);
			}
			simpleAdapter = new SimpleAdapter(this, listMap,
					R.layout.black_list_3colformoralityscore, new String[] {
							"c1", "c2", "c3", }, new int[] { R.id.c1, R.id.c2,
							R.id.c3 });
			// Removing first keeps a single footer across repeated replies; it is added before
			// setAdapter because older Android versions accept footers only before an adapter is
			// set.
			lvList.removeFooterView(viewFooter);
			lvList.addFooterView(viewFooter);
			lvList.setAdapter(simpleAdapter);

			// 最后一项作为合计行显示在页脚
			tv1.setText(list.get(list.size() - 1).getActivityName() + "");
			tv2.setText(list.get(list.size() - 1).getActivityData() + "");
			tv3.setText(list.get(list.size() - 1).getScore() + "");

			llayoutList.setVisibility(View.VISIBLE);

		} else {
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void response(Object... resultObj) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	@Override
	public void onShake() {
		// Runs only when shake.judgeSDCard() returns true and the shared Alert.shakeFlag is -1;
		// the flag is set to 0 here, so later shakes do nothing while it stays 0.
		if (shake.judgeSDCard()) {
			if (Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				// The listener is paused for the 2000 ms vibration and restarted in the delayed
				// task, or in onResume if the screen is paused by then.
				mShakeListener.stop();
				// 开始震动发出提示音
				shake.startVibrato();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// After 2000 ms the vibration is cancelled, and the listener is restarted
						// unless onPause has set flag. Both branches of the version check call
						// shake.getHttp().
						shake.mVibrator.cancel();
						if (!flag) {
							mShakeListener.start();
						}
						// 版本校验
						if ((shake.versionNames()) && (shake.versionName())) {
							// 依照条件 发送http请求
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
		// flag is set only in onPause, so the first onResume does not call start().
		if (flag) {
			flag = false;
			mShakeListener.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the screen as paused for the delayed shake task and for onResume, and stops
		// listening.
		flag = true;
		mShakeListener.stop();
	}
}
