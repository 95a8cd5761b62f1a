package cn.net.prividor.android.home2school.utils;

import android.view.View;
import android.widget.Button;

import cn.net.prividor.android.home2school.entity.Stuts;

import java.util.List;

/**
 * 课表界面的星期按钮：选定当前星期、设置按钮选中状态。
 * Days are numbered 1 Monday to 7 Sunday, as Stuts.getStuts() gives them.
 */
public class WeekDayButton {

	/**
	 * 由 Calendar.DAY_OF_WEEK（1 星期日 … 7 星期六）得出要显示的星期：
	 * 今天有课就是今天，否则是今天之后的第一个上课日，本周之后没有则是第一个上课日。
	 */
	public static int setCurrentWeek(int mWay, List<Stuts> weekDay) {
		int today = mWay == 1 ? 7 : mWay - 1;
		int next = 0;
		int first = 0;
		for (Stuts s : weekDay) {
			int d = s.getStuts();
			if (d == today) {
				return today;
			}
			if (first == 0 || d < first) {
				first = d;
			}
			if (d > today && (next == 0 || d < next)) {
				next = d;
			}
		}
		return next != 0 ? next : first;
	}

	/**
	 * 显示上课日按钮，选中星期 day 的按钮，其余取消选中。
	 * btnList and weekDay run in parallel: button i belongs to weekDay.get(i).
	 */
	public static void setBtnBackGround(int day, List<Button> btnList, List<Stuts> weekDay) {
		for (int i = 0; i < btnList.size() && i < weekDay.size(); i++) {
			Button btn = btnList.get(i);
			btn.setVisibility(View.VISIBLE);
			btn.setSelected(weekDay.get(i).getStuts() == day);
		}
	}
}
