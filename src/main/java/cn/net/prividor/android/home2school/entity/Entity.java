/*
 * Wraps a single string field with a getter and setter.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 服务器回执原文，不做解析
 */
public class Entity {

	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
