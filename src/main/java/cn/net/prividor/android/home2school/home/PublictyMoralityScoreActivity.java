/*
 * Shows a student's moral-conduct score for a chosen term and month. Terms arrive in the launching
 * intent and fill spTerm. Picking a term calls requestMonth, whose reply fills and reveals
 * spMonth. Picking a month calls requestLookScore1, which fires two requests whose replies both
 * land in responseScore. The fields termId, month and userID carry the current selection into each
 * request, and two counters track how many of the paired replies have come back. A shake, handled
 * in onShake, vibrates and then calls into Shake, while flag keeps the listener stopped while the
 * screen is paused.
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

import cn.net.prividor.android.home2school.R;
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

public class PublictyMoralityScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	Spinner spTerm;
	Spinner spMonth = null;
	View llayoutScore = null;
	TextView tvMonthScore = null;
	ListView lvScore = null;
	View viewListBottom = null;
	/**
	 * Cells of the footer row, which shows the last entry of each score list instead of a normal
	 * row.
	 */
	TextView tvC1, tvC2, tvC3 = null;
	List<Term> termsList = null; 
	List<Month> monthList = null;
	
	String termId = "";
	String userID = "";
	String month = "";
	
	/**
	 * Count non-null and null replies from the two score requests; requestLookScore1 resets both
	 * so each pair of replies is counted afresh.
	 */
	int responseCount = 0;
	int responseNullCount = 0;
	
	/**
	 * Same text as the names of the responseMonth and responseScore methods; passed as the last
	 * argument of each request.
	 */
	final String GET_MONTH = "responseMonth";
	final String GET_SCORE = "responseScore";
	
	/**
	 * Each becomes true after the first selection callback of its spinner, so only later callbacks
	 * change that spinner's background.
	 */
	private boolean spinnerFlag;
	private boolean spinnerFlags;
	SimpleAdapter simpleAdapter = null;
	
	Commons commons = new Commons();
	
	Shake shake;
	
	ShakeListener mShakeListener = null;
	/**
	 * True between onPause and the next onResume; the delayed shake task reads it so it does not
	 * restart the listener while paused.
	 */
	Boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicty_morality_score);
		
		MyApplication.getInstance().addActivity(this);
		
		shake = new Shake(this);
		
		// 摇一摇监听
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		SharedPreferences sppf = super.getSharedPreferences("loginStatus", 0);
		userID = sppf.getString("AdminID", "");

		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		
		String channelId = getIntent().getStringExtra("channelId");
		// An empty channelId counts as absent, so only a non-empty value triggers the direct load
		// below.
		if("".equals(channelId)){
			channelId = null;
		}
		
		// showMain must run first, because requestLookScore1 uses tvMonthScore and the other views
		// it looks up.
		showMain();
		
		if(channelId != null){
			// With a channelId, term and month come from the intent and scores load at once,
			// without either spinner being touched.
			termId = getIntent().getStringExtra("termID");
			month = getIntent().getStringExtra("monthID");
			requestLookScore1();
		}
	}
	
	/** 请求获得学校下的所有月份 */
	public void requestMonth(){
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("termID", termId);
		Commons.schoolParagraph(this, properties);
		requestWebservice(properties, R.string.webservice_method_name_GetMonth, true, GET_MONTH);
	}
	
	/** 请求所选月份的思想道德积分明细和月积分（两个接口） */
	public void requestLookScore1(){
		responseNullCount = 0;
		responseCount = 0;
		// Hidden until a String reply arrives, so the previous month score is not left showing for
		// the new selection.
		tvMonthScore.setVisibility(View.INVISIBLE);
		startProgress();
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("userID", userID);
		properties.put("termID", termId);
		properties.put("month", month);
		properties.put("h_publicity_score_morality", ChengYuCheckUpgrade.productID("h_publicity_score_morality"));
		properties.put("versionID", Pull.product().getVERSIONID());
		properties.put("userType", Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), properties);
		// Both requests share one properties map and GET_SCORE, so responseScore must tell their
		// replies apart by type.
		requestWebserviceNoAutoProgress(properties, R.string.webservice_method_name_LookScore1, true, GET_SCORE);
		requestWebserviceNoAutoProgress(properties, R.string.webservice_method_name_LookScore1MonthIntgral, true, GET_SCORE);
	}
	
	@Override
	public void response(Object... args) {}
	
	/** 请求获得学校下的所有月份的响应 */
	public void responseMonth(Object result){
		if(result == null){
			Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
		}else{
			monthList = (List<Month>) result;
			commons.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressWarnings("unchecked")
	/** 请求获得月成绩的响应 */
	public void responseScore(Object result){
		endProgress();
		if(result == null){
			responseNullCount++;
		}else{
			llayoutScore.setVisibility(View.VISIBLE);
			// A String reply is the month score; a List reply is the detail rows.
			if(result instanceof String){
				responseCount++;
				String monthScore = (String) result;
				tvMonthScore.setVisibility(View.VISIBLE);
				tvMonthScore.setText("月积分：" + monthScore);
			}
			if(result instanceof List<?>){
				responseCount++;
				List<ScoreEthics> scoreList = (List<ScoreEthics>) result;
				showListView(scoreList);
			}
		}
		
		// Only true when both replies were null. One null and one non-null reply leave each
		// counter at 1 until the next requestLookScore1 resets them.
		if(responseNullCount == 2){
			llayoutScore.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有获取思想道德积分信息！", Toast.LENGTH_SHORT).show();
			responseNullCount = 0;
			endProgress();
		}
		
		/* 两个接口响应一次，响应次数+1，当两个接口都响应完毕后关闭进度条 */
		if(responseCount == 2){
			llayoutScore.setVisibility(View.VISIBLE);
			responseCount = 0;
			endProgress();
		}
	}

	/**
	 * 显示数据到lvScore里
	 * @param scoreList
	 */
	public void showListView(List<ScoreEthics> scoreList){
		String c1, c2, c3 = ""; 
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		// Stops one short of the end, because the last entry goes to the footer instead of a row.
		// With four entries, indexes 0 to 2 become rows and index 3 fills tvC1 to tvC3.
		for(int i = 0; i < scoreList.size() - 1; i++){
			Map<String, String> map = new HashMap<String, String>();
			c1 = scoreList.get(i).getBlongToMonth() + "";
			c2 = scoreList.get(i).getWeekNo() + "";
			c3 = scoreList.get(i).getIntegral() + "";
			map.put("c1", c1);
			map.put("c2", c2);
			map.put("c3", c3);
			list.add(map);
		}
		simpleAdapter = new SimpleAdapter(this, list, R.layout.black_list_3colformoralityscore, new String[] { "c1", "c2", "c3" }, new int[] { R.id.c1,
				R.id.c2, R.id.c3 });
		
		// Removing before adding keeps a single footer when scores are loaded again for another
		// month.
		lvScore.removeFooterView(viewListBottom);
		lvScore.addFooterView(viewListBottom);
		lvScore.setAdapter(simpleAdapter);
		
		// Precondition: scoreList must hold at least one entry, since index size()-1 is read.
		int i = scoreList.size() - 1;
		tvC1.setText(scoreList.get(i).getBlongToMonth() +"");
		tvC2.setText(scoreList.get(i).getWeekNo() + "");
		tvC3.setText(scoreList.get(i).getIntegral() + "");
	}
	
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Any change in either spinner hides the old score area until new results arrive.
			llayoutScore.setVisibility(View.GONE);
			if(parent != null && parent == spTerm){
				// The first callback comes when the spinner is first laid out; only later ones
				// show spMonth and swap the background.
				if(spinnerFlag){
					spMonth.setVisibility(View.VISIBLE);
					spTerm.setBackgroundResource(R.drawable.select_bg_1);
				}
				spinnerFlag = true;
				// Position 0 selects nothing. Position p maps to termsList index p-1, so position
				// 2 reads termsList.get(1).
				if(position == 0){
					return;
				}
				termId = termsList.get(position - 1).getTermId();
				requestMonth();
			}
			 
			if(parent != null && parent == spMonth){
				if(spinnerFlags){
					spMonth.setBackgroundResource(R.drawable.select_bg_3);
				}
				spinnerFlags = true;
				// A month is only accepted after a term is chosen; month position p reads
				// monthList index p-1, as for terms.
				if(spTerm.getSelectedItemPosition() == 0){
					Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
				}else if(position != 0){
					month = monthList.get(position - 1).getBlongToMonth();
					requestLookScore1();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	@Override
	public void refresh() {	}

	@Override
	public void back() {}
	
	public void showMain(){
		commons.setActivity(this);
		commons.mergeTop("思想道德积分", "学生评价公示");
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spMonth = (Spinner) findViewById(R.id.sp_terms2);
		llayoutScore = findViewById(R.id.score_llayout);
		tvMonthScore = (TextView) findViewById(R.id.month_score_text);
		lvScore = (ListView) findViewById(R.id.score_listView);
		// Inflated with no parent so it can be attached as the list footer; tvC1 to tvC3 point
		// into it.
		viewListBottom = this.getLayoutInflater().inflate(R.layout.black_public_bottom, null);
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView) viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		
		// The month spinner and the score area stay hidden until a term is chosen and scores
		// arrive.
		spMonth.setVisibility(View.GONE);
		llayoutScore.setVisibility(View.GONE);
		
		commons.fillDataForSpTerm(termsList, spTerm);
		// One listener serves both spinners and tells them apart by its parent argument.
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
	}

	@Override
	public void onShake() {
		// Alert.shakeFlag must be -1 and is set to 0 here, so later shakes skip this block; the
		// listener is paused for the 2000 ms vibration, then restarted unless the screen is paused
		// by then.
		if(shake.judgeSDCard() && Alert.shakeFlag == -1){
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					shake.mVibrator.cancel();
					
					if(!flag){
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
	
	@Override
	protected void onResume(){
		super.onResume();
		// flag only becomes true in onPause, so the listener is restarted here only on resumes that
		// follow a pause.
		if(flag){
			mShakeListener.start();
			flag = false;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Set before stopping the listener, so a pending shake task does not start it again while
		// paused.
		flag = true;
		mShakeListener.stop();
	}
}
