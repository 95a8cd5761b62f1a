/*
 * Runs the student and parent login screen and chains several web service calls before it opens
 * the main menu. The login request returns an entity whose data is either an error code or the
 * user id. With an id, the activity stores it, may ask which school section to use, then requests
 * the grade number and finally the student or parent record. The branches of response tell these
 * replies apart by the type and content of the result. Login state, credentials, role and push
 * settings are kept in the loginStatus, school_info, userInfo and push preference files, and a
 * stored statue of 1 makes the next launch log in automatically.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.baidu.BaiDuEventStatistics;
import cn.net.prividor.android.home2school.chengyu.home.location.ChengYuCheckActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.MuliSchool;
import cn.net.prividor.android.home2school.entity.School;
import cn.net.prividor.android.home2school.entity.StudentInfo;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.CallBackActivity;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.PushMessageManager;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import org.jalnobex.mobile.android.httptask.NetHelper;

@SuppressLint("DefaultLocale")
public class ChengYuLoginActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Name passed with the multi-school request in schoolParagraph; the string equals the name of
	 * the responseSchoolParagraph method below.
	 */
	final private String SCHOOL_PARAGRAPH = "responseSchoolParagraph";

	public static boolean isMainShow = false;

	/**
	 * Preference file that receives the first record's name, school type, class, grade and order
	 * id after a successful lookup.
	 */
	private static final String INFO = "userInfo";

	/**
	 * Preference file holding credentials, role, AdminID, XMPPID, gradeNo, section choice and the
	 * auto-login flag statue; other methods open the same file by its literal name.
	 */
	public static final String FILENAME = "loginStatus";
	/**
	 * Preference file read by setPushTime for the allowed push hours and days.
	 */
	private static final String PUSH = "push";

	Button btnLogin = null;
	EditText etUserName = null;
	EditText etPassword = null;

	TextView tvStudent = null;

	TextView tvParent = null;
	TextView tvSwitchSchool;
	TextView tvExit;
	TextView tvForgetPwd = null;
	TextView tvTitle;

	/**
	 * Selected role, 2 for student and 3 for parent. onCreate always replaces the initial value
	 * through a simulated role click. It is sent as userType and shapes the XMPPID and the push
	 * tags.
	 */
	private int state = 2;
	/**
	 * Set from the login reply and reused by every later request and as the push alias.
	 */
	private String userId = "";
	/**
	 * Grade number from the grade reply with the gradeNo marker removed; it becomes the grade tag
	 * in setAliasAndTag.
	 */
	private String gradeNo = "";
	/**
	 * Records from the last student or parent lookup; only the first element is read.
	 */
	private List<StudentInfo> info = null;
	ProgressDialog loginProgress = null;
	public static boolean isClosed = false;

	/**
	 * Static single-thread executors that are replaced each time this screen is created.
	 */
	public static ExecutorService serviceFILE = null;
	public static ExecutorService serviceOTHER = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);

		// Old executors are shut down, which stops new submissions while queued tasks finish,
		// before the static fields point at fresh ones.
		if (serviceFILE != null) {
			serviceFILE.shutdown();
		}
		if (serviceOTHER != null) {
			serviceOTHER.shutdown();
		}
		serviceFILE = Executors.newSingleThreadExecutor();
		serviceOTHER = Executors.newSingleThreadExecutor();

		setContentView(R.layout.chengyu_black_activity_login);

		btnLogin = (Button) super.findViewById(R.id.btn_login);
		etUserName = (EditText) findViewById(R.id.et_username);
		etPassword = (EditText) findViewById(R.id.et_password);
		tvStudent = ((TextView) super.findViewById(R.id.tv_student));
		tvStudent.setOnClickListener(this);
		tvParent = (TextView) super.findViewById(R.id.tv_parent);
		tvParent.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvSwitchSchool = (TextView) findViewById(R.id.tv_left);
		tvExit = (TextView) findViewById(R.id.tv_right);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvSwitchSchool.setText("切换");
		tvSwitchSchool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ChengYuLoginActivity.this,
						ChengYuCheckActivity.class),

				new CallBackActivity() {

					@Override
					public void canGoto() {
						// Choosing a new school wipes the stored login and school data before this
						// screen closes, so the next login starts without old credentials.
						SharedPreferences share = ChengYuLoginActivity.this
								.getSharedPreferences("loginStatus",
										Activity.MODE_PRIVATE);
						share.edit().clear().commit();
						SharedPreferences config = ChengYuLoginActivity.this
								.getSharedPreferences("school_info",
										Activity.MODE_PRIVATE);
						config.edit().clear().commit();
						finish();
					}
				});

			}
		});
		tvExit.setText("退出");
		tvExit.setOnClickListener(this);
		SharedPreferences config = getSharedPreferences("school_info",
				Activity.MODE_PRIVATE);
		tvTitle.setText(config.getString("school_name", ""));
		SharedPreferences share = super.getSharedPreferences("loginStatus",
				Activity.MODE_PRIVATE);
		// statue becomes 1 after the first successful login; together with no exit extra it
		// triggers the automatic login below.
		int loginStatue = share.getInt("statue", -1);
		@SuppressWarnings("unused")
		int remember = share.getInt("remember", 0);
		// An exit extra of true suppresses the automatic login below.
		boolean exit = getIntent().getBooleanExtra("exit", false);

		String userName = share.getString("userName", "");
		String password = share.getString("password", "");

		etUserName.setText(userName);
		etPassword.setText(password);

		/* 记住角色点击 */
		int rb = share.getInt("rb", 0);
		// rb holds 1 for student and 2 for parent, and any other value, including the default 0,
		// selects parent, so state is 3 on a first launch. Going through onClick also restyles the
		// tabs and rewrites role.
		if (rb == 1) {
			onClick(tvStudent);
		} else if (rb == 2) {
			onClick(tvParent);
		} else {
			onClick(tvParent);
		}

		/*
		 * 带推送数据时直接跳转到MainMenuActivity
		 */
		if (getIntent().getStringExtra("channelId") != null) {

			// A launch that carries push data skips login and forwards that data to the main menu.
			Intent it = new Intent(ChengYuLoginActivity.this,
					MainMenuActivity.class);
			// 传递推送信息
			it = getIntentWithJPushData(it);
			it.putExtra("jump", 3);
			startActivity(it);
			finish();
		} else if (loginStatue == 1 && !exit) {
			// Auto-login reuses the login button path, including its network and empty-field
			// checks.
			onClick(btnLogin);
		}

		// isLogin is reset to 0 on every creation, whichever path was taken above.
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("isLogin", 0);
		edit.commit();
	}

	/** 传递推送的数据。如果直接从登陆界面跳转也需要传递此数据！
	 * @param it
	 * @return */
	public Intent getIntentWithJPushData(Intent it) {

		// Copies the thirteen push-related extras from the launching intent; an absent extra is
		// put as a null value, so the target gets the same keys either way.
		String channelId = getIntent().getStringExtra("channelId");
		String message = getIntent().getStringExtra("message");
		String termID = getIntent().getStringExtra("termID");
		String monthID = getIntent().getStringExtra("monthID");
		String channel = getIntent().getStringExtra("channel");
		String aid = getIntent().getStringExtra("aid");
		String  mistakeType=getIntent().getStringExtra("mistakeType");
		String messageID = getIntent().getStringExtra("messageID");
		String messageType = getIntent().getStringExtra("messageType");
		String examID = getIntent().getStringExtra("examID");
		String examName = getIntent().getStringExtra("examName");
		String homeworkID=getIntent().getStringExtra("homeworkID");
		String notifyID=getIntent().getStringExtra("notifyID");
		it.putExtra("message", message);
		it.putExtra("channelId", channelId);
		it.putExtra("termID", termID);
		it.putExtra("monthID", monthID);
		it.putExtra("messageID", messageID);
		it.putExtra("messageType", messageType);
		it.putExtra("examID", examID);
		it.putExtra("examName", examName);
		it.putExtra("homeworkID", homeworkID);
		it.putExtra("mistakeType", mistakeType);
		it.putExtra("notifyID", notifyID);
		it.putExtra("channel", channel);
		it.putExtra("aid", aid);
		return it;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {

		// The view checks are separate ifs, not else-ifs, so the statistics call at the end runs
		// for every click, including the simulated ones from onCreate.
		if (v != null && v == btnLogin) {

			if (!NetHelper.checkNetWorkStatus(this)) {
				Toast.makeText(getApplicationContext(), "无法访问网络！",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Disabling the button blocks a second submission until the timer thread re-enables it
			// after two seconds, or until response or a failed check re-enables it sooner.
			buttonDown();

			/*
			 * 开启子线程进行按钮上浮设置
			 */
			buttonUpWhenTimeOut();

			// The trimmed user name is stored in Commons.userName before validation, so it is set
			// even when the login is rejected as empty.
			Commons.userName = etUserName.getText().toString().trim();
			String userName = Commons.userName;
			String password = etPassword.getText().toString().trim();
			boolean isUserNameAndPwdNull = ("".equals(userName) || "".equals(password));

			if (isUserNameAndPwdNull) {
				buttonUp();
				Commons.showToastLong(getApplicationContext(), "用户名或密码为空！");
				return;
			}

			SharedPreferences config = super.getSharedPreferences(
					"school_info", Activity.MODE_PRIVATE);
			// schoolID comes from the school stored in school_info; when none is stored an empty
			// string is sent.
			String schoolId = config.getString("school_guid", "");

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userType", state);
			params.put("userName", userName);
			params.put("password", password);
			params.put("schoolID", schoolId);
			// The login reply reaches response as an Entity whose data is the user id or an error
			// code.
			requestWebservice(params, R.string.webservice_method_name_Login,
					true);
			BaiDuEventStatistics.setRecordSchoolId(schoolId);
		}
		if (v != null && v == tvStudent) {
			tvStudent.setBackgroundResource(R.drawable.login_role);
			tvStudent.setTextColor(getResources().getColor(R.color.background));
			tvParent.setBackgroundDrawable(null);
			tvParent.setTextColor(getResources().getColor(R.color.title_text));
			// Each role tab persists its role at once, whether or not a later login succeeds.
			state = 2;
			SharedPreferences share = super.getSharedPreferences("loginStatus",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = share.edit();
			edit.putInt("role", state);
			edit.commit();
		}
		if (v != null && v == tvParent) {
			tvStudent.setBackgroundDrawable(null);
			tvStudent.setTextColor(getResources().getColor(R.color.title_text));
			tvParent.setBackgroundResource(R.drawable.login_role);
			tvParent.setTextColor(getResources().getColor(R.color.background));
			state = 3;
			SharedPreferences share = super.getSharedPreferences("loginStatus",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = share.edit();
			edit.putInt("role", state);
			edit.commit();
		}
		if (v != null && v == tvExit) {
			MyApplication.getInstance().exit();
		}
		BaiDuEventStatistics.setState(state);
	}

	@Override
	public void refresh() {

	}

	@Override
	@SuppressLint("DefaultLocale")
	public void response(Object... result) {

		// Re-enables the login button for every reply, before any branch is chosen.
		buttonUp();
		if (result[0] == null) {
			endProgress();
		}

		// A four-element result carrying a School only updates the title and statistics.
		if (result.length == 4 && result[3] instanceof School) {
			School s = (School) result[3];
			setTitle(s.getName());
			BaiDuEventStatistics.setRecordSchoolId(s.getId());
			Toast.makeText(this, "您已经成功指定了新的学校", Toast.LENGTH_LONG).show();
		} else if (result[0] instanceof List<?>) {
			// The record request ends here: with at least one record the first is stored in
			// userInfo and the flow moves on to push tags and the main menu.
			info = (List<StudentInfo>) result[0];
			if (info.size() > 0) {
				SharedPreferences share = super.getSharedPreferences(INFO,
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = share.edit();
				// AdminID is the user id from the login step, not a field of the record.
				edit.putString("AdminID", userId);
				edit.putString("TrueName", info.get(0).getTrueName());
				edit.putString("SchoolType", info.get(0).getSchoolType());
				edit.putString("ClassID", info.get(0).getClassId());
				edit.putString("GradeID", info.get(0).getGradeId());
				edit.putString("OrderId", info.get(0).getOrderId());
				edit.commit();
				endProgress();

				afterSchoolParagraph();

			} else {
				endProgress();
				Commons.showToastLong(getApplicationContext(), "您还没有注册");
			}

		}

		else if (result[0] instanceof Entity) {

			Entity entity = (Entity) result[0];

			// Data cases: empty shows a server error, -1 a wrong-credentials toast, -2 a
			// failed-login toast, text containing gradeNo is the grade reply, and anything else is
			// the user id.
			if ("".equals(entity.getData())) {
				endProgress();
				Toast.makeText(getApplicationContext(), "服务器异常！",
						Toast.LENGTH_LONG).show();

			}
			else if (entity.getData().equals("-1")) {
				Toast.makeText(getApplicationContext(), "用户名或密码错误！",
						Toast.LENGTH_LONG).show();
			} else if (entity.getData().equals("-2")) {
				Toast.makeText(getApplicationContext(), "服务器异常，登录失败",
						Toast.LENGTH_LONG).show();
				endProgress();
			}

			else if (entity.getData().indexOf("gradeNo") != -1) {
				// For example, data gradeNo7 gives 7; replace removes every occurrence of the
				// marker.
				gradeNo = entity.getData().replace("gradeNo", "");

				// 记录学生的年级
				SharedPreferences share = super.getSharedPreferences(FILENAME,
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = share.edit();
				edit.putString("gradeNo", gradeNo);
				edit.commit();

				// The record request carries user, role, product, version and school ids plus
				// whatever Commons.schoolParagraph adds to the map.
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("userID", userId);
				params.put("userType", state);
				params.put("h_login", ChengYuCheckUpgrade.productID("h_login"));
				params.put("versionID", Pull.product().getVERSIONID());
				params.put("dwid", Commons.getSchoolID(this));
				Commons.schoolParagraph(getApplicationContext(), params);

				requestWebserviceNoAutoProgress(params,
						R.string.webservice_method_name_GetStudentParentNameAndSchoolType,
						true);
			} else {
				// Any other data is taken as the user id returned by the login request.
				userId = entity.getData();

				SharedPreferences share = super.getSharedPreferences(FILENAME,
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = share.edit();
				edit.putString("AdminID", entity.getData());

				edit.putInt("role", state);
				// XMPPID is the lower-cased id with a role suffix, _s for student, _p for parent
				// and _t otherwise; for example, id AB12 as a parent gives ab12_p.
				if (state == 2) {
					edit.putString("XMPPID", entity.getData().toLowerCase()
							+ "_s");
				} else if (state == 3) {
					edit.putString("XMPPID", entity.getData().toLowerCase()
							+ "_p");
				} else {
					edit.putString("XMPPID", entity.getData().toLowerCase()
							+ "_t");
				}
				edit.putInt("role", state);
				edit.commit();
				// Next step: fetch and pick a school section when needed, then request the grade.
				schoolParagraph(entity);

			}

		}

		// Runs after every reply, so statistics always see the latest user id and role.
		BaiDuEventStatistics.setRecordUserId(userId);
		BaiDuEventStatistics.setState(state);
	}

	public void aMethod() {
		// Requests the grade number for userId. Commons.schoolParagraph adds its own parameters
		// first, and the gradeNo branch of response handles the reply.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userId);
		Commons.schoolParagraph(getApplicationContext(), params);

		// 在这里获取年级
		requestWebserviceNoAutoProgress(params,
				R.string.webservice_method_name_GetGradeNo, true);
	}

	@Override
	public void back() {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 重置学校
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, "重置学校").setIcon(
				android.R.drawable.ic_menu_set_as);
		// 退出
		menu.add(Menu.NONE, Menu.FIRST + 3, 3, "退出").setIcon(
				android.R.drawable.ic_menu_close_clear_cancel);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Reset school opens the school picker and finishes this screen once a school is chosen;
		// unlike the title-bar switch it keeps the stored login data.
		case Menu.FIRST + 1:
			startActivity(new Intent(this, ChengYuCheckActivity.class),
					new CallBackActivity() {
						@Override
						public void canGoto() {
							finish();
						}
					});
			break;
		case Menu.FIRST + 3:
			MyApplication.getInstance().exit();
			break;

		default:
			break;
		}
		// Returning false leaves the item to the default menu handling.
		return false;
	}

	private void setAliasAndTag(String userId, String userName,
			String schoolType, String gradeId, String classId) {
		// Applies the custom notification layout before the tags are registered.
		PushMessageManager.setStyleCustom(this, R.drawable.icon,
				R.layout.customer_notitfication_layout, R.id.icon, R.id.title,
				R.id.text);

		// A LinkedHashSet keeps insertion order and drops duplicates, so equal values, such as two
		// empty preferences, count once toward the 100-tag check.
		Set<String> tagSet = new LinkedHashSet<String>();

		try {
			// Role tag s or p, then two fixed tags, then the user id alone and with its role
			// suffix.
			tagSet.add(state == 2 ? "s" : "p"); // 角色
			tagSet.add("sp");
			tagSet.add("st");
			tagSet.add(userId); // 个人的ID
			tagSet.add(userId + (state == 2 ? "_s" : "_p"));

			// The school type is URL-encoded as UTF-8 and its percent signs are removed, so
			// non-ASCII text becomes a run of hex digits and a space becomes +.
			String type = URLEncoder.encode(schoolType, "UTF-8").replaceAll(
					"%", "");
			tagSet.add(type); // 学校类型

			tagSet.add(type + (state == 2 ? "_s" : "_p")); // 学校类型+ 角色类型

			SharedPreferences config = getSharedPreferences(
					"school_info", Activity.MODE_PRIVATE);
			tagSet.add(config.getString("province_guid", "").replaceAll(
					"%", ""));

			// city_guid is skipped when it equals -1, which is also the default when no city is
			// stored.
			if (!"-1".equals(config.getString("city_guid", "-1")))
				tagSet.add(config.getString("city_guid", "").replaceAll(
						"%", ""));

			tagSet.add(config.getString("district_guid", "").replaceAll(
					"%", ""));

			String schoolId = config.getString("school_guid", "");
			// The school and campus ids lose their dashes, while the province, city and district
			// values only lose percent signs.
			tagSet.add(schoolId.replaceAll("-", ""));

			// 多校区和分校区添加！
			tagSet.add(Commons.getMSID(this).replaceAll("-", ""));
			BaiDuEventStatistics.setRecordSchoolId(schoolId);
			BaiDuEventStatistics.setState(state);

			// Uses gradeNo saved from the grade reply, for example grade7.
			tagSet.add("grade" + gradeNo);

			tagSet.add(gradeId);
			tagSet.add(classId);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "您的推送标签中有不合法汉字！",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// More than 100 distinct tags only shows a warning; registration still goes ahead.
		if (tagSet.size() > 100) {
			Toast.makeText(getApplicationContext(),
					"您当前的推送标签大于100，有可能无法精准接收消息！", Toast.LENGTH_SHORT).show();
		}
		// The alias is the dash-free user id passed in by setAliasAndTagFromTeacherInfo.
		PushMessageManager.setAliasAndTags(this, userId, tagSet);
		setPushTime();
	}

	private void setAliasAndTagFromTeacherInfo(List<StudentInfo> ti) {
		// Builds push identifiers from the first record; response only calls this path after
		// checking that the list is not empty.
		String _userId = userId.replaceAll("-", "");// 个人id去掉-
		String userName = ti.get(0).getTrueName();
		String schoolType = ti.get(0).getSchoolType();
		// 年级ID去掉-
		String gradeId;

		// When the area school type is 3, the grade tag is the record's grade id without dashes;
		// otherwise it is the school id without dashes, then _ and the order id, so school 12-34
		// with order 5 gives 1234_5.
		if ("3".equals(Commons.getSchoolType4Area(this))) {
			gradeId = ti.get(0).getGradeId().replaceAll("-", "");
		} else {// 适用于其他地方
			gradeId = Commons.getSchoolID(this).replace("-", "") + "_"
					+ ti.get(0).getOrderId();
		}

		// 班级
		String classId = ti.get(0).getClassId().replaceAll("-", "");

		setAliasAndTag(_userId, userName, schoolType, gradeId, classId);
	}

	private void setPushTime() {
		SharedPreferences pushShare = getSharedPreferences(PUSH,
				Activity.MODE_PRIVATE);
		// Defaults allow pushes from hour 7 to 21 on days 0 through 6.
		int startTime = pushShare.getInt("startHour", 7);
		int stopTime = pushShare.getInt("stopHour", 21);
		String daysData = pushShare.getString("days", "0, 1, 2, 3, 4, 5, 6");
		// Days are stored separated by a comma and a space; empty pieces are skipped, and a
		// non-numeric piece makes parseInt throw.
		List<String> dayList = SplitUtil.splitStr(", ", daysData);
		Set<Integer> days = new HashSet<Integer>();
		for (int i = 0; i < dayList.size(); i++) {
			if (!"".equals(dayList.get(i)))
				days.add(Integer.parseInt(dayList.get(i)));
		}

		// Hours of zero or less are raised to 1, and each hour is passed one lower, so a stored 7
		// becomes 6 and a stored 0 becomes 0.
		if (startTime <= 0)
			startTime = 1;
		if (stopTime <= 0)
			stopTime = 1;

		PushMessageManager.setPushTime(this, startTime - 1, stopTime - 1, days);
	}

	private void buttonDown() {
		btnLogin.setEnabled(false);
		btnLogin.setBackgroundResource(R.drawable.login_btn_pressed);
	}

	private void buttonUp() {
		btnLogin.setEnabled(true);
		btnLogin.setBackgroundResource(R.drawable.login_btn_nomal);
	}

	private void buttonUpWhenTimeOut() {
		// A plain thread only waits two seconds, then posts buttonUp back to the UI thread,
		// because views may only be changed there.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						buttonUp();
					}
				});
			}
		}.start();
	}

	public void schoolParagraph(Entity entity) {

		SharedPreferences config = super.getSharedPreferences(
				"school_info", Activity.MODE_PRIVATE);
		// School type 3 first fetches the school's sections; any other type, including the default
		// -2, goes straight to the grade request.
		String schoolType = config.getString("school_schoolType", "-2");
		if ("3".equals(schoolType)) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userId);
			requestWebservice(params,
					R.string.webservice_method_name_GetMultiSchool, true,
					SCHOOL_PARAGRAPH);

		} else {

			aMethod();

		}

	}

	public void responseSchoolParagraph(Object result) {
		// Receives the section list; a null or empty list ends the flow with a server-error toast.
		List<MuliSchool> msList = (List<MuliSchool>) result;
		if (msList != null && msList.size() > 0) {
			String schoolParagraphID = "";
			String schoolParagraphName = "";
			for (int i = 0; i < msList.size(); i++) {

				// Both strings end with a comma; the full-length substring keeps it, and split
				// later drops the empty trailing piece.
				schoolParagraphID += msList.get(i).getMSID() + ",";
				schoolParagraphName += msList.get(i).getMSNAME() + ",";

			}

			SharedPreferences shared = super.getSharedPreferences("loginStatus",
					MODE_PRIVATE);
			final SharedPreferences.Editor edit = shared.edit();

			edit.putString("schoolParagraphID",
					schoolParagraphID.substring(0, schoolParagraphID.length()));

			edit.putString(
					"schoolParagraphName",
					schoolParagraphName.substring(0,
							schoolParagraphName.length()));
			edit.commit();

			// Example: sections A and B give A,B, which splits into two names and shows the
			// picker; a single section C is chosen without asking.
			final String[] school =  shared.getString(
					"schoolParagraphName", "").split(",");
			final String[] schoolId = shared.getString(
					"schoolParagraphID", "").split(",");
			if (school.length>1&&schoolId.length>1) {
				// The dialog cannot be cancelled, so the flow only continues once a section is
				// picked and stored as paragraphName and paragraphID.
				Dialog dialog = new AlertDialog.Builder(this).setCancelable(false)
						.setTitle("请选择学段")
						.setItems(school, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								String id = schoolId[which];
								edit.putString("paragraphName",
										school[which]);
								edit.putString("paragraphID", id);
								edit.commit();

								aMethod();
							}
						}).create();
				dialog.show();
			} else {
				edit.putString("paragraphName",
						school[0]);
				edit.putString("paragraphID", schoolId[0]);
				edit.commit();

				aMethod();
			}

		} else {
			endProgress();
			Toast.makeText(getApplicationContext(), "服务器异常！",
					Toast.LENGTH_LONG).show();
		}

	}

	public void afterSchoolParagraph() {
		// Registers the push alias and tags from the stored records before saving credentials.
		setAliasAndTagFromTeacherInfo(info);
		SharedPreferences share1 = super.getSharedPreferences("loginStatus",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit1 = share1.edit();
		// Trimmed credentials are kept to prefill the fields and for automatic login, and rb
		// remembers the role tab for onCreate.
		edit1.putInt("remember", 1);
		edit1.putString("userName", etUserName.getText().toString().trim());
		edit1.putString("password", etPassword.getText().toString().trim());
		if (state == 2) {
			edit1.putInt("rb", 1);// 1表示学生，2表示家长
		} else {
			edit1.putInt("rb", 2);
		}

		// statue is set to 1 only when it was never set, which turns on automatic login for later
		// launches.
		if (share1.getInt("statue", -1) == -1) {
			edit1.putInt("statue", 1);
		}
		edit1.commit();

		Intent intent = new Intent(ChengYuLoginActivity.this,
				MainMenuActivity.class);
		// Forwards any push extras from the launching intent, with jump 3 as on the push path in
		// onCreate.
		intent = getIntentWithJPushData(intent);
		Commons.getImServiceIp(this);
		intent.putExtra("jump", 3);
		startActivity(intent);

		finish();

	}

}
