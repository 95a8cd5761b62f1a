/*
 * Splash screen that checks the network, asks for an app update and then opens login or
 * ChengYuCheckActivity. On a non-WiFi connection it may first ask whether to go on. upgrade reads
 * the product and version through Pull, then getHttp fetches the update response on a worker
 * thread. The worker stores responseData and posts DOWNLOAD_JSON, which handleMessage handles on
 * the handler's thread. getJson turns that into judgeUpdate, which the dialogs and the download
 * callbacks read to choose between entering the app and closing. When a login ID is stored,
 * onCreate also registers push alias, tags and push hours.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.net.prividor.android.home2school.chengyu.home.baidu.BaiDuEventStatistics;
import cn.net.prividor.android.home2school.chengyu.home.location.ChengYuCheckActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.DowLoadAPKDialog;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.DownLoadApkResult;
import cn.net.prividor.android.home2school.utils.DownLoadCallBack;
import cn.net.prividor.android.home2school.utils.JudgeSdCard;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Product;
import cn.net.prividor.android.home2school.utils.PubCall;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.PushMessageManager;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import com.baidu.mobstat.StatService;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import org.jalnobex.mobile.android.httptask.NetHelper;

/**
 * 说明:app版本检查与启动
 * */
public class ChengYuCheckUpgrade extends Activity implements PubCall,Callback,DownLoadCallBack{
	/**
	 * Built with this activity as its Callback, so messages posted from the worker thread in
	 * getHttp are handled in handleMessage on the thread that created the activity.
	 */
	private Handler handler = new Handler(this);
	private static final int DOWNLOAD_JSON=-1;//获取升级情况的json
	private DowLoadAPKDialog processBar;
	/**
	 * Written by the worker thread before DOWNLOAD_JSON is posted, then read in handleMessage; the
	 * literal "error" marks a failed request.
	 */
	private String responseData = "";
	/**
	 * Update flag: "" (also set when parsing fails) or "2" enters the app, "0" is an optional
	 * update, "1" is a forced update.
	 */
	private String judgeUpdate;//判断是否需要升级
	private Api api;
	private String productID;
	private String versionID;
	/**
	 * Static, so the static productID lookup can read it; stays null when XML parsing fails.
	 */
	public static List<Product> list;
	private SharedPreferences config;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_app_splash);
		MyApplication.getInstance().addActivity(this);
		// startInt picks the next screen by whether this store holds "school_webservice_url".
		config = getSharedPreferences("school_info", Activity.MODE_PRIVATE);
		addProductID();//解析productID.xml文档
		judgeInternet();
		//###JPUSH###
		SharedPreferences sharedPreferences = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
		String AdminID = sharedPreferences.getString("AdminID", "");
		// Push registration and user-ID statistics run only when a non-empty AdminID is stored.
		if(!"".equals(AdminID)){
			setAliasAndTagFromTeacherInfo();
			BaiDuEventStatistics.setRecordUserId(AdminID);//已登录，有了user_id的情况下
		}
	}
	/*
	 * 作用：判断网络是否可用否则提示是否使用更新功能
	 *  */
	public void judgeInternet(){
		// With no network the flow stops here: neither upgrade nor startInt is reached from this
		// method.
		if (!NetHelper.checkNetWorkStatus(this)) {
			Alert.showMsg("当前无法访问网络!", this, this);
			return;
		}
		final SharedPreferences share = getSharedPreferences("networkstate", Context.MODE_PRIVATE);
        // 如果是当前网络状态不是WIFI，也就是使用非wifi，下面使用最简单的AlertDialog来提示
        if (!Alert.updateConnectedFlags(this) && !share.getBoolean("isTipWhenGprs", false)) {
        	LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.alert_network_state, null);
            CheckBox chkNoTip=(CheckBox)view.findViewById(R.id.chk_notip);
            chkNoTip.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					SharedPreferences.Editor edit = share.edit();
					edit.putBoolean("isTipWhenGprs", isChecked);
					edit.commit();
				}
			});
            // 是 runs the update check; 否 closes the splash without entering the app.
            AlertDialog alert_window= new AlertDialog.Builder(ChengYuCheckUpgrade.this).setTitle("温馨提示").setView(view)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	upgrade();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show();
            // 点击空白区域，不关闭AlertDialog
            alert_window.setCancelable(false);
            alert_window.show();
        }else{
        	upgrade();
		}
	}
	 /**
	 * 作用：程序升级检查
	 */
	public void upgrade(){
		Product pro=Pull.product();//Pull.xml对象
		productID=pro.getPRODUCTID();
		versionID=pro.getVERSIONID();
		// If either ID is missing, the server check is skipped and the app opens directly.
		if(productID==null||versionID==null){
			startInt();
		}else{
			getHttp();
		}
	}
	/**
	 * 作用：获取升级的json
	 */
	public void getHttp(){
		api=new Api(this);
		// The request runs off the main thread; its result reaches the UI only through the handler
		// message.
		new Thread(){
			public void run(){
				responseData=api.getUpdate("feedbackRss/forceUpdateForAndroid_tele?"
						,"versionId="+versionID);
						sendMessage(DOWNLOAD_JSON);
						}
					}.start();
				}
	private void sendMessage(int what) {
		Message m = handler.obtainMessage();//异步消息
		m.what = what;              //消息的标识
		handler.sendMessage(m);    //发送消息
	}
	/*
	 * 作用：异步消息机制
	 *  */
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case DOWNLOAD_JSON:
			// Any response other than "error" is parsed. Unparseable JSON or a missing "updateSet"
			// key leaves judgeUpdate "", which goes to startInt.
			if(!responseData.equals("error")){//网络正常
				getJson();
				// Example: {"updateSet":"1"} with the SD card available calls downLoadAPK(1);
				// without it, showDialogSDK(1). Values other than "", "0", "1" and "2" match no
				// branch, so no dialog or navigation follows.
				if((judgeUpdate.equals(""))||(judgeUpdate.equals("2"))){
					startInt();
				}else{
					if(judgeUpdate.equals("0")){//升级不用强制
						if(JudgeSdCard.judgeSDCard()){//判断SD卡是否可用
							downLoadAPK(0);
						}else{
							showDialogSDK(0);
						}
					}else if(judgeUpdate.equals("1")){//升级强制
						if(JudgeSdCard.judgeSDCard()){//判断SD卡是否可用
							downLoadAPK(1);
						}else{
							showDialogSDK(1);
						}
					}
				}
			}else{//网络不正常
				startInt();
			}
			break;
		}
		// Returning false also lets the Handler's own handleMessage run, which does nothing for a
		// plain Handler.
		return false;
	}
	/*
	 * 作用：是否升级弹出框
	 *  */
	public void downLoadAPK(final int flag){
		 Dialog dialog=new AlertDialog.Builder(this)
		 .setTitle("温馨提示")
		 .setMessage("已有新版本，请下载")
		 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				processBar=new DowLoadAPKDialog(ChengYuCheckUpgrade.this,ChengYuCheckUpgrade.this);
				processBar.show();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				if(flag==0){
					startInt();
				}else if(flag==1){
					finish();
				}
			}
		})
		.create();
		dialog.show();
	}
	/*
	 * 作用：显示没有SD卡弹出框
	 *  */
	public void showDialogSDK(final int flag){
		Dialog dialog=new AlertDialog.Builder(this)
		.setTitle("温馨提示")
		.setMessage("请插入您的SD卡，下载新的版本")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		})
		.setNegativeButton("继续浏览", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(flag==0){
					dialog.dismiss();
					startInt();
				}else{
					Toast.makeText(ChengYuCheckUpgrade.this, "您现在不能继续浏览，请插入sd卡下载新版本", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}).create();
		dialog.show();
	}
	/*
	 * 作用：判断是否进入App
	 *  */
	public void startInt(){
		// Posting with a 1 ms delay runs the navigation as a later handler message, not inside the
		// current dialog click or message.
		handler.postDelayed(new Runnable(){
			public void run(){
				Intent iNext=new Intent();
				//判断是否第一次使用
	    		if(config.contains("school_webservice_url")){
	    			iNext.setClass(ChengYuCheckUpgrade.this, ChengYuLoginActivity.class);
	    		}else{
					iNext.setClass(ChengYuCheckUpgrade.this, ChengYuCheckActivity.class);
	    		}
				startActivity(iNext);
				finish();
			}
		},1);
	}
	/*
	 * 作用：解析json
	 *  */
	public void getJson(){
		try{
			JSONObject obj=new JSONObject(responseData);     // 将返回的过来的字符串转成json
			// getString throws when the key is missing, and the catch turns that into "" (enter
			// the app).
			judgeUpdate=obj.getString("updateSet");//是否升级
		}catch(Exception e){//数据获取出错跳转进入系统
			judgeUpdate="";
		}
	}
	/*
	 * 作用：xml解析
	 *  */
	public void addProductID(){
		try{
			InputStream myInputStream = Pull.getInstantiated().getAssestsXml(this);
			list=Pull.getInstantiated().getData(myInputStream);  //开始解析xml，list里是Product对象
			if(list!=null){
				Pull.product();
			}else{
				Log.i("LVTAG", "xml解析错误");
			}
		}catch(Exception e){
			Log.i("LVTAG", "xml解析错误");
			e.printStackTrace();
		}
	}
	/*
	 * 作用：遍历list
	 *  */
	public static String productID(String switchKey){
		// Returns the moduleID of the first entry whose MKey equals switchKey. Returns null when
		// the list was never parsed or nothing matches; a null switchKey throws once the list has
		// entries.
		String str=null;
		if(list!=null){
			for(int i=0;i<list.size();i++){
				Product pro=list.get(i);
				if(switchKey.equals(pro.getMKey())){
					str=list.get(i).getModuleID();   //返回与switchKey相同的MKey对应的moduleID
					break;
				}
			}
			return str;
		}else{
			return null;
		}
	}
	/*
	 * 作用：下载成功，失败定制
	 *  */
	public void finishing(){
		finish();
	}
	/**
	 * Cancelling or a failed download continues into the app for an optional update, and closes it
	 * for a forced update.
	 */
	public void cancelDownLoad(){
		// Mirrors errorDownLoad: only a forced update ("1") closes; every other flag value enters
		// the app.
		if("1".equals(judgeUpdate)){
			finish();
		}else{
			startInt();
		}
	}
	/**
	 * Closes the progress dialog and hands the downloaded file to DownLoadApkResult; the splash
	 * itself stays open.
	 */
	public void succDownLoad(){
		processBar.cancel();
		Toast.makeText(ChengYuCheckUpgrade.this, "下载成功", Toast.LENGTH_LONG).show();
		DownLoadApkResult.downSucc(this);
	}
	public void errorDownLoad(){
		if("1".equals(judgeUpdate)){
			finish();
		}else{
			startInt();
		}
	}
	//###JPush
	@Override
	public void onPause() {
		super.onPause();
		// JPush and Baidu page tracking are paired with onResume under the same page name.
		JPushInterface.onPause(this);
		StatService.onPageEnd(this, "更新页面");	
	}
	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		StatService.onPageStart(this, "更新页面");	
	}
	/**
	 * Collects IDs from the "loginStatus" and "userInfo" stores and strips '-' from GUIDs before
	 * they become push tags.
	 */
	private void setAliasAndTagFromTeacherInfo() {
		SharedPreferences share = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
		String userId = share.getString("AdminID", "");
		String role;
		// A role stored as an int makes getString throw, so the catch reads it as an int. A stored
		// empty string passes through and makes Integer.parseInt below throw.
		try {
			role = share.getString("role", "");
		} catch (Exception e) {//role可能以int保存
			role = share.getInt("role", 0) + "";
		}
		String gradeNo = share.getString("gradeNo", "");

		userId = userId.replaceAll("-", "");//去掉'-'字符获取对应的userId

		SharedPreferences shared = super.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		String userName = shared.getString("TrueName", "");
		String schoolType = shared.getString("SchoolType", "");

		String gradeId = "";
		// Area type "3" uses GradeID. Otherwise the grade tag is schoolId_OrderId, e.g. school
		// "ab-12" and OrderId "5" give "ab12_5".
		if ("3".equals(Commons.getSchoolType4Area(this))) {
			gradeId = shared.getString("GradeID", "").replaceAll("-", "");
		} else {
			// 学校ID加上OrderId作为年级标签
			gradeId = Commons.getSchoolID(this).replace("-", "") + "_"
					+ shared.getString("OrderId", "");
		}
		String classId = shared.getString("ClassID", "").replaceAll("-", "");

		setAliasAndTag(userId, userName, schoolType, gradeId, classId, Integer
				.parseInt(role), gradeNo);// role转换为int
	}
	private void setAliasAndTag(String userId, String userName, String schoolType,String gradeId, String classId, int role, String gradeNo) {
		PushMessageManager.setStyleCustom(this, R.drawable.icon,
				R.layout.customer_notitfication_layout, R.id.icon, R.id.title,
				R.id.text);
		//设置标签组，集合
		Set<String> tagSet = new LinkedHashSet<String>();
		try {
			// Role 2 gets "s" and "_s" tags; every other role gets "p" and "_p".
			tagSet.add(role == 2 ? "s" : "p");// 学生或老师的头

			tagSet.add("sp");
			tagSet.add("st");

			tagSet.add(userId);// 通过userId，来唯一识别一个学生或老师

			tagSet.add(userId + (role == 2 ? "_s" : "_p"));//唯一标识学生或老师的角色

			
			// Encoding and then dropping '%' leaves only letters, digits and a few symbols, e.g.
			// "a/b" becomes "a%2Fb" and then "a2Fb".
			schoolType = URLEncoder.encode(schoolType, "UTF-8").replaceAll("%","");//使用一种URL编码方式，把传递文本中的特殊符号转成十六进制
			tagSet.add(schoolType);// 学校的所有老师和学生都有

			tagSet.add(schoolType + (role == 2 ? "_s" : "_p"));// 学校的类型和角色

			SharedPreferences config = getSharedPreferences("school_info", Activity.MODE_PRIVATE);
			String province_guid = config.getString("province_guid", "").replaceAll("%", "");// 省ID
			tagSet.add(province_guid);// 同一省份下的所有老师和学生

			// The "-1" default tells a missing city apart from a stored one; only a stored value
			// is re-read and added.
			String city_guid = config.getString("city_guid", "-1");// 市级
			if (!"-1".equals(city_guid)) {// 没有市级ID时为"-1"
				city_guid = config.getString("city_guid", "").replaceAll("%","");// 市ID
				tagSet.add(city_guid);// 同一市下的所有老师和学生
			}

			String district_guid = config.getString("district_guid", "").replaceAll("%", "");// 区ID
			tagSet.add(district_guid);// 同一区下的所有老师和学生

			String school_guid = config.getString("school_guid","").replaceAll("-", "");// 学校ID
			tagSet.add(school_guid);// 同一学校下的老师和学生

			tagSet.add("grade" + gradeNo);// 同一年级下的老师和学生

			tagSet.add(gradeId);// 同一年级下的老师和学生

			tagSet.add(classId);// 同一班级下的老师和学生

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "您的推送标签中有不合法汉字！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Only a warning: the tags are still submitted.
		if (tagSet.size() > 100) {
			Toast.makeText(getApplicationContext(),"您当前的推送标签大于100，有可能无法精准接收消息！", Toast.LENGTH_SHORT).show();
		}
		PushMessageManager.setAliasAndTags(this, userId, tagSet);
		setPushTime();
	}
	private void setPushTime() {
		SharedPreferences pushShare = getSharedPreferences("push",Context.MODE_PRIVATE);
		// Defaults are hour 7 to hour 21 on days 0 through 6.
		int startTime = pushShare.getInt("startHour", 7);
		int stopTime = pushShare.getInt("stopHour", 21);
		String daysData = pushShare.getString("days", "0, 1, 2, 3, 4, 5, 6");
		// Splits on ", "; empty pieces are skipped, and a non-numeric piece makes parseInt throw.
		List<String> dayList = SplitUtil.splitStr(", ", daysData);
		Set<Integer> days = new HashSet<Integer>();
		for (int i = 0; i < dayList.size(); i++) {
			if(!"".equals(dayList.get(i))){
				days.add(Integer.parseInt(dayList.get(i)));
			}
		}
		// Hours are clamped to at least 1 and then lowered by one, e.g. a stored 0 or 1 gives 0
		// and a stored 21 gives 20.
		startTime = (startTime > 0) ? startTime : 1;
		stopTime = (stopTime > 0) ? stopTime : 1;
		PushMessageManager.setPushTime(this, startTime - 1, stopTime - 1, days);
	}
}
