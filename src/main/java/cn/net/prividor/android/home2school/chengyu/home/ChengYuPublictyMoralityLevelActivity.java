/*
 * Shows a student's monthly morality levels for one term, either straight away for the term passed
 * in the intent when a non-empty channelId is present, or for whichever term the user picks in the
 * spinner. requestDegree1 sends two webservice calls with the same tag, and responseGetDegree1
 * tells their replies apart by the type of the first element, filling either the single-month list
 * or the double-month list. Two counters, reset at the start of each request, decide when progress
 * ends and when the "no more information" toast appears. Separately, a shake triggers a two-second
 * vibration and then a call to shake.getHttp. onPause and onResume keep the shake listener stopped
 * while the screen is paused.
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
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Degree1;
import cn.net.prividor.android.home2school.entity.GetDegree1LevelName;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;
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
 * 思想道德等级界面
 */
public class ChengYuPublictyMoralityLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	/**
	 * Helper used by showMain to build the title bar and fill the term spinner.
	 */
	Commons c = new Commons();

	Spinner spTerm = null;
	View llayoutList = null;
	LinearLayout lineDouble = null;
	GlobalListView lvSingleMonth, lvDoubleMonth = null;
	View viewListBottom = null;
	View viewListBottomD = null;
	TextView tvC1, tvC2, tvC3, tvC1D, tvC2D = null;
	/**
	 * Replaced in onCreate by the intent's "terms" extra; spinner position p maps to termList
	 * index p - 1.
	 */
	List<Term> termList = new ArrayList<Term>();
	String termId = "";
	String userID = "";
	
	
	/**
	 * Its value is the name of responseGetDegree1, the handler for both replies.
	 */
	final String GET_DEGREE_1 = "responseGetDegree1";
	SimpleAdapter simpleAdapter = null;
	/**
	 * responseCount counts recognised non-null replies and responseNullCount counts null replies;
	 * requestDegree1 sets both to zero before sending.
	 */
	int responseCount, responseNullCount = 0;
	
	// 晃动
	Shake shake;
	ShakeListener mShakeListener = null;
	/**
	 * Set in onPause, so onResume restarts the shake listener only on a return from a pause.
	 */
	Boolean flag = false; // 记录Activity是否onPause
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicty_morality_level);
		MyApplication.getInstance().addActivity(this);
		//初始化SensorManager
		shake=new Shake(ChengYuPublictyMoralityLevelActivity.this);
		//启动服务
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		SharedPreferences currentPref = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
		userID = currentPref.getString("AdminID", "");
		
		Intent inte = getIntent();
		termList = (List<Term>) inte.getSerializableExtra("terms");
		String channelId = inte.getStringExtra("channelId");
		// An empty channelId is treated like a missing one, so only a non-empty value triggers the
		// immediate request below.
		if ("".equals(channelId)) channelId = null;
		// Must run before requestDegree1, because the response handlers use the views and footers
		// that showMain looks up.
		showMain();
		if (channelId != null) {
			termId = inte.getStringExtra("termID");
			requestDegree1();
		}
	}
	
	public void requestDegree1() {
		// Zeroes the counters so the two replies to this request are counted from scratch, even if
		// an earlier request left them part way.
		responseCount = responseNullCount = 0;
		startProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("h_publicity_degree_morality", ChengYuCheckUpgrade.productID("h_publicity_degree_morality"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		// Both calls share one map and one tag, so responseGetDegree1 is called once per reply, in
		// whatever order the replies arrive.
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetDegree1, true, GET_DEGREE_1);
		requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetDegree1LevelName, true, GET_DEGREE_1);
	}

	public void responseGetDegree1(Object obj) {
		if (obj == null) {
			llayoutList.setVisibility(View.GONE);
			responseNullCount++;
		} else {
			List list = (List) obj;
			// Calls list.get(0), so a non-null reply is expected to hold at least one element; the
			// element type picks which list to fill.
			if (list.get(0) instanceof Degree1) {
				responseCount++;
				List<Degree1> degree1List = (List<Degree1>) obj;
				showListSingleMonth(degree1List);
			}
			if (list.get(0) instanceof GetDegree1LevelName) {
				responseCount++;
				List<GetDegree1LevelName> degree1List = (List<GetDegree1LevelName>) obj;
				showDoubleMonth(degree1List);
			}
		}
		// Example with both replies null: the first sets the count to 1 and, in the else branch,
		// shows the layout again. The second hides it and reaches 2, so the toast shows, progress
		// ends and the layout stays hidden.
		if (responseNullCount == 2) {
			Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show();
			endProgress();
			responseNullCount = 0;
		} else {
			// With at most one null reply, the layout is shown and a section whose list is empty
			// is hidden. Only one section is hidden per call, the single-month one being checked
			// first.
			if (responseNullCount < 2) {
				llayoutList.setVisibility(View.VISIBLE);
				if (lvSingleMonth.getCount() <= 0) {
					LinearLayout lineSingle = (LinearLayout) findViewById(R.id.singleMonthDegree);
					lineSingle.setVisibility(View.GONE);
				} else if (lvDoubleMonth.getCount() <= 0) {
					lineDouble = (LinearLayout) findViewById(R.id.doubleMonthDegree);
					lineDouble.setVisibility(View.GONE);
				}
				endProgress();
			}
			// Both replies were recognised, so the layout is shown and the counter is reset for
			// the next request.
			if (responseCount == 2) {
				llayoutList.setVisibility(View.VISIBLE);
				endProgress();
				responseCount = 0;
			}
		}
	}
	
	public void showListSingleMonth(List<Degree1> degree1List) {
		findViewById(R.id.singleMonthDegree).setVisibility(View.VISIBLE);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Every element except the last becomes a row; the last one fills the footer instead. For
		// example, 4 elements give 3 rows plus a footer taken from index 3.
		for (int i = 0; i < degree1List.size() - 1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", degree1List.get(i).getLevelMonth() + "");
			map.put("c2", degree1List.get(i).getCardCount() + "");
			map.put("c3", degree1List.get(i).getLevelName() + "");
			list.add(map);
		}
		
		simpleAdapter = new SimpleAdapter(this, list, R.layout.black_list_3colformoralityscore, new String[] { "c1", "c2", "c3" }, new int[] { R.id.c1, R.id.c2, R.id.c3 });
		// Removing before adding keeps a repeated request from attaching the same footer twice;
		// both happen before setAdapter, which older ListView versions require.
		lvSingleMonth.removeFooterView(viewListBottom);
		lvSingleMonth.addFooterView(viewListBottom);
		lvSingleMonth.setAdapter(simpleAdapter);
		Commons.setListViewHeightBasedOnChildren(lvSingleMonth);
		
		tvC1.setText(degree1List.get(degree1List.size() - 1).getLevelMonth() + "");
		tvC2.setText(degree1List.get(degree1List.size() - 1).getCardCount() + "");
		tvC3.setText(degree1List.get(degree1List.size() - 1).getLevelName() + "");
	}
	
	public void showDoubleMonth(List<GetDegree1LevelName> degree1List) {
		// Makes the section visible again, since responseGetDegree1 may have hidden it after an
		// earlier empty result.
		lineDouble.setVisibility(View.VISIBLE);
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// As in showListSingleMonth, the last element is kept out of the rows and shown in the
		// two-column footer.
		for (int i = 0; i < degree1List.size() - 1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", degree1List.get(i).getMonths() + "");
			map.put("c2", degree1List.get(i).getLevelName() + "");
			list.add(map);
		}
		
		simpleAdapter = new SimpleAdapter(this, list, R.layout.black_list_3colformoralitylevel, new String[] { "c1", "c2" }, new int[] { R.id.c1, R.id.c2 });
		// The remove-then-add order again prevents a duplicate footer when a new term is chosen.
		lvDoubleMonth.removeFooterView(viewListBottomD);
		lvDoubleMonth.addFooterView(viewListBottomD);
		lvDoubleMonth.setAdapter(simpleAdapter);
		Commons.setListViewHeightBasedOnChildren(lvDoubleMonth);
		
		tvC1D.setText(degree1List.get(degree1List.size() - 1).getMonths() + "");
		tvC2D.setText(degree1List.get(degree1List.size() - 1).getLevelName() + "");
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
	
	/**
	 * False until the first selection callback, so the pressed background is applied only to later
	 * selections and not to the one delivered when the spinner is first filled.
	 */
	private boolean spinnerFlag = false;
	OnItemSelectedListener spOnItemSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
			// Hides the old results at once, so they are not shown while the new term's data is
			// loading.
			llayoutList.setVisibility(View.GONE);
			
			if(spinnerFlag){
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			
			// Position 0 has no matching term (see termList), so choosing it sends no request.
			if (position != 0) {
			
				termId = termList.get(position - 1).getTermId();
				Log.e("termId:", termId);
				requestDegree1();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};
	
	public void showMain() {
		c.setActivity(this);
		c.mergeTop("思想道德等级", "学生评价公示");
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		lvSingleMonth = (GlobalListView) findViewById(R.id.score_listView);
		lvDoubleMonth = (GlobalListView) findViewById(R.id.score_listView2);
		lineDouble = (LinearLayout) findViewById(R.id.doubleMonthDegree);
		
		// The footers are inflated without a parent, and their text views are looked up once here
		// for reuse on every response.
		viewListBottom = getLayoutInflater().inflate(R.layout.black_public_bottom, null);
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView) viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		viewListBottomD = getLayoutInflater().inflate(R.layout.black_public_bottom_2col, null);
		tvC1D = (TextView) viewListBottomD.findViewById(R.id.c1);
		tvC2D = (TextView) viewListBottomD.findViewById(R.id.c2);
		llayoutList = findViewById(R.id.score_llayout);
		c.fillDataForSpTerm(termList, spTerm);
		// The listener is attached after the spinner is filled.
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
	}
	
	@Override
	public void onShake() {
		  // Acts only when shake.judgeSDCard() is true and Alert.shakeFlag is -1; setting the flag
		  // to 0 blocks further shakes until other code resets it to -1.
		  if(shake.judgeSDCard()){
			  if(Alert.shakeFlag == -1){
				  Alert.shakeFlag = 0;
				  mShakeListener.stop();
				  shake.startVibrato(); // 开始 震动	
				  // 记时
				  Handler handler=new Handler();
				  // After 2000 ms, stop vibrating and re-register the listener, which was stopped
				  // above, unless the screen has been paused since, before calling getHttp.
				  handler.postDelayed(new Runnable() {   
				         public void run() {
				             shake.mVibrator.cancel();
				             //再重新注册
					    	  if (!flag) mShakeListener.start();
				             //启动新的界面
				             if(shake.versionNames()){
				            	  // Every branch here calls shake.getHttp(), so the version checks
				            	  // do not change what is called.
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
		 // On the first resume flag is still false, so the listener is not started here.
		 if (flag) 
			 mShakeListener.start();
		 flag = false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		// Also sets flag first, so a pending delayed runnable will not restart the listener while
		// the screen is paused.
		mShakeListener.stop();
	}
}
