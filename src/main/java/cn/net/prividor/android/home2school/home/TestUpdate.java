/*
 * Sends one fixed UpdatePassword webservice request as soon as the activity is created, and logs
 * whatever comes back.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.util.Log;

import cn.net.prividor.android.home2school.R;

import java.util.HashMap;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class TestUpdate extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("oldPwd", "3");
		map.put("newPwd", "2");
		map.put("userId", "f2bad7bb-0fd8-4513-9fbd-5a6e6d55e2bd");
		map.put("userName", "2001");
		map.put("userType", "3");
		// No callback name is given, so the reply arrives at response, which only logs the args
		// array.
		requestWebservice(map, R.string.webservice_method_name_UpdatePassword, true);
	}
	
	@Override
	public void response(Object... args) {
		Log.e("修改密码响应了","************");
		Log.e("========", java.util.Arrays.toString(args)); 
	}
	
	@Override
	public void refresh() {
	}
	
	@Override
	public void back() {
	}
}
