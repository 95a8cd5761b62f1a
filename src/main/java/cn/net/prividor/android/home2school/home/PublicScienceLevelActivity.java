/*
 * Shows a science and culture grade notice for one term and month, chosen with two spinners or
 * passed in through the intent. The term spinner is filled from a term list in the intent. Picking
 * a term requests that term's months over a web service, and picking a month requests two tables
 * at once: a four-column weekly score list and a two-column month and level list. Each table puts
 * all but its last item in the list rows and shows the last item in a separate footer view.
 * Shaking the phone while the screen is not paused vibrates for two seconds, pauses the shake
 * listener meanwhile, then calls the shake helper's HTTP request.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Degree2;
import cn.net.prividor.android.home2school.entity.GetDegree1LevelName;
import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.Term;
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

/**
 * 科学文化等级公示
 */
public class PublicScienceLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	View llayoutSingle;
	Shake shake;
	TextView tvSingle1, tvSingle2, tvSingle3, tvSingle4;
	Commons c = new Commons();
	String userID = "";
	Spinner spTerm, spMonth = null;// 学期、月份下拉控件
	List<Term> termList = new ArrayList<Term>();// 学期列表
	LinearLayout lineTop = null;
	List<Month> monthList = new ArrayList<Month>();// 月份列表
	/**
	 * Set either by the spinner listener or from the intent, and sent as termID and month in the
	 * score request.
	 */
	String termId, monthId = "";// 学期id和月份id
	View llayoutDouble = null;// 双列表布局
	GlobalListView lvSingle, lvDouble = null;// 班级评价行为自定义列表
	View viewListBottomSingle, viewListBottomDouble = null;// 班级评价最底一行
	TextView tvDouble1, tvDouble2 = null;// 班级评价最底一行信息
	/**
	 * Each tag is passed with a request and equals the name of the response method below that
	 * receives its result.
	 */
	final String GET_MONTH = "responseMonth";
	final String GET_SINGLE_LEVEL = "responseGetSingleLevel";// 获取单列表
	final String GET_DOUBLE_LEVEL = "responseGetDoubleLevel";// 获取双列表
	SimpleAdapter simpleAdapter = null;
	/**
	 * Counts null score responses since the last spinner selection; it reaches 2 only when both
	 * the single and double requests return null, which triggers the single "no more information"
	 * toast.
	 */
	int responseNullConut = 0;
	/**
	 * Both flags stay false until the first onItemSelected call for their spinner, so that first
	 * call, such as the one for the initial selection, skips the visibility and background
	 * changes.
	 */
	private boolean spinnerFlag;// 首次触发选择时不改变月份下拉的显示
	private boolean spinnerFlags;
	ShakeListener mShakeListener = null;
	/**
	 * True between onPause and the next onResume; the delayed shake task reads it so it does not
	 * restart the listener while paused.
	 */
	Boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_science_level);
		MyApplication.getInstance().addActivity(this);
		// 		声明摇一摇  并声明监听器
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		// Empty string when no AdminID is stored; sent as userID in the score request.
		userID = super.getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");
		
		@SuppressWarnings("unchecked")
		List<Term> tempTermList = (List<Term>) getIntent().getSerializableExtra("terms");
		this.termList = tempTermList;
		// channelId非空时直接请求传入的学期和月份
		String temp = getIntent().getStringExtra("channelId");
		// A missing or empty extra becomes null and leaves the spinner path in place; any other
		// value makes the screen load the intent's term and month directly.
		String channelId = (temp == null || "".equals(temp)) != true ? temp: null;
		
		// Must run before the branch below, because it looks up lineTop and the list views that
		// the branch and the responses use.
		showMain();
		if (channelId != null) {
			this.termId = getIntent().getStringExtra("termID");
			this.monthId = getIntent().getStringExtra("monthID");
			Log.e("termId", termId + "");
			Log.e("monthId", monthId + "");
			this.lineTop.setVisibility(View.GONE);
			// No spinner selection has happened yet, so the null count starts from its initial 0.
			requestSingleMonth();// 请求是否有科学等级评分公示
		}
	}

	/**
	 * 请求月份
	 */
	public void requestMonth() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("termID", termId);
		// Only termID is set here before schoolParagraph adds to the map; the result goes to
		// responseMonth through GET_MONTH.
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebservice(map,
				R.string.webservice_method_name_GetMonth, true,
				GET_MONTH);
	}

	public void responseMonth(Object obj) {
		if (obj == null) {
			Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
		} else {
			// The listener reads month spinner position p as index p - 1 of this list, with
			// position 0 meaning no month.
			monthList = (List<Month>) obj;
			c.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求指定月份的单列表+双列表数据
	 */
	public void requestSingleMonth() {
		// Progress starts once here because both requests use the no-auto-progress variant; it
		// ends when either response brings data, or when the second null arrives.
		startProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("month", monthId);
		map.put("h_publicity_degree_science", ChengYuCheckUpgrade.productID("h_publicity_degree_science"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(PublicScienceLevelActivity.this));
		Commons.schoolParagraph(getApplicationContext(), map);
		// 请求单列表数据
		requestWebserviceNoAutoProgress(map,
				R.string.webservice_method_name_GetDegree2, true,
				GET_SINGLE_LEVEL);
		// 请求双列表数据
		requestWebserviceNoAutoProgress(map,
				R.string.webservice_method_name_GetDegree2LevelName, true,
				GET_DOUBLE_LEVEL);
	}

	/**
	 * 处理单列表数据返回
	 * @param obj
	 */
	public void responseGetSingleLevel(Object obj) {
		// Data here shows the weekly list and ends the progress even if the other request is still
		// pending.
		if (obj == null) {
			llayoutSingle.setVisibility(View.GONE);
			responseNullConut += 1;
		} else {
			List<Degree2> listItem = (List<Degree2>) obj;
			showSingleLevel(listItem);
			llayoutSingle.setVisibility(View.VISIBLE);
			endProgress();
		}
		// Example: single returns null (count 1), then double returns null (count 2), so the toast
		// shows once; if either brings data the count stays below 2.
		if (responseNullConut == 2) {
			Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show();
			endProgress();
		}
	}

	/**
	 * 处理双列表数据返回
	 * @param obj
	 */
	public void responseGetDoubleLevel(Object obj) {
		if (obj == null) {
			llayoutDouble.setVisibility(View.GONE);
			responseNullConut += 1;
		} else {
			List<GetDegree1LevelName> listItem = (List<GetDegree1LevelName>) obj;
			showDoubleLevel(listItem);
			llayoutDouble.setVisibility(View.VISIBLE);
			endProgress();
		}
		if (responseNullConut == 2) {
			Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show();
			endProgress();
		}
	}

	/**
	 * 显示单个双列表
	 * @param listItem
	 */
	public void showDoubleLevel(List<GetDegree1LevelName> listItem) {
		List<Map<String, String>> listMap = new ArrayList<Map<String,String>>();
		// The loop stops one short of the end. For 5 items, items 0 to 3 become rows and item 4
		// fills the footer below, so the list is expected to be non-empty.
		for (int i = 0; i < listItem.size() - 1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", listItem.get(i).getMonths() + "");
			map.put("c2", listItem.get(i).getLevelName() + "");
			listMap.add(map);
		}
		// The keys c1 and c2 map in order onto the row's view ids c1 and c2.
		simpleAdapter = new SimpleAdapter(PublicScienceLevelActivity.this, listMap,
				R.layout.black_list_3colformoralitylevel, new String[] { "c1", "c2"},
				new int[] { R.id.c1, R.id.c2});
		// Removing before adding keeps exactly one footer when a new month is shown again.
		lvDouble.removeFooterView(viewListBottomDouble);
		lvDouble.addFooterView(viewListBottomDouble);
		lvDouble.setAdapter(simpleAdapter);
		// Called after setAdapter so it works on the new rows and footer.
		Commons.setListViewHeightBasedOnChildren(lvDouble);
		tvDouble1.setText(listItem.get(listItem.size() - 1).getMonths() + "");
		tvDouble2.setText(listItem.get(listItem.size() - 1).getLevelName()+ "");
	}

	/**
	 * 显示单个单列表信息
	 * @param listItem
	 */
	public void showSingleLevel(List<Degree2> listItem) {
		List<Map<String, String>> listMap = new ArrayList<Map<String,String>>();
		// Same split as the two-column table: for 3 items, items 0 and 1 are rows and item 2 goes
		// to the four footer fields.
		for (int i = 0; i < listItem.size() - 1; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", listItem.get(i).getBlongToMonth() + "");
			map.put("c2", listItem.get(i).getWeekNo() + "");
			map.put("c3", listItem.get(i).getClassScore() + "");
			map.put("c4", listItem.get(i).getParentScore() + "");
			listMap.add(map);
		}
		simpleAdapter = new SimpleAdapter(
				PublicScienceLevelActivity.this, listMap,
				R.layout.black_list_4colforsciencelevel, new String[] { "c1",
						"c2", "c3", "c4" },
				new int[] { R.id.c1, R.id.c2, R.id.c3, R.id.c4 });
		lvSingle.removeFooterView(viewListBottomSingle);
		lvSingle.addFooterView(viewListBottomSingle);
		lvSingle.setAdapter(simpleAdapter);
		Commons.setListViewHeightBasedOnChildren(lvSingle);
		// Footer fields take month, week number, class score and parent score from the last item.
		tvSingle1.setText(listItem.get(listItem.size() - 1).getBlongToMonth() + "");
		tvSingle2.setText(listItem.get(listItem.size() - 1).getWeekNo()+ "");
		tvSingle3.setText(listItem.get(listItem.size() - 1).getClassScore()+ "");
		tvSingle4.setText(listItem.get(listItem.size() - 1).getParentScore()+ "");
	}
	
	/**
	 * These overrides are left empty; results arrive in the named response methods instead.
	 */
	@Override
	public void response(Object... param) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	public void showMain() {
		// Binds c to this screen before mergeTop and the spinner fill calls made on c.
		c.setActivity(PublicScienceLevelActivity.this);
		c.mergeTop("科学文化等级", "学生评价公示");
		spTerm = (Spinner) findViewById(R.id.sp_terms);// 学期
		spMonth = (Spinner) findViewById(R.id.sp_terms2);// 月份
		// listview布局设置
		llayoutSingle = findViewById(R.id.score_llayout);// 准确获取班级评价行为列表
		llayoutDouble = findViewById(R.id.score_llayout2);// 准确获取班级评价信息列表
		lvSingle = (GlobalListView) findViewById(R.id.score_listView);// 获取行为列表控件
		lvDouble = (GlobalListView) findViewById(R.id.score_listView2);// 获取信息列表控件
		viewListBottomDouble = getLayoutInflater().inflate(
				R.layout.black_public_bottom_2col, null);
		tvDouble1 = (TextView) viewListBottomDouble.findViewById(R.id.c1);// 月份栏
		tvDouble2 = (TextView) viewListBottomDouble.findViewById(R.id.c2);// 信息栏
		viewListBottomSingle = getLayoutInflater().inflate(
				R.layout.black_public_bottom_4col, null);
		tvSingle1 = (TextView) viewListBottomSingle.findViewById(R.id.c1);// 月份栏
		tvSingle2 = (TextView) viewListBottomSingle.findViewById(R.id.c2);// 周次
		tvSingle3 = (TextView) viewListBottomSingle.findViewById(R.id.c3);// 班级表现
		tvSingle4 = (TextView) viewListBottomSingle.findViewById(R.id.c4);// 家庭表现
		// 向学期下拉框填充内容
		c.fillDataForSpTerm(termList, spTerm);
		spMonth.setVisibility(View.GONE);// 月份下拉隐藏
		llayoutSingle.setVisibility(View.GONE);// 列表隐藏
		llayoutDouble.setVisibility(View.GONE);// 列表隐藏
		// One listener serves both spinners and tells them apart by the AdapterView reference.
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
		// Looked up last; onCreate hides it only after showMain has returned.
		lineTop = (LinearLayout) findViewById(R.id.line_sinence_level);// 顶部选择导航的布局
	}

	OnItemSelectedListener spOnItemSelectedListener = new OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// Any selection hides both tables and resets the null count, so only the new pair of
			// responses decides the toast.
			llayoutSingle.setVisibility(View.GONE);// 列表隐藏
			llayoutDouble.setVisibility(View.GONE);// 列表隐藏
			responseNullConut = 0;
			if (arg0 != null && arg0 == spTerm) {// 学期下拉
				if(spinnerFlag) {
					spMonth.setVisibility(View.VISIBLE);
					spTerm.setBackgroundResource(R.drawable.select_bg_1);
				}
				spinnerFlag = true;
				if (position == 0) {// 没选择任何学期
					return;// 结束
				}
				// Example: position 2 reads termList index 1.
				termId = termList.get(position - 1).getTermId();//从1开始
				requestMonth();// 请求月份
			}
			if (arg0 != null && arg0 == spMonth) {// 月份下拉
				if(spinnerFlags) 
				spMonth.setBackgroundResource(R.drawable.select_bg_3);
				spinnerFlags = true;
				// Picking a month while the term spinner is still at position 0 only shows a
				// warning.
				if (spTerm.getSelectedItemPosition() == 0) {// 判断学期是否已经选择
					Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
					return;// 结束
				}
				if (position == 0) {// 没选择任何月份
					return;// 结束
				}
				// The chosen month's getBlongToMonth value becomes the "month" parameter of the
				// score request.
				monthId = monthList.get(position - 1).getBlongToMonth();//从1开始
				Log.e("monthId:",monthId);
				requestSingleMonth();// 请求单列表
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	@Override
	public void onShake() {
		// Runs only when judgeSDCard() is true and Alert.shakeFlag is -1; setting it to 0 blocks
		// later shakes, since this method never sets it back.
		if(shake.judgeSDCard()&&Alert.shakeFlag==-1){
			Alert.shakeFlag=0;
			// The listener is stopped during the 2000 ms vibration and restarted once the
			// vibration is cancelled, unless the screen is paused by then.
			mShakeListener.stop();
			shake.startVibrato();
			Handler handler = new Handler();
			// After 2000 ms the task cancels the vibration, restarts the listener unless flag
			// shows a pause, and calls shake.getHttp() whichever way the version check goes.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					shake.mVibrator.cancel();
					if(!flag){
						mShakeListener.start();
					}
					if(shake.versionNames()&&shake.versionName()){
						shake.getHttp();
					}else{
						shake.getHttp();
					}
				}
			}, 2000);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is set only in onPause, so the listener is started here only when returning
		// after a pause, not on the first resume.
		if (flag) {
			// 开始摇一摇
			mShakeListener.start();
			flag = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Marks the pause so onResume restarts the listener and a pending shake task leaves it
		// stopped.
		flag = true;
		// 停止摇一摇
		mShakeListener.stop();
	}
}
