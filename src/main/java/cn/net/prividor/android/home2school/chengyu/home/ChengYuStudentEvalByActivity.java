/*
 * Shows a peer-evaluation screen where the teacher enters per-element scores for each student of a
 * class and saves them through a web service. onCreate calls showMain either at once or after a
 * prompt dialog for an incoming message. showMain builds the views and starts a background thread
 * whose run sends five requests in a fixed order, each naming a callback method of this class by
 * string. The callbacks fill shared fields (stuScoreList, stusList, elementsList), and
 * responseElement combines them into stus and the list adapter. Tapping a student opens a score
 * dialog that validates input and writes into stus, stuMapForSave and lvStulist; the save button
 * turns stus into separator-joined strings for one save request, and shake detection is paused and
 * resumed with the page.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.ClassModel;
import cn.net.prividor.android.home2school.entity.Element;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.EvalName;
import cn.net.prividor.android.home2school.entity.Grade;
import cn.net.prividor.android.home2school.entity.StudentElement;
import cn.net.prividor.android.home2school.entity.StudentEval;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.DensityUtil;
import cn.net.prividor.android.home2school.utils.LayoutUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.SplitUtil;
import cn.net.prividor.android.home2school.utils.StudentEvalByUtils;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * Acts as the Runnable for its own loader thread and as the shake callback, so run and onShake are
 * entry points besides the lifecycle methods and the service callbacks.
 */
public class ChengYuStudentEvalByActivity extends BaseActivity implements Runnable, ShakeListener.OnShakeListener {
	Commons com = null;
	StudentEvalByUtils utils = null;
	Shake shake;
	public Dialog dialog = null;
	public TextView btnSave = null;
	public TextView tvEvalName = null;
	public TextView tvEvalState = null;
	public ListView lvStus = null;
	public RelativeLayout rTilte = null;
	public View listBottom = null;
	public LinearLayout lineContent = null;
	public LinearLayout lineName = null;
	String userId = "";
	String gradeId = "";
	String classId = "";
	String evalName = "";
	String evalState = "";
	String stuNo = "";
	String stuName = "";
	String stuId = "";
	String stuScore = "";
	/**
	 * 0 means nothing to save; a row click or a non-empty ratio message in getElementBiLiMessage
	 * sets it to 1, and the save button resets it to 0 after building a request.
	 */
	int btnSaveState = 0;
	int lvPosition = -1;
	int check1 = 0;
	/**
	 * Set to 1 by the -2 reply in responseScores; while it is 1, responseElement leaves the
	 * content views as they are.
	 */
	int contentVisible = 0;
	/**
	 * Set to 1 with the no-permission reply so responseStudents does not add its own no-evaluation
	 * toast.
	 */
	int evalPowerFlag = 0;
	List<Grade> gradeList = new ArrayList<Grade>();
	List<ClassModel> classList = new ArrayList<ClassModel>();
	/**
	 * Raw student rows from responseStudents; stus holds the same students rebuilt with scores by
	 * responseElement, and the list and the save request use stus.
	 */
	List<StudentEval> stusList = new ArrayList<StudentEval>();
	List<StudentEval> stus = new ArrayList<StudentEval>();
	List<Element> elementsList = new ArrayList<Element>();
	/**
	 * Stored scores from responseScores; when it is empty, responseElement gives every student
	 * default scores instead.
	 */
	List<StudentElement> stuScoreList = new ArrayList<StudentElement>();
	List<String> stuPerScoreList = null;
	List<String> stuPerElementList = new ArrayList<String>();
	List<EditText> etList = null;
	@SuppressLint("UseSparseArrays")
	Map<Integer, StudentEval> stuMapForSave = new HashMap<Integer, StudentEval>();
	StudentEval stuForSave = new StudentEval();
	List<String> scoreForSave = null;
	List<String> elementIdForSave = new ArrayList<String>();
	SimpleAdapter stuLVSimpleAdapter = null;
	List<Map<String, String>> lvStulist = new ArrayList<Map<String, String>>();
	Thread thread = null;
	ShakeListener mShakeListener = null;
	/**
	 * True between onPause and the next onResume; the delayed shake callback reads it to decide
	 * whether to restart listening.
	 */
	Boolean flag = false;

	@Override
	// 重写的onCreate方法
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pan mode shifts the window so the focused score field stays above the soft keyboard
		// instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		MyApplication.getInstance().addActivity(this);
		Alert.floor = "F8-";
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		String message = getIntent().getStringExtra("message");
		// An empty extra counts as missing, so only real text brings up the prompt dialog.
		if ("".equals(message))
			message = null;

		if (message == null) {
			showMain();
		} else {
			// With a message, the screen stays empty until the positive button calls showMain; the
			// negative button opens the main menu and finishes this activity.
			Dialog dialog = new AlertDialog.Builder(this).setTitle("新的互评消息").setMessage(message)
					.setPositiveButton("评价", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							showMain();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(ChengYuStudentEvalByActivity.this, MainMenuActivity.class);
							startActivity(intent);
							ChengYuStudentEvalByActivity.this.finish();
						}
					}).create();
			dialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the main menu instead of the previous screen; every key, back
		// included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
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

	/**
	 * 对评价按钮 请求webservice返回结果后的操作
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void responseSave(Object result) {
		// A null reply shows the no-evaluation toast and ends the progress indicator.
		if (result == null) {
			Commons.showToastLong(getApplicationContext(), "当前时间无评价");
			endProgress();
		} else {
			// The reply is cast to Integer; 1 counts as a successful save and triggers a status
			// request whose reply updates the state label in responseStatus.
			int state = (Integer) result;
			if (state == 1) {
				Toast.makeText(getApplicationContext(), "评价成功", 0).show();
				Map<String, Object> map2 = new HashMap<String, Object>();
				map2.put("userID", userId);
				map2.put("dwid", Commons.getSchoolID(this));
				Commons.schoolParagraph(getApplicationContext(), map2);
				requestWebserviceNoAutoProgress(map2, R.string.webservice_method_name_GetEvalStatus, true, "responseStatus");
			}

			if (state != 1) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("userid", userId);
				params.put("gradeID", gradeId);
				Commons.schoolParagraph(getApplicationContext(), params);
				// Any other state asks for the element ratio message, which getElementBiLiMessage
				// shows before arming btnSaveState again.
				requestWebservice(params, R.string.webservice_method_name_GetElementBiLiMessage, true, "getElementBiLiMessage");
				btnSave.setEnabled(true);
			}
		}
	}

	/**
	 * 评价状态请求结束后的操作
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void responseStatus(Object result) {
		// A null reply ends progress with a toast; otherwise the status text is shown in brackets
		// beside the name, so a status of done reads (done).
		if (result == null) {
			Commons.showToastLong(getApplicationContext(), "当前时间无评价");
			endProgress();
		} else {
			CheckEval c = (CheckEval) result;

			evalState = c.getData();
			tvEvalState.setText("(" + evalState + ")");
			tvEvalState.setVisibility(View.VISIBLE);

			lineName.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 评价名称请求结束后的操作
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void responseName(Object result) {
		if (result == null) {
			Commons.showToastLong(getApplicationContext(), "当前时间无评价");
			endProgress();
		} else {
			// The reply is either an EvalName or a CheckEval; a failed cast falls to the catch,
			// which keeps the CheckEval data as evalName but does not display it.
			try {
				EvalName e = (EvalName) result;
				evalName = e.getEvalName();
				tvEvalName.setText(evalName);
				tvEvalName.setVisibility(View.VISIBLE);

				lineName.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				CheckEval c = (CheckEval) result;
				evalName = c.getData();

				lineName.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void responseScores(Object result) {
		// A null reply means no stored scores, so old ones are cleared and responseElement will
		// fill default scores for every student.
		if (result == null) {
			lineContent.setVisibility(View.VISIBLE);
			lineName.setVisibility(View.VISIBLE);

			rTilte.setVisibility(View.VISIBLE);
			lvStus.setVisibility(View.VISIBLE);
			if (stuScoreList.size() > 0)
				stuScoreList.clear();
		} else if ("-2".equals(result)) {
			contentVisible = 1;

			tvEvalName.setText("");
			tvEvalState.setText("");

			Commons.showToastLong(getApplicationContext(), "您没有互评权限！");
			evalPowerFlag = 1;
			endProgress();

		} else {
			lineName.setVisibility(View.VISIBLE);
			lineContent.setVisibility(View.VISIBLE);
			rTilte.setVisibility(View.VISIBLE);
			lvStus.setVisibility(View.VISIBLE);
			// The reply replaces the list instead of being merged, so it holds only what the last
			// request returned.
			stuScoreList = (List<StudentElement>) result;
		}
	}

	/**
	 * 评价学生请求结束后的操作
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void responseStudents(Object result) {
		// A null student reply hides the content; the toast is skipped when responseScores already
		// reported missing permission.
		if (result == null) {
			lineContent.setVisibility(View.GONE);

			lineName.setVisibility(View.GONE);
			
			if (evalPowerFlag != 1)
				Commons.showToastLong(getApplicationContext(), "当前时间无评价");
			endProgress();
		} else if ("-3".equals(result)) {
			tvEvalName.setText("");
			tvEvalState.setText("");
			endProgress();
		} else {
			stusList = (List<StudentEval>) result;
		}
	}

	/**
	 * 每个要素占比
	 * 
	 * @param result
	 */
	public void getElementBiLiMessage(Object result) {
		// Empty data counts as a failed evaluation; any other text is shown and sets btnSaveState
		// to 1 so the user can save again.
		Entity e = (Entity) result;

		if ("".equals(e.getData())) {

			Toast.makeText(getApplicationContext(), "评价失败", 0).show();
		} else {
			Toast.makeText(getApplicationContext(), e.getData(), 1).show();
			btnSaveState = 1;
		}
	}

	/**
	 * 科目请求结束后的操作
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void responseElement(Object result) {
		// Each terminal reply (null, -2 for subjects outside the evaluation, -3) hides the
		// content, shows a toast and ends progress.
		if (result == null) {
			lineContent.setVisibility(View.GONE);

			lineName.setVisibility(View.GONE);
			Commons.showToastLong(getApplicationContext(), "当前时间无评价");
			endProgress();
		} else if ("-2".equals(result)) {
			lineContent.setVisibility(View.GONE);

			lineName.setVisibility(View.GONE);
			Commons.showToastLong(getApplicationContext(), "所教的科目不在评价范围内");
			endProgress();
		} else if ("-3".equals(result)) {
			lineContent.setVisibility(View.GONE);

			lineName.setVisibility(View.GONE);
			Commons.showToastLong(getApplicationContext(), "当前时间无评价");
			endProgress();
		} else {
			// Skipped when responseScores set contentVisible to 1, so the no-permission screen
			// stays hidden.
			if (contentVisible != 1) {
				lineContent.setVisibility(View.VISIBLE);

				rTilte.setVisibility(View.VISIBLE);
				lvStus.setVisibility(View.VISIBLE);
				lineName.setVisibility(View.VISIBLE);
				contentVisible = 0;
			}
			// Positions saved by the dialog refer to the old rows, so they are dropped before the
			// rows are rebuilt.
			stuMapForSave.clear();
			elementsList = (List<Element>) result;
			// With stored scores, each student gets its own scores looked up by system id plus the
			// shared per-element list; without them, every student gets element names and padded
			// scores built from elementsList alone.
			if (stuScoreList.size() != 0) {
				// 学生每个要素的占比
				stuPerElementList = utils.prepareStuElement(stuPerElementList, stuScoreList, elementsList);

				// 删除所有已添加的学生
				utils.clearStus(stus);

				try {
					for (int i = 0; i < stusList.size(); i++) {
					
						// A new list per student, so each StudentEval keeps its own score list.
						stuPerScoreList = new ArrayList<String>();
						// 学生的每个要素的分数
						stuPerScoreList = utils.prepareStuScore(stusList.get(i).getStudentSysId(), stuPerScoreList, stuScoreList, elementsList);
						StudentEval stu = utils.fillDataForStu(stusList.get(i).getStudentName(), stusList.get(i).getStudentNo(),
								stusList.get(i).getStudentSysId(), stuPerScoreList, stuPerElementList);
						stus.add(stu);
						
					}
					
				} catch (Exception e) {
					endProgress();
					e.printStackTrace();
				}

			} else {
				utils.clearStus(stus);
				for (int i = 0; i < stusList.size(); i++) {
					List<String> els = utils.ElementNameFromList(elementsList);
					List<String> cs = utils.paddingElementScore(elementsList);
					StudentEval stu = utils.fillDataForStu(stusList.get(i).getStudentName(), stusList.get(i).getStudentNo(),
							stusList.get(i).getStudentSysId(), cs, els);
					stus.add(stu);
				}
			}

			// 给学生List<Map>赋值,清空多学生的List
			utils.clearLvStulist(lvStulist);
			lvStulist = utils.fillDataForList(stus);

			// 填充学生listView适配器
			stuLVSimpleAdapter = utils.fillDataForLisViewStu(getApplicationContext(), lvStulist, lvStus, listBottom);
			endProgress();
		}
	}

	/**
	 * Runs on the thread started by showMain and sends requests in a fixed order: name, status,
	 * stored scores, students, elements. responseElement reads stuScoreList and stusList, so the
	 * requests that fill them go first, with pauses of 100, 100, 500 and 600 ms between calls;
	 * interruptions during a pause are ignored.
	 */
	@SuppressWarnings("unused")
	@Override
	public void run() {
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("userID", userId);
		map1.put("h_seval_each", ChengYuCheckUpgrade.productID("h_seval_each"));
		map1.put("versionID", Pull.product().getVERSIONID());
		map1.put("userType", Commons.getUser_role(this));
		map1.put("dwid", Commons.getSchoolID(this));
		Commons.schoolParagraph(getApplicationContext(), map1);
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetEvalName, true, "responseName");

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {

		}

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("userID", userId);
		map2.put("GradeId", gradeId);
		map2.put("ClassID", classId); // 班级

		map2.put("dwid", Commons.getSchoolID(this));
		Commons.schoolParagraph(getApplicationContext(), map2);
		requestWebserviceNoAutoProgress(map2, R.string.webservice_method_name_GetEvalStatus, true, "responseStatus");
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {

		}
		// The same parameter map serves the stored-score, student and element requests below.
		Map<String, Object> params3 = new HashMap<String, Object>();
		params3.put("UserID", userId);
		params3.put("GradeId", gradeId);
		params3.put("ClassID", classId);

		params3.put("dwid", Commons.getSchoolID(this));
		Commons.schoolParagraph(getApplicationContext(), params3);
		requestWebserviceNoAutoProgress(params3, R.string.webservice_method_name_SelStudentScore, true, "responseScores");
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {

		}
		requestWebserviceNoAutoProgress(params3, R.string.webservice_method_name_GetStudentHTML, true, "responseStudents");
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {

		}
		requestWebserviceNoAutoProgress(params3, R.string.webservice_method_name_GetStudentElementHTML, true, "responseElement");
	}

	/**
	 * 检查填写分数，输入点的个数
	 * 
	 * @return
	 */
	private boolean is1dot() {
		// Returns true when any field starts with a dot or holds more than one dot. Each pass cuts
		// the text after its first dot and counts it: for 1.2.3 the passes leave 2.3 then 3,
		// giving a count of 2 and true, while 1.5 counts 1. The first-character check needs
		// non-empty text, which is why the dialog runs isNull first.
		boolean isdot = false;
		if (etList != null && etList.size() > 0) {
			for (EditText et : etList) {
				String str = et.getText().toString();
				if (".".equals(str.substring(0, 1)))
					return true;
				int flag = 0;
				for (int i = 0, n = str.length(); i < n; i++) {
					Log.w("str0:", str);
					if (str.indexOf(".") != -1) {
						str = str.substring(str.indexOf(".") + 1);
						Log.w("str:", str);
						flag++;
					}
				}
				Log.w("flag:", flag + "");
				if (flag > 1)
					isdot = true;
			}
			return isdot;
		} else {
			return isdot;
		}

	}

	/**
	 * True when at least one score field is empty; false when there are no fields at all.
	 */
	private boolean isNull() {
		boolean isNull = false;
		if (etList != null && etList.size() > 0) {
			for (EditText et : etList) {
				if ("".equals("" + et.getText()))
					isNull = true;
			}
			return isNull;
		} else {
			return isNull;
		}
	}

	/**
	 * Builds the views and reads the user, grade and class ids from Commons before starting the
	 * loader thread, since run puts those ids into its requests.
	 */
	public void showMain() {
		setContentView(R.layout.chengyu_black_activity_teacher_eval_self4);
		com = new Commons();
		utils = new StudentEvalByUtils();
		utils.setActivity(this);
		com.setActivity(this);
		com.mergeTopToMain("学生互评");
		rTilte = (RelativeLayout) findViewById(R.id.eval_tilte);
		// The title row, content and name row start hidden; the response callbacks show them once
		// data arrives.
		rTilte.setVisibility(View.GONE);
		tvEvalName = (TextView) findViewById(R.id.tv_evalname);
		tvEvalState = (TextView) findViewById(R.id.tv_evalstate);
		lvStus = (ListView) findViewById(R.id.stueval_list);

		// Inflated without a parent and passed to fillDataForLisViewStu in responseElement.
		listBottom = getLayoutInflater().inflate(R.layout.chengyu_black_list_bottom, null);

		btnSave = (TextView) findViewById(R.id.tv_right);
		// mergeTopToMain hid tv_right; it is this screen's save button
		btnSave.setVisibility(View.VISIBLE);
		lineContent = (LinearLayout) findViewById(R.id.betterContent);
		lineName = (LinearLayout) findViewById(R.id.lin_name_state);
		lineContent.setVisibility(View.GONE);
		lineName.setVisibility(View.GONE);
		btnSave.setOnClickListener(new SaveOnClickImpl());
		lvStus.setOnItemClickListener(new StuOnClickImpl());
		userId = Commons.getUserID(getApplicationContext());
		gradeId = Commons.getGradeID(getApplicationContext());
		classId = Commons.getClassID(getApplicationContext());

		thread = new Thread(this);
		thread.start();

		startProgress();
	}

	/**
	 * 对评价按钮的点击事件
	 * 
	 * 
	 */
	public class SaveOnClickImpl implements View.OnClickListener {

		public void onClick(View v) {

			// Nothing has changed since the last save attempt, so no request is sent.
			if (btnSaveState == 0) {
				Toast.makeText(getApplicationContext(), "您尚未进行任何操作", 1).show();
				btnSaveState = 0;
			} else {
				boolean flag = true;
				if (flag) {
					String stuIds = "", eIds = "", score = "", scores1 = "";
					boolean isTureSize = true;
					// Builds comma lists in element and student order: with elements e1, e2 and
					// students s1, s2 scoring 8,9 and 7,10, the request carries ElementID e1,e2,
					// studentID s1,s2 and Score 8,9|7,10.
					for (int k = 0; k < elementsList.size(); k++) {
						eIds = eIds + elementsList.get(k).getElementId() + ",";
					}
					for (int i = 0; i < stus.size(); i++) {
						stuIds = stuIds + stus.get(i).getStudentSysId() + ",";
					}
					// A student without scores returns here with btnSaveState still 1, so the next
					// tap tries again.
					boolean isNone = utils.isNoneScore(stus);
					if (isNone) {
						Commons.showToastLong(getApplicationContext(), "您还有没有评价的学生");
						return;
					} else {
						for (int i = 0; i < stus.size(); i++) {
							List<String> scs = stus.get(i).getScores();
							for (int j = 0; j < scs.size(); j++) {
								score = score + scs.get(j) + ",";
							}
							// A student whose split score count differs from the element count
							// blocks the request, but the loop still finishes building scores1.
							if (SplitUtil.splitStr(",", score.substring(0, score.length() - 1)).size() != elementsList.size()) {
								isTureSize = false;
							}
							scores1 = scores1 + score.substring(0, score.length() - 1) + "|";
							score = "";
						}
						Map<String, Object> map = new HashMap<String, Object>();
						Commons.schoolParagraph(getApplicationContext(), map);
						map.put("UserID", userId); // 老师系统Id
						map.put("GradeId", gradeId); // 年级系统Id
						map.put("ClassID", classId); // GradeClassId

						// Each substring drops the trailing comma or bar left by the loops above.
						map.put("studentID", stuIds.substring(0, stuIds.length() - 1));
						map.put("ElementID", eIds.substring(0, eIds.length() - 1));
						map.put("Score", scores1.substring(0, scores1.length() - 1));
						map.put("h_seval_each_save", ChengYuCheckUpgrade.productID("h_seval_each_save"));
						map.put("versionID", Pull.product().getVERSIONID());
						map.put("userType", Commons.getUser_role(ChengYuStudentEvalByActivity.this));
						map.put("dwid", Commons.getSchoolID(ChengYuStudentEvalByActivity.this));
						if (isTureSize)
							requestWebservice(map, R.string.webservice_method_name_GetStudentElementSave, true, "responseSave");
						else {
							Commons.showToastLong(getApplicationContext(), "您还有没有评价的学生");
						}
					}

					// Reset after both outcomes of the size check, so another save needs a new
					// edit first.
					btnSaveState = 0;

				} else {
					Toast.makeText(getApplicationContext(), "您有未评价的学生，保存评价失败！", 1).show();
				}
			}
		}
	}

	/**
	 * 给学生的onItem添加点击事件
	 * 
	 * 
	 */
	public class StuOnClickImpl implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
			// A click at position stus.size(), one past the last student row, opens nothing.
			if (stus.size() != position) {
				lvPosition = position;
				@SuppressWarnings("unchecked")
				Map<String, String> map = (Map<String, String>) stuLVSimpleAdapter.getItem(position);
				stuId = map.get("stuId");
				stuNo = map.get("stuNo");
				stuName = map.get("stuName");
				stuScore = map.get("stuScore");
				// Opening any row counts as a change, even if the dialog is then closed without
				// confirming.
				btnSaveState = 1;
				// 添加内容
				// 先添加一个竖直放置的Linear,将所有的linear2放入其中
				LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Labels take half the screen width and score fields a fixed 63 dp, converted to
				// pixels.
				LinearLayout.LayoutParams txtChildParams = new LinearLayout.LayoutParams(LayoutUtil.widthPercent(ChengYuStudentEvalByActivity.this, 0.5),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams etChildParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(ChengYuStudentEvalByActivity.this, 63.0F),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				etChildParams.setMargins(18, 5, 5, 8);

				View myView = LayoutInflater.from(ChengYuStudentEvalByActivity.this).inflate(R.layout.chengyu_black_dialog_element, null);
				LinearLayout childContent = (LinearLayout) myView.findViewById(R.id.slineContent);
				// A new field list per dialog; isNull, is1dot and the confirm handler read it, and
				// field i matches elementsList entry i.
				etList = new ArrayList<EditText>();

				for (int i = 0; i < elementsList.size(); i++) {
					// ***************************************************************************************
					// 再添加里面的内容
					// 要素名称 要素的分数
					LinearLayout linesChild = new LinearLayout(ChengYuStudentEvalByActivity.this);
					linesChild.setGravity(Gravity.LEFT);
					linesChild.setOrientation(0); // 水平排列

					TextView txtChild1 = new TextView(ChengYuStudentEvalByActivity.this);
					txtChild1.setLayoutParams(txtChildParams);
					txtChild1.setWidth(LayoutUtil.widthPercent(ChengYuStudentEvalByActivity.this, 0.5));
					txtChild1.setSingleLine(false);
					txtChild1.setPadding(2, 10, 0, 5);
					txtChild1.setGravity(Gravity.LEFT);
					txtChild1.setText(elementsList.get(i).getElementName() + "(满" + elementsList.get(i).getFullScore() + "分)" + "：");
					txtChild1.setTextSize(16);
					final EditText etChild2 = new EditText(ChengYuStudentEvalByActivity.this);
					etChild2.setLayoutParams(etChildParams);
					etChild2.setBackgroundResource(R.drawable.score_state);
					// Only digits and dots can be typed; whether the text forms a number is
					// checked when the dialog is confirmed.
					etChild2.setKeyListener(new NumberKeyListener() {
						@Override
						protected char[] getAcceptedChars() {
							return new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.' };
						}

						@Override
						public int getInputType() {
							return InputType.TYPE_CLASS_TEXT;
						}

					});
					etChild2.setGravity(Gravity.CENTER);
					etChild2.setSingleLine(true);
					// Prefill order is scores confirmed earlier for this position, then stored
					// scores for the student, then the element's full score; if the stored lookup
					// throws, the field is left empty.
					if (stuScoreList.size() != 0) {
						String scoreEt = "";
						try {
							if (stuMapForSave.size() > 0 && stuMapForSave.get(position) != null)
								scoreEt = utils.fillDataForEditText3(stuMapForSave.get(position).getScores(), i);
							else
								scoreEt = utils.fillDataForEditText(stuId, stuScoreList, elementsList, elementsList.get(i).getElementId(), i);
						} catch (Exception e) {
							e.printStackTrace();
						}
						etChild2.setText(scoreEt);
					} else {
						if (stuMapForSave.size() > 0 && stuMapForSave.get(position) != null) {
							String scoreEt = stuMapForSave.get(position).getScores().get(i);
							etChild2.setText(scoreEt);
						} else {
							etChild2.setText(elementsList.get(i).getFullScore());
						}
					}

					etChild2.setTextSize(16);
					// Focus switches the background, and leaving a field also clears the red text
					// set by the full-score check.
					etChild2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								etChild2.setBackgroundResource(R.drawable.score_state1);
							} else {
								etChild2.setBackgroundResource(R.drawable.score_state);
								etChild2.setTextColor(Color.BLACK);
							}
						}
					});
					etList.add(etChild2);
					linesChild.addView(txtChild1, txtChildParams);
					linesChild.addView(etChild2, etChildParams);
					childContent.addView(linesChild, childParam);
				}
				dialog = new AlertDialog.Builder(ChengYuStudentEvalByActivity.this).setTitle("学号：" + stuNo + "\n姓名：" + stuName)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							// 输入分数确定按钮
							@Override
							public void onClick(DialogInterface dia, int which) {
								// isNull runs before is1dot, so is1dot never meets empty text;
								// each failed check calls stayDialog so the dialog stays open for
								// correction.
								if (isNull()) { // 判断是否有未填项
									Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
									Commons.stayDialog(dialog);
								} else if (is1dot()) { // 判断输入点的个数
									Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
									Commons.stayDialog(dialog);
								} else {
									scoreForSave = utils.getEditTextScore(etList);
									elementIdForSave = utils.getElementIds(elementsList);
									// 获取填写的内容
									stuForSave = utils.fillDataForStu(stuName, stuNo, stuId, scoreForSave, elementIdForSave);
									// checkZero rejects zero or missing values before the
									// per-field range check below.
									boolean isZero = utils.checkZero(etList);

									if (!isZero) {
										// Each value is compared with its element's full score:
										// for a full score of 10, an input of 12 turns field m
										// red, focuses it and names item m + 1 in the toast,
										// keeping the dialog open.
										for (int m = 0; m < etList.size(); m++) {
											double inputScore;
											double fullScore;
											try {
												inputScore = Double.parseDouble("" + etList.get(m).getText());
												fullScore = Double.parseDouble(elementsList.get(m).getFullScore());
											} catch (NumberFormatException e) {
												Commons.showToastLong(getApplicationContext(), "请填入分数！");
												Commons.stayDialog(dialog);
												return;
											}

											if (inputScore > fullScore) {
												etList.get(m).requestFocus();
												etList.get(m).setBackgroundResource(R.drawable.score_state1);
												etList.get(m).setTextColor(Color.RED);
												Commons.showToastLong(getApplicationContext(), "输入的第" + (m + 1) + "项分数不应大于该项的满分！");
												Commons.stayDialog(dialog);
												return;
											}

										}

										// Only after every field passes are the position's edits
										// stored and both the list data and stus updated, then the
										// adapter redraws.
										stuMapForSave.put(position, stuForSave);

										lvStulist = utils.changeMapVale(stus, lvStulist, stuForSave, position);

										stus = utils.changeListVale(stus, stuForSave, position);

										// 数据刷新
										stuLVSimpleAdapter.notifyDataSetChanged();
										Commons.closeDialog(dialog);
									} else {
										Commons.showToastLong(getApplicationContext(), "分数不能为0，或您有未填的要素！");
										Commons.stayDialog(dialog);
									}
								}
							}
						})
						.setNeutralButton("填充", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dia, int which) {
								// Fills every field with its element's full score and keeps the
								// dialog open for confirming.
								for (int i = 0; i < elementsList.size(); i++) {
									etList.get(i).setText(elementsList.get(i).getFullScore() + "");
								}
								Commons.stayDialog(dialog);
							}
						}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dia, int which) {
								// Closes without storing anything; btnSaveState stays 1 from the
								// row click.
								Commons.closeDialog(dialog);
							}
						}).setView(myView).create();
				dialog.show();
			}
		}
	}

	/**
	 * 摇一摇
	 */
	@Override
	public void onShake() {
		// Runs only while Alert.shakeFlag is -1, and sets it to 0 at once so repeated shakes don't
		// start it again. Listening stops during the vibration and resumes after 2000 ms unless the
		// page has been paused meanwhile, just before getHttp is called.
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					shake.mVibrator.cancel();
					if (!flag) {
						mShakeListener.start();
					}
					if (shake.versionNames()) {
						if (shake.versionName()) {
							shake.getHttp();
						} else {
							shake.getHttp();
						}
					} else {
						shake.getHttp();
					}
				}
			}, 2000);
		}
	}

	/**
	 * 摇一摇监听
	 */

	@Override
	public void onResume() {
		super.onResume();
		// flag is set in onPause, so only a return after a pause restarts the listener.
		if (flag) {
			flag = false;
			mShakeListener.start();
		}
		StatService.onPageStart(this, "学生互评页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Setting flag here also keeps a pending shake callback from restarting the listener; the
		// page end pairs with onPageStart in onResume.
		flag = true;
		mShakeListener.stop();
		StatService.onPageEnd(this, "学生互评页面");
	}

}
