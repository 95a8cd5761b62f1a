/*
 * Stand-in for the JPush push SDK's JPushInterface. There is no push server: a push reaches the
 * app as a broadcast to PushReceiver with one of the ACTION_* actions and the EXTRA_* keys below,
 * sent by a test or the start. Every call only keeps what it is given in public static fields so a
 * test can read it.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 推送接口：广播的action及extra键名，以及初始化、暂停/恢复、别名标签、推送时间、通知样式
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

	/** Extra keys contain "android.EXTRA", which PushReceiver looks for. The id is an int extra. */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.EXTRA_NOTIFICATION_ID";
	/** The notification text. */
	public static final String EXTRA_ALERT = "cn.jpush.android.EXTRA_ALERT";
	/** The JSON text of the push's extra fields (channelId, messageID, ...). */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA_EXTRA";

	public static int initCount;
	public static boolean stopped;
	public static String alias;
	public static Set<String> tags;
	public static Set<Integer> pushDays;
	public static int pushStartHour = -1;
	public static int pushEndHour = -1;
	public static final Map<Integer, BasicPushNotificationBuilder> builders = new LinkedHashMap<Integer, BasicPushNotificationBuilder>();
	/** True between onResume and onPause of the last screen that reported them. */
	public static boolean resumed;
	public static int resumeCount;
	public static int pauseCount;

	public static void init(Context context) {
		initCount++;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	/**
	 * A null alias or null tag set leaves the value set before as it is.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = new LinkedHashSet<String>(tags);
		}
	}

	public static void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
		pushDays = weekDays == null ? null : new LinkedHashSet<Integer>(weekDays);
		pushStartHour = startHour;
		pushEndHour = endHour;
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		builders.put(id, builder);
	}

	public static void onResume(Context context) {
		resumed = true;
		resumeCount++;
	}

	public static void onPause(Context context) {
		resumed = false;
		pauseCount++;
	}

	/** For tests: forgets everything kept so far. */
	public static void reset() {
		initCount = 0;
		stopped = false;
		alias = null;
		tags = null;
		pushDays = null;
		pushStartHour = -1;
		pushEndHour = -1;
		builders.clear();
		resumed = false;
		resumeCount = 0;
		pauseCount = 0;
	}
}
