/*
 * Holds one evaluated student: system id, number, name, a single score string, and per-element
 * scores in two lists. The lists are kept as handed in, not copied. Nothing checks that scores and
 * elementIds have the same length, so callers must keep index i of one paired with index i of the
 * other.
 */
package cn.net.prividor.android.home2school.entity;

import java.util.List;

/**
 * 被评价学生及其各要素得分
 */
public class StudentEval {

	private String studentSysId;

	private String studentNo;

	private String studentName;

	/**
	 * An overall score kept apart from scores; this class does not compute it from the list.
	 */
	private String score;

	/**
	 * 各要素得分，与 elementIds 一一对应
	 */
	private List<String> scores;

	private List<String> elementIds;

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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public List<String> getScores() {
		return scores;
	}

	public void setScores(List<String> scores) {
		this.scores = scores;
	}

	public List<String> getElementIds() {
		return elementIds;
	}

	public void setElementIds(List<String> elementIds) {
		this.elementIds = elementIds;
	}
}
