/*
 * Holds a student's id, name, orderid and type as strings, set through setters with no checks or
 * parsing.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 学生信息
 */
public class StudentLoad {

	private String id;

	private String name;

	private String orderid;

	private String type;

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

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
