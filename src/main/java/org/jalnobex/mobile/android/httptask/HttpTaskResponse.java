/*
 * Supplies empty implementations of every IResponse callback, so subclasses override only the ones
 * they need.
 */
package org.jalnobex.mobile.android.httptask;

/**
 * 回调方式处理类（可以进行扩展）
 * 
 */
public class HttpTaskResponse implements IResponse {

	@Override
	public void onSuccess(String content) {
	}

	@Override
	public void onFailure(String errorMessage) {
	}

	@Override
	public void onFinish() {
	}
	@Override
	public void onStart() {

	}
}
