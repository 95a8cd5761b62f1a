package cn.net.prividor.android.home2school.entity;

import java.util.List;

/**
 * 一个学生的各要素得分（小学教师评价学生）。
 * The three lists run in parallel: index i of each belongs to the same element.
 */
public class ElementScore {

	private String studentId;

	private String studentName;

	private String studentNo;

	private List<String> elementId;

	private List<String> elementName;

	private List<Integer> elementScore;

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

	public List<String> getElementId() {
		return elementId;
	}

	public void setElementId(List<String> elementId) {
		this.elementId = elementId;
	}

	public List<String> getElementName() {
		return elementName;
	}

	public void setElementName(List<String> elementName) {
		this.elementName = elementName;
	}

	public List<Integer> getElementScore() {
		return elementScore;
	}

	public void setElementScore(List<Integer> elementScore) {
		this.elementScore = elementScore;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}
}
