/*
 * Drives the app's payment flows through Robolectric against the recording server inherited from
 * AppTestSupport. The flows covered are the arrears check when the main menu opens, the renewal
 * reminder and its alarms, the plan screens that count months and fees, ordering through the
 * UnionPay plugin, keeping and resending unpaid orders, and the paged payment history. Each flow
 * test loads the replies it needs with server.load, launches a screen, then checks the requests
 * read back with lastSent and the intents read back with nextStarted. The last tests call
 * Calculate, AlarmRemind and PayOrderFailBus directly. Pull.product and the plugin's install
 * result are static, so logIn and noPlugin set them for every test.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuPayFailOrderActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuPaymentHistoryActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuPaymentOnlineActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuPaymentOnlineDetailActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.AlarmModel;
import cn.net.prividor.android.home2school.entity.PayTypeModel;
import cn.net.prividor.android.home2school.entity.PaymentFailModel;
import cn.net.prividor.android.home2school.home.PaymentOnlineActivity;
import cn.net.prividor.android.home2school.home.PaymentOnlineDetailActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;
import cn.net.prividor.android.home2school.utils.AlarmBus;
import cn.net.prividor.android.home2school.utils.AlarmRemind;
import cn.net.prividor.android.home2school.utils.Calculate;
import cn.net.prividor.android.home2school.utils.PayOrderFailBus;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.xxy.commons.UserSettingActivity;

import com.unionpay.UPPayAssistEx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest extends AppTestSupport {

	/** Logged in, after the launcher has read the product file (Pull) as it does on start. */
	@Before
	public void logIn() throws Exception {
		// Clearing the static product first makes getData parse the bundled product file again
		// instead of keeping whatever an earlier test left.
		Pull.product = null;
		Pull.getInstantiated().getData(Pull.getInstantiated().getAssestsXml(app));
		// The role 2 and the AdminID U0001 written below are the values the later assertions
		// expect in the key and visitorId request parameters.
		saveSchool("0");
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U0001").putInt("role", 2).commit();
	}

	@After
	public void noPlugin() {
		// Puts the plugin back to "not installed", which is the state the install-dialog test
		// relies on, after paidOrderIsReported turns it on.
		UPPayAssistEx.setInstallResult(false);
	}

	@Test
	public void unpaidMenuAsksToPayOrExits() throws Exception {
		// With no setPaid(true), the server answers the validity check as unpaid, so the menu
		// raises the arrears dialog instead of opening screen 3.
		MainMenuActivity menu = launch(MainMenuActivity.class,
				new Intent(app, MainMenuActivity.class).putExtra("jump", 3));
		AlertDialog dialog = dialogSaying("您已欠费,请进行充值");
		assertEquals("validity", lastSent("validateStudent_telephone").params.get("req"));
		assertEquals("U0001", lastSent("validateStudent_telephone").params.get("key"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent pay = nextStarted();
		assertEquals(PaymentOnlineActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen gets payflag -1 and keeps jump 3, so it knows it was reached from the
		// blocked menu and which screen to return to.
		assertEquals(-1, pay.getIntExtra("payflag", 0));
		assertEquals(3, pay.getIntExtra("jump", 0));
		// Choosing to pay also closes the menu, so the blocked menu is not left behind the payment
		// screen.
		assertTrue(menu.isFinishing());

		final MainMenuActivity again = launch(MainMenuActivity.class,
				new Intent(app, MainMenuActivity.class).putExtra("jump", 3));
		// The negative button takes the other exit, which must finish the menu with no payment
		// screen started.
		dialogSaying("您已欠费").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> again.isFinishing());
	}

	@Test
	public void paidMenuSetsRenewalRemindersAndOffersRenewal() throws Exception {
		server.setPaid(true);
		// The reply matches only the request whose req is Dl, the deadline query, and leaves the
		// validity check on its paid default.
		server.load("{\"validateStudent_telephone\":[{\"when\":{\"req\":\"Dl\"},\"reply\":"
				+ "{\"remind\":\"true\",\"serverdate\":\"2026-06-10\",\"deadline\":\"2026-06\"}}]}");
		launch(MainMenuActivity.class, new Intent(app, MainMenuActivity.class).putExtra("jump", 3));
		dialogSaying("您的费用将于月底到期");
		List<AlarmModel> alarms = new AlarmBus(app).selectAlarmData();
		// 18 reminders for a 2026-06-10 server date and a June deadline matches the pattern
		// checked in alarmRemindDatesFollowTheDeadlineMonthAndStartDay: 3 spaced reminders, then
		// one a day from the 16th through the 30th (15 days).
		assertEquals(18, alarms.size());
		// Every stored alarm must also be scheduled with AlarmManager; storing without scheduling
		// would leave the counts unequal.
		assertEquals(18, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms().size());
	}

	@Test
	public void settingsShowDeadlineAndOpenPaymentScreens() throws Exception {
		server.load("{\"validateStudent_telephone\":[{\"when\":{\"req\":\"Dl\"},\"reply\":"
				+ "{\"remind\":\"false\",\"serverdate\":\"2026-06-10\",\"deadline\":\"2026-12\"}}]}");
		UserSettingActivity settings = launch(UserSettingActivity.class, new Intent(app, UserSettingActivity.class));
		ListView rows = (ListView) settings.findViewById(R.id.lv_main);
		// Row 1 of the settings list opens the fee dialog, which fills textthree with the deadline
		// once the Dl reply arrives.
		rows.performItemClick(null, 1, 0);
		final Dialog[] box = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				box[0] = ShadowDialog.getLatestDialog();
				// The latest dialog is taken only once its textthree view exists, because an
				// earlier dialog could be the latest while this one is still loading.
				return box[0] != null && box[0].findViewById(R.id.textthree) != null;
			}
		});
		assertEquals("2026-12", ((TextView) box[0].findViewById(R.id.textthree)).getText().toString());
		box[0].findViewById(R.id.textone).performClick();
		Intent online = nextStarted();
		assertEquals(ChengYuPaymentOnlineActivity.class.getName(), online.getComponent().getClassName());
		// Opening the payment screen from settings passes payflag 3, where the arrears path in the
		// menu passes -1.
		assertEquals(3, online.getIntExtra("payflag", 0));
		server.load("{\"feeOnline_telephone\":[{\"reply\":{\"startMonth\":\"2026-7-1\",\"lastMonth\":\"2026-12\","
				+ "\"payRecord\":[\"2026-8\"],\"payType\":[\"90元/季\"]}}]}");
		ChengYuPaymentOnlineActivity area = launch(ChengYuPaymentOnlineActivity.class, online);
		final TextView total = (TextView) area.findViewById(R.id.total_money);
		waitFor(() -> total.getText().length() > 0);
		// Start day 1 is not past the 15th, so the first quarter is charged in full: ￥90.00 for
		// three unpaid months.
		assertEquals("￥90.00", total.getText().toString());
		// The end is 2026-10, not 2026-9, because 2026-8 is already in payRecord and is skipped
		// when three unpaid months are counted from 2026-7.
		assertEquals("2026-10", text(area, R.id.ed_endt));
		area.findViewById(R.id.okbutton).performClick();
		Intent detail = nextStarted();
		assertEquals(ChengYuPaymentOnlineDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(Arrays.asList("2026-7", "2026-9", "2026-10"),
				((PayTypeModel) detail.getSerializableExtra("paytype")).payRecord);
		// The same dialog stays usable after the first screen has started, so its other two rows
		// can be checked without reopening it.
		box[0].findViewById(R.id.texttwo).performClick();
		assertEquals(ChengYuPaymentHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
		box[0].findViewById(R.id.textfour).performClick();
		assertEquals(ChengYuPayFailOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void planScreenCountsMonthsAndTotalAndOpensDetail() throws Exception {
		// The rule answers only when visitorId is U0001, so a request without the logged-in user's
		// id gets no plan.
		server.load("{\"feeOnline_telephone\":[{\"when\":{\"visitorId\":\"U0001\"},\"reply\":{\"startMonth\":"
				+ "\"2026-6-20\",\"lastMonth\":\"2026-12\",\"payRecord\":[],\"payType\":[\"30元/月\"]}}]}");
		final PaymentOnlineActivity screen = launch(PaymentOnlineActivity.class,
				new Intent(app, PaymentOnlineActivity.class).putExtra("payflag", -1).putExtra("jump", 3));
		final TextView total = (TextView) screen.findViewById(R.id.total_money);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return total.getText().length() > 0;
			}
		});
		Spinner plans = (Spinner) screen.findViewById(R.id.spinnerone);
		// Months 2026-6 to 2026-12 give 7 choices, one per possible length.
		assertEquals(7, plans.getCount());
		// Starting on the 20th, past the 15th, makes the first month half price: 30 / 2 = ￥15.00
		// for the first choice.
		assertEquals("￥15.00", total.getText().toString());
		plans.setSelection(2);
		// Choice index 2 covers three months, 6 to 8: 15 + 30 + 30 = ￥75.00, and the end shown
		// becomes 2026-8.
		waitFor(() -> total.getText().toString().equals("￥75.00"));
		assertEquals("2026-8", text(screen, R.id.ed_endt));

		screen.findViewById(R.id.ed_start).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so month 8 is September and the start field should
		// read 2026-9.
		picker.updateDate(2026, 8, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(screen, R.id.ed_start).equals("2026-9"));
		// From 2026-9 only 9 to 12 are left, so four choices. The 1st is not past the 15th, so
		// nothing is halved, and index 1 gives 2 × 30 = ￥60.00.
		assertEquals(4, plans.getCount());
		plans.setSelection(1);
		waitFor(() -> total.getText().toString().equals("￥60.00"));

		screen.findViewById(R.id.okbutton).performClick();
		Intent detail = nextStarted();
		assertEquals(PaymentOnlineDetailActivity.class.getName(), detail.getComponent().getClassName());
		PayTypeModel pay = (PayTypeModel) detail.getSerializableExtra("paytype");
		assertEquals("2026-9", pay.startMonth);
		assertEquals("2026-10", pay.lastMonth);
		assertEquals("￥60.00", pay.totalFee);
		assertEquals("月缴", pay.payType);
		// The plan object carries the chosen range both as its two ends and as the full list of
		// months, which the detail screens reuse.
		assertEquals(Arrays.asList("2026-9", "2026-10"), pay.payRecord);
	}

	@Test
	public void unpaidOrderIsKeptAndResentFromFailedOrders() throws Exception {
		// School 10 selects the screens under chengyu.home in this test.
		saveSchool("10");
		orderReply();
		ChengYuPaymentOnlineDetailActivity detail = launch(ChengYuPaymentOnlineDetailActivity.class,
				new Intent(app, ChengYuPaymentOnlineDetailActivity.class).putExtra("paytype", plan()));
		// The detail screen shows the plan's totalFee as given, and the order request sends the
		// same amount without the currency sign.
		assertEquals("￥75.00", text(detail, R.id.textfour));
		detail.findViewById(R.id.okbutton).performClick();
		// With the plugin reported as not installed, paying asks to install it only after the
		// order has been placed and its tn handed to UPPayAssistEx.
		AlertDialog install = dialogSaying("需要安装银联支付控件");
		RecordedRequest order = lastSent("upmpOrder_telephone");
		assertEquals("U0001", order.params.get("visitorId"));
		assertEquals("75.00", order.params.get("totalAmount"));
		assertEquals("TN20260601", UPPayAssistEx.lastTn);
		int installs = UPPayAssistEx.installCount;
		// The negative button is the one that starts the install here; installCount going up by
		// one is what proves it.
		install.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> UPPayAssistEx.installCount == installs + 1);

		// Declining to pay has left the order unpaid, so the failed-order screen below must list
		// it and resend it to addRecords_telephone.
		server.load("{\"addRecords_telephone\":[{\"when\":{\"orderId\":\"O-1\"},\"reply\":\"success\"}]}");
		ChengYuPayFailOrderActivity failed = launch(ChengYuPayFailOrderActivity.class,
				new Intent(app, ChengYuPayFailOrderActivity.class));
		final ListView list = (ListView) failed.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		PaymentFailModel row = (PaymentFailModel) list.getAdapter().getItem(0);
		// The stored order keeps the order time from the decrypted reply and the plan's pay type.
		assertEquals("2026-06-01 10:00:00", row.orderTime);
		assertEquals("月缴", row.payType);
		list.performItemClick(null, 0, 0);
		// Clicking the row resends the order, and on the success reply the row leaves the list and
		// the stored record is deleted.
		waitFor(() -> list.getAdapter().getCount() == 0);
		RecordedRequest resend = lastSent("addRecords_telephone");
		assertEquals("75.00", resend.params.get("totalAmount"));
		assertEquals("2026-6", resend.params.get("startMonth"));
		assertEquals(0, new PayOrderFailBus(app).selectFailOrderData("U0001").size());
	}

	@Test
	public void paidOrderIsReported() throws Exception {
		// Reporting the plugin as installed makes paying start the plugin's ACTION_PAY activity
		// for a result, instead of raising the install dialog.
		UPPayAssistEx.setInstallResult(true);
		orderReply();
		server.load("{\"addRecords_telephone\":[{\"when\":{\"orderId\":\"O-1\"},\"reply\":\"success\"}]}");
		PaymentOnlineDetailActivity detail = launch(PaymentOnlineDetailActivity.class,
				new Intent(app, PaymentOnlineDetailActivity.class).putExtra("paytype", plan()));
		detail.findViewById(R.id.okbutton).performClick();
		assertEquals(UPPayAssistEx.ACTION_PAY, nextStarted().getAction());
		ShadowActivity.IntentForResult plugin = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("TN20260601", plugin.intent.getStringExtra("tn"));
		// Feeding pay_result success back into onActivityResult is what triggers the report, the
		// menu and the toast checked below.
		shadowOf(detail).receiveResult(plugin.intent, Activity.RESULT_OK,
				new Intent().putExtra("pay_result", "success"));
		assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("缴费成功", ShadowToast.getTextOfLatestToast());
		RecordedRequest report = lastSent("addRecords_telephone");
		assertEquals("2026-06-01 10:00:00", report.params.get("orderTime"));
		// A paid and reported order leaves nothing in the failed-order store.
		assertEquals(0, new PayOrderFailBus(app).selectFailOrderData("U0001").size());
	}

	@Test
	public void historyListsTenAPage() throws Exception {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Builds ten JSON rows, one per month 2026-1 to 2026-10, separated by commas except
			// before the first.
			rows.append(i == 0 ? "" : ",").append("{\"amount\":\"30\",\"payId\":\"P").append(i)
					.append("\",\"payMode\":\"银联\",\"payMonth\":\"2026-").append(i + 1)
					.append("\",\"payName\":\"月缴\",\"handleTime\":\"2026-01-01\"}");
		}
		// The rule matches only the first page (startPosition 0) of the Pr request.
		server.load("{\"validateStudent_telephone\":[{\"when\":{\"req\":\"Pr\",\"startPosition\":\"0\"},"
				+ "\"reply\":[" + rows + "]}]}");
		ChengYuPaymentHistoryActivity history = launch(ChengYuPaymentHistoryActivity.class,
				new Intent(app, ChengYuPaymentHistoryActivity.class));
		final ListView list = (ListView) history.findViewById(R.id.listview);
		// The adapter reports 11 items for the ten rows sent, one more than the page holds.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
		assertEquals("10", lastSent("validateStudent_telephone").params.get("limit"));
		assertEquals("U0001", lastSent("validateStudent_telephone").params.get("key"));
	}

	@Test
	public void alarmReceiverNotifiesAndRearmsStoredAlarmsAfterBoot() throws Exception {
		AlarmBus alarms = new AlarmBus(app);
		long now = System.currentTimeMillis();
		// One alarm is an hour in the past and two are in the future, so after boot only the two
		// future ones should be rescheduled.
		for (long time : new long[] { now - 3600000L, now + 3600000L, now + 7200000L }) {
			AlarmModel alarm = new AlarmModel();
			alarm.setLongtime(time);
			alarms.insertAlarm(alarm);
		}
		app.sendBroadcast(new Intent(AlarmRemind.BOOT_COMPLETED));
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		waitFor(() -> shadowOf(am).getScheduledAlarms().size() == 2);

		// the alarm clock's own alarms broadcast the same action: no reminder for them
		app.sendBroadcast(new Intent(AlarmRemind.ALARM_FLAG));
		// Idling runs the receiver for the bare ALARM_FLAG broadcast before the notification list
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// Firing a rescheduled PendingIntent delivers the broadcast the way AlarmManager would,
		// and it must post exactly one notification with the title 缴费提醒.
		shadowOf(am).getScheduledAlarms().get(0).operation.send();
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
		assertEquals("缴费提醒", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));
	}

	@Test
	public void calculateMonthsEndsAndHalfMonthRule() {
		// Both ends are included and the year rolls over: 2025-11 to 2026-2 gives four months.
		assertEquals(Arrays.asList("2025-11", "2025-12", "2026-1", "2026-2"),
				Calculate.getMonthNum("2025-11-20", "2026-2"));
		// Months already in the record array are dropped from the range, so 2025-12 disappears.
		assertEquals(Arrays.asList("2025-11", "2026-1", "2026-2"),
				Calculate.getRecordMonthNum("2025-11-20", "2026-2", new String[] { "2025-12" }));
		// A 3-month plan starting in 2025-11 covers 11, 12 and 1, so its last month is 2026-1.
		assertEquals("2026-1", Calculate.getLastMonthViewDate("2025-11-20", "90.00元/3月"));
		// 起始月 15 日之后开始只收半个月
		assertEquals("75.00", Calculate.getMonthStandard("2025-11", "90.00元/3月", "2025-11-16"));
		// Day 15 is not past the 15th, so the full 90.00 is charged. In the line above, the 16th
		// gives 15 + 30 + 30 = 75.00 on the 30-a-month rate.
		assertEquals("90.00", Calculate.getMonthStandard("2025-11", "90.00元/3月", "2025-11-15"));
		// The halving only applies when the month asked about is the start month. 2025-12 is not,
		// so the full 90.00 is charged.
		assertEquals("90.00", Calculate.getMonthStandard("2025-12", "90.00元/3月", "2025-11-20"));
		List<String> months = Calculate.getMonthNum("2025-11-20", "2026-6");
		// A quarter of 300 is 100 a month. The 20th halves the first month: 50 + 100 + 100 =
		// 250.00, and starting on the 5th gives 300.00. Over just two months it is 50 + 100 =
		// 150.00.
		assertEquals("250.00", Calculate.getSeasonStandard(months, "300元/季", "2025-11-20"));
		assertEquals("300.00", Calculate.getSeasonStandard(months, "300元/季", "2025-11-5"));
		assertEquals("150.00", Calculate.getSeasonStandard(months.subList(0, 2), "300元/季", "2025-11-20"));
		assertEquals("2026-1", Calculate.getSeasonViewDate("2025-11-20", "300元/季", "2026-6"));
		// A yearly plan from 2025-11 would run past the last month, so its view date is held at
		// 2026-6.
		assertEquals("2026-6", Calculate.getSeasonViewDate("2025-11-20", "1200元/年", "2026-6"));
	}

	@Test
	public void alarmRemindDatesFollowTheDeadlineMonthAndStartDay() {
		// Start 2026-05-20 lies before the deadline month, so reminders cover all of June: 3 three
		// days apart (1, 4, 7), 4 two days apart (9 to 15), then 15 daily (16 to 30).
		new AlarmRemind(app, "2026-05-20", "2026-06").subDate();
		List<String> days = alarmDays();
		assertEquals(3 + 4 + 15, days.size());
		assertEquals(Arrays.asList("2026-06-01 09:00", "2026-06-04 09:00", "2026-06-07 09:00",
				"2026-06-09 09:00", "2026-06-11 09:00"), days.subList(0, 5));
		assertEquals("2026-06-30 09:00", days.get(days.size() - 1));

		// A start inside the deadline month begins the reminders the next day, 2026-07-11, and the
		// 31-day July gives 16 daily ones up to the 31st.
		new AlarmRemind(app, "2026-07-10", "2026-07").subDate();
		days = alarmDays();
		assertEquals(3 + 16, days.size());
		assertEquals("2026-07-11 09:00", days.get(0));
		assertEquals("2026-07-31 09:00", days.get(days.size() - 1));
	}

	@Test
	public void failedOrdersAreStoredFoundByStudentAndDeleted() {
		PayOrderFailBus bus = new PayOrderFailBus(app);
		bus.insertFailOrderData(failOrder("U0001", "O-1"));
		// Two orders for U0001 and one for U0009 check that lookups filter by student and that
		// deletes touch one row.
		bus.insertFailOrderData(failOrder("U0001", "O-2"));
		bus.insertFailOrderData(failOrder("U0009", "O-3"));
		List<PaymentFailModel> mine = bus.selectFailOrderData("U0001");
		assertEquals(2, mine.size());
		assertEquals("O-1", mine.get(0).orderId);
		assertEquals("45.00", mine.get(0).totalFee);
		// delete takes the row id from the stored model, not the order id.
		bus.delete(mine.get(0).id);
		mine = bus.selectFailOrderData("U0001");
		assertEquals(1, mine.size());
		assertEquals("O-2", mine.get(0).orderId);
		assertEquals(1, bus.selectFailOrderData("U0009").size());
	}

	/**
	 * Builds a failed order with fixed time, month, fee and type, varying only the student and the
	 * order id.
	 */
	private static PaymentFailModel failOrder(String student, String orderId) {
		PaymentFailModel order = new PaymentFailModel();
		order.stuId = student;
		order.orderId = orderId;
		order.orderTime = "2026-06-01 10:00:00";
		order.payMonth = "2026-6";
		order.totalFee = "45.00";
		order.payType = "月缴";
		return order;
	}

	/**
	 * Reads back every stored alarm in the order the database returns it and formats each as a
	 * minute-precise local date for comparison.
	 */
	private List<String> alarmDays() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		List<String> days = new ArrayList<String>();
		for (AlarmModel alarm : new AlarmBus(app).selectAlarmData()) {
			days.add(f.format(alarm.getLongtime()));
		}
		return days;
	}

	/** The plan PaymentOnlineActivity hands on: three months from June, the first one half. */
	private static PayTypeModel plan() {
		// The months list has to agree with startMonth and lastMonth, as the plan screen builds
		// it.
		PayTypeModel pay = new PayTypeModel();
		pay.startMonth = "2026-6";
		pay.lastMonth = "2026-8";
		pay.totalFee = "￥75.00";
		pay.payType = "月缴";
		pay.payRecord = Arrays.asList("2026-6", "2026-7", "2026-8");
		return pay;
	}

	/** The fee server's order: transaction number, order number and time, DES-encrypted. */
	private void orderReply() throws Exception {
		// The reply only matches a request carrying visitorId U0001, and each field goes through
		// des, as the order screens expect to decrypt it.
		server.load("{\"upmpOrder_telephone\":[{\"when\":{\"visitorId\":\"U0001\"},\"reply\":{\"tn\":\""
				+ des("TN20260601") + "\",\"orderNumber\":\"" + des("O-1") + "\",\"orderTime\":\""
				+ des("2026-06-01 10:00:00") + "\"}}]}");
	}

	private static String des(String text) throws Exception {
		// DES in ECB mode with PKCS5 padding. The Base64 output has =, + and / swapped for @, -
		// and _, and the order tests check that the app reads this form back to TN20260601.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
				.generateSecret(new DESKeySpec("CHANGEME".getBytes("UTF-8"))));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")))
				.replace("=", "@").replace("+", "-").replace("/", "_");
	}


	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static AlertDialog dialogSaying(final String part) throws Exception {
		return waitFor(new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Returns null until the latest alert dialog is showing and its message contains
				// part, so an earlier or dismissed dialog is never returned.
				return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(part) ? d : null;
			}
		});
	}
}
