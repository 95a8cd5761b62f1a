/*
 * Holds the registration form. showRegister inflates the layout into the stored activity and wires
 * the back button to finish it, and getInfoToMap then reads the student name and number fields
 * into request parameters. setActivity must come before showRegister, and showRegister before
 * getInfoToMap, because the fields they use start null.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

public class RegisterSCV {
	private EditText edStudentName = null;
	private EditText edStudentNum = null;
	private Button btnBack = null;
	/**
	 * Public so callers can attach their own click handler after showRegister.
	 */
	public Button btnRegister = null;
	private Activity activity = null;
	private View viewRegister = null;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 显示注册界面
	 * */
	public void showRegister() {
		viewRegister = activity.getLayoutInflater().inflate(
				R.layout.black_activity_register, null);
		activity.setContentView(viewRegister);
		edStudentName = (EditText) activity.findViewById(R.id.student_name);
		edStudentNum = (EditText) activity.findViewById(R.id.student_num);
		btnBack = (Button) activity.findViewById(R.id.btn_back);
		btnRegister = (Button) activity.findViewById(R.id.btn_register);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				activity.finish();
			}
		});
	}

	/**
	 * 获取学生姓名和学号信息
	 * */
	public Map<String, Object> getInfoToMap() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Values are sent as typed, empty text included.
		params.put("studentName", edStudentName.getText().toString());
		params.put("studentNo", edStudentNum.getText().toString());
		return params;
	}
}
