/*
 * Tests the settings screen a logged-in student reaches from the main menu's right title button:
 * push hours and days, request timeout, title bar, choosing the school again, exit and password
 * change. openSettings stores the school and login, launches the menu and keeps it in a field,
 * then launches the screen from the menu's started intent. Dialog buttons are clicked and the main
 * looper idled so their handlers run before the assertions. Static Global values changed by a test
 * are restored in finally so later tests start from their defaults.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.net.prividor.android.home2school.chengyu.home.location.ChengYuCheckActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.xxy.commons.UpdatePasswordActivity;
import cn.net.prividor.android.home2school.xxy.commons.UserSettingActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import personal.xuxinyu.android.home2school.xxy.commons.Global;

@RunWith(RobolectricTestRunner.class)
public class UserSettingTest extends AppTestSupport {

	/**
	 * Kept from openSettings so the exit test can check that the menu finishes as well.
	 */
	private MainMenuActivity menu;

	/** A logged-in student opens 设置 from the main menu. */
	private UserSettingActivity openSettings() throws Exception {
		saveSchool("10");
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U1").putString("userName", "student1").putInt("role", 2).commit();
		menu = launch(MainMenuActivity.class, new Intent());
		menu.findViewById(R.id.tv_right).performClick();
		return launch(UserSettingActivity.class, nextStarted());
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks a button of the latest dialog; the dialog hands the click on through the main looper. */
	private static void clickDialog(int which) {
		latestDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushTimesTimeoutAndTitleBarAreSaved() throws Exception {
		UserSettingActivity settings = openSettings();
		ListView rows = (ListView) settings.findViewById(R.id.lv_main);

		// Start hour 7 -> 8, Saturday off; leaving the screen saves them and gives them to JPush.
		settings.findViewById(R.id.btn_picker_right).performClick();
		((CheckBox) settings.findViewById(R.id.ck_push6)).setChecked(false);
		settings.findViewById(R.id.tv_left).performClick();
		SharedPreferences push = app.getSharedPreferences("push", Context.MODE_PRIVATE);
		// The stored hours are one above what JPush gets: start 8 is passed on as 7 and stop 21 as
		// 20.
		assertEquals(8, push.getInt("startHour", 0));
		assertEquals(21, push.getInt("stopHour", 0));
		// Days are stored as a comma-separated list of the checked day indexes, 0 to 5 once the
		// sixth box is cleared.
		assertEquals("0, 1, 2, 3, 4, 5", push.getString("days", ""));
		assertEquals(7, JPushInterface.pushStartHour);
		assertEquals(20, JPushInterface.pushEndHour);
		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1, 2, 3, 4, 5)), JPushInterface.pushDays);
		assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The timeout is static and shared by all tests, so its value is kept here and put back in
		// finally.
		int timeout = Global.REQUEST_TIME_OUT;
		try {
			// Row 3 opens the timeout dialog; its value is in seconds, so 20 is stored as "20" and
			// set as 20000 milliseconds on both timeouts.
			rows.performItemClick(null, 3, 0);
			((EditText) latestDialog().findViewById(R.id.passtime)).setText("20");
			clickDialog(DialogInterface.BUTTON_POSITIVE);
			assertEquals("20", app.getSharedPreferences("PassTime", Context.MODE_PRIVATE).getString("second", ""));
			assertEquals(20000, Global.REQUEST_TIME_OUT);
			assertEquals(20000, Global.WEBSERVICE_TIME_OUT);

			// The title bar dialog: "是" shows it, and the row tells the new state.
			rows.performItemClick(null, 5, 0);
			clickDialog(DialogInterface.BUTTON_NEGATIVE);
			assertTrue(Global.TITLE_VISIBLE);
			assertEquals("当前标题状态为：显示", ((Map<?, ?>) rows.getAdapter().getItem(5)).get("descr"));
		} finally {
			Global.REQUEST_TIME_OUT = timeout;
			Global.WEBSERVICE_TIME_OUT = timeout;
			Global.TITLE_VISIBLE = false;
		}
	}

	@Test
	public void chooseSchoolAgainClearsAndReturnsToSchoolChoice() throws Exception {
		UserSettingActivity settings = openSettings();
		((ListView) settings.findViewById(R.id.lv_main)).performItemClick(null, 4, 0);
		// Row 4 clears the login and school preferences, starts the school choice screen and
		// finishes settings.
		assertEquals(ChengYuCheckActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).getAll().isEmpty());
		assertTrue(app.getSharedPreferences("school_info", Context.MODE_PRIVATE).getAll().isEmpty());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void exitFinishesEveryScreen() throws Exception {
		UserSettingActivity settings = openSettings();
		((ListView) settings.findViewById(R.id.lv_main)).performItemClick(null, 7, 0);
		// Row 7 asks for confirmation; confirming finishes both the settings screen and the menu
		// under it.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(settings.isFinishing());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void changePasswordRefusesAWrongOldOneAndClosesWhenSaved() throws Exception {
		// The rule for old password 123456 comes first; any other call falls through to the rule
		// without a match and gets -1.
		server.load("{\"UpdatePassword\":[{\"when\":{\"oldPwd\":\"123456\"},\"reply\":\"1\"},{\"reply\":\"-1\"}]}");
		UserSettingActivity settings = openSettings();
		((ListView) settings.findViewById(R.id.lv_main)).performItemClick(null, 6, 0);
		// Row 6 starts the password screen, launched here from the intent the settings screen
		// started.
		UpdatePasswordActivity screen = launch(UpdatePasswordActivity.class, nextStarted());

		((EditText) screen.findViewById(R.id.et_password_old)).setText("111111");
		((EditText) screen.findViewById(R.id.et_password_new1)).setText("654321");
		((EditText) screen.findViewById(R.id.et_password_new2)).setText("654321");
		screen.findViewById(R.id.tv_right).performClick();
		// The -1 reply gives the wrong-old-password toast and the screen stays open.
		waitFor(() -> "原密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		((EditText) screen.findViewById(R.id.et_password_old)).setText("123456");
		screen.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());
		// The last recorded request carries the new password and the user name stored at login,
		// student1.
		assertEquals("654321", server.requests().get(server.requests().size() - 1).params.get("newPwd"));
		assertEquals("student1", server.requests().get(server.requests().size() - 1).params.get("userName"));
		assertEquals("修改密码", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
	}
}
