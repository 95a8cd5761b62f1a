/*
 * Drives the primary-school peer-evaluation screen. showClassSpinner fills the class spinner and
 * keeps the class list that getClassModelId later reads. showListView recomputes each student's
 * total and shows the students through StudentAdapter, and showDialog opens one student's element
 * list. The adapter is kept in a field so that dismissing the dialog can recompute the total and
 * refresh the list in place, which only works when showListView has run before showDialog. The
 * dialog's adapter gets the same ElementScore object that the list row shows.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.ClassModel;
import cn.net.prividor.android.home2school.entity.ElementScore;
import cn.net.prividor.android.home2school.entity.PupilEvalElement;
import cn.net.prividor.android.home2school.home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生互评（小学，表情评价）界面工具：班级下拉框、学生列表、单个学生的评价对话框。
 * Spinner position 0 is the prompt item, so callers look IDs up at position - 1.
 */
public class TeacherEvalPupilUtil {

	private static final String SP_CLASS_FIRST_ITEM = "选择班级";

	private Activity activity;
	private List<ClassModel> classList;
	private StudentAdapter studentAdapter;

	public TeacherEvalPupilUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 把班级列表（List&lt;ClassModel&gt;）放入班级下拉框，第一项为提示
	 */
	@SuppressWarnings("unchecked")
	public void showClassSpinner(Object result, Spinner spClass) {
		// Anything other than a List, such as a null reply, leaves the class list empty, so the
		// spinner holds only the prompt.
		classList = result instanceof List ? (List<ClassModel>) result : new ArrayList<ClassModel>();
		List<String> items = new ArrayList<String>();
		// For example, with classes A and B the spinner shows the prompt, A and B, and picking B
		// at position 2 maps to getClassModelId(1).
		items.add(SP_CLASS_FIRST_ITEM);
		for (ClassModel c : classList) {
			items.add(c.getClassName());
		}
		// The closed spinner uses the app's short_spinner layout, and the open list uses the
		// platform dropdown item.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.short_spinner, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spClass.setAdapter(adapter);
	}

	/**
	 * 年级下拉框第 index 个年级的ID。
	 * The screens never fill the grade spinner (their grade response is empty), so there is no
	 * grade list here and the logged-in user's own grade is returned.
	 */
	public String getGradeId(int index) {
		return Commons.getGradeID(activity);
	}

	/**
	 * 第 index 个班级的ID（showClassSpinner 放入的班级）；没有时为 ""
	 */
	public String getClassModelId(int index) {
		// Also gives "" before showClassSpinner has run, and for the prompt, which maps to index
		// -1.
		if (classList == null || index < 0 || index >= classList.size()) {
			return "";
		}
		return classList.get(index).getClassid();
	}

	/**
	 * 显示学生列表（学号、姓名、总分），列表底部加 footer。
	 * The totals are summed again here: getFinalElementList leaves them at the default scores.
	 */
	public void showListView(ListView lvList, View footer, List<ElementScore> esList) {
		for (ElementScore es : esList) {
			// getTotalScore updates each ElementScore in place, so the adapter's total column
			// reads the new value.
			new EvalPupilUtil().getTotalScore(es);
		}
		// A new adapter is made each time, and the field is replaced so that showDialog refreshes
		// the list that is currently shown.
		studentAdapter = new StudentAdapter(esList);
		if (footer != null) {
			// Removing the footer before adding it keeps a single footer when the list is shown
			// again.
			lvList.removeFooterView(footer);
			lvList.addFooterView(footer);
		}
		lvList.setAdapter(studentAdapter);
	}

	/**
	 * 第 position 个学生的评价对话框：每个要素一行，点表情切换分数；关闭后重算总分并刷新列表
	 */
	public Dialog showDialog(List<ElementScore> esList, List<PupilEvalElement> elementList, int position) {
		// position must index esList; the footer row's position, esList.size(), must not be
		// passed.
		final ElementScore es = esList.get(position);
		ListView listView = new ListView(activity);
		// A transparent cache color hint stops the list from drawing a solid background while it
		// scrolls inside the dialog.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setAdapter(new EvalPupilAdapter(activity, es, elementList));
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("学号：" + es.getStudentNo() + "\n姓名：" + es.getStudentName())
				.setView(listView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing here also triggers the dismiss listener below, which does the
						// recalculation.
						dialog.dismiss();
					}
				}).create();
		// The work sits in the dismiss listener rather than in the button, so closing the dialog
		// with Back or by touching outside also updates the total.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				new EvalPupilUtil().getTotalScore(es);
				if (studentAdapter != null) {
					// Refreshes the list without rebuilding it, because the list shows the same
					// ElementScore objects.
					studentAdapter.notifyDataSetChanged();
				}
			}
		});
		return dialog;
	}

	/**
	 * 学生列表适配器：学号、姓名、总分三列
	 */
	private class StudentAdapter extends BaseAdapter {

		private List<ElementScore> esList;

		StudentAdapter(List<ElementScore> esList) {
			this.esList = esList;
		}

		@Override
		public int getCount() {
			return esList.size();
		}

		@Override
		public Object getItem(int position) {
			return esList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as IDs; this adapter does not report stable IDs.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built once and reused, and their three equal-weight TextViews are refilled
			// on every call.
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(activity);
				row.setOrientation(LinearLayout.HORIZONTAL);
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(activity, 44)));
				for (int i = 0; i < 3; i++) {
					TextView tv = new TextView(activity);
					tv.setGravity(Gravity.CENTER);
					tv.setTextColor(Color.BLACK);
					tv.setTextSize(16);
					row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
				}
			}
			ElementScore es = esList.get(position);
			((TextView) row.getChildAt(0)).setText(es.getStudentNo());
			((TextView) row.getChildAt(1)).setText(es.getStudentName());
			((TextView) row.getChildAt(2)).setText(String.valueOf(es.getTotalScore()));
			return row;
		}
	}
}
