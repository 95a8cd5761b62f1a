/*
 * Maps one failed payment order to a row of the failorder table through the ahibernate annotations
 * @Table, @Id and @Column. Each public field is bound to the column named in its annotation, with
 * id as the key. Every value except id is a string, so month, time and fee are stored and compared
 * as text.
 */
package cn.net.prividor.android.home2school.entity;

import cn.net.prividor.android.home2school.ahibernate.annotation.Column;
import cn.net.prividor.android.home2school.ahibernate.annotation.Id;
import cn.net.prividor.android.home2school.ahibernate.annotation.Table;

/**
 * 支付失败的订单。Table name must match DBHelper.payOrderFailTable; PayOrderFailDAO selects by
 * stu_id and the fail-order screens delete by order_id.
 */
@Table(name="failorder")
public class PaymentFailModel {

	@Id
	@Column(name="id")
	public int id;
	/**
	 * 学生（用户）ID
	 */
	@Column(name="stu_id")
	public String stuId;
	/**
	 * 订单号
	 */
	@Column(name="order_id")
	public String orderId;
	/**
	 * 订单时间
	 */
	@Column(name="order_time")
	public String orderTime;
	/**
	 * 缴费起始月
	 */
	@Column(name="pay_month")
	public String payMonth;
	/**
	 * 缴费总额
	 */
	@Column(name="total_fee")
	public String totalFee;
	/**
	 * 缴费方式（月缴、季缴、半年缴、年缴）
	 */
	@Column(name="pay_type")
	public String payType;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * stuId has a setter but no getter, so code that reads it must use the public field.
	 */
	public void setStuId(String stuId) {
		this.stuId = stuId;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getPayMonth() {
		return payMonth;
	}
	public void setPayMonth(String payMonth) {
		this.payMonth = payMonth;
	}
	/**
	 * The amount as text, exactly as it was saved; no currency format or rounding is applied.
	 */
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
