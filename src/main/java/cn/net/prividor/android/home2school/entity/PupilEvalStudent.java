/*
 * Holds one student to be evaluated: system id, number and name, plus a single element id and that
 * element's score. Because it carries only one element score, unlike StudentEval with its parallel
 * lists, a student scored on several elements takes one object per element.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 小学被评价学生
 */
public class PupilEvalStudent {

	private String studentSysId;

	private String studentNo;

	private String studentName;

	private String elementId;

	private String elementScore;

	public String getStudentSysId() {
		return studentSysId;
	}

	public void setStudentSysId(String studentSysId) {
		this.studentSysId = studentSysId;
	}

	public String getStudentNo() {
		return studentNo;
	}

	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public String getElementScore() {
		return elementScore;
	}

	public void setElementScore(String elementScore) {
		this.elementScore = elementScore;
	}
}
