/*
 * Describes one school's server setup: guid, id, name, the web service host and port, the school
 * type, and separate IM and file server hosts with their ports. The ports are ints that default to
 * 0, and the other values are strings. getWebserviceURL is the one derived value, built from ip
 * and port.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 学校：地址、端口及 IM、文件服务器配置
 */
public class School {

	private String guid;

	private String id;

	private String name;

	private String ip;

	private int port;

	/**
	 * 学校类型（"10" 城郁，"3" 多校区，"0" 小学，"1" 初中，"2" 高中）
	 */
	private String schoolType;

	private String imServerIp;

	private int imServerPort;

	private String fileServerIp;

	private int fileServerPort;

	/**
	 * A second file-server port, held independently of fileServerPort; nothing in this class ties
	 * the two together.
	 */
	private int fileServerPort1;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * 学校 webservice 地址，由 ip 和 port 得出；端口 80 不写入地址。
	 */
	public String getWebserviceURL() {
		// Port 80 is the HTTP default, so it is left out of the address. With port 80 the path
		// follows the host directly; with port 8080 the host is followed by :8080 and then the
		// path.
		if (port == 80) {
			return "http://" + ip + "/CIS_Server.asmx?wsdl";
		}
		// Any other port is written as given, including 0 when setPort was never called; a null ip
		// turns into the text null in the address through string concatenation.
		return "http://" + ip + ":" + port + "/CIS_Server.asmx?wsdl";
	}

	public String getSchoolType() {
		return schoolType;
	}

	public void setSchoolType(String schoolType) {
		this.schoolType = schoolType;
	}

	public String getImServerIp() {
		return imServerIp;
	}

	public void setImServerIp(String imServerIp) {
		this.imServerIp = imServerIp;
	}

	public int getImServerPort() {
		return imServerPort;
	}

	public void setImServerPort(int imServerPort) {
		this.imServerPort = imServerPort;
	}

	public String getFileServerIp() {
		return fileServerIp;
	}

	public void setFileServerIp(String fileServerIp) {
		this.fileServerIp = fileServerIp;
	}

	public int getFileServerPort() {
		return fileServerPort;
	}

	public void setFileServerPort(int fileServerPort) {
		this.fileServerPort = fileServerPort;
	}

	public int getFileServerPort1() {
		return fileServerPort1;
	}

	public void setFileServerPort1(int fileServerPort1) {
		this.fileServerPort1 = fileServerPort1;
	}
}
