/*
 * Shows a student's morality score entries for a chosen term and month, together with a monthly
 * total. Choosing a term calls requestMonth, and responseMonth fills the month spinner. Choosing a
 * month calls requestLookScore1. Its reply goes through responseScoreList to showListView, which
 * fills the list and then requests the monthly total that responseScore writes into the header.
 * When the intent carries a non-empty channelId, the term and month come from the intent, the
 * selector bar is hidden and the scores are requested at once. Shake handling and the pause and
 * resume logic work as in the level screen.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.ScoreEthics;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.CustomToast;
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
 * 思想道德积分界面（月积分）
 */
public class ChengYuPublictyMoralityScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	Spinner spTerm, spMonth;
	TextView tvMonthScore, tvC1, tvC2, tvC3;
	ListView lvScore = null;
	View llayoutScore = null;
	View viewListBottom = null;
	/**
	 * Spinner position p maps to termsList index p - 1, and likewise for monthList and the month
	 * spinner; monthList stays null until responseMonth receives data.
	 */
	List<Term> termsList = null;
	List<Month> monthList = null;
	String termId = "", userID = "", month = "";
	int responseCount = 0;
	int responseNullCount = 0;
	/**
	 * Each tag's value is the name of the handler method for that request's reply.
	 */
	private String GET_MONTH = "responseMonth",
			     GET_SCORE_LIST = "responseScoreList", 
			     GET_SCORE = "responseScore";
	SimpleAdapter simpleAdapter;
	Commons c = new Commons();
	LinearLayout linetop;
	
	// 晃动
	Shake shake;
	ShakeListener mShakeListener = null;
	Boolean flag = false; // 记录Activity是否onPause
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicty_morality_score);
		MyApplication.getInstance().addActivity(this);
		//初始化SensorManager
		shake=new Shake(ChengYuPublictyMoralityScoreActivity.this);
		//启动服务
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		SharedPreferences currentPref = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
		userID = currentPref.getString("AdminID", "");
		
		Intent inte = getIntent();
		termsList = (List<Term>) inte.getSerializableExtra("terms");
		String channelId = inte.getStringExtra("channelId");
		if ("".equals(channelId)) channelId = null;
		// Must precede the block below, because linetop is only assigned at the end of showMain.
		showMain();
		if (channelId != null) {
			this.termId = inte.getStringExtra("termID");
			this.month = inte.getStringExtra("monthID");
			// Hides the selector bar, since the term and month are already fixed by the intent.
			linetop.setVisibility(View.GONE);
			requestLookScore1();
		}
	}
	
	public void requestMonth() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("termID", termId);
		requestWebservice(map, R.string.webservice_method_name_GetMonth, true, GET_MONTH);
	}
	
	public void requestLookScore1() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("month", month);
		map.put("h_publicity_score_morality", ChengYuCheckUpgrade.productID("h_publicity_score_morality"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebservice(map, R.string.webservice_method_name_LookScore1, true, GET_SCORE_LIST);
	}

	public void responseMonth(Object obj) {
		// On a null reply the month spinner keeps whatever it showed before.
		if (obj == null) {
			Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
		} else {
			monthList = (List<Month>) obj;
			c.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}
	
	public void responseScore(Object obj) {
		// A null reply leaves the previous monthly total text unchanged.
		if (obj != null) {
			String str = (String) obj;
			tvMonthScore.setText("月积分：" + str);
		}
	}
	
	public void responseScoreList(Object obj) {
		// A null reply is passed on as is; showListView treats null like an empty list.
		List<ScoreEthics> scoreList = (List<ScoreEthics>) obj;
		showListView(scoreList);
	}
	
	public void showListView(List<ScoreEthics> scoreList) {
		// A null or empty list hides the results, shows a centred toast and skips the monthly
		// total request.
		if (scoreList == null || scoreList.size() == 0) {
			llayoutScore.setVisibility(View.GONE);
			CustomToast.newToastCenter(this, "没有获取思想道德积分信息！");
		} else {
			llayoutScore.setVisibility(View.VISIBLE);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			// Null entries are skipped, and the last entry goes to the footer rather than a row.
			// For example, 5 entries give at most 4 rows plus a footer taken from index 4.
			for (int i = 0; i < scoreList.size() - 1; i++) {
				if (scoreList.get(i) != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("c1", scoreList.get(i).getBlongToMonth() + "");
					map.put("c2", scoreList.get(i).getWeekNo() + "");
					map.put("c3", scoreList.get(i).getIntegral() + "");
					list.add(map);
				}
			}
			
			simpleAdapter = new SimpleAdapter(this, list, R.layout.black_list_3colformoralityscore, new String[] { "c1", "c2", "c3" }, new int[] { R.id.c1, R.id.c2, R.id.c3 });
			// Removing the footer before adding it keeps repeated loads from stacking footers, and
			// adding it before setAdapter suits older ListView versions.
			lvScore.removeFooterView(viewListBottom);
			lvScore.addFooterView(viewListBottom);
			lvScore.setAdapter(simpleAdapter);
			tvC1.setText(scoreList.get(scoreList.size() - 1).getBlongToMonth() + "");
			tvC2.setText(scoreList.get(scoreList.size() - 1).getWeekNo() + "");
			tvC3.setText(scoreList.get(scoreList.size() - 1).getIntegral() + "");
			
			// 获取月积分
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userID", userID);
			map.put("termID", termId);
			map.put("month", month);
			map.put("h_publicity_score_morality", ChengYuCheckUpgrade.productID("h_publicity_score_morality"));
			map.put("versionID", Pull.product().getVERSIONID());
			map.put("userType", Commons.getUser_role(this));
			Commons.schoolParagraph(getApplicationContext(), map);
			requestWebservice(map, R.string.webservice_method_name_LookScore1MonthIntgral, true, GET_SCORE);
		}
	}
	
	@Override
	public void response(Object... obj) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
	
	}
	
	private boolean spinnerFlag = false;
	private boolean spinnerFlags = false;
	/**
	 * One listener serves both spinners and branches on which spinner fired it.
	 */
	OnItemSelectedListener spOnItemSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			llayoutScore.setVisibility(View.GONE);
		
			if (parent != null && parent == spTerm) {
				
				// Skipped on the first callback, so the month spinner and the term background
				// change only after a real user selection.
				if(spinnerFlag){
					spMonth.setVisibility(View.VISIBLE);
					spTerm.setBackgroundResource(R.drawable.select_bg_1);
				}
				spinnerFlag = true;
				
				if (position == 0)
					return;
				// A new term asks for its months; scores wait until a month is picked.
				termId = termsList.get(position - 1).getTermId();
				requestMonth();
			}
			
			if (parent != null && parent == spMonth) {
				// Month choices are ignored while no term is selected, since termId would not
				// match the months shown.
				if (spTerm.getSelectedItemPosition() == 0) {
					Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
				} else {
					
					// spinnerFlags is kept separate from spinnerFlag, so the month spinner skips
					// its own first callback independently of the term spinner.
					if(spinnerFlags){
						spMonth.setBackgroundResource(R.drawable.select_bg_3);
					}
					spinnerFlags = true;
					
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

	public void showMain() {
		c.setActivity(this);
		c.mergeTop("思想道德积分", "学生评价公示");
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spMonth = (Spinner) findViewById(R.id.sp_terms2);
		llayoutScore = findViewById(R.id.score_llayout);
		tvMonthScore = (TextView) findViewById(R.id.month_score_text);
		lvScore = (ListView) findViewById(R.id.score_listView);
		viewListBottom = getLayoutInflater().inflate(R.layout.black_public_bottom, null);
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView) viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		// Both start hidden; the month spinner appears after a term is chosen, and the results
		// appear when scores arrive.
		spMonth.setVisibility(View.GONE);
		llayoutScore.setVisibility(View.GONE);
		c.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
		linetop = (LinearLayout) findViewById(R.id.line_morality_socre);
	}
	
	@Override
	public void onShake() {
		  // Same gate as the level screen: a shake acts only when judgeSDCard() is true and
		  // Alert.shakeFlag is -1.
		  if(shake.judgeSDCard()){
			  if(Alert.shakeFlag == -1){
				  Alert.shakeFlag = 0;
				  mShakeListener.stop();
				  shake.startVibrato(); // 开始 震动	
				  // 记时
				  Handler handler=new Handler();
				  // After 2000 ms the vibration is cancelled, the listener restarts unless the
				  // screen is paused, and getHttp is called on every branch.
				  handler.postDelayed(new Runnable() {   
				         public void run() {
				             shake.mVibrator.cancel();
				             //再重新注册
					    	  if (!flag)
					    		  mShakeListener.start();
				             //启动新的界面
					    						    	 
							    	  if(shake.versionNames()){
							    		  if(shake.versionName()){
							    			  shake.getHttp();
									    	}else{
									        	shake.getHttp();  
								    		  }
									    	
									    }else{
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
		 // flag is true only after onPause, so the first onResume does not start the listener.
		 if (flag)
		 	mShakeListener.start();
		 flag = false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Set before stopping the listener, so a pending delayed runnable will not restart it
		// while paused.
		flag = true;
		mShakeListener.stop();
	}
}
