/*
 * Plain bean for the parameters attached to a push notification: a channel id and the message
 * content, both strings.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 推送通知附带的参数
 */
public class Extra {

	/**
	 * 频道
	 */
	private String channelId;

	/**
	 * 通知内容
	 */
	private String msgContent;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
}
