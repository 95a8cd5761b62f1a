/*
 * Robolectric tests that drive the launch, school-choice, login and register screens against the
 * server field inherited from AppTestSupport. They check what each flow stores in
 * SharedPreferences, which activity it starts next and which requests it sends. Each test loads
 * replies into server, starts a screen and clicks through dialogs or pop-ups. It waits for
 * asynchronous answers with waitFor and reads the requests back through sent, lastSent or
 * requestWith. forgetLocation resets BMapManager and JPushInterface after each test.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuIntroActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLoginActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuRegisterActivity;
import cn.net.prividor.android.home2school.chengyu.home.location.ChengYuCheckActivity;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.CityModel;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.DistrictModel;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.SchoolModel;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.CheckActivity;
import cn.net.prividor.android.home2school.home.LoginActivity;
import cn.net.prividor.android.home2school.home.MainActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.RegisterActivity;
import cn.net.prividor.android.home2school.layout.DowLoadAPKDialog;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;
import cn.net.prividor.android.home2school.utils.Commons;

import com.baidu.mapapi.BMapManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Update check, school choice, area login, school-screen login. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	/**
	 * Directory replies for getProvince_telephone, each picked by its when parameters. 四川省 (51)
	 * has the city 成都市 with the district 锦江区, whose two schools are S1 of type 5 and S2 of type 0.
	 * 北京市 (11) is listed as a municipality, so its districts are asked for by provinceID, and they
	 * lead to school S3 of type 1.
	 */
	private static final String DIRECTORY = "{\"getProvince_telephone\":["
			+ "{\"when\":{\"at\":\"provinces\"},\"reply\":{\"success\":true,\"municipalityCityList\":\"北京市,上海市\","
			+ "\"list\":[{\"guid\":\"51\",\"name\":\"四川省\"},{\"guid\":\"11\",\"name\":\"北京市\"}]}},"
			+ "{\"when\":{\"at\":\"citys\",\"provinceID\":\"51\"},\"reply\":{\"success\":true,"
			+ "\"list\":[{\"guid\":\"510100\",\"name\":\"成都市\"}]}},"
			+ "{\"when\":{\"at\":\"districts\",\"provinceID\":\"11\"},\"reply\":{\"success\":true,"
			+ "\"list\":[{\"guid\":\"110101\",\"name\":\"东城区\"}]}},"
			+ "{\"when\":{\"at\":\"districts\",\"cityID\":\"510100\"},\"reply\":{\"success\":true,"
			+ "\"list\":[{\"guid\":\"510104\",\"name\":\"锦江区\"}]}},"
			+ "{\"when\":{\"at\":\"schools\",\"districtID\":\"510104\"},\"reply\":{\"success\":true,\"list\":["
			+ "{\"guid\":\"S1\",\"name\":\"锦江区实验小学\",\"schoolType\":\"5\",\"ip\":\"127.0.0.1\",\"port\":\"18080\"},"
			+ "{\"guid\":\"S2\",\"name\":\"锦江区第二小学\",\"schoolType\":\"0\",\"ip\":\"127.0.0.1\",\"port\":\"18080\"}]}},"
			+ "{\"when\":{\"at\":\"schools\",\"districtID\":\"110101\"},\"reply\":{\"success\":true,\"list\":["
			+ "{\"guid\":\"S3\",\"name\":\"东城区第一中学\",\"schoolType\":\"1\",\"ip\":\"127.0.0.1\",\"port\":\"18080\"}]}}]}";

	/**
	 * Account replies keyed by web method. Only student1 with 123456 gets user ID U0001, and the
	 * rule without a when answers -1. U0001 has two school sections, M1 and M2, grade number
	 * gradeNo7, and a student record in grade G-0007, class C-0701.
	 */
	private static final String ACCOUNTS = "{"
			+ "\"Login\":[{\"when\":{\"userName\":\"student1\",\"password\":\"123456\"},\"reply\":\"U0001\"},{\"reply\":\"-1\"}],"
			+ "\"GetMultiSchool\":[{\"when\":{\"userID\":\"U0001\"},\"reply\":{\"NewDataSet\":{\"ds\":["
			+ "{\"MSID\":\"M1\",\"MSNAME\":\"小学部\"},{\"MSID\":\"M2\",\"MSNAME\":\"初中部\"}]}}}],"
			+ "\"GetGradeNo\":[{\"when\":{\"userID\":\"U0001\"},\"reply\":\"gradeNo7\"}],"
			+ "\"GetStudentParentNameAndSchoolType\":[{\"when\":{\"userID\":\"U0001\"},\"reply\":{\"NewDataSet\":{\"ds\":"
			+ "{\"SchoolType\":\"0\",\"TrueName\":\"张小明\",\"GradeID\":\"G-0007\",\"ORDERID\":\"7\",\"ClassID\":\"C-0701\"}}}}]}";

	@After
	public void forgetLocation() {
		// Location and push state are held on these classes, so they are cleared after each test
		// to keep one test's location or tags out of the next.
		BMapManager.clearLocation();
		JPushInterface.reset();
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Waits for a dialog other than the one given. */
	private static AlertDialog nextDialog(final Dialog before) throws Exception {
		// Polls through waitFor until the latest alert dialog is a different object from before.
		// Passing null accepts the first dialog shown.
		return waitFor(new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d != before ? d : null;
			}
		});
	}

	/** Waits for the next pick list of SpecifySchool and picks the named row. */
	private static AlertDialog pick(Dialog before, String name) throws Exception {
		AlertDialog d = nextDialog(before);
		// The row is found by its exact text, and the failure message lists the rows actually
		// shown.
		int i = Arrays.asList(shadowOf(d).getItems()).indexOf(name);
		assertTrue(name + " in " + Arrays.toString(shadowOf(d).getItems()), i >= 0);
		shadowOf(d).clickOnItem(i);
		return d;
	}


	private RecordedRequest requestWith(String param, String value) {
		// Returns the first recorded request, in the order server.requests gives them, whose
		// parameter equals the value; fails if there is none.
		for (RecordedRequest r : server.requests()) {
			if (value.equals(r.params.get(param))) {
				return r;
			}
		}
		throw new AssertionError("no request with " + param + "=" + value);
	}

	/** Lets the main looper and the background answers run for a while. */
	private static String text(Dialog d) {
		// Reads the message of an AlertDialog; any other dialog type fails the cast.
		return shadowOf((AlertDialog) d).getMessage().toString();
	}

	// ---- update check ----

	@Test
	public void updateCheckForcesTheDownloadWhichLandsOrOffersItAndCancelGoesOn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StringBuilder apk = new StringBuilder();
		// 200000 copies of the 8-character APK-DATA make a body of 1,600,000 characters. It is
		// plain ASCII, so the downloaded file must have exactly that many bytes.
		for (int i = 0; i < 200000; i++) {
			apk.append("APK-DATA");
		}
		server.put("feedbackRss/downLoadNewVersion_tele", null, apk.toString());
		// updateSet 1 forces the update: accepting the offer downloads the whole file and starts
		// an ACTION_VIEW intent on it.
		server.put("feedbackRss/forceUpdateForAndroid_tele", null, Collections.singletonMap("updateSet", "1"));
		Robolectric.buildActivity(ChengYuCheckUpgrade.class).setup();
		AlertDialog offer = nextDialog(null);
		assertEquals("已有新版本，请下载", text(offer));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		File file = new File(DowLoadAPKDialog.appPath, DowLoadAPKDialog.appName);
		assertEquals(file.getAbsolutePath(), install.getData().getPath());
		assertEquals(apk.length(), Files.size(file.toPath()));
		// The download request must carry a productId parameter.
		assertTrue(lastSent("downLoadNewVersion_tele").params.containsKey("productId"));

		// 0 offers it; cancelling the download clears the partial file and goes on to school choice.
		server.put("feedbackRss/forceUpdateForAndroid_tele", null, Collections.singletonMap("updateSet", "0"));
		Robolectric.buildActivity(ChengYuCheckUpgrade.class).setup();
		offer = nextDialog(offer);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs main-looper tasks one at a time until the download dialog is on top, so the click
		// below reaches it and not the offer dialog.
		while (!(ShadowDialog.getLatestDialog() instanceof DowLoadAPKDialog)) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		Dialog download = ShadowDialog.getLatestDialog();
		// Clicking this layout cancels the download. This must delete the partial file, show 下载取消
		// and go on to school choice.
		download.findViewById(R.id.linearlayout).performClick();
		assertEquals(ChengYuCheckActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("下载取消", ShadowToast.getTextOfLatestToast());
		assertFalse(file.exists());
	}

	@Test
	public void withoutNetworkTheLauncherSaysSoAndAsksNothing() throws Exception {
		// With no network the launcher shows its message, and the server must have recorded no
		// request at all.
		network(-1);
		Robolectric.buildActivity(ChengYuCheckUpgrade.class).setup();
		assertEquals("当前无法访问网络!", text(nextDialog(null)));
		assertTrue(server.requests().isEmpty());
	}

	// ---- school choice ----

	@Test
	public void areaSchoolChoiceFromTheLocatedCitySavesTheSchoolAndShowsTheIntroOnce() throws Exception {
		server.load(DIRECTORY);
		// A located address in 成都市 lets the screen offer that city directly, without the province
		// list.
		BMapManager.setLocation(30.65, 104.07, "四川省成都市锦江区红星路", "成都市");
		// Two rounds: the first school choice goes through the intro screen and the second goes
		// straight to login, so the intro shows only once.
		for (int round = 0; round < 2; round++) {
			ChengYuCheckActivity check = launch(ChengYuCheckActivity.class, null);
			final TextView current = (TextView) check.findViewById(android.R.id.text1);
			// The city label is clicked only once it shows the located city and is enabled.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "成都市".equals(current.getText().toString()) && current.isEnabled();
				}
			});
			current.performClick();
			final ListView schools = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
					.findViewById(android.R.id.list);
			// Both schools of 锦江区, S1 and S2, must be listed before one is picked.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return schools.getAdapter() != null && schools.getAdapter().getCount() == 2;
				}
			});
			// The located city name must have been turned into city guid 510100 for the district
			// lookup.
			assertEquals("510100", requestWith("at", "districts").params.get("cityID"));
			// Row 0 is S1 of type 5, which is stored as type 10, with S1 also stored as dwid.
			schools.performItemClick(schools.getAdapter().getView(0, null, schools), 0, 0);
			Intent next = nextStarted();
			if (round == 0) {
				assertEquals(ChengYuIntroActivity.class.getName(), next.getComponent().getClassName());
				launch(ChengYuIntroActivity.class, next).findViewById(R.id.ibtn_enter).performClick();
				assertEquals(ChengYuLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
			} else {
				assertEquals(ChengYuLoginActivity.class.getName(), next.getComponent().getClassName());
			}
		}
		SharedPreferences info = prefs("school_info");
		assertEquals("S1", info.getString("school_guid", ""));
		assertEquals("S1", info.getString("dwid", ""));
		assertEquals("10", info.getString("school_schoolType", ""));
		assertEquals("510104", info.getString("district_guid", ""));
		// The service URL is built from the school's ip and port.
		assertEquals("http://127.0.0.1:18080/CIS_Server.asmx?wsdl", info.getString("school_webservice_url", ""));
	}

	@Test
	public void schoolScreensChooseProvinceCityDistrictSchoolThenLogin() throws Exception {
		server.load(DIRECTORY);
		launch(CheckActivity.class, null);
		// Each pick waits for the next list to appear and then clicks the named row: province,
		// city, district, then school S2 of type 0.
		Dialog d = pick(null, "四川省");
		d = pick(d, "成都市");
		d = pick(d, "锦江区");
		pick(d, "锦江区第二小学");
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		SharedPreferences info = prefs("school_info");
		// The guid of every level is kept, and type 0 is stored unchanged.
		assertEquals(Arrays.asList("51", "510100", "510104", "S2", "0"), Arrays.asList(
				info.getString("province_guid", ""), info.getString("city_guid", ""),
				info.getString("district_guid", ""), info.getString("school_guid", ""),
				info.getString("school_schoolType", "")));
		assertEquals("http://127.0.0.1:18080/CIS_Server.asmx?wsdl", info.getString("school_webservice_url", ""));
	}

	@Test
	public void resetSchoolSkipsTheCityLevelForAMunicipality() throws Exception {
		server.load(DIRECTORY);
		// Starts from a saved school that has a city set, so the test can check that choosing a
		// municipality removes the city.
		saveSchool("0");
		prefs("school_info").edit().putString("city_guid", "510100").putString("city_name", "成都市").commit();
		LoginActivity login = launch(LoginActivity.class, null);
		// Menu item 2 opens the province list.
		shadowOf(login).clickMenuItem(2);
		Dialog d = pick(null, "北京市");
		// A second getProvince_telephone request must follow the province pick before its
		// parameters are checked.
		waitFor(() -> sent("getProvince_telephone").size() > 1);
		RecordedRequest districts = lastSent("getProvince_telephone");
		// 北京市 is in municipalityCityList, so the next request asks for districts by provinceID 11
		// and no city list is shown.
		assertEquals("districts", districts.params.get("at"));
		assertEquals("11", districts.params.get("provinceID"));
		d = pick(d, "东城区");
		pick(d, "东城区第一中学");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您已经成功指定了新的学校".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		SharedPreferences info = prefs("school_info");
		assertEquals("S3", info.getString("school_guid", ""));
		assertEquals("1", info.getString("school_schoolType", ""));
		assertEquals("110101", info.getString("district_guid", ""));
		// Type 1 is stored unchanged, and the old city guid is removed.
		assertFalse(info.contains("city_guid"));
	}

	@Test
	public void setShareMapsTheSchoolTypeAndBuildsTheServiceUrl() {
		// Pairs of the school type given and the type expected in the prefs: 5 and 6 both become
		// 10, and the others are kept.
		String[][] cases = { { "5", "10" }, { "6", "10" }, { "3", "3" }, { "0", "0" }, { "1", "1" }, { "2", "2" } };
		CityModel city = new CityModel();
		city.setGuid("510100");
		DistrictModel district = new DistrictModel();
		district.setGuid("510104");
		for (String[] c : cases) {
			// Prefs are cleared for each case, so a dwid or msid left by an earlier case cannot
			// break the null checks.
			prefs("school_info").edit().clear().commit();
			SchoolModel school = new SchoolModel();
			school.setGuid("G" + c[0]);
			school.setSchoolType(c[0]);
			school.setIp("10.0.0.1");
			// Type 0 gets port 80 here, and the URL for that case has no port. In the
			// school-screen test, type 0 with port 18080 keeps :18080, so it is port 80 that drops
			// the port.
			school.setPort(c[0].equals("0") ? "80" : "8080");
			Commons.setShare(app, city, district, school);
			SharedPreferences info = prefs("school_info");
			assertEquals(c[0], c[1], info.getString("school_schoolType", null));
			// dwid holds the school guid only when the stored type is 10, and msid only when it is
			// 3.
			assertEquals(c[0], c[1].equals("10") ? "G" + c[0] : null, info.getString("dwid", null));
			assertEquals(c[0], c[1].equals("3") ? "G" + c[0] : null, info.getString("msid", null));
			assertEquals(c[0], c[0].equals("0") ? "http://10.0.0.1/CIS_Server.asmx?wsdl"
					: "http://10.0.0.1:8080/CIS_Server.asmx?wsdl", info.getString("school_webservice_url", null));
		}
	}

	// ---- area login ----

	private void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void areaLoginRefusesAWrongPasswordThenLogsInThroughTheSchoolParagraph() throws Exception {
		server.load(ACCOUNTS);
		saveSchool("3");
		ChengYuLoginActivity login = launch(ChengYuLoginActivity.class, null);
		login.findViewById(R.id.tv_student).performClick();
		type(login, R.id.et_username, "student1");
		// Wrong password first: the Login rule for student1 does not match, the reply is -1, and
		// the screen must show 用户名或密码错误！.
		type(login, R.id.et_password, "654321");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// After the right password the screen asks which school section to use, listing the MSNAME
		// values from GetMultiSchool.
		AlertDialog paragraphs = waitFor(new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() ? d : null;
			}
		});
		assertEquals(Arrays.asList("小学部", "初中部"), Arrays.asList(shadowOf(paragraphs).getItems()));
		// Row 1 is 初中部, so M2 becomes the section sent as msid to GetGradeNo.
		shadowOf(paragraphs).clickOnItem(1);
		Intent menu = nextStarted();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals(3, menu.getIntExtra("jump", 0));
		assertTrue(login.isFinishing());

		assertEquals("M2", lastSent("GetGradeNo").params.get("msid"));
		SharedPreferences status = prefs("loginStatus");
		assertEquals("U0001", status.getString("AdminID", ""));
		assertEquals(2, status.getInt("role", 0));
		// The reply gradeNo7 from GetGradeNo is stored as 7.
		assertEquals("7", status.getString("gradeNo", ""));
		assertEquals(1, status.getInt("statue", 0));
		assertEquals("123456", status.getString("password", ""));
		assertEquals("张小明", prefs("userInfo").getString("TrueName", ""));
		assertEquals("U0001", JPushInterface.alias);
		// The tags come from the user, grade, GradeID, ClassID and section. G-0007 gives tagG0007
		// and C-0701 gives tagC0701, with the hyphen dropped.
		assertTrue(JPushInterface.tags.containsAll(Arrays.asList("tags", "tagU0001_s", "taggrade7", "tagG0007", "tagC0701", "tagM2")));
	}

	@Test
	public void areaLoginStopsWhenTheServerAnswersNothing() throws Exception {
		// An empty Login reply must stop the flow with 服务器异常！ before any section request is made.
		server.load("{\"Login\":[{\"reply\":\"\"}]}");
		saveSchool("3");
		ChengYuLoginActivity login = launch(ChengYuLoginActivity.class, null);
		type(login, R.id.et_username, "student1");
		type(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> "服务器异常！".equals(ShadowToast.getTextOfLatestToast()));
		// Lets delayed main-looper work run for a second, so the checks below would catch a late
		// save or screen change.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertFalse(prefs("loginStatus").contains("AdminID"));
		assertTrue(sent("GetMultiSchool").isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void savedAreaLoginLogsInByItselfAndSwitchClearsIt() throws Exception {
		server.load(ACCOUNTS);
		saveSchool("10");
		// A saved login with statue 1 makes the login screen log in by itself and open the menu
		// without any click.
		prefs("loginStatus").edit().putInt("statue", 1).putInt("rb", 1).putString("userName", "student1")
				.putString("password", "123456").commit();
		launch(ChengYuLoginActivity.class, null);
		assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(JPushInterface.tags.toString(), JPushInterface.tags.contains("tagS1_7"));

		ChengYuLoginActivity login = launch(ChengYuLoginActivity.class,
				new Intent(app, ChengYuLoginActivity.class).putExtra("exit", true));
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		login.findViewById(R.id.tv_left).performClick();
		assertEquals(ChengYuCheckActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(prefs("school_info").contains("school_webservice_url"));
		assertFalse(prefs("loginStatus").contains("AdminID"));
	}

	// ---- school-screen login and register ----

	@Test
	public void schoolScreenLoginRemembersTheUserAndOpensTheMainScreen() throws Exception {
		server.load(ACCOUNTS);
		saveSchool("0");
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_userName, "student1");
		type(login, R.id.et_password, "123456");
		// With ck_auto ticked, the login stores statue, remember and rb as 1.
		login.findViewById(R.id.ck_auto).performClick();
		login.findViewById(R.id.btn_login).performClick();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(3, main.getIntExtra("jump", 0));
		assertTrue(login.isFinishing());
		SharedPreferences status = prefs("loginStatus");
		assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(status.getInt("statue", 0),
				status.getInt("remember", 0), status.getInt("rb", 0)));
		assertEquals("student1", status.getString("userName", ""));
		assertEquals("张小明", prefs("userInfo").getString("TrueName", ""));
		// The school-screen login uses the alias U0001STUDENT, unlike the area login's plain
		// U0001.
		assertEquals("U0001STUDENT", JPushInterface.alias);
	}

	@Test
	public void registerScreensShowTheReplyAndGoBackToLoginOnSuccess() throws Exception {
		// SetParentsRegister succeeds only for studentNo 2024001; any other number gets 学号不存在.
		server.load("{\"SetParentsRegister\":[{\"when\":{\"studentNo\":\"2024001\"},\"reply\":{\"NewDataSet\":{\"ds\":"
				+ "{\"state\":\"1\",\"errorMessage\":\"注册成功\"}}}},{\"reply\":{\"NewDataSet\":{\"ds\":"
				+ "{\"state\":\"0\",\"errorMessage\":\"学号不存在\"}}}}]}");
		saveSchool("0");
		LoginActivity login = launch(LoginActivity.class, null);
		login.findViewById(R.id.register).performClick();
		Intent toRegister = nextStarted();
		// The same steps run on both register screens: an unknown number keeps the screen open,
		// and the known number finishes it.
		for (Activity screen : Arrays.asList(launch(RegisterActivity.class, toRegister), launch(
				ChengYuRegisterActivity.class, new Intent(app, ChengYuRegisterActivity.class).putExtra("flag", 1)))) {
			type(screen, R.id.student_name, "张小明");
			type(screen, R.id.student_num, "2024999");
			screen.findViewById(R.id.btn_register).performClick();
			waitFor(() -> "学号不存在".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(screen.isFinishing());
			type(screen, R.id.student_num, "2024001");
			screen.findViewById(R.id.btn_register).performClick();
			waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
			// The student name typed on the screen is sent as studentName.
			assertEquals("张小明", lastSent("SetParentsRegister").params.get("studentName"));
			assertTrue(screen.isFinishing());
		}
	}
}
