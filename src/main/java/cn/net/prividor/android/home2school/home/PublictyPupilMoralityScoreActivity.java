/*
 * Shows a pupil's morality score for a chosen term and month. The term spinner is filled from the
 * "terms" intent extra; picking a term requests that term's months, and the reply fills and shows
 * the month spinner; picking a month requests the score, and that reply fills the list plus a
 * footer row. The string tag sent with each request equals the name of the method that handles its
 * reply. In both spinners, position 0 is not an entry, so position p maps to list index p - 1.
 * Shaking the phone vibrates it for two seconds and then calls shake.getHttp(); the shake listener
 * is stopped in onPause and restarted on return.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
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
import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.ScoreEthics;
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
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 思想道德积分公示
 * 
 * */
public class PublictyPupilMoralityScoreActivity extends BaseActivity implements
		ShakeListener.OnShakeListener {
	Shake shake;
	Spinner spTerm = null;// 学期
	Spinner spMonth = null;// 月份
	View llayoutScore = null;
	TextView tvMonthScore = null;
	ListView lvScore = null;
	View viewListBottom = null;
	TextView tvC1 = null;// 列表底部行的周次
	TextView tvC3 = null;// 列表底部行的积分
	List<Term> termsList = null;
	List<Month> monthList = null;
	String termId = ""; // 学期ID
	String userID = ""; // 登录用户账号ID
	String month = ""; // 月份
	/**
	 * Reply counters used by responseScore; each is reset to 0 as soon as it reaches 1, so every
	 * reply closes the progress opened in requestLookScore1.
	 */
	int responseCount = 0;
	int responseNullCount = 0;
	/**
	 * These tags equal the names of the reply methods responseMonth and responseScore.
	 */
	final String GET_MONTH = "responseMonth";
	final String GET_SCORE = "responseScore";
	SimpleAdapter simpleAdapter = null;
	Commons mcommons = new Commons();
	ShakeListener mShakeListener = null;
	Boolean flag = false;

	TextView tvC2;
	/**
	 * Both start false, so the first selection callback of each spinner skips the background
	 * change and only sets the flag.
	 */
	private boolean spinnerFlag;
	private boolean spinnerFlags;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicty_pupil_morality_score);
		 MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(PublictyPupilMoralityScoreActivity.this);
		mShakeListener.setOnShakeListener(PublictyPupilMoralityScoreActivity.this);
		// Empty string when no login has been stored.
		userID=getSharedPreferences("loginStatus", Context.MODE_PRIVATE).getString("AdminID", "");
		mcommons.setActivity(this);
		mcommons.mergeTop("思想道德积分", "学生评价公示");
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spMonth = (Spinner) findViewById(R.id.sp_terms2);
		llayoutScore = findViewById(R.id.score_llayout);
		tvMonthScore = (TextView) findViewById(R.id.month_score_text);
		lvScore = (ListView) findViewById(R.id.score_listView);
		viewListBottom = this.getLayoutInflater().inflate(
				R.layout.black_public_bottom6, null);
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		// Hidden until a term's months arrive (month spinner) and until a score arrives (score
		// panel).
		spMonth.setVisibility(View.GONE);
		llayoutScore.setVisibility(View.GONE);
		// 设置学期下拉框数据源
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		mcommons.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
	}

	/**
	 * 根据学期ID，获取连续月信息
	 * 
	 * */
	public void requestMonth() {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("termID", termId);
		Commons.schoolParagraph(getApplicationContext(), params);
		// The reply goes to responseMonth through the GET_MONTH tag.
		requestWebservice(params, R.string.webservice_method_name_GetMonth,
				true, GET_MONTH);
	}

	/**
	 * 获取学生评价公示积分
	 * 
	 * */
	public void requestLookScore1() {
		// This progress indicator is ended only in responseScore, on both the null and the
		// non-null outcome.
		startProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("termID", termId);
		params.put("month", month);
		params.put("h_publicity_score_morality",
				ChengYuCheckUpgrade.productID("h_publicity_score_morality"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(PublictyPupilMoralityScoreActivity.this));
		Commons.schoolParagraph(getApplicationContext(), params);
		Log.e("userID", userID);
		Log.e("termID", termId);
		Log.e("month", month);
		requestWebserviceNoAutoProgress(params,
				R.string.webservice_method_name_XXLookScore1, true, GET_SCORE);
	}

	/**
	 * 获取学期连续月返回信息
	 * */
	public void responseMonth(Object result) {
		// A null reply leaves the month spinner as it was and keeps monthList from the earlier
		// term.
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有获取任何月份！",
					Toast.LENGTH_SHORT).show();
		} else {
			monthList = (List<Month>) result;
			mcommons.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取公示评价积分返回信息
	 * */
	public void responseScore(Object result) {
		// Each reply raises exactly one counter from 0 to 1, so exactly one of the two blocks
		// below runs and resets it.
		if (result == null) {
			responseNullCount++;
		} else {
			responseCount++;
			List<ScoreEthics> scoreList = (List<ScoreEthics>) result;
			showListView(scoreList);
		}

		if (responseNullCount == 1) {
			llayoutScore.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有获取思想道德积分信息！",
					Toast.LENGTH_SHORT).show();
			responseNullCount = 0;
			endProgress();
		}

		if (responseCount == 1) {
			llayoutScore.setVisibility(View.VISIBLE);
			responseCount = 0;
			endProgress();
		}

	}

	/**
	 * Every entry but the last becomes a list row, and the last entry goes into the footer.
	 * Example: 5 entries give 4 rows (indices 0–3), and entry 4 fills tvC1 and tvC3.
	 */
	public void showListView(List<ScoreEthics> scoreList) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < scoreList.size() - 1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			// Key "c2" is shown in view c1, and key "c3" in view c3.
			map.put("c2", scoreList.get(i).getWeekNo()+"");
			map.put("c3", scoreList.get(i).getIntegral()+"");
			list.add(map);
		}
		simpleAdapter = new SimpleAdapter(this, list,
				R.layout.black_list_2colforpupilmoralityscore, new String[] {
						"c2", "c3" }, new int[] { R.id.c1, R.id.c3 });
		// Removing before adding keeps a single footer across repeated calls, and the footer is
		// added before setAdapter.
		lvScore.removeFooterView(viewListBottom);
		lvScore.addFooterView(viewListBottom);
		lvScore.setAdapter(simpleAdapter);
		tvC1.setText(scoreList.get(scoreList.size() - 1).getWeekNo()+"");
		tvC3.setText(scoreList.get(scoreList.size() - 1).getIntegral()+"");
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

	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Any selection hides the previous score until a new one arrives.
			llayoutScore.setVisibility(View.GONE);
			 // From the second callback on, the month spinner is shown and the term spinner gets
			 // its selected background.
			 if(spinnerFlag){
			        spMonth.setVisibility(View.VISIBLE);
			        spTerm.setBackgroundResource(R.drawable.select_bg_1);
			    }
			spinnerFlag=true;
			if (parent != null && parent == spTerm) {
				// Placeholder term: nothing is requested.
				if (position == 0) {
					return;
				}
				termId = termsList.get(position - 1).getTermId();
				requestMonth();
			}
			
			if (parent != null && parent == spMonth) {
				if(spinnerFlags){
				spMonth.setBackgroundResource(R.drawable.select_bg_3);
				}
				spinnerFlags=true;
				// A month only counts once a term is selected. monthList comes from responseMonth.
				if (spTerm.getSelectedItemPosition() == 0) {
					Toast.makeText(getApplicationContext(), "请选择学期！",
							Toast.LENGTH_LONG).show();
				} else {
					if (position != 0) {
						month = monthList.get(position - 1).getBlongToMonth();
						requestLookScore1();
					}
				}

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	};

@Override
public void onShake() {
	// Alert.shakeFlag is a shared static gate: the shake runs only while it is -1, and this sets
	// it to 0.
	if(shake.judgeSDCard()&&Alert.shakeFlag==-1){
	    Alert.shakeFlag=0;
		mShakeListener.stop();
		shake.startVibrato();
		// After 2000 ms this stops the vibration, restarts the listener unless the screen was
		// paused meanwhile, then calls shake.getHttp().
		new Handler().postDelayed(new Runnable() {
			public void run() {
				shake.mVibrator.cancel();
				if (!flag) {
					mShakeListener.start();
				}
				if (shake.versionNames()) {
					if (shake.versionName()) {
						shake.getHttp();
					} else {
						shake.getHttp();
					}
				} else {
					shake.getHttp();
				}
			}
		}, 2000L);
	}
}

@Override
public void onStart() {
	super.onStart();
}

@Override
protected void onResume() {
	super.onResume();
	// flag turns true only in onPause, so the listener restarts when the screen is returned to,
	// not on the first start.
	if (flag) {
		mShakeListener.start();
	}
	flag = false;
}

@Override
protected void onPause() {
	super.onPause();
	flag = true;
	mShakeListener.stop();
	}
}
