/*
 * Registration screen. When the "flag" extra is 1, RegisterUtil builds the form, and its register
 * button sends the form fields to the SetParentsRegister web method. The reply, tagged
 * "responseRegister" to match its handler, shows the server's message and closes the screen when
 * the state is "1". With any other flag no content view is set.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.net.prividor.android.home2school.entity.ResponseState;
import cn.net.prividor.android.home2school.layout.CustomToast;
import cn.net.prividor.android.home2school.utils.RegisterUtil;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 注册页面
 * 
 * */
public class RegisterActivity extends BaseActivity{
	int flag=-1;
	
	RegisterUtil register=new RegisterUtil();

	Button btnRegister=null;
	final String REGISTER="responseRegister";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0, so the form appears only when the caller passes 1.
		flag=getIntent().getIntExtra("flag", 0);
		if(flag==1){
			register.showRegisterView(RegisterActivity.this);
			btnRegister=register.register.btnRegister;
			btnRegister.setOnClickListener(btnOnclickListener);
		}		
	}
	
	/**
	 * 注册按钮
	 * **/
	View.OnClickListener btnOnclickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v!=null&&v==register.register.btnRegister){
				requestRegister();
			}
		}
	};
	
	
	public void requestRegister(){
		requestWebservice(register.register.getInfoToMap(), R.string.webservice_method_name_SetParentsRegister, true, REGISTER);
	}
	
	public void responseRegister(Object result){
		// Replies that are not a ResponseState are ignored.
		if(result instanceof ResponseState){
			ResponseState state=(ResponseState)result;
			CustomToast.newToastShort(getApplicationContext(), state.getErrorMessage());
			// Only state "1" closes the screen; other states just show the message.
			if("1".equals(state.getState())){
				finish();
			}
		}
	}
	
	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}

	@Override
	public void response(Object... result) {
		
	}

}
