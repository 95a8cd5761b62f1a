/*
 * Plain holder for one activity's result, with its name, data and score stored as strings; it has
 * the same shape as PracticeScorePupil.
 */
package cn.net.prividor.android.home2school.entity;

public class XXLookScore3_1 {
	
	
	private String activityName;
	
	private String activityData;
	
	/**
	 * score is not checked or converted here.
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
