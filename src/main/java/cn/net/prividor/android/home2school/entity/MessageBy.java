/*
 * Holds the detail of one message as strings: title, body, receiver, type, sender id, sender
 * display name in trueName, and send time. Each field starts null and is filled through its setter
 * with no checking. Unlike Message it is not Serializable, so it cannot go into an Intent extra
 * the way Message does.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 一条消息的详情
 */
public class MessageBy {

	private String messageTitle;

	/**
	 * The message body; the list entry Message has no body field, so the text is held here.
	 */
	private String messageContent;

	/**
	 * 收件人
	 */
	private String messageReceiver;

	private String messageType;

	private String senderId;

	/**
	 * 发件人
	 */
	private String trueName;

	private String sendTime;

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageReceiver() {
		return messageReceiver;
	}

	public void setMessageReceiver(String messageReceiver) {
		this.messageReceiver = messageReceiver;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
