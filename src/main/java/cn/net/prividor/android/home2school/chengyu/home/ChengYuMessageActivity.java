/*
 * Runs the message screen, swapping one activity between three inflated layouts (list, single
 * message, new message) whose widgets are bound by the static helpers ChengYuMessageListSCV,
 * ChengYuMessageContentSCV and ChengYuMessageAddSCV. Each request method builds a parameter map
 * and calls requestWebservice with a tag string equal to the name of the method that handles its
 * reply: getMessageList, getMessageContent, getTeachers or reponseSendMessage. Those handlers
 * switch the layout, rebind listeners and set btnBackState, which btnBackFunction and the hardware
 * back key read to decide where back leads. Paging state (pageIndex, isShowMore, isBack, list) is
 * shared by the list requests, the scroll listener and the list handler.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.MessageReceiveOrSend;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.entity.Teacher;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MessageUtil;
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
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 留言主类
 */
public class ChengYuMessageActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	private InputMethodManager inmanager;
	/**
	 * Logged-in user id read from the loginStatus preferences in onCreate; empty if none is
	 * stored, and sent in every request.
	 */
	String userId = "";
	/**
	 * 留言列表变量
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();// 所有留言
	/**
	 * Rows per page; with pageIndex it also decides whether another page may exist, e.g. pageIndex
	 * 2 with 40 rows loaded means the last page was full.
	 */
	static int pageSize = 20;// 每页数据
	/**
	 * 1-based page of the latest list request.
	 */
	int pageIndex = 1;// 当前页码
	/**
	 * Set from the intent's role extra (0 if absent) and sent as both usertype and messageType
	 * when a message is posted.
	 */
	int messageType = -1;// 家长或老师留言
	/**
	 * Current list filter: 0 unread, 1 read, 2 all, 3 sent box; mirrored into
	 * MessageUtil.messageStatusInt whenever a filter button is pressed.
	 */
	int messageStatusInt = 0;// 留言类型
	final String GET_MESSAGE_LIST = "getMessageList";
	// 更多
	boolean isShowMore = true;

	/**
	 * 留言内容
	 */
	int isNull = 0;// 判断是否有留言
	final String GET_MESSAGE_CONTENT = "getMessageContent";

	/**
	 * When true, a list request refetches every page loaded so far in one call and the reply puts
	 * the list layout back on screen; filter changes and scrolling clear it, back from a message
	 * sets it.
	 */
	boolean isBack = true;

	/**
	 * 发送留言
	 */
	final int messageTypeSend = 1;// 发送对象
	final String GET_RECEIVER_TEACHER = "getTeachers";
	final String TEXTVIEW_RECEIVER = "点击选择收件教师";

	List<Teacher> teacherList = new ArrayList<Teacher>();
	
	//屏幕摇动监听
	Shake shake;

	final String SEND_MESSAGE = "reponseSendMessage";

	/**
	 * Stays -1 until a screen has been shown, and btnBackFunction does nothing for -1.
	 */
	int btnBackState = -1;// 返回按钮的状态

	final int MESSAGE_LIST = 1;
	final int MESSAGE_CONTENT = 2;
	final int MESSAGE_ADD = 3;

	View viewMessageList;
	View viewMessageContent;
	View viewMessageAdd = null;
	/**
	 * "1" means the screen was opened on one message; it is cleared once back leaves that message.
	 */
	String channelId = "";

	// 初始化的记录
	List<MessageReceiveOrSend> messageList = null;

	// 屏幕摇动监听
	ShakeListener mShakeListener = null;
	/**
	 * True between onPause and onResume; it keeps the delayed shake task from restarting listening
	 * while paused.
	 */
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 inmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		MyApplication.getInstance().addActivity(this);
		Alert.floor = "F2-";

		shake = new Shake(this);
		// 屏幕摇动监听
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		userId = super.getSharedPreferences("loginStatus", 0).getString(
				"AdminID", ""); // 用户id

		// 接受推送特有信息
		SharedPreferences pushExtra = super.getSharedPreferences("pushExtra",
				Context.MODE_PRIVATE);
		// The pushMessage entry is reset to "00" every time the screen opens; getString falls back
		// to "00", so the check passes even when nothing was stored.
		SharedPreferences.Editor editor = pushExtra.edit();
		String pushNotice = pushExtra.getString("pushMessage", "00");
		if (pushNotice != null) {
			editor.putString("pushMessage", "00");
		}

		editor.commit();
		// All three layouts are inflated once and reused, so widgets keep their contents when the
		// screen switches between them.
		viewMessageList = this.getLayoutInflater().inflate(
				R.layout.black_activity_message, null);
		viewMessageContent = this.getLayoutInflater().inflate(
				R.layout.black_activity_message_content, null);
		viewMessageAdd = this.getLayoutInflater().inflate(
				R.layout.black_activity_message_add, null);

		// The helpers look up widgets through this activity, so these must be set before any show
		// call.
		ChengYuMessageListSCV.activity = this;
		ChengYuMessageContentSCV.activity = this;
		ChengYuMessageAddSCV.activity = this;

		// A failed cast or extra lookup is swallowed, leaving isNull, messageType and messageList
		// at their defaults; messageList is only read when isNull isn't -1, which stands for no
		// messages.
		try {
			Intent intent = getIntent();
			isNull = intent.getIntExtra("isNull", 0);
			messageType = intent.getIntExtra("role", 0);
			if (isNull != -1) {
				messageList = (List<MessageReceiveOrSend>) intent
						.getSerializableExtra("messageList");
			}
		} catch (Exception e1) {
		}
		channelId = getIntent().getStringExtra("channelId");

		// A new screen starts on the unread list, whatever filter an earlier one left.
		MessageUtil.messageStatusInt = 0;
		// channelId为"1"时直接显示指定留言的内容
		if ("1".equals(channelId)) {
			String messageID = getIntent().getStringExtra("messageID");
			// Integer.parseInt throws if the messageType extra is absent or not a number; the
			// content appears only when its reply reaches getMessageContent.
			int messageType = Integer.parseInt(getIntent().getStringExtra(
					"messageType"));
			requestMessageContent(messageID, messageType + "");

		} else {
			showMessageList();
		}

	}

	/**
	 * 显示留言列表
	 */
	public void showMessageList() {
		// Both branches show the list layout and bind its listeners so back and the filter buttons
		// still work; with no messages the list area is just hidden.
		if (isNull == -1) {
			Toast.makeText(getApplicationContext(), "没有留言！",
					Toast.LENGTH_LONG).show();
			ChengYuMessageListSCV.showViewMessageList(viewMessageList);
			ChengYuMessageListSCV.llayoutList.setVisibility(View.GONE);
			btnBackState = MESSAGE_LIST;
			setMessageListListener();

		} else {
			ChengYuMessageListSCV.showViewMessageList(viewMessageList);
			ChengYuMessageListSCV.llayoutList.setVisibility(View.VISIBLE);
			MessageUtil.showMessageList(messageList, list,
					ChengYuMessageListSCV.llayoutList, pageIndex, pageSize,
					ChengYuMessageListSCV.viewMoreFoot,
					ChengYuMessageListSCV.viewNoMoreFoot,
					ChengYuMessageListSCV.lvMessageList,
					ChengYuMessageActivity.this);
			btnBackState = MESSAGE_LIST;
			setMessageListListener();
		}

	}

	/**
	 * my_send is the one bound view that falls into the sent-box branch of btnMessageListOnClick.
	 */
	public void setMessageListListener() {
		ChengYuMessageListSCV.btnAdd.setOnClickListener(btnMessageListOnClick);
		ChengYuMessageListSCV.btnAll.setOnClickListener(btnMessageListOnClick);
		ChengYuMessageListSCV.btnRead
				.setOnClickListener(btnMessageListOnClick);
		ChengYuMessageListSCV.btnNRead
				.setOnClickListener(btnMessageListOnClick);
		ChengYuMessageListSCV.lvMessageList
				.setOnScrollListener(lvMessageListOnScroll);
		ChengYuMessageListSCV.lvMessageList
				.setOnItemClickListener(lvMessageListOnItemClick);
		ChengYuMessageListSCV.my_send
				.setOnClickListener(btnMessageListOnClick);
	}

	public void setMessageContentListener() {
		ChengYuMessageContentSCV.btnBack
				.setOnClickListener(btnMessageContentOnClick);
		ChengYuMessageContentSCV.imgBack
				.setOnClickListener(btnMessageContentOnClick);
	}

	public void setMessageAddListener() {
		ChengYuMessageAddSCV.tvChoose
				.setOnClickListener(btnMessageAddOnClick);
		ChengYuMessageAddSCV.btnBack
				.setOnClickListener(btnMessageAddOnClick);
		ChengYuMessageAddSCV.btnSend
				.setOnClickListener(btnMessageAddOnClick);
	}

	/**
	 * 发起webservices的请求获取留言列表
	 * 
	 * @param messageStatusInt
	 */
	public void requestMessageList(int messageStatusInt) {
		/**
		 * messageStatusInt 0:未读,1:已读 2:全部,3:发件箱
		 */
		if (messageStatusInt == 3) {
			// The sent box uses its own service method and omits messageStatus and the product and
			// version entries.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userId);
			// Example: after three pages (pageIndex 3), going back from a message asks for page 1
			// of size 60, so the whole list returns in one reply.
			if (isBack) {
				params.put("pageIndex", 1);
				params.put("pageSize", pageIndex * pageSize);
			} else {
				params.put("pageIndex", pageIndex);
				params.put("pageSize", pageSize);
			}
			params.put("messageType", "");
			params.put("schoolID", Commons.getSchoolID(ChengYuMessageActivity.this));
			requestWebservice(
					params,
					R.string.webservice_method_name_GetMessageSendData, true,
					GET_MESSAGE_LIST);
		} else {

			// Received messages carry the filter as messageStatus, the role stored at login as
			// usertype, and school details added by Commons.schoolParagraph.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userID", userId);
			params.put("messageType", "");
			params.put("messageStatus", messageStatusInt);
			params.put("h_message_list",
					ChengYuCheckUpgrade.productID("h_message_list"));
			params.put("t_message_list",
					ChengYuCheckUpgrade.productID("t_message_list"));
			params.put("versionID", Pull.product().getVERSIONID());
			if (isBack) {
				params.put("pageIndex", 1);
				params.put("PageSize", pageIndex * pageSize);
			} else {
				params.put("pageIndex", pageIndex);
				params.put("PageSize", pageSize);
			}
			params.put("usertype",
					super.getSharedPreferences("loginStatus", 0).getInt("role",
							0));
			Commons.schoolParagraph(getApplicationContext(), params);
			requestWebservice(params,
					R.string.webservice_method_name_GetMessageReciverData,
					true, GET_MESSAGE_LIST);

		}
	}

	/**
	 * 发起webservices的请求获取留言内容
	 * 
	 * @param messageId
	 */
	public void requestMessageContent(String messageId, String messageType) {
		// Called from a list click and from onCreate when the screen opens on one message; the
		// reply goes to getMessageContent.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("messageID", messageId);
		params.put("messageType", messageType);
		params.put("userID", userId);
		params.put("h_message_info",
				ChengYuCheckUpgrade.productID("h_message_info"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("t_message_info",
				ChengYuCheckUpgrade.productID("h_message_info"));
		params.put("userType", Commons.getUser_role(ChengYuMessageActivity.this));
 		requestWebservice(params,
				R.string.webservice_method_name_GetMessageBy, true,
				GET_MESSAGE_CONTENT);
	}

	/**
	 * 发起webservices的请求取得教师
	 * 
	 */
	public void requestReceiverTeacher() {
		// Teachers are fetched before the new-message layout is shown; getTeachers opens it only
		// for a non-null reply.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userId);
		Commons.schoolParagraph(getApplicationContext(), params);
		requestWebservice(params,
				R.string.webservice_method_name_GetTeacherDataByStuID, true,
				GET_RECEIVER_TEACHER);
	}

	/**
	 * 发起webservices的请求发送留言
	 */
	public void requestSendMessage() {
		// Title and content come from the add layout's inputs and the receiver id from
		// MessageUtil; the reply goes to reponseSendMessage.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("usertype", messageType);
		params.put("userId", userId);
		params.put("title",
				MessageUtil.getSendMessageTitle(ChengYuMessageAddSCV.etMessageTitle));
		params.put("content",
				MessageUtil.getSendMessageContent(ChengYuMessageAddSCV.etMessageContent));
		params.put("messageType", messageType);
		params.put("reciverID", MessageUtil.getReceiverId());
		params.put("h_message_send",
				ChengYuCheckUpgrade.productID("h_message_send"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("t_message_send", null);
		Commons.schoolParagraph(getApplicationContext(), params);
		requestWebservice(params, R.string.webservice_method_name_MessageSend,
				true, SEND_MESSAGE);
	}

	/**
	 * 逻辑方法获取留言列表
	 *
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void getMessageList(Object result) {
		List<MessageReceiveOrSend> messageList = new ArrayList<MessageReceiveOrSend>();
		messageList = (List<MessageReceiveOrSend>) result;

		// Only a back-triggered reload puts the list layout back; paging and filter changes
		// already have it on screen.
		if (isBack) {
			ChengYuMessageListSCV.showViewMessageList(viewMessageList);
			btnBackState = MESSAGE_LIST;
		}
		// isShowMore true (scroll paging or back reload) hands the rows to refreshMessageList,
		// false (filter change) to showMessageList, which also gets the list container.
		if (isShowMore) {
			MessageUtil
					.refreshMessageList(messageList, list,
							ChengYuMessageListSCV.lvMessageList, pageIndex,
							pageSize, ChengYuMessageListSCV.viewMoreFoot,
							ChengYuMessageListSCV.viewNoMoreFoot,
							ChengYuMessageActivity.this);
			ChengYuMessageListSCV.llayoutList.setVisibility(View.VISIBLE);

		} else {
			MessageUtil
					.showMessageList(messageList, list,
							ChengYuMessageListSCV.llayoutList, pageIndex,
							pageSize, ChengYuMessageListSCV.viewMoreFoot,
							ChengYuMessageListSCV.viewNoMoreFoot,
							ChengYuMessageListSCV.lvMessageList,
							ChengYuMessageActivity.this);
		}

	}

	/**
	 * 逻辑方法获取留言内容
	 * 
	 * @param result
	 */
	public void getMessageContent(Object result) {
		// On the direct-open path this screen hasn't shown the list layout, so its footers are
		// left alone; the other branch removes them before leaving the list.
		if ("1".equals(channelId)) {
			ChengYuMessageContentSCV.showViewMessageContent(viewMessageContent);
			MessageUtil.showMessageContent(result,
					ChengYuMessageContentSCV.tvMessageTitle,
					ChengYuMessageContentSCV.tvMessageInfo,
					ChengYuMessageContentSCV.tvContent,
					ChengYuMessageActivity.this);
			btnBackState = MESSAGE_CONTENT;
			setMessageContentListener();
		} else {
			ChengYuMessageListSCV.lvMessageList
					.removeFooterView(ChengYuMessageListSCV.viewMoreFoot);
			ChengYuMessageListSCV.lvMessageList
					.removeFooterView(ChengYuMessageListSCV.viewNoMoreFoot);
			ChengYuMessageContentSCV.showViewMessageContent(viewMessageContent);
			MessageUtil.showMessageContent(result,
					ChengYuMessageContentSCV.tvMessageTitle,
					ChengYuMessageContentSCV.tvMessageInfo,
					ChengYuMessageContentSCV.tvContent,
					ChengYuMessageActivity.this);
			btnBackState = MESSAGE_CONTENT;
			setMessageContentListener();
		}
	}

	/**
	 * 逻辑方法获取留言可发送的教师列表作为收件箱列表
	 * 
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public void getTeachers(Object result) {
		// A null reply means no teachers: a toast is shown and the list stays on screen.
		teacherList = (List<Teacher>) result;
		// Cleared before each new draft; canMessageSend is given this name when Save is pressed.
		MessageUtil.receiverName = "";// 记录收件人姓名
		if (teacherList == null) {
			Toast.makeText(getApplicationContext(), "未搜索到任何联系人！",
					Toast.LENGTH_LONG).show();
		} else {
			// Footers are removed before leaving the list; the MESSAGE_ADD case of btnBackFunction
			// restores them through setFooterView.
			ChengYuMessageListSCV.lvMessageList
					.removeFooterView(ChengYuMessageListSCV.viewMoreFoot);
			ChengYuMessageListSCV.lvMessageList
					.removeFooterView(ChengYuMessageListSCV.viewNoMoreFoot);
			ChengYuMessageAddSCV.showViewMessageAdd(viewMessageAdd);
			btnBackState = MESSAGE_ADD;
			ChengYuMessageAddSCV.tvChoose.setText("点击选择收件教师");
			setMessageAddListener();
		}
	}

	/**
	 * 逻辑方法响应发送留言的服务返回数据
	 * 
	 * @param result
	 */
	public void reponseSendMessage(Object result) {
		// Status 1 returns to the list (btnBackState is MESSAGE_ADD here) and empties the reused
		// inputs; -1 shows a failure toast; any other value changes nothing.
		Stuts sts = (Stuts) result;
		int stsInt = sts.getStuts();
		if (stsInt == 1) {
			btnBackFunction();
			Toast.makeText(getApplicationContext(), "保存成功！",
					Toast.LENGTH_SHORT).show();
			ChengYuMessageAddSCV.etMessageTitle.setText("");
			ChengYuMessageAddSCV.etMessageContent.setText("");

		} else if (stsInt == -1) {
			Toast.makeText(getApplicationContext(), "保存失败！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 留言列表页面按钮的点击事件
	 */
	View.OnClickListener btnMessageListOnClick = new View.OnClickListener() {

		// Add fetches teachers; every other bound view picks a filter, with an unmatched view
		// (my_send) meaning the sent box, then paging restarts at page 1 without back-reload
		// sizing.
		public void onClick(View v) {
			if (v != null && v == ChengYuMessageListSCV.btnAdd) {
				// 发送留言
				requestReceiverTeacher();
			} else {
				if (v != null && v == ChengYuMessageListSCV.btnAll) {
					messageStatusInt = 2;
					MessageUtil.messageStatusInt = 2;
				} else if (v != null && v == ChengYuMessageListSCV.btnRead) {
					messageStatusInt = 1;
					MessageUtil.messageStatusInt = 1;
				} else if (v != null && v == ChengYuMessageListSCV.btnNRead) {
					messageStatusInt = 0;
					MessageUtil.messageStatusInt = 0;
				} else {
					messageStatusInt = 3;
					MessageUtil.messageStatusInt = 3;
				}
				isShowMore = false;
				pageIndex = 1;
				isBack = false;
				ChengYuMessageListSCV.setBtnStatus(messageStatusInt);
				requestMessageList(messageStatusInt);

			}
		}
	};

	/**
	 * 滚动留言列表的事件触发响应加载更多留言的事件
	 */
	AbsListView.OnScrollListener lvMessageListOnScroll = new AbsListView.OnScrollListener() {
		int lastItemPosition = -1;

		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// lastItemPosition equals list.size() when the footer row below the last message is in
			// view. The next page is requested only if every loaded page was full: with pageSize
			// 20, 40 rows at pageIndex 2 gives 40 <= 40 and loads page 3, while 35 rows stops.
			if (lastItemPosition == list.size()
					&& scrollState == SCROLL_STATE_IDLE) {
				if (pageIndex * pageSize <= list.size()) {
					pageIndex = pageIndex + 1;
					isShowMore = true;
					isBack = false;
					requestMessageList(messageStatusInt);
				}
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			// Index of the lowest visible row, footer included.
			lastItemPosition = firstVisibleItem + visibleItemCount - 1;
		}
	};

	/**
	 * 点击item列表项的事件，获取该留言的内容
	 */
	AdapterView.OnItemClickListener lvMessageListOnItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position list.size() is the footer row, which has no message behind it.
			if (position != list.size()) {
				String messageId = list.get(position).get("id");
				String messageType = list.get(position).get("msgType");
				isShowMore = false;
				requestMessageContent(messageId, messageType);
			}
		}
	};

	/**
	 * 留言内容页面的事件
	 */
	View.OnClickListener btnMessageContentOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v != null && (v == ChengYuMessageContentSCV.btnBack || v == ChengYuMessageContentSCV.imgBack)) {
				btnBackFunction();
			}
		}
	};

	/**
	 * 留言发送页面点击的事件
	 */
	View.OnClickListener btnMessageAddOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Opens the teacher picker over teacherList from the latest getTeachers reply.
			if (v != null && v == ChengYuMessageAddSCV.tvChoose) {
				MessageUtil.showReceiverTeacherDialog(teacherList,
						ChengYuMessageAddSCV.tvChoose, TEXTVIEW_RECEIVER,
						ChengYuMessageActivity.this);
			}

			if (v != null && v == ChengYuMessageAddSCV.btnBack) {
				btnBackFunction();
			}
			if (v != null && v == ChengYuMessageAddSCV.btnSend) {
				if (MessageUtil
						.canMessageSend(ChengYuMessageAddSCV.etMessageTitle,
								ChengYuMessageAddSCV.etMessageContent,
								MessageUtil.receiverName,
								ChengYuMessageActivity.this)) {
					// The keyboard is hidden only after canMessageSend accepts the input.
					inmanager.hideSoftInputFromWindow(v.getWindowToken(),
							0);//隐藏键盘
					requestSendMessage();
				}
			}
		}
	};

	/**
	 * 点击返回按钮的方法
	 */
	public void btnBackFunction() {
		// MESSAGE_LIST leaves for the main menu and finishes this activity; MESSAGE_CONTENT
		// returns to the list; MESSAGE_ADD shows the cached list without a request.
		switch (btnBackState) {
		case MESSAGE_LIST:
			Intent msg = new Intent(ChengYuMessageActivity.this,
					MainMenuActivity.class);
			startActivity(msg);
			finish();
			break;
		case MESSAGE_CONTENT:
			// A screen opened on one message shows the list built from the intent's data; clearing
			// channelId makes later returns from a message reload from the server.
			if ("1".equals(channelId)) {
				showMessageList();
				channelId = "";
			} else {
				// The list is cleared and refetched up to the current page; because isBack is true
				// the reply puts the list layout back.
				isBack = true;
				isShowMore = true;
				list.clear();
				requestMessageList(messageStatusInt);
			}

			break;
		case MESSAGE_ADD:
			ChengYuMessageListSCV.showViewMessageList(viewMessageList);
			btnBackState = MESSAGE_LIST;
			// The container is shown only when rows exist, and setFooterView restores the footers
			// removed when the add screen opened.
			if (list.size() > 0) {
				ChengYuMessageListSCV.llayoutList.setVisibility(View.VISIBLE);
			}
			MessageUtil.setFooterView(list, pageIndex, pageSize,
					ChengYuMessageListSCV.viewMoreFoot,
					ChengYuMessageListSCV.viewNoMoreFoot,
					ChengYuMessageListSCV.lvMessageList);
			break;
		}
	}

	public void response(Object... values) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same screen-by-screen path as the on-screen back
		// buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e("btnBackState", btnBackState + "");
			btnBackFunction();
		}
		return false;

	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}

	@Override
	public void onShake() {
		// 判断sd 卡是否存在
		if (shake.judgeSDCard()) {
			// A shake is handled only while Alert.shakeFlag is -1; setting it to 0 at once keeps a
			// second shake from starting another vibration and request.
			if (Alert.shakeFlag == -1) {

				Alert.shakeFlag = 0;

				// 暂停摇动监听
				mShakeListener.stop();
				shake.startVibrato();

				// After 2000 ms the vibration is stopped, listening resumes unless the screen is
				// paused by then, and the request is made.
				new Handler().postDelayed(new Runnable() {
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
				}, 2000);
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面暂停过后重新开启摇动监听
		if (flag) {
			mShakeListener.start();
			flag = false;
		}
		StatService.onPageStart(this, "留言管理页面");
	}

	@Override
	public void onPause() {
		super.onPause();

		// flag is set here so a shake task still pending won't restart listening while the screen
		// is paused.
		flag = true;
		mShakeListener.stop();
		StatService.onPageEnd(this, "留言管理页面");

	}
}
