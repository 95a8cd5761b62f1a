/*
 * Holds static references to the new-message layout's widgets for the activity in activity, which
 * must be set before showViewMessageAdd runs. That method puts the given view on screen, looks
 * each widget up, sets labels and hints, and attaches QuietWordUtil checks to the title and
 * content inputs; the references are replaced on every call and read by the message activity when
 * sending.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.QuietWordUtil;

import java.util.ArrayList;
import java.util.List;

public class ChengYuMessageAddSCV {
	static Activity activity = null;
	static TextView btnBack = null;
	static TextView btnSend = null;

	static TextView tvTitle = null;

	static TextView tvChoose = null;

	static EditText etMessageTitle = null;
	static EditText etMessageContent = null;

	static QuietWordUtil quietWord = new QuietWordUtil();

	public static void showViewMessageAdd(View view) {
		// setContentView must come first, since findViewById searches the current content view.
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
		
		// 为标题和内容输入框设置输入检查
		quietWord.setActivity(activity);
		// Both inputs are registered together so one QuietWordUtil setup covers title and content.
		quietWord.setWhichMode("words");
		List<EditText> editTextList = new ArrayList<EditText>();
		editTextList.add(etMessageTitle);
		editTextList.add(etMessageContent);
		quietWord.showShowDialog(editTextList);

	}

	/**
	 * When attached to a view, a click opens the main menu and finishes the activity.
	 */
	static View.OnClickListener btnListener = new View.OnClickListener() {

		public void onClick(View v) {
			Intent msg = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(msg);
			activity.finish();
		}
	};
}
