/*
 * Shows a class timetable for one school day at a time and switches days on button taps. On
 * creation it reads the stored grade and user IDs, works out today's weekday in GMT+8 and asks a
 * web service which weekdays have classes. response binds one button to each returned weekday,
 * picks the starting day through WeekDayButton and requests that day's courses;
 * responseCourseTableByClass fills the list, and each day-button tap repeats the course request. A
 * shake listener runs alongside: it is stopped in onPause and restarted in onResume, and a shake
 * vibrates the phone before calling shake.getHttp.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CourseTableByClass;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.WeekDayButton;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class LessonTableActivity extends BaseActivity implements View.OnClickListener, ShakeListener.OnShakeListener {

	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_title;

	private ListView datalist;
	TextView Date = null;
	TextView Lesson = null;
	Button btnD1; // 周一
	Button btnD2; // 周二
	Button btnD3; // 周三
	Button btnD4; // 周四
	Button btnD5; // 周五
	Button btnD6; // 周六
	Button btnD7 = null; // 周日

	private LessonTableAdapter adapter;
	Commons commons = null;
	ShakeListener mShakeListener = null;
	/**
	 * Set to true in onPause and back to false in onResume, so it is true only while the activity
	 * is paused; the shake runnable checks it so it does not restart detection then.
	 */
	Boolean flag = false;
	Shake shake;

	private String gradeId;
	/**
	 * Holds the selected weekday with Monday as 1 and Sunday as 7; it is set first by
	 * WeekDayButton.setCurrentWeek and later by the day-button listener.
	 */
	private int day; // 设置当前按钮
	private String userID;
	private List<CourseTableByClass> courseList;
	private List<Stuts> weekDay;
	/**
	 * Holds raw Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, so it uses a different
	 * numbering from day.
	 */
	private int mWay;
	/**
	 * Filled in the order of the weekDay entries with only the buttons for returned days, so it
	 * can hold fewer than seven buttons.
	 */
	private List<Button> btnList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_lesson_table);
		// The order matters: initialize creates the adapter and btnList, initView binds the
		// buttons that response adds to btnList, and initTimers sets mWay before any reply can use
		// it.
		init();
	}

	private void init() {
		initialize();
		initView();
		initTimers();
		initRequestWeb();
	}

	private void initialize() {
		MyApplication.getInstance().addActivity(this);
		commons = new Commons();
		commons.setActivity(this);
		gradeId = Commons.getGradeID(this);
		Alert.floor = "F6-";
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		// If no login state has been saved, userID is the empty string and is still sent with
		// course requests.
		userID = super.getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");
		adapter = new LessonTableAdapter(this);
		btnList = new ArrayList<Button>();
	}

	private void initView() {
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText(R.string.hand_school);
		tv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("课表查询");

		Date = (TextView) findViewById(R.id.title1);
		Lesson = (TextView) findViewById(R.id.title2);
		datalist = (ListView) findViewById(R.id.content_list);
		btnD1 = (Button) findViewById(R.id.btn_day_1);
		btnD2 = (Button) findViewById(R.id.btn_day_2);
		btnD3 = (Button) findViewById(R.id.btn_day_3);
		btnD4 = (Button) findViewById(R.id.btn_day_4);
		btnD5 = (Button) findViewById(R.id.btn_day_5);
		btnD6 = (Button) findViewById(R.id.btn_day_6);
		btnD7 = (Button) findViewById(R.id.btn_day_7);
		Date.setText("节次");
		Lesson.setText("课程");
		btnD1.setOnClickListener(btnDayListener);
		btnD2.setOnClickListener(btnDayListener);
		btnD3.setOnClickListener(btnDayListener);
		btnD4.setOnClickListener(btnDayListener);
		btnD5.setOnClickListener(btnDayListener);
		btnD6.setOnClickListener(btnDayListener);
		btnD7.setOnClickListener(btnDayListener);
	}

	/** 获取今天是星期几 */
	private void initTimers() {
		// 使用东八区时间
		Calendar c = Calendar.getInstance();
		// Setting the zone makes DAY_OF_WEEK follow UTC+8 whatever the device zone is; for
		// example, Sunday 23:00 UTC is Monday 07:00 in GMT+8, so mWay becomes 2.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// 今天是星期几
		mWay = c.get(Calendar.DAY_OF_WEEK);
	}

	private void initRequestWeb() {
		Map<String, Object> map = new HashMap<String, Object>();
		Commons.schoolParagraph(getApplicationContext(), map);
		map.put("gradeID", gradeId);
		requestWebservice(map, R.string.webservice_method_name_GetWeekDayList, true);
	}

	/**
	 * 获取星期数据返回结果
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void response(Object... result) {
		if (result[0] != null) {
			weekDay = (List<Stuts>) result[0];
			if (weekDay.size() != 0) {
				// Turns Calendar's weekday and the list of days with classes into the day to show
				// first, in Monday-is-1 numbering.
				day = WeekDayButton.setCurrentWeek(mWay, weekDay);
				// Each status from 1 to 7 selects the matching button, with 1 for Monday and 7 for
				// Sunday; any other value adds nothing.
				for (int i = 0; i < weekDay.size(); i++) {
					Stuts stuts = weekDay.get(i);
					if (stuts.getStuts() == 1) {
						btnList.add(btnD1);
					} else if (stuts.getStuts() == 2) {
						btnList.add(btnD2);
					} else if (stuts.getStuts() == 3) {
						btnList.add(btnD3);
					} else if (stuts.getStuts() == 4) {
						btnList.add(btnD4);
					} else if (stuts.getStuts() == 5) {
						btnList.add(btnD5);
					} else if (stuts.getStuts() == 6) {
						btnList.add(btnD6);
					} else if (stuts.getStuts() == 7) {
						btnList.add(btnD7);
					}
				}
				// Highlights the chosen day among the bound buttons before the first course
				// request, so the list that arrives matches the highlighted day.
				WeekDayButton.setBtnBackGround(day, btnList, weekDay);
				requestCourse();
			} else {
				Toast.makeText(this, "太好了,本周不需要上课", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "太好了,本周不需要上课", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 周几按钮监听事件类
	 */
	View.OnClickListener btnDayListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) { // day：1 周一 2 周二 3 周三 4 周四 5 周五 6 周六 7 周日
			// Buttons are matched by reference; a view that matches none leaves day unchanged, so
			// that day's courses are requested again.
			if (v != null && v == btnD1) {
				day = 1;
			} else if (v != null && v == btnD2) {
				day = 2;
			} else if (v != null && v == btnD3) {
				day = 3;
			} else if (v != null && v == btnD4) {
				day = 4;
			} else if (v != null && v == btnD5) {
				day = 5;
			} else if (v != null && v == btnD6) {
				day = 6;
			} else if (v != null && v == btnD7) {
				day = 7;
			}
			WeekDayButton.setBtnBackGround(day, btnList, weekDay);
			requestCourse();
		}
	};

	public void requestCourse() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);// 登陆账号
		params.put("gradeID", gradeId);// 班级编号
		params.put("weekDay", day); // 选中的星期
		// The request carries the user, grade, selected day, product and version identifiers, the
		// user role and the school fields that schoolParagraph adds.
		params.put("h_table", ChengYuCheckUpgrade.productID("h_table"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType ", Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), params);
		params.put("StudentCourseTable", Commons.getGradeID(getApplicationContext()));
		// The last argument is the name of the result handler below.
		requestWebservice(params, R.string.webservice_method_name_StudentCourseTable, true, "responseCourseTableByClass");
	}

	/**
	 * 课表查询数据返回操作
	 */
	@SuppressWarnings("unchecked")
	public void responseCourseTableByClass(Object result) {
		// When a day has no lessons the adapter is reset to the empty list, so the previous day's
		// rows are cleared under the toast.
		if (result != null) {
			courseList = (List<CourseTableByClass>) result;
			if (courseList.size() != 0) {
				// Both branches give the adapter the new list and reattach it, so the rows always
				// show the latest reply.
				adapter.setListSize(courseList);
				datalist.setAdapter(adapter);
			} else {
				adapter.setListSize(courseList);
				datalist.setAdapter(adapter);
				Toast.makeText(this, "太好了,今日不需要上课", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "太好了,今日不需要上课", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v != null && v == tv_left) {
			// Tapping the left title opens the main menu and finishes this screen.
			Intent intent = new Intent(LessonTableActivity.this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK; back opens the main menu and finishes this activity.
		if (keyCode == 4) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void back() {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void onShake() {
		boolean ishaveSDCard;
		// Shakes are ignored unless judgeSDCard returns true.
		ishaveSDCard = shake.judgeSDCard();
		if (ishaveSDCard) {
			// Only a shakeFlag of -1 starts a new cycle; setting it to 0 makes further shakes do
			// nothing while it stays 0.
			if (Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				// Detection stops before vibrating so the vibration itself cannot trigger another
				// shake.
				mShakeListener.stop();
				shake.startVibrato(); // 开始 震动
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						shake.mVibrator.cancel();
						// If the activity was paused during the two-second delay, detection stays
						// off, and onResume restarts it.
						if (!flag) {
							mShakeListener.start();
						}
						if (shake.versionNames()) {
							if (shake.versionName()) {
								shake.getHttp();
							} else {
								shake.getHttp();
							}
						} else {
							shake.getHttp();
						}
					}
				};
				// After 2000 ms the vibration stops, detection resumes unless the activity is paused,
				// and getHttp runs on the main thread.
				handler.postDelayed(runnable, 2000);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// flag becomes true only in onPause, so the first onResume does not call start(); every
		// onResume after a pause does.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
		// Pairs with onPageEnd in onPause under the same page name, so the statistics service can
		// time each visit to this screen.
		StatService.onPageStart(this, "课表查询");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks that the listener was stopped, so onResume restarts it.
		flag = true;
		mShakeListener.stop(); // 停止 检测摇晃
		StatService.onPageEnd(this, "课表查询");
	}
}
