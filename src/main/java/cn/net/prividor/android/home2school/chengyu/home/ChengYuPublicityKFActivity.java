/*
 * Lets the user pick a week of a term, then a deduction activity of that week, and shows that
 * activity's record. onCreate hides the activity spinner and fills the first spinner with the week
 * list from the intent. Choosing a week calls requestScoreOut, and responseScoreOut loads the
 * returned list into activeTypeList, fills the second spinner and shows it. Choosing an activity
 * there calls requestActive, and responseActive relabels the reply and shows it under the term
 * name. Shakes and pause/resume handling follow the same flag and Alert.shakeFlag scheme as the
 * other screens in this package.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.XXGetDFType;
import cn.net.prividor.android.home2school.entity.XXGetKFType;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.parser.WeekNo;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PublicityPuPilPracticeUtils;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 扣分活动
 * 
 */
public class ChengYuPublicityKFActivity extends  BaseActivity implements
		ShakeListener.OnShakeListener {
	Shake shake;
	
	Commons c = new Commons();
	PublicityPuPilPracticeUtils ppputil = null;
	Spinner spTerm = null;
	Spinner spActiveType = null;
	Spinner spWeek = null;
	Spinner spScoreIn = null;
	Spinner spScoreOut = null;
	TextView tvInfo = null;
	List<XXGetDFType> scoreInList = new ArrayList<XXGetDFType>();
	List<XXGetDFType> scoreOutList = null;
	String termId = "";
	String termName = "";
	String weekName = "";
	String userID = "";
	String activityId = "";
	List<WeekNo> weekList = null;
	int activeType = 0;
	String gradeID = "";
	/**
	 * Filled by responseScoreOut, which also makes the activity spinner visible; entry n of that
	 * spinner maps to index n-1 here.
	 */
	private List<XXGetKFType> activeTypeList = null;
	ShakeListener mShakeListener = null;
	Boolean flag = false;
	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_title;

	
	AdapterView.OnItemSelectedListener activeTypeOnItemSelectListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 triggers nothing; position 2, for example, takes the id of
			// activeTypeList.get(1).
			if (position != 0) {
				activityId = activeTypeList.get(position - 1).getActiveID();
				requestActive();
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// 周
			tvInfo.setVisibility(View.GONE);
			if (position == 0) {
				tvInfo.setVisibility(View.GONE);
			} else {
				// Week entry n maps to weekList index n-1, so position 1 sends the week number of
				// weekList.get(0) as weekNo.
				weekName = weekList.get(position - 1).getWeekNo().toString();
				requestScoreOut();

			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_kf);
		gradeID = new Commons().getGradeID(this);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		ppputil = new PublicityPuPilPracticeUtils();
		ppputil.setActivity(this);
		userID = super.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE).getString("AdminID", "");
		
		
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText("实践操作等级");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("扣分活动");
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spActiveType = (Spinner) findViewById(R.id.sp_terms2);
		
		// Hidden until a week's activity list arrives in responseScoreOut.
		spActiveType.setVisibility(View.GONE);
		tvInfo = (TextView) findViewById(R.id.text_view3);
		tvInfo.setVisibility(View.GONE);
		c.setActivity(this);
		weekList = (List<WeekNo>) getIntent().getSerializableExtra("weekList");
		// The term id comes from the "term" extra and the name from "termName", so callers must
		// use these keys.
		termId = getIntent().getStringExtra("term");
		termName = getIntent().getStringExtra("termName");
		// Week numbers fill spTerm, so this spinner picks weeks, not terms.
		c.fillDataForSpWeek(weekList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spActiveType.setOnItemSelectedListener(activeTypeOnItemSelectListener);
		tv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}

	/**
	 * Asks for the weeks of termId; responseWeek replaces weekList with the reply but does not
	 * refill the spinner.
	 */
	public void requestWeek() {

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("termID", termId);

		requestWebservice(map, R.string.webservice_method_name_GetWeekListBy,
				true, "responseWeek");

	}

	public void requestScoreOut() {

		Log.e("weekName*****", weekName);
		Log.e("termID*****", termId);
		Log.e("userID*****", userID);

		Map<String, Object> map = new HashMap<String, Object>();

		// Helper entries go in first, so the keys put below win on any clash.
		c.schoolParagraph(getApplicationContext(), map);

		map.put("userID", userID);
		map.put("weekNo", weekName);
		map.put("termID", termId);

		requestWebservice(map, R.string.webservice_method_name_XXGetKFType,
				true, "responseScoreOut");

	}

	public void requestActive() {

		Map<String, Object> map = new HashMap<String, Object>();

		c.schoolParagraph(getApplicationContext(), map);

		map.put("userID", userID);
		// activityId here is the id taken from activeTypeList.
		map.put("activityId", activityId);
		map.put("termID", termId);
		map.put("h_publicity_degree_practice", ChengYuCheckUpgrade.productID("h_publicity_degree_practice"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		Log.e("userID:", userID + "**************");
		Log.e("activityId:", activityId + "**************");
		Log.e("termId:", termId + "**************");
		// The reply goes to responseActive, named by the last argument.
		requestWebservice(map, R.string.webservice_method_name_XXGetDegree53,
				true, "responseActive");

	}

	public void responseActive(Object result) {
		if (result == null) {
			Toast
					.makeText(getApplicationContext(), "该活动下没有扣分记录!",
							Toast.LENGTH_LONG).show();
			tvInfo.setVisibility(View.GONE);
		} else {
			tvInfo.setVisibility(View.GONE);
			Entity e = (Entity) result;
			// Both mixed-case and upper-case field names are replaced, so the reply reads the same
			// whichever casing it uses.
			String data2 = e.getData().replace("IsParticipate", "是否参与活动")
					.replace("ISPARTICIPATE", "是否参与活动")
					.replace("Score", "得分").replace("SCORE", "得分")
					.replace("WeekNo", "星期").replace("WEEKNO", "星期");
			tvInfo.setText("学期： " + termName + "\n\n " + data2);
			tvInfo.setVisibility(View.VISIBLE);
		}
	}

	public void responseWeek(Object result) {
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有相关信息！",
					Toast.LENGTH_LONG).show();
		} else {
			weekList = (List<WeekNo>) result;
			Log.e("响应了获取 星期集合的长度", weekList.size() + "************");
		}
	}

	public void responseScoreOut(Object result) {
		if (result == null) {
			// On an empty reply the activity spinner is hidden again, so an earlier week's
			// activities cannot be chosen.
			spActiveType.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有相关信息！",
					Toast.LENGTH_LONG).show();
		} else {
			// 活动
			activeTypeList = (List<XXGetKFType>) result;
			// activeTypeList is set before the fill, since the selection listener indexes it.
			ppputil.fillDataForSpKF(activeTypeList, spActiveType);
			spActiveType.setVisibility(View.VISIBLE);
		}
	}

	public void responseScoreIn(Object result) {
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有相关信息！",
					Toast.LENGTH_LONG).show();
		} else {
			// Replaces the initial empty list, which is never null before a reply arrives.
			scoreInList = (List<XXGetDFType>) result;
			Log.e("响应了获取的得分活动集合长度", scoreInList.size() + "***********");
		}
	}

	@Override
	public void refresh() {

	}

	@Override
	public void response(Object... args) {

	}

	@Override
	public void back() {
	}

	@Override
	public void onShake() {
		if (shake.judgeSDCard()) {
			// Alert.shakeFlag is static and checked by all three screens, so a shake handled on
			// one keeps the others quiet until it is -1 again.
			if (Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shake.mVibrator.cancel();
						// flag is read when the task runs two seconds later; a pause during the
						// vibration leaves the listener stopped for onResume to restart.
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
		// flag becomes true on the first onPause, so only later resumes restart the listener.
		if (flag) {
			mShakeListener.start();
		}
		// Cleared on every resume, including the first, where it is already false.
		flag = false;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping the listener while paused keeps shakes from reaching a hidden screen.
		flag = true;
		mShakeListener.stop();
	}

}
