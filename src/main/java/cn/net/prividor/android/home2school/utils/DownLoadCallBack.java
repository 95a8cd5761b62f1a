package cn.net.prividor.android.home2school.utils;

/**
 * 新版本下载结果回调（DowLoadAPKDialog 调用）
 */
public interface DownLoadCallBack {

	/** 下载成功 */
	void succDownLoad();

	/** 下载失败 */
	void errorDownLoad();

	/** 下载取消 */
	void cancelDownLoad();
}
