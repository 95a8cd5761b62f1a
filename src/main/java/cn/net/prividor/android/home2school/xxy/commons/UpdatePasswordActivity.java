/*
 * Lets a signed-in user change their password. The click handler checks the three fields locally.
 * Only when every check passes does it read the stored user id and name from the "loginStatus"
 * preferences and pass them to requestWebservice, together with both passwords and the user role.
 * response then maps an Entity's data code to a toast and closes the screen on success.
 */
package cn.net.prividor.android.home2school.xxy.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.CustomToast;
import cn.net.prividor.android.home2school.utils.Commons;

import java.util.HashMap;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class UpdatePasswordActivity extends BaseActivity {

	private TextView tvBack, tvUpdate; // 返回、修改密码
	private EditText edtPasswordOld, edtPasswordNew1, edtPasswordNew2; // 旧密码、新密码、重复新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_modify_password);
		((TextView) findViewById(R.id.tv_title)).setText("修改密码");
		tvBack = (TextView) findViewById(R.id.tv_left);
		tvUpdate = (TextView) findViewById(R.id.tv_right);
		tvUpdate.setText("修改");
		edtPasswordOld = (EditText) findViewById(R.id.et_password_old);
		edtPasswordNew1 = (EditText) findViewById(R.id.et_password_new1);
		edtPasswordNew2 = (EditText) findViewById(R.id.et_password_new2);

		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tvUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String passwordOld = edtPasswordOld.getText().toString();
				String passwordNew1 = edtPasswordNew1.getText().toString();
				String passwordNew2 = edtPasswordNew2.getText().toString();

				// Checks run in order and stop at the first failure, so only one toast appears;
				// for example, an empty old password is reported even when the two new entries
				// also differ.
				if (passwordOld.length() == 0) {
					CustomToast.newToastShort(getApplicationContext(), "请输入原密码！");
				} else if (passwordOld.contains(" ")) {
					CustomToast.newToastShort(getApplicationContext(), "原密码不能包含空格！");
				} else if (passwordNew1.length() == 0 || passwordNew2.length() == 0) {
					CustomToast.newToastShort(getApplicationContext(), "请输入新密码！");
				} else if (passwordNew1.contains(" ") || passwordNew2.contains(" ")) {
					CustomToast.newToastShort(getApplicationContext(), "新密码不能包含空格！");
				} else if (!passwordNew1.equals(passwordNew2)) {
					CustomToast.newToastShort(getApplicationContext(), "输入的两次密码不一致！");
				} else if (passwordNew1.equals(passwordOld)) {
					CustomToast.newToastShort(getApplicationContext(), "新密码不能和原密码相同！");
				} else {
					SharedPreferences share = getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
					// Missing keys fall back to an empty string, so the request is still built
					// with a blank id or name.
					String userId = share.getString("AdminID", "");
					String userName = share.getString("userName", "");

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("userID", userId);
					map.put("oldPwd", passwordOld);
					map.put("newPwd", passwordNew1);
					map.put("userName", userName);
					map.put("userType", Commons.getUser_role(UpdatePasswordActivity.this));

					requestWebservice(map, R.string.webservice_method_name_UpdatePassword, true);
				}
			}
		});
	}

	@Override
	public void response(Object... result) {
		// Only an Entity as the first result is handled; codes other than "-1", "1" and "-2" show
		// nothing, and only "1" closes the screen.
		if (result[0] instanceof Entity) {
			Entity entity = (Entity) result[0];
			if ("-1".equals(entity.getData())) {
				CustomToast.newToastShort(getApplicationContext(), "原密码错误！");
			} else if ("1".equals(entity.getData())) {
				CustomToast.newToastShort(getApplicationContext(), "修改成功！");
				finish();
			} else if ("-2".equals(entity.getData())) {
				CustomToast.newToastShort(getApplicationContext(), "网络异常，修改失败！");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back finishes the activity but the method still returns false; other keys get no
		// handling here.
		return false;
	}
}
