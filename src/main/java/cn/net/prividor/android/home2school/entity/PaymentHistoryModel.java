/*
 * One entry of payment history, held in public string fields for id, name, mode, amount, month and
 * handling time. Only payMonth has a setter, so the other fields are written through the public
 * fields directly.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 缴费历史记录中的一条
 */
public class PaymentHistoryModel {

	public String payId;
	/**
	 * 缴费名称
	 */
	public String payName;
	/**
	 * 缴费方式
	 */
	public String payMode;
	/**
	 * 金额
	 */
	public String amount;
	/**
	 * 缴费月份
	 */
	public String payMonth;
	/**
	 * 办理时间
	 */
	public String handleTime;

	public String getPayMode() {
		return payMode;
	}
	public String getAmount() {
		return amount;
	}
	public String getPayMonth() {
		return payMonth;
	}
	public void setPayMonth(String payMonth) {
		this.payMonth = payMonth;
	}
	public String getHandleTime() {
		return handleTime;
	}
}
