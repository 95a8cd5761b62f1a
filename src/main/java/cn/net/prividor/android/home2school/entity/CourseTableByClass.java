/*
 * Plain bean for one timetable entry: the period as text and one string naming both the subject
 * and the teacher.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 课表中的一节课
 */
public class CourseTableByClass {

	/**
	 * 节次
	 */
	private String classNo;

	/**
	 * 科目及任课教师
	 */
	private String courseTeacher;

	public String getClassNo() {
		return classNo;
	}

	public void setClassNo(String classNo) {
		this.classNo = classNo;
	}

	public String getCourseTeacher() {
		return courseTeacher;
	}

	public void setCourseTeacher(String courseTeacher) {
		this.courseTeacher = courseTeacher;
	}
}
