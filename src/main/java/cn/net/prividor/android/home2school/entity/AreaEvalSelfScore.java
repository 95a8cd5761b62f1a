/*
 * Holds one student's self-assessment scores for evaluation items: a student id, a list of scores
 * and a list of element ids.
 */
package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 学生对评价项目自评分数
 */
public class AreaEvalSelfScore implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String studentId;
	
	/**
	 * Nothing here ties an index in studentScore to the same index in studentElementId, or checks
	 * that the two lists have the same length.
	 */
	private List<String> studentScore;
	
	private List<String> studentElementId;

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public List<String> getStudentScore() {
		return studentScore;
	}

	public void setStudentScore(List<String> studentScore) {
		this.studentScore = studentScore;
	}

	public List<String> getStudentElementId() {
		return studentElementId;
	}

	public void setStudentElementId(List<String> studentElementId) {
		this.studentElementId = studentElementId;
	}
	
	

}
