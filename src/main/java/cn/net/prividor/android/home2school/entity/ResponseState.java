/*
 * Pairs a request's state text with an error message; both start null and are kept exactly as set.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 请求结果状态
 */
public class ResponseState {

	private String state;

	private String errorMessage;

	public String getState() {
		return state;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
