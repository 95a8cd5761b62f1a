/*
 * Shows a form where the logged-in user scores one teacher for one course, and sends those scores
 * back through a web service. onCreate reads the user id from the "loginStatus" preferences and
 * the teacherId and courseId extras, then sends a request. Its reply arrives in response() as a
 * List of TeacherEvalBy items, which are regrouped by parent indicator and drawn as a table with
 * one numeric EditText per item. Pressing Save checks each entry against its full score and sends
 * comma-joined item ids and scores. The Integer reply to the save then comes back through
 * response() too. The back button, the home button and the hardware back key all open
 * MainMenuActivity and finish this screen.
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
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.TeacherEvalBy;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.DensityUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

public class ChengYuTeacherEvalByActivity extends BaseActivity implements
		OnClickListener {

	private final static String FILENAME = "loginStatus"; // 存储登录状态的文件

	TextView title = null;
	Button btnBack = null;
	Button btnHome = null;
	Button btnSave = null;

	LinearLayout lineTitle = null;
	LinearLayout lineContent = null;

	String teacherId = ""; // 教师id
	String courseId = ""; // 课程
	/**
	 * Running sum of the stored scores of the loaded items. It is added to on each list response
	 * and is not reset here.
	 */
	int totleScore = 0;
	/**
	 * Set to 1 when an entered score exceeds its item's full score, which stops the save in
	 * onClick.
	 */
	int check1 = 0;
	/**
	 * One field per item, in the order they are drawn. Save reads them by this index.
	 */
	List<EditText> etList = new ArrayList<EditText>();
	/**
	 * Items from the last list response, reordered so rows with the same parent indicator are
	 * adjacent.
	 */
	List<TeacherEvalBy> tes = null;
	/**
	 * Full score per item, in the same order as tes. It is filled in response and never cleared.
	 */
	List<Integer> fullScore = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this); // 加入activity列表
		setContentView(R.layout.chengyu_black_activity_teacher_eval_self);
		Intent intent = this.getIntent();
		teacherId = intent.getStringExtra("teacherId");
		courseId = intent.getStringExtra("courseId");
		title = (TextView) this.findViewById(R.id.col2);
		btnBack = (Button) this.findViewById(R.id.btn_back);
		btnHome = (Button) this.findViewById(R.id.btn_home);
		btnSave = (Button) this.findViewById(R.id.btn_save);
		lineTitle = (LinearLayout) this.findViewById(R.id.lineTitle);
		lineContent = (LinearLayout) this.findViewById(R.id.lineContent);

		title.setText("评价教师");
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		// AdminID falls back to "" when no login state has been stored.
		SharedPreferences sp = super.getSharedPreferences(FILENAME,
				Context.MODE_PRIVATE); // 读取登录状态
		String AdminID = sp.getString("AdminID", ""); // 当前登录的用户id
		Map<String, Object> map = new HashMap<String, Object>(); // 传入参数
		map.put("userID", AdminID);
		map.put("teacherID", teacherId);
		map.put("courseID", courseId);
		Log.e("adminID", AdminID);
		// The result is not returned here. It arrives later through response().
		super.requestWebservice(map,
				R.string.webservice_method_name_GetTeaEvaByStu, true); // 封装请求
	}

	@SuppressLint("UseSparseArrays")
	@SuppressWarnings("unchecked")
	@Override
	public void response(Object... result) {
		// The type of the first result tells a save reply (Integer) apart from a list of items
		// (List).
		Object obj = result[0];
		if (obj instanceof Integer) {
			int state = (Integer) obj;
			// A state of 1 means the save succeeded, so the fields are locked against further
			// edits. -1 shows a failure toast. Any other value shows nothing.
			if (state == 1) {
				Toast.makeText(this.getApplicationContext(), "评价成功", 0).show();
				for (EditText et : etList) {
					et.setEnabled(false);
				}
			}
			if (state == -1) {
				Toast.makeText(this.getApplicationContext(), "评价失败", 0).show();
			}

		}
		if (obj instanceof List) {
			System.out.println("这是个人评价++++++++++++++++++++++++++++++++++");
			tes = (List<TeacherEvalBy>) obj;
			// 按一级指标重新排列，使同组的行相邻，保持首次出现的顺序
			List<TeacherEvalBy> grouped = new ArrayList<TeacherEvalBy>();
			// Groups by first appearance. For parent names A, B, A, the rows become A, A, B. The
			// inner loop rescans the whole list once for each new name.
			List<String> seen = new ArrayList<String>();
			for (TeacherEvalBy t : tes) {
				if (!seen.contains(t.getIndicatorName1())) {
					seen.add(t.getIndicatorName1());
					for (TeacherEvalBy u : tes) {
						if (u.getIndicatorName1().equals(t.getIndicatorName1())) {
							grouped.add(u);
						}
					}
				}
			}
			tes = grouped;
			Log.e("获取的集合长度", tes.size() + "*************");
			int key = 0;
			Map<Integer, List<TeacherEvalBy>> maps = new HashMap<Integer, List<TeacherEvalBy>>();
			List<String> firsts = new ArrayList<String>();
			List<String> firstList = new ArrayList<String>();
			String first = "";
			for (TeacherEvalBy te : tes) {
				first = te.getIndicatorName1();

				firsts.add(first);
				// fullScore has one entry per item in grouped order. A full score that is not
				// numeric makes parseInt throw.
				fullScore.add(Integer.parseInt(te.getFullScore()));
				System.out.println(fullScore.size() + "**************");
				System.out.println(te.getScore() + "&&&&&&&&&&");
				// Scores may come back as null or as the text "null" for items not yet scored.
				// Both are skipped, so scores "5", "null", "3" give a total of 8.
				if (!("null").equals(te.getScore()) && te.getScore() != null) {
					totleScore = totleScore + Integer.parseInt(te.getScore());
				}
			}

			// 按一级指标分组：每遇到新的一级指标，收集其下所有二级指标
			first = "";
			// Builds firstList (distinct parent names) and maps (key to that parent's items) with
			// matching indices. For firsts [A, A, B]: i=0 opens A with both A rows under key 0,
			// i=1 matches the previous name and is skipped, and i=2 opens B under key 1.
			// maps.get(i) in the drawing loop relies on this index alignment.
			for (int i = 0; i < firsts.size(); i++) {
				// A new group starts only when the name differs from the previous row. Rows
				// were grouped by parent name above, so each name opens one group.
				if (!firsts.get(i).equals(first)) {
					Log.e("找到了", firsts.get(i) + "===========");
					firstList.add(firsts.get(i));
					List<TeacherEvalBy> ts = new ArrayList<TeacherEvalBy>();
					for (int j = 0; j < firsts.size(); j++) {
						// An item joins the group when its parent name equals the group's name.
						if (firsts.get(j).equals(firsts.get(i))) {
							Log.e("值", tes.get(j).getIndicatorName1() + "===========");
							ts.add(tes.get(j));
						}

					}
					if (ts != null) {
						maps.put(key, ts);
						key++;
					}

				}
				first = firsts.get(i);
			}
			// These parameter objects are shared by every view created below, so a change here
			// affects all rows at once.
			LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			LayoutParams titleParam = new LayoutParams(LayoutParams.FILL_PARENT,
					DensityUtil.px2dip(this, 90));
			LayoutParams firstParam = new LayoutParams(100,
					LayoutParams.FILL_PARENT);
			LayoutParams childParamM = new LayoutParams(LayoutParams.FILL_PARENT,
					DensityUtil.px2dip(this, 35));
			LayoutParams txtTitleParam = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			LayoutParams txtTitleParamC = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtTitleParamC.setMargins(DensityUtil.px2dip(this, 30), 0,
					DensityUtil.px2dip(this, 30), 0);
			LayoutParams txtTitleParam11 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtTitleParam11.setMargins(DensityUtil.px2dip(this, 10), 0, 0, 0);
			LayoutParams txtTitleParam21 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			txtTitleParam21.setMargins(DensityUtil.px2dip(this, 80), 0,
					DensityUtil.px2dip(this, 10), 0);

			LayoutParams editTextParam = new LayoutParams(
					DensityUtil.px2dip(this, 90), // 指定控件宽度
					LayoutParams.FILL_PARENT);

			// Header row with the column captions, added to lineTitle above the scrollable
			// content.
			LinearLayout line1 = new LinearLayout(this);
			line1.setGravity(Gravity.CENTER);
			line1.setOrientation(LinearLayout.HORIZONTAL);
			line1.setBackgroundResource(R.drawable.list_title);

			TextView txt1 = new TextView(this);
			txt1.setLayoutParams(txtTitleParam11);
			txt1.setText("一级指标");
			txt1.setWidth(DensityUtil.px2dip(this, 200)); // 指定控件宽度
			txt1.setTextSize(16f);

			TextView txt2 = new TextView(this);
			txt2.setLayoutParams(txtTitleParamC);
			txt2.setWidth(DensityUtil.px2dip(this, 200));
			txt2.setPadding(DensityUtil.px2dip(this, 30), 0, 0, 0);
			txt2.setText("二级指标");
			txt2.setTextSize(16f);

			TextView txtScore = new TextView(this);
			txtScore.setLayoutParams(txtTitleParam21);
			txtScore.setWidth(DensityUtil.px2dip(this, 200)); // 指定控件宽度
			txtScore.setText("分数");
			txtScore.setTextSize(16f);

			line1.addView(txt1, txtTitleParam11);
			line1.addView(txt2, txtTitleParamC);
			line1.addView(txtScore, txtTitleParam21);

			lineTitle.addView(line1, titleParam);

			// Each parent group becomes one horizontal row. The left cell holds the parent name,
			// and the right side holds a vertical stack of one child row per item.
			for (int i = 0; i < firstList.size(); i++) {
				LinearLayout layoutContent = new LinearLayout(this); // 内容
				layoutContent.setGravity(Gravity.CENTER);
				layoutContent.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout layoutFirst = new LinearLayout(this); // 从左第一列
				layoutFirst.setGravity(Gravity.CENTER);
				layoutFirst.setOrientation(LinearLayout.HORIZONTAL);
				layoutFirst.setBackgroundColor(Color.WHITE);

				TextView txtFirst = new TextView(this);
				txtFirst.setLayoutParams(txtTitleParam);
				txtFirst.setGravity(Gravity.CENTER);

				txtFirst.setPadding(5, 0, 5, 0);
				txtFirst.setWidth(DensityUtil.px2dip(this, 200)); // 指定控件宽度
				txtFirst.setText(firstList.get(i));
				txtFirst.setTextSize(20f);
				txtFirst.setBackgroundResource(R.drawable.border_style_2);

				layoutFirst.addView(txtFirst, firstParam); // 从左第一列添加txtFirst

				LinearLayout layoutChildContent = new LinearLayout(this); // 第二列
				layoutChildContent.setGravity(Gravity.CENTER);
				layoutChildContent.setOrientation(LinearLayout.VERTICAL);
				for (int j = 0; j < maps.get(i).size(); j++) {
					LinearLayout lines = new LinearLayout(this);
					lines.setGravity(Gravity.CENTER);
					lines.setOrientation(LinearLayout.HORIZONTAL);
					lines.setBackgroundResource(R.drawable.border_style_2);

					TextView tv1 = new TextView(this);
					tv1.setLayoutParams(txtTitleParam);
					tv1.setPadding(10, 0, 30, 0);
					tv1.setWidth(DensityUtil.px2dip(this, 300)); // 指定控件宽度
					tv1.setText(maps.get(i).get(j).getIndicatorName());
					tv1.setTextSize(16f);

					EditText etScore = new EditText(this);
					etScore.setLayoutParams(editTextParam);
					etScore.setWidth(DensityUtil.px2dip(this, 90));
					etScore.setPadding(DensityUtil.px2dip(this, 30), 0, 0, 3);
					etScore.setBackgroundResource(R.drawable.et_eval);

					etScore.setWidth(DensityUtil.px2dip(this, 200)); // 指定控件宽度
					// An unscored item shows an empty field instead of the word "null".
					etScore.setText("null".equals(maps.get(i).get(j).getScore()) ? "" : maps.get(i).get(j).getScore());
					etScore.setTextSize(16f);
					etScore.setMaxLines(1);
					// Restricts the soft keyboard to digits, so parseInt on Save sees only numbers
					// or an empty field.
					etScore.setInputType(InputType.TYPE_CLASS_NUMBER);

					// etList follows render order, group by group. onClick pairs it by index with
					// fullScore and tes, which follow grouped order. The two orders match only when
					// each group's rows are contiguous.
					etList.add(etScore);
					lines.addView(tv1, txtTitleParam);
					lines.addView(etScore, editTextParam);
					layoutChildContent.addView(lines, param); // 添加到里层纵向layout
				}

				layoutContent.addView(layoutFirst, firstParam);
				layoutContent.addView(layoutChildContent, param);

				lineContent.addView(layoutContent, param);
			}
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	@Override
	public void onClick(View v) {
		if (v != null && v == btnBack) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			this.finish();
		}
		if (v != null && v == btnHome) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			this.finish();

		}
		if (v != null && v == btnSave) {
			SharedPreferences sp = super.getSharedPreferences(FILENAME,
					Context.MODE_PRIVATE); // 读取登录状态
			// The user id is read again at save time rather than being kept from onCreate.
			String AdminID = sp.getString("AdminID", ""); // 当前登录的用户id

			String inIds = "";
			String scores = "";
			int k = 0;
			check1 = 0;
			// k indexes fullScore alongside etList. For a full score of 10, an entry of 12 shows
			// the dialog for item 1 (numbered from one) and breaks out of the loop.
			for (EditText et : etList) {
				if (!"".equals(et.getText().toString())) {
					if (fullScore.get(k) < Integer.parseInt(et.getText()
							.toString())) {
						Dialog dialog = new AlertDialog.Builder(this)
								.setTitle("提示")
								.setMessage(
										"您第"
												+ (k + 1)
												+ "项分数大于默认总分，请重新输入！总分是"
												+ String.valueOf(fullScore.get(k))
												)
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

						scores += et.getText() + ",";

					}
				} else {
					// A blank field is written back as "0" and sent as 0, so the user sees what
					// was saved.
					et.setText("0");
					scores += et.getText() + ",";
				}
				k++;
			}
			// Item ids are taken from tes by the same index as the fields, so ids and scores line
			// up position by position.
			for (int i = 0; i < etList.size(); i++) {
				inIds += tes.get(i).getIndicatorId() + ",";
			}
			// The empty check also keeps substring below from getting an end index of -1 on an
			// empty string.
			if (check1 == 1 || etList.isEmpty()) {
				return;
			}
			// Drops the trailing comma, so "3,5," becomes "3,5".
			Log.e("文本框值", inIds.substring(0, inIds.length() - 1));
			Log.e("文本框值", scores.substring(0, scores.length() - 1));
			Map<String, Object> map = new HashMap<String, Object>();
			// Ids and scores travel as two parallel comma-separated strings of equal length.
			map.put("UserID", AdminID);
			map.put("ItemId", inIds.substring(0, inIds.length() - 1));
			map.put("Score", scores.substring(0, scores.length() - 1));
			if (check1 == 0) {
				// The reply comes back through response() as an Integer state.
				super.requestWebservice(map,
						R.string.webservice_method_name_GetTeaEvaEvaTeacherSelfSave,
						true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes to the main menu, like the on-screen buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			this.finish();

		}
		// Returning false leaves every key, back included, to the default handling as well.
		return false;

	}

}
