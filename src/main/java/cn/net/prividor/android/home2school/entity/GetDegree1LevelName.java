/*
 * Plain holder pairing a level name with a months value; both are strings that the setters store
 * unchanged.
 */
package cn.net.prividor.android.home2school.entity;

public class GetDegree1LevelName {
	
	private String levelName;
	
	private String months;

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}
	
}
