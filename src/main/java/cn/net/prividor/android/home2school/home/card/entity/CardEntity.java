/*
 * Describes one card in the list, and is serializable so CardMainActivity can pass it to
 * CardDetailActivity as an Intent extra.
 */
package cn.net.prividor.android.home2school.home.card.entity;

import java.io.Serializable;

public class CardEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cardFlag;
	private String cardId;
	/**
	 * Read as a day part and a time part split at the first space: the list groups cards by the
	 * first part and shows the second.
	 */
	private String cardTime;
	private String cardName;

	public String getCardFlag() {
		return cardFlag;
	}

	public void setCardFlag(String cardFlag) {
		this.cardFlag = cardFlag;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardTime() {
		return cardTime;
	}

	public void setCardTime(String cardTime) {
		this.cardTime = cardTime;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

}
