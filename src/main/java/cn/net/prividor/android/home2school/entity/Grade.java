/*
 * Plain bean for a grade's id, name and order value, all strings. Ordering by orderId as text puts
 * "10" before "9" unless the values are parsed.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 年级
 */
public class Grade {

	private String gradeId;

	private String gradeName;

	private String orderId;

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
