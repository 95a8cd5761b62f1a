package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序类：记录打开过的界面，退出时把它们全部关闭。
 * The manifest names this class, so the system creates it before any screen; getInstance falls
 * back to a plain instance when no application object was created (the list still works).
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 已打开的界面 */
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		PushMessageManager.initPush(this);
	}

	/**
	 * 获取单例对象
	 */
	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/**
	 * 添加界面到列表中；同一界面只记录一次
	 */
	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 关闭列表中所有界面，退出应用
	 */
	public synchronized void exit() {
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
