/*
 * Shows class notices in one activity that switches between a list screen and a detail screen by
 * calling setContentView through two static helper classes, which hold this activity and the
 * widgets of the current layout. When the intent carries a non-empty channelId, it requests one
 * notice by notifyID and shows its detail. Otherwise it shows the list passed in classNoticeList
 * and asks for further pages as the user scrolls to the footer. Showing a detail takes one
 * request, or two when the notice has an attachment, and btnState records which screen back
 * returns from. A shake vibrates and calls Shake.getHttp, with the shake listener stopped while
 * the activity is paused.
 */
package cn.net.prividor.android.home2school.chengyu.home.notice;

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
import personal.xuxinyu.android.xxy.utils.Log;

public class ChengYuClassNoticeActivity extends BaseActivity implements ShakeListener.OnShakeListener{

	View viewClassNoticeList;  // 班级通知列表界面
	View viewClassNoticeContent = null;  // 班级通知内容界面

	String userId = "";
	final String GET_CLASS_NOTICE_CONTENT = "getClassNoticeContent"; // 获取班级通知所用到的标识
	final String GET_CONTENT_ADJUNCT = "getContentAdjunct"; // 获取班级通知内容的附件所用到的标识
	public static int pageSize = 20;  // 每页显示信息的数量
	/**
	 * Rows shown in the list, filled by ClassNoticeUtil; its size is compared with pageIndex *
	 * pageSize to tell whether another page may exist.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	int pageIndex = 1;  // 页数
	String notifyID = "";  // 班级通知id
	Notify notifys = null;  // 班级通知实体类
	final String TOAST_CONTENT = "请到《数字化校园管理系统》附件下载功能模块中下载!";
	boolean isHaveAdjunct = false;  // 是否有附件
	/**
	 * Holds CLASS_NOTICE_LIST or CLASS_NOTICE_CONTENT once a screen is shown; while it is still 0,
	 * btnBackFunction does nothing.
	 */
	int btnState = 0;  //定义button按钮的值
	final int CLASS_NOTICE_LIST = 1;  // 班级通知列表界面
	final int CLASS_NOTICE_CONTENT = 2;  // 班级通知内容界面
	List<Notify> notifyList = null; // 通知实体类
	String channelId = "";  // 获取icon传来标识
	
	Commons com_2 = null;
	String gradeId; // 年级 id
	
	Shake shake;
	ShakeListener mShakeListener = null;
	/**
	 * True from onPause until onResume; the delayed shake runnable restarts the listener only
	 * while this is false.
	 */
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		com_2 = new Commons();
		com_2.setActivity(this);
		if(Alert.role==2){
	    	Alert.floor = "F11-";
	    }else if(Alert.role==3){
	    	Alert.floor = "F10-";
	    }
		shake = new Shake(this);
	    mShakeListener = new ShakeListener(this);  
	    mShakeListener.setOnShakeListener(this); 
		// 获取userId
		userId = super.getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");
		
		// 推送消息跳转回来之后，设置推送的默认值
		SharedPreferences reset = super.getSharedPreferences("pushExtra", MODE_PRIVATE); 
		SharedPreferences.Editor editor = reset.edit(); 
		String pushNotice = reset.getString("pushNotice", "00");
		if(pushNotice!=null){
			editor.putString("pushNotice", "00"); 
		}
		editor.commit();
		// 获取班级通知对象
		notifyList =(List<Notify>)getIntent().getSerializableExtra("classNoticeList");
		channelId = this.getIntent().getStringExtra("channelId");
		// An empty channelId is treated like a missing one, so only a non-empty value opens a
		// detail directly.
		if ("".equals(channelId)){
			channelId = null;
		}
		if(channelId != null){  // 班级通知界面icon
			// Only inflates the views and points the helpers at this activity; the detail reaches
			// the screen once the content result arrives.
			showContent();
			notifyID = this.getIntent().getStringExtra("notifyID");
			requestClassNoticeContent();
		}else{  //班级通知列表
			showList();
		}
	}
	
	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}
	
  // 给班级通知列表绑定监听器
	public void setListenerClassNoticeList() {
		ChengYuClassNoticeListSCV.lvClassNotice
				.setOnScrollListener(lvClassNoticeListScroll);
		ChengYuClassNoticeListSCV.lvClassNotice
				.setOnItemClickListener(lvClassNoticeListOnItemClick);
	}

	// 初始化班级通知显示列表滑动事件监听器
	AbsListView.OnScrollListener lvClassNoticeListScroll = new AbsListView.OnScrollListener() {
		// 当前可见项目索引值
		int lastItemPosition = -1;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 判断滚动列表数据的位置
			if (lastItemPosition == list.size()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& pageIndex * pageSize <= list.size()) {
				pageIndex++;
				requestClassNoticeList();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index of the last visible row, counting the footer row after the notices.
			lastItemPosition = firstVisibleItem + visibleItemCount - 1;
		}
	};

	// 初始化班级通知显示列表项目监听
	AdapterView.OnItemClickListener lvClassNoticeListOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position list.size() is the footer row, so tapping it does nothing.
			if (position != list.size()) {

				// 显示进度条
				startProgress();
				// 从list列表中获取班级通知id
				notifyID = ClassNoticeUtil.getClassNoticeId(position, list);
				// 请求班级通知具体内容
				requestClassNoticeContent();
			}
		}
	};

	// 初始化班级通知内容界面监听
	public void setListenerClassNoticeContent() {
		ChengYuClassNoticeContentSCV.btnBack
				.setOnClickListener(btnClassNoticeContentOnClick);
		ChengYuClassNoticeContentSCV.tvNoticeInfo
				.setOnClickListener(btnClassNoticeContentOnClick);
	}
	// 班级通知内容界面button监听事件
	View.OnClickListener btnClassNoticeContentOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view != null) {
				if (view == ChengYuClassNoticeContentSCV.btnBack) {
					btnBackFunction(btnState);
				}
				if (view == ChengYuClassNoticeContentSCV.tvNoticeInfo) {
					// A tap on the info line shows the toast only for a notice that has an
					// attachment.
					if (isHaveAdjunct) {
						Toast.makeText(getApplicationContext(), TOAST_CONTENT,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	};

	// 发起班级通知列表请求
	public void requestClassNoticeList() {
		Map<String, Object> params = new HashMap<String, Object>();
		
		params.put("UserID", this.userId);
		params.put("pageIndex", pageIndex);
		params.put("PageSize", pageSize);
		
		// Both "UserID" and "userID" are sent with the same value; map keys are case-sensitive, so
		// both entries stay.
		params.put("userID", this.userId);
		params.put("gradeID", Commons.getGradeID(this.getApplicationContext()));
		// 验证产品ID
		params.put("h_notify_list",ChengYuCheckUpgrade.productID("h_notify_list"));
		
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(this));
		Log.e("UserID",userId);
		Commons.schoolParagraph(this.getApplicationContext(), params);
		
		// No handler tag is passed here, unlike the content and attachment requests; response
		// below takes result[0] as a list of Notify.
		requestWebservice(params,
				R.string.webservice_method_name_GetClassNotifyListStu, true);
	}

	// 发起班级通知内容请求
	public void requestClassNoticeContent() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("NotifyID", this.notifyID);
		// 验证产品ID
		param.put("h_notify_info", ChengYuCheckUpgrade.productID("h_notify_info"));
		
		param.put("t_notify_info", null);
		param.put("versionID", Pull.product().getVERSIONID());;
		param.put("userType", Commons.getUser_role(this));
		param.put("userID",Commons.getUser_ID(this) );
		// The tag matches the name of getClassNoticeContent, which handles the result. No progress
		// starts automatically, so the item click starts one and the handlers call endProgress.
		requestWebserviceNoAutoProgress(param,
				R.string.webservice_method_name_GetClassNotifyModel, true,
				GET_CLASS_NOTICE_CONTENT);
	}

	// 发起获取通知附件请求
	public void requestContentAdjunct() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("messageID", this.notifyID);
		// The tag matches the name of getContentAdjunct, which handles the attachment list.
		requestWebserviceNoAutoProgress(param,
				R.string.webservice_method_name_GetAdjunctData, true,
				GET_CONTENT_ADJUNCT);
	}

	// 获取班级通知具体内容
	public void getClassNoticeContent(Object result) {

		if (result == null) {
			Toast.makeText(this.getApplicationContext(), "没有您要查看的班级通知详情！",
					Toast.LENGTH_LONG).show();
		} else {
			
			// 获取班级通知对象
			notifys = (Notify) result;
			// The id is compared with the text "null", not with a null reference; any other value
			// counts as an attachment, and showing the detail waits for getContentAdjunct.
			if (!("null".equals(notifys.getAdjunctId()))) { // 调用获取附件的函数
				isHaveAdjunct = true;
				requestContentAdjunct();
			} else {
				isHaveAdjunct = false;
				// Footers are removed only in list mode, since in direct mode this activity never
				// put the list screen up.
				if (channelId == null) {
					// 删除FootView
					ClassNoticeUtil.removeFootView(
							ChengYuClassNoticeListSCV.lvClassNotice,
							ChengYuClassNoticeListSCV.viewMoreFoot,
							ChengYuClassNoticeListSCV.viewNoMoreFoot);
				}
				// 结束progress
				endProgress();
				// 班级通知内容界面
				ChengYuClassNoticeContentSCV
						.showViewClassNotcieContent(viewClassNoticeContent);
				// 给班级通知内容界面绑定监听
				setListenerClassNoticeContent();
				// 修改btnState
				btnState = CLASS_NOTICE_CONTENT;
				// 显示班级通知内容
				ClassNoticeUtil.showClassNoticeContentNoAdjunct(notifys,
						ChengYuClassNoticeContentSCV.tvNoticeTitle,
						ChengYuClassNoticeContentSCV.tvNoticeInfo,
						ChengYuClassNoticeContentSCV.wvContent);
			}
		}
	}

	// 获取通知附件有结果
	public void getContentAdjunct(Object result) {
		List<Adjunct> adjunctList = new ArrayList<Adjunct>();
		// The result is cast to a list of Adjunct; the empty list created above is replaced, not
		// filled.
		adjunctList = (List<Adjunct>) result;
		
		// 删除FootView
		ClassNoticeUtil.removeFootView(ChengYuClassNoticeListSCV.lvClassNotice,ChengYuClassNoticeListSCV.viewMoreFoot,ChengYuClassNoticeListSCV.viewNoMoreFoot);
			
		// 结束progress
		endProgress();
		// 班级通知内容界面
		ChengYuClassNoticeContentSCV
				.showViewClassNotcieContent(viewClassNoticeContent);
		// 给班级通知内容界面绑定监听
		setListenerClassNoticeContent();
		// 修改btnState
		btnState = CLASS_NOTICE_CONTENT;
		ClassNoticeUtil.showClassNoticeContentHaveAdjunct(notifys,
				adjunctList, ChengYuClassNoticeContentSCV.tvNoticeTitle,
				ChengYuClassNoticeContentSCV.tvNoticeInfo,
				ChengYuClassNoticeContentSCV.wvContent);
	}

	// 返回按钮功能
	public void btnBackFunction(int state) {
		// CLASS_NOTICE_LIST leaves for the main menu and finishes. In list mode,
		// CLASS_NOTICE_CONTENT puts back the kept list view with list and pageIndex unchanged, so
		// loaded pages stay and only the footer is reset. In direct mode it calls showList to
		// build a list from the intent's notifyList.
		switch (state) {
		case CLASS_NOTICE_LIST:
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			this.finish();
			break;
		case CLASS_NOTICE_CONTENT:
			if (channelId == null) {
				// 班级通知列表界面
				ChengYuClassNoticeListSCV
						.showViewClassNoticeList(viewClassNoticeList);
				// 重新设置列表页脚
				ClassNoticeUtil
						.setListViewFootView(list, pageIndex, pageSize,
								ChengYuClassNoticeListSCV.lvClassNotice,
								ChengYuClassNoticeListSCV.viewMoreFoot,
								ChengYuClassNoticeListSCV.viewNoMoreFoot);
				// 修改btnState
				btnState = CLASS_NOTICE_LIST;
				break;
			} else {
				showList();
				break;
			}
		default:
		}
	}

	@Override
	public void response(Object... result) {
		// A null result means there are no more pages. Both footers are removed before the no-more
		// footer is added, so that footer is never attached twice.
		if (result[0] == null) {
			// 没有更多数据，显示无更多页脚
			ChengYuClassNoticeListSCV.lvClassNotice
					.removeFooterView(ChengYuClassNoticeListSCV.viewMoreFoot);
			ChengYuClassNoticeListSCV.lvClassNotice
					.removeFooterView(ChengYuClassNoticeListSCV.viewNoMoreFoot);
			ChengYuClassNoticeListSCV.lvClassNotice
					.addFooterView(ChengYuClassNoticeListSCV.viewNoMoreFoot);
		} else {
			List<Notify> notifyList = (List<Notify>) result[0];
			
			// Passes the new page with pageIndex and pageSize, so ClassNoticeUtil can add the rows
			// and pick the footer.
			ClassNoticeUtil.refreshListView(notifyList, list,
					ChengYuClassNoticeListSCV.lvClassNotice, pageIndex,
					pageSize, ChengYuClassNoticeListSCV.viewMoreFoot,
					ChengYuClassNoticeListSCV.viewNoMoreFoot);

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK){
			// The back key takes the same path as the detail screen's back button.
			btnBackFunction(btnState);
		}
		// Returns false for every key, including back.
		return false;
	}

	/**
	 * 显示班级通知内容
	 */
	public void showContent(){
		// 班级通知列表界面
		viewClassNoticeList = getLayoutInflater().inflate(
				R.layout.black_activity_class_notice, null);
		// 班级通知内容界面
		viewClassNoticeContent = getLayoutInflater().inflate(
				R.layout.black_activity_class_notice_content, null);
		// 班级通知列表、内容界面持有Activity对象
		ChengYuClassNoticeListSCV.activity = this;
		ChengYuClassNoticeContentSCV.activity = this;	
	}
	
	
	/**
	 * 显示班级通知列表
	 */
	public void showList(){
		// 班级通知列表界面
		viewClassNoticeList = getLayoutInflater().inflate(R.layout.black_activity_class_notice, null);
		// 班级通知内容界面
		viewClassNoticeContent = getLayoutInflater().inflate(R.layout.black_activity_class_notice_content, null);
		// 班级通知列表、内容界面持有Activity对象
		ChengYuClassNoticeListSCV.activity = this;
		ChengYuClassNoticeContentSCV.activity = this;
		// 显示班级通知列表对象
		ChengYuClassNoticeListSCV.showViewClassNoticeList(viewClassNoticeList);
		btnState = CLASS_NOTICE_LIST;
		ClassNoticeUtil.showListView(notifyList, list,
				ChengYuClassNoticeListSCV.lvClassNotice, pageIndex, pageSize,
				ChengYuClassNoticeListSCV.viewMoreFoot,
				ChengYuClassNoticeListSCV.viewNoMoreFoot, this);
		// 给班级通知列表界面绑定监听
		setListenerClassNoticeList();
	}

	@Override
	public void onShake() {
		// Runs only while Alert.shakeFlag is -1. Setting it to 0 makes later shakes do nothing
		// until other code resets it, and the listener stays stopped during the 2000 ms vibration.
		if(shake.judgeSDCard() && Alert.shakeFlag == -1){
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
					shake.mVibrator.cancel();
					// If the activity was paused during the delay, flag is true, so the listener
					// stays stopped and onResume restarts it.
					if(!flag){
						mShakeListener.start();  
					}
					if(shake.versionNames()){
						if(shake.versionName()){
							shake.getHttp();
						}else{
							shake.getHttp();
						}
					}else{
						shake.getHttp();
					}
				}
			}, 2000);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the listener only after an onPause has stopped it.
		if(flag){
			mShakeListener.start();  
		}
		flag = false;
		StatService.onPageStart(this, "班级通知页面");
	}
	@Override
	public void onPause() {
		super.onPause();
		flag = true;
		mShakeListener.stop();
		StatService.onPageEnd(this, "班级通知页面");
	}

}
