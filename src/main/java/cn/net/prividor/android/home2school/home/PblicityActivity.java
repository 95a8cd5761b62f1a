/*
 * Shows the student evaluation publicity menu, where each of ten rows opens a level or score
 * detail screen for one of five areas. Each row picks a primary-school or middle-school screen
 * from the SchoolType value stored in shared preferences. onCreate builds the menu through
 * showMain, which sets the layout, binds the views and attaches click listeners, in that order. It
 * can then jump straight to one detail screen when the launching intent names a channel. The
 * received term list is passed to every detail screen, and a shake listener is stopped in onPause
 * and restarted in onResume.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.IntentUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.ShakeListener.OnShakeListener;

import com.baidu.mobstat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 公示总页面
 */
public class PblicityActivity extends BaseActivity implements OnClickListener , OnShakeListener {
	/**
	 * Name of the shared-preferences file that onCreate reads for the SchoolType key.
	 */
	private final static String INFO = "userInfo";
	/**
	 * Stays empty when the preference is missing. An empty value sends row clicks to the
	 * primary-school screens, but sends the channel 8 jump to the middle-school screen.
	 */
	private String schoolType="";
	private TextView tv_left, tv_title, tv_right;
	private TextView tvDegreeMorality = null; // 道德发展水平
	private TextView tvScoreMorality = null; // 道德发展积分
	private TextView tvDegreeScience = null; // 科学学习水平
	private TextView tvScoreScience = null; // 科学学习积分
	private TextView tvDegreeSport = null; // 体育兴趣水平
	private TextView tvScoreSport = null; // 体育兴趣积分
	private TextView tvDegreeSense = null; // 审美能力水平
	private TextView tvScoreSense = null; // 审美能力积分
	private TextView tvDegreePractice = null; // 社会实践水平
	private TextView tvScorePractice = null; // 社会实践积分

	/**
	 * Clickable rows bound in findViewById. onClick compares the clicked view against each row by
	 * identity to choose a screen, and each row pairs with the TextView of the same topic above
	 * it.
	 */
	private RelativeLayout reDegreeMorality = null;
	private RelativeLayout reScoreMorality = null;
	private RelativeLayout reDegreeScience = null;
	private RelativeLayout reScoreScience = null;
	private RelativeLayout reDegreeSport = null;
	private RelativeLayout reScoreSport = null;
	private RelativeLayout reDegreeSense = null;
	private RelativeLayout reScoreSense = null;
	private RelativeLayout reDegreePractice = null;
	private RelativeLayout reScorePractice = null;
	private int termState = 0; // 学期状态
	/**
	 * Replaced in onCreate by the list from the terms intent extra and forwarded to each detail
	 * screen. The cast back to Serializable holds for that list because it came out of
	 * getSerializableExtra.
	 */
	List<Term> terms = new ArrayList<>();
	/**
	 * 摇一摇
	 */
	ShakeListener mShakeListener = null;
	/**
	 * Helper that provides the vibration and the follow-up call used by onShake.
	 */
	Shake shake;
	final String TAG = "HHTAG";
	/**
	 * True between onPause and the next onResume. The delayed task in onShake checks it so the
	 * listener is not restarted while the page is paused.
	 */
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		
		// 判断角色
		if (Alert.role == 2) {// 家长
			// Sets the shared Alert.floor prefix from the role. Any other role leaves the previous
			// value of Alert.floor unchanged.
			Alert.floor = "F10-";
		} else if (Alert.role == 3) {// 老师
			Alert.floor = "F9-";
		}

		// Both shake objects must exist before any lifecycle callback, because onPause and
		// onResume call mShakeListener without a null check.
		shake = new Shake(this);

		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		// Overwrites the initial empty list with the caller's list of terms.
		terms = (List<Term>) getIntent().getSerializableExtra("terms");

		schoolType = super.getSharedPreferences(INFO, MODE_PRIVATE).getString(
				"SchoolType", "");
		Log.e("schoolType", schoolType + "");
		 
		// Optional extras from the caller: channelId picks a detail screen, and termID and monthID
		// are forwarded to that screen.
		String channelId = this.getIntent().getStringExtra("channelId");
		String termID = this.getIntent().getStringExtra("termID");
		String monthID=this.getIntent().getStringExtra("monthID");
		// An empty channelId is treated like a missing one, so no detail screen is opened.
		if ("".equals(channelId)) {
			channelId = null;
		}
		// The menu is built before any jump, so it sits under the detail screen in the back stack
		// and appears when the user returns from it.
		showMain();
		if (channelId != null) {
			// 公示详细内容
			Intent intent=null;
			// Channels 8, 9, 11, 12 and 13 open level screens, and 14 to 18 open score screens.
			// For example, channelId 9 with termID 3 starts PublicScienceLevelActivity with termID
			// 3, monthID, channelId 9 and terms. Any other value, such as 10, leaves intent null
			// and nothing starts.
			if ("8".equals(channelId)) {
				// 品德发展水平
				if (schoolType.equals("小学")) {
					// Only the exact value 小学 picks the pupil screen here, and every other value,
					// empty included, picks the middle-school screen. onClick uses the opposite
					// default for values it does not recognize.
					intent= new Intent(
							this,
							PublictyPupilMoralityLevelActivity.class);
					 
				}else{
					intent= new Intent(
							this,
							PublictyMoralityLevelActivity.class);
				}
				intent.putExtra("termID", termID);
				intent.putExtra("monthID", monthID);
			} else if ("9".equals(channelId)) {
				// 科学学习评价
				intent = new Intent(
						getApplicationContext(), PublicScienceLevelActivity.class);
				intent.putExtra("termID", termID);
				intent.putExtra("monthID", monthID);
			} else if ("11".equals(channelId)) {
				// 体育兴趣评价
				intent = new Intent(
						getApplicationContext(), PublicitySportActivity.class);
				// The sport level, aesthetics level, practice level and science score branches
				// forward termID only and set no monthID.
				intent.putExtra("termID", termID);
				 
			} else if ("12".equals(channelId)) {
				// 审美能力 
				intent = new Intent(
						getApplicationContext(), PublicAestheticsLevelActivity.class);
				intent.putExtra("termID", termID);
			} else if ("13".equals(channelId)) {
				// 社会实践评价
				intent = new Intent(
						getApplicationContext(), PublicityPracticeLevelActivity.class);
				intent.putExtra("termID", termID);
			} else if ("14".equals(channelId)) {
				// 道德发展积分
				intent = new Intent(this,
							PublictyMoralityScoreActivity.class); 
				intent.putExtra("termID", termID);
				intent.putExtra("monthID", monthID);
			} else if ("15".equals(channelId)) {
				// 科学学习评价积分
				intent = new Intent(
						getApplicationContext(), PublicScienceScoreActivity.class);
				intent.putExtra("termID", termID); 
			} else if ("16".equals(channelId)) {
				// 体育兴趣积分
				intent = new Intent(
						getApplicationContext(), PublicitySportScoreActivity.class);
				intent.putExtra("termID", termID); 
				intent.putExtra("monthID", monthID);
			} else if ("17".equals(channelId)) {
				// 审美能力积分
				intent = new Intent(
						getApplicationContext(), PublicAestheticsScoreActivity.class);
				intent.putExtra("termID", termID); 
				intent.putExtra("monthID", monthID);
			} else if ("18".equals(channelId)) {
				// 社会实践积分
				intent = new Intent(
						getApplicationContext(), PublicityPracticeScoreActivity.class);
				intent.putExtra("termID", termID);
				intent.putExtra("monthID", monthID);
			} 
			// The shared extras are added after the branch, so every chosen screen receives the
			// channel id and the term list.
			if (intent != null) {
			intent.putExtra("channelId", channelId);
			intent.putExtra("terms", (Serializable) terms);
			startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each row grays its label and then opens a middle-school screen when schoolType is 初中 or
		// 中学, or a pupil screen for any other value. Row clicks pass only the term list, without
		// termID or monthID.
		if (v == tv_left) {// 返回手掌校园
			// The left header label acts as the way back to the main menu.
			IntentUtils.startIntentAndDestoryThis(this, MainMenuActivity.class);
		} else if (v == reDegreeMorality) {
			// 学生评价公示 道德发展水平
			if ("初中".equals(schoolType) || "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				// The gray label marks the row as visited, and no code in this class sets the
				// color back.
				tvDegreeMorality.setTextColor(Color.GRAY);
				Intent intent = new Intent(this,
						PublictyMoralityLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			} else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvDegreeMorality.setTextColor(Color.GRAY);
				Intent intent = new Intent(this,
						PublictyPupilMoralityLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}
		} else if (v == reScoreMorality) {
			// 学生评价公示 道德发展积分
			if ("初中".equals(schoolType) || "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				tvScoreMorality.setTextColor(Color.GRAY);
				Intent intent = new Intent(this,
						PublictyMoralityScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			} else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvScoreMorality.setTextColor(Color.GRAY);
				Intent intent = new Intent(this,
						PublictyPupilMoralityScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}
		} else if (v == reDegreeScience) {
			// 学生评价公示 科学学习评价水平
			if ("初中".equals(schoolType)|| "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				tvDegreeScience.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicScienceLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			} else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvDegreeScience.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicScienceLevelPupilActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}
		} else if (v == reScoreScience) {
			// 学生评价公示 科学学习评价积分
			 if ("初中".equals(schoolType)|| "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				tvScoreScience.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicScienceScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			  } else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvScoreScience.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicPupilScienceScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}
		} else if (v == reDegreeSport) {
			// 学生评价公示 体育兴趣水平
			if ("初中".equals(schoolType) || "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				tvDegreeSport.setTextColor(Color.GRAY);
				termState = 0;
				Intent intent = new Intent(getApplicationContext(),
						PublicitySportActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			} else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvDegreeSport.setTextColor(Color.GRAY);
				termState = 0;
				Intent intent = new Intent(getApplicationContext(),
						PublicityPupilSportActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			}
		} else if (v == reScoreSport) {
			// 学生评价公示 体育兴趣积分
			 if ("初中".equals(schoolType) || "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				tvScoreSport.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicitySportScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			} else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvScoreSport.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicitySportScorePupilActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}
		} else if (v == reDegreeSense) {
			// 学生评价公示 审美能力
			if ("初中".equals(schoolType) || "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				tvDegreeSense.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicAestheticsLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			} else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvDegreeSense.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicPupilAestheticsLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			}
		} else if (v == reScoreSense) {
			// 学生评价公示 审美能力积分
			 if ("初中".equals(schoolType)|| "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				tvScoreSense.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicAestheticsScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			} else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvScoreSense.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicPupilAestheticsScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			}
		} else if (v == reDegreePractice) {
			// 学生评价公示 社会实践等级
			if ("初中".equals(schoolType) || "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				tvDegreePractice.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicityPracticeLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			} else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvDegreePractice.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicityPupilPracticeLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}
		} else if (v == reScorePractice) {
			// 学生评价公示 社会实践积分
			if ("初中".equals(schoolType) || "中学".equals(schoolType)) {
				// 初中
				Log.e("学校类型","中学*******************");
				tvScorePractice.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicityPracticeScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms); 
				startActivity(intent);
			} else {
				// 小学
				Log.e("学校类型","小学*******************");
				tvScorePractice.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						PublicityPracticeScorePupilActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onStop() {
		Log.e("重写父类的onStop方法", "重写父类的onStop方法");
		if (tvDegreeMorality != null && tvScoreMorality != null
				&& tvDegreeScience != null && tvScoreScience != null
				&& tvDegreeSport != null && tvScoreSport != null
				&& tvDegreeSense != null && tvScoreSense != null
				&& tvDegreePractice != null && tvScorePractice != null) {
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the main menu as a new activity and finishes this one. The method returns
		// false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	/**
	 * Overload with no arguments that looks up every view in the current layout. It must run after
	 * setContentView, or the lookups return null. It must also run before addListener, which
	 * dereferences the rows.
	 */
	public void findViewById() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		// The left header label is reused as the return button, and the right label is hidden.
		tv_left.setText(R.string.hand_school);
		tv_left.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("学生评价公示");

		// Rows reline1 to reline10 and labels tvline1 to tvline10 follow the same order: morality,
		// science, sport, aesthetics and practice, each as level and then score.
		reDegreeMorality = (RelativeLayout) findViewById(R.id.reline1);
		reScoreMorality = (RelativeLayout) findViewById(R.id.reline2);
		reDegreeScience = (RelativeLayout) findViewById(R.id.reline3);
		reScoreScience = (RelativeLayout) findViewById(R.id.reline4);
		reDegreeSport = (RelativeLayout) findViewById(R.id.reline5);
		reScoreSport = (RelativeLayout) findViewById(R.id.reline6);
		reDegreeSense = (RelativeLayout) findViewById(R.id.reline7);
		reScoreSense = (RelativeLayout) findViewById(R.id.reline8);
		reDegreePractice = (RelativeLayout) findViewById(R.id.reline9);
		reScorePractice = (RelativeLayout) findViewById(R.id.reline10);

		tvDegreeMorality = (TextView) findViewById(R.id.tvline1);
		tvScoreMorality = (TextView) findViewById(R.id.tvline2);
		tvDegreeScience = (TextView) findViewById(R.id.tvline3);
		tvScoreScience = (TextView) findViewById(R.id.tvline4);
		tvDegreeSport = (TextView) findViewById(R.id.tvline5);
		tvScoreSport = (TextView) findViewById(R.id.tvline6);
		tvDegreeSense = (TextView) findViewById(R.id.tvline7);
		tvScoreSense = (TextView) findViewById(R.id.tvline8);
		tvDegreePractice = (TextView) findViewById(R.id.tvline9);
		tvScorePractice = (TextView) findViewById(R.id.tvline10);

	}

	public void addListener() {
		// Every row shares this activity as its listener, so onClick must tell the rows apart by
		// comparing view references.
		reDegreeMorality.setOnClickListener(this);
		reScoreMorality.setOnClickListener(this);
		reDegreeScience.setOnClickListener(this);
		reScoreScience.setOnClickListener(this);
		reDegreeSport.setOnClickListener(this);
		reScoreSport.setOnClickListener(this);
		reDegreeSense.setOnClickListener(this);
		reScoreSense.setOnClickListener(this);
		reDegreePractice.setOnClickListener(this);
		reScorePractice.setOnClickListener(this);
	}

	/**
	 * response, refresh and back are base-class callbacks that this screen leaves empty.
	 */
	@Override
	public void response(Object... t) {
	}

	/**
	 * 清空学期数据
	 */
	public void clearTerms() {
		// Empties the list that later launches forward to detail screens. The size check only
		// skips the clear call when the list is already empty.
		if (terms.size() > 0) {
			terms.clear();
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	/**
	 * Called once from onCreate before any channel jump. Calling it again would replace the
	 * content view and rebind the fields to new views, so the gray marks would be lost.
	 */
	public void showMain() {
		this.setContentView(R.layout.black_activity_publicity);
		// 初始化 view
		this.findViewById();
		// 设置监听
		this.addListener();
	}

	@Override
	public void onShake() {
		// Proceeds only when shake.judgeSDCard() returns true and the shared Alert.shakeFlag is
		// -1. Setting the flag to 0 makes later shakes skip this block until other code sets it
		// back.
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			// The listener stays stopped during the 2000 ms vibration window and is restarted only
			// by the delayed task or by onResume.
			mShakeListener.stop();
			shake.startVibrato(); // 开始 震动
			Handler handler = new Handler();
			// After 2000 ms on the looper of the calling thread, the task cancels the vibration
			// and restarts the listener only if the page is not paused. It then calls
			// shake.getHttp(), which every branch of the version checks reaches.
			handler.postDelayed(new Runnable() {
				public void run() {
					// 停止 震动
					shake.mVibrator.cancel();
					if (!flag)
						mShakeListener.start();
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
			}, 2000);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// flag turns true only in onPause. The listener is therefore restarted in onResume only
		// when the page is returned to, not on the first start.
		if (flag == true)
			mShakeListener.start();
		flag = false;
		// The page-start and page-end statistics calls use the same page name, so each visit is
		// recorded as a start and end pair.
		StatService.onPageStart(this,"评论公示页面");

	}

	@Override
	public void onPause() {
		super.onPause();
		// This marks the page as paused, which lets onResume restart the shake
		// listener later.
		flag = true;
		mShakeListener.stop();
		StatService.onPageEnd(this,"评论公示页面");
	}
}
