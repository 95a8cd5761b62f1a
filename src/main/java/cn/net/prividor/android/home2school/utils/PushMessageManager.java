package cn.net.prividor.android.home2school.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.net.prividor.android.home2school.home.R;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 推送信息管理 <BR>
 * 
 * @ClassName: PushMessageManager 
 */
public class PushMessageManager {
	/**
	 * 判断Tag和Alias格式是否正确 <BR>
	 * 
	 * @Title: isValidTagAndAlias 
	 * @param: @param s
	 * @param: @return true or false
	 * @return: boolean
	 * @throws
	 */
	public static boolean isValidTagAndAlias(String s) {  
        // Accepts only CJK ideographs, digits, ASCII letters, underscore and hyphen. {0,} lets the
        // empty string match, so callers reject empty values themselves.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]{0,}$");  
        Matcher m = p.matcher(s);  
        return m.matches();  
    }  
	
	/**
	 * Meta-data name read from the application manifest by getAppKey.
	 */
	public static final String KEY_APP_KEY = "JPUSH_APPKEY";
	
	/**
	 * 获取推送API key <BR>
	 * 
	 * @Title: getAppKey 
	 * @param: @param context
	 * @param: @return API key
	 * @return: String
	 * @throws
	 */
	public static String getAppKey(Context context) {
        Bundle metaData = null;
        String appKey = null;
        try {
            // A missing package or missing meta-data bundle makes this return null, not throw.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                appKey = metaData.getString(KEY_APP_KEY);
                // Only a value of exactly 24 characters is accepted; any other length is reported
                // as null.
                if ((null == appKey) || appKey.length() != 24) {
                    appKey = null;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appKey;
    }
	
	/**
	 * 获取对应版本名称 <BR>
	 * 
	 * @Title: GetVersion 
	 * @param: @param context
	 * @param: @return 
	 * @return: String
	 * @throws
	 */
	public static String GetVersion(Context context) {
        // Kept as the result when the package lookup fails.
        String versionName = "Unknown";
        try {
            PackageInfo manager = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = manager.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

	/**
	 * Push初始化 <BR>
	 * 
	 * @Title: initPush 
	 * @param: @param context
	 * @return: void
	 * @throws
	 */
	public static void initPush(Context context) {
        JPushInterface.init(context);
    }

	/**
	 * 暂停Push <BR>
	 * 
	 * @Title: stopPush 
	 * @param: @param context
	 * @return: void
	 * @throws
	 */
	public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }
	
	/**
	 * 恢复Push <BR>
	 * 
	 * @Title: resumePush 
	 * @param: @param context
	 * @return: void
	 * @throws
	 */
	public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }
	
	/**
	 * 设置标签 <BR>
	 * 
	 * @Title: setTag 
	 * @param: @param context
	 * @param: @param tagSet
	 * @return: void
	 * @throws
	 */
	public static void setTag(Context context,Set<String> tagSet) throws IllegalArgumentException{
		// Every tag is checked before anything is sent, so one bad tag rejects the whole set. A
		// null set throws NullPointerException here.
		for (String sTagItme : tagSet) {  
            if(!PushMessageManager.isValidTagAndAlias(sTagItme)){
            	throw new IllegalArgumentException("Tag格式不合法，只能是数字,英文字母和中文！");
            }  
		} 
		// A null alias is passed so that only the tags are set.
		JPushInterface.setAliasAndTags(context, null, tagSet);
	}
	
	/**
	 * 设置别名 <BR>
	 * 
	 * @Title: setAlias 
	 * @param: @param context
	 * @param: @param alias
	 * @return: void
	 * @throws
	 */
	public static void setAlias(Context context,String alias) throws IllegalArgumentException{
		// Checked first because the pattern alone would accept an empty alias.
		if(TextUtils.isEmpty(alias)){
        	throw new IllegalArgumentException("alias格式不合法，不能为空！");
        }
        if(!PushMessageManager.isValidTagAndAlias(alias)){
        	throw new IllegalArgumentException("alias格式不合法，只能是数字,英文字母和中文！");
        }
		JPushInterface.setAliasAndTags(context, alias, null);
	}
	
	/**
	 * 设置别名和标签 <BR>
	 * 
	 * @Title: setAliasAndTags 
	 * @param: @param context
	 * @param: @param alias
	 * @param: @param tagSet
	 * @return: void
	 * @throws
	 */
	public static void setAliasAndTags(Context context,String alias,Set<String> tagSet)throws IllegalArgumentException{
		for (String sTagItme : tagSet) {  
            if(!PushMessageManager.isValidTagAndAlias(sTagItme)){
            	throw new IllegalArgumentException("Tag格式不合法，只能是数字,英文字母和中文！");
            }  
		}
		// Tags are validated before this prefix is added, so the prefix text itself is never
		// checked.
		String differentTag = context.getText(R.string.tag).toString();
		if(TextUtils.isEmpty(alias)){
        	throw new IllegalArgumentException("alias格式不合法，不能为空！");
        }
        if(!PushMessageManager.isValidTagAndAlias(alias)){
        	throw new IllegalArgumentException("alias格式不合法，只能是数字,英文字母和中文！");
        }
        // LinkedHashSet keeps the caller's tag order. Example: prefix "x" and tags {a, b} give
        // {xa, xb}.
        Set<String> tagSets = new LinkedHashSet<String>();
        for (String tag : tagSet) {
        	tagSets.add(differentTag + tag);
		}
	    JPushInterface.setAliasAndTags(context, alias, tagSets);
	}
	
	/**
	 * 设置Stype为基本样式 <BR>
	 * 
	 * @param context 		
	 * @param statusBarDrawable 状态栏图标
	 * @param notificationFlags 状态栏
	 * @param notificationDefaults 通知默认设置（声音、震动等）
	 * @return void
	 * @throws
	 */
	public static void setStyleBasic(Context context,int statusBarDrawable,int notificationFlags,int notificationDefaults)
	{
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
		builder.statusBarDrawable  = statusBarDrawable;
		builder.notificationFlags  = notificationFlags;
		builder.notificationDefaults = notificationDefaults;
		// Builder id 1 is the basic style; setStyleCustom uses id 2.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}
	
	/**
	 * 设置Stype为定制样式 <BR>
	 * 
	 * @param context
	 * @param layoutIconDrawable 层icon
	 * @param customer_notitfication_layout 层布局 
	 * @param icon 层图标
	 * @param title 层标题
	 * @param text 层内容
	 * @return void
	 * @throws
	 */
	public static void setStyleCustom(Context context,int layoutIconDrawable,int customer_notitfication_layout,int icon,int title,int text)
	{
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context,
				customer_notitfication_layout,
				icon,
				title,
				text); 
		builder.layoutIconDrawable = layoutIconDrawable;
		// Fixed argument passed to the custom builder.
		builder.developerArg0 = "developerArg2";
		JPushInterface.setPushNotificationBuilder(2, builder);
	}
	
	/**
	 * 设置推送时间 <BR>
	 * 
	 * @param context
	 * @param startTime 点开始
	 * @param endTime	点结束
	 * @param weekEnableDays 日期
	 * @return void
	 * @throws IllegalArgumentException 参数不合法
	 */
	public static void setPushTime(Context context,int startTime,int endTime,Set<Integer> weekEnableDays) {
		// Hours run 0 to 23. Ordering is checked before range, so start 30 and end 25 reports the
		// ordering message.
		if(startTime > endTime){
        	throw new IllegalArgumentException("开始时间不能大于结束时间！");
        }else if(startTime<0 || startTime >23){
        	throw new IllegalArgumentException("开始时间不合法，应该为0-23之间！");
        }else if(endTime<0 || endTime >23){
        	throw new IllegalArgumentException("结束时间不合法，应该为0-23之间！");
        }
		// With a null day set the hours are still validated, but no push time is set.
		if(weekEnableDays != null){
			if(weekEnableDays.size() > 7){
				throw new IllegalArgumentException("一个星期最多为七天！");
			}
			for (Integer i : weekEnableDays) {  
	            // Days are 0 to 6. A set holding only such values can never exceed seven entries.
	            if(i < 0 || i>6){
	            	throw new IllegalArgumentException("一个星期取值应该是0-6之间！");
	            }  
			} 
			JPushInterface.setPushTime(context, weekEnableDays, startTime, endTime);
		}
	
	}
}
