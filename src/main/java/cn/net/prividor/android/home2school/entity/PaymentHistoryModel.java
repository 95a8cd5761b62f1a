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

	public String getPayId() {
		return payId;
	}
	public void setPayId(String payId) {
		this.payId = payId;
	}
	public String getPayName() {
		return payName;
	}
	public void setPayName(String payName) {
		this.payName = payName;
	}
	public String getPayMode() {
		return payMode;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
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
	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

}
