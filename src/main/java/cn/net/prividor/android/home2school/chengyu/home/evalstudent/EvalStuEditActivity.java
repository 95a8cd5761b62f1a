/*
 * Screen for editing one student's peer-evaluation scores. It reads an EvalStuStudentEntity from
 * the "studata" extra, shows the student's name and number, and lists the entity's elements
 * through EvalStuEditAdapter, which writes each edit straight into that element list. Tapping "完成"
 * validates the entity with the school-type flag. If the data is valid, it returns the same entity
 * under "studata" with RESULT_OK. If not, it shows a toast and redraws the list so the bad rows
 * are marked. The back label only finishes, so the caller receives no data.
 */
package cn.net.prividor.android.home2school.chengyu.home.evalstudent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.CustomToast;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class EvalStuEditActivity extends BaseActivity {

	private TextView tvBack;// 返回按钮
	private TextView tvOK;// 提交成绩
	private TextView tvName;
	private TextView tvNo;
	private ListView listview;

	private EvalStuStudentEntity stuData;
	private EvalStuEditAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_evalstudent_edit);

		MyApplication.getInstance().addActivity(this);

		initView();

		initListener();
	}

	private void initListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no student data there is nothing to return, so the screen finishes without
				// setting a result and the caller gets null data.
				if (stuData == null) {
					finish();
					return;
				}
				// This is the same "小学" test the adapter uses to pick face scoring or typed
				// scores, so validation follows the mode the rows were edited in.
				boolean isPrimary = "小学".equals(Commons
						.getSchoolType(EvalStuEditActivity.this));
				boolean isValid = stuData.checkDataValid(isPrimary);

				if (isValid) {
					// The edited entity goes back in the launching intent. The list screen puts it
					// into its list at the position it remembered.
					Intent intent = getIntent();
					intent.putExtra("studata", stuData);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					CustomToast.newToastLong(EvalStuEditActivity.this, "您输入有误");
					// Redrawing makes the adapter recheck each typed row and colour a bad entry's
					// name red.
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initView() {
		tvBack = (TextView) findViewById(R.id.tv_left);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvOK = (TextView) findViewById(R.id.tv_right);
		tvName = (TextView) findViewById(R.id.title1);
		tvNo = (TextView) findViewById(R.id.title2);
		listview = (ListView) findViewById(R.id.listview);

		tvTitle.setText("学生互评");
		tvBack.setText("学生列表");
		tvOK.setText("完成");

		// If the extra is missing, stuData stays null, no adapter is set and the list stays empty.
		stuData = (EvalStuStudentEntity) getIntent().getSerializableExtra(
				"studata");

		if (stuData != null) {
			tvName.setText(stuData.getStudentName());
			tvNo.setText(stuData.getStudentNO());

			// The adapter edits this same element list in place, so the entity returned on "完成"
			// already holds every edit.
			adapter = new EvalStuEditAdapter(this, stuData.elementList);
			listview.setAdapter(adapter);
		}
	}

	@Override
	protected void onDestroy() {
		// A mode of 0 means no soft-input mode was set on the window; the keyboard is then
		// hidden with HIDE_NOT_ALWAYS before the screen goes.
		if (getWindow().getAttributes().softInputMode == 0) {
			InputMethodManager im = (InputMethodManager) getApplicationContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onDestroy();
	}

	/**
	 * These BaseActivity callbacks are empty because this screen makes no requests.
	 */
	@Override
	public void response(Object... result) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}
}
