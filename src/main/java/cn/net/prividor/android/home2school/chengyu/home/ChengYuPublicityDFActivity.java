/*
 * Shows the result of one scoring activity for a term given by the caller. onCreate reads the term
 * name and id and the activity list from the intent, and the logged-in user id from the
 * loginStatus preferences, then fills the spinner from that list. Picking an entry stores its
 * activity id and calls requestScoreIn, whose reply reaches responseScoreIn, which relabels the
 * reply's field names and shows the text. A shake, when the static Alert.shakeFlag allows it,
 * vibrates for two seconds and then calls shake.getHttp, while onPause and onResume stop and
 * restart the shake listener through flag.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.XXGetDFType;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 实践操作等级：得分活动查询
 * 
 */
public class ChengYuPublicityDFActivity extends  BaseActivity implements
		ShakeListener.OnShakeListener{
	Shake shake;
	Commons c = new Commons();
	Spinner spTerm = null;
	TextView tvInfo = null;
	List<XXGetDFType> scoreInList = null;
	String activityId = "";
	String userID = "";
	String termName = "";
	String termId = "";
	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_title;
	ShakeListener mShakeListener = null;
	/**
	 * Boxed Boolean set in onPause and cleared in onResume; the delayed shake task reads it so it
	 * does not restart the listener while the screen is paused.
	 */
	Boolean flag = false;


	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			// Hides the previous result before any new request, so old text never shows beside a
			// new choice.
			tvInfo.setVisibility(View.GONE);
			// Position 0 is not an activity: entry n maps to scoreInList index n-1, so position 3
			// sends the id of scoreInList.get(2).
			if (position == 0) {
				tvInfo.setVisibility(View.GONE);
			} else {
				activityId = scoreInList.get(position - 1).getActivityId().toString();
				requestScoreIn();
			
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_df);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		termName = getIntent().getStringExtra("term");
		termId = getIntent().getStringExtra("termID");
		// Empty string when no AdminID was saved, and that empty value is still sent as userID.
		userID = super.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE).getString("AdminID", "");
		
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText("");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("实践操作等级");

		spTerm = (Spinner) findViewById(R.id.sp_terms);
		tvInfo = (TextView) findViewById(R.id.text_view2);
		tvInfo.setVisibility(View.GONE);
		c.setActivity(this);
		termName = getIntent().getStringExtra("term");
		scoreInList = (List<XXGetDFType>) getIntent().getSerializableExtra(
				"scoreIns");
		c.fillDataForSpDF(scoreInList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		tv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}

	public void requestScoreIn() {
		Map<String, Object> map = new HashMap<String, Object>();

		// The helper adds its own entries to map first and the puts below follow, so any
		// same-named key it set is overwritten.
		c.schoolParagraph(getApplicationContext(), map);

		map.put("userID", userID);
		map.put("activityId", activityId);
		// The same term id goes out under both key spellings, termId and termID.
		map.put("termId", termId);
		map.put("termID", termId);
		map.put("h_publicity_degree_practice", ChengYuCheckUpgrade.productID("h_publicity_degree_practice"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));

		Log.e("termID*****", termId);

		// The last argument names responseScoreIn below, which gets the reply, or null when there
		// is none.
		requestWebservice(map, R.string.webservice_method_name_XXGetDegree5_2,
				true, "responseScoreIn");

	}

	public void responseScoreIn(Object result) {
		// A null reply leaves the panel hidden and only shows a toast.
		if (result == null) {
			tvInfo.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有相关信息！",
					Toast.LENGTH_LONG).show();
		} else {
			tvInfo.setVisibility(View.GONE);
			Entity e = (Entity) result;
			String data0 = "学期：" + termName + "\n\n";
			// Plain text replace on the whole reply, so every occurrence of these field names
			// becomes a Chinese label, including any inside values.
			String data2 = e.getData().replace("ActivityDate", "日期")
					.replace("ActivityName", "名称").replace("Score", "分数");
			tvInfo.setText(" " + data0 + " " + data2);
			tvInfo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {
	}

	@Override
	public void response(Object... args) {

	}
	@Override
	public void onShake() {
		// The delayed task runs only while Alert.shakeFlag is -1. Setting it to 0 makes later
		// shakes do nothing until it is set back to -1. The listener stays stopped for the 2000 ms
		// vibration and is started again afterwards, unless the screen is paused by then.
		if (shake.judgeSDCard()) {
			if (Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shake.mVibrator.cancel();
						if (!flag) {
							mShakeListener.start();
						}
						if (shake.versionNames() && shake.versionName()) {
							shake.getHttp();
						} else {
							shake.getHttp();

						}
					}
				}, 2000);

			}
		}
	}

	/**
	 * flag is false until the first onPause, so the first onResume does not call start(). Only
	 * returns after a pause restart the listener.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			flag = false;
			mShakeListener.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks that the listener was stopped here, so the next onResume restarts it.
		flag = true;
		mShakeListener.stop();
	}

}
