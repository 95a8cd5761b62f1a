/*
 * Drives a two-step deduction lookup. The Intent supplies a week list, a term id and a term name,
 * and the weeks fill spTerm. Picking a week stores its week number and calls requestScoreOut. That
 * reply fills and reveals spActiveType with XXGetKFType entries. Picking an activity type then
 * stores its id and calls requestActive. The reply to that request is shown in tvInfo with its
 * field names relabelled. Shake handling follows the same pause and resume rules as the other
 * publicity screens.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.XXGetDFType;
import cn.net.prividor.android.home2school.entity.XXGetKFType;
import cn.net.prividor.android.home2school.parser.WeekNo;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PublicityPuPilPracticeUtils;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/*
 * 
 *通过==》“实践操作等级”进入此页面，进行扣分等级，第一级扣分星期的显示，第二级扣分项的选择。包含第3级扣分加分的显示。
 */
public class PublicityKFActivity extends BaseActivity implements
		ShakeListener.OnShakeListener {
	/**
	 * Filled in onCreate from Commons.getGradeID for this activity.
	 */
	String gradeID="";
	/**标题，左侧标题，右侧标题*/
	private TextView tv_left, tv_right, tv_title;
	/**摇一摇的对象*/
	Shake shake;

	Commons c = new Commons();
	/**扣分活动选项和第二级扣分时公共选项*/
	PublicityPuPilPracticeUtils ppputil = null;
	/**扣分操作的下拉框<br>spTerm星期的spinner*/
	Spinner spTerm = null, spActiveType = null, spWeek = null, spScoreIn = null,spScoreOut=null;
	TextView tvInfo = null;
	/**得分数据列表*/
	List<XXGetDFType> scoreInList = new ArrayList<XXGetDFType>(),
			scoreOutList = null;
	/** 学期Id，学期名，星期，用户的userID，活动的id*/
	String termId = "", termName = "", weekName = "", userID = "", activityId = "";
	/**星期列表*/
	List<WeekNo> weekList = null;
	/**活动类型选择*/
	int activeType = 0;
	/**判断spinner切换的状态*/
	private boolean spinnerFlags,spinnerFlag;

	ShakeListener mShakeListener = null;

	/**
	 * Set true by onPause and cleared by onResume; while it is true, the delayed shake task leaves
	 * the listener stopped.
	 */
	Boolean flag = false;// 摇一摇是否能成功调用flag
	// 活动类型spinner选中的监听
	AdapterView.OnItemSelectedListener activeTypeOnItemSelectListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1,
				int position, long arg3) {
			if (spinnerFlags == true) {
				spActiveType.setBackgroundResource(R.drawable.select_bg_3);
			}
			spinnerFlags = true;
			if (position == 0) {
				// 提示选项，不做其他的操作
			} else {
				// Position n maps to activeTypeList index n - 1, so position 2 reads the second
				// type. The list is set by responseScoreOut, which also fills this spinner.
				activityId = activeTypeList.get(position - 1).getActiveID();
				requestActive();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * Null until responseScoreOut receives a non-null reply, and replaced on each later reply.
	 */
	private List<XXGetKFType> activeTypeList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_kf);
		//获取gradeID
		new Commons();
		gradeID=Commons.getGradeID(PublicityKFActivity.this);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		ppputil = new PublicityPuPilPracticeUtils();
		ppputil.setActivity(this);
		userID = super.getSharedPreferences("loginStatus", MODE_PRIVATE)
				.getString("AdminID", "");

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText("实践操作等级");
		//返回到上一个页面
		tv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("扣分活动");
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spActiveType = (Spinner) findViewById(R.id.sp_terms2);
		// Kept hidden until a week selection's reply fills it.
		spActiveType.setVisibility(View.GONE);

		tvInfo = (TextView) findViewById(R.id.text_view3);
		tvInfo.setVisibility(View.GONE);
		c.setActivity(this);
		// 星期列表
		weekList = (List<WeekNo>) getIntent().getSerializableExtra("weekList");
		// The term id comes from the "term" extra, while the display name comes from "termName".
		termId = getIntent().getStringExtra("term");
		termName = getIntent().getStringExtra("termName");
		// Fills the week spinner; position 0 is the prompt, and the listener maps position n to
		// weekList index n - 1.
		c.fillDataForSpWeek(weekList, spTerm);

		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		// 活动类型的spinner的监听
		spActiveType.setOnItemSelectedListener(activeTypeOnItemSelectListener);
	}

	/**
	 * request WebService方法 设置requestSoap的参数请求发生时调用，请求学期下的星期列表
	 */
	public void requestWeek() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("termID", termId);
		super.requestWebservice(map,
				R.string.webservice_method_name_GetWeekListBy, true,
				"responseWeek");
	}

	/**
	 * request WebService方法 设置requestSoap的参数请求发生时调用，请求第二级扣分的活动类型
	 */
	public void requestScoreOut() {
		Map<String, Object> map = new HashMap<String, Object>();
		Commons.schoolParagraph(this.getApplicationContext(), map);
		map.put("userID", userID);
		// weekName holds the week number taken from the selected WeekNo, sent under the key
		// weekNo.
		map.put("weekNo", weekName);
		map.put("termID", termId);
		super.requestWebservice(map,
				R.string.webservice_method_name_XXGetKFType, true,
				"responseScoreOut");
	}

	/**
	 * request WebService方法 设置requestSoap的参数请求发生时调用，请求第三级扣分的结果
	 */
	public void requestActive() {
		Map<String, Object> map = new HashMap<String, Object>();
		// schoolParagraph fills the map first, so the keys put afterwards win on any name clash.
		Commons.schoolParagraph(this.getApplicationContext(), map);
		map.put("userID", userID);
		map.put("activityId", activityId);
		map.put("termID", termId);
		map.put("h_publicity_degree_practice", ChengYuCheckUpgrade
				.productID("h_publicity_degree_practice"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		// The reply is handed to responseActive by name, so the string must match that method.
		super.requestWebservice(map,
				R.string.webservice_method_name_XXGetDegree53, true,
				"responseActive");
	}

	/**
	 * 第三级扣分结果返回的响应函数
	 * 
	 * @param result
	 *            返回对象
	 */

	public void responseActive(Object result) {
		// A null reply means no deduction record for the chosen activity: a toast is shown and the
		// text is hidden.
		if (result == null) {
			// 做界面的处理
			Toast.makeText(getApplicationContext(), "该活动下没有扣分记录!",
					Toast.LENGTH_LONG).show();
			tvInfo.setVisibility(View.GONE);
		} else {
			tvInfo.setVisibility(View.VISIBLE);
			Entity e = (Entity) result;
			if (e == null||e.getData()==null) {
				Toast.makeText(getApplicationContext(), "内容不存在", Toast.LENGTH_LONG)
				.show();
				tvInfo.setVisibility(View.GONE);
			}else{
				// Every occurrence of each field name is swapped for its label. For example,
				// "WeekNo:3" becomes "星期:3", shown below the term name.
				String newData = e.getData().replace("IsParticipate", "是否参与活动")
						.replace("Score", "得分").replace("WeekNo", "星期");
				tvInfo.setText("学期： "+termName+"\n\n "+newData);
				tvInfo.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 星期列表返回的响应函数
	 * 
	 * @param result
	 *            返回对象
	 */
	public void responseWeek(Object result) {
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG)
					.show();
		} else {
			weekList = (List<WeekNo>) result;

		}
	}

	/**
	 * 扣分活动类型返回响应函数
	 * 
	 * @param result
	 *            请求返回的对象
	 */
	public void responseScoreOut(Object result) {
		// A null reply hides the activity-type spinner so no type can be picked. Otherwise the
		// list is replaced, handed to fillDataForSpKF and the spinner is shown.
		if (result == null) {
			spActiveType.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG)
					.show();
		} else {
			activeTypeList = (List<XXGetKFType>) result;
			ppputil.fillDataForSpKF(activeTypeList, spActiveType);
			spActiveType.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 得分数据返回响应函数
	 * 
	 * @param result
	 *            请求返回的对象
	 */
	public void responseScoreIn(Object result) {
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有相关信息！", Toast.LENGTH_LONG)
					.show();
		} else {
			scoreInList = (List<XXGetDFType>) result;

		}
	}

	/**
	 * 断网重新加载数据
	 */
	@Override
	public void response(Object... arg0) {

	}

	@Override
	public void refresh() {
	}

	/*
	 * 扣分星期的监听事件
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long arg3) {
			// Clears the previous result before a new week is looked up.
			tvInfo.setVisibility(View.GONE);
			if (spinnerFlag == true) {
				// From the second selection onward, the type spinner is shown again. It keeps its
				// earlier entries until responseScoreOut refills it.
				spActiveType.setVisibility(View.VISIBLE);
				spTerm.setBackgroundResource(R.drawable.select_bg_1);
			}
			spinnerFlag = true;
			if (position == 0) {
				tvInfo.setVisibility(View.GONE);
			} else {

				// Position 2, for example, sends weekList.get(1)'s week number as the weekNo
				// parameter.
				weekName = weekList.get(position - 1).getWeekNo().toString();
				requestScoreOut();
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
		// Accepted only when judgeSDCard is true and Alert.shakeFlag is -1. Setting the flag to 0
		// makes further shakes fail this check until it is -1 again.
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			// Listening pauses for the 2000 ms vibration and resumes in the delayed task, unless the
			// screen is paused by then.
			mShakeListener.stop();
			shake.startVibrato();
			// Posted on this thread's Handler to run after 2000 ms. The task cancels the
			// vibration, restarts listening unless paused, and calls getHttp.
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
	protected void onResume() {
		super.onResume();
		// flag turns true only in onPause, so listening is restarted only on returns after a
		// pause, not on the first resume.
		if (flag) {
			mShakeListener.start();
			// Reset here only, since flag is already false whenever this branch is skipped.
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells both onResume and any pending shake task that the screen was paused.
		flag = true;
		mShakeListener.stop();
	}

}
