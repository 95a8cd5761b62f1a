/*
 * Holds one piece of card content: text that may pack several entries separated by "|", and a
 * background string that is decoded into a bitmap elsewhere.
 */
package cn.net.prividor.android.home2school.home.card.entity;

public class CardContent {
	private String cardContent;
	private String cardBackgroundStream;

	public String getCardContent() {
		return cardContent;
	}

	public void setCardContent(String cardContent) {
		this.cardContent = cardContent;
	}

	public String getCardBackgroundStream() {
		return cardBackgroundStream;
	}

	public void setCardBackgroundStream(String cardBackgroundStream) {
		this.cardBackgroundStream = cardBackgroundStream;
	}
}
