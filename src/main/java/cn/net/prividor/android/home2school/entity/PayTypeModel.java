/*
 * Carries the chosen fee plan: start and end month, the total as text, the list of months covered,
 * and the plan type. The fields are public, so they can be written directly as well as through the
 * accessors given for totalFee and payType.
 */
package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 选定的缴费方案，放入 Bundle 交给支付详情页面
 */
public class PayTypeModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 起始月
	 */
	public String startMonth;
	/**
	 * 截止月
	 */
	public String lastMonth;
	/**
	 * 总金额
	 */
	public String totalFee;
	/**
	 * 本次缴费的各个月份
	 */
	public List<String> payRecord;
	/**
	 * 缴费方式（月缴、季缴、半年缴、年缴）
	 */
	public String payType;

	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}

}
