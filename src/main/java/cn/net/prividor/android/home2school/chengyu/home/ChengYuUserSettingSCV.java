/*
 * Static helper that puts a given view into the shared static activity and wires its header: it
 * sets the title, looks up the list and inflates a footer, and gives both the back and home
 * buttons a listener that opens MainMenuActivity and finishes the activity. activity starts as
 * null, so it must be assigned before showViewUserSetting is called.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

public class ChengYuUserSettingSCV {
	static Activity activity = null;
	// 返回到主菜单按钮
	static Button btnBack, btnHome = null;
	static TextView tvTitle = null;
	static ListView lvContent = null;
	static View viewFoot = null;

	public static void showViewUserSetting(View view) {
		activity.setContentView(view);

		btnBack = (Button) activity.findViewById(R.id.btn_back);
		btnHome = (Button) activity.findViewById(R.id.btn_home);
		tvTitle = (TextView) activity.findViewById(R.id.col2);
		lvContent = (ListView) activity.findViewById(R.id.lv_main);

		viewFoot = activity.getLayoutInflater().inflate(
				R.layout.chengyu_black_foot_view, null);
		tvTitle.setText("用户设置");
		// 设置按钮监听
		btnBack.setOnClickListener(btnListener);
		btnHome.setOnClickListener(btnListener);

	}

	/**
	 * Shared by both buttons, so back and home act the same way.
	 */
	static View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	};

}
