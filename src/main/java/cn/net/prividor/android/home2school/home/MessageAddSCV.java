/*
 * Holds the compose-form widgets in static fields for MessageActivity, which sets activity before
 * calling showViewMessageAdd. That method puts the passed layout on the activity, looks up the
 * back, save, receiver, title and content widgets, labels them, and hands both edit texts to
 * QuietWordUtil in "words" mode. The fields are replaced on each call, so MessageActivity reads
 * them only after one.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.utils.QuietWordUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAddSCV {
	/**
	 * Must be set before showViewMessageAdd runs, which uses it without a null check.
	 */
	static Activity activity = null;
	static TextView btnBack;
	static TextView btnSend = null;
	static TextView tvTitle = null;
	static TextView tvChoose = null;
	static EditText etMessageTitle = null;
	static EditText etMessageContent = null;
	static QuietWordUtil quietWord = new QuietWordUtil();

	/** 返回按钮 */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();

		}
	};

	public static void showViewMessageAdd(View view) {
		activity.setContentView(view);
		btnBack = (TextView) activity.findViewById(R.id.tv_left);
		btnBack.setText("留言列表");
		btnSend = (TextView) activity.findViewById(R.id.tv_right);
		btnSend.setText("保存");
		tvTitle = (TextView) activity.findViewById(R.id.tv_title);
		tvChoose = (TextView) activity.findViewById(R.id.choose_recivers);
		etMessageTitle = (EditText) activity.findViewById(R.id.mgtitle);
		etMessageContent = (EditText) activity.findViewById(R.id.mgcontent);
		
		tvTitle.setText("发送新留言");
		etMessageTitle.setHint("请输入发送留言标题");
		etMessageContent.setHint("请输入发送留言内容");
		
		// The shared QuietWordUtil is pointed at the activity again on every call.
		quietWord.setActivity(activity);
		quietWord.setWhichMode("words");
		List<EditText> editTextList = new ArrayList<EditText>();
		editTextList.add(etMessageTitle);editTextList.add(etMessageContent);
		quietWord.showShowDialog(editTextList);
	}

}
