/*
 * Shows a pupil's weekly scores for a chosen term and month, with the last entry of each reply in
 * a footer row. Both spinners share one selection listener and are told apart by parent. A term
 * choice calls requestMonth, whose reply responseMonth fills and shows the month spinner. A month
 * choice calls requestLookScore1, whose reply responseScore fills the list through showListView
 * and ends the progress started by the request. Shake handling matches the level screen: onShake
 * vibrates, 2000 ms later calls Shake.getHttp, and onPause and onResume use flag to stop and
 * restart listening.
 */
package cn.net.prividor.android.home2school.chengyu.home;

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

import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.ScoreEthics;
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

public class ChengYuPublictyPupilMoralityScoreActivity extends  BaseActivity implements ShakeListener.OnShakeListener{
	Spinner spTerm,spMonth = null;
	View llayoutScore = null;
	TextView tvMonthScore  = null;
	ListView lvScore = null;
	View viewListBottom = null;
	TextView tvC1=null,tvC2=null,tvC3=null;
	/**
	 * Spinner position p maps to index p-1 of each list, since position 0 of both spinners is a
	 * prompt item.
	 */
	List<Term> termsList = null;
	/**
	 * Null until responseMonth gets a non-null reply.
	 */
	List<Month> monthList = null;
	
	String termId = "";
	String userID = "";
	String month ="";
	/**
	 * Raised by responseScore and set back to 0 once either reaches 1, so each reply ends the
	 * progress once.
	 */
	int responseCount = 0;
	int responseNullCount = 0;
	/**
	 * Both strings match the names of their callbacks, responseMonth and responseScore; keep them
	 * in step.
	 */
	final String GET_MONTH = "responseMonth";	//获取月份列表
	final String GET_SCORE = "responseScore";	//获取单月得分
	SimpleAdapter simpleAdapter = null;
	Commons c = new Commons();
	/**
	 * Each stays false until its spinner's first selection callback, so that initial callback
	 * leaves the background unchanged.
	 */
	private boolean spinnerFlag, spinnerFlags;
	Shake shake;//手机摇动
	ShakeListener mShakeListener = null;
	/**
	 * True between onPause and onResume, so the delayed shake task does not restart listening on a
	 * paused screen.
	 */
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicty_pupil_morality_score);
		MyApplication.getInstance().addActivity(this);
		shake  = new Shake(ChengYuPublictyPupilMoralityScoreActivity.this);// 加载手机摇动
		mShakeListener = new ShakeListener(ChengYuPublictyPupilMoralityScoreActivity.this);		
		mShakeListener.setOnShakeListener(this);
		SharedPreferences preferences = super.getSharedPreferences("loginStatus",
				0);
		userID = preferences.getString("AdminID","");
		c.setActivity(this);
		c.mergeTop("思想道德积分", "学生评价公示");
		spTerm = (Spinner)findViewById(R.id.sp_terms);
		spMonth = (Spinner)findViewById(R.id.sp_terms2);
		llayoutScore = findViewById(R.id.score_llayout);
		tvMonthScore = (TextView)findViewById(R.id.month_score_text);
		lvScore = (ListView)findViewById(R.id.score_listView);
		viewListBottom = getLayoutInflater().inflate(R.layout.black_public_bottom6, null);
		
		tvC1 = (TextView)viewListBottom.findViewById(R.id.c1);
		tvC3 = (TextView)viewListBottom.findViewById(R.id.c3);
		
		// The month spinner stays hidden until a term reply fills it or the term spinner reports a
		// later selection.
		spMonth.setVisibility(View.GONE);	//设置月份列表下拉框为不可见
		llayoutScore.setVisibility(View.GONE);
		
		//获取学期信息
		termsList = (List<Term>)this.getIntent().getSerializableExtra("terms");
		c.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		// One listener serves both spinners; onItemSelected branches on which spinner sent the
		// event.
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
	}
	
	/**
	 * 学期、月份下拉框改变事件
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener(){
		@SuppressWarnings("unchecked")
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position,
				long id) {
			
			// Hidden on every selection, including the prompt item, so old scores are not shown
			// while a new reply is pending.
			llayoutScore.setVisibility(View.GONE);
			//学期一旦改变，重新装载月份数据
			if(parent != null && parent == spTerm){
				if(spinnerFlag) {
					spMonth.setVisibility(View.VISIBLE);//将月份设为可见
					spTerm.setBackgroundResource(R.drawable.select_bg_1);
				}
				spinnerFlag = true;
				
				// Picking the prompt loads no months; picking position 2 reads termsList.get(1)
				// and requests its months.
				if(position == 0) return;
				termId = termsList.get(position-1).getTermId();
				requestMonth();
			}
			
			//月份改变，重新装载得分数据
			if(null != parent && parent == spMonth){
				// A month choice with no term selected only shows a toast, so no score request
				// goes out with an empty termId.
				if(spTerm.getSelectedItemPosition() == 0){
					Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
					return;
				}else {
					if(spinnerFlags) spMonth.setBackgroundResource(R.drawable.select_bg_3);
					spinnerFlags = true;
					if(position == 0) return;	//第一项为提示项，不用管它
					// Reads monthList, which is filled only after a non-null month reply.
					month = monthList.get(position-1).getBlongToMonth();
					requestLookScore1();
				}
			}
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	/**
	 * 请求月份
	 */
	public void requestMonth(){
		// Sends only termID; the reply goes to responseMonth.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("termID", termId);
		requestWebservice(map, R.string.webservice_method_name_GetMonth, true, GET_MONTH);
		
	}
	
	/**
	 * 得分查询请求
	 */
	public void requestLookScore1(){

		// The request below does not manage progress itself, so it is started here and ended in
		// responseScore.
		startProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("month", month);
		map.put("h_publicity_score_morality", ChengYuCheckUpgrade.productID("h_publicity_score_morality"));
		map.put("versionID", Pull.product().getVERSIONID());
		 map.put("userType", Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(),map);
		Log.e("userID", userID);
		Log.e("termID", termId);
		Log.e("month", month);
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_XXLookScore1, true, GET_SCORE);
	}
	
	/**
	 * 月份请求回调函数
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	public void responseMonth(Object obj){
		// Only null counts as no months; a non-null list, even an empty one, is passed to the
		// spinner and shown.
		if(obj == null) {
			Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
			
		}else {
			monthList = (List<Month>)obj;
			c.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 分数查询请求回调函数
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	public void responseScore(Object obj){
	// Example: a null reply raises responseNullCount from 0 to 1, hides the list, shows a toast,
	// resets the counter and ends progress; a list reply does the same through responseCount and
	// shows the list.
	if(obj == null) {
		++responseNullCount;
	}else {
		++responseCount;
		List<ScoreEthics> scoreList = (List<ScoreEthics>)obj;
		showListView(scoreList);
	}
	if(responseNullCount==1)
	{
		llayoutScore.setVisibility(View.GONE);
		Toast.makeText(getApplicationContext(), "没有获取思想道德积分信息！", Toast.LENGTH_SHORT).show();
		responseNullCount=0;
		endProgress();
	}
	if(responseCount==1){
		llayoutScore.setVisibility(View.VISIBLE);
		responseCount=0;
		endProgress();
	}
}
	
	/**
	 * 设置得分列表ListView
	 * @param scoreList
	 */
	public void showListView(List<ScoreEthics> scoreList){
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		// Stops one short of the end: with 5 entries, entries 0 to 3 become rows and entry 4 fills
		// the footer labels below.
		for(int i=0; i<scoreList.size()-1; i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("c2", scoreList.get(i).getWeekNo()+"");
			map.put("c3", scoreList.get(i).getIntegral()+"");
			mapList.add(map);
		}
		// The week number stored under key c2 is drawn into the view R.id.c1.
		simpleAdapter = new SimpleAdapter(this, mapList, R.layout.black_list_2colforpupilmoralityscore,
				new String[] {"c2", "c3"},
				new int[] {R.id.c1, R.id.c3});
		// Removing first keeps repeated replies from stacking footers; the footer is added before
		// setAdapter.
		lvScore.removeFooterView(viewListBottom);
		lvScore.addFooterView(viewListBottom);
		lvScore.setAdapter(simpleAdapter);
		tvC1.setText(scoreList.get(scoreList.size()-1).getWeekNo()+"");
		tvC3.setText(scoreList.get(scoreList.size()-1).getIntegral()+"");
	}
	
	/**
	 * Left empty; replies reach this screen through responseMonth and responseScore.
	 */
	@Override
	public void response(Object... result) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}
	
	@Override
	public void onShake() {
		// Alert.shakeFlag is set to 0 below and this class never sets it back to -1, so later
		// shakes skip this block until other code resets it.
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato(); // 开始 震动

			new Handler().postDelayed(new Runnable() {
				public void run() {

					// Stops the vibration when the 2000 ms delay ends.
					shake.mVibrator.cancel();
					if (!flag) {
						mShakeListener.start();
					}
					// 响应请求
					if (shake.versionNames() && shake.versionName()) {
						shake.getHttp();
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
		// Restarts listening only when onPause stopped it earlier.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set before stopping so a pending delayed shake task sees the pause and leaves the
		// listener stopped.
		flag = true;
		mShakeListener.stop();
	}
}
