/*
 * Plain holder for a single month value, stored as text exactly as set.
 */
package cn.net.prividor.android.home2school.entity;

public class Month {
	
	private String blongToMonth;

	public String getBlongToMonth() {
		return blongToMonth;
	}

	public void setBlongToMonth(String blongToMonth) {
		this.blongToMonth = blongToMonth;
	}
	
	

}
