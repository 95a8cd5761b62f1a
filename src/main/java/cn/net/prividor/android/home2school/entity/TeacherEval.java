/*
 * Holds two groups of string fields: a course with its teacher's system id, and an indicator with
 * its full score and given score. Fields that are not set stay null. The scores are text, so parse
 * them before comparing or adding.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 被评价的教师（学科），以及评价教师时的指标
 */
public class TeacherEval {

	private String courseId;

	private String courseName;

	private String teacherSysId;

	private String indicatorId;

	private String indicatorName;

	/**
	 * The upper bound for score, as text; nothing here checks that score stays at or below it.
	 */
	private String fullScore;

	private String score;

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

	public String getTeacherSysId() {
		return teacherSysId;
	}

	public void setTeacherSysId(String teacherSysId) {
		this.teacherSysId = teacherSysId;
	}

	public String getIndicatorId() {
		return indicatorId;
	}

	public void setIndicatorId(String indicatorId) {
		this.indicatorId = indicatorId;
	}

	public String getIndicatorName() {
		return indicatorName;
	}

	public void setIndicatorName(String indicatorName) {
		this.indicatorName = indicatorName;
	}

	public String getFullScore() {
		return fullScore;
	}

	public void setFullScore(String fullScore) {
		this.fullScore = fullScore;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
