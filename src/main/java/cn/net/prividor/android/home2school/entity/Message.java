/*
 * One row of a message list: id, title, type and send time, all unparsed strings set through
 * setters. The fixed serialVersionUID lets a serialized list of these be read back while the
 * fields stay unchanged.
 */
package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;

/**
 * 消息列表中的一条消息
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;

	private String messageTitle;

	private String messageType;

	private String sendTime;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
