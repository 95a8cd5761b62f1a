/*
 * Handles two broadcasts. The ALARM_ALERT action posts an auto-cancelling notification with sound
 * that opens LoginActivity, and BOOT_COMPLETED re-registers stored alarms with AlarmManager. On
 * boot, onReceive must set am and in before calling getData, because getData uses both fields.
 * Each stored alarm whose time has not yet passed is scheduled to send this receiver the
 * ALARM_ALERT action at that time.
 */
package cn.net.prividor.android.home2school.receive;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.util.Log;

import cn.net.prividor.android.home2school.entity.AlarmModel;
import cn.net.prividor.android.home2school.home.LoginActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.AlarmBus;

import java.util.List;

/**
 * 程序闹钟接收
 * 
 */
public class AlarmBroadCast extends BroadcastReceiver {
	private PendingIntent pend;// pend闹钟启动意图具体作用：开机自定义一个闹钟接受广播。
	private Intent in;// 主要意图传递，声明意图
	private AlarmManager am;// am系统警报实例,调用系统系统警报实例.

	@Override
	public void onReceive(Context context, Intent intent) {

		// The incoming intent must carry an action, since getAction is dereferenced before either
		// branch.
		if (intent.getAction().equals("com.android.alarmclock.ALARM_ALERT")) {

			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// 定义Notification的各种属性
			Notification notification = new Notification();
			notification.when = System.currentTimeMillis();
			// 设置通知的图标
			notification.icon = R.drawable.icon;
			notification.defaults |= Notification.DEFAULT_SOUND;
			// Plain assignment replaces any earlier flags, leaving only FLAG_AUTO_CANCEL, so
			// tapping the notification removes it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;

			CharSequence contentTitle = "缴费提醒";
			CharSequence contentText = "亲,您的掌上校园需要交费了";
			Intent notificationIntent = new Intent(context, LoginActivity.class);
			// Request code 0 and no flags, so every alarm notification shares the same
			// PendingIntent to LoginActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(context, contentTitle, contentText,
					contentIntent);
			// 把Notification传递给NotificationManager
			mNotificationManager.notify(0, notification);

		} else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			// am and in are filled only on this path, and getData below relies on them.
			am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			in = new Intent("com.android.alarmclock.ALARM_ALERT").setClass(context, AlarmBroadCast.class);
			// 具体调用方法
			getData(context);

		}

	}

	/**
	 * 调用闹钟数据，并进行操作
	 * 
	 * @param context
	 *            传入的上下文
	 */
	private void getData(Context context) {

		AlarmBus bus = new AlarmBus(context);
		try {

			List<AlarmModel> list = bus.selectAlarmData();
			// k caches the size so the list is measured once.
			for (int i = 0, k = list.size(); i < k; i++) {
				AlarmModel model = list.get(i);
				// 判断闹钟时间是否当前时间之后
				if (model.getLongtime() >= System.currentTimeMillis()) {
					// The list index is the request code, so each alarm gets its own
					// PendingIntent; with one shared code and the same intent, each set would
					// replace the previous alarm.
					pend = PendingIntent.getBroadcast(context, i, in, 0);
					// RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm
					// fires.
					am.set(AlarmManager.RTC_WAKEUP, model.getLongtime(), pend);
				}

			}
		} catch (SQLException e) {
			// An exception inside the loop is logged and the remaining alarms are not scheduled.
			Log.e("AlarmBroadCast", "Failed to read alarm data", e);
		} catch (Exception e) {
			Log.e("AlarmBroadCast", "Failed to reschedule alarms", e);
		}
	}

}
