/*
 * Shows a pupil's practice-operation scores for a chosen term. The term spinner is filled from the
 * term list passed in the intent, and picking a term calls requestPracticeScore. Its single answer
 * arrives at responsePracticeScore, which fills an activity list with a totals footer. Views are
 * looked up once in onCreate, and the footer view is reused across answers. onPause sets flag and
 * stops shake detection, onResume restarts it, and the delayed shake runnable restarts it only
 * while flag is false.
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

import cn.net.prividor.android.home2school.entity.PracticeScorePupil;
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

/**
 * 
 * 实践操作积分公示界面
 */
public class ChengYuPublicityPracticeScorePupilActivity extends BaseActivity  implements ShakeListener.OnShakeListener{
	Shake shake;

	String userID = "";
	Commons c = new Commons();

	Spinner spTerm = null;		//学期列表
	View llayoutList = null;
	ListView lvList = null;

	List<Term> termList = null;
	String termId = "";

	/**
	 * Stays false until the first selection event, which Android fires at layout; after that, each
	 * pick switches the spinner background.
	 */
	private boolean spinnerFlag;
	/**
	 * Names the callback method that receives the score answer, so it must match
	 * responsePracticeScore.
	 */
	final String RESPONSE_SCORE = "responsePracticeScore";
	SimpleAdapter simpleAdapter = null;
	View viewFooter = null;
	TextView tv1,tv2,tv3=null;
	ShakeListener mShakeListener = null;
	/**
	 * Set in onPause and cleared in onResume; while true, the shake runnable leaves detection
	 * stopped.
	 */
	Boolean flag=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_practice_score_pupil);
		MyApplication.getInstance().addActivity(this);
		shake=new Shake(ChengYuPublicityPracticeScorePupilActivity.this);
		// 实例化工具
		mShakeListener = new ShakeListener(this);
		// 注册回调函数
		mShakeListener.setOnShakeListener(this);
		SharedPreferences sp = super.getSharedPreferences("loginStatus",MODE_PRIVATE);
		// An empty userID is sent as is when no AdminID was saved.
		userID = sp.getString("AdminID", "");

		c.setActivity(this);
		c.mergeTop("实践操作积分", "学生评价公示");


		spTerm = (Spinner) findViewById(R.id.sp_terms);
		llayoutList = findViewById(R.id.score_llayout);
		lvList = (ListView) findViewById(R.id.score_listView);
		// The footer is inflated once with no parent; tv1 to tv3 point into it, and every answer
		// rewrites them.
		viewFooter = getLayoutInflater().inflate(
				R.layout.black_public_bottom_3col_1, null);
		tv1 = (TextView) viewFooter.findViewById(R.id.c1);
		tv2 = (TextView) viewFooter.findViewById(R.id.c2);
		tv3 = (TextView) viewFooter.findViewById(R.id.c3);

		// The list stays hidden until a score answer with data arrives.
		llayoutList.setVisibility(View.GONE);
		termList = (List<Term>) getIntent().getSerializableExtra("terms");		//接收传入的学期列表
		c.fillDataForSpTerm(termList, spTerm);									//填充学期spinner
		spTerm.setOnItemSelectedListener(termListener);							//spinner监听器

	}

	public void requestPracticeScore() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", userID);
		map.put("TermId", termId);

		map.put("h_publicity_score_practice", ChengYuCheckUpgrade.productID("h_publicity_score_practice"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));

		// RESPONSE_SCORE routes the answer to responsePracticeScore.
		requestWebservice(map, R.string.webservice_method_name_XXLookScore5,true, RESPONSE_SCORE);

	}

	public void responsePracticeScore(Object result) {
		if (result != null) {
			List<PracticeScorePupil> list = (List<PracticeScorePupil>) result;
			List<Map<String, String>> itemList = new ArrayList<Map<String, String>>();

			// Every entry except the last becomes a row, and the last entry fills the footer; 4
			// entries give 3 rows and one totals line.
			for (int i = 0; i < list.size()-1; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("c1", "" + list.get(i).getActivityName());
				map.put("c2", "" + list.get(i).getActivityData());
				map.put("c3", "" + list.get(i).getScore());

				itemList.add(map);
			}
			simpleAdapter = new SimpleAdapter(this, itemList,
					R.layout.black_list_3colformoralityscore, new String[] { "c1", "c2", "c3" },
					new int[] { R.id.c1, R.id.c2, R.id.c3 });
			// Removing the footer before adding it keeps repeated answers from stacking a second
			// copy of the footer.
			lvList.removeFooterView(viewFooter);
			lvList.addFooterView(viewFooter);
			lvList.setAdapter(simpleAdapter);

			// 底部最后一项
			tv1.setText(""+list.get(list.size()-1).getActivityName());
			tv2.setText(""+list.get(list.size()-1).getActivityData());
			tv3.setText(""+list.get(list.size()-1).getScore());
			// The list is shown only after both the rows and the footer are filled.
			llayoutList.setVisibility(View.VISIBLE);
		} else {
			// On null, the list stays hidden, because the selection listener already hid it before
			// the request.
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG)
			.show();
		}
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

	AdapterView.OnItemSelectedListener termListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// Any pick hides the list until a new answer arrives.
			llayoutList.setVisibility(View.GONE);
			if (spinnerFlag) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			if (position == 0) {
				return;
			}
			// Position 0 carries no term, so the positions are shifted by one; position 2 reads
			// termList.get(1).
			termId = termList.get(position - 1).getTermId();
			requestPracticeScore();
		}

		public void onNothingSelected(AdapterView<?> parent) {

		}
	};



	@Override
	public void onShake() {
		if(shake.judgeSDCard()){
			// shakeFlag -1 means idle. Setting it to 0 keeps later shakes from starting another
			// vibration while detection is stopped for the 2-second vibration.
			if(Alert.shakeFlag == -1){
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato();			//开始 震动
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shake.mVibrator.cancel();   //震动完成
						// Detection restarts only when the screen was not paused during the
						// vibration; otherwise onResume restarts it.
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
			flag = false;
			mShakeListener.start();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		flag = true;					//当前页面非正在应用状态
		mShakeListener.stop();
	}
}
