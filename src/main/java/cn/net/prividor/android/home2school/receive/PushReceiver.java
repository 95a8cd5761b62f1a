/*
 * Receives JPush broadcasts. Every incoming intent first has its extras turned into a PushEntity
 * and stored in the pushExtra preferences through ShowPushIcon, and only the notification-opened
 * action leads any further. For that action, validateUserPay either asks a fee server, whose reply
 * must contain true, before calling initPushExtra, or calls initPushExtra straight away when the
 * pay switch is off. initPushExtra opens the login screen or the main menu and passes along the
 * alert text and values taken from the JSON extra. onReceive must assign the static spi before
 * pushEt runs, since pushEt reads it.
 */
package cn.net.prividor.android.home2school.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLoginActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Extra;
import cn.net.prividor.android.home2school.entity.PushEntity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.ExtraUtil;
import cn.net.prividor.android.home2school.utils.ShowPushIcon;

import java.util.HashMap;
import java.util.Map;

import org.jalnobex.mobile.android.httptask.HttpTaskClient;
import org.jalnobex.mobile.android.httptask.HttpTaskResponse;

/**
 * JPush推送消息接收
 * 
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	private static final String FILENAME = "pushExtra";// 状态文件名字
	private static final String LOGIN = "loginStatus";// 状态文件标记

	/**
	 * Static and replaced on each onReceive; pushEt depends on it already being set.
	 */
	public static ShowPushIcon spi = null;
	/** 缴费服务器地址（验证是否欠费） */
	public static String FEE_SERVER_URL = "http://203.0.113.137:9080/feemanage/";
	/**
	 * Reassigned on each onReceive to the pushExtra preferences.
	 */
	SharedPreferences share = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 初始化全局
		share = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
		spi=new ShowPushIcon();
		Bundle bundle = intent.getExtras();
		PushEntity pe = pushEt(bundle);
		spi.fillSharedPreferencesDataForPush(share, pe);

		SharedPreferences sh = context.getSharedPreferences(LOGIN,
				Context.MODE_PRIVATE);
		// Defaults to 0 when the flag has never been written, which initPushExtra treats as not
		// logged in.
		int login = sh.getInt("isLogin", 0);

		// The registration, message-received and notification-received actions are matched but do
		// nothing, which keeps them out of the debug log; their extras were still stored above.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			validateUserPay(context, bundle, login);// 判断用户是否是已交费

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 获取传递过来的消息内容
	 * 
	 * @param bundle
	 * @return 返回内容实体
	 */
	private static PushEntity pushEt(Bundle bundle) {
		PushEntity pe = new PushEntity();
		// Only keys whose name contains android.EXTRA are passed to spi, with the notification id
		// read as an int and turned into a string, and every other key read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				// The notification-id key is forwarded only when its name also contains
				// android.EXTRA; either way the loop continues at the next key.
				if (key.indexOf("android.EXTRA") != -1) {
					spi.fillDataForPushEntity(pe, bundle.getInt(key) + "");

				}
				continue;

			}
			if (key.indexOf("android.EXTRA") != -1) {
				spi.fillDataForPushEntity(pe, bundle.getString(key));
			}

		}
		return pe;
	}

	/**
	 * 获取传递过来的所有消息内容
	 * 
	 * @param bundle
	 * @return 返回内容
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = null;

		try {

			// sb is created before the loop, so if reading the bundle throws, the text built so
			// far is still returned.
			sb = new StringBuilder();
			for (String key : bundle.keySet()) {
				if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
					// The notification id is read with getInt and every other key with getString,
					// one line per key.
					sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
					continue;

				}

				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();

	}

	/**
	 * 判断用户是否欠费！
	 * 
	 * @param context
	 *            传入的上下文
	 * @param bundle
	 *            传递通知面板获取的bundle
	 * @param login
	 *            传递登陆标记
	 */
	private void validateUserPay(final Context context, final Bundle bundle,
			final int login) {
		// Only the exact resource text true turns on the fee check; any other value skips it and
		// opens the target screen directly.
		if ("true".equals(context.getString(R.string.home_pay_switch))) {
			HttpTaskClient client = new HttpTaskClient();
			String url = FEE_SERVER_URL;
			String method = "validateStudent_telephone";
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("req", "validity");
			// The user id from Commons is sent as the key for the server's validity request.
			params.put("key", Commons.getUserID(context));

			client.post(context, url, method, params, new HttpTaskResponse() {
				@Override
				public void onSuccess(String content) {
					// indexOf matches true as a substring, so a reply such as {"result":true}
					// passes, and any reply without those four letters shows the overdue toast
					// instead of opening the screen.
					if (content.indexOf("true") > -1) {
						initPushExtra(context, bundle, login);
					} else {
						Toast.makeText(context, "您已欠费,无法收看这条消息", Toast.LENGTH_LONG)
								.show();
					}
				}

				@Override
				public void onFailure(String error) {
					// On a connection failure only a toast appears and the target screen is never
					// opened.
					Toast.makeText(context, "服务器连接失败", Toast.LENGTH_LONG).show();
				}
			});
		} else {
			initPushExtra(context, bundle, login);
		}
	}

	/**
	 * 点击通知面板所传递的参数！
	 * 
	 * @param context
	 *            传入的上下文
	 * @param bundle
	 *            传递通过面板获取的
	 * @param login
	 *            传递判断登陆标记
	 */
	private void initPushExtra(final Context context, final Bundle bundle,
			int login) {
		Intent it;
		// A value of 0, including the unset default, opens the login screen; any other value opens
		// the main menu with jump set to 3.
		if (login == 0) {
			it = new Intent(context, ChengYuLoginActivity.class);
		} else {
			it = new Intent(context, MainMenuActivity.class);
			it.putExtra("jump", 3);
		}

		Extra ext = new Extra();
		// Each extra below is obtained by passing the EXTRA_EXTRA string and a key name to
		// ExtraUtil.convertStr.
		ext.setChannelId(ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "channelId"));
		ext.setMsgContent(bundle.getString(JPushInterface.EXTRA_ALERT));

		it.putExtra("message", ext.getMsgContent());
		it.putExtra("channelId", ext.getChannelId());
		it.putExtra("termID", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "termID"));
		it.putExtra("monthID", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "monthID"));
		it.putExtra("messageID", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "messageID"));
		it.putExtra("messageType", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "messageType"));
		it.putExtra("examID", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "examID"));
		it.putExtra("examName", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "examName"));
		it.putExtra("homeworkID", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "homeworkID"));
		it.putExtra("mistakeType", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "mistakeType"));
		it.putExtra("notifyID", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "notifyID"));
		it.putExtra("channel", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "channelName"));
		it.putExtra("aid", ExtraUtil.convertStr(
				bundle.getString(JPushInterface.EXTRA_EXTRA), "aid"));
		// NEW_TASK is needed because a receiver's context is not an Activity, and starting an
		// activity from such a context without this flag throws.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);

	}
}
