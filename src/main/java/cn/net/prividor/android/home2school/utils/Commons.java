/*
 * Provides app-wide helpers built on three SharedPreferences files. "loginStatus" holds the user
 * id, role and paragraph id, "userInfo" holds grade, class and school type, and "school_info"
 * holds the school, its servers and ports, which setShare fills from the chosen city, district and
 * school. The static getters read these files back with empty or sentinel defaults. Instance
 * methods work against the activity field, so setActivity must be called before filling spinners
 * or wiring the title bar. The title bar's left label finishes that activity or jumps to
 * MainMenuActivity. The class also offers toasts, dialog-state toggling by reflection and a
 * ListView height calculation.
 */
package cn.net.prividor.android.home2school.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.location.entity.CityModel;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.DistrictModel;
import cn.net.prividor.android.home2school.chengyu.home.location.entity.SchoolModel;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.entity.XXGetDFType;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.parser.WeekNo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Commons {
	public Activity activity;
	ArrayAdapter adapterTerm = null;
	ArrayAdapter adapterDf = null;
	ArrayAdapter adapterMonth = null;
	public Button btnBack1 = null;
	public List<Button> btnCount = null;

	/**
	 * Overwritten by every getShare call, so it only holds the preferences file most recently
	 * opened through getShare.
	 */
	static SharedPreferences share = null;

	private TextView tv_title, tv_left, tv_right;

	public static String userName = "";

	public static SharedPreferences getShare(Context c, String name) {
		share = c.getSharedPreferences(name, Context.MODE_PRIVATE);
		return share;
	}

	// 得到用户的登录名
	public static String getUserID(Context c) {
		// Reads the same "AdminID" key as getUser_ID and returns "" when nothing is stored.
		return getShare(c, "loginStatus").getString("AdminID", "");
	}

	
	// 得到用户的id
		public static String getUser_ID(Context c) {
			return getShare(c, "loginStatus").getString("AdminID", "");
		}
	// 得到用户的role
	public static int getUser_role(Context c) {
		// Returns -1 when no role is stored, which setDBName treats as neither of its two roles.
		return getShare(c, "loginStatus").getInt("role", -1);
	}

	// 初始化数据库名的_p,_s
	public static String setDBName(Context cxt) {
		String userId = "";
		String dbName = "";
		userId = getUser_ID(cxt);
		// Role 2 appends "_s" and role 3 appends "_p", so id "abc" with role 3 gives "abc_p". Any
		// other role returns "" even when an id is stored.
		if (getUser_role(cxt) == 2) {// 学生
			dbName = userId + "_s";
		} else if (getUser_role(cxt) == 3) {// 家长
			dbName = userId + "_p";
		}
		return dbName;
	}

	// 得到用户学校标识
	public static String getSchoolID(Context c) {
		return getShare(c, "school_info").getString("school_guid", "");
	}

	// 获取学校类型
	public static String getSchoolType(Context c) {
		return getShare(c, "userInfo").getString("SchoolType", "");
	}

	// 得到年级标识
	public static String getGradeID(Context c) {
		return getShare(c, "userInfo").getString("GradeID", "");
	}

	// 得到班级标识
	public static String getClassID(Context c) {
		return getShare(c, "userInfo").getString("ClassID", "");
	}

	public static String getWebserviceURL(Context cxt) {
		SharedPreferences config = cxt.getSharedPreferences("school_info", Context.MODE_PRIVATE);
		return config.getString("school_webservice_url", "");
	}

	// 得到imServerIp配置
	public static boolean getImServiceIp(Context cxt) {
		SharedPreferences config = cxt.getSharedPreferences("school_info", Context.MODE_PRIVATE);
		String imService = config.getString("imServerIp", "");
		// A stored literal "null" string counts the same as a missing value, so only some other
		// non-empty text yields true.
		if (imService == null || imService.equals("") || imService.equals("null")) {
			return false;
		} else {
			return true;
		}

	}

	public String buttonState(Button b) {
		return "";
	}

	/**
	 * 用于关闭对话框的方法
	 * 
	 * @param dialog
	 */
	public static void closeDialog(Dialog dialog) {
		try {
			// Looks the field up on the direct superclass of the dialog's runtime class. If that
			// class has no mShowing, the exception is printed and nothing changes.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true); // 将mShowing变量设为true，使对话框可以被关闭
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用于保持对话框不关闭的方法
	 * 
	 * @param dialog
	 */
	public static void stayDialog(Dialog dialog) {
		// Mirrors closeDialog but writes false; a failed lookup is printed and swallowed.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false); // 将mShowing变量设为false，表示对话框已关闭
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToastLong(Context content, String message) {
		Toast.makeText(content, message, Toast.LENGTH_LONG).show();
	}

	public static void showToastShort(Context content, String message) {
		Toast.makeText(content, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 为学期列表赋值
	 * 
	 * @param data
	 * @param spTerm
	 */
	public void fillDataForSpTerm(List<Term> data, Spinner spTerm) {
		// The first entry is a placeholder, so spinner position n corresponds to data.get(n - 1)
		// and position 0 to no term.
		List<String> termList = new ArrayList<String>();
		termList.add("选择学期");
		for (Term m : data) {
			termList.add(m.getTermName());
		}

		spTerm.setPrompt("学期");
		// Uses the activity field as the context, so setActivity must have been called first.
		adapterTerm = new ArrayAdapter(activity, R.layout.long_spinner,
				termList);
		adapterTerm
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTerm.setAdapter(adapterTerm);
	}

	/**
	 * 为得分活动列表赋值
	 * 
	 * @param data
	 * @param spTerm
	 */
	public void fillDataForSpDF(List<XXGetDFType> data, Spinner spTerm) {
		// Same pattern as the term spinner: a placeholder first, then one activity name per item.
		List<String> termList = new ArrayList<String>();
		termList.add("得分活动");
		for (XXGetDFType m : data) {
			termList.add(m.getActivityName());
		}

		spTerm.setPrompt("选择得分活动");
		adapterDf = new ArrayAdapter(activity, R.layout.long_spinner, termList);
		adapterDf
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTerm.setAdapter(adapterDf);
	}

	/**
	 * 为月份列表赋值
	 * 
	 * @param data
	 * @param spMonth
	 */
	public void fillDataForSpMonth(List<Month> data, Spinner spMonth) {
		List<String> monthList = new ArrayList<String>();
		monthList.add("选择月份");
		for (Month m : data) {
			// Each month gets a suffix, e.g. month 9 becomes "9月份".
			monthList.add(m.getBlongToMonth() + "月份");
		}

		spMonth.setPrompt("月份");
		adapterMonth = new ArrayAdapter(activity, R.layout.long_spinner,
				monthList);
		adapterMonth
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMonth.setAdapter(adapterMonth);
	}

	/**
	 * 为周次列表赋值
	 * 
	 * @param data
	 * @param spMonth
	 */
	public void fillDataForSpWeek(List<WeekNo> data, Spinner spMonth) {
		List<String> monthList = new ArrayList<String>();
		monthList.add("选择周次");
		for (WeekNo m : data) {
			monthList.add(m.getWeekNo() + "周");
		}
		spMonth.setPrompt("周次");
		// Reuses adapterMonth, so after this call that field holds the week adapter instead of any
		// earlier month adapter.
		adapterMonth = new ArrayAdapter(activity, R.layout.long_spinner,
				monthList);
		adapterMonth
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spMonth.setAdapter(adapterMonth);
	}

	/**
	 * 返回上一界面
	 */
	public class BackOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Finishes the activity held by the enclosing Commons instance, i.e. the one whose
			// title bar was wired.
			activity.finish();
		}
	}

	/**
	 * 返回主界面
	 */
	public class HomeOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent a = null;
			// Both branches build the same Intent to MainMenuActivity; the school type is read but
			// does not change the target.
			if (!"10".equals(Commons.getSchoolType4Area(activity))) {
				a = new Intent(activity, MainMenuActivity.class);
			} else {
				a = new Intent(activity, MainMenuActivity.class);
			}

			// Starts the menu and then finishes the current activity, so Back does not return to
			// it.
			activity.startActivity(a);
			activity.finish();
		}
	}

	/**
	 * 返回主菜单
	 */
	public class Back1OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Behaves the same as HomeOnClickListener: opens MainMenuActivity and finishes the
			// current activity.
			Intent a = null;
			if (!"10".equals(Commons.getSchoolType4Area(activity))) {
				a = new Intent(activity, MainMenuActivity.class);
			} else {
				a = new Intent(activity, MainMenuActivity.class);
			}

			activity.startActivity(a);
			activity.finish();
		}
	}

	public void mergeTop(String name, String upName) {
		// Expects the activity's layout to contain tv_title, tv_left and tv_right. If one is
		// absent, findViewById returns null and the next call throws NullPointerException.
		tv_title = (TextView) activity.findViewById(R.id.tv_title);
		tv_title.setText(name);
		tv_left = (TextView) activity.findViewById(R.id.tv_left);
		tv_left.setText(upName);
		tv_left.setOnClickListener(new BackOnClickListener());
		tv_right = (TextView) activity.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
	}

	public void mergeTopNoHomeBtn(String name, String upName) {
		// Like mergeTop except the left label keeps its existing text; upName is not used.
		tv_title = (TextView) activity.findViewById(R.id.tv_title);
		tv_title.setText(name);
		tv_left = (TextView) activity.findViewById(R.id.tv_left);
		tv_left.setOnClickListener(new BackOnClickListener());
		tv_right = (TextView) activity.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
	}

	public void mergeTopToMain(String name, String upName) {
		tv_title = (TextView) activity.findViewById(R.id.tv_title);
		tv_title.setText(name);
		tv_left = (TextView) activity.findViewById(R.id.tv_left);
		// The left label leads to the main menu through Back1OnClickListener instead of only
		// finishing; upName is not used.
		tv_left.setOnClickListener(new Back1OnClickListener());
		tv_right = (TextView) activity.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
	}

	public void mergeTopToMain(String name) {
		// Single-argument form of mergeTopToMain with the same wiring.
		tv_title = (TextView) activity.findViewById(R.id.tv_title);
		tv_title.setText(name);
		tv_left = (TextView) activity.findViewById(R.id.tv_left);
		tv_left.setOnClickListener(new Back1OnClickListener());
		tv_right = (TextView) activity.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
	}

	// set the listView height
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		// Each row view is built fresh, with no recycled view, and measured with measure(0, 0),
		// i.e. unspecified width and height, so the sum is the rows' natural heights.
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		// 获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. For example, three rows of 50 px with 2 px
		// dividers give 150 + 2 * 2 = 154.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	// 将学段ID作为msid放入请求参数
	public static void schoolParagraph(Context c, Map<String, Object> rpc) {
		String msid = "NAN";
		// Sends the stored paragraph id, or "NAN" when none is stored, under the request key
		// "msid".
		msid = c.getSharedPreferences("loginStatus", Context.MODE_PRIVATE)
				.getString("paragraphID", "NAN");
		Log.e("==msid:", msid + " ");
		rpc.put("msid", msid);
	}

	public static String getMSID(Context context) {
		SharedPreferences share = context.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE);
		// Reads the same key as schoolParagraph but defaults to "" instead of "NAN".
		return share.getString("paragraphID", "");
	}

	public static String getDwid(Context context) {
		SharedPreferences share = context.getSharedPreferences("school_info",
				Context.MODE_PRIVATE);
		return share.getString("dwid", "");
	}

	/**
	 * 通过共享参数获取 school type
	 * 
	 * @param c
	 * @return
	 */
	public static String getSchoolType4Area(Context c) {
		// Returns the converted type that setShare stored (e.g. "10" or "3"), not the server's raw
		// code.
		return getShare(c, "school_info")
				.getString("school_schoolType", "");
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 通过共享参数建立 配置
	 * 
	 * @param cxt
	 * @param city
	 * @param district
	 * @param school
	 */
	public static void setShare(Context cxt, CityModel city,
			DistrictModel district, SchoolModel school) {
		SharedPreferences config = cxt.getSharedPreferences("school_info",
				Context.MODE_PRIVATE);
		// All values go on one editor and are written by commit at the end. An exception midway,
		// such as a non-numeric port, therefore leaves the file unchanged.
		SharedPreferences.Editor e = config.edit();
		e.putString("city_guid", city.getGuid());// 城市id
		e.putString("city_name", city.getName()); // 城市名字
		e.putString("district_guid", district.getGuid()); // 区域id
		e.putString("district_name", district.getName());// 区域名字
		String type = changeSchooleType(school.getSchoolType());
		// Every branch stores school_guid. Type "10" also stores the guid as "dwid", which getDwid
		// reads, and type "3" also stores it as "msid" in this file.
		if (type.equals("10")) {// 成教
			e.putString("school_guid", school.getGuid()); // 学校id
			e.putString("dwid", school.getGuid());
		} else if (type.equals("3")) {// 双语
			e.putString("school_guid", school.getGuid()); // 学校id
			e.putString("msid", school.getGuid());
		} else {
			e.putString("school_guid", school.getGuid()); // 学校id
		}
		e.putString("school_schoolType", type); // 学校类型

		e.putString("school_name", school.getName());// 学校名字
		e.putString("school_ip", school.getIp());
		String school_port = school.getPort();
		// A null or literal "null" port becomes "" and is stored as 0; any other non-numeric text
		// makes Integer.parseInt throw.
		if (school_port == null || school_port.equals("null"))
			school_port = "";
		e.putInt("school_port",school_port.equals("") ? 0
						: Integer.parseInt(school_port));
		// 设置webservice
		String school_webservice;
		if (!school_port.equals("80"))
			school_webservice = "http://" + school.getIp() + ":"
					+ school_port + "/CIS_Server.asmx?wsdl";
		else
			school_webservice = "http://" + school.getIp()
					+ "/CIS_Server.asmx?wsdl";
		e.putString("school_webservice_url", school_webservice);

		e.putString("imServerIp", school.getImServerIp());
		String im_port = school.getImServerPort();
		// The IM port and both file server ports follow the same null, "null" and parseInt rules
		// as the school port.
		if (im_port == null || im_port.equals("null"))
			im_port = "";
		e.putInt("imServerPort", im_port.equals("") ? 0
						: Integer.parseInt(im_port));

		e.putString("fileServerIp", school.getFileServerIp());
		String file_port_one = school.getFileServerPort();
		if (file_port_one == null || file_port_one.equals("null"))
			file_port_one = "";
		e.putInt("fileServerPort",file_port_one.equals("") ? 0
						: Integer.parseInt(file_port_one));
		String file_port_ones = school.getFileServerPort1();
		if (file_port_ones == null || file_port_ones.equals("null"))
			file_port_ones = "";
		e.putInt("fileServerPort1",file_port_ones.equals("") ? 0
						: Integer.parseInt(file_port_ones));
		// commit writes synchronously; its boolean result is not checked.
		e.commit();
	}

	// 将服务端的学校类型转换为本地使用的类型
	private static String changeSchooleType(String schoolType) {
		// Maps raw server codes to local ones: "-1" and "-2" pass through, "5" and "6" become
		// "10", and "3", "0", "1" and "2" keep their value. Any other code, including null,
		// returns "".
		String type = "";
		boolean isDuo = false;
		if ("3".equals(schoolType)) {// 3-多语
			isDuo = true;
		}

		boolean isCheng = false;
		if ("5".equals(schoolType) || "6".equals(schoolType)) {
			isCheng = true;
		}

		boolean isHigh = false;
		if ("2".equals(schoolType)) {// 2-高中
			isHigh = true;
		}

		boolean isPuiple = false;
		if ("0".equals(schoolType) || "5".equals(schoolType)) {
			isPuiple = true;
		}

		boolean isMiddle = false;
		if ("1".equals(schoolType) || "6".equals(schoolType)) {
			isMiddle = true;
		}

		if ("-1".equals(schoolType) || "-2".equals(schoolType)) {
			type = schoolType;
		} else {
			// The adult-education check runs first, so "5" (which also sets isPuiple) yields "10"
			// rather than "0", and "6" yields "10" rather than "1".
			if (isCheng) {// 成教
				type = "10";
			} else if (isDuo) {
				type = "3";
			} else if (isPuiple) {// 小学
				type = "0";
			} else if (isMiddle) {// 初中
				type = "1";
			} else if (isHigh) {// 高中
				type = "2";
			}
		}

		return type;
	}
}
