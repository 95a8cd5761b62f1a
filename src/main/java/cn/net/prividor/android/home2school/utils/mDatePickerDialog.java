package cn.net.prividor.android.home2school.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 年月选择框：系统日期选择框隐藏"日"，标题显示所选年月。
 * The listener receives day 1 of the chosen month.
 */
public class mDatePickerDialog extends DatePickerDialog {

	@SuppressWarnings("deprecation")
	public mDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear) {
		// The holo dialog theme shows the spinner picker, whose day column can be hidden.
		super(context, android.R.style.Theme_Holo_Light_Dialog, callBack, year, monthOfYear, 1);
		hideDay();
		setTitle(year + "年" + (monthOfYear + 1) + "月");
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year + "年" + (month + 1) + "月");
	}

	/**
	 * 隐藏"日"的选择列
	 */
	private void hideDay() {
		DatePicker picker = getDatePicker();
		picker.setCalendarViewShown(false);
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		if (dayId != 0) {
			View day = picker.findViewById(dayId);
			if (day != null) {
				day.setVisibility(View.GONE);
			}
		}
	}
}
