/*
 * Builds a registration form inside a given Activity: setActivity must come first, then
 * showRegister inflates and sets the layout and looks up the fields. getInfoToMap reads the two
 * text fields afterwards. Before showRegister runs, the fields and button are still null.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.net.prividor.android.home2school.home.R;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>注册界面
 * <p>按钮按下事件需要在使用时监听
 */
public class ChengYuRegisterSCV {
	private EditText edStudentName = null;	//学生姓名
	private EditText edStudentNum = null;	//学号
	private Button btnBack = null;
	/**
	 * Null until showRegister runs, so callers attach their listener only after that call.
	 */
	public Button btnRegister = null;	//此按钮点击事件由外部实现
	private Activity  activity = null;
	private View viewRegister = null;
	
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 在已设置的Activity中显示注册界面
	 */
	public void showRegister(){
		viewRegister = activity.getLayoutInflater().inflate(R.layout.chengyu_black_activity_register, null);
		activity.setContentView(viewRegister);
		edStudentName = (EditText)activity.findViewById(R.id.student_name);
		edStudentNum = (EditText)activity.findViewById(R.id.student_num);
		btnBack = (Button)activity.findViewById(R.id.btn_back);
		btnRegister = (Button)activity.findViewById(R.id.btn_register);	//按钮点击事件需在外部实现
		
		// The back button simply finishes the host Activity.
		btnBack.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}
	
	/**
	 * 将界面输入内容信息装进Map完成请求初始化
	 * @return	返回Map
	 */
	public Map<String, Object> getInfoToMap(){
		// Fields are sent exactly as typed, so blank inputs become empty strings under studentName
		// and studentNo.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("studentName", edStudentName.getText().toString());
		map.put("studentNo", edStudentNum.getText().toString());
		return map;
	}
}
