package cn.net.prividor.android.home2school.utils;

/**
 * 提示框回调：Alert 的提示框点击"确定"后调用 finishing 关闭当前界面
 */
public interface PubCall {

	void finishing();
}
