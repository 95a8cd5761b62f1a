/*
 * Carries the full record of one homework item as strings: id, title, teacher, sender, course,
 * classes, term, times and the body text in remark. Fields are filled one by one through setters,
 * with no parsing or checks. classID is kept as one raw comma-separated string, and this class
 * never splits it into single ids.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 作业详情
 */
public class HomeworkContent {

	private String workID;

	private String title;

	/**
	 * 布置教师
	 */
	private String tureName;

	private String sendUser;

	private String courseID;

	private String courseName;

	/**
	 * 布置班级ID，逗号分隔
	 */
	private String classID;

	/**
	 * 布置班级名称
	 */
	private String classname;

	private String termID;

	private String sendTime;

	private String finishTime;

	/**
	 * 作业内容
	 */
	private String remark;

	public void setWorkID(String workID) {
		this.workID = workID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The property is spelled tureName in both accessors, so code that reads or sets the teacher's
	 * name on this class must use that spelling, not trueName as in Homework.
	 */
	public String getTureName() {
		return tureName;
	}

	public void setTureName(String tureName) {
		this.tureName = tureName;
	}

	public void setSendUser(String sendUser) {
		this.sendUser = sendUser;
	}

	public void setCourseID(String courseID) {
		this.courseID = courseID;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getClassID() {
		return classID;
	}

	public void setClassID(String classID) {
		this.classID = classID;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setTermID(String termID) {
		this.termID = termID;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Stores the homework body exactly as given, with no trimming or length limit.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
