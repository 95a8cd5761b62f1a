package org.jalnobex.mobile.android.httptask;

/**
 * 回调方式处理接口,如果采用回调的方式，则一般采用此接口进行处理
 *
 * 
 */
public interface IResponse{
	/**
	 * 请求成功后会自动调用此接口
	 *
	 * @param content
	 */
	public void onSuccess(String content);

	/**
	 * 请求出错后会自动调用此接口
	 *
	 * @param errorMessage
	 */
	public void onFailure(String errorMessage);

	/**
	 * 请求开始
	 */
	public void onStart();

	/**
	 * 全部请求完成，可以进行资源的回收
	 */
	public void onFinish();
}
