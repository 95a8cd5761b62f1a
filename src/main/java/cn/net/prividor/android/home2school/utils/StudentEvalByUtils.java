/*
 * Builds and updates the data behind the secondary-school peer-evaluation screen. prepareStuScore
 * takes a student's scores from the saved StudentElement records, and paddingElementScore supplies
 * blank scores when none are saved. fillDataForStu wraps the scores and element IDs into a
 * StudentEval with a computed total. fillDataForList turns the students into rows, and
 * fillDataForLisViewStu shows them. After the dialog is edited, getEditTextScore and checkZero
 * read the entries. changeListVale and changeMapVale then replace the student and its row at the
 * same position, which keeps the two lists aligned.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.Element;
import cn.net.prividor.android.home2school.entity.StudentElement;
import cn.net.prividor.android.home2school.entity.StudentEval;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生互评（中学）数据处理：组装每个学生的要素得分、列表数据和对话框回填值。
 * Scores are kept as text in elementsList order; "" marks an element not yet scored. A list row
 * is a map with the keys stuId, stuNo, stuName and stuScore (the total).
 */
public class StudentEvalByUtils {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 要素ID列表（按 elementsList 的顺序），作为每个学生得分对应的要素
	 */
	public List<String> prepareStuElement(List<String> stuPerElementList,
			List<StudentElement> stuScoreList, List<Element> elementsList) {
		// Gives one ID per element in elementsList order, the same order prepareStuScore uses, so
		// index i of both lists refers to the same element.
		List<String> ids = new ArrayList<String>();
		for (Element e : elementsList) {
			ids.add(e.getElementId());
		}
		return ids;
	}

	/**
	 * 学生 studentSysId 每个要素的已保存分数（按 elementsList 的顺序），没有保存过的要素为 ""
	 */
	public List<String> prepareStuScore(String studentSysId, List<String> stuPerScoreList,
			List<StudentElement> stuScoreList, List<Element> elementsList) {
		// The passed list is reused and cleared, so a caller holding it sees the new scores, and
		// passing one list for two students would make them share scores. Pass null to get a fresh
		// list.
		List<String> scores = stuPerScoreList == null ? new ArrayList<String>() : stuPerScoreList;
		scores.clear();
		for (Element e : elementsList) {
			scores.add(findScore(studentSysId, e.getElementId(), stuScoreList));
		}
		return scores;
	}

	/**
	 * 在已保存的分数中找学生某要素的分数，找不到为 ""
	 */
	private String findScore(String studentId, String elementId, List<StudentElement> stuScoreList) {
		// A null input cannot match anything, so the element counts as not scored.
		if (stuScoreList == null || studentId == null || elementId == null) {
			return "";
		}
		for (StudentElement se : stuScoreList) {
			if (!studentId.equals(se.getStudentId()) || se.getElementId() == null
					|| se.getElementScore() == null) {
				continue;
			}
			// The score is read at the element's position in that record's own ID list, not at its
			// position in elementsList. For example, IDs [12, 14] with scores [5, 3] give 3 for
			// element 14.
			int i = se.getElementId().indexOf(elementId);
			// A record whose score list is too short for that index is passed over, and the search
			// goes on to the student's later records.
			if (i > -1 && i < se.getElementScore().size()) {
				String score = se.getElementScore().get(i);
				return score == null ? "" : score.trim();
			}
		}
		return "";
	}

	public void clearStus(List<StudentEval> stus) {
		if (stus != null && stus.size() > 0) {
			stus.clear();
		}
	}

	/**
	 * 组装一个学生（姓名、学号、ID、各要素得分、对应要素），总分为各项之和
	 */
	public StudentEval fillDataForStu(String stuName, String stuNo, String stuSysId,
			List<String> scores, List<String> elementIds) {
		StudentEval stu = new StudentEval();
		stu.setStudentName(stuName);
		stu.setStudentNo(stuNo);
		stu.setStudentSysId(stuSysId);
		stu.setScores(scores);
		stu.setElementIds(elementIds);
		stu.setScore(totalScore(scores));
		return stu;
	}

	/**
	 * 各项分数之和；有未评的要素时为 ""
	 */
	private String totalScore(List<String> scores) {
		// An empty list gives "" rather than 0, so a student with no elements shows no total.
		if (scores == null || scores.size() == 0) {
			return "";
		}
		BigDecimal total = BigDecimal.ZERO;
		for (String s : scores) {
			// One blank entry blanks the whole total: ["3", "", "4"] gives "", while ["3", "4.5"]
			// gives "7.5".
			if (s == null || "".equals(s.trim())) {
				return "";
			}
			try {
				total = total.add(new BigDecimal(s.trim()));
			} catch (NumberFormatException e) {
				return "";
			}
		}
		// BigDecimal avoids binary rounding, and stripTrailingZeros drops needless decimals, so
		// "3.0" plus "4.0" gives "7". toPlainString turns the stripped 10, which would print as
		// "1E+1", back into "10".
		return total.stripTrailingZeros().toPlainString();
	}

	/**
	 * 要素名称列表
	 */
	public List<String> ElementNameFromList(List<Element> elementsList) {
		List<String> names = new ArrayList<String>();
		for (Element e : elementsList) {
			names.add(e.getElementName());
		}
		return names;
	}

	/**
	 * 没有保存过分数时每个要素的分数：都为 ""（未评）
	 */
	public List<String> paddingElementScore(List<Element> elementsList) {
		// Gives one "" per element, so the total stays blank and isNoneScore reports the student
		// as unscored.
		List<String> scores = new ArrayList<String>();
		for (int i = 0; i < elementsList.size(); i++) {
			scores.add("");
		}
		return scores;
	}

	public void clearLvStulist(List<Map<String, String>> lvStulist) {
		if (lvStulist != null && lvStulist.size() > 0) {
			lvStulist.clear();
		}
	}

	/**
	 * 学生列表的行数据
	 */
	public List<Map<String, String>> fillDataForList(List<StudentEval> stus) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (StudentEval stu : stus) {
			list.add(rowOf(stu));
		}
		return list;
	}

	private Map<String, String> rowOf(StudentEval stu) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("stuId", stu.getStudentSysId());
		map.put("stuNo", stu.getStudentNo());
		map.put("stuName", stu.getStudentName());
		map.put("stuScore", stu.getScore());
		return map;
	}

	/**
	 * 显示学生列表（学号、姓名、总分三列），列表底部加 listBottom
	 */
	public SimpleAdapter fillDataForLisViewStu(final Context context, List<Map<String, String>> list,
			ListView lvStus, View listBottom) {
		// The key order fixes the column order: number, name, total. The single text1 target only
		// satisfies the constructor, because getView below fills every column itself.
		final String[] from = new String[] { "stuNo", "stuName", "stuScore" };
		SimpleAdapter adapter = new SimpleAdapter(context, list, android.R.layout.simple_list_item_1,
				from, new int[] { android.R.id.text1 }) {
			@SuppressWarnings("unchecked")
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row was built by this method, so its three TextViews already exist
				// and only their text changes.
				LinearLayout row = (LinearLayout) convertView;
				if (row == null) {
					row = new LinearLayout(context);
					row.setOrientation(LinearLayout.HORIZONTAL);
					row.setLayoutParams(new AbsListView.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 44)));
					for (int i = 0; i < from.length; i++) {
						TextView tv = new TextView(context);
						tv.setGravity(Gravity.CENTER);
						tv.setTextColor(Color.BLACK);
						tv.setTextSize(16);
						// Width 0 with weight 1 gives the three columns equal shares of the row
						// width.
						row.addView(tv, new LinearLayout.LayoutParams(0,
								ViewGroup.LayoutParams.MATCH_PARENT, 1));
					}
				}
				Map<String, String> map = (Map<String, String>) getItem(position);
				for (int i = 0; i < from.length; i++) {
					String text = map.get(from[i]);
					((TextView) row.getChildAt(i)).setText(text == null ? "" : text);
				}
				return row;
			}
		};
		if (listBottom != null) {
			// Removing the footer first stops it from being added twice when the list is shown
			// again. Adding it before setAdapter suits older Android versions, which require that
			// order.
			lvStus.removeFooterView(listBottom);
			lvStus.addFooterView(listBottom);
		}
		lvStus.setAdapter(adapter);
		return adapter;
	}

	/**
	 * 已确认的分数回填到对话框第 i 项
	 */
	public String fillDataForEditText3(List<String> scores, int i) {
		// Out-of-range and null entries give "". i must not be negative.
		if (scores == null || i >= scores.size() || scores.get(i) == null) {
			return "";
		}
		return scores.get(i);
	}

	/**
	 * 服务器保存的分数回填到对话框：学生 stuId 的要素 elementId 的分数，没有为 ""
	 */
	public String fillDataForEditText(String stuId, List<StudentElement> stuScoreList,
			List<Element> elementsList, String elementId, int i) {
		// Uses the same lookup prepareStuScore applies to each element.
		return findScore(stuId, elementId, stuScoreList);
	}

	/**
	 * 对话框中填写的分数
	 */
	public List<String> getEditTextScore(List<EditText> etList) {
		List<String> scores = new ArrayList<String>();
		for (EditText et : etList) {
			// Entries are trimmed, so a box holding only spaces gives "", which totalScore treats
			// as not scored.
			scores.add(et.getText().toString().trim());
		}
		return scores;
	}

	public List<String> getElementIds(List<Element> elementsList) {
		List<String> ids = new ArrayList<String>();
		for (Element e : elementsList) {
			ids.add(e.getElementId());
		}
		return ids;
	}

	/**
	 * 有未填或为 0 的分数时为 true
	 */
	public boolean checkZero(List<EditText> etList) {
		for (EditText et : etList) {
			String s = et.getText().toString().trim();
			// An empty box counts like a zero: "", "0" and "0.0" all return true, while "abc" is
			// skipped.
			if ("".equals(s)) {
				return true;
			}
			try {
				if (Double.parseDouble(s) == 0) {
					return true;
				}
			} catch (NumberFormatException e) {
				// A malformed number is left to the caller's range check.
			}
		}
		return false;
	}

	/**
	 * 用修改后的学生替换列表第 position 行（原列表对象上修改，适配器直接刷新）
	 */
	public List<Map<String, String>> changeMapVale(List<StudentEval> stus,
			List<Map<String, String>> lvStulist, StudentEval stu, int position) {
		// An out-of-range position leaves the rows unchanged. The list passed in is changed in
		// place and also returned.
		if (position >= 0 && position < lvStulist.size()) {
			// A fresh row map replaces the old one, so an adapter built on this same list shows
			// the new total once it is notified.
			lvStulist.set(position, rowOf(stu));
		}
		return lvStulist;
	}

	/**
	 * 用修改后的学生替换学生列表第 position 项
	 */
	public List<StudentEval> changeListVale(List<StudentEval> stus, StudentEval stu, int position) {
		if (position >= 0 && position < stus.size()) {
			stus.set(position, stu);
		}
		return stus;
	}

	/**
	 * 有学生还没有评分（分数为空或有未评的要素）时为 true
	 */
	public boolean isNoneScore(List<StudentEval> stus) {
		for (StudentEval stu : stus) {
			List<String> scores = stu.getScores();
			// A student with no scores at all counts as unscored.
			if (scores == null || scores.size() == 0) {
				return true;
			}
			for (String s : scores) {
				if (s == null || "".equals(s.trim())) {
					return true;
				}
			}
		}
		return false;
	}
}
