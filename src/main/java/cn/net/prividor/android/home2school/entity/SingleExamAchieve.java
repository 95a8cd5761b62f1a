/*
 * Plain holder for one subject in a single exam: the course name and id, the score achieved, and
 * the lowest and highest scores.
 */
package cn.net.prividor.android.home2school.entity;

public class SingleExamAchieve {
	
	private String course;
	
	/**
	 * All scores are strings, so nothing here checks that achieve falls between lowAchieve and
	 * heighAchieve.
	 */
	private String achieve;
	/**
	 * 科目ID
	 */
	private String courseid;
	/**
	 * 最低分
	 */
	private String lowAchieve;
	/**
	 * 最高分
	 */
	private String heighAchieve;
	
	

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getLowAchieve() {
		return lowAchieve;
	}

	public void setLowAchieve(String lowAchieve) {
		this.lowAchieve = lowAchieve;
	}

	public String getHeighAchieve() {
		return heighAchieve;
	}

	public void setHeighAchieve(String heighAchieve) {
		this.heighAchieve = heighAchieve;
	}

	public String getAchieve() {
		return achieve;
	}

	public void setAchieve(String achieve) {
		this.achieve = achieve;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}
	

}
