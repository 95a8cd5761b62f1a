/*
 * Holds the logged-in student's name, school type, grade, class and order id, all as strings set
 * through setters. schoolType is plain text here; the codes it may take are listed at
 * School.schoolType.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 登录学生的信息
 */
public class StudentInfo {

	private String trueName;

	private String schoolType;

	private String gradeId;

	private String classId;

	private String orderId;

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
