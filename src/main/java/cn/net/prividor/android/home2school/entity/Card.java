/*
 * Serializable holder for a card entry: its id and title, an info id with its content, and a time,
 * all kept as strings.
 */
package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;

public class Card implements Serializable{
	

	private static final long serialVersionUID = 1L;
	
	private String cardId;
	
	private String cardTitle;
	
	private String infoId;
	
	private String infocontent;
	
	/**
	 * time is plain text; nothing here parses it or checks its format.
	 */
	private String time;

	public String getCardId() {
		return cardId;
	}

	/**
	 * Setters store values unchanged, including null.
	 */
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardTitle() {
		return cardTitle;
	}

	public void setCardTitle(String cardTitle) {
		this.cardTitle = cardTitle;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfocontent() {
		return infocontent;
	}

	public void setInfocontent(String infocontent) {
		this.infocontent = infocontent;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	

}
