/*
 * Tracks which of seven check boxes in a supplied view are ticked, as a set of their indices 0 to
 * 6. Call setView first, then findById. findById looks up the boxes, fills ckList in index order
 * and attaches listeners that add or remove an index in days as a box changes. shouldBeChecked
 * ticks boxes from a comma list of indices and reads ckList, so it must run after findById.
 * returnResult and isChecked then report the selection.
 */
package cn.net.prividor.android.home2school.utils;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.net.prividor.android.home2school.home.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckBoxUtils {
	View view;

	/**
	 * A live set of ticked indices; returnResult hands out this same object, not a copy.
	 */
	Set<Integer> days = new HashSet<Integer>();
	List<CheckBox> ckList = new ArrayList<CheckBox>();

	public CheckBox ckPick0 = null;

	public CheckBox ckPick1 = null;

	public CheckBox ckPick2 = null;

	public CheckBox ckPick3 = null;

	public CheckBox ckPick4 = null;

	public CheckBox ckPick5 = null;

	public CheckBox ckPick6 = null;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	/**
	 * view must be set beforehand, or this calls findViewById on a null reference.
	 */
	public void findById() {

		ckPick0 = (CheckBox) view.findViewById(R.id.ck_push0);

		ckPick1 = (CheckBox) view.findViewById(R.id.ck_push1);

		ckPick2 = (CheckBox) view.findViewById(R.id.ck_push2);

		ckPick3 = (CheckBox) view.findViewById(R.id.ck_push3);

		ckPick4 = (CheckBox) view.findViewById(R.id.ck_push4);

		ckPick5 = (CheckBox) view.findViewById(R.id.ck_push5);

		ckPick6 = (CheckBox) view.findViewById(R.id.ck_push6);
		//动态的加载每一个选项
		initCheckList();

		// 嵌套监听
		ckPick0.setOnCheckedChangeListener(new CheckBoxLitener());
		ckPick1.setOnCheckedChangeListener(new CheckBoxLitener());
		ckPick2.setOnCheckedChangeListener(new CheckBoxLitener());
		ckPick3.setOnCheckedChangeListener(new CheckBoxLitener());
		ckPick4.setOnCheckedChangeListener(new CheckBoxLitener());
		ckPick5.setOnCheckedChangeListener(new CheckBoxLitener());
		ckPick6.setOnCheckedChangeListener(new CheckBoxLitener());
	}

	public class CheckBoxLitener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			// Boxes are matched by identity against the fields, so the fields must still hold the
			// boxes this listener was attached to.
			if (buttonView == ckPick0) {
				if (isChecked) {
					days.add(0);
				} else {
					days.remove(0);
				}
			} else if (buttonView == ckPick1) {
				if (isChecked) {
					days.add(1);
				} else {
					days.remove(1);
				}
			} else if (buttonView == ckPick2) {
				if (isChecked) {
					days.add(2);
				} else {
					days.remove(2);
				}
			} else if (buttonView == ckPick3) {
				if (isChecked) {
					days.add(3);
				} else {
					days.remove(3);
				}
			} else if (buttonView == ckPick4) {
				if (isChecked) {
					days.add(4);
				} else {
					days.remove(4);
				}
			} else if (buttonView == ckPick5) {
				if (isChecked) {
					days.add(5);
				} else {
					days.remove(5);
				}
			} else if (buttonView == ckPick6) {
				if (isChecked) {
					days.add(6);
				} else {
					days.remove(6);
				}
			}
		}

	}

	public Set<Integer> returnResult() {

		// An empty selection yields null rather than an empty set.
		if (days.size() > 0) {
			return days;
		}
		return null;
	}

	public void shouldBeChecked(String daysText) {

		if (!"".equals(daysText)) {
			List<String> days = SplitUtil.splitStr(",", daysText);

			for (int i = 0; i < days.size(); i++) {
				// Spaces are stripped, so "1, 3" works; each index must be 0 to 6 or ckList.get
				// throws. Ticking an unticked box fires the listener, which adds its index to
				// days; boxes not listed keep their state.
				int position = Integer.parseInt(days.get(i).replace(" ", ""));

				ckList.get(position).setChecked(true);
			}
		}
	}

	public void initCheckList() {
		// Each call appends seven boxes; clearing at seven or more stops repeated findById calls
		// from growing the list past seven.
		if (ckList.size() >= 7) {
			ckList.clear();
		}
		ckList.add(ckPick0);
		ckList.add(ckPick1);
		ckList.add(ckPick2);
		ckList.add(ckPick3);
		ckList.add(ckPick4);
		ckList.add(ckPick5);
		ckList.add(ckPick6);
	}

	public boolean isChecked() {

		boolean flag = false;

		// Reads the boxes' own state rather than days and returns true if any box is ticked.
		for (CheckBox c : ckList) {

			if (c.isChecked()) {
				flag = true;
			}
		}
		return flag;
	}
}
