/*
 * Plain holder for one week's values in the art, music and activity courses, each kept as a
 * string.
 */
package cn.net.prividor.android.home2school.entity;

public class ScoreLook {
	
	private String weekNo;

	/**
	 * The three course values are set independently; none is derived from another here.
	 */
	private String artCourse;
	
	private String musicCourse;
	
	private String activityCourse;

	public String getWeekNo() {
		return weekNo;
	}

	public void setWeekNo(String weekNo) {
		this.weekNo = weekNo;
	}

	public String getArtCourse() {
		return artCourse;
	}

	public void setArtCourse(String artCourse) {
		this.artCourse = artCourse;
	}

	public String getMusicCourse() {
		return musicCourse;
	}

	public void setMusicCourse(String musicCourse) {
		this.musicCourse = musicCourse;
	}

	public String getActivityCourse() {
		return activityCourse;
	}

	public void setActivityCourse(String activityCourse) {
		this.activityCourse = activityCourse;
	}
	
	

}
