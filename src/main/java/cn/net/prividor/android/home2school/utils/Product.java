/*
 * Plain text holder that the XML pull parser fills field by field. No field has a default, so a
 * value the file lacks stays null.
 */
package cn.net.prividor.android.home2school.utils;

/**
 * 产品信息：assets/product_module_student.xml 中 RECORDS 的产品ID、版本号、服务器地址，
 * 以及每个 RECORD 的模块ID和模块标签值（Pull 解析）
 */
public class Product {

	/**
	 * Field names keep the XML tag spelling, and the accessors follow it, for example
	 * getPRODUCTID.
	 */
	private String PRODUCTID;
	private String VERSIONID;
	private String SERVERURL;
	private String ModuleID;
	private String MKey;

	public String getPRODUCTID() {
		return PRODUCTID;
	}

	public void setPRODUCTID(String pRODUCTID) {
		PRODUCTID = pRODUCTID;
	}

	public String getVERSIONID() {
		return VERSIONID;
	}

	public void setVERSIONID(String vERSIONID) {
		VERSIONID = vERSIONID;
	}

	public String getSERVERURL() {
		return SERVERURL;
	}

	public void setSERVERURL(String sERVERURL) {
		SERVERURL = sERVERURL;
	}

	public String getModuleID() {
		return ModuleID;
	}

	public void setModuleID(String moduleID) {
		ModuleID = moduleID;
	}

	public String getMKey() {
		return MKey;
	}

	public void setMKey(String mKey) {
		MKey = mKey;
	}
}
