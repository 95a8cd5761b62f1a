/*
 * Builds request addresses by joining string pieces onto a base address, hands them to
 * HttpConnUtil and returns its response text. The base is the static URL, the address from
 * Pull.product().getSERVERURL(), or the fixed comUrl. Methods calling getData put every piece into
 * the address. Methods calling submitPost keep the first one or two pieces in the address and join
 * the rest into the body, always with UTF-8.
 */
package cn.net.prividor.android.home2school.utils;

import android.content.Context;

import org.jalnobex.mobile.android.httptask.HttpConnUtil;

import cn.net.prividor.android.home2school.home.R;

public class Api {

	/**
	 * Static and shared, yet each constructor call overwrites it, so it holds the value read by
	 * the most recent Api(context).
	 */
	public static String URL;
	// 测试服务器路径
	private static final String comUrl = "http://203.0.113.23:8080/demo/";
	private static Api api;

	/**
	 * 获取单例对象
	 * 
	 * @param context
	 * @return
	 */
	public static Api getInstance(Context context) {
		// Only the first context passed in builds the instance; later contexts are ignored.
		if (api == null) {
			api = new Api(context);
		}
		return api;
	}

	public Api(Context context) {
		URL = context.getResources().getString(R.string.app_pay_address);
	}

	public String getData(String... obj) {
		// Joins exactly obj[0] to obj[6] in order; fewer than seven arguments throws
		// ArrayIndexOutOfBoundsException, and extra ones are ignored.
		return HttpConnUtil.getData(URL + obj[0] + obj[1]
				+ obj[2] + obj[3] + obj[4] + obj[5] + obj[6], "UTF-8");
	}

	public String getCollectData(String... obj) {
		return HttpConnUtil.getData(URL + obj[0] + obj[1]
				+ obj[2] + obj[3] + obj[4] + obj[5], "UTF-8");
	}

	/**
	 * 获取首页数据
	 * 
	 * @param obj
	 * @return
	 */
	public String getMenuData(String... obj) {
		return HttpConnUtil.getData(URL + obj[0] + obj[1] + obj[2], "UTF-8");
	}

	public String getSampleData(String... obj) {
		return HttpConnUtil.getData(URL + obj[0] + obj[1] + obj[2], "UTF-8");
	}

	public String getSearchData(String... obj) {
		// Only obj[0] and obj[1] go into the address; obj[2] to obj[5] are joined with no
		// separator into the body, so each piece must carry its own.
		return HttpConnUtil.submitPost(URL + obj[0] + obj[1], obj[2] + obj[3]
				+ obj[4] + obj[5], "UTF-8");
	}

	public String getPayData(String... obj) {
		// Targets the Pull address instead of URL; obj[1] to obj[4] form the body.
		return HttpConnUtil.submitPost(Pull.product().getSERVERURL() + obj[0],
				obj[1] + obj[2] + obj[3] + obj[4], "UTF-8");
	}

	public String getSingleData(String... obj) {
		return HttpConnUtil.getData(URL + obj[0] + obj[1] + obj[2] + obj[3]
				+ obj[4], "UTF-8");
	}
	
	public String getSinglesData(String... obj) {
		return HttpConnUtil.getData(URL + obj[0] + obj[1] + obj[2] + obj[3], "UTF-8");
	}

	/**
	 * 这个是生活帮助的提交方法
	 * 
	 * @param obj
	 * @return
	 */
	public String getHelpData(String... obj) {
		return HttpConnUtil.getData(URL + obj[0] + obj[1] + obj[2] + obj[3]
				+ obj[4] + obj[5] + obj[6], "UTF-8");
	}

	public String getNotifyData(String... obj) {
		return HttpConnUtil.submitPost(Pull.product().getSERVERURL() + obj[0],
				obj[1] + obj[2] + obj[3] + obj[4], "UTF-8");
	}

	public String getHistoryData(String... obj) {
		return HttpConnUtil.submitPost(Pull.product().getSERVERURL() + obj[0],
				obj[1] + obj[2], "UTF-8");
	}

	public String getPageDatas(String... obj) {
		return HttpConnUtil.submitPost(
				Pull.product().getSERVERURL() + obj[0], obj[1], "UTF-8");
	}

	public String getUpdate(String... obj) {
	    return HttpConnUtil.submitPost(URL + obj[0], obj[1], "UTF-8");
	}
	
	public String getPageDatasID(String... obj) {
		return HttpConnUtil.submitPost(
				URL + obj[0], obj[1] + obj[2] + obj[3], "UTF-8");
	}
	
	/**
	 * 消息列表
	 * obj[0] 为接口路径，其余依次拼接为提交参数
	 * @param obj
	 * @return
	 */
	public String getNoticeDatas(String... obj) {
		return HttpConnUtil.submitPost(
				Pull.product().getSERVERURL() + obj[0], obj[1] + obj[2] + obj[3] + obj[4] + obj[5] + obj[6], "UTF-8");
	}

	public String getVersion(String... obj) {
		return HttpConnUtil.submitPost(URL + obj[0], obj[1], "UTF-8");
	}

	/**
	 * 三个参数的请求方式
	 * 
	 * @param params
	 * @return
	 */
	public String threeParams(String... params) {
		// The only method using comUrl.
		return HttpConnUtil.getData(comUrl + params[0] + params[1] + params[2],
				"UTF-8");
	}

}
