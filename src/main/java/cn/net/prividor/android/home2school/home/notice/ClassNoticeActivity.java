/*
 * Shows a list of class notices and the detail of one notice in a single activity by swapping its
 * content view between two layouts. Both layouts are inflated once, and the static helpers
 * ClassNoticeListSCV and ClassNoticeContentSCV bind their widgets into static fields that this
 * class then reads. Scrolling onto the list footer asks for the next page, which response() takes
 * in. Tapping a row fetches that notice, and attachments are fetched too when it has any. btnState
 * tracks the visible screen for Back, and a non-empty channelId extra skips the list and loads one
 * notice straight away.
 */
package cn.net.prividor.android.home2school.home.notice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Adjunct;
import cn.net.prividor.android.home2school.entity.Notify;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.ClassNoticeUtil;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 
 * @param list
 *            班级通知列表的数据源
 * @param pageIndex
 *            班级通知列表当前页索引
 * @param pageSize
 *            班级通知列表每页要显示的数据条数
 * @param notifyID
 *            班级通知内容的ID号
 * @param notifys
 *            班级通知内容的数据源
 * @param channelId
 *            识别推送的标志ID
 * @param userId
 *            用户ID号
 * @param flag
 *            识别摇一摇开关
 * @param notifyList
 *            班级通知列表数据源
 * @param gradeId
 *            班级编号
 * */

public class ClassNoticeActivity extends BaseActivity implements ShakeListener.OnShakeListener {

	/**
	 * Used both as the PageSize request value and in the paging test pageIndex * pageSize <=
	 * list.size().
	 */
	public static int pageSize = 20;
	// 获取班级通知内容接口的标识
	final String GET_CLASS_NOTICE_CONTENT = "getClassNoticeContent";
	// 获取通知附件接口的标识
	final String GET_CONTENT_ADJUNCT = "getContentAdjunct";

	/**
	 * Its size marks where the footer row sits, so both the scroll and click listeners compare
	 * positions against it.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>(); // 班级通知列表的数据源
	/**
	 * One-based page number, incremented before each next-page request.
	 */
	int pageIndex = 1;
	/**
	 * Set from the intent on the push path or from the tapped row, and reused as messageID when
	 * attachments are requested.
	 */
	String notifyID = "";
	/**
	 * Kept between the two replies so getContentAdjunct can render the notice together with its
	 * attachments.
	 */
	Notify notifys = null;

	// 当通知有附件时的提示语
	final String TOAST_CONTENT = "请到《数字化校园管理系统》附件下载功能模块中下载!";

	String gradeId;
	String userId = "";
	// 是否有附件的判断
	boolean isHaveAdjunct = false;
	/**
	 * Stays 0 until a screen is shown; 0 falls to the default case of btnBackFunction, so Back
	 * does nothing then.
	 */
	int btnState = 0;
	final int CLASS_NOTICE_LIST = 1;
	final int CLASS_NOTICE_CONTENT = 2;
	List<Notify> notifyList = null; // 班级通知列表数据源
	/**
	 * Null means the list path; any non-empty value means a single notice is opened directly.
	 */
	String channelId = "";
	Commons commons = null;
	// 摇一摇
	ShakeListener mShakeListener = null;
	Shake shake;
	/**
	 * True between onPause and onResume, which keeps the delayed shake runnable from restarting
	 * the listener while paused.
	 */
	Boolean flag = false;
	SharedPreferences sharedPreferences;
	// 定义父View中包含的View
	View viewClassNoticeList;
	View viewClassNoticeContent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		commons = new Commons();
		commons.setActivity(this);
		// Alert.floor gets a prefix chosen by Alert.role; other roles leave it unchanged.
		if (Alert.role == 2) {
			Alert.floor = "F11-";
		} else if (Alert.role == 3) {
			Alert.floor = "F10-";
		}
		// 摇一摇
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		// Empty when no AdminID is stored.
		userId = super.getSharedPreferences("loginStatus", 0).getString("AdminID", "");
		SharedPreferences sharedPreferencess = super.getSharedPreferences("pushExtra", 0);
		SharedPreferences.Editor editor = sharedPreferencess.edit();
		// The stored marker is read and then reset to "00", so it is consumed once per launch.
		String info = sharedPreferencess.getString("pushNotice", "00"); // 从推送缓存中取出值初始化值
		if (info != null) {
			editor.putString("pushNotice", "00");
		}
		editor.commit();
		// 获取班级通知列表数据源
		notifyList = (List<Notify>) getIntent().getSerializableExtra("classNoticeList");
		// 接收推送传过来的值，判断直接打开内容还是列表
		channelId = getIntent().getStringExtra("channelId");
		// An empty extra is treated the same as a missing one.
		if ("".equals(channelId)) {
			channelId = null;
		}
		// notifyID must be read before requestClassNoticeContent, which sends it; the detail
		// screen appears only when the reply arrives.
		if (channelId != null) {
			showContent();
			notifyID = getIntent().getStringExtra("notifyID");
			requestClassNoticeContent();
		} else {
			showList();
		}
	}

	/**
	 * @category 为班级通知列表设置监听器
	 * */
	public void setListenerClassNoticeList() {
		// Must run after showViewClassNoticeList, because lvClassNotice is rebound there.
		ClassNoticeListSCV.lvClassNotice.setOnScrollListener(lvClassNoticeListScroll);
		ClassNoticeListSCV.lvClassNotice.setOnItemClickListener(lvClassNoticeListOnItemClick);
	}

	/**
	 * @category 为班级通知内容设置监听器
	 * */
	public void setListenerClassNoticeContent() {
		// One listener serves both widgets and tells them apart by identity.
		ClassNoticeContentSCV.btnBack.setOnClickListener(btnClassNoticeContentOnClick);
		ClassNoticeContentSCV.tvNoticeInfo.setOnClickListener(btnClassNoticeContentOnClick);
	}

	/**
	 * @category 请求班级通知列表信息
	 * */
	public void requestClassNoticeList() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserID", userId);
		params.put("pageIndex", pageIndex);
		params.put("PageSize", pageSize);
		params.put("userID", userId);
		params.put("gradeID", Commons.getGradeID(getApplicationContext()));
		params.put("h_notify_list", ChengYuCheckUpgrade.productID("h_notify_list"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), params);
		// Sent without a tag; response() is where list pages are taken in.
		requestWebservice(params, R.string.webservice_method_name_GetClassNotifyListStu, true);
	}

	/**
	 * @category 请求班级通知内容信息
	 * */
	public void requestClassNoticeContent() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("NotifyID", notifyID);
		param.put("h_notify_info", ChengYuCheckUpgrade.productID("h_notify_info"));
		param.put("t_notify_info", null);
		param.put("versionID", Pull.product().getVERSIONID());
		param.put("userType", Commons.getUser_role(this));
		param.put("userID", Commons.getUser_ID(ClassNoticeActivity.this));
		// The tag string equals the name of getClassNoticeContent; the progress indicator is
		// started by the caller and ended in the handlers.
		requestWebserviceNoAutoProgress(param, R.string.webservice_method_name_GetClassNotifyModel, true, GET_CLASS_NOTICE_CONTENT);
	}

	/**
	 * @category 请求通知内容附件数据
	 * */
	public void requestContentAdjunct() {
		Map<String, Object> param = new HashMap<String, Object>();
		// Attachments are keyed by the same notice id, sent as messageID.
		param.put("messageID", notifyID);
		requestWebserviceNoAutoProgress(param, R.string.webservice_method_name_GetAdjunctData, true, GET_CONTENT_ADJUNCT);
	}

	/**
	 * @category 显示班级通知内容信息
	 * @param result
	 *            返回值为给定的Object对象
	 * */
	public void getClassNoticeContent(Object result) {
		// On a null reply only a toast appears, and the current screen stays as it was.
		if (result == null) {
			Toast.makeText(getApplicationContext(), "没有您要查看的班级通知详情！", Toast.LENGTH_LONG).show();
		} else {
			notifys = (Notify) result;
			// An attachment is assumed whenever the id is not the literal text "null", so a Java
			// null id also takes this branch.
			if (!("null").equals(notifys.getAdjunctId())) {
				isHaveAdjunct = true;
				// The detail is shown only when the attachment reply reaches getContentAdjunct.
				requestContentAdjunct();
			} else {
				isHaveAdjunct = false;
				// On the push path the list was never shown, so its footers are left alone.
				if (channelId == null) {
					ClassNoticeUtil.removeFootView(ClassNoticeListSCV.lvClassNotice, ClassNoticeListSCV.viewMoreFoot,
							ClassNoticeListSCV.viewNoMoreFoot);
				}
				endProgress();
				// Swapping the view rebinds the detail widgets, so listeners are attached
				// afterwards and then btnState is updated.
				ClassNoticeContentSCV.showViewClassNotcieContent(viewClassNoticeContent);
				setListenerClassNoticeContent();
				btnState = CLASS_NOTICE_CONTENT;
				ClassNoticeUtil.showClassNoticeContentNoAdjunct(notifys, ClassNoticeContentSCV.tvNoticeTitle,
						ClassNoticeContentSCV.tvNoticeInfo, ClassNoticeContentSCV.wvContent);
			}
		}

	}

	/**
	 * @category 获取通知内容附件
	 * @param result
	 *            返回值为给定的Object对象
	 * */
	public void getContentAdjunct(Object result) {
		List<Adjunct> adjunctList = (List<Adjunct>) result;
		ClassNoticeUtil.removeFootView(ClassNoticeListSCV.lvClassNotice, ClassNoticeListSCV.viewMoreFoot,
				ClassNoticeListSCV.viewNoMoreFoot);
		endProgress();
		ClassNoticeContentSCV.showViewClassNotcieContent(viewClassNoticeContent);
		setListenerClassNoticeContent();
		btnState = CLASS_NOTICE_CONTENT;
		ClassNoticeUtil.showClassNoticeContentHaveAdjunct(notifys, adjunctList, ClassNoticeContentSCV.tvNoticeTitle,
				ClassNoticeContentSCV.tvNoticeInfo, ClassNoticeContentSCV.wvContent);
	}

	/**
	 * @category 返回按钮的跳转
	 * @param state
	 *            要跳转的页面的标识
	 * */
	public void btnBackFunction(int state) {
		// Uses the state passed in, normally btnState, to pick the target.
		switch (state) {
		// Back from the list leaves for the main menu and finishes this activity.
		case CLASS_NOTICE_LIST: {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
			break;
		}
		case CLASS_NOTICE_CONTENT: {
			// Showing the kept list view again finds the same ListView with its adapter and
			// listeners, but the helper inflates new footers, so the right footer is re-added from
			// list, pageIndex and pageSize.
			if (channelId == null) {
				ClassNoticeListSCV.showViewClassNoticeList(viewClassNoticeList);
				ClassNoticeUtil.setListViewFootView(list, pageIndex, pageSize, ClassNoticeListSCV.lvClassNotice,
						ClassNoticeListSCV.viewMoreFoot, ClassNoticeListSCV.viewNoMoreFoot);
				btnState = CLASS_NOTICE_LIST;
			} else {
				// On the push path no list exists yet, so one is built from scratch from the
				// intent's list extra.
				showList();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * @comment 班级通知列表滚动监听器
	 * */
	AbsListView.OnScrollListener lvClassNoticeListScroll = new AbsListView.OnScrollListener() {
		// Index of the last visible row; -1 until the first scroll callback.
		private int lastItemPosition = -1;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// A match means the footer row is visible and scrolling stopped. With 20 rows and a
			// pageSize of 20, 1 * 20 <= 20 asks for page 2; with 15 rows, 20 <= 15 is false and
			// nothing is asked.
			if (lastItemPosition == list.size() && scrollState == SCROLL_STATE_IDLE) {
				if ((pageIndex * pageSize) <= list.size()) {
					pageIndex++;

					requestClassNoticeList();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// For example, first 12 plus 9 visible gives 20.
			lastItemPosition = firstVisibleItem + visibleItemCount - 1;
		}
	};

	/**
	 * @comment 班级通知列表项的点击监听器
	 * */
	AdapterView.OnItemClickListener lvClassNoticeListOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position list.size() is the footer row, so taps on it are ignored.
			if (position != list.size()) {
				startProgress();
				notifyID = ClassNoticeUtil.getClassNoticeId(position, list);
				requestClassNoticeContent();
			}
		}
	};

	/**
	 * @comment 班级通知内容的按钮点击监听器
	 * */
	View.OnClickListener btnClassNoticeContentOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both checks run independently and match by identity against the currently bound
			// widgets.
			if (v != null && v == ClassNoticeContentSCV.btnBack) {
				btnBackFunction(btnState);
			}
			if (v != null && v == ClassNoticeContentSCV.tvNoticeInfo) {
				if (isHaveAdjunct) {
					Toast.makeText(getApplicationContext(), TOAST_CONTENT, Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	@Override
	public void response(Object... result) {
		// Removing both footers first leaves exactly one no-more footer, however often this runs.
		if (result[0] == null) {
			ClassNoticeListSCV.lvClassNotice.removeFooterView(ClassNoticeListSCV.viewMoreFoot);
			ClassNoticeListSCV.lvClassNotice.removeFooterView(ClassNoticeListSCV.viewNoMoreFoot);
			ClassNoticeListSCV.lvClassNotice.addFooterView(ClassNoticeListSCV.viewNoMoreFoot);
		} else {
			List<Notify> nol = (List<Notify>) result[0];
			// 显示班级通知列表
			ClassNoticeUtil.refreshListView(nol, list, ClassNoticeListSCV.lvClassNotice, pageIndex, pageSize,
					ClassNoticeListSCV.viewMoreFoot, ClassNoticeListSCV.viewNoMoreFoot);
		}

	}

	// ----------------------------------------------自定义数据刷新方法-------------------------------------------
	@Override
	public void refresh() {
		// 无操作

	}

	/**
	 * @category 回退键的处理
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果点击了回退键
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听按钮
			// Back is routed by the current btnState.
			btnBackFunction(btnState);
		}
		return false;// 传播该事件，设为true,则不传播该事件
	}

	@Override
	public void back() {
	}

	/**
	 * @category 推送消息将用户带到班级通知详细界面的显示
	 * */
	public void showContent() {
		// Inflates both layouts and links the helpers but sets no content view; the detail view is
		// set when the reply arrives.
		viewClassNoticeList = getLayoutInflater().inflate(R.layout.black_activity_class_notice, null);
		viewClassNoticeContent = getLayoutInflater().inflate(R.layout.black_activity_class_notice_content, null);
		ClassNoticeListSCV.activity = this;
		ClassNoticeContentSCV.activity = this;
	}

	/**
	 * @category 班级通知列表的显示
	 * */
	public void showList() {
		viewClassNoticeList = getLayoutInflater().inflate(R.layout.black_activity_class_notice, null);
		viewClassNoticeContent = getLayoutInflater().inflate(R.layout.black_activity_class_notice_content, null);
		ClassNoticeListSCV.activity = this;
		ClassNoticeContentSCV.activity = this;
		// The list view must be set before lvClassNotice and the footers are used below, and
		// before the listeners are attached.
		ClassNoticeListSCV.showViewClassNoticeList(viewClassNoticeList); // 显示列表页面
		btnState = CLASS_NOTICE_LIST;
		// 显示已经得到的班级通知列表
		ClassNoticeUtil.showListView(notifyList, list, ClassNoticeListSCV.lvClassNotice, pageIndex, pageSize,
				ClassNoticeListSCV.viewMoreFoot, ClassNoticeListSCV.viewNoMoreFoot, this);
		setListenerClassNoticeList();
	}

	@Override
	public void onShake() {
		// 摇一摇
		if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();
			// The handler is created on the calling thread. After 2000 ms it stops the vibration,
			// restarts listening unless the activity is paused, and calls getHttp.
			final Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				public void run() {
					shake.mVibrator.cancel();
					if (!flag) {
						mShakeListener.start();
					}
					if (shake.versionNames() && shake.versionName()) {
						shake.getHttp();
					} else {
						shake.getHttp();
					}
				}
			};
			handler.postDelayed(runnable, 2000L);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes listening only if onPause stopped it.
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
		// Paired with onPageEnd in onPause under the same page name.
		StatService.onPageStart(this, "班级通知页面");
	};

	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		mShakeListener.stop();
		StatService.onPageEnd(this, "班级通知页面");

	};
}
