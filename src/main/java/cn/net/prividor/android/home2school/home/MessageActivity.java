/*
 * Runs the home-school message screen, swapping one activity between three inflated layouts: the
 * message list, a single message and a compose form. Each request method builds a property map and
 * calls requestWebservice with a tag string that equals the name of the method here that takes its
 * reply, so getMessageList, getMessageContent, getTeachers and reponseSendMessage receive the
 * results. btnBackState records which layout is showing, and btnBackFunction uses it to step back:
 * compose or content returns to the list, and the list leaves for the main menu. Paging flags
 * (pageIndex, isShowMore, isBack) decide how a list reply is rendered, and a shake listener runs
 * while the screen is in front.
 */
package cn.net.prividor.android.home2school.home;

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
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.MessageReceiveOrSend;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.entity.Teacher;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MessageUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * Implements the shake callback, so onShake runs when the ShakeListener created in onCreate
 * reports a shake.
 */
public class MessageActivity extends BaseActivity implements ShakeListener.OnShakeListener {

	String userId = "";
	/**
	 * Row maps behind the list view; each row's "id" entry is the message ID sent when the row is
	 * tapped, and the size is compared with page counts to decide paging.
	 */
	List <Map<String, String>> list = new ArrayList<Map<String, String>>();
	public static int pageSize = 20;
	/**
	 * One-based count of pages loaded so far; the next page is fetched by incrementing it, and a
	 * reload asks for pageIndex * pageSize rows at once.
	 */
	int pageIndex = 1;
	/**
	 * Role read from the intent extra "role"; sent as messageType in every request.
	 */
	int messageType = -1;
	/**
	 * Current list filter: 0 unread, 1 read, 2 all, 3 sent, as set by the buttons in
	 * btnMessageListOnClick. It is static and mirrored in MessageUtil.messageStatusInt, so both
	 * are always set together.
	 */
	private static int messageStatusInt = 0;
	final String GET_MESSAGE_LIST = "getMessageList";
	/**
	 * True sends the next list reply to MessageUtil.refreshMessageList (next page or reload);
	 * false sends it to showMessageList (a newly chosen filter).
	 */
	boolean isShowMore = true;
	/**
	 * -1 means no message list came with the intent; the list is then not read and showMessageList
	 * shows the empty toast.
	 */
	int isNull = 0;
	final String GET_MESSAGE_CONTENT = "getMessageContent";
	/**
	 * True makes the next list request reload everything paged so far in one request (page 1, size
	 * pageIndex * pageSize) instead of a single page.
	 */
	boolean isBack = true;
	final int messageTypeSend = 1;
	final String GET_RECEIVER_TEACHER = "getTeachers";
	final String TEXTVIEW_RECEIVER = "点击选择收件教师";
	List<Teacher> teacherList = new ArrayList<Teacher>();
	final String SEND_MESSAGE = "reponseSendMessage";
	/**
	 * Which layout is on screen, one of MESSAGE_LIST, MESSAGE_CONTENT or MESSAGE_ADD; it stays -1
	 * until a layout is shown, and btnBackFunction does nothing for it.
	 */
	int btnBackState = -1;
	final int MESSAGE_LIST = 1;
	final int MESSAGE_CONTENT = 2;
	final int MESSAGE_ADD = 3;
	View viewMessageList;
	View viewMessageContent;
	View viewMessageAdd = null;
	/**
	 * "1" means the screen was opened on one message given by the messageID extra; it is cleared
	 * once the user backs out of that message.
	 */
	String channelId = "";
	Shake shake;
	private InputMethodManager inmanager;
	/**
	 * Rows handed over in the intent, shown by showMessageList without a request.
	 */
	List <MessageReceiveOrSend> messageList = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inmanager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		MyApplication.getInstance().addActivity(this);
		Alert.floor = "F2-";
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		// The user ID comes from the "loginStatus" preferences and is sent as userID in every
		// request; it is "" when absent.
		SharedPreferences preferences = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
		userId = preferences.getString("AdminID", "");
		SharedPreferences pre = super.getSharedPreferences("pushExtra", 0); 
		SharedPreferences.Editor editor = pre.edit();
		String pushNotice = pre.getString("pushMessage", "00");
		if(pushNotice != null){
			editor.putString("pushMessage", "00");
		}
		editor.commit();
		
		// All three layouts are inflated once and reused, and the SCV helpers need their static
		// activity set before any of their show methods calls setContentView.
		viewMessageList = getLayoutInflater().inflate(R.layout.black_activity_message, null);
		viewMessageContent = getLayoutInflater().inflate(R.layout.black_activity_message_content, null);
		viewMessageAdd = getLayoutInflater().inflate(R.layout.black_activity_message_add, null);
		MessageListSCV.activity = this;
		MessageContentSCV.activity = this;
		MessageAddSCV.activity = this;
		
		
		// A failure while reading the extras is ignored; messageList then stays null.
		try{
			isNull = getIntent().getIntExtra("isNull", 0);
			messageType = getIntent().getIntExtra("role", 0);
			if(isNull != -1){
				messageList = (List <MessageReceiveOrSend>)getIntent().getSerializableExtra("messageList");
			}
		}catch(Exception e){}
		
		channelId = getIntent().getStringExtra("channelId");
		// A new screen starts on the unread list, whatever filter an earlier one left.
		messageStatusInt = 0;
		MessageUtil.messageStatusInt = 0;
		// With channelId "1" the screen opens straight on one message and skips the list.
		if("1".equals(channelId)){
			String messageID = getIntent().getStringExtra("messageID");
			requestMessageContent(messageID);
		}else{
			showMessageList();
		}
	}
	
	/**
	 * Shows the list from the intent data without a network request, or the empty layout when
	 * isNull is -1; both paths set MESSAGE_LIST and bind the listeners to the MessageListSCV
	 * widgets.
	 */
	public void showMessageList(){
		if(isNull == -1){
			Toast.makeText(getApplicationContext(), "没有留言！", Toast.LENGTH_LONG).show();
			
			MessageListSCV.showViewMessageList(viewMessageList);
			MessageListSCV.llayoutList.setVisibility(View.GONE);
			btnBackState = MESSAGE_LIST;
			setMessageListListener();
		}else{
			MessageListSCV.showViewMessageList(viewMessageList);
			MessageListSCV.llayoutList.setVisibility(View.VISIBLE);
			MessageUtil.showMessageList(messageList, list, MessageListSCV.llayoutList, pageIndex, pageSize, 
					MessageListSCV.viewMoreFoot, MessageListSCV.viewNoMoreFoot, MessageListSCV.lvMessageList, MessageActivity.this);
			btnBackState = MESSAGE_LIST;
			setMessageListListener();
		}
	}
	
	/**
	 * 留言列表界面监听
	 */
	public void setMessageListListener(){
		MessageListSCV.btnAdd.setOnClickListener(btnMessageListOnClick);
		MessageListSCV.btnAll.setOnClickListener(btnMessageListOnClick);
		MessageListSCV.btnRead.setOnClickListener(btnMessageListOnClick);
		MessageListSCV.btnNRead.setOnClickListener(btnMessageListOnClick);
		MessageListSCV.lvMessageList.setOnScrollListener(lvMessageListOnScroll);
		MessageListSCV.lvMessageList.setOnItemClickListener(lvMessageListOnItemClick);
		MessageListSCV.my_send.setOnClickListener(btnMessageListOnClick);
	}
	
	public void setMessageContentListener(){
		MessageContentSCV.btnBack.setOnClickListener(btnMessageContentOnClick);
		MessageContentSCV.imgBack.setOnClickListener(btnMessageContentOnClick);
	}
	
	public void setMessageAddListener(){
		MessageAddSCV.tvChoose.setOnClickListener(btnMessageAddOnClick);
		MessageAddSCV.btnBack.setOnClickListener(btnMessageAddOnClick);
		MessageAddSCV.btnSend.setOnClickListener(btnMessageAddOnClick);
	}

	/**发送留言列表请求
	 * @param messageStatus 3为已发送留言，其他为收到的留言状态
	 */
	public void requestMessageList(int messageStatus){
		// Status 3 goes to the sent-messages endpoint with fewer parameters; any other status goes
		// to the received-messages endpoint.
		if(messageStatus == 3){
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("userID", userId);
			// Example: after three pages of 20, a reload asks for page 1 with size 60, so every
			// row already seen comes back in one reply.
			if(isBack){
				properties.put("pageIndex", 1);
				properties.put("pageSize", pageIndex * pageSize);
			}else{
				properties.put("pageIndex", pageIndex);
				properties.put("pageSize", pageSize);
			}
			properties.put("messageType", messageType);
			properties.put("schoolID", Commons.getSchoolID(MessageActivity.this));
			requestWebservice(properties, R.string.webservice_method_name_GetMessageSendData, true, GET_MESSAGE_LIST);
		}else{
			Map<String, Object> properties = new HashMap<String, Object>();
			properties.put("userID", userId);
			properties.put("messageType", messageType);
			properties.put("messageStatus", messageStatus);
			properties.put("h_message_list",ChengYuCheckUpgrade.productID("h_message_list"));
			properties.put("versionID", Pull.product().getVERSIONID());
			if(isBack){
				properties.put("pageIndex", 1);
				// The size key is spelled PageSize here but pageSize in the sent branch; each map
				// keeps the spelling of its own endpoint.
				properties.put("PageSize", pageIndex * pageSize);
			}else{
				properties.put("pageIndex", pageIndex);
				properties.put("PageSize", pageSize);
			}
			
			properties.put("usertype", getSharedPreferences("loginStatus", Context.MODE_PRIVATE).getInt("role",0));
			Commons.schoolParagraph(getApplicationContext(), properties);
			requestWebservice(properties, R.string.webservice_method_name_GetMessageReciverData, true, GET_MESSAGE_LIST);
		}
		
	}
	
	/**
	 * Requests one message; the reply reaches getMessageContent.
	 */
	public void requestMessageContent(String messageId){
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("messageID", messageId);
		properties.put("messageType", messageType);
		properties.put("userID", userId);
		properties.put("h_message_info", ChengYuCheckUpgrade.productID("h_message_info"));
		properties.put("versionID", Pull.product().getVERSIONID());
		properties.put("t_message_info", "");
		properties.put("userType", Commons.getUser_role(MessageActivity.this));
		requestWebservice(properties, 
				R.string.webservice_method_name_GetMessageBy, true, GET_MESSAGE_CONTENT);
	}

	/**
	 * Fetches the teachers the user can write to; the reply reaches getTeachers, which opens the
	 * compose form.
	 */
	public void requestReceiverTeacher(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userId);
		Commons.schoolParagraph(getApplicationContext(), map);
		requestWebservice(map, R.string.webservice_method_name_GetTeacherDataByStuID, true, GET_RECEIVER_TEACHER);
	}
	
	/**
	 * Title, content and the receiver chosen in the teacher dialog are read from the compose
	 * widgets and MessageUtil at send time; the reply reaches reponseSendMessage.
	 */
	public void requestSendMessage(){
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("usertype", messageType);
		properties.put("userId", userId);
		properties.put("title", MessageUtil.getSendMessageTitle(MessageAddSCV.etMessageTitle));
		properties.put("content", MessageUtil.getSendMessageContent(MessageAddSCV.etMessageContent));
		properties.put("messageType", messageType);
		properties.put("reciverID", MessageUtil.getReceiverId());
		properties.put("h_message_send", ChengYuCheckUpgrade.productID("h_message_send"));
		properties.put("versionID", Pull.product().getVERSIONID());
		properties.put("t_message_send", "");
		Commons.schoolParagraph(getApplicationContext(), properties);
		requestWebservice(properties, R.string.webservice_method_name_MessageSend, true, SEND_MESSAGE);
	}

	//下面的函数在Webservice交互的过程中回调
	@Override
	public void response(Object... params) {}
	
	/**
	 * 返回留言列表
	 * @param obj
	 */
	@SuppressWarnings("unchecked")
	public void getMessageList(Object obj){
		// The cast reply replaces the empty list created here.
		List<MessageReceiveOrSend> messages = new ArrayList<MessageReceiveOrSend>();
		messages = (List <MessageReceiveOrSend>)obj;
		// On a reload the list layout is put back first, since the message view was on screen.
		if(isBack){
			MessageListSCV.showViewMessageList(viewMessageList);
			btnBackState = MESSAGE_LIST;
		}
		
		if (isShowMore) {
			MessageUtil.refreshMessageList(messages, list, MessageListSCV.lvMessageList, 
					pageIndex, pageSize, MessageListSCV.viewMoreFoot, 
					MessageListSCV.viewNoMoreFoot, MessageActivity.this);
			MessageListSCV.llayoutList.setVisibility(View.VISIBLE);
		} else {
			MessageUtil.showMessageList(messages, list, MessageListSCV.llayoutList, 
					pageIndex, pageSize, MessageListSCV.viewMoreFoot, 
					MessageListSCV.viewNoMoreFoot, MessageListSCV.lvMessageList, MessageActivity.this);
		}
	}
	
	/**
	 * 查看某条留言详情后的操作
	 * @param obj
	 */
	public void getMessageContent(Object obj){
		// Both paths show the message the same way; only the list path also removes both list
		// footers, since in the channel path the list was never shown.
		if("1".equals(channelId)){
			MessageContentSCV.showViewMessageContent(viewMessageContent);
			MessageUtil.showMessageContent(obj, MessageContentSCV.tvMessageTitle, MessageContentSCV.tvMessageInfo,
					MessageContentSCV.tvContent, MessageActivity.this);
			btnBackState = MESSAGE_CONTENT;
			setMessageContentListener();
		}else{
			MessageListSCV.lvMessageList.removeFooterView(MessageListSCV.viewMoreFoot);
			MessageListSCV.lvMessageList.removeFooterView(MessageListSCV.viewNoMoreFoot);
			MessageContentSCV.showViewMessageContent(viewMessageContent);
			MessageUtil.showMessageContent(obj, MessageContentSCV.tvMessageTitle, MessageContentSCV.tvMessageInfo,
					MessageContentSCV.tvContent, MessageActivity.this);
			btnBackState = MESSAGE_CONTENT;
			setMessageContentListener();
		}
	}
	
	@SuppressWarnings("unchecked")
	public void getTeachers(Object obj){
		// A null reply means no teachers were found; the toast shows and the screen stays where it
		// was.
		teacherList = (List<Teacher>)obj ;
		// Clears any receiver chosen on an earlier visit; canMessageSend receives this name when
		// Save is pressed.
		MessageUtil.receiverName = "";
		if(teacherList == null){
			Toast.makeText(getApplicationContext(), "未搜索到任何联系人！", Toast.LENGTH_LONG).show();
		}else{
			MessageListSCV.lvMessageList.removeFooterView(MessageListSCV.viewMoreFoot);
			MessageListSCV.lvMessageList.removeFooterView(MessageListSCV.viewNoMoreFoot);
			MessageAddSCV.showViewMessageAdd(viewMessageAdd);
			btnBackState = MESSAGE_ADD;
			MessageAddSCV.tvChoose.setText(TEXTVIEW_RECEIVER);
			setMessageAddListener();
		}
	}
	
	public void reponseSendMessage(Object obj){
		// Status 1 steps back first (from MESSAGE_ADD this returns to the list) and then empties
		// the form so the next compose starts blank; -1 shows a failure toast; any other value
		// does nothing.
		int state = ((Stuts)obj).getStuts();
		if(state == 1){
			btnBackFunction();
			Toast.makeText(getApplicationContext(), "保存成功！", Toast.LENGTH_SHORT).show();
			MessageAddSCV.etMessageTitle.setText("");
			MessageAddSCV.etMessageContent.setText("");
		}else if(state == -1){
			Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void btnBackFunction(){
		Intent intent;
		switch (btnBackState) {
		case MESSAGE_LIST:
			// From the list, back opens the main menu and finishes this activity.
			intent = new Intent(MessageActivity.this, MainMenuActivity.class);
			this.startActivity(intent);
			this.finish();
			break;
		case MESSAGE_CONTENT:
			// When opened on one message, the intent's list is shown and channelId cleared, so a
			// later back from a message reloads from the server instead.
			if("1".equals(channelId)){
				showMessageList();
				channelId = "";
			}else{
				// Otherwise the rows are cleared and every loaded page is fetched again in one
				// request for the current filter.
				isBack = true;
				isShowMore = true;
				list.clear();
				requestMessageList(messageStatusInt);
			}
			break;
		case MESSAGE_ADD:
			// From compose, the existing rows are shown again without a request and the paging
			// footer is restored.
			MessageListSCV.showViewMessageList(viewMessageList);
			btnBackState = MESSAGE_LIST;
			if(list.size() > 0){
				MessageListSCV.llayoutList.setVisibility(View.VISIBLE);
			}
			MessageUtil.setFooterView(list, pageIndex, pageSize, MessageListSCV.viewMoreFoot, 
					MessageListSCV.viewNoMoreFoot, MessageListSCV.lvMessageList);
			Log.e("btnBackState in Back", btnBackState+"");
			break;

		default:
			break;
		}
	}
	
	View.OnClickListener btnMessageListOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Compose first fetches the teacher list; the form opens only when that reply arrives.
			if (v != null&& v == MessageListSCV.btnAdd) {
				requestReceiverTeacher();
			}
			else if (v != null && v == MessageListSCV.btnAll) {
				MessageActivity.messageStatusInt = 2;
				MessageUtil.messageStatusInt = 2;
				
				isShowMore = false;
				pageIndex = 1;
				isBack = false;
				MessageListSCV.setBtnStatus(messageStatusInt);
				requestMessageList(messageStatusInt);
			}
			else if(v != null && v == MessageListSCV.btnRead){
				MessageActivity.messageStatusInt = 1;
				MessageUtil.messageStatusInt = 1;
				
				isShowMore = false;
				pageIndex = 1;
				isBack = false;
				MessageListSCV.setBtnStatus(messageStatusInt);
				requestMessageList(messageStatusInt);
			}
			else if(v != null && v == MessageListSCV.btnNRead){
				MessageActivity.messageStatusInt = 0;
				MessageUtil.messageStatusInt = 0;
				isShowMore = false;
				pageIndex = 1;
				isBack = false;
				MessageListSCV.setBtnStatus(messageStatusInt);
				requestMessageList(messageStatusInt);
			}
			else {
				MessageActivity.messageStatusInt = 3;
				MessageUtil.messageStatusInt = 3;
				isShowMore = false;
				pageIndex = 1;
				isBack = false;
				MessageListSCV.setBtnStatus(messageStatusInt);
				requestMessageList(messageStatusInt);
			}
		}
	};
	
	AbsListView.OnScrollListener lvMessageListOnScroll = new AbsListView.OnScrollListener() {
		// Adapter index of the last visible row, updated on every scroll.
		private int lastItemPosition = -1;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// lastItemPosition equals list.size() only when the footer after the last row is
			// visible, and paging waits until scrolling stops.
			if (lastItemPosition== MessageActivity.this.list.size() && scrollState == SCROLL_STATE_IDLE) {
				// Only a full last page asks for more: with pageSize 20 and pageIndex 2, 40 rows
				// request page 3, while 35 rows request nothing.
				if (pageIndex * pageSize <= MessageActivity.this.list.size()) {
					++pageIndex;
					isShowMore = true;
					isBack = false;
					requestMessageList(messageStatusInt);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			lastItemPosition = firstVisibleItem + visibleItemCount - 1;
		}
	};
	
	/* LVMessageListOnItemClick */
	AdapterView.OnItemClickListener lvMessageListOnItemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(android.widget.AdapterView<?> parent, View view,
				int position, long id) {
			// Position list.size() is the footer and is ignored.
			if(position !=MessageActivity.this.list.size()){
				String messageId = MessageActivity.this.list.get(position).get("id");
				isShowMore = false;
				requestMessageContent(messageId);
			}
		}
	};
	
	View.OnClickListener btnMessageContentOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if(v != null && (v == MessageContentSCV.btnBack || v == MessageContentSCV.imgBack)){
				btnBackFunction();
			}

		}
	};
	//留言添加页面
	View.OnClickListener btnMessageAddOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// One listener serves the receiver picker, back and save; each check compares v with a
			// compose widget.
			final TextView tv1 = MessageAddSCV.tvChoose;
			if(v != null && v == MessageAddSCV.tvChoose){
				MessageUtil.showReceiverTeacherDialog(teacherList, tv1, TEXTVIEW_RECEIVER, MessageActivity.this);
			}
			
			if(v != null && v == MessageAddSCV.btnBack){
				btnBackFunction();
			}
			if(v != null && v == MessageAddSCV.btnSend){
				// The message is sent only when canMessageSend accepts title, content and receiver
				// name; the keyboard is hidden before the request.
				if(MessageUtil.canMessageSend(MessageAddSCV.etMessageTitle, MessageAddSCV.etMessageContent, 
						MessageUtil.receiverName, MessageActivity.this)){
					inmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					requestSendMessage();
				}
			}
		}
	};
	
		//摇一摇监听
		ShakeListener mShakeListener = null;
		/**
		 * True between onPause and the next onResume, so onResume restarts the shake listener only
		 * when returning to the screen, and the delayed restart waits while the screen is away.
		 */
		Boolean flag = false;
		// 摇动了就要做的事情
		@Override
		public void onShake() {
			// Acts only when shake.judgeSDCard() holds and Alert.shakeFlag is -1; setting it to 0
			// blocks further shakes until it is set back to -1.
			if (shake.judgeSDCard()
					&& Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato(); // 开始震动
				// After 2 seconds (1000 * 2 ms) the vibration is cancelled, the listener restarted
				// unless the screen is paused, and shake.getHttp() is called whichever way the
				// version check goes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						shake.mVibrator.cancel();
						if (!flag) {
							mShakeListener.start();
						}
						
						if(shake.versionNames() && shake.versionName()){
							shake.getHttp();
						}else{
							shake.getHttp();
						}
					}
				}, 1000 * 2);
			}
		}
		
		
		
		//返回键交给btnBackFunction处理
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key goes to btnBackFunction; the method returns false for every key.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				Log.e("btnBackState", btnBackState+"");
				btnBackFunction();
			}
			return false;
		};

		//暂停时停止摇一摇监听
		@Override
		protected void onPause() {
			super.onPause();
			flag = true;
			// The sensor listener is stopped while paused and restarted in onResume.
			mShakeListener.stop();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// 再次回到程序时重新注册感应器
			if (flag) {
				mShakeListener.start();
			}
			flag = false;
		}

		@Override
		public void back() {
			
		}

		@Override
		public void refresh() {
			
		}

}
