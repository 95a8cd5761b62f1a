/*
 * Shows a full-screen intro without a title bar. Tapping the enter button stores state 1 under
 * "introState", opens ChengYuLoginActivity and finishes the intro. onKeyDown returns false without
 * calling super, so the default key handling in onKeyDown is skipped.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.MyApplication;

public class ChengYuIntroActivity extends Activity{
	private static final String FILENAME = "introState";
	ImageButton iBtnEnter = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 隐藏标题栏
		MyApplication.getInstance().addActivity(this);
		// requestWindowFeature must be called before setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 设置全屏显示
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.setContentView(R.layout.chengyu_black_activity_intro);
		
		iBtnEnter = (ImageButton) super.findViewById(R.id.ibtn_enter);
		
		iBtnEnter.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// 存储介绍状态
				SharedPreferences share = getSharedPreferences(FILENAME,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = share.edit();
				// State 1 records that the intro was passed; commit writes it before the login
				// screen starts.
				edit.putInt("state", 1);
				edit.commit();
				
				Intent intent = new Intent(ChengYuIntroActivity.this, ChengYuLoginActivity.class);
				startActivity(intent);
				finish();
			}});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items to the menu.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	

}
