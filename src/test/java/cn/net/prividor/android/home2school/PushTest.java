/*
 * Checks how JPush broadcasts reach the app through PushReceiver. A received notification raises a
 * per-type badge that the older menu adapter shows, and an opened notification is routed by login
 * and payment state: refused with a toast when unpaid, sent to the login screen when logged out,
 * and otherwise sent through the main menu to the screen its channelId names. push sends each
 * broadcast and runs the main looper so the receiver has finished before the assertions. The fee
 * check the receiver makes goes to the test server, which counts its validity requests.
 * ExtraUtil's field lookup in the extras JSON is checked last.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLoginActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.TeacherEvalActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.SingleRecommendNewsActivity;
import cn.net.prividor.android.home2school.receive.PushReceiver;
import cn.net.prividor.android.home2school.utils.ExpendAdapter;
import cn.net.prividor.android.home2school.utils.ExtraUtil;
import cn.net.prividor.android.home2school.utils.Pull;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Push: the host's JPush broadcasts to PushReceiver, badges, and an opened notification's route. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

	@Before
	public void schoolAndFeeServer() {
		saveSchool("0");
		// Points the receiver's own payment check at the test server, so its requests are recorded
		// with the others.
		PushReceiver.FEE_SERVER_URL = "http://127.0.0.1:18080/feemanage/";
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U0001").putInt("role", 2).commit();
	}

	/** The product file the launcher reads: the menu's own payment check asks its server. */
	private void productRead() throws Exception {
		Pull.product = null;
		// As in the launcher, product must be cleared first or getData keeps an earlier test's
		// product.
		Pull.getInstantiated().getData(Pull.getInstantiated().getAssestsXml(app));
	}

	private void push(String action, String alert, String extra) {
		Intent in = new Intent(action);
		in.putExtra(JPushInterface.EXTRA_ALERT, alert);
		in.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		// Every push carries notification id 7, so the tests differ only in action, alert and
		// extras.
		in.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
		app.sendBroadcast(in);
		// sendBroadcast only queues the delivery, and idling the main looper runs PushReceiver
		// before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void loggedIn(boolean in) {
		// Sets isLogin to 1 or 0 in loginStatus, the flag the receiver reads to choose between the
		// login screen and the menu.
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit().putInt("isLogin", in ? 1 : 0).commit();
	}

	@Test
	public void theApplicationStartsThePushService() {
		// initCount above zero shows the application's start-up called JPush init.
		assertTrue(JPushInterface.initCount > 0);
	}

	@Test
	public void aReceivedPushCountsItsBadgeByType() {
		SharedPreferences badges = app.getSharedPreferences("pushExtra", Context.MODE_PRIVATE);
		String[] types = { "pushMessage", "pushHomework", "pushExam", "pushNotice", "pushInformation" };
		for (String type : types) {
			push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新消息", "{\"channelId\":\"3\",\"type\":\"" + type + "\"}");
			// The stored badge value for each type must read the type followed by 00; a missing
			// entry falls back to 00 and fails the check.
			assertEquals(type, type + "00", badges.getString(type, "00"));
		}

		// the older main screen marks the group of each badge, the exam badge on 成绩查询
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Group 2 is checked because the exam badge belongs to the 成绩查询 group. With the prefs
		// cleared its badge background must be gone.
		ExpendAdapter menu = new ExpendAdapter("0", screen);
		FrameLayout parent = new FrameLayout(screen);
		assertTrue(menu.getGroup(2).toString().startsWith("成绩查询"));
		assertNotNull(badge(menu.getGroupView(2, false, null, parent)));
		badges.edit().clear().commit();
		assertNull(badge(menu.getGroupView(2, false, null, parent)));
	}

	/** The circle behind the group's logo. */
	private static Object badge(View group) {
		// Walks first child, first child, to the logo box; the badge is the background of the
		// box's first child.
		View logoBox = ((ViewGroup) ((ViewGroup) group).getChildAt(0)).getChildAt(0);
		return ((ViewGroup) logoBox).getChildAt(0).getBackground();
	}

	@Test
	public void anOpenedPushIsRefusedWhenUnpaid() throws Exception {
		loggedIn(true);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "请评价老师", "{\"channelId\":\"5\"}");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Without setPaid(true) the receiver's validity check fails and only this toast
				// appears.
				return "您已欠费,无法收看这条消息".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("U0001", server.requests().get(0).params.get("key"));
		// A refused push must start nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anOpenedPushWhenLoggedOutOpensTheLogin() throws Exception {
		server.setPaid(true);
		loggedIn(false);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "请评价老师", "{\"channelId\":\"5\"}");
		Intent login = nextStarted();
		assertEquals(ChengYuLoginActivity.class.getName(), login.getComponent().getClassName());
		// channelId is passed on to the login screen so the push can still be routed after logging
		// in.
		assertEquals("5", login.getStringExtra("channelId"));
	}

	@Test
	public void anOpenedPaidPushGoesThroughTheMenuToItsScreen() throws Exception {
		server.setPaid(true);
		loggedIn(true);
		productRead();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "请评价老师", "{\"channelId\":\"5\",\"messageID\":\"M1\"}");
		Intent menu = nextStarted();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		// The receiver always asks the menu for screen 3 and passes the push's messageID along
		// with it.
		assertEquals(3, menu.getIntExtra("jump", 0));
		assertEquals("M1", menu.getStringExtra("messageID"));
		launch(MainMenuActivity.class, menu);
		Intent screen = nextStarted();
		assertEquals(TeacherEvalActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals("请评价老师", screen.getStringExtra("message"));
		// Counting the pieces split at req=validity shows exactly two checks, so the menu checks
		// payment again instead of trusting the receiver's check.
		assertEquals(2, server.requests().toString().split("req=validity").length - 1); // receiver and menu

		// an article push opens the article
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新文章", "{\"channelId\":\"10\",\"aid\":\"A7\"}");
		// Channel 10 is routed the same way, through the menu, and the aid extra must reach the
		// article screen.
		launch(MainMenuActivity.class, nextStarted());
		Intent article = nextStarted();
		assertEquals(SingleRecommendNewsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("A7", article.getStringExtra("aid"));
	}

	@Test
	public void extraUtilReadsOneFieldOfTheExtras() {
		String extras = "{\"channelId\":\"19\",\"notifyID\":\"N5\",\"aid\":\"A7\"}";
		assertEquals("19", ExtraUtil.convertStr(extras, "channelId"));
		assertEquals("N5", ExtraUtil.convertStr(extras, "notifyID"));
		assertEquals("A7", ExtraUtil.convertStr(extras, "aid")); // the last field
		// A missing key and a present but empty value both give an empty string.
		assertEquals("", ExtraUtil.convertStr(extras, "examID"));
		assertEquals("", ExtraUtil.convertStr("{\"channelId\":\"\"}", "channelId"));
	}
}
