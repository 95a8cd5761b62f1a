/*
 * Card-sending screen. It reads card options from the "cardInfo" extra and a "name,time" pair from
 * "nameAndTime". StudentSendCardSCV places the views in shared static fields, and
 * StudentSendCardUtil fills the table and reports the checked text. Send rejects empty text,
 * weighs the text with charCount and posts it to the SaveSendCard web method; the Stuts reply is
 * passed back to StudentSendCardUtil. onDestroy clears the static views only while this instance
 * still owns them, and shakes are handled as on the other shake-enabled screens.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Card;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.StudentSendCardUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

public class StudentSendCardActivity extends BaseActivity implements
		ShakeListener.OnShakeListener {
	Shake shake;
	View viewSendCard = null;
	String studentName = "";
	String sendTime = "";
	String userId = "";
	String content = "";
	ShakeListener mShakeListener = null;
	final String TAG = "HHTAG";
	Boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewSendCard = getLayoutInflater().inflate(
				R.layout.black_activity_sendcard, null);
		init();
	}

	/**
	 * 初始化
	 * 
	 * */
	private void init() {
		initialization();
		initView();
	}

	/**
	 * 参数初始化
	 * 
	 * */
	private void initialization() {
		MyApplication.getInstance().addActivity(this);
		Alert.floor = "F8-";
		shake = new Shake(this);
		mShakeListener=new ShakeListener(StudentSendCardActivity.this);
		mShakeListener.setOnShakeListener(this);
		userId = getSharedPreferences("loginStatus", Context.MODE_PRIVATE)
				.getString("AdminID", "");
	}

	/**
	 * view设置
	 * 
	 * */
	@SuppressWarnings("unchecked")
	private void initView() {
		// Must be set before showSendCard, which calls setContentView and findViewById on it.
		StudentSendCardSCV.activity = StudentSendCardActivity.this;
		List<Card> cardList = (List<Card>) getIntent().getSerializableExtra(
				"cardInfo");
		// The extra must contain a comma: index 0 is the text before the first comma, index 1 the
		// text after it up to any next comma.
		String[] nameAndTime = getIntent().getStringExtra("nameAndTime").split(
				",");
		studentName = nameAndTime[0];
		sendTime = nameAndTime[1];
		StudentSendCardSCV.showSendCard(viewSendCard);
		setSendCardListener();
		StudentSendCardSCV.tvName.setText("女儿（儿子）：" + studentName + "\n\n"
				+ "本阶段你在");
		StudentSendCardUtil.showTableLayout(StudentSendCardSCV.tlayoutContent,
				cardList, StudentSendCardActivity.this);
		StudentSendCardSCV.tvSendTime.setText("发表时间：" + sendTime);
	}

	/**
	 * 发卡按钮响应
	 * 
	 * */
	public void setSendCardListener() {
		StudentSendCardSCV.btnSend.setOnClickListener(btnListener);
	}

	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			content = StudentSendCardUtil.getCheckedItemString();
			// A null or empty selection only shows a toast.
			if (content == null || content.equals("")) {
				Toast.makeText(getApplicationContext(), "请选择卡内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				Log.e("str", StudentSendCardUtil.getCheckedItemString());
				requestSendCard();
			}
		}
	};

	/**
	 * 发送
	 * 
	 * */
	public void requestSendCard() {
		// The limit applies to the weighted count: 250 ideographs weigh 500 and pass, while 251
		// weigh 502 and are rejected.
		if (charCount(content) > 500) {
			Toast.makeText(StudentSendCardActivity.this, "每张卡片最多能发送200个汉字!",
					Toast.LENGTH_LONG).show();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();
			Commons.schoolParagraph(getApplicationContext(), params);
			params.put("userID", userId);
			params.put("info", content);
			params.put("h_card_send", ChengYuCheckUpgrade.productID("h_card_send"));
			params.put("versionID", Pull.product().getVERSIONID());
			params.put("userType", Commons.getUser_role(StudentSendCardActivity.this));
			// No tag is given here, so the reply arrives in response(Object...).
			requestWebservice(params,
					R.string.webservice_method_name_SaveSendCard, true);
		}
	}

	@Override
	public void response(Object... result) {
		// Expects the first result to be a Stuts.
		Stuts s = (Stuts)result[0];
		StudentSendCardUtil.responseSendCard(s, StudentSendCardActivity.this);
	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent;
			// For role 2 the main menu is opened before this screen finishes; for other roles the
			// screen just finishes.
			if (Commons.getUser_role(StudentSendCardActivity.this) == 2) {
				intent = new Intent(StudentSendCardActivity.this, MainMenuActivity.class);
				startActivity(intent);
			}

			finish();
		}
		return false;
	}

@Override
public void onShake() {
	// Same static gate as on the other screens: runs only while Alert.shakeFlag is -1.
	if(shake.judgeSDCard()&&Alert.shakeFlag==-1){
	    Alert.shakeFlag=0;
		mShakeListener.stop();
		shake.startVibrato();
		// After 2000 ms this cancels the vibration, restarts the listener unless paused meanwhile,
		// then calls shake.getHttp().
		new Handler().postDelayed(new Runnable() {
			public void run() {
				shake.mVibrator.cancel();
				if (!flag) {
					mShakeListener.start();
				}
				if (shake.versionNames()) {
					if (shake.versionName()) {
						shake.getHttp();
					} else {
						shake.getHttp();
					}
				} else {
					shake.getHttp();
				}
			}
		}, 2000L);
	}
}

	@Override
	public void onResume() {
		super.onResume();
		// flag is set only in onPause, so the listener restarts on return, not on the
		// first resume.
		if (flag) {
			mShakeListener.start();
		}
		flag = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		mShakeListener.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static views belong to this screen; drop them unless a newer screen took them over.
		if (StudentSendCardSCV.activity == this) {
			StudentSendCardSCV.activity = null;
			StudentSendCardSCV.btnSend = null;
			StudentSendCardSCV.tvTitle = null;
			StudentSendCardSCV.tvName = null;
			StudentSendCardSCV.tlayoutContent = null;
			StudentSendCardSCV.tvSendTime = null;
			StudentSendCardSCV.btnBack = null;
		}
	}

	/**
	 * 统计字符数，汉字按两个字符计
	 * 
	 * */
	public int charCount(String sContent) {
		// Characters from 0x4E00 to 0x9FA5 (CJK Unified Ideographs) count 2, and every other char
		// counts 1. Example: "ab中" gives 1 + 1 + 2 = 4; null or empty gives 0.
		int counts = 0;
		if (sContent == null || sContent.equals("")) {
			return counts;
		}
		char[] c = sContent.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] >= 0x4E00 && c[i] <= 0x9FA5) {
				counts += 2;
			} else {
				counts++;
			}
		}
		return counts;
	}
}
