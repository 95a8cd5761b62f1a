/*
 * Plain bean for a subject: its id and name, both strings, with unchecked getters and setters.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 科目
 */
public class Course {

	private String courseId;

	private String courseName;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
