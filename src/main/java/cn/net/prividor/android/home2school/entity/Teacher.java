/*
 * Pairs a teacher's system id with the teacher's name; both are plain strings that start null and
 * are set through setters.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 教师
 */
public class Teacher {

	private String teacherSysId;

	private String teacherName;

	public String getTeacherSysId() {
		return teacherSysId;
	}

	public void setTeacherSysId(String teacherSysId) {
		this.teacherSysId = teacherSysId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
}
