/*
 * Serializable payment notice that holds a reminder, the server date and a deadline as strings,
 * reachable through public fields or through accessors.
 */
package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;

/**
 * 缴费信息
 */
public class PaymentModel implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * 提醒
	 */
	public String remind;
	/**
	 * 服务器时间
	 */
	public String serverdate;
	/**
	 * 截止时间
	 */
	public String deadline;
	
	
	public String getRemind() {
		return remind;
	}
	public void setRemind(String remind) {
		this.remind = remind;
	}
	/**
	 * Dates stay as text; nothing here parses serverdate or compares it with deadline.
	 */
	public String getServerdate() {
		return serverdate;
	}
	public void setServerdate(String serverdate) {
		this.serverdate = serverdate;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	
}
