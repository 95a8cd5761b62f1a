/*
 * Pairs one campus id with its display name; the accessors are named getMSID and getMSNAME while
 * the fields are lower-case.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 多校区中的一个校区
 */
public class MuliSchool {

	private String msid;

	private String msname;

	public String getMSID() {
		return msid;
	}

	public void setMSID(String msid) {
		this.msid = msid;
	}

	public String getMSNAME() {
		return msname;
	}

	public void setMSNAME(String msname) {
		this.msname = msname;
	}
}
