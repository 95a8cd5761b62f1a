/*
 * Plain holder for one level row: the month, the level name and a card count.
 */
package cn.net.prividor.android.home2school.entity;

public class Degree1 {
	
	private String levelMonth;
	
	private String levelName;
	
	/**
	 * The count is kept as text; nothing here converts it to a number.
	 */
	private String cardCount;

	public String getLevelMonth() {
		return levelMonth;
	}

	public void setLevelMonth(String levelMonth) {
		this.levelMonth = levelMonth;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getCardCount() {
		return cardCount;
	}

	public void setCardCount(String cardCount) {
		this.cardCount = cardCount;
	}
	
	

}
