/*
 * Plain bean for an exam's id, name, subject text and score-entry start time, each kept as the raw
 * string.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 考试
 */
public class ExamAchieve {

	private String examId;

	private String examName;

	/**
	 * 考试科目
	 */
	private String courseNames;

	/**
	 * 成绩录入开始时间
	 */
	private String inputBeginTime;

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public void setCourseNames(String courseNames) {
		this.courseNames = courseNames;
	}

	/**
	 * Returns the time unparsed, so its format is whatever the setter received.
	 */
	public String getInputBeginTime() {
		return inputBeginTime;
	}

	public void setInputBeginTime(String inputBeginTime) {
		this.inputBeginTime = inputBeginTime;
	}
}
