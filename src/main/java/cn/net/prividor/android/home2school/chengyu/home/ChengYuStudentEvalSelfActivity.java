/*
 * Shows a student self-evaluation form that asks the server for the evaluation state, the
 * evaluation name and the list of scored items; every reply comes back through response(). That
 * method stores the name and the state text and, for the item list, groups the items by dimension
 * and builds one score field per item. The form is built only if the name reply has already
 * arrived when the list reply comes. On save, the fields are checked in turn for leading zeros,
 * stray points, scores above the item's full score and zero scores, then item IDs and scores are
 * sent as comma-joined lists. A success reply rebuilds the total from the fields and requests the
 * status again, while a shake vibrates the phone and triggers a request through the shake helper.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.NumberKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.StudentEvalSelf;
import cn.net.prividor.android.home2school.home.R;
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

/**
 * 学生自评
 */
@SuppressLint("UseSparseArrays")
public class ChengYuStudentEvalSelfActivity extends BaseActivity implements
		OnClickListener, OnShakeListener {
	/**
	 * SharedPreferences file that showMain and the save button read AdminID from.
	 */
	private static final String FILENAME = "loginStatus";//登录配置文件的名称

	View listBottom;
	private LinearLayout lyTitle;
	Shake shake;
	TextView title = null;//标题栏
	TextView tvEvalName = null;//评价名称
	TextView tvEvalState = null;//评价状态
	TextView btnBack = null;//返回
	TextView btnSave = null;//保存

	LinearLayout lineTitle = null;//标题
	LinearLayout lineContent = null;//内容
	String stateName = "";//评价状态
	String evalName = "";//评价名称

	/**
	 * Running total shown in tvEvalState; setContent sets it from the stored scores, and a
	 * successful save rebuilds it from the fields.
	 */
	double totleScore = 0.0;
	/**
	 * Kind of the latest CheckEval reply: 0 fills evalName, 1 fills stateName.
	 */
	int check = 0;
	/**
	 * Result of the last score check: 0 means every field passed, 1 means one failed; onClick and
	 * toEval read it.
	 */
	int check1 = 0;

	List<EditText> etList = new ArrayList<EditText>();//评分
	/**
	 * Items from the latest list reply; fullScore and lowScore hold one entry per item at the same
	 * index.
	 */
	List<StudentEvalSelf> tes = null;
	List<Double> fullScore = new ArrayList<Double>();//各维度满分集合
	List<Double> lowScore = new ArrayList<Double>();//各维度最低分集合
	int everyFullScore = 0; //每一个满分；
	int etFocusState = 0;
	/**
	 * Set to 1 after the first null reply, so its toast and clearing happen only once.
	 */
	int count = 0;

	String userId = ""; // 用户id
	ShakeListener mShakeListener = null;
	final String TAG = "HHTAG";
	/**
	 * True between onPause and the next onResume.
	 */
	Boolean flag = false;
	/**
	 * True while a shake's 2000 ms delay is pending, so onResume leaves restarting the listener to
	 * that delayed task.
	 */
	boolean shakeWaiting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 输入框不被遮盖
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		MyApplication.getInstance().addActivity(this);//添加activity到activity队列
		Alert.floor = "F9-";
		
		// Both are created before any branch below, because onPause and onResume call
		// mShakeListener on every path, including when the form is never built.
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		String message = getIntent().getStringExtra("message");
		// An empty extra counts as missing, so the form opens at once; any other text is shown
		// first, and the form is built only if the user picks 评价.
		if ("".equals(message)) {
			message = null;
		}
		if (message == null) {
			showMain();
		} else {
			Dialog dialog = new AlertDialog.Builder(this).setTitle("新的自评消息")
					.setMessage(message)
					.setPositiveButton("评价", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							showMain();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// On this path showMain never runs, so no requests are sent and the
							// view fields stay unset.
							Intent intent = new Intent(ChengYuStudentEvalSelfActivity.this, MainMenuActivity.class);
							startActivity(intent);
							finish();
							/* User clicked Cancel */
						}
					}).create();
			dialog.show();
		}
	}

	@Override
	public void response(Object... result) {
		// A null reply clears both containers and shows the toast; count then becomes 1, so a
		// second null reply does nothing.
		if (result[0] == null) {
			if (count == 0) {
				lineTitle.removeAllViews(); // 删除所有子view
				lineContent.removeAllViews(); // 删除所有子view
				Toast.makeText(getApplicationContext(), "当前时间段没有评价！",
					Toast.LENGTH_SHORT).show();
				count = 1;
			}
		}
		else {
			Object obj = result[0];
			//保存评价时的返回值
			if (obj instanceof Integer) {
				int state = (Integer) obj;
				if (state == 1) {
					// Returns every field to the normal look, undoing the red marking left by a
					// failed check.
					for (EditText et : etList) {
						//重新获取评分状态
						et.setBackgroundResource(R.drawable.score_state);
						et.setTextColor(Color.BLACK);
					}
					Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
					if (totleScore > 0) {
						totleScore = 0; // 注意清零（不然会重复加）
					}
					// The total is rebuilt from the field texts just sent, each passed through
					// dot1Remain before it is added; the label is rewritten on each pass, so after
					// the last pass it shows the full sum.
					for (EditText et : etList) {
						totleScore = StrBufferUtil.dot1Remain(totleScore)
								+ StrBufferUtil.dot1Remain(Double.parseDouble(et.getText().toString()));
						Log.w("TotleScore:", totleScore + "**********");
						// 修改总分
						tvEvalState.setText("（" + stateName + "  总分："
								+ StrBufferUtil.dot1Remain(totleScore) + "分）");
					}
					// userId was stored by showMain, so the status is requested again for the same
					// user as at startup.
					Map<String, Object> map = new HashMap<String, Object>();
					Commons.schoolParagraph(getApplicationContext(), map);
					map.put("userID", userId); 
					this.requestWebservice(map, R.string.webservice_method_name_GetSelfStatus, true);
					// 重新请求评价状态
					Log.w("重新请求评价状态:", "****************");
				}
				if (state == -1) {
					Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
					// Save is enabled again so the user can retry.
					btnSave.setEnabled(true);
				}
			}
			// A CheckEval reply holds either the name or the state text, chosen by its check
			// value. The header row becomes visible once any such reply has non-empty data.
			if (obj instanceof CheckEval) {
				CheckEval c = (CheckEval) result[0];
				check = c.getCheck();
				if (c != null && !"".equals(c.getData())) {
					lyTitle.setVisibility(LinearLayout.VISIBLE);
				}
				
				if(check==0)
				{
					evalName = c.getData();
					Log.e("evalName值", evalName + "&&&&&&&&&&&&&");
				}
				
				if(check==1)
				{
					stateName = c.getData();
					Log.e("stateName值", stateName + "&&&&&&&&&&&&&");
				}
			}
			// 指标集合
			if (obj instanceof List) {
				System.out.println("这是个人评价++++++++++++++++++++++++++++++++++");
				// tes is kept for the save checks, which look up each field's item in it to find
				// its full score.
				tes = (List<StudentEvalSelf>) obj;
				
				Log.e("获取的集合长度", tes.size() + "*************");
				Map<Integer, List<StudentEvalSelf>> maps = new HashMap<Integer, List<StudentEvalSelf>>();
				List<String> firsts = new ArrayList<String>();// 维度集合
				List<String> firstList = new ArrayList<String>();// 重复过滤维度集合
				// setContent fills firsts with every item's dimension name and firstList with one
				// name per group. It returns the groups keyed 0, 1, 2… in firstList order, and
				// getContent depends on that matching order.
				maps = setContent(firsts, firstList); // maps:对象集合
				getContent(firstList, maps); // 添加评价内容
			}
			// This runs for every non-null reply, so the name and state label always show whatever
			// replies have arrived so far.
			tvEvalName.setText(evalName + "");
			tvEvalState.setText("（" + stateName + "  总分："
					+ StrBufferUtil.dot1Remain(totleScore) + "分）");
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null && v == btnBack) {
			// Disabled first so a second tap cannot open the menu again before finish takes
			// effect.
			btnBack.setEnabled(false);
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		if (v != null && v == btnSave) {
			SharedPreferences sharedPreferences = super
					.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
			// The student ID comes from the login preferences and is an empty string when no ID
			// was saved.
			String AdminID = sharedPreferences.getString("AdminID", "");
			// The checks run in a fixed order and any failure stops the save: leading zero, then
			// points, then full score, then zero.
			boolean isAhead = is0Ahead();
			if (isAhead) {
				Commons.showToastLong(getApplicationContext(), "填写信息格式有误，"
						+ " 请输入正确的数字！");
			}
			else {
				boolean is1dot = is1dot();
				if (is1dot) {
					Commons.showToastLong(getApplicationContext(), "填写信息格式有误，"
							+ " 请输入正确的数字！");
				} 
				else {
					// checkScore writes 0 into empty fields and sets check1 to 1 on a failure.
					// checkLowScore then refuses any zero, so a field left empty ends up refused
					// as a zero score.
					String scores = checkScore();
					if (check1 == 0) {
						scores = checkLowScore();
					}
					// scores is non-empty only when at least one field passed, so toEval always
					// has a trailing comma to cut.
					if (!"".equals(scores) && check1 == 0) {
						toEval(AdminID, scores);					
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key leaves for the main menu the same way btnBack does.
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
	 * Builds the save request from etList in screen order, so the n-th ID in ElementIDs matches
	 * the n-th value in ScoreLists. Example: two fields tagged with IDs 7 and 9 and holding 8.5
	 * and 10 give "7,9" and "8.5,10" once the trailing commas are cut.
	 */
	public void toEval(String AdminID, String scores) {
		String inIds = "";
		// 拼接指标ID
		for (int i = 0; i < etList.size(); i++) {
			// The tag is the StudentEvalSelf that getContent attached to this field.
			inIds = inIds + ((StudentEvalSelf) etList.get(i).getTag()).getElementId() + ",";
		}
		Log.e("文本框值", inIds.substring(0, inIds.length() - 1));
		Log.e("文本框值", scores.substring(0, scores.length() - 1));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("studentId", AdminID);// 学生ID
		map.put("ElementIDs", inIds.substring(0, inIds.length() - 1));// 指标ID
		map.put("ScoreLists", scores.substring(0, scores.length() - 1));// 当前分数
		Commons.schoolParagraph(getApplicationContext(), map);
		map.put("h_seval_self",
				ChengYuCheckUpgrade.productID("h_seval_self"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this)); // 保存验证用户
		// check1 is always 0 when onClick calls this method, because onClick tests the same flag
		// first.
		if (check1 == 0) {
			this.requestWebservice(map, R.string.webservice_method_name_SaveSelfEvalScore, true);
		}
	}

	/**
	 * Checks each field against its item's full score and returns the values read so far as
	 * "a,b,c," with a trailing comma. check1 ends as 0 if every field passes and 1 if one fails;
	 * on failure the string is partial and the caller does not send it.
	 */
	public String checkScore() {
		String scores = "";
		int k = 0;
		check1 = 0;
		for (EditText et : etList) {
			try {
				if ("".equals(et.getText().toString())
						|| "null".equals(et.getText().toString())) {
					// An empty or "null" field is written back as 0, so the field and the sent
					// value agree.
					et.setText("0");
					scores = scores + et.getText() + ","; // 拼接分数
				} else {
					// 本次评分大于满分时的验证
					if (fullScore.get(tes.indexOf(et.getTag())) < Double.parseDouble(et.getText()
							.toString())) {
						et.requestFocus();
						et.setBackgroundResource(R.drawable.score_state1);
						et.setTextColor(Color.RED);
						Dialog dialog = new AlertDialog.Builder(
								this)
								.setTitle("提示")
								.setMessage(
										"您第"
												+ (k + 1)
												+ "项分数大于默认总分，请重新输入！"
												+ "总分是"
												+ fullScore.get(tes.indexOf(et.getTag())))
								.setNegativeButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).create();
						dialog.show();
						// Stopping at the first over-full field keeps only one dialog on screen
						// and leaves focus on that field.
						check1 = 1;
						return scores;
					}
					check1 = 0;
					scores = scores + et.getText() + ","; // 拼接分数
				}
				// k counts the fields checked, so the dialog reports a 1-based position across all
				// dimensions.
				k++;
			} catch (NumberFormatException e) {
				Commons.showToastLong(getApplicationContext(), "填写信息格式有误，"
						+ " 请输入正确的数字！");
				check1 = 1;
				break;
			}
		}
		return scores;
	}

	/**
	 * Second pass, run only after checkScore passes; it refuses the first field whose value is
	 * exactly zero, such as "0" or "0.0", using the same marking and position count as checkScore.
	 */
	public String checkLowScore() {
		String scores = "";
		int k = 0;
		for (EditText et : etList) {
			try {
				if ("".equals(et.getText().toString())
						|| "null".equals(et.getText().toString())) {
					et.setText("0");
					scores = scores + et.getText() + ","; // 拼接分数
				} else {
					// Only an exact zero is refused; a value such as 0.1 passes.
					if (Double.parseDouble(et.getText().toString()) == 0) {
						et.requestFocus();
						et.setBackgroundResource(R.drawable.score_state1);
						et.setTextColor(Color.RED);
						Dialog dialog = new AlertDialog.Builder(
								this)
								.setTitle("提示")
								.setMessage(
										"您第" + (k + 1) + "项分数为0，请重新输入！")
								.setNegativeButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												dialog.dismiss();
											}
										}).create();
						dialog.show();
						check1 = 1;
						return scores;
					}
					check1 = 0;
					scores = scores + et.getText() + ","; // 拼接分数
				}
				k++;
			} catch (NumberFormatException e) {
				Commons.showToastLong(getApplicationContext(), "填写信息格式有误，"
						+ " 请输入正确的数字！");
				// Every text here already parsed in checkScore, which runs first on the same
				// fields.
				break;
			}
		}
		return scores;
	}

	/**
	 * Reads tes once to fill fullScore, lowScore and the starting total, then groups the items by
	 * dimension name. A group opens at each item whose name differs from the item before it, and
	 * the first item is compared with the last. Each dimension therefore gives one group when its
	 * items sit next to each other. Example: names A,A,B,B open groups at items 0 and 2, giving
	 * 0→[0,1] and 1→[2,3].
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, List<StudentEvalSelf>> setContent(List<String> firsts,
			List<String> firstList) {
		Map<Integer, List<StudentEvalSelf>> maps = new HashMap<Integer, List<StudentEvalSelf>>();
		String first = "";
		for (StudentEvalSelf te : tes) {
			first = te.getDimensionName();
			firsts.add(first);
			// One entry per item, in tes order; a full or low score text that is not a number
			// throws here, because this loop has no catch.
			fullScore.add(Double.parseDouble((te.getFullScore())));
			lowScore.add(Double.parseDouble((te.getLowScore())));

			// Items whose score is null or the text "null" add nothing to the total.
			if (!"null".equals(te.getScore()) && te.getScore() != null) {
				totleScore = StrBufferUtil.dot1Remain(totleScore)
						+ StrBufferUtil.dot1Remain(Double.parseDouble(te
								.getScore()));
			}
		}
		try {
			// The sum is passed through DotUtil.dotkeep1 as text and parsed back; if that text
			// does not parse, the total falls back to 0.
			totleScore = Double.parseDouble(DotUtil.dotkeep1(totleScore + ""));
		} catch (NumberFormatException e) {
			totleScore = 0;
		}
		
		// For the state text 未评价 the stored scores are not counted, and getContent fills those
		// fields with full scores instead.
		boolean isEval = "未评价".equals(stateName);
		if (isEval) {
			totleScore = 0;
		}

		boolean isFind = true;
		// first still holds the last item's name from the loop above, so item 0 opens a group only
		// if its name differs from the last item's.
		int key = 0;
		for (int i = 0; i < firsts.size(); i++) {
			if (!firsts.get(i).equals(first)) {
				Log.e("找到了", firsts.get(i) + "===========");
				firstList.add(firsts.get(i));
				List<StudentEvalSelf> ts = new ArrayList<StudentEvalSelf>();
				for (int j = 0; j < firsts.size(); j++) {
					// Items join a group only when their dimension name equals the group name.
					if (firsts.get(j).equals(firsts.get(i))) {
						Log.e("值", tes.get(j).getDimensionName() + "===========");
						ts.add(tes.get(j));
					}
				}
				if (ts != null) {
					maps.put(key, ts);
					key = key + 1;
				}
			}
			else {
				// A repeated name records that at least one item did not open a group.
				isFind = false;
			}
			first = firsts.get(i);
		}
		// When all items share one name, no group was opened, so every item goes into one group
		// under key 0. Example: names A,A give firstList [A] and 0→[0,1].
		if (!isFind && maps.size() == 0) {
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
				key = key + 1;
			}
		}
		// An empty tes returns an empty map and leaves firstList empty, so getContent adds only
		// the header and the bottom view.
		return maps;
	}

	/**
	 * Builds the form only when evalName is set. It adds one bold header row to lineTitle, then
	 * one row per group to lineContent, with the dimension name on the left and, on the right, one
	 * line per item holding its name, full score and score field. Column widths are fractions of
	 * the screen width, and heights are fixed dp or screen fractions.
	 */
	public void getContent(final List<String> firstList,
			final Map<Integer, List<StudentEvalSelf>> maps) {
		if (!"".equals(evalName)) {
			LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			LayoutParams titleParam0 = new LayoutParams(
					LayoutParams.FILL_PARENT,
					DensityUtil.dip2px(this, 44));
			LayoutParams titleParam = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutUtil.heightPercent(this, 0.1));
			LayoutParams childLayoutFirstParam = new LayoutParams(
					LayoutUtil.widthPercent(this, 0.25),
					LayoutParams.FILL_PARENT);
			LayoutParams childLayoutFirstParam1 = new LayoutParams(
					LayoutUtil.widthPercent(this, 0.25),
					LayoutParams.FILL_PARENT);
			LayoutParams childFirstParam = new LayoutParams(
					LayoutUtil.widthPercent(this, 0.25),
					LayoutUtil.heightPercent(this, 0.1));
			childFirstParam.setMargins(LayoutUtil.widthPercent(this, 0.01), 0,
					0, 0);
			LayoutParams childLayoutParam1 = new LayoutParams(
					LayoutUtil.widthPercent(this, 0.75),
					LayoutParams.WRAP_CONTENT);
			childLayoutParam1.setMargins(0, 0, 0, 0);
			final LayoutParams txtTitleParam21 = new LayoutParams(
					LayoutUtil.widthPercent(this, 0.22),
					DensityUtil.dip2px(this, 44));
			txtTitleParam21.setMargins(LayoutUtil.widthPercent(this, 0.035), 0,
					0, 0);
			final LayoutParams txtTitleParam22 = new LayoutParams(
					LayoutUtil.widthPercent(this, 0.24),
					DensityUtil.dip2px(this, 44));
			txtTitleParam22.setMargins(LayoutUtil.widthPercent(this, 0.15), 0,
					LayoutUtil.widthPercent(this, 0.05), 0);
			final LayoutParams txtTitleParam = new LayoutParams(
					LayoutUtil.widthPercent(this, 0.2),
					DensityUtil.dip2px(this, 44));
			txtTitleParam.setMargins(LayoutUtil.widthPercent(this, 0.1), 0, 0,
					0);
			final LayoutParams txtTitle2Param = new LayoutParams(
					LayoutUtil.widthPercent(this, 0.45),
					LayoutParams.FILL_PARENT);
			txtTitle2Param.setMargins(LayoutUtil.widthPercent(this, 0.01), 0, 0,
					0);
			final LayoutParams editTextParam = new LayoutParams(
					DensityUtil.dip2px(this, 69),
					DensityUtil.dip2px(this, 34));
			final LayoutParams layoutEditTextParam = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			LinearLayout line1 = new LinearLayout(this);
			line1.setOrientation(LinearLayout.HORIZONTAL);
			line1.setBackgroundColor(Color.parseColor("#e6e9ed"));
			// 标题
			TextView txt1 = new TextView(this);
			txt1.setLayoutParams(txtTitleParam21);
			txt1.setGravity(Gravity.CENTER_VERTICAL);
			txt1.getPaint().setFakeBoldText(true); // 设置粗体
			txt1.setText("维度");
			txt1.setWidth(LayoutUtil.widthPercent(this, 0.2));
			txt1.setPadding(0, 6, 0, 0);
			txt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
			TextView txt2 = new TextView(this);
			txt2.setLayoutParams(txtTitleParam22);
			txt2.setGravity(Gravity.CENTER_VERTICAL);
			txt2.getPaint().setFakeBoldText(true); // 设置粗体
			txt2.setWidth(LayoutUtil.widthPercent(this, 0.2));
			txt2.setPadding(0, 6, 0, 0);
			txt2.setText("要素");
			txt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
			TextView txtScore = new TextView(this);
			txtScore.setLayoutParams(txtTitleParam);
			txtScore.setGravity(Gravity.CENTER_VERTICAL);
			txtScore.getPaint().setFakeBoldText(true); // 设置粗体
			txtScore.setWidth(LayoutUtil.widthPercent(this, 0.2));
			txtScore.setPadding(0, 6, 0, 0);
			txtScore.setText("分数");
			txtScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			line1.addView(txt1, txtTitleParam21);
			line1.addView(txt2, txtTitleParam22);
			line1.addView(txtScore, txtTitleParam);
			lineTitle.addView(line1, titleParam0);// 添加标题

			// i indexes both firstList and maps, which setContent builds in matching order.
			for (int i = 0; i < firstList.size(); i++) {
				// A final copy is needed because the click listener runs later, after the loop has
				// moved on.
				final int groupIndex = i;//第一行的自增
				LinearLayout layoutContent = new LinearLayout(this);
				layoutContent.setGravity(Gravity.CENTER);
				layoutContent.setOrientation(LinearLayout.HORIZONTAL);// 父容器水平
				LinearLayout layoutFirst = new LinearLayout(this);
				layoutFirst.setGravity(Gravity.CENTER);
				layoutFirst.setOrientation(LinearLayout.HORIZONTAL);// 子容器水平
				layoutFirst.setBackgroundColor(Color.WHITE);
				// 第一行
				final TextView txtFirst = new TextView(this);
				txtFirst.setLayoutParams(childLayoutFirstParam);
				txtFirst.setGravity(Gravity.CENTER);
				txtFirst.setPadding(15, 0, 5, 0);
				txtFirst.setWidth(LayoutUtil.widthPercent(this, 0.2));
				txtFirst.setText(firstList.get(i)); // 第一行集合内容
				txtFirst.setTextSize(15);
				txtFirst.setSingleLine(true);// 设置单行
				txtFirst.setBackgroundResource(R.drawable.border_style_2); // 设置内容左右分割的View的边框
				
				layoutFirst.addView(txtFirst, childLayoutFirstParam);
				// The name is kept to a single line and may be cut off, so a tap shows the full
				// name in a dialog.
				txtFirst.setOnClickListener(new OnClickListener () {   // 设置点击对话框
					@Override
					public void onClick(View v) {
						DialogUtils.showNoticeDialog(ChengYuStudentEvalSelfActivity.this, "维度名称", firstList.get(groupIndex));
					}
				});
				
				LinearLayout layoutChildContent = new LinearLayout(this);// 创建显示内容子容器
				layoutChildContent.setGravity(Gravity.CENTER);
				layoutChildContent.setOrientation(LinearLayout.VERTICAL);// 子容器垂直
				// Every field is added to etList in the order it appears on screen and carries its
				// item as its tag, which the save code uses for the ID and full score.
				for (int j = 0; j < maps.get(i).size(); j++) {
					final int childIndex = j;//第二行的自增
					LinearLayout lines = new LinearLayout(this);
					lines.setOrientation(LinearLayout.HORIZONTAL);
					lines.setBackgroundResource(R.drawable.border_style_2); // 设置内容左右
					lines.setGravity(Gravity.CENTER_VERTICAL);
					TextView tv1 = new TextView(this);
					tv1.setLayoutParams(txtTitle2Param);// 要素
					tv1.setGravity(Gravity.CENTER_VERTICAL);
					tv1.setPadding(5, 0, 5, 0);
					tv1.setWidth(LayoutUtil.widthPercent(this, 0.45));
					tv1.setSingleLine(false);// 设置多行
					// 显示内容
					tv1.setText((maps.get(i).get(j)).getElementName() + "(满"
							+ (maps.get(i).get(j)).getFullScore() + "分)");
					tv1.setTextSize(15);
					tv1.setOnClickListener(new OnClickListener () {
						@Override
						public void onClick(View v) {
							DialogUtils.showNoticeDialog(ChengYuStudentEvalSelfActivity.this, "要素名称", maps.get(groupIndex).get(childIndex).getElementName() + "(满"
									+ (maps.get(groupIndex).get(childIndex)).getFullScore() + "分)");
						}
					});
					
					LinearLayout layoutEtScore = new LinearLayout(this);
					layoutEtScore.setGravity(Gravity.CENTER);
					final EditText etScore = new EditText(this);
					etScore.setLayoutParams(editTextParam);
					etScore.setGravity(Gravity.CENTER);
					etScore.setWidth(DensityUtil.dip2px(this, 70));
					etScore.setBackgroundResource(R.drawable.score_state);
					
					// 如果评价状态为未评价
					if ("null".equals(maps.get(i).get(j).getScore())
							|| "未评价".equals(stateName)) {
						etScore.setText(DotUtil.dotKeep1(maps.get(i).get(j)
								.getFullScore())
								+ ""); // 默认为满分
					} else {
						etScore.setText(DotUtil.dotKeep1(maps.get(i).get(j)
								.getScore())
								+ ""); // 最新修改后的分数
					}
					
					etScore.setTextSize(15);
					etScore.setMaxLines(1);
					
					// Only digits and '.' can be typed, so is0Ahead and is1dot only have to catch
					// bad placement of zeros and points.
					etScore.setKeyListener(new NumberKeyListener() {

						@Override
						protected char[] getAcceptedChars() {
							return new char[] { '1', '2', '3', '4', '5', '6',
									'7', '8', '9', '0', '.' };
						}

						@Override
						public int getInputType() {
							return android.text.InputType.TYPE_CLASS_TEXT; // 输入类型是文本
						}

					});
					// Losing focus also sets the text back to black, which clears the red mark
					// left by a failed check.
					etScore.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								etScore.setBackgroundResource(R.drawable.score_state1);
							}
							else {
								etScore.setBackgroundResource(R.drawable.score_state);
								etScore.setTextColor(Color.BLACK);
							}
						}
					});
					
					etList.add(etScore);
					etScore.setTag(maps.get(i).get(j));
					layoutEtScore.addView(etScore, editTextParam);
					lines.addView(tv1, txtTitle2Param); // lines：要素+分数框
					lines.addView(layoutEtScore, layoutEditTextParam);
					layoutChildContent.addView(lines, titleParam); // layoutChildContent：一整行
				}
				layoutContent.addView(layoutFirst, childLayoutFirstParam); // layoutContent：维度+全部要素
				layoutContent.addView(layoutChildContent, childLayoutParam1);
				lineContent.addView(layoutContent, param); // lineContent:维度部分 以第一行循环
			}
			// The bottom view is appended once, after all the groups.
			lineContent.addView(listBottom, param);
		}
	}

	/**
	 * 0开头验证
	 * @return
	 */
	private boolean is0Ahead() {
		// Returns true if any field starts with 0 followed by something other than a point. "05"
		// fails, while "0", "0.5" and "10" pass, and an empty list gives false.
		boolean is0 = false;
		if (etList != null && etList.size() > 0) {
			for (EditText et : etList) {
				String str = et.getText().toString();
				if (str.length() >= 2 && "0".equals(str.substring(0, 1)) && !".".equals(str.substring(1,2))) {
					is0 = true;
				}
			}
			return is0;
		}
		return is0;
	}
	
	/**
	 * 符号.验证
	 * @return
	 */
	private boolean is1dot() {
		// Returns true at once if a field starts with '.', otherwise after all fields if any of
		// them holds two or more points.
		boolean isdot = false;
		String str = "";
		if (etList != null && etList.size() > 0) {
			for (EditText et : etList) {
				str = et.getText().toString();
				if (str.startsWith(".")) {
					return true;
				}
				int flag = 0;
				// Each pass cuts the text after its next point and counts that point; a text of
				// length n has at most n points, so n passes count them all. Example: "1.2.3"
				// becomes "2.3" then "3", giving flag 2, which fails, while "1.5" gives 1 and
				// passes.
				for (int i=0, n=str.length(); i<n; i++) {
					Log.w("str0:", str);
					if (str.indexOf(".") != -1) {
						str = str.substring(str.indexOf(".")+1);
						Log.w("str:", str);
						flag = flag + 1;
					}
				}
				Log.w("flag:", flag+"");
				if (flag > 1) {
					isdot = true;
				}
			}
			return isdot;
		}
		return isdot;
	}
	
	/**
	 * 初始化界面
	 */
	public void showMain() {
		// The views are found before the requests go out, because response() writes into them.
		this.setContentView(R.layout.black_activity_teacher_eval_self2);
		lyTitle = (LinearLayout) findViewById(R.id.ly1);
		title = (TextView) this.findViewById(R.id.tv_title);
		tvEvalName = (TextView) this.findViewById(R.id.tv_evalname);
		tvEvalState = (TextView) this.findViewById(R.id.tv_evalstate);
		btnBack = (TextView) this.findViewById(R.id.tv_left);
		btnSave = (TextView) this.findViewById(R.id.tv_right);
		lineTitle = (LinearLayout) this.findViewById(R.id.lineTitle);
		lineContent = (LinearLayout) this.findViewById(R.id.lineContent);
		listBottom = this.getLayoutInflater().inflate(
				R.layout.black_list_bottom, null);
		btnBack.setText("掌上校园");
		title.setText("学生自评");
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		SharedPreferences sharedPreferences = super.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		String AdminID = sharedPreferences.getString("AdminID", "");
		// Kept in userId so a successful save can request the status again for the same user.
		userId = AdminID;
		Map<String, Object> map = new HashMap<String, Object>();
		Commons.schoolParagraph(getApplicationContext(), map);
		map.put("userID", AdminID); // 用户ID
		// The three requests go out together and response() tells the replies apart by type; the
		// form appears only if the name reply arrives before the item list.
		this.requestWebservice(map, R.string.webservice_method_name_GetSelfStatus, true);// 评价状态
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		Commons.schoolParagraph(getApplicationContext(), map2);
		this.requestWebservice(map2, R.string.webservice_method_name_GetSelfAssessmentName, true); // 评价名称
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("userID", AdminID); // 用户ID
		Commons.schoolParagraph(getApplicationContext(), map1);
		Log.e("userID", AdminID);
		this.requestWebservice(map1, R.string.webservice_method_name_GetSelfEvalScoreList, true); // 评分集合
	}

	/**
	 * Cuts a number text to at most one digit after the point, without rounding: "12.345" gives
	 * "12.3", while "12." and "12" come back unchanged.
	 */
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
	
	@Override
	public void onShake() {
		// A shake is handled only when judgeSDCard is true and Alert.shakeFlag is -1. Setting the
		// flag to 0 ignores further shakes for as long as it stays 0.
		if (shake.judgeSDCard()) {
			if (Alert.shakeFlag == -1) {

				Alert.shakeFlag =0; 
				// The listener is stopped while the phone vibrates and is started again after 2000
				// ms if the page is not paused, so the vibration itself cannot count as a new shake.
				mShakeListener.stop();
				shakeWaiting = true;
				shake.startVibrato();
				new Handler().postDelayed(new Runnable() {
					public void run() {

						shake.mVibrator.cancel();
						shakeWaiting = false;
						if (!flag) {
							mShakeListener.start();
						}

						// getHttp is called once the vibration ends, whichever result the two
						// version checks give.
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
	public void onResume() {
		super.onResume();
		// flag is set in onPause, so the listener is started again here only when coming back
		// after a pause; while a shake is still waiting, its delayed task starts it.
		if (flag && !shakeWaiting) {
			mShakeListener.start();
		}
		flag = false;
		// Start and end use the same page name, so StatService can pair them as one visit.
		StatService.onPageStart(this, "学生自评");
	}

	@Override
	public void onPause() {
		super.onPause();
		flag = true;
		// Stopped on each pause; flag tells onResume that it has to start the listener again.
		mShakeListener.stop();
		StatService.onPageEnd(this, "学生自评");
	}
}
