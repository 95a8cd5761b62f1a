/*
 * Single callback a screen implements to return to the previous screen.
 */
package personal.xuxinyu.android.xxy.activity;

/**
 * 返回上一界面接口
 */
public interface IBack {

	void back();
}
