package cn.net.prividor.android.home2school.utils;

/**
 * 界面跳转回调：BaseActivity.startActivity(Intent, CallBackActivity) 跳转成功后调用 canGoto
 */
public interface CallBackActivity {

	void canGoto();
}
