/*
 * Plain bean that pairs a raw server reply with an int flag saying how to read it.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 测评状态回执：data 为服务器返回的原文，check 标明 data 的含义
 * （0：评价名称，1：评价状态）。
 */
public class CheckEval {

	private String data;

	private int check;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}
}
