/*
 * Plain holder for one student's ID and saved element scores. The setters keep the caller's lists
 * by reference, so later changes the caller makes show through here.
 */
package cn.net.prividor.android.home2school.utils;

import java.util.List;

/**
 * 一个学生已保存的各要素得分（EvalPupilUtil 用）。elementId and elementScore run in parallel.
 */
public class EleScore {

	private String studentId;
	private List<String> elementId;
	/**
	 * Scores are kept as text, so callers must parse each entry before doing arithmetic with it.
	 */
	private List<String> elementScore;

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public List<String> getElementId() {
		return elementId;
	}

	public void setElementId(List<String> elementId) {
		this.elementId = elementId;
	}

	public List<String> getElementScore() {
		return elementScore;
	}

	public void setElementScore(List<String> elementScore) {
		this.elementScore = elementScore;
	}
}
