/*
 * A Message extended with receive or send details: a status, a row number, the sender's id and
 * true name, and flags for pinning and real name.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 收发短信
 */
public class MessageReceiveOrSend extends Message{

	/**
	 * Its own serialVersionUID, fixing the serialized form of this subclass at 1.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 标志
	 */
	private String messageStatus;
	/**
	 * 行号
	 */
	private String rowNumber;
	/**
	 * 发送人ID
	 */
	private String senderId;
	/**
	 *  发送人是否置顶 
	 */
	private boolean isTop;
	/**
	 *  是否实名
	 */
	private boolean isRealName;
	/**
	 * 发送人真实姓名
	 */
	private String trueName;

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	/**
	 * The accessors drop the is prefix, so JavaBean-based tools see these flags as properties
	 * named top and realName.
	 */
	public boolean isTop() {
		return isTop;
	}

	public void setTop(boolean isTop) {
		this.isTop = isTop;
	}

	public boolean isRealName() {
		return isRealName;
	}

	public void setRealName(boolean isRealName) {
		this.isRealName = isRealName;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}

	/**
	 * rowNumber is text; nothing here converts it to a number.
	 */
	public String getRowNumber() {
		return rowNumber;
	}

	public void setRowNumber(String rowNumber) {
		this.rowNumber = rowNumber;
	}
	
}
