/*
 * Plain holder for an attachment's name, with no other state or behaviour.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 附件
 */
public class Adjunct {

	/**
	 * 附件名称
	 */
	private String adjunctName;

	public String getAdjunctName() {
		return adjunctName;
	}

	public void setAdjunctName(String adjunctName) {
		this.adjunctName = adjunctName;
	}
}
