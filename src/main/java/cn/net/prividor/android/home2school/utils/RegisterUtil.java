package cn.net.prividor.android.home2school.utils;

import android.app.Activity;

import cn.net.prividor.android.home2school.home.RegisterSCV;

/**
 * 注册初始化工具类<BR>
 * 
 * @ClassName: RegisterUtil 
 */
public class RegisterUtil {
	public RegisterSCV register = null;
	
	/**
	 * 显示注册界面 <BR>
	 * 
	 * @param activity
	 * @return: void
	 * @throws
	 */
	public void showRegisterView(Activity activity)
	{
		// Each call creates a new RegisterSCV and replaces any earlier reference.
		register = new RegisterSCV();
		register.setActivity(activity);
		register.showRegister();
	}
	
	/**
	 * 关闭注册界面 <BR>
	 * 
	 * @param 
	 * @return: void
	 * @throws
	 */
	public void killRegisterView()
	{
		// Only drops the reference; nothing is closed here.
		register = null;
	}
}
