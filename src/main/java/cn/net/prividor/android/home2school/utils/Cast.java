/*
 * Holds constants shared across the app: SharedPreferences key names, folders on external storage,
 * handler and notification codes, dialog labels, server error codes, broadcast action names and
 * chat type labels. Every member is static final, so each value is set once when the class
 * initialises and never changes afterwards.
 */
package cn.net.prividor.android.home2school.utils;

import android.os.Environment;

public class Cast {

	/************ SF参数定义模块 ***********/

	// SF中定义SharePreference的键名
	public static final String SHARE_USERID = "userId";
	public static final String SHARE_USERNAME = "userName";
	public static final String SHARE_USERNICK = "userNick";
	public static final String SHARE_FIRST_LOGIN_TIME = "loginTime";
	public static final String SHARE_CONFIG_INFO = "school_info";
	public static final String HX_SHARE = "hx_config";

	/************ sdcard模块 ***********/

	public static final String APPEXCEPTION = "程序异常， 请重新登录！";
	/**
	 * Each storage folder is built from Environment.getExternalStorageDirectory() once, at class
	 * initialisation, and ends with a slash so a file name can be appended directly.
	 */
	public static final String RECMMENDPATH = Environment
			.getExternalStorageDirectory() + "/hh/news/";
	public static final String FRIENDICON = Environment
			.getExternalStorageDirectory() + "/hh/wxicon/";
	public static final String SENDFILEURL = Environment
			.getExternalStorageDirectory() + "/hh/chatfile/";
	// handler接收定义
	public static final int RECEIVER_DATE = 0;

	/************ Dialog模块 ***********/
	public static final String DIALOG_YES = "确定";
	public static final String DIALOG_NO = "取消";

	/************
	 * open proxy请求处理返回错误代码
	 **********/
	public static final String ER0000001 = "ER0000001";
	public static final String ER0000002 = "ER0000002";
	public static final String ER0000003 = "ER0000003";
	public static final String ER0000004 = "ER0000004";
	public static final String ER0000005 = "ER0000005";

	/************ 消息发送 ********************************************/
	public static final String FLAG = "servername";
	
	public static final int MAX_LENGTH = 60000;
	
	public static final int CALL_TIME = 2 * 1000;

    public static final String TXTFILEURL =Environment.getExternalStorageDirectory()+"/hh/txtlog/";
    /************ 消息接收 ********************************************/

	public static final String FROM_USER_ID = "from_user";

	public static final String TO_USER_ID = "to_user";

	public static final String MSG_BODY = "msg_body";

	public static final String TAG = "HHTAG";

	/** 新的好友请求广播注册 */
	public static final String NEWFRIEND_ACTION = "hhim_newfriend_action";

	/** 好友数据可行性验证广播注册 */
	public static final String FRIENDDATA_ACTION = "hhim_frienddata_action";

	/** 好友名册更新广播注册 */
	public static final String ROSTER_ACTION = "hhim_roster_action";

	/** 最近聊天更新管理广播 */
	public static final String RECENT_CHAT_ACTION = "hhim_recent_chat_action";

	/** 单聊内容管理广播 */
	public static final String SINGLE_CHAT_ACTION = "hhim_single_chat_action";
	
	/**
	 * 群聊内容管理广播ACTION
	 */
	public static final String MULTI_CHAT_ACTION = "hhim_multi_chat_action";

	public static final String GET_MEMBER_ACTION = "hhim_get_member_action";

	public static final String CHAT_TYPE_SINGLE = "Single";
	public static final String CHAT_TYPE_MUTI = "Muti";

	/**
	 * 群组成员管理广播ACTION
	 */
	public static final String MULTI_MEMBER_ACTION = "hhim_multi_member_action";

	public static final String CHAT_NOW = "chat_now";

	public static final int PHONENEWSPAPERDETAIL = -1;
	// 默认服务器地址
	public static final String SERVICE_ADD = "203.0.113.252";
	// 群组地址
	public static final String SERVICE_NAME = "conference.xmpp-hhkj";
	// 每页加载条数
	public static final int PAGE_NUMBER = 20;
	
	public static final String USERINOF = "userInfo";

	/**
	 * 保存图片的ACTION
	 */
	public static final int SAVE_PIC = 0 + 130;

	public static final int NOTIFY_MESSAGE = 1;
	public static final int NOTIFY_FRIEND = 2;
}
