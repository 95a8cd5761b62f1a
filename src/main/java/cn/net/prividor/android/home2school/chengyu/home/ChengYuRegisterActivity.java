/*
 * Hosts a registration form built by RegisterUtil and sends its input to a web service. The form
 * is shown only when the intent's "flag" extra is 1, and responseRegister reports the result and
 * closes the screen on success.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.net.prividor.android.home2school.entity.ResponseState;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.CustomToast;
import cn.net.prividor.android.home2school.utils.RegisterUtil;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class ChengYuRegisterActivity extends BaseActivity {
	int flag = -1;
	RegisterUtil register = new RegisterUtil();
	Button btnRegister = null;
	final String REGISTER = "responseRegister";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives 0, and no content view is set in that case.
		flag = getIntent().getIntExtra("flag", 0);
		if(flag == 1){	//注册
			register.showRegisterView(this);
			btnRegister = register.register.btnRegister;
			// The button's click handler is attached here, since the form itself does not wire it.
			btnRegister.setOnClickListener(btnOnclickListener);
		}
	}
	
	View.OnClickListener btnOnclickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v != null && v == register.register.btnRegister){
				requestRegister();
			}
		}
	};
	
	/**
	 * 注册请求
	 */
	public void requestRegister(){
		// The form fields become the request map; the reply goes to responseRegister.
		requestWebservice(register.register.getInfoToMap(), R.string.webservice_method_name_SetParentsRegister, true, REGISTER);
	}
	
	/**
	 * 注册回调函数
	 */
	public void responseRegister(Object result){
		// Replies that are not a ResponseState are ignored; otherwise the server message is always
		// shown, and the screen closes only when the state is "1".
		if(result instanceof ResponseState){
			ResponseState state = (ResponseState) result;
			CustomToast.newToastShort(getApplicationContext(), state.getErrorMessage());
			if("1".equals(state.getState())){
				finish();
			}
		}
	}
	
	/*-----------------BaseActivity中的抽象方法需实现-----------------*/
	@Override
	public void response(Object... result) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}
	/*-----------------BaseActivity中的抽象方法需实现-----------------*/

}
