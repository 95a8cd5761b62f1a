/*
 * Shows a student's self-evaluation sheet, lets the student enter one score per element, and saves
 * the scores through web service calls. showMain loads the layout and sends three requests:
 * status, evaluation name and score list. response handles the replies by the type of the first
 * value: a CheckEval sets the name or status text, a List builds the table through setContent and
 * then getContent, and an Integer reports the save result. getContent keeps one EditText per
 * element in etList, each tagged with its StudentEvalSelf. The save path in onClick runs is0Ahead,
 * is1dot, checkScore and checkLowScore over that list, sharing checkFlag, before toEval sends IDs
 * and scores. A shake listener, stopped in onPause and restarted in onResume, drives the Shake
 * helper.
 */
package cn.net.prividor.android.home2school.home;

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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.StudentEvalSelf;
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
import cn.net.prividor.android.home2school.utils.StrBufferUtil;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

public class StudentEvalSelfActivity extends BaseActivity implements View.OnClickListener, ShakeListener.OnShakeListener {
	/**
	 * Name of the shared preferences file that holds AdminID, which is read both when the sheet
	 * loads and when it is saved.
	 */
	private static final String FILENAME = "loginStatus";
	TextView title = null;
	TextView tvEvalName = null;
	TextView tvEvalState = null;
	TextView btnBack = null;// 上一步
	TextView btnSave = null;//右边按钮

	// 内容
	LinearLayout lineTitle = null;
	LinearLayout lineContent = null;
	View listBottom;

	Shake shake;
	private LinearLayout lyTitle;
	/**
	 * Status text from the CheckEval with check 1; the value 未评价 zeroes the total in setContent
	 * and makes getContent show full scores instead of saved ones.
	 */
	String stateName = "";
	String evalName = "";
	/**
	 * Running total shown in tvEvalState; setContent builds it from saved scores, and a successful
	 * save rebuilds it from the boxes.
	 */
	double totleScore = 0;
	int checkType = 0;
	/**
	 * Stays 0 while the entered scores pass checkScore and checkLowScore and becomes 1 after one
	 * fails; onClick and toEval send only while it is 0.
	 */
	int checkFlag = 0;
	/**
	 * One box per element in display (group) order, which can differ from selfEvals order, so each
	 * box's tag rather than its position identifies its item.
	 */
	List<EditText> etList = new ArrayList<EditText>();
	List<StudentEvalSelf> selfEvals = null;
	/**
	 * Full scores appended by setContent in selfEvals order; checkScore reads the entry at the
	 * tag's index in selfEvals.
	 */
	List<Double> fullScore = new ArrayList<Double>();
	List<Double> lowScore = new ArrayList<Double>();
	int everyFullScore = 0;
	int etFocusState = 0;
	/**
	 * Set to 1 after the first null result so the empty-sheet notice is shown only once; nothing
	 * in this class sets it back.
	 */
	int count = 0;
	/**
	 * AdminID kept so the status can be requested again after a successful save.
	 */
	String userId = "";

	ShakeListener mShakeListener = null;
	final String TAG = "HHTAG";
	/**
	 * True between onPause and onResume; read by onResume and by the delayed task in onShake.
	 */
	Boolean paused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN); // 输入法弹出时平移界面
		MyApplication.getInstance().addActivity(this);
		Alert.floor = "F9-";
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		String message = getIntent().getStringExtra("message");
		// An empty message extra is treated like no extra, so the sheet opens directly without the
		// notice dialog.
		if ("".equals(message)) {
			message = null;
		}
		if (message == null) {
			showMain();
		} else {
			// With a message, the sheet is built only if the student picks 评价; 取消 goes to the main
			// menu and closes this screen without sending any request.
			Dialog dialog = new AlertDialog.Builder(this).setTitle("新的自评消息").setMessage(message).setPositiveButton("评价", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showMain();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(StudentEvalSelfActivity.this, MainMenuActivity.class);
					startActivity(intent);
					finish();
				}
			}).create();
			dialog.show();
		}
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void response(Object... result) {
		// A null result clears both tables and shows the notice; count limits this to the first
		// null result.
		if (result[0] == null) {
			if (count == 0) {
				lineTitle.removeAllViews();
				lineContent.removeAllViews();
				Toast.makeText(getApplicationContext(), "当前时间段没有评价！", Toast.LENGTH_SHORT).show();
				count = 1;
			}
		} else {
			Object obj = result[0];

			if (obj instanceof Integer) {
				int state = (Integer) obj;
				// 1 means the save succeeded: the boxes lose any red error styling, the total is
				// recomputed from the saved text, and the status is requested again so the status
				// label can change.
				if (state == 1) {
					for (EditText et : etList) {
						et.setBackgroundResource(R.drawable.score_state);
						et.setTextColor(Color.BLACK);
					}
					Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
					if (totleScore > 0) {
						totleScore = 0.0;
					}
					for (EditText et : etList) {
						// Each box's text is added to the total, e.g. boxes 3 and 4.5 give 7.5;
						// the label is rewritten for each box and ends showing the full sum.
						totleScore = StrBufferUtil.dot1Remain(totleScore) + StrBufferUtil.dot1Remain(Double.parseDouble(et.getText().toString()));
						Log.w("TotleScore:",totleScore+"**********");
						tvEvalState.setText("（" + stateName + "  总分：" + StrBufferUtil.dot1Remain(totleScore) + "分）");
					}
					Map<String, Object> map = new HashMap<>();///评价完成重新请求 评价状态
					Commons.schoolParagraph(getApplicationContext(), map);
					map.put("userID", userId);
					// The reply is a CheckEval that updates stateName, and the label refresh at
					// the end of response then shows it.
					requestWebservice(map, R.string.webservice_method_name_GetSelfStatus, true);
					Log.w("重新请求评价状态:","****************");
				}
				// -1 means the save failed, and the save button is enabled again.
				if (state == -1) {
					Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
					btnSave.setEnabled(true);
				}
			}

			if (obj instanceof CheckEval) {
				CheckEval c = (CheckEval) result[0];
				// Check 0 carries the evaluation name and check 1 the status text; both arrive
				// through this same type.
				checkType = c.getCheck();
				if (c != null && !"".equals(c.getData())) {
					lyTitle.setVisibility(View.VISIBLE);
				}
				if (checkType == 0) {
					evalName = c.getData();
					Log.e("evalName值", evalName + "&&&&&&&&&&&&&");
				}
				if (checkType == 1) {
					stateName = c.getData();
					Log.e("stateName值", stateName + "&&&&&&&&&&&&&");
				}

			}

			// A List is the score list: setContent groups it by dimension and fills firstList and
			// the map, then getContent draws one row per group.
			if (obj instanceof List) {
				System.out.println("这是个人评价++++++++++++++++++++++++++++++++++");
				selfEvals = (List<StudentEvalSelf>) obj;
				Log.e("获取的集合长度", selfEvals.size() + "*************");
				Map<Integer, List<StudentEvalSelf>> maps = new HashMap<>();
				List<String> firsts = new ArrayList<>();
				List<String> firstList = new ArrayList<>();

				maps = setContent(firsts, firstList);
				getContent(firstList, maps);
			}
			// 界面显示评价名称及时间如： 学期 日常成长评定（本学期进行中）
			tvEvalName.setText(evalName + "");
			tvEvalState.setText("（" + stateName + "  总分：" + StrBufferUtil.dot1Remain(totleScore) + "分）");
		}
	}

	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View v) {
		if (v != null && v == btnBack) {// 上一步
			// Disabled first so a second tap cannot start the menu again while this screen
			// finishes.
			btnBack.setEnabled(false);
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}

		if (v != null && v == btnSave) {// 保存
			String AdminID = super.getSharedPreferences(FILENAME, 0).getString("AdminID", "");
			// The order of checks matters: leading zeros, then dot placement, then each score
			// against its full score, then zero scores; the first failure stops the save.
			boolean isAhead = is0Ahead();
			if (isAhead == true) {
				Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
			} else {
				boolean is1dot = is1dot();
				if (is1dot == true) {
					Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
				} else {
					String scores = checkScore();
					// checkLowScore runs only when no score exceeded its cap, and its
					// comma-terminated string replaces the one from checkScore. An empty box is
					// written as 0 by checkScore, so checkLowScore then reports it as a zero
					// score.
					if(checkFlag == 0){
						scores = checkLowScore();
					}
					// toEval is reached only with a non-empty score string and no failed check.
					if (!"".equals(scores) && checkFlag == 0) {
						toEval(AdminID, scores);
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the main menu and closes this screen; every key, Back included, returns
		// false, and the superclass handler is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void back() {

	}

	public void toEval(String AdminID, String scores) {
		// Builds the request from etList. IDs and scores are both comma-terminated, and the
		// trailing comma is cut before sending, e.g. IDs 7 and 9 become "7,9" with scores "3,4.5".
		// The scores come from the same etList walk, so positions line up. response treats an
		// Integer reply of 1 as success and -1 as failure.
		String inIds = "";
		// Each box carries its own item as its tag, so the IDs follow the order of etList.
		for (int i = 0; i < etList.size(); i++) {
			inIds += ((StudentEvalSelf) etList.get(i).getTag()).getElementId() + ",";
		}
		Log.e("文本框值", inIds.substring(0, inIds.length() - 1));

		Log.e("文本框值", scores.substring(0, scores.length() - 1));

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("studentId", AdminID);
		map.put("ElementIDs", inIds.substring(0, inIds.length() - 1));
		map.put("ScoreLists", scores.substring(0, scores.length() - 1));
		Commons.schoolParagraph(getApplicationContext(), map);
		map.put("h_seval_self", ChengYuCheckUpgrade.productID("h_seval_self"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		if (checkFlag == 0){
			requestWebservice(map, R.string.webservice_method_name_SaveSelfEvalScore, true);
		}
	}

	/** 检查评价分数是否大于每项满分 */
	public String checkScore() {
		// 每项的分数
		String scores = "";
		// k counts the boxes already passed, so the message names the failing box as k+1, counting
		// from 1 in display order.
		int k = 0;
		// Reset first so that a failure from an earlier tap does not block this one.
		checkFlag = 0;
		for (EditText et : etList) {
			try {
				// An empty or "null" box is set to 0 and counted as 0 without checking its cap.
				if ("".equals(et.getText().toString()) || "null".equals(et.getText().toString())) {
					et.setText("0");
					scores += et.getText() + ",";
					k++;
					continue;
				}
				// The tag's index in selfEvals picks the matching full score. For example, a box
				// reading 12 whose element has a full score of 10 is focused, marked red and
				// reported, and the partial string is returned with checkFlag 1.
				if (fullScore.get(selfEvals.indexOf(et.getTag())) < Double.parseDouble(et.getText().toString())) {
					et.requestFocus();
					et.setBackgroundResource(R.drawable.score_state1);
					et.setTextColor(Color.RED);
					String msg = "您第" + (k + 1) + "项分数大于默认总分，请重新输入！总分是" + String.valueOf(fullScore.get(selfEvals.indexOf(et.getTag())));
					Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
					dialog.show();
					// checkFlag = 1 blocks toEval. It is set back to 0 at the start of the next
					// check.
					checkFlag = 1;
					return scores;
				}else{
					checkFlag = 0;
				}
				scores += et.getText() + ",";
				k++;
			} catch (NumberFormatException e) {
				Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
				checkFlag = 1;
				break;
			}
		}
		return scores;
	}
	
	/** 检查评价分数是否为0 */
	public String checkLowScore() {
		// 每项的分数
		String scores = "";
		// Same walk as checkScore, but a score equal to 0 fails, e.g. "0", "0.0", or a box emptied
		// and then filled with 0 by checkScore.
		int k = 0;
		for (EditText et : etList) {
			try {
				if ("".equals(et.getText().toString()) || "null".equals(et.getText().toString())) {
					et.setText("0");
					scores += et.getText() + ",";
					k++;
					continue;
				}
				if (Double.parseDouble(et.getText().toString()) == 0.0) {
					et.requestFocus();
					et.setBackgroundResource(R.drawable.score_state1);
					et.setTextColor(Color.RED);
					String msg = "您第" + (k + 1) + "项分数为0，请重新输入！";
					Dialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create();
					dialog.show();
					checkFlag = 1;
					return scores;
				}else{
					checkFlag = 0;
				}
				scores += et.getText() + ",";
				k++;
			} catch (NumberFormatException e) {
				Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
				break;
			}
		}
		return scores;
	}
	
	@SuppressLint("UseSparseArrays")
	public Map<Integer, List<StudentEvalSelf>> setContent(List<String> firsts, List<String> firstList) {
		// Scans selfEvals once to fill firsts with each item's dimension name, append full and low
		// scores, and sum saved scores, skipping items whose score is null or "null".
		Map<Integer, List<StudentEvalSelf>> maps = new HashMap<>();
		int key = 0;
		String first = "";
		for (StudentEvalSelf te : selfEvals) {
			first = te.getDimensionName();
			firsts.add(first);
			fullScore.add(Double.parseDouble(te.getFullScore()));
			lowScore.add(Double.parseDouble(te.getLowScore()));
			if(!"null".equals(te.getScore()) && te.getScore() != null){
				totleScore = StrBufferUtil.dot1Remain(totleScore) + StrBufferUtil.dot1Remain(Double.parseDouble(te.getScore()));
				Log.w("TotleScore1:",totleScore+"**********");
			}
		}
		// The sum is passed through DotUtil.dotkeep1 and parsed back; if that string does not
		// parse, the total becomes 0.
		try {
			totleScore = Double.parseDouble(DotUtil.dotkeep1(totleScore+""));
		} catch (NumberFormatException e) {
			totleScore = 0.0;
		}
		// stateName is read as it stands when the list arrives, so this reset happens only if the
		// status reply came first.
		boolean isEval = "未评价".equals(stateName);
		if (isEval) {//如果为 未评价 状态，则初始化 总分 为 0.0 （隐藏掉每项的分数）
			totleScore = 0.0;
		}
		// A group starts only where a name differs from the one before it, and first starts as the
		// last item's name, so item 0 is compared with the last item. Each group takes every item
		// with exactly that name. E.g. [A,A,B,B] gives A (items 0,1) and B (items 2,3); [A,B,A]
		// gives B (1), then A (0,2).
		boolean isFind = true;
		for (int i = 0; i < firsts.size(); i++) {
			if (firsts.get(i).equals(first)) {
				isFind = false;
			} else {
				Log.e("找到了", firsts.get(i) + "===========");
				firstList.add(firsts.get(i));
				List<StudentEvalSelf> ts = new ArrayList<>();
				for (int j = 0; j < firsts.size(); j++) {
					// Matching is by the exact dimension name.
					if (firsts.get(j).equals(firsts.get(i))) {
						Log.e("值", selfEvals.get(j).getDimensionName() + "===========");
						ts.add(selfEvals.get(j));
					}
				}
				if (ts != null) {
					// firstList entries and map keys are added together, so key i matches
					// firstList index i, which getContent relies on.
					maps.put(key, ts);
					key++;
				}
			}
			first = firsts.get(i);
		}
		// When every name equals the one before it, e.g. all items share one dimension, no group
		// was made. This fallback builds one group from the first name, matched by containment
		// rather than equality. An empty selfEvals never clears isFind, so it returns an empty
		// map.
		if (!isFind) {
			if (maps.size() == 0) {
				firstList.add(firsts.get(0));
				List<StudentEvalSelf> ts = new ArrayList<>();
				for (int j = 0; j < firsts.size(); j++) {
					if (firsts.get(j).indexOf(firsts.get(0)) != -1) {
						Log.e("值", selfEvals.get(j).getDimensionName() + "===========");
						ts.add(selfEvals.get(j));
					}
				}
				if (ts != null) {
					maps.put(key, ts);
					key++;
				}
			}
		}
		return maps;
	}
	/** 获取内容 */
	public void getContent(List<String> firstList, Map<Integer, List<StudentEvalSelf>> maps) {
		// Builds the header row in lineTitle and then, for each group, a left cell with the
		// dimension name and a right column with one line per element, holding its name, its full
		// score and a score box. Sizes come from screen percentages and dp values.
		LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams titleParam0 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 44));
		LinearLayout.LayoutParams titleParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtil.heightPercent(this, 0.1));
		LinearLayout.LayoutParams childLayoutFirstParam = new LayoutParams(LayoutUtil.widthPercent(this, 0.25), LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams childLayoutFirstParam2 = new LayoutParams(LayoutUtil.widthPercent(this, 0.25), LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams childFirstParam = new LayoutParams(LayoutUtil.widthPercent(this, 0.25), LayoutUtil.heightPercent(this, 0.1));
		childFirstParam.setMargins(LayoutUtil.widthPercent(this, 0.01), 0, 0, 0);

		LinearLayout.LayoutParams childLayoutParam1 = new LayoutParams(LayoutUtil.widthPercent(this, 0.75), -2);
		childLayoutParam1.setMargins(0, 0, 0, 0);
		LinearLayout.LayoutParams txtTitleParam21 = new LayoutParams(LayoutUtil.widthPercent(this, 0.22), DensityUtil.dip2px(this, 44));
		txtTitleParam21.setMargins(LayoutUtil.widthPercent(this, 0.035), 0, 0, 0);
		LinearLayout.LayoutParams txtTitleParam22 = new LayoutParams(LayoutUtil.widthPercent(this, 0.24), DensityUtil.dip2px(this, 44));
		txtTitleParam22.setMargins(LayoutUtil.widthPercent(this, 0.15), 0, LayoutUtil.widthPercent(this, 0.05), 0);
		LinearLayout.LayoutParams txtTitleParam = new LayoutParams(LayoutUtil.widthPercent(this, 0.2), DensityUtil.dip2px(this, 44));
		txtTitleParam.setMargins(LayoutUtil.widthPercent(this, 0.1), 0, 0, 0);
		LinearLayout.LayoutParams txtTitle2Param = new LayoutParams(LayoutUtil.widthPercent(this, 0.45), LayoutParams.MATCH_PARENT);
		txtTitle2Param.setMargins(LayoutUtil.widthPercent(this, 0.01), 0, 0, 0);

		LinearLayout.LayoutParams editTextParam = new LayoutParams(DensityUtil.dip2px(this, 69), DensityUtil.dip2px(this, 34));
		LinearLayout.LayoutParams layoutEditTextParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		LinearLayout line1 = new LinearLayout(this);// 第一行
		line1.setOrientation(LinearLayout.HORIZONTAL);// 水平方向
		line1.setBackgroundColor(Color.parseColor("#e6e9ed"));
		TextView txt1 = new TextView(this);
		txt1.setLayoutParams(txtTitleParam21);
		txt1.setGravity(Gravity.CENTER_VERTICAL);
		txt1.getPaint().setFakeBoldText(true);
		txt1.setText("维度");
		txt1.setWidth(LayoutUtil.widthPercent(this, .20));
		txt1.setPadding(0, 6, 0, 0);
		txt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		TextView txt2 = new TextView(this);
		txt2.setLayoutParams(txtTitleParam22);
		txt2.setGravity(Gravity.CENTER_VERTICAL);
		txt2.getPaint().setFakeBoldText(true);
		txt2.setWidth(LayoutUtil.widthPercent(this, .20));
		txt2.setPadding(0, 6, 0, 0);
		txt2.setText("要素");
		txt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		TextView txtScore = new TextView(this);
		txtScore.setLayoutParams(txtTitleParam);
		txtScore.setGravity(Gravity.CENTER_VERTICAL);
		txtScore.getPaint().setFakeBoldText(true);
		txtScore.setWidth(LayoutUtil.widthPercent(this, .20));
		txtScore.setPadding(0, 6, 0, 0);
		txtScore.setText("分数");
		txtScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		line1.addView(txt1, txtTitleParam21);
		line1.addView(txt2, txtTitleParam22);
		line1.addView(txtScore, txtTitleParam);

		lineTitle.addView(line1, titleParam0);

		for (int i = 0; i < firstList.size(); i++) {
			final int groupIndex = i;
			LinearLayout layoutContent = new LinearLayout(this);
			layoutContent.setGravity(Gravity.CENTER);
			layoutContent.setOrientation(LinearLayout.HORIZONTAL);// 水平方向

			LinearLayout layoutFirst = new LinearLayout(this);
			layoutFirst.setGravity(Gravity.CENTER);
			layoutFirst.setOrientation(LinearLayout.HORIZONTAL);// 水平方向
			layoutFirst.setBackgroundColor(Color.WHITE);
			final TextView txtFirst = new TextView(this);
			txtFirst.setLayoutParams(childLayoutFirstParam);
			txtFirst.setGravity(Gravity.CENTER);
			txtFirst.setPadding(15, 0, 5, 0);
			txtFirst.setWidth(LayoutUtil.widthPercent(this, 0.20));
			txtFirst.setText(firstList.get(i));
			txtFirst.setTextSize(15);
			txtFirst.setSingleLine(true);
			txtFirst.setBackgroundResource(R.drawable.border_style_2);
			layoutFirst.addView(txtFirst, childLayoutFirstParam);

			// The name is drawn on one line, so a tap shows it in full in a dialog.
			txtFirst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.showNoticeDialog(StudentEvalSelfActivity.this, "维度名称", firstList.get(groupIndex));
				}
			});

			LinearLayout layoutChildContent = new LinearLayout(this);
			layoutChildContent.setGravity(Gravity.CENTER);
			layoutChildContent.setOrientation(LinearLayout.VERTICAL);// 竖直方向

			// maps.get(i) relies on setContent keying groups from 0 in firstList order.
			for (int j = 0; j < maps.get(i).size(); j++) {
				final int itemIndex = j;
				LinearLayout lines = new LinearLayout(this);// 第一行
				lines.setOrientation(LinearLayout.HORIZONTAL);// 水平方向
				lines.setBackgroundResource(R.drawable.border_style_2);
				lines.setGravity(Gravity.CENTER_VERTICAL);

				TextView tv1 = new TextView(this);
				tv1.setLayoutParams(txtTitle2Param);
				tv1.setGravity(Gravity.CENTER_VERTICAL);
				tv1.setPadding(5, 0, 5, 0);
				tv1.setWidth(LayoutUtil.widthPercent(this, 0.45));
				tv1.setSingleLine(false);
				tv1.setText(maps.get(i).get(j).getElementName() + "(满" + maps.get(i).get(j).getFullScore() +"分)");
				tv1.setTextSize(15);

				tv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.showNoticeDialog(StudentEvalSelfActivity.this, "要素名称", maps.get(groupIndex).get(itemIndex).getElementName() + "(满" + maps.get(groupIndex).get(itemIndex).getFullScore() +"分)");
					}
				});
				LinearLayout layoutEtScore = new LinearLayout(this);
				layoutEtScore.setGravity(Gravity.CENTER);
				// 输入分数的文本框
				final EditText etScore = new EditText(this);
				etScore.setLayoutParams(editTextParam);
				etScore.setGravity(Gravity.CENTER);
				etScore.setWidth(DensityUtil.dip2px(this,70));
				etScore.setBackgroundResource(R.drawable.score_state);
				// A saved score is shown unless it is "null" or the status is 未评价; otherwise the
				// box starts at the element's full score.
				if (!"null".equals(maps.get(i).get(j).getScore()) && !"未评价".equals(stateName)) {
					etScore.setText(DotUtil.dotKeep1(maps.get(i).get(j).getScore()) + "");
				} else {
					etScore.setText(DotUtil.dotKeep1(maps.get(i).get(j).getFullScore()) + "");
				}
				etScore.setTextSize(15);
				etScore.setMaxLines(1);
				// Only digits and dots can be typed, but any number of dots is allowed, which is
				// why is1dot checks the dot count before saving.
				etScore.setKeyListener(new NumberKeyListener() {
					@Override
					public int getInputType() {
						return InputType.TYPE_CLASS_TEXT;
					}

					@Override
					protected char[] getAcceptedChars() {
						return new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0','.' };
					}
				});
				// Gaining focus shows the active background. Leaving the box restores the normal
				// background and black text, clearing any red set by checkScore or checkLowScore.
				etScore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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
				// toEval takes the element ID from this tag, and checkScore finds the cap through
				// it.
				etList.add(etScore);
				etScore.setTag(maps.get(i).get(j));
				layoutEtScore.addView(etScore, editTextParam);

				lines.addView(tv1, txtTitle2Param);
				lines.addView(layoutEtScore, layoutEditTextParam);
				layoutChildContent.addView(lines, titleParam);// 添加到布局
			}
			layoutContent.addView(layoutFirst, childLayoutFirstParam);
			layoutContent.addView(layoutChildContent, childLayoutParam1);
			lineContent.addView(layoutContent, param);// 添加到布局
		}
		// The footer view inflated in showMain goes after the last group.
		lineContent.addView(listBottom, param);
	}

	/** 判断输入的分数是否 0 开头 */
	private boolean is0Ahead() {
		// Flags any box of two or more characters that starts with 0 not followed by a dot: "07"
		// fails, while "0", "0.5" and "10" pass. All boxes are scanned.
		boolean is0 = false;
		if (etList != null && etList.size() > 0) {
			for (EditText et : etList) {
				String str = et.getText().toString();
				if (str.length() >= 2) {
					if ("0".equals(str.substring(0, 1)) && !".".equals(str.substring(1,2))) {
						is0 = true;
					}
				}
			}
		}
		return is0;
	}

	/** 判断输入的分数是否以 小数点 开头,以及小数 只能有 1 个小数点 */
	private boolean is1dot() {
		// A box starting with a dot returns at once; otherwise its dots are counted, and more than
		// one fails.
		boolean isdot = false;
		String str = "";
		if (etList != null && etList.size() > 0) {
			for (EditText et : etList) {
				str = et.getText().toString();
				if (str.length() > 0 && ".".equals(str.substring(0, 1))) {
					isdot = true;
					return isdot;
				}
				int flag = 0;
        		// Each pass cuts the text after its first dot and counts that dot; the number of
        		// passes is the original length, enough for every dot. E.g. "1.2.3" becomes "2.3",
        		// then "3", so flag is 2 and it fails; "5." gives flag 1 and passes.
        		for(int i=0, n=str.length(); i<n; i++){
        			Log.w("str0:", str);
        			if(str.indexOf(".") != -1){
        				str = str.substring(str.indexOf(".") + 1);
        				Log.w("str:", str);
        				flag++;
        			}
        		}
        		Log.w("flag:", flag + "");
        		if(flag > 1){
        			isdot = true;
        		}
			}
		}
		return isdot;
	}

	@Override
	public void refresh() {

	}

	public void showMain() {
		// Sets the layout and views, then sends three requests filled with school data by
		// Commons.schoolParagraph: status and score list with the user ID, and the evaluation name
		// without it. response handles each reply by its type.
		setContentView(R.layout.black_activity_teacher_eval_self2);// 加载布局

		lyTitle = (LinearLayout) findViewById(R.id.ly1);
		title = (TextView) findViewById(R.id.tv_title);
		tvEvalName = (TextView) findViewById(R.id.tv_evalname);
		tvEvalState = (TextView) findViewById(R.id.tv_evalstate);
		btnBack = (TextView) findViewById(R.id.tv_left);
		btnSave = (TextView) findViewById(R.id.tv_right);
		lineTitle = (LinearLayout) findViewById(R.id.lineTitle);
		lineContent = (LinearLayout) findViewById(R.id.lineContent);
		// Inflated without a parent; getContent adds it below the rows.
		listBottom = getLayoutInflater().inflate(R.layout.black_list_bottom, null);

		btnBack.setText("掌上校园");
		title.setText("学生自评");
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		String AdminID = super.getSharedPreferences(FILENAME, 0).getString("AdminID", "");
		userId = AdminID;
		Map<String, Object> map = new HashMap<>();///请求评价状态
		Commons.schoolParagraph(getApplicationContext(), map);
		map.put("userID", AdminID);
		requestWebservice(map, R.string.webservice_method_name_GetSelfStatus, true);

		Map<String, Object> map2 = new HashMap<>();///请求评价名称
		Commons.schoolParagraph(getApplicationContext(), map2);
		requestWebservice(map2, R.string.webservice_method_name_GetSelfAssessmentName, true);

		Map<String, Object> map1 = new HashMap<>();// 请求评分列表
		map1.put("userID", AdminID);
		Commons.schoolParagraph(getApplicationContext(), map1);
		Log.e("userID", AdminID);
		requestWebservice(map1, R.string.webservice_method_name_GetSelfEvalScoreList, true);
	}

	/** 保留小数点后 1 位数字显示 */
	private String keep1(String score) {
		// Cuts the text to one decimal digit without rounding: "3.456" gives "3.4", while "3.",
		// "5" and "3.4" come back unchanged.
		String str = score;
		if (score.indexOf(".") != -1) {
			if (!".".equals(score.substring(score.indexOf(".")))) {
				str = score.substring(score.indexOf("."));
				if (str.length() > 1) {
					str = score.substring(0, score.indexOf(".") + 1) + str.substring(1, 2);
				}
			}
		}
		return str;
	}
	
	@Override  
	public void onShake() {
		// Setting Alert.shakeFlag to 0 keeps further shakes from starting this again. The listener
		// is stopped while the phone vibrates and restarted 2000 ms later unless the screen is
		// paused, when the request is made.
		if(shake.judgeSDCard() ==true && Alert.shakeFlag == -1){
			Alert.shakeFlag = 0;
		       mShakeListener.stop();
	        shake.startVibrato();//开始 震动 
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
			      shake.mVibrator.cancel();
			      if (!paused) mShakeListener.start();
					// Both branches call shake.getHttp(), so the version checks do not change the
					// request.
					if(shake.versionNames() == true && shake.versionName() == true){
						shake.getHttp();
					}else{
						shake.getHttp();
					}
				}
			}, 2000);
			//震动2秒后， 取消振动
		}
    }
	
	/** 百度统计 */
	@Override
	public void onResume() {
	    super.onResume();
	    // paused is still false on the first resume after onCreate, so start is called here only
	    // after onPause has stopped the listener.
	    if (this.paused) {
	    	mShakeListener.start();
	    }
	    this.paused = false;
	    StatService.onPageStart(this, "学生自评");
	}

	@Override
	public void onPause() {
	    super.onPause();
	    // The shake listener is stopped here. onResume restarts it.
	    this.paused = true;
	    mShakeListener.stop();
	    // Page start and end calls use the same page name so the statistics service can pair them.
	    StatService.onPageEnd(this, "学生自评");
	}
}
