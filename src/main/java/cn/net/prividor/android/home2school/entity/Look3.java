/*
 * Plain holder for one week's score, with the week number and the score both kept as strings.
 */
package cn.net.prividor.android.home2school.entity;

public class Look3 {
	
	private String weekNo;
	
	private String score;

	public String getWeekNo() {
		return weekNo;
	}

	public void setWeekNo(String weekNo) {
		this.weekNo = weekNo;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	
	

}
