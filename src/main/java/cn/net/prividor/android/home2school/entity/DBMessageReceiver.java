/*
 * Plain bean for a message receiver: a string id and name, plus an int sort number that defaults
 * to 0.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * message_receiver 表中的一行（消息接收者）
 */
public class DBMessageReceiver {

	private String receiverId;

	private String name;

	/**
	 * 排序号
	 */
	private int orderId;

	public String getReceiverId() {
		return receiverId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
