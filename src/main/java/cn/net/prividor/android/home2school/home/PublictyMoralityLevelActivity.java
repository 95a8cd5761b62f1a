/*
 * Shows a student's morality grades for a school term in two tables, one by single month and one
 * by double month. Picking a term in the spinner sends two web-service requests, and both results
 * come back to responseGetDegree1, which tells them apart by element type. The system-time
 * response sets curMonth. Only rows whose month equals curMonth show an arrow and open
 * MinZhuActivity when clicked. Shake detection is stopped in onPause and restarted in onResume,
 * and it is paused for two seconds after each shake.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Degree1;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.GetDegree1LevelName;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.minzhu.main.MinZhuActivity;
import cn.net.prividor.android.home2school.layout.GlobalListView;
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
 * 思想道德等级
 */
public class PublictyMoralityLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener, AdapterView.OnItemClickListener {
	Commons commons = new Commons();
	Spinner spTerm = null;
	
	/*整体list*/
	View llayoutList = null;
	
	/* 学期 */
    LinearLayout lineTerm = null;
	
	/*单月、双月布局*/
	LinearLayout lineDouble = null;
	LinearLayout lineSingle = null;
	GlobalListView lvSingleMonth;

	
	/*已返回的响应数*/
	int responseCount;
	
	/*双月份*/
    GlobalListView lvDoubleMonth = null;
    
    View viewListBottom;
	View viewListBottomD = null;

	TextView tvC1;
	TextView tvC2;
	TextView tvC3;
	TextView tvC1D;
	TextView tvC2D;
	
	ImageView ivEnter;
	
    /**
     * Holds the whole last Degree1 result, including the trailing summary entry. List rows are its
     * first size-1 entries and the footer sits at position size-1, so onItemClick can index it
     * directly by click position.
     */
    private List<Degree1> degree1List;
    
    /*学期列表*/
    List<Term> termList = new ArrayList<>();
    
	/* 服务请求、响应方法名 */
	final String GET_DEGREE_1 = "responseGetDegree1";
	/**
	 * GET_DEGREE_1 is the callback name for both the GetDegree1 and GetDegree1LevelName requests,
	 * so one method handles both results.
	 */
	final String GET_SYSTEM_TIME = "responseGetSystemTime";
	
	SimpleAdapter simpleAdapter = null;
	
	/*用户ID*/
	String userID = "";
	String monthID = "";
	
	/**
	 * Set from the intent when a channelId is given, then replaced by each spinner selection; sent
	 * with requestDegree1 and passed on to MinZhuActivity.
	 */
	String termId = "";
	
	/*空响应数*/
	int responseNullCount = 0;
	
	/* 震动 */
	Shake shake;
	ShakeListener mShakeListener = null; 
	
	/**
	 * True between onPause and onResume, so the delayed runnable in onShake does not restart shake
	 * detection while the screen is paused.
	 */
	Boolean flag = false;
	
	/*当前月份*/
	private String curMonth = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicty_morality_level);
		MyApplication.getInstance().addActivity(this);
		
		lineDouble = (LinearLayout)findViewById(R.id.doubleMonthDegree);
		lineSingle = (LinearLayout)findViewById(R.id.singleMonthDegree);
		
		/* 震动 */
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		/* 获得userID */
		SharedPreferences loginCache = super.getSharedPreferences("loginStatus", Activity.MODE_PRIVATE);
		userID = loginCache.getString("AdminID", "");
		
		
		// Must run before showMain, which fills the spinner from termList.
		termList = (List<Term>) getIntent().getSerializableExtra("terms");
		
		String channelId = getIntent().getStringExtra("channelId");
		
		// An empty channelId is treated like a missing one, so only a non-empty value triggers the
		// jump below.
		if("".equals(channelId)){
			channelId = null;
		}
		
		
		this.showMain();
		
		// Until this response arrives curMonth stays empty, so rows are compared against "" for
		// the arrow and click checks.
		requestGetSystemTime();
		
		if(channelId != null){
			
			termId = getIntent().getStringExtra("termID");
			termId = getIntent().getStringExtra("termID");
			
			monthID = getIntent().getStringExtra("monthID");
			
			// With both IDs present the screen opens MinZhuActivity straight away for that term
			// and month, stacked on top of this activity.
			if(termId !=null && monthID !=null){
				
				Intent intent = new Intent(PublictyMoralityLevelActivity.this, MinZhuActivity.class);
				intent.putExtra("termId", termId);
				intent.putExtra("month", monthID);
				 
				startActivity(intent);
				
			}
		}
		
		
		
	}
	
	/**
	 * 获取当前系统时间
	 */
	private void requestGetSystemTime(){
		Map<String, Object> loginParamMap = new HashMap<>();
		
		requestWebserviceNoAutoProgress(loginParamMap, R.string.webservice_method_name_GetSystemTime, true, GET_SYSTEM_TIME);
	}
	
	/**
	 * Takes the text between the first and last separator, '/' first and then '-'. For example, a
	 * date written year/05/day gives curMonth "05". A null entity leaves curMonth unchanged.
	 */
	public void responseGetSystemTime(Object result){
		
		Entity e = (Entity)result;
		
		if(e != null){
			
			String date = e.getData();
			
			if(date.contains("/")){
				
				curMonth = date.substring(date.indexOf("/")+1,date.lastIndexOf("/"));
			}else if(date.contains("-")){
				
				curMonth = date.substring(date.indexOf("-")+1,date.lastIndexOf("-"));
				
			}
			
		}
		
	}
	
	
	/**
	 * 请求思想道德等级
	 */
	public void requestDegree1(){
		// Both counters restart for each pair of requests, so counts from an earlier term do not
		// carry over.
		responseNullCount = 0;
		responseCount = 0;
		startProgress();
		
		Map<String, Object> moralityParamMap = new HashMap<>();

		moralityParamMap.put("userID", userID);
		moralityParamMap.put("termID", termId);
		moralityParamMap.put("h_publicity_degree_morality", ChengYuCheckUpgrade.productID("h_publicity_degree_morality"));
		moralityParamMap.put("versionID", Pull.product().getVERSIONID());
		moralityParamMap.put("userType", Commons.getUser_role(this));
		
		Commons.schoolParagraph(this,moralityParamMap);
		
		// The two requests share one parameter map and one callback, and their results may arrive
		// in either order.
		requestWebserviceNoAutoProgress(moralityParamMap, R.string.webservice_method_name_GetDegree1, true, GET_DEGREE_1);
		requestWebserviceNoAutoProgress(moralityParamMap, R.string.webservice_method_name_GetDegree1LevelName, true, GET_DEGREE_1);
	}
	
	@SuppressWarnings("unchecked")
	public void responseGetDegree1(Object result) {
		lineSingle.setVisibility(View.VISIBLE);
		if (result == null) {
			llayoutList.setVisibility(View.GONE);
			responseNullCount++;
		} else {
			List<Object> resultList = (List<Object>)result;
			if(resultList.get(0) instanceof Degree1){
				responseCount++;
				degree1List = (List<Degree1>) result;
				showListSingleMonth(degree1List);
			}
			if(resultList.get(0) instanceof GetDegree1LevelName){
				responseCount++;
				List<GetDegree1LevelName> degree1List = (List<GetDegree1LevelName>) result;
				showDoubleMonth(degree1List);
			}
			
		}
		
		// Two null results mean both requests came back empty, so a "no more information" toast is
		// shown and the null count is cleared.
		if(responseNullCount == 2){
			Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show(); 
			endProgress();
			responseNullCount = 0;
		}else{
			if(responseNullCount < 2){
				llayoutList.setVisibility(View.VISIBLE);
				
				// Hides the single-month section when its list is empty; only if it is not empty
				// is the double-month section checked.
				if(lvSingleMonth.getCount() <= 0){
					lineSingle.setVisibility(View.GONE);
				}else if(lvDoubleMonth.getCount() <= 0){
					lineDouble.setVisibility(View.GONE);
				}
				endProgress();
			}
			// When both results were non-null the counter is reset, ready for the next term.
			if(responseCount == 2){
				llayoutList.setVisibility(View.VISIBLE);
				endProgress();
				responseCount = 0;
			}
		}
		
		
	}

	
	/**显示单月等级表格*/
	public void showListSingleMonth(List<Degree1> degree1List){
		
		List<Degree1> listDegree1 = new ArrayList<>();
		
		// Every entry except the last becomes a row; the last one is a summary shown in the
		// footer. For example, with 4 entries, entries 0–2 are rows and entry 3 fills tvC1–tvC3.
		for(int i = 0;i < degree1List.size()-1;i++){
			
			listDegree1.add(degree1List.get(i));
		}
		
		// Removing before adding keeps repeated term selections from stacking several copies of
		// the same footer.
		lvSingleMonth.removeFooterView(viewListBottom);
		lvSingleMonth.addFooterView(viewListBottom);
		lvSingleMonth.setAdapter(new MoralityLevelAdapter(PublictyMoralityLevelActivity.this, listDegree1));
		
		Commons.setListViewHeightBasedOnChildren(lvSingleMonth);
		
		tvC1.setText(degree1List.get(degree1List.size()-1).getLevelMonth()+"");
		tvC2.setText(degree1List.get(degree1List.size()-1).getCardCount()+"");
		tvC3.setText(degree1List.get(degree1List.size()-1).getLevelName()+"");
		
		// The footer arrow appears only when the summary month equals curMonth. INVISIBLE rather
		// than GONE keeps the footer layout stable.
		if(curMonth.equals(degree1List.get(degree1List.size()-1).getLevelMonth())){
			ivEnter.setVisibility(View.VISIBLE);
		}else{
			ivEnter.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**显示双月等级表格*/
	public void showDoubleMonth(List<GetDegree1LevelName> degree1List){
		lineDouble.setVisibility(View.VISIBLE);
		
		List<Map<String, String>> listMap = new ArrayList<>();
		
		// Same split as the single-month table: rows from all but the last entry, and the last
		// entry goes to tvC1D and tvC2D.
		for(int i = 0; i < degree1List.size()-1;i++){
			Map<String,String> map = new HashMap<>();
			
			map.put("c1",degree1List.get(i).getMonths()+"");
			map.put("c2", degree1List.get(i).getLevelName()+"");
			
			listMap.add(map);
		}
		
		// Each map's "c1" and "c2" values go to the views R.id.c1 and R.id.c2 in each row.
		simpleAdapter = new SimpleAdapter(PublictyMoralityLevelActivity.this, 
													listMap, 
													R.layout.black_list_3colformoralitylevel,
													new String[]{"c1","c2"}, 
													new int[]{R.id.c1,R.id.c2});
		
        lvDoubleMonth.removeFooterView(viewListBottomD);
        lvDoubleMonth.addFooterView(viewListBottomD);
		
		lvDoubleMonth.setAdapter(simpleAdapter);
		
		Commons.setListViewHeightBasedOnChildren(lvDoubleMonth);
		
		tvC1D.setText(degree1List.get(degree1List.size()-1).getMonths()+"");
		tvC2D.setText(degree1List.get(degree1List.size()-1).getLevelName()+"");
	}
	
	@Override
	public void response(Object... params) {
		
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Hides the old tables at once; they reappear only when the new responses arrive.
			llayoutList.setVisibility(View.GONE);
			
			// spinnerFlag is false on the first callback, so the pressed background is applied
			// only from the second selection onward.
			if (spinnerFlag) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			
			spinnerFlag = true;
			
           // Position 0 is not a term, so position n maps to termList.get(n-1); for example,
           // position 2 requests termList.get(1).
           if(position != 0) {
        	   termId = termList.get(position-1).getTermId();
        	   Log.e("termId:", termId);
        	   requestDegree1(); 
           }	
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	private boolean spinnerFlag = false;

	/**
	 * Builds the header and looks up the views. The two footer layouts are inflated once here, and
	 * their text views are kept in fields for the show methods to fill later.
	 */
	public void showMain() {
		commons.setActivity(this); commons.mergeTop("思想道德等级",
		"学生评价公示"); 
		
		spTerm = (Spinner)findViewById(R.id.sp_terms);
		
		lvSingleMonth = (GlobalListView)findViewById(R.id.score_listView);
		lvDoubleMonth = (GlobalListView)findViewById(R.id.score_listView2);
		
		viewListBottom = getLayoutInflater().inflate(R.layout.black_public_bottom, null);
		
		tvC1 = (TextView)viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView)viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView)viewListBottom.findViewById(R.id.c3);
		
		ivEnter = (ImageView)viewListBottom.findViewById(R.id.iv_enter);
		
		viewListBottomD = getLayoutInflater().inflate(R.layout.black_public_bottom_2col, null);		
		tvC1D = (TextView)viewListBottomD.findViewById(R.id.c1);
		tvC2D = (TextView)viewListBottomD.findViewById(R.id.c2);
		
		llayoutList = findViewById(R.id.score_llayout);
		
		lineTerm = (LinearLayout)findViewById(R.id.line_term);
		
		//填充学期spinner
		commons.fillDataForSpTerm(termList, spTerm);
		// The listener is set after the spinner is filled with terms.
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		
		// Only the single-month table reacts to clicks.
		lvSingleMonth.setOnItemClickListener(this);
	}
	
	@Override
	public void onShake() {
		// Acts only while Alert.shakeFlag is -1 and sets it to 0, so further shakes are ignored
		// until it is set back to -1. Detection is stopped for the length of the vibration.
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato(); // 开始震动
			// After 2000 ms the vibration is cancelled and shake detection is started again, unless
			// the screen is paused by then.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					shake.mVibrator.cancel();
					// 重新开启摇一摇
					if (!flag) {
						mShakeListener.start();
					}
					// 判断是否需要更新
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
		// Restarts detection only when onPause stopped it.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		// 关闭摇一摇
		mShakeListener.stop();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// If the lookup throws, month stays "0", so navigation happens only if curMonth is also
		// "0".
		String month = "0";
		try{
		month = degree1List.get(position).getLevelMonth();
		}catch(Exception e){
		}
		
		
		// Uses the same current-month test as the arrow icons, so only rows showing an arrow open
		// MinZhuActivity.
		if(curMonth.equals(month)){
			
			Intent intent = new Intent(PublictyMoralityLevelActivity.this, MinZhuActivity.class);
			intent.putExtra("termId", termId);
			intent.putExtra("month", month);
			 
			startActivity(intent);
		}
		
	}
	
	
	
	/**
	 * 适配器，3列列表专用
	 */
    public class MoralityLevelAdapter extends BaseAdapter {
		/**
		 * Shows Degree1 rows in three columns (month, card count, level name) and adds an arrow on
		 * the row for curMonth.
		 */
		LayoutInflater inflater;
		Context context;
		List<Degree1> list;
		
		public MoralityLevelAdapter(Context context,List<Degree1> list) {
			
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
        @SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
        	
        	// A new row is inflated on every call and convertView is not reused, hence the
        	// ViewHolder lint suppression.
        	View view = View.inflate(context, R.layout.black_list_3colformoralityscore, null);
        	
        	ImageView iv = (ImageView)view.findViewById(R.id.iv_enter);
        	TextView c1 = (TextView)view.findViewById(R.id.c1);
        	TextView c2 = (TextView)view.findViewById(R.id.c2);
        	TextView c3 = (TextView)view.findViewById(R.id.c3);
        	
        	// The outer activity's curMonth decides the arrow, so rows built before the
        	// system-time response compare against "".
        	if(curMonth.equals(list.get(position).getLevelMonth())){
        		iv.setVisibility(View.VISIBLE);
        	}else{
        		iv.setVisibility(View.INVISIBLE);
        	}
        	
        	c1.setText(list.get(position).getLevelMonth());
        	c2.setText(list.get(position).getCardCount());
        	c3.setText(list.get(position).getLevelName());
        	
        	return view;
		}
	}
	
}
