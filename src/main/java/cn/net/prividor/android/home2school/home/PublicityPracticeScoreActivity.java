/*
 * Shows a student's practice-operation score for a chosen term and month. The term spinner is
 * filled from the intent's "terms" list, picking a term requests that term's months, and picking a
 * month sends two score requests whose replies both arrive in responseScore. The String reply
 * becomes the month total, and the List reply becomes a table whose last element fills a totals
 * footer; two counters decide, once both replies are in, whether the score panel is shown. When
 * the intent carries a non-empty channelId, lineTop is hidden and the scores are requested at once
 * with the term and month from the intent. Shaking the device, gated by the shared
 * Alert.shakeFlag, vibrates for two seconds and then calls shake.getHttp().
 */
package cn.net.prividor.android.home2school.home;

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

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Look5;
import cn.net.prividor.android.home2school.entity.Month;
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
 * 实践积分页面--学生评价公示页面
 */
public class PublicityPracticeScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener {

	Spinner spTerm;
	Spinner spMonth = null;
	View llayoutScore = null;
	TextView tvMonthScore = null;
	ListView lvScore = null;
	View viewListBottom = null;
	TextView tvC1;
	TextView tvC2;
	TextView tvC3;
	TextView tvC4;
	TextView tvC5 = null;

	List<Term> termsList = null;
	List<Month> monthList = null;
	/**
	 * termId and month are the request parameters; they are set by the spinner listener or by the
	 * intent, and read by requestMonth and requestLookScore1.
	 */
	String termId = "";
	String userID = "";
	String month = "";
	int responseCount = 0;//反馈计数器--显示或隐藏llayoutScore
	/**
	 * Counts null replies to the current pair of score requests; whenever a pair of replies is
	 * complete, the counters are reset to 0.
	 */
	int responseNullCount = 0;
	/**
	 * These hold the names of the response methods below that each reply is routed to; GET_SCORE
	 * is used for both score requests.
	 */
	final String GET_MONTH = "responseMonth";
	final String GET_SCORE = "responseScore";
	SimpleAdapter simpleAdapter = null;
	/**
	 * spinnerFlag and spinnerFlags are false only until the first selection callback of spTerm and
	 * spMonth respectively, so that first callback leaves the spinner background unchanged.
	 */
	private boolean spinnerFlag;
	private boolean spinnerFlags;

	Commons commons = new Commons();
	LinearLayout lineTop = null;
	//摇一摇---------------------
	Shake shake;
	ShakeListener mShakeListener = null;
	/**
	 * Set in onPause and cleared in onResume; the delayed shake task reads it so that it does not
	 * restart the listener while the screen is paused.
	 */
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicty_practice_score);
		MyApplication.getInstance().addActivity(this);
		//摇一摇功能---------------------

		shake = new Shake(this);
		mShakeListener = new ShakeListener(PublicityPracticeScoreActivity.this);
		mShakeListener.setOnShakeListener(PublicityPracticeScoreActivity.this);

		SharedPreferences loginStatus =super.getSharedPreferences("loginStatus",0);
		// AdminID is sent as the userID request parameter; an absent key gives the empty string.
		userID = loginStatus.getString("AdminID", "");

		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		String channelId = getIntent().getStringExtra("channelId");
		// An empty channelId is treated like a missing one, so only a non-empty value triggers the
		// direct score request below.
		channelId = "".equals(channelId) ? null : channelId;

		// showMain must run before the branch below, which uses lineTop and whose score replies
		// need the views that showMain looks up.
		showMain();


		if(channelId!=null){
			termId =  getIntent().getStringExtra("termID");
			month =  getIntent().getStringExtra("monthID");
			lineTop.setVisibility(View.GONE);
			requestLookScore1();
		}
	}

	/**
	 * Asks for the months of termId; the reply arrives in responseMonth, which fills spMonth.
	 */
	public void requestMonth(){
		Map<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put("termID", termId);						
		Commons.schoolParagraph(PublicityPracticeScoreActivity.this, propertyMap);
		requestWebservice(propertyMap, R.string.webservice_method_name_GetMonth, true, GET_MONTH);
	}

	/**
	 * startProgress is called once here, and both requests use the no-auto-progress variant, so
	 * the progress indicator is closed only by endProgress in responseScore after both replies are
	 * counted. Both requests share one parameter map and both reply to responseScore.
	 */
	public void requestLookScore1(){
		startProgress();

		Map<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put("userID", userID);
		propertyMap.put("termID", termId);
		propertyMap.put("month", month);
		propertyMap.put("h_publicity_score_practice", ChengYuCheckUpgrade.productID("h_publicity_score_practice"));
		propertyMap.put("versionID",Pull.product().getVERSIONID());	
		propertyMap.put("userType",Commons.getUser_role(PublicityPracticeScoreActivity.this));
		Commons.schoolParagraph(getApplicationContext(), propertyMap);
		Log.e("userID",userID);
		Log.e("termID",termId);
		Log.e("month",month);
		requestWebserviceNoAutoProgress(propertyMap, R.string.webservice_method_name_LookScore5, true, GET_SCORE);
		requestWebserviceNoAutoProgress(propertyMap, R.string.webservice_method_name_LookScore5End, true, GET_SCORE);
	}

	@Override
	public void response(Object... resultObj) {}

	/**
	 * A null reply leaves monthList unchanged and only shows a toast.
	 */
	public void responseMonth(Object resultObj){
		if (resultObj == null) {
			Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
		} else {
			monthList = (List<Month>)resultObj;
			commons.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called once for each of the two score requests. A reply of any type other than String or
	 * List increments neither counter. When the second reply is counted, exactly one of the three
	 * checks below fires: two nulls, two non-null replies, or one of each. For example, String
	 * then null gives responseCount 1 and then responseNullCount 1, so only the last check fires.
	 */
	public void responseScore(Object resultObj){
		if(resultObj == null){
			responseNullCount++;
		} else {
			if(resultObj instanceof String){
				responseCount++;
				String score = (String)resultObj;
				tvMonthScore.setText("实践积分："+score);
			}

			if(resultObj instanceof List){
				responseCount++;
				@SuppressWarnings("unchecked")
				List<Look5> scoreList = (List<Look5>)resultObj;
				showListView(scoreList);
			}
		}

		if(responseNullCount == 2){
			llayoutScore.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有获取实践操作积分信息！", Toast.LENGTH_SHORT).show();
			responseNullCount = 0;
			endProgress();
		}

		if(responseCount == 2){
			llayoutScore.setVisibility(View.VISIBLE);
			responseCount = 0;
			endProgress();
		}

		// One null and one non-null reply is treated like no data: the panel stays hidden, even
		// though one part was already drawn.
		if(responseNullCount + responseCount == 2){
			llayoutScore.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有获取实践操作积分信息！", Toast.LENGTH_SHORT).show();
			responseNullCount = 0;
			responseCount = 0;
			endProgress();
		}
	}

	/**
	 * Every element except the last becomes a table row, and the last element is the totals row
	 * written into the footer, so the list must hold at least one element. For example, five
	 * elements give four rows (indexes 0 to 3), and index 4 goes to the footer.
	 */
	public void showListView(List<Look5> scoreList) {

		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		for(int i=0;i<scoreList.size()-1;i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1",scoreList.get(i).getWeekNo()+"");
			map.put("c2",scoreList.get(i).getPhyCourse()+"");
			map.put("c3",scoreList.get(i).getCheCourse()+"");
			map.put("c4",scoreList.get(i).getOrgCourse()+"");
			map.put("c5",scoreList.get(i).getInfCourse()+"");
			list.add(map);
		}

		simpleAdapter = new SimpleAdapter(
				this,
				list,
				R.layout.black_list_5colforsciencescore,
				new String[] {"c1", "c2", "c3","c4", "c5"},
				new int[] {R.id.c1, R.id.c2, R.id.c3,R.id.c4, R.id.c5});

		// Removing before adding keeps a single footer across repeated calls; it is added before
		// setAdapter because older Android versions accept footer views only before an adapter is
		// set.
		lvScore.removeFooterView(viewListBottom);
		lvScore.addFooterView(viewListBottom);

		lvScore.setAdapter(simpleAdapter);

		// 最后一项作为合计行显示在页脚
		tvC1.setText(scoreList.get(scoreList.size()-1).getWeekNo()+"");
		tvC2.setText(scoreList.get(scoreList.size()-1).getPhyCourse()+"");
		tvC3.setText(scoreList.get(scoreList.size()-1).getCheCourse()+"");
		tvC4.setText(scoreList.get(scoreList.size()-1).getOrgCourse()+"");
		tvC5.setText(scoreList.get(scoreList.size()-1).getInfCourse()+"");

	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}

	/**
	 * Looks up the views and hides the month spinner and score panel until a term is chosen and
	 * scores arrive. The footer view is inflated once here and reused by showListView, and one
	 * listener is attached to both spinners.
	 */
	public void showMain(){

		commons.setActivity(PublicityPracticeScoreActivity.this);
		commons.mergeTop("实践操作积分", "学生评价公示");

		spTerm = (Spinner)findViewById(R.id.sp_terms);
		spMonth = (Spinner)findViewById(R.id.sp_terms2);
		llayoutScore = findViewById(R.id.score_llayout);
		tvMonthScore = (TextView)findViewById(R.id.month_score_text);
		lvScore = (ListView)findViewById(R.id.score_listView);
		viewListBottom=this.getLayoutInflater().inflate(R.layout.black_public_bottom_5col,null);
		tvC1 = (TextView)viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView)viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView)viewListBottom.findViewById(R.id.c3);
		tvC4 = (TextView)viewListBottom.findViewById(R.id.c4);
		tvC5 = (TextView)viewListBottom.findViewById(R.id.c5);
		lineTop = (LinearLayout)findViewById(R.id.line_practice_score);

		spMonth.setVisibility(View.GONE);
		llayoutScore.setVisibility(View.GONE);

		//填充学期
		commons.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
	}

	/**
	 * Shared by spTerm and spMonth; the parent argument decides which branch runs. In both
	 * spinners, position 0 is not an entry of the list, so position p maps to list index p-1; for
	 * example, position 3 reads termsList.get(2).
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			llayoutScore.setVisibility(View.GONE);//学期或月份有改变都应清除原来显示的数据
			if(parent != null && parent == spTerm ){
				// On the first callback only the flag is set; later term callbacks reveal spMonth
				// and change the background.
				if(spinnerFlag){
					spMonth.setVisibility(View.VISIBLE);
					spTerm.setBackgroundResource(R.drawable.select_bg_1);
				}
				spinnerFlag = true;
				if(position == 0){
					return;
				}
				termId = termsList.get(position-1).getTermId();
				requestMonth();
			}

			if(parent != null && parent == spMonth){
				if(spinnerFlags){
					spMonth.setBackgroundResource(R.drawable.select_bg_3);
				}
				spinnerFlags = true;
				// A month chosen before any term only shows a toast, and no request is sent.
				if(spTerm.getSelectedItemPosition() == 0){
					Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
				} else if(position == 0){
					return;
				} else {
					// monthList is filled by responseMonth, so this relies on the months of the
					// current term having arrived.
					month = monthList.get(position-1).getBlongToMonth();
					requestLookScore1();
				}

			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	public void onShake() {
		// Runs only when shake.judgeSDCard() returns true and the shared Alert.shakeFlag is -1;
		// setting the flag to 0 makes later shakes do nothing while it stays 0.
		if (shake.judgeSDCard()) {
			if (Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				// The listener is paused for the 2000 ms vibration and restarted in the delayed
				// task, unless the screen is paused by then.
				mShakeListener.stop();
				// 开始震动发出提示音
				shake.startVibrato();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// After 2000 ms the vibration is cancelled, and the listener is restarted
						// unless onPause has set flag. Both branches of the version check call
						// shake.getHttp(), so the request is sent whatever the check returns.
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
		// flag becomes true only in onPause, so start() is called here only on returns after a
		// pause, not on the first resume.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the screen as paused so the delayed shake task does not restart the listener, and
		// stops listening until onResume.
		flag = true;
		mShakeListener.stop();
	}
}
