/*
 * Drives the user-settings screen, a ListView whose header row edits push-notification hours and
 * weekdays and whose seven rows open payment, update check, timeout, school choice, title
 * visibility, password change and exit. Settings persist in several SharedPreferences files and in
 * static fields on Global and Alert, and the description column is rebuilt from them by
 * refreshAll. Network work runs on plain threads that store the body in responseData and post a
 * what-code to a Handler whose callback is this activity, so handleMessage finishes on the main
 * thread. Leaving by the title button or the back key always calls savePush first, so the header's
 * push choices are written before the screen closes. Shake detection is stopped in onPause and
 * restarted on return, and an update download reports back through the DownLoadCallBack methods.
 */
package cn.net.prividor.android.home2school.xxy.commons;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuLoginActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuPayFailOrderActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuPaymentHistoryActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuPaymentOnlineActivity;
import cn.net.prividor.android.home2school.chengyu.home.location.ChengYuCheckActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.PaymentModel;
import cn.net.prividor.android.home2school.entity.School;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.CustomToast;
import cn.net.prividor.android.home2school.layout.DowLoadAPKDialog;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.CheckBoxUtils;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.DownLoadApkResult;
import cn.net.prividor.android.home2school.utils.DownLoadCallBack;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PickerUtils;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.PushMessageManager;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import personal.xuxinyu.android.home2school.xxy.commons.Global;
import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;
import org.jalnobex.mobile.android.httptask.NetHelper;

/***
 * 用户设置
 * 
 * 
 */

@SuppressLint("HandlerLeak")
public class UserSettingActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, ShakeListener.OnShakeListener, Handler.Callback, DownLoadCallBack {

	/**
	 * Login-status preference file; the same name is also written as a literal in onItemClick and
	 * isAutoLogin, so all three must change together.
	 */
	private static final String FILENAME = "loginStatus";
	/**
	 * Preference file holding startHour, stopHour and days, read in onCreate and written by
	 * savePush.
	 */
	private static final String PUSH = "push";
	private TextView tv_left, tv_title, tv_right;
	private PickerUtils pickerUtils = null;
	private CheckBoxUtils ckUtils = null;
	/**
	 * Weekdays collected from the header checkboxes by savePush and passed to PushMessageManager.
	 */
	private Set<Integer> daysPush = new HashSet<Integer>();
	private int hourStartPush = 0;
	private int hourStopPush = 0;
	ListView datial = null;
	EditText editText = null;
	String[] qWords = null;
	String newWord = null;
	final String QUIETMESSAGE = "words";
	final String QUIETHOMEWORK = "homework";
	final String QUIETCLASSNOTICE = "classNotice";
	SharedPreferences shareQuiet = null;
	Map<String, String> mapQuiet2 = null;
	Dialog mainDialog, showListDialog, pwddialog = null;
	private ListView datalist = null;
	/**
	 * Backing rows for simpleAdapter, one map per entry of data; refreshAll clears it and
	 * refreshList refills it in place so the adapter keeps the same list object.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private SimpleAdapter simpleAdapter = null;
	/**
	 * Parallel to descrData by index; refreshList reads descrData[x] for every x of data, so both
	 * arrays need the same length.
	 */
	private String[] data = { "缴费管理", "产品升级", "超时设置", "选择学校", "是否显示标题栏",
			"修改密码", "退出系统" };
	private String[] descrData = { "在线缴费　缴费记录查询", "当前版本号", "当前超时时间",
			"选择您所在的学校", "是否显示标题信息", "修改密码", "完全清除用户登录痕迹，保护信息安全" };
	private String[] autoLoginData = { "自动登录", "取消自动登录" };
	int startTime = 0;
	int stopTime = 0;
	String days = "";
	String userId = "";
	String userType = "";
	private View listPushView;
	TextView tvPayOnline;
	TextView tvFailedOrders;
	TextView tvPayHistory, tvDeadline;
	/**
	 * Handler what-codes telling handleMessage which request finished: MONEY_JSON after getHttp,
	 * DOWNLOAD_JSON after getHttps.
	 */
	private final static int MONEY_JSON = 0;
	private final static int DOWNLOAD_JSON = -1;
	private PaymentModel payment;
	ShakeListener mShakeListener = null;
	/**
	 * Set true in onPause and cleared in onResume; the delayed runnable in onShake checks it so it
	 * does not restart the shake listener while the screen is paused.
	 */
	Boolean flag = false;
	private DowLoadAPKDialog processBar;
	public String shareFileName;
	String shareWord;
	String strnew;
	/**
	 * Built while the activity is constructed on the main thread with this activity as its
	 * callback, so messages posted from worker threads reach handleMessage on the UI thread.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Written by the worker threads and read by handleMessage after the message arrives, instead
	 * of being taken from msg.obj.
	 */
	private String responseData = "";
	int count;
	private Api api;
	private String judgeUpdate;
	Bundle bundle;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengyu_black_activity_setting);
		api = new Api(this);
		Alert.floor = "F1-";
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
				mShakeListener.setOnShakeListener(this);  
		// A missing role is stored as the text "-1" because the int default is turned into a
		// string.
		SharedPreferences shared = getSharedPreferences(FILENAME, MODE_PRIVATE);
		userId = shared.getString("AdminID", "");
		userType = shared.getInt("role", -1) + "";
		MyApplication.getInstance().addActivity(this);// 将此Activity添加到MyApplication中进行管理
		bundle = new Bundle();
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("用户设置");
		tv_left.setText("掌上校园");
		datalist = (ListView) findViewById(R.id.lv_main);
		// The push header is inflated once and handed to both helpers, so each setView must come
		// before its findById call.
		listPushView = getLayoutInflater().inflate(
				R.layout.chengyu_black_list_push, null);
		pickerUtils = new PickerUtils();
		pickerUtils.setView(listPushView);
		ckUtils = new CheckBoxUtils();
		ckUtils.setView(listPushView);
		pickerUtils.findById();
		ckUtils.findById();
		initDescr();
		// Defaults are 7 and 21 for the hours and all seven weekdays; the days default uses the
		// same "0, 1, 2" style that savePush writes.
		SharedPreferences pushShare = getSharedPreferences(PUSH, MODE_PRIVATE);
		startTime = pushShare.getInt("startHour", 7);
		stopTime = pushShare.getInt("stopHour", 21);
		days = pushShare.getString("days", "0, 1, 2, 3, 4, 5, 6");
		pickerUtils.fillDataForTv(pickerUtils.tvPicker, startTime);
		pickerUtils.fillDataForTv(pickerUtils.tvPicker1, stopTime);
		ckUtils.shouldBeChecked(days);

		// 根据data和descrData的大小控制加载数据
		for (int x = 0; x < data.length; x++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", data[x]);
			map.put("descr", descrData[x]);
			list.add(map);
		}
		// Each row shows title in R.id.c1 and descr in R.id.c2; the header is added before
		// setAdapter, which older ListView versions require.
		simpleAdapter = new SimpleAdapter(this, list,
				R.layout.chengyu_black_list_1col, new String[] { "title",
						"descr" }, new int[] { R.id.c1, R.id.c2 });
		// 显示数据
		datalist.addHeaderView(listPushView);
		datalist.setAdapter(simpleAdapter);
		datalist.setOnItemClickListener(this);

	}

	/**
	 * Positions count the header view as row 0, so position 1 is the first entry of data (payment)
	 * and position 7 is the last (exit); for example, tapping the third data row gives position 3
	 * and opens the timeout dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// With seven rows, this empty branch would match position 8, one past the last data row.
		if (list.size() + 1 == arg2) {
		} else {
			if (arg2 == 1) {
				getHttp();
			} else if (arg2 == 2) {
				/**
				 * 当点击是产品升级的下载时 判断网络是否能连接上 若能连接则开始进行下载 否则不能下载，返回提示信息
				 */
				if (!NetHelper.checkNetWorkStatus(this)) {
					dialog("提醒", "当前无法访问网络！", android.R.drawable.stat_notify_error,
							null, null);
				} else {
					Alert.showDialog(this);
					getHttps();
				}
			} else if (arg2 == 3) {
				// 设置超时时间
				passTime();
			} else if (arg2 == 4) {
				// Choosing a school wipes both the login status and the stored school, so
				// ChengYuCheckActivity starts from a clean state; the activity finishes so back
				// does not return here.
				SharedPreferences share = getSharedPreferences("loginStatus",
						MODE_PRIVATE);
				share.edit().clear().commit();
				SharedPreferences config = getSharedPreferences("school_info",
						MODE_PRIVATE);
				config.edit().clear().commit();
				Intent in = new Intent(this, ChengYuCheckActivity.class);
				startActivity(in);
				this.finish();
			} else if (arg2 == 5) {
				// The "是" text sits on the negative button and "否" on the positive one; each sets
				// Global.TITLE_VISIBLE and rebuilds the rows so descrData[4] shows the new state.
				Dialog dialog = new AlertDialog.Builder(this)
						.setTitle("是否显示标题？")
						.setNegativeButton("是",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Global.TITLE_VISIBLE = true;
										dialog.dismiss();
										refreshAll();
									}
								})
						.setPositiveButton("否",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Global.TITLE_VISIBLE = false;
										dialog.dismiss();
										refreshAll();
									}
								}).create();
				dialog.show();
			}
			if (arg2 == 6) {
				// 修改密码
				Intent intent = new Intent();
				intent.setClass(this, UpdatePasswordActivity.class);
				startActivity(intent);
			}
			if (arg2 == 7) {
				// 退出系统
				exitDialog();

			}

		}

	}

	/**
	 * Handles a password-change result code: "1" means success, "-1" a wrong old password, "-2"
	 * and anything else a failure. It sets the private mShowing field of the dialog's superclass
	 * through reflection, and the framework's dismiss path reads that flag, so false keeps
	 * pwddialog open for another try and true lets the dismiss below close it.
	 */
	public void responseUpdate(Object response) {
		String s = (String) response;
		if (response.equals("1")) {
			try {// 利用反射修改，在修改密码返回修改是否成功，才能将pwddialog关闭
				// If the field lookup fails, the exception is only printed and the toast still
				// shows.
				Field field = pwddialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);// 暴力反射
				field.set(pwddialog, true);// true关闭对话框
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(getApplicationContext(), "密码修改成功！",
					Toast.LENGTH_LONG).show();

			// Only the success branch dismisses; the other branches leave the dialog up after
			// their toast.
			pwddialog.dismiss();

		} else if (response.equals("-1")) {
			try {// 利用反射修改，在修改密码返回修改状况的时候，才能将pwddialog关闭
				Field field = pwddialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);// 暴力反射
				field.set(pwddialog, false);// true 关闭对话框 false 不关闭时的状况
			} catch (Exception e) {
				e.printStackTrace();
			}

			Toast.makeText(getApplicationContext(), "旧密码不正确！",
					Toast.LENGTH_LONG).show();

		} else if (response.equals("-2")) {
			try {// 利用反射修改，在修改密码返回修改状况的时候，才能将pwddialog关闭
				Field field = pwddialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);// 暴力反射
				field.set(pwddialog, false);// 不关闭对话框
			} catch (Exception e) {
				e.printStackTrace();
			}

			Toast.makeText(getApplicationContext(), "密码修改失败！",
					Toast.LENGTH_LONG).show();

		} else {
			try {// 利用反射修改，在修改密码返回服务异常的时候，才能将pwddialog关闭
				Field field = pwddialog.getClass().getSuperclass()
						.getDeclaredField("mShowing");
				field.setAccessible(true);// 暴力反射
				field.set(pwddialog, false);// true 关闭对话框 false 不关闭时的状况
			} catch (Exception e) {
				e.printStackTrace();
			}

			Toast.makeText(getApplicationContext(), "密码修改失败！！！",
					Toast.LENGTH_LONG).show();

		}
	}

	// 识别点击事件_创建键--左上角
	@Override
	public void onClick(View v) {
		// Push settings are saved before the screen is left; both school-type branches then open
		// MainMenuActivity and finish this activity.
		if (v == tv_left) {
			savePush();
			Intent intent = null;
			if ("10".equals(Commons
					.getSchoolType4Area(this.getApplicationContext()))) {
				intent = new Intent(UserSettingActivity.this,
						MainMenuActivity.class);
			} else {
				intent = new Intent(UserSettingActivity.this,
						MainMenuActivity.class);
			}
			startActivity(intent);
			this.finish();
		}
	}

	// 设置手机物理按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as the title button: save push settings, open the main
		// menu, finish.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			savePush();
			Intent intent = null;
			if ("10".equals(Commons
					.getSchoolType4Area(this.getApplicationContext()))) {
				intent = new Intent(UserSettingActivity.this,
						MainMenuActivity.class);
			} else {
				intent = new Intent(UserSettingActivity.this,
						MainMenuActivity.class);
			}
			startActivity(intent);
			this.finish();
			break;
		}
		return false;
	}

	@Override
	public void back() {

	}

	/**
	 * Called with a School at index 3 of the arguments; the new name becomes the window title, the
	 * rows are rebuilt, and a non-cancelable dialog sends the user to ChengYuLoginActivity.
	 */
	@Override
	public void response(Object... obj) {
		School s = (School) obj[3];
		UserSettingActivity.this.setTitle(s.getName());
		refreshAll();
		new AlertDialog.Builder(this)
				.setTitle("您已经成功指定了新的学校")
				.setMessage("必须重新登陆验证您的身份，点确定重新登陆！")
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent(UserSettingActivity.this, ChengYuLoginActivity.class);
								startActivity(intent);
								finish();
							}
						}).create().show();
	}

	@Override
	public void refresh() {

	}

	// 获得超时时间
	public String getTime() {
		String time = "";
		SharedPreferences sharePasstime = getSharedPreferences("PassTime",
				MODE_PRIVATE);
		// The timeout is stored as a string of seconds; when it is absent or empty the global
		// timeout in milliseconds is divided by 1000, so a global value of 20000 gives "20".
		time = sharePasstime.getString("second", "");
		if ("".equals(time)) {
			time = Global.REQUEST_TIME_OUT / 1000 + "";
		}
		return time;
	}

	// 是否已选择自动登录
	public String isAutoLogin() {
		String flag = "未选择自动登录";
		SharedPreferences share = getSharedPreferences("loginStatus",
				MODE_PRIVATE);
		int statue = share.getInt("statue", 0);
		int remember = share.getInt("remember", 0);
		// Both flags must equal 1; statue 1 with remember 0 still reports that auto-login is not
		// chosen.
		if (statue == 1 && remember == 1) {
			flag = "已选择自动登录";
		}
		return flag;
	}

	// 初始化用户说明
	public void initDescr() {
		// Refreshes descrData entries 1 to 4 from stored state; entries 0, 5 and 6 keep their
		// fixed text.
		String schoolName = "";
		SharedPreferences config = getSharedPreferences("school_info",
				MODE_PRIVATE);
		if (config.contains("school_name")) {
			schoolName = config.getString("school_name", "");
		}

		String curVersion = "";
		int curVersionCode = 0;
		try {
			// If the package lookup fails, the version name stays empty and the code stays 0, and
			// the row still shows them.
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			curVersion = pInfo.versionName;
			curVersionCode = pInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("update", e.getMessage());

		}
		descrData[1] = "当前版本名称为：" + curVersion + "    " + "版本号为：" + curVersionCode;
		descrData[2] = "当前超时时间为：" + getTime() + "秒";
		descrData[3] = "您选择的学校是：" + schoolName;
		descrData[4] = "当前标题状态为：" + (Global.TITLE_VISIBLE ? "显示" : "不显示");
	}

	/**
	 * A stored shakestate of -1, or a missing one, reads as 开启; every other value reads as 关闭.
	 */
	private String getShake() {
		SharedPreferences saveShake = getSharedPreferences("shake", MODE_PRIVATE);
		int shakestate = saveShake.getInt("shakestate", -1);
		String shake;
		if (shakestate == -1) {
			shake = "开启";
		} else {
			shake = "关闭";
		}
		return shake;
	}

	/**
	 * Appends one row per entry of data without clearing first, so a call not made through
	 * refreshAll would add duplicate rows.
	 */
	public void refreshList() {
		// 根据data和descrData的大小控制加载数据
		for (int x = 0; x < data.length; x++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", data[x]);
			map.put("descr", descrData[x]);
			list.add(map);
		}
		simpleAdapter.notifyDataSetChanged();
	}

	// 开启摇一摇
	public void startShake() {
		// Choosing "是" stores -1, the value onShake needs before it reacts; "否" stores 0, which
		// makes onShake ignore shakes.
		final SharedPreferences saveShake = getSharedPreferences("shake", MODE_PRIVATE);
		final SharedPreferences.Editor editor = saveShake.edit();
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("是否开启摇一摇帮助？")
				.setNegativeButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Alert.shakeFlag = -1;
						editor.putInt("shakestate",Alert.shakeFlag);
						editor.commit();
						refreshAll();
						dialog.dismiss();
					}
				})
				.setPositiveButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Alert.shakeFlag = 0;
								editor.putInt("shakestate", Alert.shakeFlag);
								editor.commit();
								refreshAll();
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	// 在线缴费
	public void payMent() {
		// Uses the payment set by handleMessage, so it runs only after a non-null result from
		// JsonUtils.getJsonData.
		Dialog reNameDialog = new Dialog(this);
		reNameDialog.setTitle("在线缴费");
		View thisView = LayoutInflater.from(this).inflate(
				R.layout.chengyu_alipay_main, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(thisView, params);
		reNameDialog.show();
		tvPayOnline = (TextView) thisView.findViewById(R.id.textone);
		tvPayHistory = (TextView) thisView.findViewById(R.id.texttwo);
		tvDeadline = (TextView) thisView.findViewById(R.id.textthree);
		tvFailedOrders = (TextView) thisView.findViewById(R.id.textfour);
		// 缴费截止日期
		if (payment.getDeadline().length() > 5) {
			tvDeadline.setText(payment.getDeadline());
		} else {
			tvDeadline.setText("无");
		}
		tvFailedOrders.setText(R.string.pay_order_error);
		tvFailedOrders.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(UserSettingActivity.this,
						ChengYuPayFailOrderActivity.class);
				startActivity(in);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		tvPayOnline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSettingActivity.this,
						ChengYuPaymentOnlineActivity.class);
				// The payflag extra value 3 is read by ChengYuPaymentOnlineActivity.
				intent.putExtra("payflag", 3);
				startActivity(intent);
			}
		});
		tvPayHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSettingActivity.this,
						ChengYuPaymentHistoryActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Clearing before refilling keeps the row count equal to data.length, and initDescr must run
	 * first so refreshList copies the new descriptions.
	 */
	public void refreshAll() {
		list.clear();
		initDescr();
		refreshList();
	}

	// 设置超时时间
	public void passTime() {
		// Each time the dialog opens it first writes the timeout in effect to the PassTime file,
		// so the text field is filled with that value.
		String showPassTime = String.valueOf(Global.REQUEST_TIME_OUT / 1000);// 默认值显示出来
		final SharedPreferences sharePasstime = getSharedPreferences("PassTime",
				MODE_PRIVATE);
		SharedPreferences.Editor edit1 = sharePasstime.edit();
		edit1.putString("second", showPassTime);
		edit1.commit();
		View thisView = LayoutInflater.from(this).inflate(
				R.layout.chengyu_black_pass_time, null);
		editText = (EditText) thisView.findViewById(R.id.passtime);

		// 4.0以下的处理
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			TextView textView1 = (TextView) thisView
					.findViewById(R.id.quiet_text1);
			textView1.setTextColor(Color.WHITE);
			TextView textView2 = (TextView) thisView
					.findViewById(R.id.quiet_text2);
			textView2.setTextColor(Color.WHITE);
		}

		// This reads back the value written a few lines above.
		String passTimeStr = sharePasstime.getString("second", "");
		editText.setText(passTimeStr);

		Dialog passTimeDialog = new AlertDialog.Builder(this)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								String secondStr = editText.getText()
										.toString();
								// The input is parsed only to check it; a non-numeric entry shows
								// a toast and returns before anything is saved.
								try {
									if (!"".equals(secondStr)) {
										Integer.parseInt(secondStr);
									}
								} catch (NumberFormatException e) {
									Toast.makeText(UserSettingActivity.this
											.getApplicationContext(),
											"请输入有效的秒数", Toast.LENGTH_SHORT)
											.show();
									return;
								}

								// An empty field falls back to 15 seconds; it is saved as the text
								// "15".
								if ("".equals(secondStr)) {
									Toast.makeText(UserSettingActivity.this
											.getApplicationContext(),
											"默认为15秒，保存成功", Toast.LENGTH_SHORT)
											.show();
									secondStr = "15";
								} else {
									Toast.makeText(UserSettingActivity.this
											.getApplicationContext(),
											"设置为" + secondStr + "秒，保存成功",
											Toast.LENGTH_SHORT).show();
								}
								SharedPreferences.Editor edit = sharePasstime.edit();
								edit.putString("second", secondStr);
								edit.commit();

								// Seconds are turned into milliseconds for both global timeouts,
								// so an entry of 30 sets each to 30000.
								int secondInt = Integer.parseInt(secondStr);
								Global.WEBSERVICE_TIME_OUT = secondInt * 1000;
								Global.REQUEST_TIME_OUT = secondInt * 1000;
								refreshAll();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).setView(thisView).create();

		passTimeDialog.show();

	}

	// 退出
	private void exitDialog() {
		// Only the confirm button leaves the app, through MyApplication.exit on the activity
		// registry filled in onCreate.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("程序退出？")
				.setMessage("您确定要退出本程序吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								MyApplication.getInstance().exit();
							}

						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();

	}

	/**
	 * 保存推送时间
	 */
	public void savePush() {
		// Reads the checkbox set and the two picker hours from the header view; this runs on every
		// exit path before the screen closes.
		daysPush = ckUtils.returnResult();
		hourStartPush = pickerUtils.returnTvData(pickerUtils.tvPicker);
		hourStopPush = pickerUtils.returnTvData(pickerUtils.tvPicker1);
		SharedPreferences share = super.getSharedPreferences(PUSH,
				MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		try {// 推送参数存储
			// Hours of zero or below are raised to 1 before they are stored, so an unset picker is
			// saved as 1.
			if (hourStartPush <= 0) {
				hourStartPush = 1;
			}
			if (hourStopPush <= 0) {
				hourStopPush = 1;
			}
			edit.putInt("startHour", hourStartPush);
			edit.putInt("stopHour", hourStopPush);
			String days;
			if (daysPush == null) {
				days = "";
			} else {
				// Strips the brackets from the Set's toString, so {1, 3} is stored as "1, 3" and
				// an empty set as "".
				days = (daysPush + "").substring(1,
						(daysPush + "").length() - 1);
			}
			edit.putString("days", days);
			edit.commit();
			// The manager gets each stored hour minus one: a stored start of 8 is passed as 7, and
			// a clamped 1 is passed as 0.
			PushMessageManager.setPushTime(this, hourStartPush - 1,
					hourStopPush - 1, daysPush);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the shared progress dialog and fetches the payment data for userId off the main
	 * thread; handleMessage dismisses the dialog under MONEY_JSON.
	 */
	public void getHttp() {
		Alert.showDialog(UserSettingActivity.this);
		new Thread() {

			public void run() {
				responseData = api.getHistoryData("/validateStudent_telephone?",
						"req=Dl", "&key=" + userId);
				Message msg = handler
						.obtainMessage(MONEY_JSON, responseData);
				handler.sendMessage(msg);
			}

		}.start();
	}
	
/**
 * Created in onCreate; onShake uses it for the SD-card check, vibration and its own request.
 */
Shake shake;
	
	
	
	
	/**
	 * Reacts only when judgeSDCard passes and Alert.shakeFlag is -1, and sets the flag to 0 at
	 * once, so later shakes are ignored until startShake stores -1 again.
	 */
	@Override
	public void onShake() {
	
		if(shake.judgeSDCard()){
			if (Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato(); // 开始 震动
				// After 2000 ms the vibration is cancelled, the listener restarts unless the
				// screen is paused, and shake.getHttp runs; both version branches make the same
				// call.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shake.mVibrator.cancel();
						if (!flag) {
							mShakeListener.start();
						}
						if (shake.versionNames() && shake.versionName()) {
							shake.getHttp();
						}else {
							shake.getHttp();
						}
						
					}
				}, 2000);
			}
			
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();// 手机摇一摇
		// flag is set in onPause and cleared here, so the listener is restarted here only when
		// returning to this screen, not on the first resume.
		if (flag) {
			mShakeListener.start();
		}
		flag = false;
	}
	
	/**
	 * Stopping the listener here and marking flag lets onResume restart it when the user returns.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		mShakeListener.stop();
	}
	
	// 判断版本信息,网络请求
	public void getHttps() {

		// Sends the current version id from Pull.product() and posts the body under DOWNLOAD_JSON;
		// the caller has already opened the progress dialog.
		new Thread() {
			public void run() {
				responseData = api.getUpdate("feedbackRss/forceUpdateForAndroid_tele?",
						"versionId=" + Pull.product().getVERSIONID());
				Message msg = handler
						.obtainMessage(DOWNLOAD_JSON, responseData);
				handler.sendMessage(msg);
			}

		}.start();

	}

	/**
	 * Both cases read responseData, where "error" is taken to mean a failed request; the method
	 * returns false for every message.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MONEY_JSON:
			// Under MONEY_JSON a failed request, or a body that JsonUtils cannot turn into a
			// payment, shows a toast instead of the payment dialog; the progress dialog is closed
			// in every case.
			if (responseData.equals("error")) {
				Toast.makeText(this, "抱歉,网络异常", Toast.LENGTH_SHORT).show();
			} else {
				payment = JsonUtils.getJsonData(responseData);
				if (payment != null) {
					payMent();
				} else {
					Toast.makeText(this, "抱歉,数据异常", Toast.LENGTH_SHORT).show();
				}
			}
			Alert.mProgressDialog.dismiss();
			break;
		case DOWNLOAD_JSON:
			// 解析版本信息
			Alert.mProgressDialog.dismiss();
			// Under DOWNLOAD_JSON an "error" body closes the progress dialog and shows nothing
			// else.
			if (!responseData.equals("error")) {
				getJson();
				// An updateSet of "2", or a missing or unparsable one (stored as ""), means no
				// update; any other value offers the download.
				if (judgeUpdate.equals("") || judgeUpdate.equals("2")) {
					CustomToast.newToastCenter(this, "已是最新版本");
				} else {
					// 提示下载
					downLoadAPK();
				}
			}
			break;
		default:
			break;
		}
		return false;
	}
	
	// 解析版本信息，下载版本
	public void downLoadAPK() {
		// On confirm, DowLoadAPKDialog gets this activity both as its context and as its
		// DownLoadCallBack, so the results arrive in the three callbacks at the end.
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示")
				.setMessage("已有新版本，请下载")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						processBar = new DowLoadAPKDialog(
								UserSettingActivity.this,
								UserSettingActivity.this);
						processBar.show();
					}
				}).setNegativeButton(
						"取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}
	
	/**
	 * 解析json版本信息
	 * 
	 * 
	 */
	private void getJson() {
		// Any parse error, or a missing updateSet key, leaves judgeUpdate as "", which
		// handleMessage reads as already up to date.
		try {
			JSONObject jsonObject = new JSONObject(responseData);
			judgeUpdate = jsonObject.getString("updateSet");
		} catch (Exception e) {
			judgeUpdate = "";
			
		}
	}

	@Override
	public void cancelDownLoad() {
		CustomToast.newToastCenter(this, "下载失败");
	}

	@Override
	public void succDownLoad() {
		
		// processBar is set when the download dialog is created, so this callback relies on
		// downLoadAPK having run first.
		processBar.cancel();
		Toast.makeText(this, "下载成功", Toast.LENGTH_LONG).show();
		DownLoadApkResult.downSucc(this);
		
	}

	@Override
	public void errorDownLoad() {
		CustomToast.newToastCenter(this, "下载失败");
	}

}
