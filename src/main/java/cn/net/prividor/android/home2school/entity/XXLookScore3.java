/*
 * Plain holder for a week's score within a month, with the month, the week number and the score
 * all kept as strings.
 */
package cn.net.prividor.android.home2school.entity;

public class XXLookScore3 {
	
	private String blongToMonth;
	
	private String weekNo;
	
	private String score;

	public String getBlongToMonth() {
		return blongToMonth;
	}

	public void setBlongToMonth(String blongToMonth) {
		this.blongToMonth = blongToMonth;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getWeekNo() {
		return weekNo;
	}

	public void setWeekNo(String weekNo) {
		this.weekNo = weekNo;
	}
	
}
