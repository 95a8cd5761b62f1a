/*
 * An EvalSelf item extended with a student's scoring values: the chosen score, the default score
 * and the tier index of each, a full score and a low score, a dimension id, and three more scores
 * named cryScore, platScore and smileScore. All are strings stored as given, with no conversion or
 * range check.
 */
package cn.net.prividor.android.home2school.entity;

public class StudentEvalSelf extends EvalSelf {

	private String score;
	
	/**
	 * 默认分
	 */
	private String defaultScore;
	/**
	 * 默认得分档次号
	 */
	private String defaultScoreIndex;
	
	/**
	 * 改动的得分档次号
	 */
	private String scoreIndex;
	
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getFullScore() {
		return fullScore;
	}

	public void setFullScore(String fullScore) {
		this.fullScore = fullScore;
	}

	/**
	 * Fields declared after their accessors are still visible to them, because a field's scope is
	 * the whole class body.
	 */
	private String fullScore;

	public String getDefaultScore() {
		return defaultScore;
	}

	public void setDefaultScore(String defaultScore) {
		this.defaultScore = defaultScore;
	}

	public String getDefaultScoreIndex() {
		return defaultScoreIndex;
	}

	public void setDefaultScoreIndex(String defaultScoreIndex) {
		this.defaultScoreIndex = defaultScoreIndex;
	}

	/**
	 * Fixes the serialized form of this subclass at 1; its position in the class body makes no
	 * difference.
	 */
	private static final long serialVersionUID = 1L;

	public String getScoreIndex() {
		return scoreIndex;
	}

	public void setScoreIndex(String scoreIndex) {
		this.scoreIndex = scoreIndex;
	}
	
	private String dimensionId;

	public String getDimensionId() {
		return dimensionId;
	}

	public void setDimensionId(String dimensionId) {
		this.dimensionId = dimensionId;
	}

	private String cryScore;
	
	public String getCryScore() {
		return cryScore;
	}

	public void setCryScore(String cryScore) {
		this.cryScore = cryScore;
	}

	public String getPlatScore() {
		return platScore;
	}

	public void setPlatScore(String platScore) {
		this.platScore = platScore;
	}

	public String getSmileScore() {
		return smileScore;
	}

	public void setSmileScore(String smileScore) {
		this.smileScore = smileScore;
	}

	private String platScore;
	
	private String smileScore;
	
	public String getLowScore() {
		return lowScore;
	}

	public void setLowScore(String lowScore) {
		this.lowScore = lowScore;
	}

	private String lowScore;

}
