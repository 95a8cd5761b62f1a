/*
 * Plain holder for one week's scores within a month: the month, the week number, a class score and
 * a parent score.
 */
package cn.net.prividor.android.home2school.entity;

public class Degree2 {
	
	private String blongToMonth;
	
	private String weekNo;
	
	/**
	 * Both scores are strings and are stored as given, with no range or number check.
	 */
	private String classScore;
	
	private String parentScore;

	public String getBlongToMonth() {
		return blongToMonth;
	}

	public void setBlongToMonth(String blongToMonth) {
		this.blongToMonth = blongToMonth;
	}

	public String getClassScore() {
		return classScore;
	}

	public void setClassScore(String classScore) {
		this.classScore = classScore;
	}

	public String getParentScore() {
		return parentScore;
	}

	public void setParentScore(String parentScore) {
		this.parentScore = parentScore;
	}

	public String getWeekNo() {
		return weekNo;
	}

	public void setWeekNo(String weekNo) {
		this.weekNo = weekNo;
	}

	
}
