/*
 * Serializable holder for a single week number, kept as a string with a getter and setter.
 */
package cn.net.prividor.android.home2school.parser;

import java.io.Serializable;

public class WeekNo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String weekNo;
	public String getWeekNo() {
		return weekNo;
	}
	public void setWeekNo(String weekNo) {
		this.weekNo = weekNo;
	}
	
}
