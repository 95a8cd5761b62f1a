package org.jalnobex.mobile.android.httptask;

import android.util.Log;

/**
 * Api根类（根据接口的不同,可以编写Api的子类进行处理）
 * 
 * 
 */
public class Api {
	/* HTTP连接处理 */
	/**
	 * 发送http_get请求，将返回的数据流转换成数据报文返回
	 * @param url
	 * 			用于get请求的url
	 * @param param
	 * 			用于get请求的参数
	 * @return
	 * 			http返回的原始数据报文
	 */
	public String getData(String url,String param){
		Log.i("发送请求的url：",url+param+" ");
		// The query is appended as is, with no encoding or separator; both task classes pass a url
		// that already ends in "?".
		return HttpConnUtil.getData(url + param,"UTF-8");
	}
	
	/**
	 * 发送http_post请求
	 * @param url
	 * 			用于post请求的url
	 * @param param
	 * 			用于post请求的参数
	 * @return
	 * 			http返回的原始数据报文
	 */
	public String postData(String url,String param){
		Log.i("发送请求的url：",url+param+" ");
		// For POST the parameters go in the request body, so the url keeps its trailing "?" and no
		// query.
		return HttpConnUtil.submitPost(url, param, "UTF-8");
	}
	
	
	
}
