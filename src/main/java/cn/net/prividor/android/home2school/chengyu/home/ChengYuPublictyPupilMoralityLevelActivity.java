/*
 * Shows per-month level names for a chosen term, with the last entry of each reply placed in a
 * footer row. onCreate fills the term spinner from the "terms" intent extra. Picking a real term
 * stores its id and calls requestDegree1, which starts progress and sends the web-service request.
 * responseGetDegree1 handles the reply, fills the list through showListSingleMonth and ends the
 * progress. A shake listener runs alongside: onShake vibrates, and 2000 ms later calls
 * Shake.getHttp; onPause and onResume use flag to stop and restart listening.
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

import cn.net.prividor.android.home2school.entity.Degree1;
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

public class ChengYuPublictyPupilMoralityLevelActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	Commons c = new Commons();
	Spinner spTerm = null;	//学期下拉列表
	View llayoutList = null;
	ListView lvSingleMonth = null;	//单月查看
	View viewListBottom = null;	
	TextView tvC1=null,tvC2=null,tvC3=null;
	View viewListBottomD = null;	//最后一行
	TextView tvC1D=null,tvC2D=null;
	/**
	 * Replaced in onCreate by the intent extra; spinner position p maps to termList index p-1,
	 * because position 0 is a prompt item.
	 */
	List<Term> termList = new ArrayList<Term>();	//学期列表数据
	String termId = "";
	String userID = "";
	/**
	 * Raised by responseGetDegree1 and set back to 0 as soon as either reaches 1, so each reply
	 * ends the progress once.
	 */
	int responseCount;
	int responseNullCount;
	/**
	 * Matches the name of responseGetDegree1; keep the two in step if either is renamed.
	 */
	final String GET_DEGREE_1 = "responseGetDegree1";	//获取单月等级
	SimpleAdapter simpleAdapter = null;
	/**
	 * False until the first selection callback, which a Spinner delivers for its initial
	 * selection.
	 */
	private boolean spinnerFlag;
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
		setContentView(R.layout.black_activity_publicty_pupil_morality_level);	
		MyApplication.getInstance().addActivity(this);
		shake  = new Shake(ChengYuPublictyPupilMoralityLevelActivity.this);// 加载手机摇动
		mShakeListener = new ShakeListener(ChengYuPublictyPupilMoralityLevelActivity.this);	
		mShakeListener.setOnShakeListener(this);
		SharedPreferences preferences = super.getSharedPreferences("loginStatus", 0);
		// An absent AdminID gives an empty string, which is still sent as userID.
		userID = preferences.getString("AdminID","");
		c.setActivity(this);
		c.mergeTop("思想道德等级", "学生评价公示");
		spTerm = (Spinner)findViewById(R.id.sp_terms);
		lvSingleMonth = (ListView)findViewById(R.id.score_listView);		
		viewListBottom = getLayoutInflater().inflate(R.layout.black_public_bottom6, null);		
		tvC1 = (TextView)viewListBottom.findViewById(R.id.c1);
		tvC3 = (TextView)viewListBottom.findViewById(R.id.c3);
		viewListBottomD = getLayoutInflater().inflate(R.layout.black_public_bottom_2col, null);
		tvC1D = (TextView)viewListBottomD.findViewById(R.id.c1);
		tvC2D = (TextView)viewListBottomD.findViewById(R.id.c2);
		llayoutList = findViewById(R.id.score_llayout);
		
		//数据初始化
		termList = (List<Term>)this.getIntent().getSerializableExtra("terms");	//获取学期列表信息
		c.fillDataForSpTerm(termList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
	}
	
	/**
	 * 监听下拉列表被选择项改变事件
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Hidden on every selection so the previous term's rows are not shown while a new
			// reply is pending or after the prompt is picked.
			llayoutList.setVisibility(View.GONE);
			if(spinnerFlag) spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			spinnerFlag = true;
			// The prompt item sends no request; picking position 3 reads termList.get(2).
			if(position == 0) return;
			termId = termList.get(position-1).getTermId();
			requestDegree1();
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	
	/**
	 * 请求单月等级
	 */
	public void requestDegree1(){
		// The request below does not manage progress itself, so it is started here and ended in
		// responseGetDegree1.
		startProgress();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("userID", userID);	//用户ID
		info.put("termID", termId);	//学期ID
		info.put("h_publicity_degree_morality", ChengYuCheckUpgrade.productID("h_publicity_degree_morality"));
		info.put("versionID", Pull.product().getVERSIONID());
		 info.put("userType", Commons.getUser_role(this));
		requestWebserviceNoAutoProgress(info, R.string.webservice_method_name_XXGetDegree1, true, GET_DEGREE_1);
	}
	
	/**
	 * 单月等级回调函数
	 * @param obj
	 */
	public void responseGetDegree1(Object obj){
		// A null reply and an empty list both count as no data: the list stays hidden and a toast
		// is shown.
		if(obj == null || ((List<?>)obj).isEmpty()) {
			llayoutList.setVisibility(View.GONE);
			++responseNullCount;
		}else {  //有单月等级信息
			++responseCount;
			@SuppressWarnings("unchecked")
			List<Degree1> degree1List = (List<Degree1>)obj;
			showListSingleMonth(degree1List);
		}
		// Example: an empty reply raises responseNullCount from 0 to 1, shows the toast, ends
		// progress and resets it to 0.
		if(responseNullCount==1)
		{
			 Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show();
			 endProgress();
			 responseNullCount=0;
		}else if(responseCount==1){
			    llayoutList.setVisibility(View.VISIBLE);
			    endProgress();
			    responseCount=0;
			}
	}
	
	/**
	 * 设置单月信息ListView
	 * @param degree1List
	 */
	public void showListSingleMonth(List<Degree1> degree1List){
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		// Stops one short of the end: with 5 entries, entries 0 to 3 become rows and entry 4 fills
		// the footer labels below.
		for(int i=0; i<degree1List.size()-1; i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", degree1List.get(i).getLevelMonth()+"");
			map.put("c3", degree1List.get(i).getLevelName()+"");
			mapList.add(map);
		}

		simpleAdapter = new SimpleAdapter(this, mapList, R.layout.black_list_2colforpupilmoralityscore,
				new String[] {"c1", "c3"},
				new int[] {R.id.c1, R.id.c3});
		// Removing first keeps repeated replies from stacking footers; the footer is added before
		// setAdapter.
		lvSingleMonth.removeFooterView(viewListBottom);
		lvSingleMonth.addFooterView(viewListBottom);		//设置单月list的底部合计项
		lvSingleMonth.setAdapter(simpleAdapter);
		// Sizes the ListView to the height of all its rows.
		Commons.setListViewHeightBasedOnChildren(lvSingleMonth);
		tvC1.setText(degree1List.get(degree1List.size()-1).getLevelMonth()+"");
		tvC3.setText(degree1List.get(degree1List.size()-1).getLevelName()+"");
	}


	/**
	 * Left empty; replies reach this screen through responseGetDegree1.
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
			// Listening stops during the 2000 ms vibration and restarts in the delayed task,
			// unless the screen is paused by then.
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
	protected void onResume() {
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
