/*
 * Shows a student's card-sending screen. The card list and a "name,time" string come from the
 * launching Intent and are drawn into views that ChengYuStudentSendCardSCV holds in static fields.
 * The send button passes the checked items to requestWebservice. response receives a Stuts as its
 * first argument and hands it to StudentSendCardUtil. A shake, when Alert.shakeFlag allows it,
 * vibrates the phone and calls Shake.getHttp two seconds later. The flag field stops the shake
 * listener on pause and restarts it on return, and onDestroy releases the static views.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Card;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.home.R;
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

public class ChengYuStudentSendCardActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	Shake shake;
	View viewSendCard = null;

	String studentName = "";
	String sendTime = "";
	String userId = "";

	/**用户发送的内容*/
	String content = "";

	ShakeListener mShakeListener = null;

	final String TAG = "HHTAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// This static value is set on every create, so the screen created last decides it; the
		// teacher comment screen writes "F5-".
		Alert.floor = "F8-";
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		// Empty when no "AdminID" is stored under "loginStatus"; the value is sent as userID with
		// each send request.
		userId = super.getSharedPreferences("loginStatus", Activity.MODE_PRIVATE).getString("AdminID", "");
		viewSendCard = this.getLayoutInflater().inflate(R.layout.chengyu_black_activity_sendcard, null);
		// This must be set before showSendCard, which calls setContentView and findViewById on
		// this static activity. showSendCard must in turn run before setSendCardListener and the
		// setText calls below, because it assigns btnSend, tvName, tlayoutContent and tvSendTime.
		ChengYuStudentSendCardSCV.activity = this;

		@SuppressWarnings("unchecked")
		List<Card> cardList = (List<Card>) getIntent().getSerializableExtra(
				"cardInfo");

		// The extra must be non-null and contain a comma. "Wang,Monday" gives studentName "Wang"
		// and sendTime "Monday", while a value with no comma throws at index 1.
		String[] nameAndTime = getIntent().getStringExtra("nameAndTime").split(",");
		studentName = nameAndTime[0];
		sendTime = nameAndTime[1];

		ChengYuStudentSendCardSCV.showSendCard(viewSendCard);
		setSendCardListener();

		// 显示内容
		ChengYuStudentSendCardSCV.tvName.setText("女儿（儿子）" + this.studentName + "：\n\n本阶段你在");
		StudentSendCardUtil.showTableLayout(ChengYuStudentSendCardSCV.tlayoutContent, cardList, this);
		ChengYuStudentSendCardSCV.tvSendTime.setText("发表时间：" + this.sendTime);
		endProgress();
	}

	/**
	 * 设置发放孝敬卡监听
	 */
	public void setSendCardListener() {
		ChengYuStudentSendCardSCV.btnSend.setOnClickListener(btnListener);
	}
	/**
	 * 发放孝敬卡监听
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {

		public void onClick(View arg0) {
			// The selection is read when the button is tapped; a null or empty selection only
			// shows a toast and sends nothing.
			content = StudentSendCardUtil.getCheckedItemString();
			if(content == null || content.equals("")){
				Toast.makeText(getApplicationContext(), "请选择卡内容", Toast.LENGTH_SHORT).show();
			} else {
				Log.e("str", StudentSendCardUtil.getCheckedItemString());
				requestSendCard();
			}
		}
	};
	/**
	 * 请求发放孝敬卡信息
	 */
	public void requestSendCard() {
		// The map goes to Commons.schoolParagraph first and the keys below are put afterwards, so
		// if a name clashes these values replace its entries.
		Map<String, Object> params = new HashMap<String, Object>();
		Commons.schoolParagraph(getApplicationContext(),params);
		params.put("userID", userId);
		params.put("info", content);
		params.put("h_card_send", ChengYuCheckUpgrade.productID("h_card_send"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(this));
		requestWebservice(params,
				R.string.webservice_method_name_SaveSendCard,true);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	@Override
	public void response(Object... result) {
		// Expects a Stuts as the first result, and any other type fails the cast; handling of the
		// send result is left to StudentSendCardUtil with this activity as context.
		Stuts s = (Stuts) result[0];
		StudentSendCardUtil.responseSendCard(s,this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the main menu and finishes this screen; false is returned for every key,
		// including back.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(ChengYuStudentSendCardActivity.this,MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}


	/**
	 * True from onPause until the next onResume; the delayed shake task reads it so that it does
	 * not restart the listener on a paused screen.
	 */
	Boolean flag = false;
	@Override
	public void onShake() {
		// Only runs when Shake.judgeSDCard is true and Alert.shakeFlag is -1; setting the flag to
		// 0 makes later shakes skip this block for as long as it stays 0.
		if(shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();
			Handler handler = new Handler();
			// The listener stays stopped while the phone vibrates. After 2000 ms the vibration is
			// cancelled, listening resumes unless the screen is paused, and getHttp is called.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					shake.mVibrator.cancel();
					if(!flag) mShakeListener.start();
					if(shake.versionNames() && shake.versionName()) {
						shake.getHttp();
					} else {
						shake.getHttp();
					}
				}
			}, 2000);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// flag is true only between onPause and onResume, so the listener is restarted here only
		// when returning, not on the first resume.
		if(flag) mShakeListener.start();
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
		if (ChengYuStudentSendCardSCV.activity == this) {
			ChengYuStudentSendCardSCV.activity = null;
			ChengYuStudentSendCardSCV.btnBack = ChengYuStudentSendCardSCV.btnHome = ChengYuStudentSendCardSCV.btnSend = null;
			ChengYuStudentSendCardSCV.tvTitle = ChengYuStudentSendCardSCV.tvName = ChengYuStudentSendCardSCV.tvSendTime = null;
			ChengYuStudentSendCardSCV.tlayoutContent = null;
		}
	}
}
