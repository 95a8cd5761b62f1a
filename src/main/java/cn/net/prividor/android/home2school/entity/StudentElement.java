/*
 * Holds the saved element scores of one student as two lists, along with the evaluation, evaluator
 * and inputter ids. Index i of elementId pairs with index i of elementScore.
 */
package cn.net.prividor.android.home2school.entity;

import java.util.List;

/**
 * 一个学生已保存的各要素得分。elementId and elementScore run in parallel.
 */
public class StudentElement {

	private String studentId;

	/**
	 * Stored by reference, not copied, so later changes to the list passed to setElementId show up
	 * here; nothing checks that the two lists have the same length.
	 */
	private List<String> elementId;

	private List<String> elementScore;

	private String evalID;

	private String evalUserId;

	private String inputerId;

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

	public void setEvalID(String evalID) {
		this.evalID = evalID;
	}

	public void setEvalUserId(String evalUserId) {
		this.evalUserId = evalUserId;
	}

	public void setInputerId(String inputerId) {
		this.inputerId = inputerId;
	}
}
