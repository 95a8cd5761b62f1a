/*
 * Shows a primary-school student's self-evaluation as a table of dimensions and elements, and
 * saves the student's choices to a web service. Each element has a face button the student taps to
 * pick a rating. onCreate sends requests for the evaluation status, the evaluation name and the
 * score list. Replies come back through response, or, for school type "10", through response4Area
 * and then response4AreaScores. setContent groups the score list by dimension, and getContent
 * builds the rows and records each element's choice in btnMap under its element id. The save
 * button turns btnMap into values in checkScore and sends them through toEval.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.AreaEvalSelfScore;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.StudentEvalSelf;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.DensityUtil;
import cn.net.prividor.android.home2school.utils.DialogUtils;
import cn.net.prividor.android.home2school.utils.FaceButtonChangeUtil;
import cn.net.prividor.android.home2school.utils.LayoutUtil;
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
 * Handles clicks for the back and save buttons itself and receives shake callbacks from
 * mShakeListener.
 */
public class ChengYuLittleStudentEvalSelfActivity extends BaseActivity implements View.OnClickListener,
		ShakeListener.OnShakeListener {
	/**
	 * SharedPreferences file from which AdminID is read, once at start-up and again on every save.
	 */
	private static final String FILENAME = "loginStatus";

	private LinearLayout lyTitle;

	TextView title = null;
	TextView tvEvalName = null;

	TextView tvEvalState = null;
	TextView btnBack = null;
	TextView btnSave = null;
	LinearLayout lineTitle = null;
	LinearLayout lineContent = null;
	View listBottom;
	/**
	 * Filled from CheckEval replies. getContent draws nothing while evalName is empty, and
	 * response copies both values into the header after every non-null reply.
	 */
	String stateName = "";
	String evalName = "";
	/**
	 * Holds the latest CheckEval.getCheck() value: 0 files the reply's data as the evaluation
	 * name, 1 as its status.
	 */
	int check = 0;
	int check1 = 0;
	/**
	 * Current score list. setContent, checkScore and toEval all walk it in the same order, so
	 * position i pairs an element id with its saved value.
	 */
	List<StudentEvalSelf> tes = null;

	List<Integer> fullScore = new ArrayList<Integer>();

	List<Integer> lowScore = new ArrayList<Integer>();
	/**
	 * Saved scores for school type "10", set by response4Area before the score list is requested;
	 * only its first entry is read.
	 */
	List<AreaEvalSelfScore> list4Area = null;
	int everyFullScore = 0;
	private boolean isSave;
	int etFocusState = 0;
	/**
	 * Becomes 1 after the first null reply, so clearing the table and showing the no-evaluation
	 * toast happen once.
	 */
	int count = 0;
	String userId = "";

	/**
	 * Maps element id to "S" plus a value: the face index for most schools, the score itself for
	 * school type "10". checkScore drops the leading S.
	 */
	Map<String, String> btnMap = new HashMap<String, String>();

	FaceButtonChangeUtil faceUtil = null;

	Shake shake;
    ShakeListener mShakeListener = null;
	/**
	 * True between onPause and onResume; the delayed shake task checks it before restarting the
	 * listener.
	 */
	Boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_teacher_eval_self2);
		Alert.floor = "F8-";

		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		Log.e("进入了", "进入了小学生自评");
		MyApplication.getInstance().addActivity(this);
		faceUtil = new FaceButtonChangeUtil(this);
		lyTitle = (LinearLayout) findViewById(R.id.ly1);

		title = (TextView) findViewById(R.id.tv_title);
		tvEvalName = (TextView) findViewById(R.id.tv_evalname);
		tvEvalState = (TextView) findViewById(R.id.tv_evalstate);
		btnBack = (TextView) findViewById(R.id.tv_left);
		btnSave = (TextView) findViewById(R.id.tv_right);
		lineTitle = (LinearLayout) findViewById(R.id.lineTitle);
		lineContent = (LinearLayout) findViewById(R.id.lineContent);
		listBottom = getLayoutInflater().inflate(R.layout.black_list_bottom, null);

		title.setText("学生自评");
		btnBack.setText("掌上校园");
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		SharedPreferences settings = super.getSharedPreferences(FILENAME, Activity.MODE_PRIVATE);
		// AdminID is sent as the student id on save and as userID on each request; it is "" when
		// nothing is stored.
		final String AdminID = settings.getString("AdminID", "");
		userId = AdminID;
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("userID", AdminID);

		// Status and name requests; their replies reach response as CheckEval objects, where
		// getCheck() decides which field each fills.
		requestWebservice(m, R.string.webservice_method_name_GetLittleSelfStatus, true);
		Map<String, Object> m2 = new HashMap<String, Object>();
		requestWebservice(m2, R.string.webservice_method_name_GetLittleSelfAssessmentName, true);

		Map<String, Object> m1 = new HashMap<String, Object>();
		m1.put("userID", AdminID);
		// schoolParagraph adds school data to m1, which both branches below send with the
		// score-list request.
		Commons.schoolParagraph(getApplicationContext(), m1);

		{
			// School type "10" first fetches stored area scores, passing "response4Area" as the
			// callback name; that method then asks for the score list. Other types request the
			// score list directly and handle it in response.
			if (Commons.getSchoolType4Area(this).equals("10")) {
				requestWebserviceNoAutoProgress(m1, R.string.webservice_method_name_GetLittleHistorySelfEvalScore, true,
						"response4Area");
			} else {
				requestWebservice(m1, R.string.webservice_method_name_GetLittleSelfEvalScoreList, true);
			}
		}

	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void response(Object... result) {
		if (result[0] == null) {
			if (this.count == 0) {
				this.isSave = false;
				lineTitle.removeAllViews();
				lineContent.removeAllViews();

				Toast.makeText(getApplicationContext(), "当前时间段没有评价！", Toast.LENGTH_SHORT).show();
				this.count = 1;
			}

		} else {
			Object obj = result[0];
			if (obj instanceof Integer) {
				int state = (Integer) result[0];
				// State 1 is a saved evaluation. The status is requested again so the header shows
				// the new state, and the save button stays disabled.
				if (state == 1) {
					Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
					Map<String, Object> m = new HashMap<String, Object>();

					m.put("userID", userId);
					requestWebservice(m, R.string.webservice_method_name_GetLittleSelfStatus, true);
					Log.w("重新请求评价状态:", "****************");
				}
				// State -1 is a failed save; re-enabling the button lets the student send again.
				if (state == -1) {
					Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
					btnSave.setEnabled(true);
				}

			}
			// 考核应用名称
			else if (obj instanceof CheckEval) {
				CheckEval c = (CheckEval) result[0];
				check = c.getCheck();
				// The title bar becomes visible as soon as a name or status with non-empty data
				// arrives.
				if (c!=null&&!"".equals(c.getData())) {
					lyTitle.setVisibility(View.VISIBLE);
				}

				// 第一次返回的考核应用名称
				if (check == 0) {
					evalName = c.getData();
					Log.e("evalName值", evalName + "&&&&&&&&&&&&&");
				}
				// 第二次返回的考核应用状态
				if (check == 1) {
					stateName = c.getData();
					Log.e("stateName值", stateName + "&&&&&&&&&&&&&");

				}
			}
			// 返回的考核应用
			else if (obj instanceof List) {
				System.out.println("这是个人评价++++++++++++++++++++++++++++++++++");
				tes = (List<StudentEvalSelf>) result[0];
				// School type "10" ignores this reply here because its list is handled by
				// response4AreaScores. The table only appears if evalName has already arrived,
				// since getContent checks it.
				if (!Commons.getSchoolType4Area(this).equals("10") && tes != null) {
					Log.e("获取的集合长度", tes.size() + "*************");
					Map<Integer, List<StudentEvalSelf>> maps = new HashMap<Integer, List<StudentEvalSelf>>();
					List<String> firsts = new ArrayList<String>();
					List<String> firstList = new ArrayList<String>();
					Log.e("==", "==ERE:99999");
					maps = this.setContent(firsts, firstList);
					getContent(firstList, maps);
				}
			}

			// Runs after every non-null reply, so the header follows whichever of name or status
			// came last; before any status arrives it shows empty parentheses.
			tvEvalName.setText(evalName + "");
			tvEvalState.setText("（" + stateName + "）");
		}
	}

	@SuppressLint("UseSparseArrays")
	public void response4AreaScores(Object result) {
		tes = (List<StudentEvalSelf>) result;
		if (tes != null) {
			String index = "";
			if (list4Area.size() > 0) {
				for (int j = 0; j < tes.size(); j++) {
					StudentEvalSelf self = tes.get(j);
					String eleId = self.getElementId();
					AreaEvalSelfScore area = list4Area.get(0);
					List<String> elementId = area.getStudentElementId();
					List<String> scoreList = area.getStudentScore();
					for (int i = 0; i < elementId.size(); i++) {
						// Elements whose id is not in the saved list keep the score and index sent
						// by the server.
						if (eleId.equals(elementId.get(i))) {
							index = indexByScore(scoreList.get(i), self);
							Log.w("test:", "=Mew=" + scoreList.get(i));
							Log.w("test:", "=Mew=index:" + index + "");
							self.setScoreIndex(index);
							self.setScore(scoreList.get(i));
							tes.set(j, self);
						}
					}
				}
			} else {
				for (int i = 0; i < tes.size(); i++) {
					StudentEvalSelf self = tes.get(i);
					index = faceIndex(self.getDefaultScore());
					self.setScoreIndex(index);

					self.setScore(scoreByFaceIndex(index, self));
					tes.set(i, self);
				}
			}

			Map<Integer, List<StudentEvalSelf>> maps = new HashMap<Integer, List<StudentEvalSelf>>();
			List<String> firsts = new ArrayList<String>();
			List<String> firstList = new ArrayList<String>();
			maps = this.setContent(firsts, firstList);
			getContent(firstList, maps);
		}
	}

	/**
	 * Callback named as a string in onCreate. It stores the saved area scores before sending the
	 * score-list request, so list4Area is set when that request goes out.
	 */
	public void response4Area(Object result) {
		list4Area = (List<AreaEvalSelfScore>) result;
		Map<String, Object> m1 = new HashMap<String, Object>();
		m1.put("userID", userId);
		Commons.schoolParagraph(getApplicationContext(), m1);
		requestWebservice(m1, R.string.webservice_method_name_GetLittleSelfEvalScoreList, true, "response4AreaScores");
	}

	@Override
	public void onClick(View v) {
		// Back opens the main menu and finishes this screen; the button is disabled first, so a
		// second tap before finishing does nothing.
		if (v != null && v == btnBack) {
			btnBack.setEnabled(false);
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		// Save reads AdminID again and only sends when checkScore returned values; the button then
		// stays disabled until a -1 reply re-enables it.
		if (v != null && v == btnSave) {
			SharedPreferences settings = super.getSharedPreferences(
					FILENAME, Activity.MODE_PRIVATE);
			String AdminID = settings.getString("AdminID", "");
            String scores = checkScore();
            Log.e("￥￥￥获得的总分", scores+"&&&&&&&&&&&&&&&&&");
			if (!"".equals(scores)&&check1==0) {
				btnSave.setEnabled(false);
				toEval(AdminID, scores);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the main menu like the back button; the method returns false for
		// every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {
	}

	/**
	 * Joins the element ids of the first btnMap.size() entries of tes with commas, then drops the
	 * trailing comma from both the ids and the scores. For example, "a,b," and "1,3," become "a,b"
	 * and "1,3". The two lists line up by position because checkScore walks tes in the same order.
	 */
	public void toEval(String AdminID, String scores) {
		String inIds = "";
		for (int i = 0; i < btnMap.size(); i++) {
			inIds = inIds + tes.get(i).getElementId() + ",";
		}
		Log.e("ElementIDs", inIds.substring(0, inIds.length() - 1));
		Log.e("ScoreIndex", scores.substring(0, scores.length() - 1));
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("studentId", AdminID);
		m.put("ElementIDs", inIds.substring(0, inIds.length() - 1));
		m.put("ScoreIndex", scores.substring(0, scores.length() - 1));
		m.put("userID", userId);
		m.put("usertype", 2);
		m.put("h_seval_self", ChengYuCheckUpgrade.productID("h_seval_self"));
		m.put("versionID",Pull.product().getVERSIONID());
		if (check1==0) {
			requestWebservice(m, R.string.webservice_method_name_SaveLittleSelfEvalScore, true);
		}
	}

	/**
	 * Builds one comma-terminated value per element in tes order by dropping the S from its btnMap
	 * entry, so faces 1 and 3 give "1,3,". If tes is missing or its size differs from btnMap, it
	 * shows the no-evaluation toast and returns "", which stops the save.
	 */
	public String checkScore() {
		String scores = "";
		if (!Commons.getSchoolType4Area(ChengYuLittleStudentEvalSelfActivity.this).equals("10")) {
			if (tes != null && tes.size() == btnMap.size()) {
				for (int i = 0; i < tes.size(); i++) {
					scores += btnMap.get(tes.get(i).getElementId()).substring(1)
							+ ",";

				}
			} else {
				Toast.makeText(this, "当前时间段没有评价！", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (tes != null && tes.size() == btnMap.size()) {
				for (int i = 0; i < tes.size(); i++) {

					scores += btnMap.get(tes.get(i).getElementId())
							.substring(1) + ",";

				}
			} else {
				Toast.makeText(this, "当前时间段没有评价！", Toast.LENGTH_SHORT).show();
			}
		}
        check1 = 0;
		return scores;
	}

	@SuppressLint("UseSparseArrays")
	public Map<Integer, List<StudentEvalSelf>> setContent(List<String> firsts,
			List<String> firstList) {
		int key = 0;
		Map<Integer, List<StudentEvalSelf>> maps = new HashMap<Integer, List<StudentEvalSelf>>();

		String first = "";

		for (StudentEvalSelf te : tes) {
			first = te.getDimensionName();
			Log.w("getDimensionName", te.getDimensionName() + "************");
			firsts.add(first);
		}

		// isFind turns false once any entry repeats the name before it. If no group was made at
		// all, every name was the same, as with A,A.
		boolean isFind = true;
		for (int i = 0; i < firsts.size(); i++) {
			if (!firsts.get(i).equals(first)) {
				Log.e("找到了", firsts.get(i) + "===========");
				firstList.add(firsts.get(i));
				List<StudentEvalSelf> ts = new ArrayList<StudentEvalSelf>();
				for (int j = 0; j < firsts.size(); j++) {
					// Only entries whose name equals this group's title are added to the group.
					if (firsts.get(j).equals(firsts.get(i))) {
						Log.e("值", tes.get(j).getDimensionName() + "===========");
						ts.add(tes.get(j));
					}

				}
				if (ts != null) {
					maps.put(key, ts);
					key++;
				}
			} else {
				isFind = false;
			}
			first = firsts.get(i);
		}

		if (!isFind) {
			if (maps.size() == 0) {
				// Single-name case: one group titled with the first name, holding each entry whose
				// name contains it.
				firstList.add(firsts.get(0));
				List<StudentEvalSelf> ts = new ArrayList<StudentEvalSelf>();
				for (int j = 0; j < firsts.size(); j++) {
					if (firsts.get(j).indexOf(firsts.get(0)) != -1) {
						Log.e("值", tes.get(j).getDimensionName() + "===========");
						ts.add(tes.get(j));
					}
				}
				if (ts != null) {
					maps.put(key, ts);
					key++;
				}
			}

		}
		// An empty tes gives an empty map and an empty firstList, so getContent draws only the
		// header row.
		return maps;
	}

	/**
	 * Draws a header row into lineTitle. For each dimension it adds a row to lineContent, with the
	 * name in the left quarter and the elements in the right three quarters. Each element row is a
	 * tenth of the screen height and holds a 50dp face button. Every button's starting value goes
	 * into btnMap, so a save sent without any taps still covers each element.
	 */
	public void getContent(final List<String> firstList,
			final Map<Integer, List<StudentEvalSelf>> maps) {
		if (evalName == null || evalName.equals("")) {

		} else {
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams titleParam0 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 44)
			);
			LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LayoutUtil.heightPercent(this, 0.1));

			LinearLayout.LayoutParams childLayoutFirstParam = new LinearLayout.LayoutParams(
					LayoutUtil.widthPercent(this, 0.25), LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams layoutChildparams = new LinearLayout.LayoutParams(
					LayoutUtil.widthPercent(this, 0.25), LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout.LayoutParams childFirstParam = new LinearLayout.LayoutParams(
					LayoutUtil.widthPercent(this, 0.25), LayoutUtil.heightPercent(this, 0.1));

			childFirstParam.setMargins(LayoutUtil.widthPercent(this, 0.01), 0, 0, 0);

			LinearLayout.LayoutParams childLayoutParam1 = new LinearLayout.LayoutParams(
					LayoutUtil.widthPercent(this, 0.75), LinearLayout.LayoutParams.WRAP_CONTENT);
			childLayoutParam1.setMargins(0, 0, 0, 0);
			LinearLayout.LayoutParams txtTitleParam21 = new LinearLayout.LayoutParams(
					LayoutUtil.widthPercent(this, 0.22), DensityUtil.dip2px(this, 44)
			);
			txtTitleParam21.setMargins(LayoutUtil.widthPercent(this, 0.035), 0, 0, 0);

			LinearLayout.LayoutParams txtTitleParam22 = new LinearLayout.LayoutParams(
					LayoutUtil.widthPercent(this, 0.24), DensityUtil.dip2px(this, 44)
			);
			txtTitleParam22.setMargins(LayoutUtil.widthPercent(this, 0.15), 0,
					LayoutUtil.widthPercent(this, 0.05), 0);

			LinearLayout.LayoutParams txtTitleParam = new LinearLayout.LayoutParams(
					LayoutUtil.widthPercent(this, 0.2), DensityUtil.dip2px(this, 44)
			);
			txtTitleParam.setMargins(LayoutUtil.widthPercent(this, 0.1), 0, 0, 0);
			LinearLayout.LayoutParams txtTitle2Param = new LinearLayout.LayoutParams(
					LayoutUtil.widthPercent(this, 0.45), LinearLayout.LayoutParams.FILL_PARENT);
			txtTitle2Param.setMargins(LayoutUtil.widthPercent(this, 0.01), 0, 0, 0);
			LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 50)
			);
			LinearLayout.LayoutParams layoutEditTextParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			LinearLayout line1 = new LinearLayout(this);
			line1.setOrientation(LinearLayout.HORIZONTAL);
			line1.setBackgroundColor(Color.parseColor("#e6e9ed"));
			/** 标题 **/
			TextView txt1 = new TextView(this);
			txt1.setLayoutParams(txtTitleParam21);
			txt1.setGravity(Gravity.CENTER_VERTICAL);
			txt1.getPaint().setFakeBoldText(true);
			txt1.setText("维度");
			txt1.setWidth(LayoutUtil.widthPercent(this, 0.2));
			txt1.setPadding(0, 6, 0, 0);
			txt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			TextView txt2 = new TextView(this);
			txt2.setLayoutParams(txtTitleParam22);
			txt2.setGravity(Gravity.CENTER_VERTICAL);
			txt2.getPaint().setFakeBoldText(true);
			txt2.setWidth(LayoutUtil.widthPercent(this, 0.2));
			txt2.setPadding(0, 6, 0, 0);
			txt2.setText("要素");
			txt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			TextView txtScore = new TextView(this);
			txtScore.setLayoutParams(txtTitleParam);
			txtScore.setGravity(Gravity.CENTER_VERTICAL);
			txtScore.getPaint().setFakeBoldText(true);
			txtScore.setWidth(LayoutUtil.widthPercent(this, 0.2));
			txtScore.setPadding(0, 6, 0, 0);
			txtScore.setText("分数");
			txtScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			line1.addView(txt1, txtTitleParam21);
			line1.addView(txt2, txtTitleParam22);
			line1.addView(txtScore, txtTitleParam);
			lineTitle.addView(line1, titleParam0);

			/** 主要内容 **/
			for (int i = 0; i < firstList.size(); i++) {
				// Loop indexes are copied into finals so the click handlers can show the full name
				// of the tapped dimension or element; dimension cells are single-line.
				final int i_1 = i;
				LinearLayout layoutContent = new LinearLayout(this);
				layoutContent.setGravity(Gravity.CENTER);
				layoutContent.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout layoutFirst = new LinearLayout(this);
				layoutFirst.setGravity(Gravity.CENTER);
				layoutFirst.setOrientation(LinearLayout.HORIZONTAL);
				layoutFirst.setBackgroundColor(Color.WHITE);
				TextView txtFirst = new TextView(this);
				txtFirst.setLayoutParams(childLayoutFirstParam);
				txtFirst.setGravity(Gravity.CENTER);
				txtFirst.setPadding(15, 0, 5, 0);
				txtFirst.setWidth(LayoutUtil.widthPercent(this, 0.2));
				txtFirst.setText(firstList.get(i));
				txtFirst.setTextSize(15);
				txtFirst.setSingleLine(true);
				txtFirst.setBackgroundResource(R.drawable.border_style_2);
				layoutFirst.addView(txtFirst, childLayoutFirstParam);

				txtFirst.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtils.showNoticeDialog(ChengYuLittleStudentEvalSelfActivity.this, "维度名称",
								firstList.get(i_1));
					}
				});

				LinearLayout layoutChildContent = new LinearLayout(this);
				layoutChildContent.setGravity(Gravity.CENTER);
				layoutChildContent.setOrientation(LinearLayout.VERTICAL);

				for (int j = 0; j < maps.get(i).size(); j++) {
					final int j_1 = j;
					/** 维度元素和评分 */
					LinearLayout lines = new LinearLayout(this);
					lines.setOrientation(0);
					lines.setBackgroundResource(R.drawable.border_style_2);
					lines.setGravity(Gravity.CENTER_VERTICAL);
					/** 要素 **/
					TextView tv1 = new TextView(this);
					tv1.setLayoutParams(txtTitle2Param);
					tv1.setGravity(Gravity.CENTER_VERTICAL);
					tv1.setPadding(5, 0, 5, 0);
					tv1.setWidth(LayoutUtil.widthPercent(this, 0.45));
					tv1.setSingleLine(false);
					tv1.setText(maps.get(i).get(j)
							.getElementName());
					tv1.setTextSize(15);
					tv1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.showNoticeDialog(ChengYuLittleStudentEvalSelfActivity.this, "要素名称",
									maps.get(i_1).get(j_1).getElementName());
						}
					});

					LinearLayout layoutEtScore = new LinearLayout(this);
					layoutEtScore.setGravity(Gravity.CENTER);

					/** 评分表情按钮 **/
					final Button btnName = new Button(this);

					btnName.setLayoutParams(editTextParam);
					btnName.setGravity(Gravity.CENTER);
					btnName.setWidth(DensityUtil.dip2px(this, 50));

					if (!Commons.getSchoolType4Area(this).equals("10")) {
						// The text "null" marks an element with no saved score, so its default
						// face index is shown and stored.
						if ("null".equals(maps.get(i).get(j).getScore())) {
							faceUtil.showButton(btnName,
									Integer.parseInt(maps.get(i).get(j).getDefaultScoreIndex()));
							btnMap.put(maps.get(i).get(j).getElementId(),
									"S" + maps.get(i).get(j).getDefaultScoreIndex());
						} else {
							faceUtil.showButton(btnName, Integer.parseInt(maps.get(i).get(j).getScoreIndex()));
							btnMap.put(maps.get(i).get(j).getElementId(),
									"S" + maps.get(i).get(j).getScoreIndex());
						}
					} else {
						// School type "10" stores the score itself and shows the face whose score
						// matches it; a score matching no face gives index 0.
						StudentEvalSelf self = maps.get(i).get(j);
						faceUtil.showButton(
								btnName,
								Integer.parseInt(indexByScore(maps.get(i).get(j).getScore(), self)));
						btnMap.put(maps.get(i).get(j).getElementId(),
								"S" + maps.get(i).get(j).getScore());
						// The score is logged as text, since it may not be numeric.
						Log.i("score:", "=Mew=" + maps.get(i).get(j).getScore() + "");
						Log.w("index:", "=Mew=" + Integer.parseInt(indexByScore(maps.get(i).get(j).getScore(), self)) + "");
					}

					btnName.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("$$点击了按钮", "点击了按钮");
							StudentEvalSelf self = maps.get(i_1).get(j_1);
							// Most schools store the returned string as it is. School type "10"
							// strips its S to get a face index and stores S plus that face's
							// score.
							String s = faceUtil.changeButtonGetString(btnName);
							Log.e("$$点击表情按钮返回的值", s + "**************");
							Log.w("$$点击表情按钮返回的值", scoreByFaceIndex(s.replace("S", ""), self) + "*****");

							Log.w("$$点击表情按钮返回的对象", self.getCryScore() + "**************");
							Log.w("$$点击表情按钮返回的对象", self.getSmileScore() + "**************");
							Log.w("$$点击表情按钮返回的对象", self.getPlatScore() + "**************");

							if (Commons.getSchoolType4Area(ChengYuLittleStudentEvalSelfActivity.this).equals("10")) {
								btnMap.put(maps.get(i_1).get(j_1).getElementId(),
										"S" + scoreByFaceIndex(s.replace("S", ""), self));
							} else {
								btnMap.put(maps.get(i_1).get(j_1).getElementId(), s);
							}
						}
					});

					layoutEtScore.addView(btnName, editTextParam);
					lines.addView(tv1, txtTitle2Param);
					lines.addView(layoutEtScore,
							layoutEditTextParam);
					layoutChildContent.addView(lines,
							titleParam);

				}
				layoutContent.addView(layoutFirst, layoutChildparams);
				layoutContent.addView(layoutChildContent, childLayoutParam1);
				lineContent.addView(layoutContent, param);
			}
			// listBottom is appended after the last dimension row.
			lineContent.addView(listBottom, param);
		}

	}

	/**
	 * Maps a default score of "1", "2" or "3" to the same face index; any other value, including
	 * null, gives "0".
	 */
	private String faceIndex(String defaultScore) {
		int index = 0;
		if ("3".equals(defaultScore))
			index = 3;
		else if ("2".equals(defaultScore))
			index = 2;
		else if ("1".equals(defaultScore))
			index = 1;
		return index + "";
	}

	/**
	 * Face 1 gives the smile score, 2 the flat score and 3 the cry score; any other index gives
	 * "".
	 */
	private String scoreByFaceIndex(String index, StudentEvalSelf self) {
		String score = "";
		if ("1".equals(index))
			score = self.getSmileScore();
		else if ("2".equals(index))
			score = self.getPlatScore();
		else if ("3".equals(index))
			score = self.getCryScore();
		return score;
	}

	/**
	 * Reverse of scoreByFaceIndex: returns the first face whose score equals the given score, so
	 * if two faces share a score the lower index wins; no match gives "0". The score must not be
	 * null.
	 */
	private String indexByScore(String score, StudentEvalSelf self) {
		int index = 0;
		if (score.equals(self.getSmileScore()))
			index = 1;
		else if (score.equals(self.getPlatScore()))
			index = 2;
		else if (score.equals(self.getCryScore()))
			index = 3;
		return index + "";
	}

	@Override
	public void onShake() {
		if (shake.judgeSDCard()) {
			if (Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato(); // 开始 震动
				new Handler().postDelayed(new Runnable() {
					@Override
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


	@Override
	protected void onResume() {
		super.onResume();
		// flag is set in onPause, so only a return after a pause restarts the listener.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
	}

	@Override
	protected void onPause() {
		// Stops shake detection while the screen is hidden and sets flag, which both onResume and
		// the delayed shake task read.
		super.onPause();
		flag = true;
		mShakeListener.stop();
	}
}
