/*
 * Jackson-bound school entry holding the school's id, name and type code, plus the addresses and
 * ports of its webservice, instant-messaging and file servers. Every value is kept as the text the
 * server sent. Unknown JSON properties are ignored, and a property absent from the reply leaves
 * its field null.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 学校：at=schools 返回的 "list" 数组的一项。Commons.setShare 把它存入 school_info。
 * Ports are text; an empty or "null" port is stored as 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolModel {
	/** 学校id */
	private String guid;
	/** 学校名字 */
	private String name;
	/** 服务端的学校类型：0 小学, 1 初中, 2 高中, 3 多语, 5/6 成教 */
	private String schoolType;
	/** webservice 地址与端口 */
	private String ip;
	/**
	 * Port of the webservice at ip.
	 */
	private String port;
	/** 即时通讯服务器 */
	private String imServerIp;
	/**
	 * Port paired with imServerIp.
	 */
	private String imServerPort;
	/** 文件服务器 */
	private String fileServerIp;
	/**
	 * Port of the file server at fileServerIp.
	 */
	private String fileServerPort;
	/**
	 * A second file-server port, kept separate from fileServerPort.
	 */
	private String fileServerPort1;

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

	/**
	 * Returns the raw type code text rather than a number, so comparisons must be made against
	 * strings such as "0".
	 */
	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getImServerIp() {
		return imServerIp;
	}

	public void setImServerIp(String imServerIp) {
		this.imServerIp = imServerIp;
	}

	public String getImServerPort() {
		return imServerPort;
	}

	public void setImServerPort(String imServerPort) {
		this.imServerPort = imServerPort;
	}

	public String getFileServerIp() {
		return fileServerIp;
	}

	public void setFileServerIp(String fileServerIp) {
		this.fileServerIp = fileServerIp;
	}

	public String getFileServerPort() {
		return fileServerPort;
	}

	public void setFileServerPort(String fileServerPort) {
		this.fileServerPort = fileServerPort;
	}

	public String getFileServerPort1() {
		return fileServerPort1;
	}

	public void setFileServerPort1(String fileServerPort1) {
		this.fileServerPort1 = fileServerPort1;
	}
}
