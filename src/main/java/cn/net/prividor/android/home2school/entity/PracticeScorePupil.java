/*
 * Plain holder for one practice activity's result: its name, its data and a score, all strings
 * stored as given.
 */
package cn.net.prividor.android.home2school.entity;

public class PracticeScorePupil {
	
	private String activityName;
	
	private String activityData;
	
	/**
	 * score is text and is not checked or converted here.
	 */
	private String score;

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getActivityData() {
		return activityData;
	}

	public void setActivityData(String activityData) {
		this.activityData = activityData;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	
}
