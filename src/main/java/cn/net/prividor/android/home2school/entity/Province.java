/*
 * Pairs a province guid with its name; both are plain strings set through setters.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 省
 */
public class Province {

	private String guid;

	private String name;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
