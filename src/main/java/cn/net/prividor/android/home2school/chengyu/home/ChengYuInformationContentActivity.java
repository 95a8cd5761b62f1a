/*
 * Shows one news or notice item fetched from the webservice. onCreate reads the logged-in user id
 * from the "loginStatus" preferences, then init binds the views, reads the Intent and sends a
 * GetNewsAndNotifyModel request. With channelId "7" that request is sent from initData; otherwise
 * gethttp sends it. Replies arrive in response: a NewsContent fills the title, sender line and
 * WebView and then starts one GetAdjunctUrl request per attachment id, and each Adjunct reply
 * appends its name to adjunctShow. A shake vibrates and, 2 seconds later, calls shake.getHttp;
 * onPause and onResume stop and restart the shake listener through flag.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Adjunct;
import cn.net.prividor.android.home2school.entity.NewsContent;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.HashMap;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

public class ChengYuInformationContentActivity extends BaseActivity implements
		View.OnClickListener, ShakeListener.OnShakeListener {


	TextView information_content_title = null, information_content_sender = null;
	TextView  adjunct_text_i = null, adjunct_i = null, col2 = null;

	WebView informat_content_info = null;

	Button btn_back, btn_home;
	String userID, informationId;
	
	int pageIndex;
	String informationType;

	String title, date, type, content, sender;

	/**
	 * HTML built up across Adjunct replies, one name per reply; it starts empty and is never
	 * reset, so every reply adds to what earlier replies wrote.
	 */
	String  adjunctShow = "";
	/**
	 * Number of ids from splitting the attachment id string on commas; response uses it to choose
	 * numbered or plain display.
	 */
	private int adjunctCount;
	Shake shake;
	/**
	 * Next number shown before an attachment name when there is more than one; each numbered reply
	 * increments it, so names are numbered in reply order.
	 */
	int xuhao = 1;
	/**
	 * The value "7" marks an item opened by "newID"; for it, leaving opens the list screen.
	 * getStringExtra may return null, so every check is written "7".equals(channelId).
	 */
	String channelId = "";
	ShakeListener mShakeListener = null;
	/**
	 * True between onPause and onResume, so the delayed shake task does not restart the listener
	 * while the screen is paused.
	 */
	Boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengyu_black_activity_information_content);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		MyApplication.getInstance().addActivity(this);
		SharedPreferences share = super.getSharedPreferences("loginStatus",
				Context.MODE_PRIVATE);
		// Empty string when no admin id is stored; it is still sent as userID.
		userID = share.getString("AdminID", "");
		init();
	}

	private void init() {
		loadControl();
		// Must run before the check below, because initData is what sets channelId.
		initData();
		// The channel "7" path has sent its request in initData already.
		if (!"7".equals(channelId)) {
			gethttp();
		}
	}

	private void loadControl() {
		information_content_title = (TextView) this
				.findViewById(R.id.information_content_title);
		information_content_sender = (TextView) this
				.findViewById(R.id.information_content_sender);
		col2 = (TextView) this.findViewById(R.id.col2);
		col2.setText("信息详情");
		adjunct_text_i = (TextView) this.findViewById(R.id.adjunct_text_i);
		adjunct_i = (TextView) this.findViewById(R.id.adjunct_i);
		informat_content_info = (WebView) this
				.findViewById(R.id.informat_content_info);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_home = (Button) this.findViewById(R.id.btn_home);
		// 返回按钮
		btn_back.setOnClickListener(this);
		// 首页按钮
		btn_home.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = super.getIntent();
		channelId = intent.getStringExtra("channelId");
		// Channel "7" requests at once with the "newID" extra; other channels only store the
		// "Information" id here and leave the request to gethttp.
		if ("7".equals(channelId)) {
			String newID = intent.getStringExtra("newID");
			Map<String, Object> map = new HashMap<String, Object>();

			map.put("newsId", newID);
			map.put("userID", userID);
			map.put("t_info_info", ChengYuCheckUpgrade.productID("t_info_info"));
			map.put("versionID", Pull.product().getVERSIONID());
			map.put("userType",Integer.valueOf(1));

			super.requestWebservice(map,
					R.string.webservice_method_name_GetNewsAndNotifyModel, true);
		} else {
			informationId = intent.getStringExtra("Information");
			informationType = intent.getStringExtra("informationType");
			pageIndex = intent.getIntExtra("pageIndex", 0);
		}
	}

	/**
	 * Same parameters as the channel "7" request, but newsId comes from the "Information" extra;
	 * userType is always 1.
	 */
	private void gethttp() {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("newsId", informationId);
		map.put("userID", userID);
		map.put("t_info_info", ChengYuCheckUpgrade.productID("t_info_info"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType",Integer.valueOf(1));

		super.requestWebservice(map,
				R.string.webservice_method_name_GetNewsAndNotifyModel, true);
	}

	@Override
	public void response(Object... result) {
		// Any exception thrown while handling a reply, such as a null field in the result, shows
		// an error dialog whose button finishes the screen.
		try {
			// One method takes both reply kinds: the NewsContent first, then one Adjunct for each
			// attachment request it starts.
			if (result[0] instanceof NewsContent) {
				NewsContent newsContent = (NewsContent) result[0];
				title = newsContent.getNewsTitle();
				content = newsContent.getNewsContent();
				sender = newsContent.getTeacherName();
				date = newsContent.getPublishTime();
				type = newsContent.getNewsKindName();

				information_content_title.setText(title);
				information_content_sender.setText("发件人：" + sender
						+ "\n发送日期：" + date + "\n信息类型：" + type);
				informat_content_info.getSettings().setDefaultTextEncodingName("UTF-8");
				// The news body is treated as HTML with an empty base URL.
				informat_content_info.loadDataWithBaseURL("", content,
						"text/html", "UTF-8", "");
				// The strings "null" and "" both mean no attachments; a real null here throws and
				// ends in the catch dialog.
				if (newsContent.getAdjunctId().equals("null")
						|| newsContent.getAdjunctId().equals("")) {
					information_content_sender.setText("发件人：" + sender
							+ "\n发送日期：" + date + "\n信息类型：" + type);
				} else {
					// For example, "12,15" gives two GetAdjunctUrl requests and adjunctCount 2, so
					// the replies show as "(1) name" and "(2) name".
					String adjunctId[] = newsContent.getAdjunctId().split(",");
					adjunctCount = adjunctId.length;
					for (int i = 0; i < adjunctId.length; i++) {
						Map<String, Object> param = new HashMap<String, Object>();
						param.put("adjunctId", adjunctId[i]);
						Log.i("messageID", newsContent.getAdjunctId());
						requestWebservice(param,
								R.string.webservice_method_name_GetAdjunctUrl,
								true);
						Log.i("结束", "请求结束");
					}
				}
			}
			if (result[0] instanceof Adjunct) {
				Adjunct adjunct = (Adjunct) result[0];
				// With only one attachment, its name is shown without a number.
				if (adjunctCount > 1) {
					adjunctShow += "(" + xuhao++
							+ ") <u><font color='#0000ff'>"
							+ adjunct.getAdjunctName()
							+ "</font></u>&nbsp;&nbsp;&nbsp;&nbsp;";
				} else {
					adjunctShow += "<u><font color='#0000ff'>"
							+ adjunct.getAdjunctName() + "</font></u>";
				}
				Log.e("adjunctShow", adjunctShow);

				// The whole sender line is rebuilt on each reply, so it lists every attachment
				// name received so far; Html.fromHtml renders the underline and blue font.
				information_content_sender.setText(Html.fromHtml("发件人：" + sender + "<br>发送日期：" + date
						+ "<br>信息类型：" + type + "<br>附件：" + adjunctShow));
				// The listener is set again on every reply. Tapping only shows a toast pointing to
				// the web system; no file is opened.
				information_content_sender
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Toast.makeText(
										getApplicationContext(),
										"请到中小学数字化家校通系统下载！",
										Toast.LENGTH_SHORT).show();
							}
						});

			}
		} catch (Exception e) {
			Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("信息出错啦！！！")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).create();
			dialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		// 首页按钮
		if (v != null && v == btn_home) {
			btn_home.setBackgroundResource(R.drawable.btn_home1);
			btn_home.setEnabled(false);
			// 进入首页
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		// 返回按钮
		if (v != null && v == btn_back) {
			btn_back.setBackgroundResource(R.drawable.btn_back1);
			btn_back.setEnabled(false);
			// Channel "7" opens a fresh list screen before finishing; clearing channelId keeps it
			// from doing so a second time.
			if ("7".equals(channelId)) {
				Intent intent = new Intent(this, ChengYuInformationListActivity.class);
				startActivity(intent);
				channelId = "";
			} 
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like btn_back; the method returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("7".equals(channelId)) {
				Intent intent = new Intent(this, ChengYuInformationListActivity.class);
				startActivity(intent);
				channelId = "";
			} 
			finish();
		}
		return false;
	}

	@Override
	public void back() {
		finish();
	}

	@Override
	public void refresh() {

	}
	
	@Override
	public void onShake() {
		// Runs only when judgeSDCard passes and Alert.shakeFlag is -1; setting the flag to 0
		// blocks further shakes while it stays 0.
		if (shake.judgeSDCard() && Alert.shakeFlag ==-1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato(); // 开始 震动
			// After 2000 ms the vibration is cancelled, the listener is restarted unless the
			// screen is paused, and getHttp is called.
			new Handler().postDelayed(new Runnable() {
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
			}, 2000);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts listening only after a pause; the first resume after onCreate leaves the
		// listener as it was.
		if(flag){
			mShakeListener.start();
			flag = false;
		}
	}

	@Override 
	protected void onPause() {
		super.onPause();
		flag = true;
		mShakeListener.stop();
	}

}
