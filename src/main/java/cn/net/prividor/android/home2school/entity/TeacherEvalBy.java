/*
 * Describes one second-level indicator for teacher evaluation: id, name, the first-level name it
 * falls under, and score, lowscore, fullScore and defaultScore. All values are strings, and no
 * range between lowscore and fullScore is enforced here.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 评价教师的二级指标
 */
public class TeacherEvalBy {

	private String indicatorId;

	private String indicatorName;

	/**
	 * 所属一级指标名称
	 */
	private String indicatorName1;

	/**
	 * 得分；未评价时可能为 null 或 "null"
	 */
	private String score;

	/**
	 * 最低分
	 */
	private String lowscore;

	private String fullScore;

	private String defaultScore;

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

	public String getIndicatorName1() {
		return indicatorName1;
	}

	public void setIndicatorName1(String indicatorName1) {
		this.indicatorName1 = indicatorName1;
	}

	/**
	 * An unscored item can be null or the text "null", so check for both before parsing;
	 * Integer.parseInt("null") throws NumberFormatException.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLowscore() {
		return lowscore;
	}

	public void setLowscore(String lowscore) {
		this.lowscore = lowscore;
	}

	public String getFullScore() {
		return fullScore;
	}

	public void setFullScore(String fullScore) {
		this.fullScore = fullScore;
	}

	public String getDefaultScore() {
		return defaultScore;
	}

	public void setDefaultScore(String defaultScore) {
		this.defaultScore = defaultScore;
	}
}
