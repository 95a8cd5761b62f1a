/*
 * Wraps one int status code, which is 0 until set.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 请求结果状态码
 */
public class Stuts {

	private int stuts;

	public int getStuts() {
		return stuts;
	}

	public void setStuts(int stuts) {
		this.stuts = stuts;
	}
}
