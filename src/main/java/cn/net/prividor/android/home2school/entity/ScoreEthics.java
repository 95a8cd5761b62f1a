/*
 * One row of moral-education points: the month it belongs to in blongToMonth, the week number and
 * the points, all as unparsed strings set through setters.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 思想道德积分
 */
public class ScoreEthics {

	private String blongToMonth;

	private String weekNo;

	private String integral;

	public String getBlongToMonth() {
		return blongToMonth;
	}

	public void setBlongToMonth(String blongToMonth) {
		this.blongToMonth = blongToMonth;
	}

	public String getWeekNo() {
		return weekNo;
	}

	public void setWeekNo(String weekNo) {
		this.weekNo = weekNo;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
