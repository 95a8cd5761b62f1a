package cn.net.prividor.android.home2school.entity;

import cn.net.prividor.android.home2school.utils.ElementInfo;

/**
 * 一个学生的各要素得分（小学教师评价学生）。
 * The element lists come from ElementInfo and run in parallel: index i of each belongs to the
 * same element.
 */
public class ElementScore extends ElementInfo {

	private String studentId;

	private String studentName;

	private String studentNo;

	/**
	 * 各要素得分之和
	 */
	private int totalScore;

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentNo() {
		return studentNo;
	}

	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
}
