/*
 * Activity that shows a class's timetable for one weekday. It first asks the web service for this
 * week's teaching days. Each returned day number in the range 1 to 7 is mapped to one of the seven
 * day buttons, the current day is highlighted, and that day's courses are requested and shown in a
 * list through LessonTableAdapter. Tapping a day button sets day and requests again. A shake
 * starts a vibration and an HTTP call, and flag keeps the shake listener in step with pause and
 * resume. The back key and the left title both return to MainMenuActivity.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CourseTableByClass;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.home.LessonTableAdapter;
import cn.net.prividor.android.home2school.home.R;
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

/**
 * 课程表查询
 * 
 */
public class ChengYuLessonTableActivity extends BaseActivity implements View.OnClickListener, ShakeListener.OnShakeListener
{
	/** 日期 */
	TextView titleDate = null;
	/** 课程 */
	TextView titleLesson = null;
	/** 星期一~周日 */
	Button btnD1 = null, btnD2 = null, btnD3 = null, btnD4 = null, btnD5 = null, btnD6 = null, btnD7 = null;
	
	Commons commons = null;
	/** 课程表列表 */
	private ListView datalist;
	/** 课程表信息 */
	private List<CourseTableByClass> courseList;
	/** 本周上课日信息 */
	private List<Stuts> weekDay;
	/**
	 * Weekday number sent as weekDay in requestCourse. It is set by WeekDayButton.setCurrentWeek,
	 * then changed by the day buttons.
	 */
	private int day; // 当前星期
	/**
	 * Raw Calendar.DAY_OF_WEEK value, where Sunday is 1 and Saturday is 7, before WeekDayButton
	 * converts it.
	 */
	private int mWay;
	/** 当前用户ID */
	private String userID;
	private String gradeId;
	/**
	 * Buttons of the teaching days, in the order of weekDay. It is filled only in response and
	 * read by setBtnBackGround.
	 */
	private List<Button> btnList;
	private LessonTableAdapter adapter;
	/**
	 * flag below is true between onPause and the next onResume, and it stops the delayed shake
	 * runnable from restarting this listener.
	 */
	ShakeListener mShakeListener = null;// 摇一摇
	/**是否启动摇一摇模块*/
	Boolean flag=false;
	Shake shake;
	private TextView tv_title,tv_right,tv_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_lesson_table);
		init();
	}
	
	/**
	 * Order matters: initialize creates adapter and btnList, and initTimers sets mWay, before any
	 * reply to initRequestWeb can reach response.
	 */
	private void init() {
		initialize();
		initView();
		initTimers();
		initRequestWeb();
	}
	
	private void initialize() {
		MyApplication.getInstance().addActivity(this); // 将当前页面添加到MyApplication
		commons = new Commons();
		commons.setActivity(this);
		gradeId = Commons.getGradeID(this);
		Alert.floor="F6-";
		shake=new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);// 摇一摇监听
		// Falls back to an empty ID when no AdminID is stored under loginStatus.
		userID = super.getSharedPreferences("loginStatus", 0).getString("AdminID", "");// 获取当前用户ID
		adapter = new LessonTableAdapter(this);
		btnList = new ArrayList<Button>();
	}
	
	private void initView() {
		tv_left=(TextView)findViewById(R.id.tv_left);
		tv_left.setText(R.string.hand_school);
		tv_left.setOnClickListener(this);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_right=(TextView)findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("课表查询");
		titleDate = (TextView) findViewById(R.id.title1);
		titleLesson = (TextView) findViewById(R.id.title2);
		datalist = (ListView) findViewById(R.id.content_list);
		btnD1 = (Button) findViewById(R.id.btn_day_1);
		btnD2 = (Button) findViewById(R.id.btn_day_2);
		btnD3 = (Button) findViewById(R.id.btn_day_3);
		btnD4 = (Button) findViewById(R.id.btn_day_4);
		btnD5 = (Button) findViewById(R.id.btn_day_5);
		btnD6 = (Button) findViewById(R.id.btn_day_6);
		btnD7 = (Button) findViewById(R.id.btn_day_7);
		titleDate.setText("节次");
		titleLesson.setText("课程");
		btnD1.setOnClickListener(btnDayListener);
		btnD2.setOnClickListener(btnDayListener);
		btnD3.setOnClickListener(btnDayListener);
		btnD4.setOnClickListener(btnDayListener);
		btnD5.setOnClickListener(btnDayListener);
		btnD6.setOnClickListener(btnDayListener);
		btnD7.setOnClickListener(btnDayListener);
	}
	
	/**创建时间获取今天是星期几*/
	private void initTimers() {
		Calendar c = Calendar.getInstance();
		// Fixing the zone makes the weekday follow GMT+8 and not the device setting; at 23:00 UTC
		// on a Monday it is already Tuesday there, so mWay is 3.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		mWay = c.get(Calendar.DAY_OF_WEEK);
	}
	
	private void initRequestWeb() {
		Map<String, Object> map = new HashMap<String, Object>();// 学校段
		Commons.schoolParagraph(this.getApplicationContext(), map);
		map.put("gradeID", gradeId);
		// Sends only the school section fields and gradeID. The list of teaching days comes back
		// as Stuts objects.
		requestWebservice(map, R.string.webservice_method_name_GetWeekDayList, true);
	}
	
	public void response(Object... result) {
		if (result[0] != null) {
			weekDay = (List<Stuts>) result[0];// 本周上课日
			if (weekDay.size() != 0) {
				// Turns the Calendar weekday into the value sent as weekDay, taking the
				// teaching-day list into account.
				day = WeekDayButton.setCurrentWeek(mWay, weekDay);// 按钮星期设置
				// 按钮组循环添加
				for (int i = 0; i < weekDay.size(); i++) {
					Stuts stuts = weekDay.get(i);
					// Values 1 to 7 pick btnD1 to btnD7; any other value adds no button, so
					// btnList can be shorter than weekDay, and a repeated value adds the same
					// button twice.
					if (stuts.getStuts() == 1)
						btnList.add(btnD1);
					else if (stuts.getStuts() == 2)
						btnList.add(btnD2);
					else if (stuts.getStuts() == 3)
						btnList.add(btnD3);
					else if (stuts.getStuts() == 4)
						btnList.add(btnD4);
					else if (stuts.getStuts() == 5)
						btnList.add(btnD5);
					else if (stuts.getStuts() == 6)
						btnList.add(btnD6);
					else if (stuts.getStuts() == 7)
						btnList.add(btnD7);
				}
				// 设置当前星期背景色
				WeekDayButton.setBtnBackGround(day, btnList, weekDay);
				// Courses are requested only when the week has at least one teaching day;
				// otherwise only the toast appears.
				requestCourse();
			} else {
				Toast.makeText(ChengYuLessonTableActivity.this, "太好了,本周不需要上课", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(ChengYuLessonTableActivity.this, "太好了,本周不需要上课", Toast.LENGTH_LONG).show();
		}
	}
	
	public void requestCourse() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("gradeID", gradeId);
		params.put("weekDay", day);// 当前星期
		params.put("h_table", ChengYuCheckUpgrade.productID("h_table"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType ", Commons.getUser_role(this));
		Commons.schoolParagraph(this.getApplicationContext(), params);
		// The grade ID is sent a second time, here under the StudentCourseTable key.
		params.put("StudentCourseTable", Commons.getGradeID(this.getApplicationContext()));
		// The last argument names the callback, so the reply is handled by
		// responseCourseTableByClass.
		requestWebservice(params, R.string.webservice_method_name_StudentCourseTable, true, "responseCourseTableByClass");
	}
	
	/**
	 * On a null result the list keeps the adapter it already had; an empty result clears it.
	 */
	public void responseCourseTableByClass(Object result) {
		if (result != null) {
			courseList = (List<CourseTableByClass>) result;
			if (courseList.size() != 0) {
				// Both branches hand the list to the adapter and set it again; only the empty case
				// adds the no-classes toast.
				adapter.setListSize(courseList);
				datalist.setAdapter(adapter);
			} else {
				adapter.setListSize(courseList);
				datalist.setAdapter(adapter);
				Toast.makeText(ChengYuLessonTableActivity.this, "太好了,今日不需要上课", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(ChengYuLessonTableActivity.this, "太好了,今日不需要上课", Toast.LENGTH_LONG).show();
		}
	}
	
	// 设置星期
	View.OnClickListener btnDayListener = new View.OnClickListener() {
		public void onClick(View v) {
			// All seven buttons have this listener, including those not in btnList. A view
			// matching no button leaves day unchanged, and the same day is requested again.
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
			// Highlight is updated before the request, so the button shows the new day while the
			// courses load.
			WeekDayButton.setBtnBackGround(day, btnList, weekDay);
			requestCourse();
		}
	};
	
	public void onClick(View v) {
		if(v!=null&&v==tv_left){
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Other keys, and back after finish, return false, so the
		// event goes on to default handling.
		if(keyCode == 4) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void refresh() {
		
	}
	
	public void back(){
		
	}
	
	public void onShake() {
		// Nothing happens unless shake.judgeSDCard() is true.
		if(shake.judgeSDCard()){
			// Only a shakeFlag of -1 lets a shake through. Setting it to 0 keeps further shakes
			// out of this branch while it stays 0.
			if(Alert.shakeFlag==-1){
				Alert.shakeFlag=0;
				// The listener stays off during the 2000 ms vibration so the shaking does not
				// retrigger it, then it is started again unless the screen is paused by then.
				mShakeListener.stop();
				shake.startVibrato(); //开始震动
				new Handler().postDelayed(new Runnable() {
					public void run() {
						shake.mVibrator.cancel();
						if(!flag){
							mShakeListener.start();
						}
						// Both branches call getHttp, so the version checks do not change the
						// outcome.
						if(shake.versionNames() && shake.versionName()){
							shake.getHttp();
						}else{
							shake.getHttp(); 
						}
					}
				}, 2000);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The listener restarts only after a pause. flag is cleared so the next delayed runnable
		// may restart it too.
		if(flag){
			mShakeListener.start();
			flag=false;
		}
		StatService.onPageStart(this,"课表查询");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Set before stopping the listener, so a pending shake runnable that fires during the
		// pause leaves it stopped.
		flag=true;
		mShakeListener.stop();
		StatService.onPageEnd(this,"课表查询");
	}
}
