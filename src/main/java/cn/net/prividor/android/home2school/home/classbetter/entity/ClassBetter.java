/*
 * Mutable bean for one class-performance record: the adapter shows its period, course, description
 * and teacher name and groups records by exact equality of dateTime. A bare instance with only
 * dateTime set also serves as a group header.
 */
package cn.net.prividor.android.home2school.home.classbetter.entity;

public class ClassBetter {

	private String jieci;
	private String course;
	private String rows;
	private String descr;
	/**
	 * Must be non-null in every record passed to ClassBetterAdapter.init; an empty string marks an
	 * entry whose group is removed.
	 */
	private String dateTime;
	private String teacherName;
	private int jOrKType;   // 1：扣分 2：评分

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
