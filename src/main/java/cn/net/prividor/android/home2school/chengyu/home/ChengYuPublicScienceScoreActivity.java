/*
 * Shows a pupil's science culture score table for one term. onCreate reads the terms and an
 * optional channelId from the intent and builds the views in showMain. When channelId is
 * non-empty, it hides the term bar and requests the scores for the "termID" extra at once;
 * otherwise a term pick in the spinner triggers the request. The reply reaches
 * responseGetScienceScore, which either fills the rows and footer through showList or hides the
 * list on null. The shake listener is stopped on pause and restarted on resume and after a 2000 ms
 * vibration.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.LookScore2;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;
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

public class ChengYuPublicScienceScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener {

	Commons c = new Commons();

	String userID = "";
	// 按钮：学期
	Spinner spTerm = null;

	View llayoutList = null;

	//列表
	ListView lvList = null;
	
	//列表底部显示栏:
	View viewListBottom = null;
	TextView tvC1 = null, //
			 tvC2 = null, //
			 tvC3 = null, //
			 tvC4 = null, //
			 tvC5 = null;
	
	List<Term> termList = new ArrayList<Term>();
	
	String termId = "";
	// 获取科学文化积分信息
	final String Get_SEICNCE_SCORE = "responseGetScienceScore";

	SimpleAdapter simpleAdapter = null;
	LinearLayout lineTop = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_science_score);
		MyApplication.getInstance().addActivity(this); //退出所有activity 
		shake = new Shake(this);// 传递当前的Activity
		// ******************************摇一摇**************************
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		userID = super.getSharedPreferences("loginStatus", 0).getString("AdminID", "");
		//接收上个页面传来的数据
		termList = (List<Term>)getIntent().getSerializableExtra("terms");
		String channelId = getIntent().getStringExtra("channelId");
		// An empty channelId counts as absent, so only a non-empty value takes the direct-request
		// path.
		if("".equals(channelId)){
			channelId = null;
		}
		// showMain has to run first because it sets lineTop and the list views that the direct
		// request and its reply use.
		showMain();
		if(channelId != null){
			termId = getIntent().getStringExtra("termID");
			lineTop.setVisibility(View.GONE);
			requestScienceScore();
		}
	}
	
	@Override
	public void refresh() {
		
	}

	@Override
	public void response(Object... response) {
		
	}

	// 发送
	public void requestScienceScore() {
		Map<String, Object> map = new HashMap<String, Object>();
		// 填充数据进去
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("h_publicity_score_science", ChengYuCheckUpgrade.productID("h_publicity_score_science"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		// termId here is either the intent's "termID" value or the term picked in the spinner.
		requestWebservice(map,R.string.webservice_method_name_LookScore2, true, Get_SEICNCE_SCORE);
	}
	
	@Override
	public void back() {
		
	}
	
	@SuppressWarnings("unchecked")
	public void responseGetScienceScore(Object response) {
		// A null reply hides the list panel even if a table from an earlier term was showing.
		if (response == null) {
			Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show();
			llayoutList.setVisibility(View.GONE);
		}
		else {
			List<LookScore2> scoreList = (List<LookScore2>) response;
			showList(scoreList);
			llayoutList.setVisibility(View.VISIBLE);
		}
	}
	
	

	/** *************************显示窗口内容********************************* */

	
	public void showList(List<LookScore2> scoreList) {

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Every entry but the last becomes a row, and the last one fills the footer; with 3
		// entries, indexes 0 and 1 give two rows and index 2 fills tvC1–tvC5.
		for (int i = 0; i < scoreList.size() - 1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", scoreList.get(i).getTermMonth() + "");
			map.put("c2", scoreList.get(i).getExamIntegral() + "");
			map.put("c3", scoreList.get(i).getPaperIntegral() + "");
			map.put("c4", scoreList.get(i).getPointText()+ "");
			map.put("c5", scoreList.get(i).getScore()+ "");
			list.add(map);
		}
		simpleAdapter = new SimpleAdapter(ChengYuPublicScienceScoreActivity.this,
				list, R.layout.black_list_5colforsciencescore, new String[] { "c1",
					"c2", "c3", "c4" ,"c5"}, new int[] { R.id.c1, 
					R.id.c2, R.id.c3,R.id.c4,R.id.c5});
		// The footer view is created once in showMain, so it is removed before being added again
		// to keep a single footer on each new reply.
		lvList.removeFooterView(viewListBottom);
		lvList.addFooterView(viewListBottom);
		lvList.setAdapter(simpleAdapter);

		tvC1.setText(scoreList.get(scoreList.size() - 1).getTermMonth());
		tvC2.setText(scoreList.get(scoreList.size() - 1).getExamIntegral());
		tvC3.setText(scoreList.get(scoreList.size() - 1).getPaperIntegral());
		tvC4.setText(scoreList.get(scoreList.size() - 1).getPointText());
		tvC5.setText(scoreList.get(scoreList.size() - 1).getScore());
	}

	public void showMain() {

		c.setActivity(this);
		c.mergeTop("科学文化积分", "学生评价公示");

		// 按钮：学期
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		llayoutList = findViewById(R.id.score_llayout);
		
		//列表
		lvList = (ListView) findViewById(R.id.score_listView);
		//列表底部显示栏:
		viewListBottom = getLayoutInflater().inflate(R.layout.black_public_bottom_5col,null);
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView) viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		tvC4 = (TextView) viewListBottom.findViewById(R.id.c4);
		tvC5 = (TextView) viewListBottom.findViewById(R.id.c5);		
		
		lineTop = (LinearLayout) findViewById(R.id.line_science_score);
		//填充数据：学期
		c.fillDataForSpTerm(termList, spTerm);
		// The table stays hidden until a score reply arrives.
		llayoutList.setVisibility(View.GONE);
		// 设置监听器
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
	}

	/** ***************************摇一摇************************* */
	Shake shake;
	ShakeListener mShakeListener = null;
	Boolean flag = false;

	@Override
	public void onShake() {
		// A shake is handled only when shake.judgeSDCard() passes and the shared Alert.shakeFlag
		// is -1; setting it to 0 blocks later shakes until other code changes it.
		if (!shake.judgeSDCard() || Alert.shakeFlag != -1) {
			return;
		}
		Alert.shakeFlag = 0;
		// The listener stays stopped while the phone vibrates and is restarted after 2000 ms, when
		// the vibration is cancelled, unless the screen is paused by then.
		mShakeListener.stop();
		shake.startVibrato(); // 开始 震动
		new Handler().postDelayed(new Runnable() {

			public void run() {
				shake.mVibrator.cancel();
				if (!flag) {
					mShakeListener.start();
				}
				if (shake.versionNames() && shake.versionName()) {
					shake.getHttp();
				}
				else
					shake.getHttp();
			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only onPause sets flag, so the listener is restarted only when returning from a pause,
		// and flag is cleared only in that case.
		if (flag) {
			// ******************************摇一摇**************************
			mShakeListener.start();
			flag = false;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// This marks that the listener was stopped, so onResume restarts it only after a pause and
		// not on the first resume.
		flag = true;
		mShakeListener.stop();
	}

	// 学期下拉框的选择监听
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Any new term selection hides the table until the new scores arrive.
			llayoutList.setVisibility(View.GONE);
			
			// spinnerFlag is false only for the first callback, the one the spinner fires after
			// being filled, so that call leaves the background as it is.
			if (spinnerFlag) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			
			spinnerFlag = true;
			//判断是否选择了 任何一项
			if(arg2 != 0 ){
				//把学期id 赋值
				termId = termList.get(arg2-1).getTermId();
				//请求 科学文化积分
				requestScienceScore();
			}
		}
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};
	private boolean spinnerFlag;
}
