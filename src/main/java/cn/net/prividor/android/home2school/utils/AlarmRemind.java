/*
 * Schedules a month of wake-up reminders that broadcast to AlarmBroadCast. subDate reads the month
 * from lastTimes and moves the static currentTime to midnight on its first day. It then calls
 * judgeMonth before judgePart, because judgePart reads the day count that judgeMonth stores in
 * flag. judgePart cancels earlier pending alarms and sets RTC_WAKEUP alarms at 9:00 on chosen
 * days, recording each one through AlarmBus. Days that are not after startMonth are skipped.
 */
package cn.net.prividor.android.home2school.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.net.prividor.android.home2school.db.DBTool;
import cn.net.prividor.android.home2school.entity.AlarmModel;
import cn.net.prividor.android.home2school.receive.AlarmBroadCast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class AlarmRemind {
	private String lastTimes;// 结束时间
	private Context context;// 上下文
	private String startMonth;// 开始时间
	public static Calendar currentTime; // 当前时间
	private AlarmManager am; // 警报管理器
	private PendingIntent pi; // 意向
	private int[] arr = { 1, 3, 5, 7, 8, 10, 12 }; // 31月份
	private int[] arrone = { 2 }; // 29月份
	private int[] arrtwo = { 4, 6, 9, 11 }; // 30月份
	private long firstTime = 0; // 第一周开始时间
	private long secondTime = 0; // 第二周开始时间
	private long threeTime = 0; // 第三周开始时间
	private int flag = 0; // 第三周总共天数
	private int subDates = 0; // 所选月份
	public static final String ALARM_FLAG = "com.android.alarmclock.ALARM_ALERT";
	public static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
	private Intent intent;// 意图
	private AlarmBus alarmService;
	private Boolean flags;

	/**
	 * 构造方法
	 */
	public AlarmRemind(Context context, String startMonth, String lastTimes) {
		this.lastTimes = lastTimes;
		this.context = context;
		this.startMonth = startMonth;
		// currentTime is static, so each new instance resets it for the whole class, and subDate
		// later overwrites its fields.
		currentTime = Calendar.getInstance(Locale.CHINA);
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		intent = new Intent(ALARM_FLAG).setClass(context, AlarmBroadCast.class);
	}

	/**
	 * 抽离出结束时间的月份
	 */
	public void subDate() {
		// lastTimes is read as yyyy-MM: the first four characters give the year and everything
		// from index 5 gives the month. A month part "03" gives 3, which becomes Calendar.MONTH 2
		// because Calendar months start at 0.
		subDates = Integer.parseInt(lastTimes.substring(5));
		currentTime.set(Calendar.YEAR, Integer.parseInt(lastTimes.substring(0,
				4)));
		currentTime.set(Calendar.MONTH,
				Integer.parseInt(lastTimes.substring(5)) - 1);
		currentTime.set(Calendar.DAY_OF_MONTH, 1);
		currentTime.set(Calendar.HOUR_OF_DAY, 00);
		currentTime.set(Calendar.MINUTE, 0);
		currentTime.set(Calendar.SECOND, 0);
		currentTime.set(Calendar.MILLISECOND, 0);
		judgeMonth();
		judgePart();

	}

	/**
	 * 判断月末哪部分的天数
	 */
	public void judgePart() {
		alarmService = new AlarmBus(context);
		DBTool db = new DBTool(context);
		db.open();
		db.delete("hhalarm");
		// Request codes 0 to 23 cover every code set below, the highest being 7 + 15 = 22.
		// FLAG_NO_CREATE returns null rather than creating, so only existing alarms are cancelled.
		for (int i = 0; i < 7 + (31 - 15) + 1; i++) {
			PendingIntent old = PendingIntent.getBroadcast(context, i, intent,
					PendingIntent.FLAG_NO_CREATE);
			if (old != null) {
				am.cancel(old);
				old.cancel();
			}
		}
		long times = currentTime.getTimeInMillis();
		// 报警周限定
		for (int i = 0; i < 3; i++) {
			// Hours from midnight on day 1: i*72+9 gives 9:00 on days 1, 4 and 7, using request
			// codes 0 to 2.
			pi = PendingIntent.getBroadcast(context, i, intent, 0);
			firstTime = i * (24 * 3) + 9;
			flags = compareDate(startMonth, times + firstTime * 60 * 60 * 1000);
			if (flags) {
				AlarmModel model = new AlarmModel();
				model.setAlarm_id(i);
				model.setLongtime(times + firstTime * 60 * 60 * 1000);
				model.setRemark("第一周");
				alarmService.insertAlarm(model);
				am.set(AlarmManager.RTC_WAKEUP, times + firstTime * 60 * 60
						* 1000, pi);
			}
		}
		for (int i = 0; i < 4; i++) {
			pi = PendingIntent.getBroadcast(context, i + 3, intent, 0);
			// 201 hours is 8 days plus 9 hours, so this gives 9:00 on days 9, 11, 13 and 15, using
			// request codes 3 to 6.
			secondTime = i * (24 * 2) + 201;
			flags = compareDate(startMonth, times + secondTime * 60 * 60 * 1000);
			if (flags) {
				AlarmModel model = new AlarmModel();
				model.setAlarm_id(i + 3);
				model.setLongtime(times + secondTime * 60 * 60 * 1000);
				model.setRemark("第二周");
				alarmService.insertAlarm(model);
				am.set(AlarmManager.RTC_WAKEUP, times + secondTime * 60 * 60
						* 1000, pi);
			}
		}
		for (int i = 0; i < flag; i++) {
			pi = PendingIntent.getBroadcast(context, i + 7, intent, 0);
			// 24*15+9 puts the first alarm at 9:00 on day 16 and each next one a day later. flag
			// 16 therefore reaches day 31, flag 15 day 30, and flag 1 stops at day 16; request
			// codes start at 7.
			threeTime = i * (24) + (24 * 15) + 9;
			flags = compareDate(startMonth, times + threeTime * 60 * 60 * 1000);
			if (flags) {
				AlarmModel model = new AlarmModel();
				model.setAlarm_id(i + 7);
				model.setLongtime(times + threeTime * 60 * 60 * 1000);
				model.setRemark(">第二周");
				alarmService.insertAlarm(model);
				am.set(AlarmManager.RTC_WAKEUP, times + threeTime * 60 * 60
						* 1000, pi);
			}
		}
		db.close();
	}

	/**
	 * 判断开始时间是否小于提醒时间
	 */

	private Boolean compareDate(String startMonth, long remindDate) {
		Boolean flag = true;
		String s = GetDate.StringToDate(startMonth, "yyyy-MM-dd")
				.replace("-", "").toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String reminDates = GetDate.StringToDate(format.format(remindDate),
				"yyyy-MM-dd").replace("-", "");
		// Both dates become yyyyMMdd numbers, so a reminder on the same day as startMonth or
		// earlier is rejected; only strictly later days return true.
		if (Long.parseLong(s) >= Long.parseLong(reminDates)) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 判断月份
	 */
	public void judgeMonth() {
		// Sets flag to the number of daily alarms from day 16 on: 16 for months 1, 3, 5, 7, 8, 10
		// and 12, 15 for months 4, 6, 9 and 11, and 1 for month 2. Any other value leaves flag as
		// it was, which is 0 on a new instance.
		for (int i = 0; i < arr.length; i++) {
			if (subDates == arr[i]) {
				flag = 31 - 15;
				return;
			}
		}
		for (int i = 0; i < arrone.length; i++) {
			if (subDates == arrone[i]) {
				flag = 1;
				return;
			}
		}
		for (int i = 0; i < arrtwo.length; i++) {
			if (subDates == arrtwo[i]) {
				flag = 30 - 15;
				return;
			}
		}

	}
}
