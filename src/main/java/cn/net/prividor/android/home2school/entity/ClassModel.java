/*
 * Plain bean holding a class's id and name as strings, with getters and setters and no validation.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 班级
 */
public class ClassModel {

	/**
	 * 班级ID
	 */
	private String classid;

	/**
	 * 班级名称
	 */
	private String className;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
