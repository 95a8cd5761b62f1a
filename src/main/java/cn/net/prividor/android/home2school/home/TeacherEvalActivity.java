/*
 * Lets a logged-in user score a teacher on a course through a generated grid of score fields, then
 * submits the scores to a web service. showMain builds the screen and requests the teacher list,
 * and every reply comes back through response, which branches on the runtime type of result[0]. A
 * teacher list fills the spinner. Picking an entry fires status, name and indicator requests. An
 * indicator list passes through setContent, which groups items and computes limits and the total,
 * and then getContent, which draws one EditText per item. The fields etList, tes, fullScore and
 * lowScore are indexed in parallel, so they must be rebuilt together; Save validates the fields in
 * a fixed order before toEval submits them.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.TeacherEval;
import cn.net.prividor.android.home2school.entity.TeacherEvalBy;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.DensityUtil;
import cn.net.prividor.android.home2school.utils.DialogUtils;
import cn.net.prividor.android.home2school.utils.DotUtil;
import cn.net.prividor.android.home2school.utils.LayoutUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.ShakeListener.OnShakeListener;
import cn.net.prividor.android.home2school.utils.StrBufferUtil;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

public class TeacherEvalActivity extends BaseActivity implements
		OnClickListener, OnShakeListener {

	private static final String FILENAME = "loginStatus";
	View listBottom;

	private LinearLayout lyTitle;

	TextView title = null, tvEvalName = null, tvEvalState = null;

	Spinner spCourse = null;

	TextView btnBack = null, btnSave = null;

	LinearLayout lineTitle = null, lineContent = null;

	/**
	 * Read from the "loginStatus" shared preferences in showMain and sent as the user id in the
	 * teacher-list, status, name and indicator requests.
	 */
	String AdminID = "";

	/**
	 * Set from the selected spinner entry in CourseListenerImpl and sent with the status,
	 * indicator and save requests.
	 */
	String teacherId = "";
	String courseId = "";
	/**
	 * Filled from CheckEval replies: stateName when check is 1, evalName when check is 0; the
	 * header is shown only once both are non-empty.
	 */
	String stateName = "";
	String evalName = "";
	/**
	 * Sum of item scores, each rounded by StrBufferUtil.dot1Remain before adding; it is reset to 0
	 * on each spinner selection so setContent starts from zero.
	 */
	double totleScore = 0; // 总分

	/**
	 * Tells which label a CheckEval reply carries: 0 means evalName, 1 means stateName.
	 */
	int check = 0;
	/**
	 * Validation result shared by checkScore, checkLowScore, onClick and toEval: 1 after a bad
	 * entry, and toEval sends only while it is 0.
	 */
	int check1 = 0;
	private ArrayAdapter<String> adapterDept = null;

	/**
	 * One field per indicator item, added in group order by getContent; index k here matches index
	 * k in tes, fullScore and lowScore.
	 */
	List<EditText> etList = new ArrayList<EditText>();
	List<TeacherEvalBy> tes = null;
	/**
	 * Index 0 holds the prompt entry, so spinner position p maps to courseList entry p - 1.
	 */
	List<String> courseNameList = new ArrayList<String>();
	List<TeacherEval> courseList = new ArrayList<TeacherEval>();
	List<Double> fullScore = new ArrayList<Double>(); // 满分
	List<Double> lowScore = new ArrayList<Double>(); // 最低分

	int everyFullScore = 0;
	int etFocusState = 0;
	int count = 0;
	Shake shake;// 摇一摇初始化接口对象
	ShakeListener mShakeListener = null;
	final String TAG = "HHTAG";
	/**
	 * True while the activity is paused; onResume restarts the shake listener only in that case,
	 * and the delayed shake task does not restart it while paused.
	 */
	Boolean flag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window instead of resizing it, so a focused score field stays
		// visible above the keyboard.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		MyApplication.getInstance().addActivity(TeacherEvalActivity.this);
		Alert.floor = "F7-";
		shake = new Shake(TeacherEvalActivity.this);
		mShakeListener = new ShakeListener(TeacherEvalActivity.this); // 注册摇一摇
																		// 监听器
		mShakeListener.setOnShakeListener(TeacherEvalActivity.this);
		String message = getIntent().getStringExtra("message");

		// An empty message is treated as no message, so the screen is built at once; otherwise the
		// views exist only after the user taps the positive button.
		if ("".equals(message)) {
			message = null;
		}
		if (message == null) {
			showMain();
		} else {
			Dialog dialog = new AlertDialog.Builder(TeacherEvalActivity.this)
					.setTitle("新的评价教师消息").setMessage(message)
					.setPositiveButton("评价", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showMain();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Declining the prompt returns to the main menu and closes this screen
							// without building it.
							Intent intent = new Intent(
									TeacherEvalActivity.this,
									MainMenuActivity.class);
							startActivity(intent);
							// 关闭窗口
							TeacherEvalActivity.this.finish();
						}
					}).create();
			dialog.show();
		}
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void response(Object... result) {
		// A null result clears the headers and the grid and sets count to 1.
		if (result[0] == null) {
			tvEvalName.setVisibility(View.GONE);
			tvEvalState.setVisibility(View.GONE);
			lineTitle.removeAllViews();
			lineContent.removeAllViews();
			count = 1;
		} else {
			// A String result is an error text from the service, shown with a failure suffix.
			if (result[0] instanceof String) {
				String str = (String) result[0];
				Commons.showToastLong(getApplicationContext(), str + ", 评价失败！");
				endProgress();
			} else {
				// 评教操作
				if (result[0] instanceof Integer) {
					int state = (Integer) result[0];
					// State 1 means the save succeeded: fields return to the normal style and the
					// total is rebuilt from the field texts. For example, fields 4.5 and 3.0 give
					// 0 + 4.5 = 4.5, then 4.5 + 3.0 = 7.5.
					if (state == 1) {
						for (EditText et : etList) {
							et.setBackgroundResource(R.drawable.score_state);
							et.setTextColor(Color.BLACK);
						}

						Toast.makeText(getApplicationContext(), "评价成功",
								Toast.LENGTH_SHORT).show();
						if (totleScore > 0) {
							totleScore = 0;
						}
						for (EditText et : etList) {
							double a = StrBufferUtil.dot1Remain(totleScore);
							double b = StrBufferUtil.dot1Remain(Double
									.parseDouble(et.getText().toString()));
							totleScore = a + b;
						}
						tvEvalState.setText("（" + stateName + "  总分："
								+ StrBufferUtil.dot1Remain(totleScore) + "分）");
						// Asks for the status again so stateName, and with it the header, reflect
						// the saved evaluation.
						Map<String, Object> map1 = new HashMap<String, Object>();
						map1.put("userID", AdminID);
						map1.put("teacherID", teacherId);
						map1.put("courseID", courseId);
						Commons.schoolParagraph(getApplicationContext(), map1);
						requestWebservice(map1,
								R.string.webservice_method_name_GetStuTeaEvalStatus,
								true);
					}
					// State -1 reports failure and re-enables the save button.
					if (state == -1) {
                        Toast.makeText(getApplicationContext(), "评价失败",
                                Toast.LENGTH_SHORT).show();
                        btnSave.setEnabled(true);
					}
				}
				// The status and name requests both answer with CheckEval, and getCheck decides
				// which label the data fills; any non-empty data makes the title row visible.
				if (result[0] instanceof CheckEval) {
					CheckEval c = (CheckEval) result[0];
					check = c.getCheck();
					if (c != null) {
						if (!"".equals(c.getData())) {

							lyTitle.setVisibility(View.VISIBLE);
						}
					}
					if (check == 0) {
						evalName = c.getData();
						Log.e("evalName值", evalName + "&&&&&&&&&&&&&");
					}
					if (check == 1) {
						stateName = c.getData();
						Log.e("stateName值", stateName + "&&&&&&&&&&&&&");
					}
				}
				// The list kind is decided by its first element alone: TeacherEval for the teacher
				// list, TeacherEvalBy for the indicator items.
				if (result[0] instanceof List) {
					List<?> list = (List<?>) result[0];
					Log.e("返回的评价列表长度111", list.size() + "******************");
					Object o = list.get(0);

					if (o instanceof TeacherEval) {
						Log.e("返回的是评价教师列表", "返回的是评价教师列表");
						// Rebuilds the spinner from scratch and enables it; the early return skips
						// the header updates below, because no labels change with this reply.
						if (courseList.size() > 0) {
							courseList.clear();
						}
						if (courseNameList.size() > 0) {
							courseNameList.clear();
						}
						spCourse.setEnabled(true);
						courseList = (List<TeacherEval>) list;
						courseNameList.add("选择学科教师");
						for (TeacherEval d : courseList) {
							courseNameList.add(d.getCourseName());
						}
						spCourse.setPrompt("选择学科：");// 下拉列表时显示的标题
						adapterDept = new ArrayAdapter<String>(TeacherEvalActivity.this, R.layout.short_spinner, courseNameList);
						adapterDept.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spCourse.setAdapter(adapterDept);
						return;
					} else if (o instanceof TeacherEvalBy) {
						Log.e("返回的是评价要素列表", "返回的是评价要素列表");
						System.out.println("这是个人评价++++++++++++++++++++++++++++++++++");
						// setContent reorders tes and refills fullScore and lowScore. Old rows and
						// etList are cleared before getContent redraws, so field indices start
						// again at 0 and stay aligned with tes.
						tes = (List<TeacherEvalBy>) result[0];
						Log.e("获取的集合长度", tes.size() + "*************");
						Map<Integer, List<TeacherEvalBy>> maps = new HashMap<Integer, List<TeacherEvalBy>>();
						List<String> firsts = new ArrayList<String>();
						List<String> firstList = new ArrayList<String>();
						maps = setContent(firsts, firstList);
						if (lineContent.getChildCount() > 0) {
							lineContent.removeAllViews();
						}
						if (lineTitle.getChildCount() > 0) {
							lineTitle.removeAllViews();
						}
						if (etList.size() > 0) {
							etList.clear();
						}
						getContent(firstList, maps);
					}
				}
				// The header needs both labels, because the two CheckEval replies can arrive in
				// either order.
				if (!"".equals(stateName) && !"".equals(evalName)) {
					tvEvalName.setVisibility(View.VISIBLE);
					tvEvalState.setVisibility(View.VISIBLE);
					tvEvalName.setText(evalName + "");
					tvEvalState.setText("（" + stateName + "  总分："
							+ StrBufferUtil.dot1Remain(totleScore) + "分）");
				}
				// This stateName value means there is no evaluation at present: the header and
				// grid are cleared and a toast reports that the current period has no evaluation.
				if ("当前无评价".equals(stateName)) {
					tvEvalName.setVisibility(View.GONE);
					tvEvalState.setVisibility(View.GONE);
					lineTitle.removeAllViews();
					lineContent.removeAllViews();
					Toast.makeText(getApplicationContext(), "当前时间段没有评价！",
							Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v != null && v == btnBack) {
			btnBack.setEnabled(false);
			Intent intent = new Intent(TeacherEvalActivity.this,
					MainMenuActivity.class);
			startActivity(intent);
			// 关闭窗口
			TeacherEvalActivity.this.finish();
		}
		if (v != null && v == btnSave) {
			// Re-reads the user id into a local, which shadows the field of the same name for this
			// submission.
			String AdminID = super.getSharedPreferences("loginStatus",
					Context.MODE_PRIVATE).getString("AdminID", "");
			// Checks run in a fixed order: leading zero, then dot format, then full score, then
			// low score; each failure stops the save.
			boolean isAhead = this.is0Ahead();// 判断0的开头
			if (isAhead) {
				Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
			} else {
				boolean is1dot = this.is1dot();
				if (is1dot) {
					Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
				} else {
					// 判断是否超过满分
					String scores = this.checkScore();
					// checkLowScore runs only when checkScore passed. Both build the same
					// comma-separated string, so its result replaces the first one.
					if (check1 == 0) {
						// 判断是否低于最低分
						scores = this.checkLowScore();
					}
					// scores is empty when there are no fields or when the first field failed, so
					// nothing is sent in those cases.
					if (!"".equals(scores) && check1 == 0) {
						this.toEval(AdminID, scores);
					}
				}

			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns to the main menu and closes this screen; returning false
		// leaves every key marked as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(TeacherEvalActivity.this,
					MainMenuActivity.class);
			startActivity(intent);
			// 关闭窗口
			TeacherEvalActivity.this.finish();
		}
		return false;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	public void showMain() {
		setContentView(R.layout.black_activity_teacher_eval_self1);
		lyTitle = (LinearLayout) findViewById(R.id.ly1);
		lyTitle.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.tv_title);
		tvEvalName = (TextView) findViewById(R.id.tv_evalname);
		tvEvalState = (TextView) findViewById(R.id.tv_evalstate);
		spCourse = (Spinner) findViewById(R.id.sp_terms); // 学科
		// The spinner stays disabled until the teacher list arrives and response enables it.
		spCourse.setEnabled(false);
		btnBack = (TextView) findViewById(R.id.tv_left);
		btnSave = (TextView) findViewById(R.id.tv_right);
		lineTitle = (LinearLayout) findViewById(R.id.lineTitle);
		lineContent = (LinearLayout) findViewById(R.id.lineContent);
		// Inflated once here; getContent appends it below the grid on each rebuild.
		listBottom = getLayoutInflater().inflate(R.layout.black_list_bottom,
				null);
		title.setText("评价教师");
		btnBack.setOnClickListener(TeacherEvalActivity.this);
		btnSave.setOnClickListener(TeacherEvalActivity.this);
		spCourse.setOnItemSelectedListener(new CourseListenerImpl()); // 学科

		AdminID = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).getString("AdminID", "");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", AdminID);
		// Requests the teacher and course list; the reply is handled by response.
		requestWebservice(map,R.string.webservice_method_name_GetEvalTeacher, true);
	}

	public void toEval(String AdminID, String scores) {
		String inIds = "";
		// Ids are taken from tes by position, while scores come from etList, which getContent
		// fills group by group. setContent puts tes into that same group order, so ids and
		// scores pair up.
		for (int i = 0; i < etList.size(); i++) {
			inIds = inIds + tes.get(i).getIndicatorId() + ",";
		}

		// The substrings drop the trailing comma from each joined string, so "12,15," becomes
		// "12,15".
		Log.e("文本框值", inIds.substring(0, inIds.length() - 1));
		Log.e("文本框值", scores.substring(0, scores.length() - 1));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", AdminID);
		map.put("TeacherId", this.teacherId);
		map.put("courseID", this.courseId);
		map.put("ItemId", inIds.substring(0, inIds.length() - 1));
		map.put("Score", scores.substring(0, scores.length() - 1));
		// Adds the product id, version and user role the save request carries alongside the
		// scores.
		map.put("h_teval", ChengYuCheckUpgrade.productID("h_teval"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(TeacherEvalActivity.this));
		
		Commons.schoolParagraph(getApplicationContext(), map);
		// A second guard on check1, since toEval is public and could be reached without the
		// checks.
		if (check1 == 0) {
			requestWebservice(map,
					R.string.webservice_method_name_GetTeaEvaStuSave, true);
		}
	}

	/**
	 * Walks the fields with k as an index into fullScore. An empty field or one reading "null" is
	 * set to "0" and counted. For full scores 10 and 5 and texts "8" and "", the result is "8,0,".
	 */
	public String checkScore() {
		String scores = "";
		int k = 0;
		// Reset here because the save path trusts check1 only after this call sets it.
		check1 = 0;
		for (EditText et : etList) {
			if (!"".equals(et.getText().toString())
					&& !"null".equals(et.getText().toString())) {
				try {
					// A value above the item's full score turns the field red, focuses it, names
					// the item by its 1-based position, sets check1 to 1 and stops. scores then
					// holds only the earlier entries.
					if (fullScore.get(k) < Double.parseDouble(et.getText()
							.toString())) {
						et.requestFocus();
						et.setBackgroundResource(R.drawable.score_state1);
						et.setTextColor(Color.RED);
						Dialog dialog = new AlertDialog.Builder(TeacherEvalActivity.this)
								.setTitle("提示")
								.setMessage(
										"您第" + (k + 1)
												+ "项分数大于默认总分，请重新输入！总分是"
												+ String.valueOf(fullScore.get(k)))
								.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						dialog.show();
						check1 = 1;
						break;
					} else {
						check1 = 0;
					}
				} catch (NumberFormatException e) {
					Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
					check1 = 1;
					break;
				}
				scores += et.getText() + ",";
			} else {
				et.setText("0");
				scores += et.getText() + ",";
			}
			k++;
		}
		return scores;

	}

	/**
	 * Same walk as checkScore, but compares against lowScore; it does not reset check1 first,
	 * because onClick calls it only while check1 is 0.
	 */
	public String checkLowScore() {
		String scores = "";
		int k = 0;
		for (EditText et : etList) {
			if (!"".equals(et.getText().toString())
					&& !"null".equals(et.getText().toString())) {
				try {
					// 判断是否低于最低分
					if (lowScore.get(k) > Double.parseDouble(et.getText()
							.toString())) {
						et.requestFocus();
						et.setBackgroundResource(R.drawable.score_state1);
						et.setTextColor(Color.RED);
						Dialog dialog = new AlertDialog.Builder(TeacherEvalActivity.this)
								.setTitle("提示")
								.setMessage(
										"您第" + (k + 1) + "项分数低于最低分，最低分是"
												+ String.valueOf(lowScore.get(k)))
								.setNegativeButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										}).create();
						dialog.show();
						check1 = 1;
						break;
					} else {
						check1 = 0;
					}
				} catch (NumberFormatException e) {
					Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
					check1 = 1;
					break;
				}
				scores += et.getText() + ",";
			} else {
				et.setText("0");
				scores += et.getText() + ",";
			}
			k++;
		}
		return scores;
	}

	@SuppressLint("UseSparseArrays")
	public Map<Integer, List<TeacherEvalBy>> setContent(
			List<String> firsts, List<String> firstList) {
		Map<Integer, List<TeacherEvalBy>> maps = new HashMap<Integer, List<TeacherEvalBy>>();
		String first = "";
		// 切换教师后重新计算各项满分和最低分
		fullScore.clear();
		lowScore.clear();
		for (TeacherEvalBy te : tes) {
			first = te.getIndicatorName1();
			firsts.add(first);
			// 满分
			fullScore.add(Double.parseDouble(te.getFullScore()));
			lowScore.add(Double.parseDouble(te.getLowscore()));
			
			// Only items that already have a score add to the total, so a fresh evaluation adds
			// nothing.
			if ((!"null".equals(te.getScore())) && (te.getScore() != null)) {
				double a = StrBufferUtil.dot1Remain(totleScore);
				double b = StrBufferUtil.dot1Remain(Double.parseDouble(te
						.getScore()));
				totleScore = a + b;
			} 
		}
		// With stateName equal to "未评价", the total is forced to 0 even if stored scores were
		// summed.
		if ("未评价".equals(stateName)) {
			totleScore = 0.0;
		}
		List<TeacherEvalBy> ts = null;
		int key = 0;
		boolean isFind = true;
		for (int i = 0; i < firsts.size(); i++) {
			// Items are grouped by first-level name. A group starts wherever a name differs from
			// the one before it and has no group yet, and item 0 is compared with the last item.
			// For names A, A, B, first is "B" after the loop above. So i=0 starts group 0 =
			// {A, A}, i=1 is skipped, and i=2 starts group 1 = {B}, giving firstList [A, B]. Each
			// group collects every item with that name, so there is one group per name.
			if (!firsts.get(i).equals(first) && !firstList.contains(firsts.get(i))) {
				Log.e("找到了", firsts.get(i) + "===========");
				firstList.add(firsts.get(i));
				ts = new ArrayList<TeacherEvalBy>();
				for (int j = 0; j < firsts.size(); j++) {
					if (firsts.get(j).equals(firsts.get(i))) {
						Log.e("值", tes.get(j).getIndicatorName1() + "===========");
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
		// If every item shares one name, such as A, A, each index equals its predecessor and no
		// group starts, so this builds a single group from item 0's name.
		if (!isFind && maps.size() == 0) {
			Log.e("找到了", firsts.get(0) + "===========");
			firstList.add(firsts.get(0));
			ts = new ArrayList<TeacherEvalBy>();
			for (int j = 0; j < firsts.size(); j++) {
				if (firsts.get(j).equals(firsts.get(0))) {
					Log.e("值", tes.get(j).getIndicatorName1() + "===========");
					ts.add(tes.get(j));
				}
			}
			if (ts != null) {
				maps.put(key, ts);
				key++;
			}
		}
		// Puts tes, fullScore and lowScore into group order, matching the order of etList.
		List<TeacherEvalBy> ordered = new ArrayList<TeacherEvalBy>();
		fullScore.clear();
		lowScore.clear();
		for (int k = 0; k < maps.size(); k++) {
			for (TeacherEvalBy te : maps.get(k)) {
				ordered.add(te);
				fullScore.add(Double.parseDouble(te.getFullScore()));
				lowScore.add(Double.parseDouble(te.getLowscore()));
			}
		}
		tes = ordered;
		return maps;
	}

	public void getContent(final List<String> firstList,final Map<Integer, List<TeacherEvalBy>> maps) {
		// Sizes come from screen-width and height fractions via LayoutUtil and from dp via
		// DensityUtil, so the columns scale with the device.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams titleParam0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(
						TeacherEvalActivity.this, 44));
		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutUtil.heightPercent(TeacherEvalActivity.this, 0.1));
		LinearLayout.LayoutParams childLayoutFirstParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.25),
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams childFirstLayoutParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.25),
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams childFirstParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.25),
				LayoutUtil.heightPercent(TeacherEvalActivity.this, 0.1));
		childFirstParam.setMargins(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.01), 0, 0,
				0);
		LinearLayout.LayoutParams childLayoutParam1 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.75),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayoutParam1.setMargins(0, 0, 0, 0);
		LinearLayout.LayoutParams txtTitleParam21 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.22),
				DensityUtil.dip2px(TeacherEvalActivity.this, 44));
		txtTitleParam21.setMargins(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.035), 0, 0,
				0);
		LinearLayout.LayoutParams txtTitleParam22 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.24),
				DensityUtil.dip2px(TeacherEvalActivity.this, 44));
		txtTitleParam22.setMargins(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.15), 0, LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.05), 0);
		LinearLayout.LayoutParams txtTitleParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.2),
				DensityUtil.dip2px(TeacherEvalActivity.this, 44));
		txtTitleParam.setMargins(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.1), 0, 0, 0);
		LinearLayout.LayoutParams txtTitle2Param = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.45),
				LinearLayout.LayoutParams.MATCH_PARENT);
		txtTitle2Param.setMargins(
				LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.01), 0, 0,
				0);
		LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(TeacherEvalActivity.this, 70),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layoutEditTextParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 增加内容头
		LinearLayout line1 = new LinearLayout(TeacherEvalActivity.this);
		line1.setOrientation(LinearLayout.HORIZONTAL);
		line1.setBackgroundColor(Color.parseColor("#e6e9ed"));
		TextView txt1 = new TextView(TeacherEvalActivity.this);
		txt1.setLayoutParams(txtTitleParam21);
		txt1.setGravity(Gravity.CENTER_VERTICAL);
		txt1.getPaint().setFakeBoldText(true);
		txt1.setText("一级指标");
		txt1.setWidth(LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.2));
		txt1.setPadding(0, 6, 0, 0);
		txt1.setTextSize(16);
		TextView txt2 = new TextView(TeacherEvalActivity.this);
		txt2.setLayoutParams(txtTitleParam22);
		txt2.setGravity(Gravity.CENTER_VERTICAL);
		txt2.getPaint().setFakeBoldText(true);
		txt2.setWidth(LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.2));
		txt2.setPadding(0, 6, 0, 0);
		txt2.setText("二级指标");
		txt2.setTextSize(16);
		TextView txtScore = new TextView(TeacherEvalActivity.this);
		txtScore.setLayoutParams(txtTitleParam);
		txtScore.setGravity(Gravity.CENTER_VERTICAL);
		txtScore.getPaint().setFakeBoldText(true);
		txtScore.setWidth(LayoutUtil.widthPercent(TeacherEvalActivity.this, 0.2));
		txtScore.setPadding(0, 6, 0, 0);
		txtScore.setText("分数");
		txtScore.setTextSize(16);
		line1.addView(txt1, txtTitleParam21);
		line1.addView(txt2, txtTitleParam22);
		line1.addView(txtScore, txtTitleParam);
		lineTitle.addView(line1, titleParam0);
		// Draws one row per group in key order: a left cell with the level-one name and a right
		// column with one line per item, so fields join etList in group order.
		for (int i = 0; i < firstList.size(); i++) {
			// Final copies of the loop indices let the click listeners read the right group and
			// item later.
			final int i_1 = i;
			LinearLayout layoutContent = new LinearLayout(
					TeacherEvalActivity.this);
			layoutContent.setGravity(Gravity.CENTER);
			layoutContent.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout layoutFirst = new LinearLayout(TeacherEvalActivity.this);
			layoutFirst.setGravity(Gravity.CENTER);
			layoutFirst.setOrientation(LinearLayout.HORIZONTAL);
			layoutFirst.setBackgroundColor(Color.WHITE);
			TextView txtFirst = new TextView(TeacherEvalActivity.this);
			txtFirst.setLayoutParams(childLayoutFirstParam);
			txtFirst.setGravity(Gravity.CENTER);
			txtFirst.setPadding(15, 0, 5, 0);
			txtFirst.setWidth(LayoutUtil.widthPercent(TeacherEvalActivity.this,
					0.2));
			txtFirst.setText(firstList.get(i));
			txtFirst.setTextSize(15);
			txtFirst.setSingleLine(true);
			txtFirst.setBackgroundResource(R.drawable.border_style_2);
			layoutFirst.addView(txtFirst, childLayoutFirstParam);
			// The name cell is single-line, so a tap opens a dialog with the full text.
			txtFirst.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					DialogUtils.showNoticeDialog(TeacherEvalActivity.this,
							"一级指标名称", firstList.get(i_1));

					return;
				}
			});
			LinearLayout layoutChildContent = new LinearLayout(
					TeacherEvalActivity.this);
			layoutChildContent.setGravity(Gravity.CENTER);
			layoutChildContent.setOrientation(LinearLayout.VERTICAL);
			for (int j = 0; j < maps.get(i).size(); j++) {
				final int j_1 = j;
				LinearLayout lines = new LinearLayout(TeacherEvalActivity.this);
				lines.setOrientation(LinearLayout.HORIZONTAL);
				lines.setBackgroundResource(R.drawable.border_style_2);
				lines.setGravity(Gravity.CENTER_VERTICAL);
				TextView tv1 = new TextView(TeacherEvalActivity.this);
				tv1.setLayoutParams(txtTitle2Param);
				tv1.setGravity(Gravity.CENTER_VERTICAL);
				tv1.setPadding(5, 0, 5, 0);
				tv1.setWidth(LayoutUtil.widthPercent(TeacherEvalActivity.this,
						0.45));
				tv1.setSingleLine(false);
				tv1.setText(maps.get(i).get(j).getIndicatorName() + "(满"
						+ maps.get(i).get(j).getFullScore() + "分)");
				tv1.setTextSize(15);
				tv1.setSingleLine(true);
				// The item label is single-line too; a tap shows the full name and full score in a
				// dialog.
				tv1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtils.showNoticeDialog(TeacherEvalActivity.this,
								"二级指标名称", (maps.get(i_1).get(j_1).getIndicatorName()+ "(满"
										+ maps.get(i_1).get(j_1).getFullScore() + "分)"));
						return;
					}
				});
				LinearLayout layoutEtScore = new LinearLayout(
						TeacherEvalActivity.this);
				layoutEtScore.setGravity(Gravity.CENTER);
				final EditText etScore = new EditText(TeacherEvalActivity.this);
				etScore.setLayoutParams(editTextParam);
				etScore.setGravity(Gravity.CENTER);
				etScore.setWidth(DensityUtil.dip2px(TeacherEvalActivity.this, 70));
				etScore.setBackgroundResource(R.drawable.score_state);
				// Prefills the field with the full score when the item has no stored score or
				// stateName is "未评价", and with the stored score otherwise; both values go through
				// DotUtil.dotKeep1.
				if ("null".equals(maps.get(i).get(j).getScore())
						|| "未评价".equals(stateName)) {
					etScore.setText(DotUtil.dotKeep1(maps.get(i).get(j)
							.getFullScore())
							+ "");
				} else {
					etScore.setText(DotUtil.dotKeep1(maps.get(i).get(j)
							.getScore())
							+ "");
				}
				etScore.setTextSize(15);
				etScore.setMaxLines(1);
				// Typing is limited to digits and the dot. Entries such as "05" or "1..2" can
				// still be typed, so is0Ahead and is1dot check the format on save.
				etScore.setKeyListener(new NumberKeyListener() {
					@Override
					protected char[] getAcceptedChars() {
						final char[] charList = new char[] { '1', '2', '3',
								'4', '5', '6', '7', '8', '9', '0', '.' };
						return charList;
					}

					@Override
					public int getInputType() {
						return InputType.TYPE_CLASS_TEXT;
					}
				});
				// Highlights the focused field; on leaving, it drops the red text a failed check
				// may have set.
				etScore.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							etScore.setBackgroundResource(R.drawable.score_state1);
						} else {
							etScore.setBackgroundResource(R.drawable.score_state);
							etScore.setTextColor(Color.BLACK);
						}
					}

				});
				// The add order here sets the positions that checkScore and toEval pair with
				// fullScore, lowScore and tes.
				etList.add(etScore);
				layoutEtScore.addView(etScore, editTextParam);
				lines.addView(tv1, txtTitle2Param);
				lines.addView(layoutEtScore, layoutEditTextParam);
				layoutChildContent.addView(lines, titleParam);
			}
			layoutContent.addView(layoutFirst, childLayoutFirstParam);
			layoutContent.addView(layoutChildContent, childLayoutParam1);
			lineContent.addView(layoutContent, param);
		}
		lineContent.addView(listBottom, param);
	}

	/**
	 * Flags any entry of two or more characters that starts with 0 without a dot next: "05" is
	 * flagged, while "0.5" and "0" pass. Every field is checked without stopping early.
	 */
	private boolean is0Ahead() {
		boolean is0 = false;
		if (etList != null && etList.size() > 0) {
			for (EditText et : etList) {
				String str = et.getText().toString();
				if (str.length() >= 2) {
					if ("0".equals(str.substring(0, 1))) {
						if (!".".equals(str.substring(1, 2))) {
							is0 = true;
						}
					}
				}
			}
		}
		return is0;
	}

	/**
	 * Flags an entry that starts with a dot or holds more than one dot. The inner loop cuts past
	 * one dot per pass and counts the cuts, so "1.2.3" counts 2 and is flagged.
	 */
	private boolean is1dot() {
		boolean isdot = false;
		String str = "";
		if (etList != null) {
			if (etList != null && etList.size() > 0) {
				for (EditText et : etList) {
					str = et.getText().toString();
					if (str.startsWith(".")) {
						isdot = true;
						break;
					}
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
					if (flag > 1) {
						isdot = true;
					}
				}
			}
		}
		return isdot;
	}

	@SuppressWarnings("unused")
	private String keep1(String score) {
		String str = score;
		if (score.indexOf(".") != -1) {
			if (!".".equals(score.substring(score.indexOf(".")))) {
				str = score.substring(score.indexOf("."));
				if (str.length() > 1) {
					str = score.substring(0, score.indexOf(".") + 1)
							+ str.substring(1, 2);
				}
			}
		} else {
			str = score;
		}
		return str;
	}

	public class CourseListenerImpl implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View arg1,
				int position, long arg3) {
			// Position 0 is the prompt entry, so it sends no requests.
			if (position != 0) {
				spCourse.setBackgroundResource(R.drawable.spinner_long_press_bg);
				// Zeroed so the next setContent sums only this teacher's stored scores.
				if (totleScore > 0) {
					totleScore = 0;
				}
				// 课程id
				courseId = courseList.get(position - 1).getCourseId();
				// 教师id
				teacherId = courseList.get(position - 1).getTeacherSysId();
				Log.e("teacherID", teacherId + "**************");
				Log.e("courseID", courseId + "************");
				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("userID", AdminID);
				map1.put("teacherID", teacherId);
				map1.put("courseID", courseId);
				Commons.schoolParagraph(getApplicationContext(), map1);
				// Three requests, for the status, the evaluation name and the indicator items;
				// each reply returns through response and is told apart by its type.
				requestWebservice(map1,
						R.string.webservice_method_name_GetStuTeaEvalStatus,
						true);

				Map<String, Object> map2 = new HashMap<String, Object>();
				map2.put("userid", AdminID);
				Commons.schoolParagraph(getApplicationContext(), map2);
				requestWebservice(map2,
                        R.string.webservice_method_name_GetJSPName, true);

				Map<String, Object> map3 = new HashMap<String, Object>();
				map3.put("userID", AdminID);
				map3.put("teacherID", teacherId);
				map3.put("courseID", courseId);
				Commons.schoolParagraph(getApplicationContext(), map3);
				Log.e("userID", AdminID + "***********");
				Log.e("teacherId", teacherId + "***********");
				Log.e("courseId", courseId + "***********");
				requestWebservice(map3,
						R.string.webservice_method_name_GetTeaEvaByStu, true);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	@Override
	public void onShake() {
		// Acts only when judgeSDCard is true and Alert.shakeFlag is -1; setting the flag to 0
		// makes later shakes do nothing until something resets it.
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			// 开始震动
			shake.startVibrato();
			// After 2000 ms it stops the vibration, restarts the listener unless the activity is
			// paused, and then calls getHttp.
			new Handler().postDelayed(new Runnable() {
				public void run()
				// 2秒后执行
				{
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

	@Override
	public void onResume() {
		super.onResume();
		// Restarts shake detection only if onPause stopped it, then clears the pause flag.
		if (flag) {
			mShakeListener.start();
		}
		flag = false;
		StatService.onPageStart(TeacherEvalActivity.this, "评价教师");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sets the pause flag before stopping the listener, so a pending shake task does not
		// restart it in the background.
		flag = true;
		mShakeListener.stop();
		StatService.onPageEnd(TeacherEvalActivity.this, "评价教师");
	}
}
