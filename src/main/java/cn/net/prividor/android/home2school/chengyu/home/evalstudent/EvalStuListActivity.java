/*
 * Peer-evaluation list screen that runs a chain of web requests. Each reply is delivered to the
 * method named as a string in the request. onCreate asks for the evaluation info, and responseInfo
 * then asks for the student list, choosing the web method and callback by school type. Tapping a
 * student opens EvalStuEditActivity with that entity and remembers its position, and the returned
 * entity replaces it in list. Save packs every student's element ids and scores into comma- and
 * "|"-separated strings in the primary or the middle format. responseSave then reports success, or
 * on failure asks for a message that getElementBiLiMessage shows.
 */
package cn.net.prividor.android.home2school.chengyu.home.evalstudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.CustomToast;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 学生互评列表页面
 * 点击学生进入学生互评编辑页面
 */
public class EvalStuListActivity extends BaseActivity {

	private TextView tvBack;// 返回按钮--> 返回主菜单
	private TextView title1;// 评价名称及评价状态
	private TextView tvSave;// 保存按钮

	private ListView listview;
	private EvalStuListAdapter adapter;

	/**
	 * This is null until a student callback fills it. The save button only becomes visible at that
	 * point, so the save methods can expect a non-empty list.
	 */
	private List<EvalStuStudentEntity> list;
	private String evaId;// 本次互评ID
	private String userId;
	private String gradeId;// 年级id
	private String classId;

	/**
	 * Index into list of the student being edited. It is set on tap and read in onActivityResult.
	 */
	private int position;// 当前编辑的学生项
	
	private boolean isAlreadyEval=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_evalstudent_list);

		MyApplication.getInstance().addActivity(this);

		initView();

		initListener();

		// These ids are read once here and reused by the info, student and save requests below.
		userId = Commons.getUserID(getApplicationContext());
		gradeId = Commons.getGradeID(getApplicationContext());
		classId = Commons.getClassID(getApplicationContext());
		// 获取评价信息
		Map<String, Object> evalInfoMap = new HashMap<String, Object>();
		// userID：校园帐号 classID ：班级ID gradeID：年级ID userType ：用户类型
		evalInfoMap.put("userID", userId);
		evalInfoMap.put("gradeID", gradeId);
		evalInfoMap.put("classID", classId);
		evalInfoMap.put("userType", Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), evalInfoMap);
		// The last argument names the method that receives the reply, here responseInfo.
		requestWebservice(evalInfoMap, R.string.webservice_method_name_GetStuEvalStu, true,
				"responseInfo");

	}

	private void initView() {
		tvBack = (TextView) findViewById(R.id.tv_left);
		tvSave = (TextView) findViewById(R.id.tv_right);

		tvBack.setText("掌上校园");
		tvSave.setText("保存");
		// Saving stays hidden until a non-empty student list arrives.
		tvSave.setVisibility(View.INVISIBLE);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("学生互评");

		listview = (ListView) findViewById(R.id.listview);
		title1 = (TextView) findViewById(R.id.title1);

	}

	private void initListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EvalStuListActivity.this,
						MainMenuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 把主页之上的activity清空
				startActivity(intent);
				finish();
			}
		});

		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String stageType = Commons.getSchoolType(getApplicationContext());

				// The save format is chosen by the same "小学" test the edit screen uses.
				if ("小学".equals(stageType)) {
					primarySave();

				} else {
					middleSave();
				}

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EvalStuListActivity.this.position = position;
				Intent intent = new Intent(EvalStuListActivity.this,
						EvalStuEditActivity.class);
				intent.putExtra("studata", (Serializable) list.get(position));
				// Request code 1 is not checked in onActivityResult; any result with data replaces
				// the entry.
				startActivityForResult(intent, 1);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the edit screen's "完成" path returns an intent. Leaving by back or the back label
		// gives null data, so the entry stays unchanged.
		if(data != null){
			EvalStuStudentEntity stuData = (EvalStuStudentEntity) data.getSerializableExtra("studata");
			list.set(this.position, stuData);
			adapter.notifyDataSetChanged();
		}
	}

	public void responseSave(Object result) {
		if (result == null) {
			Commons.showToastLong(getApplicationContext(), "当前时间无评价");
			endProgress();
			return ;
		}
		boolean isSucc = false;
		// The reply may be an Integer or a Stuts. In either case 1 means success, and any other
		// value or type counts as failure.
		if (result instanceof Integer) {
			int state = (Integer) result;
			if (state == 1) {
				isSucc = true;
			} else {
				isSucc = false;
			}
		} else if (result instanceof Stuts)
		{
			Stuts entity = (Stuts) result;
			if (entity.getStuts() == 1) {
				isSucc = true;
			} else {
				isSucc = false;
			}
		}

		if (isSucc) {
			Toast.makeText(getApplicationContext(), "评价成功",
					Toast.LENGTH_SHORT).show();
			isAlreadyEval = true;
			// The title update replaces the state text inside the "name(state)" title that
			// responseInfo built, for example "X(未评价)" becomes "X(已评价)".
			title1.setText(title1.getText().toString().replace("未评价", "已评价"));
		} else {
			// 保存失败时获取失败提示信息
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userid", userId);// 用户id
			map.put("gradeID", gradeId);// 年级id
			Commons.schoolParagraph(getApplicationContext(), map);
			// On a failed save the screen asks for the reason, and getElementBiLiMessage shows it.
			requestWebservice(map,
					R.string.webservice_method_name_GetElementBiLiMessage, true,
					"getElementBiLiMessage");

		}
	}

	/** 互评保存失败后的提示信息 */
	public void getElementBiLiMessage(Object result) {
		// Empty data means there is no specific reason, so a generic short toast is shown.
		// Otherwise the returned text is shown as a long toast.
		Entity e = (Entity) result;
		if ("".equals(e.getData())) {
			Toast.makeText(getApplicationContext(), "评价失败",
					Toast.LENGTH_SHORT).show();
		} else {// 需要吐司
			Toast.makeText(getApplicationContext(), e.getData(),
					Toast.LENGTH_LONG).show();
		}

	}

	/** 获取评价信息 */
	public void responseInfo(Object result) {
		EvalStuInfoEntity entity = (EvalStuInfoEntity) result;
		// Only the exact string "true" opens evaluation. Any other value, null included, puts msg
		// in the title and loads no students.
		if ("true".equals(entity.getEvalResult())) {// 可以评价的信息
			title1.setText(entity.getEvalName() + "(" + entity.getEvalState()
					+ ")");// 把评价情况写在title上
			evaId = entity.getEvalId();
			isAlreadyEval = "已评价".equals(entity.getEvalState());
			 // 获取学生信息
			Map<String, Object> stuMap = new HashMap<String, Object>();
			stuMap.put("userID", userId);
			stuMap.put("gradeID", gradeId);
			stuMap.put("classID", classId);
			stuMap.put("userType", Commons.getUser_role(this));
			// 下面是标识
			stuMap.put("t_seval_list", ChengYuCheckUpgrade.productID("t_seval_list"));
			stuMap.put("h_seval_each", ChengYuCheckUpgrade.productID("h_seval_each"));
			stuMap.put("versionID", Pull.product().getVERSIONID());

			Commons.schoolParagraph(getApplicationContext(), stuMap);

			String type = Commons.getSchoolType(this);
			// Only "小学" and "初中" load students. Any other type sends no request, so list stays
			// null and saving stays hidden.
			if (type.equals("小学")) {
				requestWebservice(stuMap,
						R.string.webservice_method_name_GetEvalStuStudent_xx,
						true, "responseMiddleStudent");
			} else if (type.equals("初中")) {
				requestWebservice(stuMap,
						R.string.webservice_method_name_GetEvalStuStudent, true,
						"responsePrimaryStudent");
			}
		} else {
			title1.setText(entity.getMsg());
		}
	}

	public void responsePrimaryStudent(Object result) {
		// Both student callbacks do the same work. An empty or null reply shows a toast and leaves
		// saving hidden.
		list = (List<EvalStuStudentEntity>) result;
		if (list != null && list.size() > 0) {
			adapter = new EvalStuListAdapter(EvalStuListActivity.this, list);
			listview.setAdapter(adapter);
			tvSave.setVisibility(View.VISIBLE);
		} else {
			CustomToast.newToastCenter(EvalStuListActivity.this, "获取学生列表失败！");
		}
	}

	public void responseMiddleStudent(Object result) {
		list = (List<EvalStuStudentEntity>) result;
		if (list != null && list.size() > 0) {
			adapter = new EvalStuListAdapter(EvalStuListActivity.this, list);
			listview.setAdapter(adapter);
			tvSave.setVisibility(View.VISIBLE);
		} else {
			CustomToast.newToastCenter(EvalStuListActivity.this, "获取学生列表失败！");
		}
	}

	@Override
	public void response(Object... result) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	@Override
	protected void onDestroy() {

		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back get the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Back behaves like the back label: it returns to the main menu with CLEAR_TOP and
		// finishes.
		Intent intent = new Intent(EvalStuListActivity.this,
				MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 把主页之上的activity清空
		startActivity(intent);
		finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Element ids are taken only from the first student, so every student is expected to have the
	 * same elements in the same order. For example, students s1 and s2 with elements e1 and e2
	 * scored 18,20 and 15,19 give studentID "s1,s2", ElementID "e1,e2" and Score "18,20|15,19".
	 */
	public void middleSave() {
		// 保存发送的信息
		String student = "";
		for (EvalStuStudentEntity st : list) {// 对所有学生循环，每个学生是一个信息组
			student += st.getStudentID() + ",";
		}
		// This strips the trailing comma. It relies on list being non-empty, which the save
		// button's visibility ensures.
		student = student.substring(0, student.length() - 1);
		// 获取评价指标
		String elementID = "";
		String fractional = "";

		for (EvalStuStudentEntity.Element ele : list.get(0).elementList) {
			elementID += ele.getElement() + ",";
		}
		elementID = elementID.substring(0, elementID.length() - 1);
		// 获取分数
		for (EvalStuStudentEntity st : list) {
			for (EvalStuStudentEntity.Element ele : st.elementList) {
				fractional += ele.getScore() + ",";
			}
			// Each student's trailing comma becomes a "|", and the last "|" is removed after the
			// loop.
			fractional = fractional.substring(0, fractional.length() - 1)
					+ "|";
		}
		fractional = fractional.substring(0, fractional.length() - 1);

		// 保存请求
		Map<String, Object> saveMap = new HashMap<String, Object>();
		saveMap.put("UserID", userId);// 用户id
		saveMap.put("GradeId", gradeId);// 年级id
		saveMap.put("ClassID", classId);// 班级id

		saveMap.put("studentID", student);// 学生ID，逗号分隔
		saveMap.put("ElementID", elementID);// 评价指标ID，逗号分隔
		saveMap.put("Score", fractional);// 分数，学生之间用"|"分隔

		// 标识
		saveMap.put("h_seval_each_save", ChengYuCheckUpgrade.productID("h_seval_each_save"));
		saveMap.put("versionID", Pull.product().getVERSIONID());
		saveMap.put("userType ", Commons.getUser_role(this));

		Commons.schoolParagraph(getApplicationContext(), saveMap);

		requestWebservice(saveMap,
				R.string.webservice_method_name_GetStudentElementSave, true,
				"responseSave");

	}

	/**
	 * Sends the evaluation id from responseInfo along with the students and their scores. Only the
	 * first student's element ids are sent as Item. For example, s1 and s2 each with e1 and e2
	 * scored 3,5 and 1,3 give Stu "s1,s2", Item "e1,e2" and Score "3,5|1,3".
	 */
	public void primarySave() {
		// 组装评价信息：用","分隔学生的各项，用"|"分隔不同的学生
		Map<String, Object> m = new HashMap<String, Object>();

		Commons.schoolParagraph(getApplicationContext(), m);

		m.put("userID", userId);
		m.put("EvalID", evaId);
		m.put("ClassID", classId);
		m.put("GradeId", gradeId);

		String stu = "";
		String item = "";
		String score = "";
		String itemtmp = "";
		String scoretmp = "";
		for (EvalStuStudentEntity es : list) {
			stu += es.getStudentID() + ",";
			for (int i = 0; i < es.elementList.size(); i++) {
				// 评价指标
				itemtmp += es.elementList.get(i).getElement() + ",";
				// 分数
				scoretmp += es.elementList.get(i).getScore() + ",";
			}// 遍历单个学生的所有项目
			// The per-student buffers are trimmed here and reset below, so each "|" segment holds
			// only one student's values.
			itemtmp = itemtmp.substring(0, itemtmp.length() - 1);
			scoretmp = scoretmp.substring(0, scoretmp.length() - 1);
			item += itemtmp + "|";
			score += scoretmp + "|";
			
			itemtmp = "";
			scoretmp = "";
		}// 转化单个学生所有的信息
		stu = stu.substring(0, stu.length() - 1);
		score = score.substring(0, score.length() - 1);

		m.put("Stu", stu);
		// 只传第一个学生的评价指标
		m.put("Item", item.substring(0,item.indexOf("|")));
		m.put("Score", score);

		m.put("h_seval_each_save", ChengYuCheckUpgrade.productID("h_seval_each_save"));
		m.put("versionID", Pull.product().getVERSIONID());
		m.put("userType", Commons.getUser_role(this));
		requestWebservice(m, R.string.webservice_method_name_GetSaveLittleTeaEval,
				true, "responseSave");

	}

}
