/*
 * Callbacks that reload a screen and react after a request times out.
 */
package personal.xuxinyu.android.xxy.activity;

/**
 * 界面刷新接口
 */
public interface IRefresher {

	void refresh();

	/**
	 * 访问超时后设置超时时间
	 */
	void setTimeout();
}
