/*
 * Plain holder for one week's values across four courses: one string field for each course, plus
 * the week number.
 */
package cn.net.prividor.android.home2school.entity;

public class Look5 {
	
	private String weekNo;
	
	/**
	 * The four course fields are independent strings; none is derived from another or checked
	 * here.
	 */
	private String cheCourse;
	
	private String orgCourse;
	
	private String phyCourse;
	
	private String infCourse;

	public String getWeekNo() {
		return weekNo;
	}

	public void setWeekNo(String weekNo) {
		this.weekNo = weekNo;
	}

	public String getCheCourse() {
		return cheCourse;
	}

	public void setCheCourse(String cheCourse) {
		this.cheCourse = cheCourse;
	}

	public String getOrgCourse() {
		return orgCourse;
	}

	public void setOrgCourse(String orgCourse) {
		this.orgCourse = orgCourse;
	}

	public String getPhyCourse() {
		return phyCourse;
	}

	public void setPhyCourse(String phyCourse) {
		this.phyCourse = phyCourse;
	}

	public String getInfCourse() {
		return infCourse;
	}

	public void setInfCourse(String infCourse) {
		this.infCourse = infCourse;
	}
	

}
