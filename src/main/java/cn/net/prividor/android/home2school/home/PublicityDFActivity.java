/*
 * Shows the score of one activity chosen from a list passed in the Intent. The list fills spTerm.
 * Each real selection stores that entry's activity id and calls requestScoreIn. The reply reaches
 * responseScoreIn and is written into tvInfo with its field names relabelled. The shake listener
 * is stopped in onPause and restarted only on resumes that follow a pause. An accepted shake
 * vibrates for two seconds before shake.getHttp runs.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.XXGetDFType;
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

/*
 * 加分活动下看得分的活动
 */
public class PublicityDFActivity extends BaseActivity implements
		ShakeListener.OnShakeListener {
	/**标题，左侧标题，右侧标题*/
	private TextView tv_left, tv_right, tv_title;
	/**摇一摇对象*/
	Shake shake;

	Commons c = new Commons();
	/**加分活动下看得分的活动的下拉选项*/
	Spinner  spTerm = null;
	TextView tvInfo = null;
	/**加分活动下看得分活动的数据列表*/
	List<XXGetDFType> scoreInList = null;
	/**
	 * Filled from the selected spinner entry before each request, and empty until the first real
	 * selection.
	 */
	String activityId = "";
	String userID = "";
	String termName="";
	String termId = "";
	/**
	 * False only until the first selection callback, so the spinner background is swapped from the
	 * second selection onward.
	 */
	private boolean spinnerFlag;//判断当前的spinner的状态
	ShakeListener mShakeListener = null;
	/**
	 * Set true by onPause and cleared by onResume; while it is true, the delayed shake task does
	 * not restart the listener.
	 */
	Boolean flag = false;// 摇一摇是否可以调用flag
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_df);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		this.termName=getIntent().getStringExtra("term");
		this.termId=getIntent().getStringExtra("termID");
		userID = super.getSharedPreferences("loginStatus", MODE_PRIVATE)
				.getString("AdminID", "");

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText("实践操作等级");
		//返回前一个页面
		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);

		tv_title.setText("得分活动");
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		tvInfo = (TextView) findViewById(R.id.text_view2);
		tvInfo.setVisibility(View.GONE);
		c.setActivity(this);
		this.termName=getIntent().getStringExtra("term");
		//加分类型的数据列表第二级
		scoreInList = (List<XXGetDFType>) getIntent().getSerializableExtra(
				"scoreIns");
		// Fills spTerm from the passed list; the listener treats position 0 as a prompt and
		// position n as list index n - 1.
		c.fillDataForSpDF(scoreInList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);

	}

	/**
	 * 请求第三级加分的数据
	 */
	public void requestScoreIn() {
		Map<String, Object> map = new HashMap<String, Object>();
		// schoolParagraph adds its entries to the map first, so any key put below with the same
		// name replaces its value.
		Commons.schoolParagraph(this.getApplicationContext(), map);
		map.put("userID", userID);
		map.put("activityId", activityId);
		map.put("termId", termId);
		map.put("termID", termId);
		map.put("h_publicity_degree_practice", ChengYuCheckUpgrade
				.productID("h_publicity_degree_practice"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		Log.e("termID*****", termId);
		// The last argument is the name of the reply method, so it must match responseScoreIn.
		super.requestWebservice(map,
				R.string.webservice_method_name_XXGetDegree5_2, true,
				"responseScoreIn");
	}

	/**
	 * 3次加分数据返回响应函数
	 * 
	 * @param result
	 *            请求返回的对象
	 */
	public void responseScoreIn(Object result) {
		if (result == null) {
			tvInfo.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG)
					.show();
		} else {
			tvInfo.setVisibility(View.GONE);
			Entity e = (Entity) result;
			// A non-null result with no data string shows a toast and leaves tvInfo hidden.
			if (e == null||e.getData()==null) {
				Toast.makeText(getApplicationContext(), "内容不存在", Toast.LENGTH_LONG)
				.show();
			}else{
				String data="学期："+termName+"\n\n";
				// Each replace swaps every occurrence of a field name for its Chinese label. For
				// example, "Score:5" becomes "分数:5", shown under the term line.
				String newData = e.getData().replace("ActivityDate", "日期")
						.replace("ActivityName", "名称").replace("Score", "分数");
				tvInfo.setText(" "+data+" "+newData);
				tvInfo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 断网操作的重写方法
	 */

	@Override
	public void response(Object... arg0) {
	}

	/**
	 * 刷新操作的重写方法
	 */

	@Override
	public void refresh() {
	}

	/*
	 * 加分类里的选项状态的监听
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			// Hidden first so an earlier result does not stay on screen while a new request runs.
			tvInfo.setVisibility(View.GONE);
			if (spinnerFlag == true) {
				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			if (position == 0) {
				tvInfo.setVisibility(View.GONE);
			} else {

				// Position 3, for example, reads scoreInList.get(2), because position 0 is the
				// prompt entry.
				activityId = scoreInList.get(position - 1).getActivityId()
						.toString();
				requestScoreIn();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	@Override
	public void back() {

	}

	@Override
	public void onShake() {
		// Proceeds only when judgeSDCard is true and the shared Alert.shakeFlag is -1. Setting the
		// flag to 0 at once makes later shakes fail this check until it is -1 again.
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();
			// Runs on this thread's Handler after 2000 ms. It cancels the vibration, restarts the
			// listener unless the screen was paused meanwhile, then calls getHttp.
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

			}, 2000); // 2000为2秒钟
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// flag turns true only in onPause, so the first onResume does not call start(). Only a
		// return after a pause resumes listening.
		if (flag) {
			mShakeListener.start();
		}
		flag = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Marks the pause so that a pending shake task leaves the listener stopped and onResume
		// knows to restart it.
		flag = true;
		mShakeListener.stop();
	}

}
