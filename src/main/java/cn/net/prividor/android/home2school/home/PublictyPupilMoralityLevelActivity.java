/*
 * Lists a student's moral-conduct level for each month of a chosen term. On creation it fills
 * spTerm from the intent's terms and asks the server for the current time, from which
 * responseGetSystemTime keeps only the month in curMonth. Choosing a term calls requestDegree1,
 * and showListSingleMonth splits the reply into list rows and a footer for the last entry. Rows or
 * a footer whose month equals curMonth show an arrow. Only a click on such a month opens
 * MinZhuActivity with termId and month, and a non-empty channelId in the intent opens that screen
 * directly.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Degree1;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.minzhu.main.MinZhuActivity;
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
 * 思想道德等级
 */
public class PublictyPupilMoralityLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener,AdapterView.OnItemClickListener{
	Commons commons = new Commons();
	
	Spinner spTerm = null;
	View llayoutList = null;
	ListView lvSingleMonth = null;
	View viewListBottom = null;
	/**
	 * Footer cells for the last Degree1 entry; ivEnter marks the footer when its month is the
	 * current one.
	 */
	TextView tvC1, tvC3 = null;
	ImageView ivEnter;
	List<Term> termList = new ArrayList<Term>(); 
	
	String termId = "";
	String monthID = "";
	String userID = "";
	
	final String GET_DEGREE_1 = "responseGetDegree1";
	final String GET_SYSTEM_TIME = "responseGetSystemTime";
	private boolean spinnerFlag;
	TextView tvC1D,tvC2D;
	View viewListBottomD=null;
	SimpleAdapter simpleAdapter = null;
	private List<Degree1> degree1List;
	/**
	 * Month part of the server time. It stays null until responseGetSystemTime parses it, and
	 * while it is null no month shows the arrow or opens on click.
	 */
	private String curMonth;
	/**
	 * Count empty and non-empty replies to requestDegree1; each resets to 0 once it reaches 1.
	 */
	private int responseNullCount = 0;
	private int responseCount;
	
	Shake shake;
	
	ShakeListener mShakeListener = null;
	Boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicty_pupil_morality_level);
		
		MyApplication.getInstance().addActivity(this);
		
		shake = new Shake(this);
		
		// 摇一摇监听
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		SharedPreferences sppf = super.getSharedPreferences("loginStatus", 0);
		userID = sppf.getString("AdminID", "");
		commons.setActivity(this);
		commons.mergeTop("思想道德等级", "学生评价公示");
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		lvSingleMonth = (ListView) findViewById(R.id.score_listView);
		viewListBottom = this.getLayoutInflater().inflate(R.layout.black_public_bottom6, null);
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		ivEnter = (ImageView) viewListBottom.findViewById(R.id.iv_enter);
		
		viewListBottomD = this.getLayoutInflater().inflate(R.layout.black_public_bottom_2col, null);
		tvC1D = (TextView) viewListBottomD.findViewById(R.id.c1);
		tvC2D = (TextView) viewListBottomD.findViewById(R.id.c2);
		
		llayoutList = findViewById(R.id.score_llayout);
		
		termList = (List<Term>) getIntent().getSerializableExtra("terms");
		commons.fillDataForSpTerm(termList, spTerm);
		
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		lvSingleMonth.setOnItemClickListener(this);
		
		// Sent early; rows drawn before its reply treat no month as current.
		requestGetSystemTime();
		
		String channelId = getIntent().getStringExtra("channelId");
		if("".equals(channelId)){
			channelId = null;
		}
		
		
		// A non-empty channelId with both termID and monthID opens MinZhuActivity straight away,
		// on top of this screen.
		if(channelId != null){
			termId = getIntent().getStringExtra("termID");
			monthID = getIntent().getStringExtra("monthID");
			if(termId != null && monthID!=null)
			{
			Intent intent = new Intent(this, MinZhuActivity.class);
			intent.putExtra("termId", termId);
			intent.putExtra("month", monthID);
			startActivity(intent);
			}
		}
	}
	
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			llayoutList.setVisibility(View.GONE);
			// Only selections after the first, initial callback change the spinner background.
			if(spinnerFlag){
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			// Position 0 requests nothing; position p uses termList index p-1.
			if(position != 0){
				termId = termList.get(position - 1).getTermId();
				requestDegree1();
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	private void requestGetSystemTime(){
		Map<String, Object> properties = new HashMap<String, Object>();
		// Sends an empty property map; the reply goes to responseGetSystemTime through
		// GET_SYSTEM_TIME.
		requestWebserviceNoAutoProgress(properties, R.string.webservice_method_name_GetSystemTime, true, GET_SYSTEM_TIME);
	}
	
	@Override
	public void response(Object... args) {}
	
	public void responseGetSystemTime(Object result){
		Entity e = (Entity) result;
		String date = null;
		if(e != null){
			date = e.getData();
			// Takes the text between the first and last separator, so a value such as A/07/B gives
			// 07. A value with neither separator leaves curMonth unchanged.
			if(date.contains("/")){
				curMonth = date.substring(date.indexOf("/") + 1,date.lastIndexOf("/"));
			}else if(date.contains("-")){
				curMonth = date.substring(date.indexOf("-") + 1,date.lastIndexOf("-"));
			}
		}
	}
	
	/** 请求各月份的思想道德等级 */
	public void requestDegree1(){
		startProgress();
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("userID", userID);
		properties.put("termID", termId);
		// 添加参数
		properties.put("h_publicity_degree_morality", ChengYuCheckUpgrade.productID("h_publicity_degree_morality"));
		properties.put("versionID", Pull.product().getVERSIONID());
		properties.put("userType", Commons.getUser_role(this));
		requestWebserviceNoAutoProgress(properties, R.string.webservice_method_name_XXGetDegree1, true, GET_DEGREE_1);
	}
	
	/**
	 * 请求各月份思想道德等级的响应
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void responseGetDegree1(Object result){
		// An empty list counts the same as no reply.
		if(result == null || ((List<?>)result).isEmpty()){
			llayoutList.setVisibility(View.GONE);
			responseNullCount++;
		}else{
			responseCount++;
			degree1List = (List<Degree1>) result;
			showListSingleMonth(degree1List);
		}
		/* 没有获得结果时关闭进度条，弹出提示 */
		if(responseNullCount == 1){
			Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show();
			endProgress();
			responseNullCount = 0;
		}else if(responseCount == 1){
			llayoutList.setVisibility(View.VISIBLE);
			endProgress();
			/* 下次请求数据，从1开始计数 */
			responseCount = 0;
		}
	}
	
	/**
	 * 显示各月份的信息到listView里，最后一条显示在底部
	 * @param degree1List
	 */
	public void showListSingleMonth(List<Degree1> degree1List){
		List<Degree1> degree1List2=new ArrayList<Degree1>();
		// Copies all but the last entry into the adapter list, and the last fills the footer. With
		// three entries, indexes 0 and 1 become rows and index 2 becomes the footer.
		for(int i = 0; i < degree1List.size()-1; i++){
			degree1List2.add(degree1List.get(i));
		}
		// Removing then adding keeps a single footer across reloads for other terms.
		lvSingleMonth.removeFooterView(viewListBottom);
		lvSingleMonth.addFooterView(viewListBottom);
		lvSingleMonth.setAdapter(new MoralityLevelAdapter(this,degree1List2));
		
		Commons.setListViewHeightBasedOnChildren(lvSingleMonth);
		
		// listview最后一行数据
		tvC1.setText(degree1List.get(degree1List.size() - 1).getLevelMonth() + "");
		tvC3.setText(degree1List.get(degree1List.size() - 1).getLevelName() + "");
		// The footer arrow follows the same current-month test as the rows in
		// MoralityLevelAdapter.
		if(curMonth != null && curMonth.equals(degree1List.get(degree1List.size() - 1).getLevelMonth())){
			ivEnter.setVisibility(View.VISIBLE);
		}else{
			ivEnter.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Adapter over the entries passed in (every one but the last); each row shows the month, the
	 * level name and an arrow when the month equals curMonth.
	 */
	public class MoralityLevelAdapter extends BaseAdapter{
		LayoutInflater inflater;
		Context context;
		List<Degree1> list;
		public MoralityLevelAdapter(Context context, List<Degree1> list){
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
			// Every row reports id 0, so onItemClick works from position instead.
			return 0;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call and convertView is not reused, which is why the
			// ViewHolder lint check is suppressed.
			View view = View.inflate(context, R.layout.black_list_2colforpupilmoralityscore, null);
			ImageView iv = null;
			TextView c1 = null;
			TextView c3 = null;
			
			iv = (ImageView) view.findViewById(R.id.iv_enter);
			c1 = (TextView) view.findViewById(R.id.c1);
			c3 = (TextView) view.findViewById(R.id.c3);
			if(curMonth != null && curMonth.equals(list.get(position).getLevelMonth())){
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.INVISIBLE);
			}
			c1.setText(list.get(position).getLevelMonth());
			c3.setText(list.get(position).getLevelName());
			
			return view;
		}
	}

	@Override
	public void refresh() {}

	@Override
	public void back() {}

	@Override
	public void onShake() {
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
	public void onResume(){
		super.onResume();
		if(flag){
			mShakeListener.start();
			flag = false;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the delayed shake task from restarting the listener; onResume restarts it instead.
		flag = true;
		mShakeListener.stop();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String month = "0";
		try
		{
			// Row positions match degree1List indexes, and the footer sits at size()-1, the index
			// of the entry it shows, so one lookup covers rows and footer. Before any list
			// arrives, the exception is swallowed and month stays "0".
			month = degree1List.get(position).getLevelMonth();
		}
		catch(Exception e)
		{
			
		}
		// Only the current month opens MinZhuActivity. Clicks on other months, or clicks before
		// curMonth is known, do nothing.
		if(curMonth != null && curMonth.equals(month))
		{
			Intent intent = new Intent(this, MinZhuActivity.class);
			intent.putExtra("termId", termId);
			intent.putExtra("month", month);
			startActivity(intent);
		}
	}
	
}
