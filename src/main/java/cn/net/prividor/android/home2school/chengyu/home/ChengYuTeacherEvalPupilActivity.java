/*
 * Runs a peer-evaluation screen. On start it reads the user's grade and class IDs and fires five
 * web-service requests at once, then builds the list of students with per-element scores when all
 * five replies are in. Four replies go to responseAllInfo and one to responseElementScore. Both
 * raise the shared responseTotalCount, and whichever reply brings it to five triggers the merge
 * through EvalPupilUtil, shows the list and dismisses the shared progress dialog. Tapping a row
 * opens a scoring dialog, the save button flattens esList into delimited strings for the save
 * request, and shaking the device while the screen is resumed vibrates and calls Shake.getHttp.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.ElementScore;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.EvalName;
import cn.net.prividor.android.home2school.entity.PupilEvalElement;
import cn.net.prividor.android.home2school.entity.PupilEvalStudent;
import cn.net.prividor.android.home2school.entity.PupilStuAndElement;
import cn.net.prividor.android.home2school.entity.StudentElement;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.EvalPupilUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.TeacherEvalPupilUtil;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

public class ChengYuTeacherEvalPupilActivity extends BaseActivity implements ShakeListener.OnShakeListener {

	Commons c = new Commons();
	TeacherEvalPupilUtil te = new TeacherEvalPupilUtil(this);
	Spinner spGrade;
	Spinner spClass = null;
	TextView tvName;
	TextView tvState = null;
	View llayoutList = null;
	View titleView = null;
	ListView lvList = null;
	TextView btnSave = null;
	String userId = "";
	String classId = "";
	String gradeId;
	String evalState = "";
	/**
	 * Count the replies in the current batch that set a value, and the null replies; both are
	 * reset together with responseTotalCount.
	 */
	int responseCount;
	int responseNullCount;
	List<PupilEvalStudent> studentList = null;
	List<PupilEvalElement> elementList = null;
	/**
	 * Score history from the GetLittleHistorySave reply, kept here so the merge can be replayed
	 * later if that reply is not the last of the five.
	 */
	List<StudentElement> seList = null;
	/**
	 * Replies received in the current five-request batch; reaching exactly 5 is what triggers
	 * building the list.
	 */
	int responseTotalCount = 0;
	List<PupilStuAndElement> list = null;
	View viewFooterView = null;
	String evalName;
	String evalID = "";
	Shake shake;

	ShakeListener mShakeListener = null;
	final String TAG = "HHTAG";

	/**
	 * True while the screen is paused; onResume uses it to restart the shake listener, and the
	 * delayed shake callback checks it so it does not restart the listener during a pause.
	 */
	Boolean flag = false;
	/**
	 * True from requestGetEvalAllInfo until the batch completes; finishIfAllReceived checks it so
	 * that a single reply outside a batch, such as the status refresh after a save, never starts a
	 * merge.
	 */
	boolean waitingAll = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengyu_black_activity_teacher_eval_pupil);
		MyApplication.getInstance().addActivity(this);
		init();
	}

	/**
	 * Wires views and listeners, takes grade and class IDs from stored user data and keeps the
	 * class spinner and list hidden, then starts the first load; the list becomes visible only
	 * after all five replies arrive.
	 */
	public void init() {
		Alert.floor = "F8-";

		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		spGrade = (Spinner) findViewById(R.id.sp_terms);
		spClass = (Spinner) findViewById(R.id.sp_terms2);
		tvName = (TextView) findViewById(R.id.tv_evalname);
		tvState = (TextView) findViewById(R.id.tv_evalstate);

		llayoutList = findViewById(R.id.lineTitle);
		titleView = findViewById(R.id.eval_tilte);
		lvList = (ListView) findViewById(R.id.teacher_eval_pupil_list);
		btnSave = (TextView) findViewById(R.id.tv_right);

		viewFooterView = getLayoutInflater().inflate(R.layout.chengyu_black_list_bottom, null);

		c.activity = this;
		c.mergeTopToMain("学生互评");
		// mergeTopToMain hid tv_right; it is this screen's save button
		btnSave.setVisibility(View.VISIBLE);

		userId = Commons.getUserID(getApplicationContext());
		gradeId = Commons.getGradeID(getApplicationContext());
		classId = Commons.getClassID(getApplicationContext());

		spClass.setVisibility(View.GONE);
		llayoutList.setVisibility(View.GONE);

		spGrade.setOnItemSelectedListener(spOnItemSelectListener);
		spClass.setOnItemSelectedListener(spOnItemSelectListener);
		lvList.setOnItemClickListener(lvOnItemClickListener);
		btnSave.setOnClickListener(btnSaveListener);

		requestGetEvalAllInfo();

	}

	public void requestGradeList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebservice(map, R.string.webservice_method_name_GetWorkGradeList, true, "responseGrade");
	}

	/**
	 * Requests the classes of the current gradeId; responseClass fills the class spinner with the
	 * reply and shows it.
	 */
	public void requestClassList() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userId);
		map.put("gradeID", gradeId);
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebservice(map, R.string.webservice_method_name_GetEvaClassList, true, "responseClass");
	}

	/**
	 * Resets the batch counters and sends five requests without their own progress indicators, so
	 * the one dialog shown here stays up until responseElementScore dismisses it after the fifth
	 * reply; the counters let the replies be handled in any order.
	 */
	public void requestGetEvalAllInfo() {

		Alert.showDialog(ChengYuTeacherEvalPupilActivity.this);
		responseCount = 0;
		responseNullCount = 0;
		responseTotalCount = 0;
		waitingAll = true;

		// 获取评价名称
		Map<String, Object> map1 = new HashMap<String, Object>();
		Commons.schoolParagraph(getApplicationContext(), map1);
		map1.put("gradeID", gradeId);
		map1.put("userID", userId);
		map1.put("h_seval_each", ChengYuCheckUpgrade.productID("h_seval_each"));
		map1.put("versionID", Pull.product().getVERSIONID());
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetEvalName, true, "responseAllInfo");

		// 获取评价状态
		Map<String, Object> map5 = new HashMap<String, Object>();
		Commons.schoolParagraph(getApplicationContext(), map5);
		map5.put("userID", userId);
		map5.put("classID", classId);
		map5.put("gradeID", gradeId);
		map5.put("dwid", Commons.getSchoolID(this));
		requestWebserviceNoAutoProgress(map5, R.string.webservice_method_name_GetEvalStatus, true, "responseAllInfo");

		// 获取小学学生
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("gradeID", gradeId);
		map2.put("dwid", Commons.getSchoolID(this));
		map2.put("userID", userId);
		map2.put("classID", classId);
		Commons.schoolParagraph(getApplicationContext(), map2);
		requestWebserviceNoAutoProgress(map2, R.string.webservice_method_name_GetLittleHTMLStudent, true, "responseAllInfo");

		// 获取小学评价模板
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("gradeID", gradeId);
		map3.put("dwid", Commons.getSchoolID(this));
		map3.put("userID", userId);
		map3.put("UserID", userId);
		map3.put("classID", classId);
		Commons.schoolParagraph(getApplicationContext(), map3);
		requestWebserviceNoAutoProgress(map3, R.string.webservice_method_name_GetLittleTeaItem, true, "responseAllInfo");

		// 获取学生已得评分
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("UserID", userId);
		map4.put("GradeId", gradeId);
		map4.put("ClassID", classId);
		map4.put("dwid", Commons.getSchoolID(this));
		Commons.schoolParagraph(getApplicationContext(), map4);
		Log.e("UserID", userId);
		Log.e("GradeId", gradeId);
		Log.e("ClassID", classId);
		// Unlike the other four requests, the score-history reply goes to responseElementScore.
		requestWebserviceNoAutoProgress(map4, R.string.webservice_method_name_GetLittleHistorySave, true, "responseElementScore");

	}

	public void responseClass(Object result) {
		te.showClassSpinner(result, spClass);
		spClass.setVisibility(View.VISIBLE);
	}

	/**
	 * Handles the four non-history replies. Every reply, including null and the error codes -2 and
	 * -3, raises responseTotalCount, so a failed request still lets the batch reach five.
	 */
	public void responseAllInfo(Object result) {
		responseTotalCount++;
		if (result == null) {
			responseNullCount++;
			Commons.showToastLong(getApplicationContext(), "当前时间没有评价！");
		} else if ("-2".equals(result)) {
			Commons.showToastLong(getApplicationContext(), "您不是互评人员！");
		} else if ("-3".equals(result)) {
			Commons.showToastLong(getApplicationContext(), "当前时间没有评价！");
		} else {
			/* 获取评价状态 */
			if (result instanceof CheckEval) {
				// A CheckEval with check 0 carries the evaluation name; one with check 1 carries
				// the state text, which is shown in brackets.
				CheckEval e = (CheckEval) result;
				if (e.getCheck() == 0) {
					responseCount++;
					evalName = e.getData();
				}
				if (e.getCheck() == 1) {
					responseCount++;
					evalState = e.getData();
					tvState.setText("(" + evalState + ")");
				}
			}
			/* 获取评价名称 */
			if (result instanceof EvalName) {
				EvalName e = (EvalName) result;
				evalID = e.getEvalId();
				evalName = e.getEvalName();
				// An empty name means there is no evaluation now. The rest is skipped, but
				// completion is still checked because this reply has already been counted.
				if ("".equals(evalName)) {
					Commons.showToastLong(getApplicationContext(), "当前时间无评价！");
					finishIfAllReceived();
					return;
				}

			}
			/* 获取小学学生及评价模板 */
			if (result instanceof List<?>) {
				// Student and element lists are told apart by the type of their first item; an
				// empty list still counts toward five but sets neither field, so the previous
				// value stays.
				List resultList = (List) result;
				if (!resultList.isEmpty() && resultList.get(0) instanceof PupilEvalStudent) {
					responseCount++;
					studentList = (List<PupilEvalStudent>) result;
				}
				if (!resultList.isEmpty() && resultList.get(0) instanceof PupilEvalElement) {
					responseCount++;
					elementList = (List<PupilEvalElement>) result;
				}
			}
		}
		finishIfAllReceived();
	}

	/**
	 * Covers the case where the history reply arrived before the last responseAllInfo reply, so
	 * responseElementScore returned early with a total below five. The count is stepped back to 4
	 * and the stored seList is replayed, so responseElementScore's own increment makes it exactly
	 * 5 and the merge runs once.
	 */
	private void finishIfAllReceived() {
		if (waitingAll && responseTotalCount == 5) {
			responseTotalCount--;
			responseElementScore(seList);
		}
	}

	/**
	 * One entry per student, holding parallel lists of element IDs and scores; the merge fills it,
	 * and the list, the row dialog and save all read it.
	 */
	List<ElementScore> esList = null;

	/**
	 * Builds three strings from esList: Stu joins student IDs with commas, Item keeps only the
	 * first student's element IDs (the text up to the first '|'), and Score joins each student's
	 * comma-separated scores with '|'. Example: students s1 and s2, elements e1,e2, scores 3,4 and
	 * 5,6 give Stu "s1,s2", Item "e1,e2" and Score "3,4|5,6".
	 */
	View.OnClickListener btnSaveListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			try {
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("userID", userId);
				m.put("EvalID", evalID);
				m.put("ClassID", classId);
				String stu = "";
				String item = "";
				String score = "";
				for (ElementScore es : esList) {
					stu += es.getStudentId() + ",";
					String singleItem = "";
					String singleScore = "";
					for (int i = 0; i < es.getElementId().size(); i++) {
						singleItem += es.getElementId().get(i) + ",";
						singleScore += es.getElementScore().get(i) + ",";
					}
					item += singleItem.substring(0, singleItem.length() - 1) + "|";
					score += singleScore.substring(0, singleScore.length() - 1) + "|";
				}
				// Trailing separators are cut with substring. With an empty esList, or a student
				// with no elements, the end index becomes negative and the exception reaches the
				// catch, which shows the cannot-save toast; a null esList ends there too.
				m.put("Stu", stu.substring(0, stu.length() - 1));
				m.put("Item", item.substring(0, item.indexOf("|")));
				m.put("Score", score.substring(0, score.length() - 1));
				m.put("GradeId", gradeId);
				m.put("h_seval_each_save", ChengYuCheckUpgrade.productID("h_seval_each_save"));
				m.put("versionID", Pull.product().getVERSIONID());
				m.put("userType", Commons.getUser_role(ChengYuTeacherEvalPupilActivity.this));
				Commons.schoolParagraph(getApplicationContext(), m);
				requestWebservice(m, R.string.webservice_method_name_GetSaveLittleTeaEval, true);

			} catch (Exception e) {
				e.printStackTrace();
				Commons.showToastLong(getApplicationContext(), "不可保存评价！");
			}
		}
	};

	AdapterView.OnItemClickListener lvOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position esList.size() is one past the last student row, where the footer passed to
			// showListView would sit, so it opens no dialog.
			if (position != esList.size()) {
				Dialog dialog = te.showDialog(esList, elementList, position);
				dialog.show();
			}
		}
	};

	/**
	 * Position 0 of each spinner is treated as a placeholder, so IDs come from position minus one.
	 * Picking a grade loads its classes; picking a class, once a grade is chosen, reloads the
	 * whole evaluation for that class. Any selection first hides the list.
	 */
	AdapterView.OnItemSelectedListener spOnItemSelectListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			llayoutList.setVisibility(View.GONE);
			if (parent != null && parent == spGrade) {
				if (position == 0) {
					return;
				}
				gradeId = te.getGradeId(position - 1);

				requestClassList();
			}
			if (parent != null && parent == spClass) {
				if (spGrade.getSelectedItemPosition() == 0) {
					Commons.showToastLong(getApplicationContext(), "请选择年级");
				} else if (position != 0) {
					classId = te.getClassModelId(position - 1);
					requestGetEvalAllInfo();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Merges students, elements and score history once the batch total reaches five; it is called
	 * directly with the history reply or replayed by finishIfAllReceived.
	 */
	public void responseElementScore(Object result) {
		responseTotalCount++;

		seList = (List<StudentElement>) result;
		if (responseTotalCount < 5) {
			return;
		}
		EvalPupilUtil epu = new EvalPupilUtil();
		esList = epu.getFinalElementList(studentList, elementList, seList);

		// A null merge result leaves the list hidden, yet the dialog is still dismissed below;
		// otherwise the list and title show only when evalName is not empty.
		if (esList != null) {
			tvName.setText(evalName);
			tvState.setText("（" + evalState + "）");
			te.showListView(lvList, viewFooterView, esList);

			if (!"".equals(evalName)) {
				lvList.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
			} else {
				lvList.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
			}

			llayoutList.setVisibility(View.VISIBLE);
		}

		// The batch ends only at exactly five: waitingAll clears, the shared dialog closes and
		// every counter returns to zero for the next load.
		if (responseTotalCount == 5) {
			waitingAll = false;
			Alert.mProgressDialog.dismiss();
			responseCount = 0;
			responseNullCount = 0;
			responseTotalCount = 0;
		}
	}

	/**
	 * Shows the message text returned after a -2 save status; a null reply shows nothing.
	 */
	public void getElementBiLiMessage(Object result) {
		if (result != null) {
			Entity e = (Entity) result;
			Commons.showToastLong(getApplicationContext(), e.getData() + "");
		}
	}

	/**
	 * Reads a Stuts status. A status of 1 toasts success and re-requests the evaluation state,
	 * whose CheckEval reply updates the state label through responseAllInfo. A status of -1 toasts
	 * failure, -2 fetches a message that getElementBiLiMessage shows, and any other value does
	 * nothing.
	 */
	@Override
	public void response(Object... arg0) {
		Stuts stuts = (Stuts) arg0[0];
		if (stuts.getStuts() == 1) {
			Toast.makeText(getApplicationContext(), "保存评价成功！", Toast.LENGTH_SHORT).show();
			Map<String, Object> map1 = new HashMap<String, Object>();
			Commons.schoolParagraph(getApplicationContext(), map1);
			map1.put("userID", userId);
			map1.put("classID", classId);
			map1.put("gradeID", gradeId);
			requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetEvalStatus, true, "responseAllInfo");
		} else if (stuts.getStuts() == -1) {
			Toast.makeText(getApplicationContext(), "保存评价失败！", Toast.LENGTH_SHORT).show();
		} else if (stuts.getStuts() == -2) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("gradeID", gradeId);
			Commons.schoolParagraph(getApplicationContext(), params);
			requestWebservice(params, R.string.webservice_method_name_GetElementBiLiMessage, true, "getElementBiLiMessage");
		}

	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the main menu and finishes this screen instead of taking the default back
		// step; false is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ChengYuTeacherEvalPupilActivity.this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	// 摇一摇代码
	@Override
	public void onShake() {
		// Acts only when shake.judgeSDCard() passes and Alert.shakeFlag is -1, then sets the flag
		// to 0 so further shakes are ignored until something sets it back to -1.
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {

			Alert.shakeFlag = 0;

			// 防止重复摇一摇(设置标记，两次摇一摇时间间隔为2秒)
			mShakeListener.stop();
			shake.startVibrato(); // 开始 震动
			// After 2000 ms the vibration stops, listening restarts unless the screen is paused,
			// and shake.getHttp() runs, which both branches of the version check do.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					shake.mVibrator.cancel();
					if (!flag)
						mShakeListener.start();
					if (shake.versionNames() && (shake.versionName())) {
						shake.getHttp();
					} else {
						shake.getHttp();
					}
				}
			}, 2000); // 每次摇完一摇之后，两秒的时间间隔
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts shake detection only when returning from a pause, then clears flag so that a
		// pending delayed callback may restart the listener.
		if (flag) {
			mShakeListener.start();
		}
		flag = false;
		// 统计
		StatService.onPageStart(this, "学生互评页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Set before stopping, so a delayed shake callback that fires during the pause does not
		// restart the listener.
		flag = true;
		mShakeListener.stop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Alert.mProgressDialog is static; closing it here keeps a dialog opened by a pending load
		// from outliving this activity.
		if (Alert.mProgressDialog != null)
			Alert.mProgressDialog.dismiss();
	}

}
