/*
 * Keeps a list of open screens so that exit() can finish all of them. Screens add themselves
 * through addActivity, and the lifecycle callback removes each one when it is destroyed. onCreate
 * also sets the static instance and starts push messaging. Every access to the list is
 * synchronized on the application object, the same lock the callback takes.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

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
		// 界面销毁后从列表中移除
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity activity) {
				// Takes the same monitor as the synchronized methods, so a removal cannot
				// interleave with exit() while it walks the list.
				synchronized (MyApplication.this) {
					activityList.remove(activity);
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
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
		// contains compares by identity, since activities do not override equals, so adding the
		// same screen twice keeps a single entry.
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 关闭列表中所有界面，退出应用
	 */
	public synchronized void exit() {
		for (Activity activity : activityList) {
			// Screens that are already finishing are skipped, so finish() is not called on them
			// twice.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// finish() only schedules destruction, so the list is emptied here at once instead of
		// waiting for each destroy callback.
		activityList.clear();
	}
}
