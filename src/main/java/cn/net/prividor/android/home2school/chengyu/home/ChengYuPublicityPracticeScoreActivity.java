/*
 * Shows a student's practice-operation scores for a chosen term and month. Picking a term calls
 * requestMonth, whose answer fills and shows the month spinner. Picking a month calls
 * requestLookScore1, which sends two requests whose answers both arrive at responseScore and are
 * paired by two shared counters. When a non-empty channelId is passed, the term and month come
 * from the intent, the selector bar is hidden and the scores are requested at once. Shake
 * detection is stopped in onPause and restarted in onResume, with flag recording the pause.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.SharedPreferences;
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

import cn.net.prividor.android.home2school.entity.Look5;
import cn.net.prividor.android.home2school.entity.Month;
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
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 实践操作积分公示界面
 */
public class ChengYuPublicityPracticeScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	Shake shake;//摇一摇服务
	/**
	 * spMonth stays hidden until a month list arrives or the term is picked again.
	 */
	Spinner spTerm,spMonth=null;// 学期和月份
	View llayoutScore = null;// 成绩
	TextView tvC1,tvC2,tvC3,tvC4,tvMonthScore=null;// 底部合计列和本月积分
	ListView lvScore = null;// 周评价
	View viewListBottom = null;
	TextView tvC5 =null;// 底部合计第五列


	List<Term> termsList = null;						//学期列表和月份列表
	List<Month> monthList = null;
	String termId = "", userID = "", month = "";		//学期编号，用户编号，月份
	/**
	 * Each stays false until its spinner's first selection event, which Android fires when the
	 * spinner is first laid out; only later selections switch that spinner's background.
	 */
	private boolean spinnerFlag,spinnerFlags;
	int responseCount,responseNullCount = 0;			//两个请求共用responseScore()回调，返回顺序不定，用计数器统计有值和空值的响应

	/**
	 * These strings match the names of the methods below that receive the answers, so renaming
	 * responseMonth or responseScore means changing them too.
	 */
	final String GET_MONTH = "responseMonth";
	final String GET_SCORE = "responseScore";

	SimpleAdapter simpleAdapter = null;
	Commons c = new Commons();


	LinearLayout lineTop=null;
	ShakeListener mShakeListener = null;
	/**
	 * Set in onPause and cleared in onResume; while true, the delayed shake runnable leaves
	 * detection stopped.
	 */
	Boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicty_practice_score);
		MyApplication.getInstance().addActivity(this);
		shake=new Shake(ChengYuPublicityPracticeScoreActivity.this);
		// 实例化工具
		mShakeListener = new ShakeListener(this);
		// 注册回调函数
		mShakeListener.setOnShakeListener(this);

		SharedPreferences sp = super.getSharedPreferences("loginStatus",MODE_PRIVATE);
		// userID is empty when no AdminID was saved, and is then sent empty with each score
		// request.
		userID = sp.getString("AdminID", "");
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");	//传入的学期列表

		String channelId = getIntent().getStringExtra("channelId");
		if("".equals(channelId)){channelId=null;}		//空字符串按未传入处理

		// showMain has to run before the channel branch, because it looks up lineTop and the other
		// views used there and in the callbacks.
		showMain();

		if(channelId != null){
			termId = getIntent().getStringExtra("termID");
			month = getIntent().getStringExtra("monthID");
			lineTop.setVisibility(View.GONE);
			requestLookScore1();
		}
	}

	public void requestMonth() {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("termID", termId);

		// The answer is routed to responseMonth.
		requestWebservice(map, R.string.webservice_method_name_GetMonth,true, GET_MONTH);
	}

	public void requestLookScore1() {
		// Progress is started once for both requests below and is ended in responseScore after the
		// second answer.
		startProgress();
		Map<String, Object> map = new HashMap<String, Object>();


		map.put("userID", userID);
		map.put("termID", termId);
		map.put("month", month);


		map.put("h_publicity_score_practice", ChengYuCheckUpgrade.productID("h_publicity_score_practice"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), map);

		Log.e("userID", userID);
		Log.e("termID", termId);
		Log.e("month", month);

		// Both calls send the same map to the same callback, and the answers may come back in
		// either order. responseScore tells them apart by type: a String is the month score and a
		// List is the weekly rows.
		requestWebserviceNoAutoProgress(map,R.string.webservice_method_name_LookScore5, true, GET_SCORE);
		requestWebserviceNoAutoProgress(map,R.string.webservice_method_name_LookScore5End, true, GET_SCORE);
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

	public void responseMonth(Object result) {
		// On null, the month spinner keeps its current state and monthList keeps any earlier
		// value.
		if(result == null){
			Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
		}else{
			monthList = (List<Month>) result;
			c.fillDataForSpMonth(monthList,spMonth);
			spMonth.setVisibility(View.VISIBLE);			//如果有月列表，就展示
		}
	}



	/**
	 * Called once per answer from requestLookScore1. Once both answers are in, endProgress runs
	 * and the counters are reset so the next pair counts from zero; the scores are shown only when
	 * both carried data.
	 */
	public void responseScore(Object result) {
		if(result == null){
			responseNullCount++;
		}else{
			if(result instanceof String){		//本月实践积分
				responseCount++;
				String s = (String) result;
				tvMonthScore.setText("实践积分：" + s);
			}

			if(result instanceof List<?>){
				responseCount++;
				List<Look5> scoreList = (List<Look5>) result;
				showListView(scoreList);
			}
		}
		// Example: a null answer followed by a list gives responseNullCount 1 and responseCount 1,
		// so only the third check fires. Two nulls fire this check, which resets
		// responseNullCount, so the third check sees 0 and does not fire a second time.
		if(responseNullCount == 2){				//两个请求都没有返回数据
			llayoutScore.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有获取实践操作积分信息！", Toast.LENGTH_SHORT).show();
			responseNullCount = 0;
			endProgress();
		}
		// Resetting here before the third check keeps that check from also firing, since
		// responseNullCount is 0 at this point.
		if(responseCount == 2){
			llayoutScore.setVisibility(View.VISIBLE);
			responseCount = 0;
			endProgress();
		}
		if(responseNullCount + responseCount == 2){	//一个请求有数据，另一个没有
			llayoutScore.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有获取实践操作积分信息！", Toast.LENGTH_SHORT).show();
			responseNullCount = 0;
			responseCount = 0;
			endProgress();
		}
	}

	// listView适配
	public void showListView(List<Look5> scoreList) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Every entry except the last becomes a list row, and the last entry is the totals row
		// written into the footer; 5 entries give 4 rows.
		for (int i = 0; i < scoreList.size()-1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", "" + scoreList.get(i).getWeekNo());
			map.put("c2", "" + scoreList.get(i).getPhyCourse());
			map.put("c3", "" + scoreList.get(i).getCheCourse());
			map.put("c4", "" + scoreList.get(i).getOrgCourse());
			map.put("c5", "" + scoreList.get(i).getInfCourse());

			list.add(map);
		}
		simpleAdapter = new SimpleAdapter(this, list,
				R.layout.black_list_5colforsciencescore, new String[] { "c1", "c2", "c3",
				"c4", "c5" }, new int[] { R.id.c1, R.id.c2, R.id.c3, R.id.c4,
				R.id.c5 });

		// Removing the footer first keeps repeated calls from adding a second copy of the same
		// footer view.
		lvScore.removeFooterView(viewListBottom);
		// The footer is added before setAdapter, the order older ListView implementations require.
		lvScore.addFooterView(viewListBottom);
		lvScore.setAdapter(simpleAdapter);

		// 底部最后一项
		tvC1.setText("" + scoreList.get(scoreList.size() - 1).getWeekNo());
		tvC2.setText("" + scoreList.get(scoreList.size() - 1).getPhyCourse());
		tvC3.setText("" + scoreList.get(scoreList.size() - 1).getCheCourse());
		tvC4.setText("" + scoreList.get(scoreList.size() - 1).getOrgCourse());
		tvC5.setText("" + scoreList.get(scoreList.size() - 1).getInfCourse());
	}



	public void showMain(){
		c.setActivity(this);
		c.mergeTop("实践操作积分", "学生评价公示");



		lineTop= (LinearLayout) findViewById(R.id.line_practice_score);



		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spMonth = (Spinner) findViewById(R.id.sp_terms2);
		llayoutScore = findViewById(R.id.score_llayout);
		tvMonthScore = (TextView) findViewById(R.id.month_score_text);
		lvScore = (ListView) findViewById(R.id.score_listView);
		// The footer is inflated once with no parent and reused by every showListView call; tvC1
		// to tvC5 point into it.
		viewListBottom = getLayoutInflater().inflate(
				R.layout.black_public_bottom_5col, null);
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView) viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		tvC4 = (TextView) viewListBottom.findViewById(R.id.c4);
		tvC5 = (TextView) viewListBottom.findViewById(R.id.c5);

		// Both views start hidden; the month spinner waits for a term and the score layout waits
		// for scores.
		spMonth.setVisibility(View.GONE);
		llayoutScore.setVisibility(View.GONE);

		// 填数据
		c.fillDataForSpTerm(termsList, spTerm);			//学期列表绑定到spinner，月份列表要等选中学期后再请求

		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);

	}



	/**
	 * One listener serves both spinners and tells them apart by comparing the AdapterView with
	 * spTerm and spMonth. Any selection hides the score layout until new scores arrive.
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3) {
			llayoutScore.setVisibility(View.GONE);
			if(arg0 != null && arg0 == spTerm){
				if(spinnerFlag){
					spMonth.setVisibility(View.VISIBLE);     //再次选择学期时显示月份
					spTerm.setBackgroundResource(R.drawable.select_bg_1);
				}
				spinnerFlag = true;
				if(position == 0){
					return;
				}
				// Position 0 carries no term, so the positions are shifted by one; position 3
				// reads termsList.get(2).
				termId = termsList.get(position-1).getTermId();
				requestMonth();

			}

			if(arg0 != null && arg0 == spMonth){
				// When a month is picked while no term is chosen, a prompt is shown and no request
				// is sent.
				if(spTerm.getSelectedItemPosition() == 0){
					Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
				}else{
					if(spinnerFlags){
						spMonth.setBackgroundResource(R.drawable.select_bg_3);
					}
					spinnerFlags = true;
					if(position == 0){
						return;
					}
					// monthList comes from the latest responseMonth answer, with the same offset
					// of one; position 2 reads monthList.get(1).
					month = monthList.get(position-1).getBlongToMonth();
					requestLookScore1();
				}
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};


	@Override
	public void onShake() {
		if(shake.judgeSDCard()){
			// A shakeFlag of -1 means idle; setting it to 0 keeps further shakes from starting
			// another vibration. Detection is stopped for the 2-second vibration and restarted
			// afterwards, unless the screen is paused by then.
			if(Alert.shakeFlag == -1){
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato();			//开始 震动
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shake.mVibrator.cancel();   //震动完成
						if (!flag) {
							mShakeListener.start();         //检测重启
						}
						if(shake.versionNames()&&shake.versionName()){
							shake.getHttp();              //http
						}else{
							shake.getHttp();              //http
						}
					}
				}, 2000);
			}

		}

	 
	}
	@Override
	public void onResume() {
		super.onResume();
		if (flag) {					//页面暂停过，重新开始检测
			mShakeListener.start();
			flag = false;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		flag = true;					//当前页面非正在应用状态
		mShakeListener.stop();
	}
}
