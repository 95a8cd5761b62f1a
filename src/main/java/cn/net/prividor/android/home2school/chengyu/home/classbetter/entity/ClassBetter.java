/*
 * Plain data record for one class-performance entry, with string fields shown in the child rows
 * and a date used as the grouping key.
 */
package cn.net.prividor.android.home2school.chengyu.home.classbetter.entity;

/**
 * 课堂表现
 */
public class ClassBetter {

	private String jieci;
	private String rows;
	private String course;
	private String descr;
	/**
	 * The adapter groups on this value and calls equals on it, so it must be non-null; an empty
	 * string marks the activity's end-of-list entry.
	 */
	private String dateTime;
	private String teacherName;
	private int jOrKType;
	
	public ClassBetter(){}
	public String getJieci() {
		return jieci;
	}
	public void setJieci(String jieci) {
		this.jieci = jieci;
	}
	public String getRows() {
		return rows;
	}
	public void setRows(String rows) {
		this.rows = rows;
	}
	public String getCourse() {
		return course;
	}
	public void setCourse(String course) {
		this.course = course;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public int getjOrKType() {
		return jOrKType;
	}
	public void setjOrKType(int jOrKType) {
		this.jOrKType = jOrKType;
	}
}
