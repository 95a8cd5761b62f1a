/*
 * Pairs a deduction activity's activeID with its activeName; both are strings set through setters
 * with no checks.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 小学实践操作扣分活动
 */
public class XXGetKFType {

	private String activeID;

	private String activeName;

	public String getActiveID() {
		return activeID;
	}

	public void setActiveID(String activeID) {
		this.activeID = activeID;
	}

	public String getActiveName() {
		return activeName;
	}

	public void setActiveName(String activeName) {
		this.activeName = activeName;
	}
}
