/*
 * Shows a form on which a signed-in user scores the teachers of their courses against a list of
 * indicators and submits the scores to a web service. Startup either builds the screen at once or
 * first asks through a dialog. showMain then requests the teacher list, and every reply reaches
 * response, which branches on the type of the first result to fill the course spinner, record the
 * evaluation name and state, or build the indicator table. Picking a course fires three requests;
 * setContent groups the indicators by first-level name before getContent draws one EditText per
 * indicator. Save runs format checks, then range checks against per-item full and low scores, then
 * toEval posts the scores. The lists tes, etList, fullScore and lowScore are kept in the same
 * order, so one index addresses the same indicator in each.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.TeacherEval;
import cn.net.prividor.android.home2school.entity.TeacherEvalBy;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.DensityUtil;
import cn.net.prividor.android.home2school.utils.DialogUtils;
import cn.net.prividor.android.home2school.utils.DotUtil;
import cn.net.prividor.android.home2school.utils.LayoutUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.StrBufferUtil;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 评价教师
 */
public class ChengYuTeacherEvalActivity extends BaseActivity implements View.OnClickListener, ShakeListener.OnShakeListener {

	private LinearLayout lyTitle;
	TextView title = null;
	TextView tvEvalName = null;
	TextView tvEvalState = null;
	Spinner spCourse = null;//课程

	TextView btnBack = null;//返回按钮
	TextView btnSave = null;//保存按钮
	LinearLayout lineTitle = null;
	LinearLayout lineContent = null;

	String AdminID = "";//用户ID
	String teacherId = "";//教师ID
	String courseId = "";//课程ID
	String stateName = "";//评价状态
	String evalName = "";//评价名称
	/**
	 * Sum of the item scores shown in the state label. setContent adds saved scores onto it, so it
	 * is reset to 0 when a course is chosen and rebuilt from the fields after a successful save.
	 */
	double totleScore = 0.00;//评价得到总分
	/**
	 * Set from each CheckEval reply: 0 means its data is the evaluation name, 1 means it is the
	 * evaluation state.
	 */
	int check = 0; //判断返回数据是评价状态还是评价名称

	/**
	 * Written by checkScore and checkLowScore on each save and read by onClick and toEval; toEval
	 * sends nothing unless it is still 0.
	 */
	int check1 = 0;  //判断提交评分是否合格，0--合格，1--不合格

	private ArrayAdapter<String> adapterDept = null;//学科
	/**
	 * One score field per indicator, in the same order as tes, fullScore and lowScore, so index k
	 * pairs field k with indicator k. It is cleared and refilled each time an indicator list
	 * arrives.
	 */
	List<EditText> etList = new ArrayList<EditText>();

	List<TeacherEvalBy> tes = null;
	/**
	 * Index 0 holds the spinner's placeholder entry, so spinner position p maps to courseList
	 * entry p - 1.
	 */
	List<String> courseNameList = new ArrayList<String>();
	List<TeacherEval> courseList = new ArrayList<TeacherEval>();

	/**
	 * Shared preferences file from which AdminID is read.
	 */
	private static final String FILENAME = "loginStatus";//存储数据文件名

	/**
	 * Full and low score per indicator, rebuilt by setContent in table order and compared by index
	 * with the score fields on save.
	 */
	List<Double> fullScore = new ArrayList<Double>();//满分
	List<Double> lowScore = new ArrayList<Double>();//最低分
	int everyFullScore = 0;
	int etFocusState = 0;
	
	
	/**
	 * 摇一摇
	 */
	Shake shake=null;
	View listBottom;
	ShakeListener mShakeListener = null;//声明传感器
	
	final String TAG="HHTAG";


	/**
	 * Builds the screen at once when the launching intent carries no message or an empty one.
	 * Otherwise it shows the message first and builds the screen only if the user chooses to
	 * evaluate; cancelling goes back to the main menu and closes this screen. The shake listener
	 * is created before either branch because onPause stops it unconditionally.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		MyApplication.getInstance().addActivity(this);


			Alert.floor="F7-";

			shake=new Shake(this);
			mShakeListener = new ShakeListener(this);//实例化传感器
			mShakeListener.setOnShakeListener(this);//调用方法

			Intent intent = getIntent();
			String message = intent.getStringExtra("message");
			// An empty message is treated the same as no message.
			if ("".equals(message)) {
				message = null;
			}
			if (message == null) {
				showMain();
			} else {
				Dialog dialog = new AlertDialog.Builder(this)
						.setTitle("新的评价教师消息").setMessage(message)
						.setPositiveButton("评价", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								showMain();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(ChengYuTeacherEvalActivity.this, MainMenuActivity.class);
								startActivity(intent);
								finish();
							}
						})
						.create();
				dialog.show();
			}
	}

	/**
	 * Handles each web-service reply by the runtime type of result[0]. Null clears the form, a
	 * String reports a failure, an Integer is the outcome of a save, a CheckEval carries the
	 * evaluation name or state, and a List carries either courses or indicators. Views are used
	 * directly, so showMain must have run before the first reply.
	 */
	@SuppressLint("UseSparseArrays")
	@Override
	public void response(Object... result) {

		// No data: hides the name and state and empties the header and the table.
		if (result[0] == null) {//服务器没有数据
			tvEvalName.setVisibility(View.GONE);
			tvEvalState.setVisibility(View.GONE);
			lineTitle.removeAllViews();
			lineContent.removeAllViews();
			count = 1;
		} else {
			if (result[0] instanceof String) {  //string
				String str = (String) result[0];
				Commons.showToastLong(getApplicationContext(), str
						+ ", 评价失败！");
				endProgress();
			} else {
				// 1 means the save succeeded and -1 that it failed.
				if(result[0] instanceof Integer){  //integer
					int str=(Integer)result[0];
					if(str==1){
						// Clears the red error styling that the range checks may have left on the
						// fields.
						for(EditText et:etList){
							et.setBackgroundResource(R.drawable.score_state);
							et.setTextColor(Color.BLACK);
						}
						Toast.makeText(getApplicationContext(), "评价成功", 0).show();

						// The total is rebuilt from the submitted field values, passing both the
						// running sum and each value through dot1Remain at every step.
						if(totleScore>0){
							totleScore=0;
						}
						for(EditText et:etList){
							double every=Double.parseDouble(et.getText().toString());
							totleScore=StrBufferUtil.dot1Remain(totleScore)+StrBufferUtil.dot1Remain(every);
						}
						tvEvalState.setText("（"+stateName+"  总分："+ StrBufferUtil.dot1Remain(totleScore)+"分）");

						Map<String, Object> map1 = new HashMap<String, Object>();
						map1.put("userID", AdminID);
						map1.put("teacherID", teacherId);
						map1.put("courseID", courseId);
						Commons.schoolParagraph(getApplicationContext(), map1);  //内置参数

						// Re-queries the evaluation state for the same user, teacher and course so
						// the state label can change after the save.
						requestWebservice(map1, R.string.webservice_method_name_GetStuTeaEvalStatus, true); //查询评价状态


					}
					if(str==-1){
						Toast.makeText(getApplicationContext(), "评价失败", 0).show();
						btnSave.setEnabled(true);
					}
				}
				// The check value decides which label this text fills. Both labels are shown
				// together further down, once both are non-empty.
				if(result[0] instanceof CheckEval) {//评价状态 //evalstate    	 //评价名称 //evalname
					CheckEval c=(CheckEval)result[0];
					check=c.getCheck();
					Log.e("Check值", check+"&&&&&&&&&&&&&");
					if(check==0){
						evalName=c.getData();
						Log.e("evalName值", evalName+"&&&&&&&&&&&&&");

					}
					if(check==1){
						stateName=c.getData();
						Log.e("stateName值", stateName+"&&&&&&&&&&&&&");
					}
				}
				if (result[0] instanceof List) {   //数组
					List<?> l = (List<?>) result[0];
					Log.e("返回的评价列表长度111", l.size()+"******************");
					// The type of the first element decides whether the list holds courses or
					// indicators.
					Object o = l.get(0);
					if (o instanceof TeacherEval) {  //评价教师列表

						Log.e("返回的是评价教师列表", "返回的是评价教师列表");
						if (courseList.size() > 0) {
							courseList.clear();
						}
						if (courseNameList.size() > 0) {
							courseNameList.clear();
						}
						// The spinner stays disabled from showMain until this list arrives.
						spCourse.setEnabled(true);
						courseList = (List<TeacherEval>)l;
						// Placeholder at index 0, which the selection listener ignores.
						courseNameList.add("选择学科教师");
						for (TeacherEval d : courseList) {
							courseNameList.add(d.getCourseName());
						}

						spCourse.setPrompt("选择学科：");
						adapterDept = new ArrayAdapter<String>(this,R.layout.chengyu_short_spinner, courseNameList);

						adapterDept.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						spCourse.setAdapter(adapterDept);
						// Returns before the label updates below, since this branch changes
						// neither the name nor the state.
						return;

					}
					if (o instanceof TeacherEvalBy) {  //评价要素列表

						Log.e("返回的是评价要素列表", "返回的是评价要素列表");
						System.out.println("这是个人评价++++++++++++++++++++++++++++++++++");
						tes = (List<TeacherEvalBy>) result[0];
						Log.e("获取的集合长度", tes.size()+"*************");

						Map<Integer, List<TeacherEvalBy>> maps=new HashMap<Integer, List<TeacherEvalBy>>();

						List<String> firsts = new ArrayList<String>();
						List<String> firstList = new ArrayList<String>();
						// setContent fills firsts and firstList, groups the indicators and
						// reorders tes to match the groups.
						maps = setContent(firsts, firstList);

						// Old rows and fields are dropped before getContent adds new ones. etList
						// must be emptied too, or its indexes would no longer match tes.
						if (lineContent.getChildCount() > 0) {
							lineContent.removeAllViews();
						}
						if (lineTitle.getChildCount() > 0) {
							lineTitle.removeAllViews();
						}

						if(etList.size()>0){
							etList.clear();
						}

						getContent(firstList, maps);

					}
				}

				// Shows the name and state only once both have arrived, in whichever order.
				if(!"".equals(stateName)&&!"".equals(evalName)){
					tvEvalName.setVisibility(View.VISIBLE);
					tvEvalState.setVisibility(View.VISIBLE);
					tvEvalName.setText(evalName+"");
					tvEvalState.setText("（"+stateName+"  总分："+ StrBufferUtil.dot1Remain(totleScore)+"分）");
				}

				// The server reports that no evaluation is open with this state text, so the form
				// is hidden again.
				if("当前无评价".equals(stateName)){//服务器没有数据
					tvEvalName.setVisibility(View.GONE);
					tvEvalState.setVisibility(View.GONE);
					lineTitle.removeAllViews();
					lineContent.removeAllViews();
					Toast.makeText(getApplicationContext(), "当前时间段没有评价！", 0).show();
				}
			}
		}
	}

	/**
	 * Back returns to the main menu. Save checks the fields in order: a leading zero before a
	 * digit, then a leading dot or a second dot, then any value above its full score, then any
	 * value below its low score. The first failure stops the save with a message; only when all
	 * checks pass are the scores submitted.
	 */
	@Override
	public void onClick(View v) {
		if (v != null && v == btnBack) {
			btnBack.setEnabled(false);

			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		if(v != null && v == btnSave){

			SharedPreferences settings = super.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
			// Read again from preferences here; this local shadows the field of the same name.
			String AdminID = settings.getString("AdminID", "");

			boolean isAhead = is0Ahead();
			if(isAhead){
				Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
			}else{
				boolean is1dot = is1dot();
				if(is1dot){
					Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
				}else{
					// checkScore also writes 0 into empty fields, so the low-score pass sees every
					// field filled.
					String scores = checkScore();

					// The low-score pass runs only if every value was within its full score. Its
					// string, built from the same values, replaces the first one.
					if(check1 == 0){
						scores = checkLowScore();  //检测是否低于最低分
					}

					// An empty string means a check stopped at the first field or there were no
					// fields.
					if (!"".equals(scores)) {
						if(check1 == 0){
							toEval(AdminID, scores);
						}
					}
				}
			}
		}
	}

	/**
	 * The back key goes to the main menu and closes this screen. Every key returns false, so the
	 * event is reported as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void back() {

	}

	/**
	 * Sends one request with comma-joined indicator IDs and scores, paired by position. With
	 * fields for IDs 11 and 12 and scores "8,9.5," it sends ItemId "11,12" and Score "8,9.5". Both
	 * strings end in a comma that is cut off here, so neither may be empty. Pairing relies on tes
	 * being in the order setContent left it, which is the order of etList.
	 */
	public void toEval(String AdminID, String scores){
		String inIds = "";
		for(int i=0; i<etList.size(); i++){
			inIds += tes.get(i).getIndicatorId() + ",";
		}
		Log.e("文本框值", inIds.substring(0, inIds.length()-1));
		Log.e("文本框值", scores.substring(0, scores.length()-1));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("UserID", AdminID);
		map.put("TeacherId", teacherId);
		map.put("courseID", courseId);
		map.put("ItemId", inIds.substring(0, inIds.length()-1));
		map.put("Score", scores.substring(0, scores.length()-1));
		map.put("h_teval", ChengYuCheckUpgrade.productID("h_teval"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), map);  //内置参数

		if(check1 == 0){
			requestWebservice(map, R.string.webservice_method_name_GetTeaEvaStuSave, true);
		}
	}

	/**
	 * Walks the fields with k as the matching index into fullScore and builds a comma-terminated
	 * list of their texts. An empty or "null" field is set to "0". The first value above its full
	 * score is marked red and focused, a dialog names its 1-based position, check1 becomes 1 and
	 * the partial list is returned; an unparseable value does the same with a toast. For full
	 * scores 10 and 5 with inputs "8" and "", the result is "8,0," and check1 stays 0.
	 */
	public String checkScore(){
		String scores = "";
		int k = 0;
		check1 = 0;
		for (EditText et : etList) {
			if (!"".equals(et.getText().toString()) && !"null".equals(et.getText().toString())) {
				try {
					double givenScore = fullScore.get(k);
					double inputScore = Double.parseDouble(et.getText().toString());
					if(givenScore < inputScore){
						et.requestFocus();
						et.setBackgroundResource(R.drawable.score_state1);
						et.setTextColor(Color.RED);
						Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
								.setMessage("您第" + (k+1) + "项分数大于默认总分，请重新输入！总分是" + String.valueOf(fullScore.get(k)))
								.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
						dialog.show();
						check1 = 1;   //判断提交评分是否合格，0--合格，1--不合格
						return scores;
					}else{
						check1 = 0;
					}
				} catch (NumberFormatException e) {
					Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
					check1 = 1;
					return scores;
				}
				scores += et.getText() + ",";
			} else {
				et.setText("0");
				scores += et.getText() + ",";
			}
			k++;
		}

		return scores;
	}

	/**
	 * Same walk as checkScore, but it compares each value with lowScore and stops at the first one
	 * below it: a low score of 2 against input 1.5 stops there. It sets check1 to 1 on that
	 * failure and to 0 for each value that passes.
	 */
	public String checkLowScore(){
		String scores = "";
		int k = 0;
		for (EditText et : etList) {
			if (!"".equals(et.getText().toString()) && !"null".equals(et.getText().toString())) {
				try {
					double givenLScore = lowScore.get(k);
					double inputLScore = Double.parseDouble(et.getText().toString());
					if(givenLScore > inputLScore){
						et.requestFocus();
						et.setBackgroundResource(R.drawable.score_state1);
						et.setTextColor(Color.RED);
						Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
								.setMessage("您第" + (k+1) + "项分数低于最低分，最低分是" + String.valueOf(lowScore.get(k)))
								.setNegativeButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
						dialog.show();
						check1 = 1;   //判断提交评分是否合格，0--合格，1--不合格
						return scores;
					}else{
						check1 = 0;
					}
				} catch (NumberFormatException e) {
					Commons.showToastLong(getApplicationContext(), "填写信息格式有误， 请输入正确的数字！");
					return scores;
				}
				scores += et.getText() + ",";
			} else {
				et.setText("0");
				scores += et.getText() + ",";
			}
			k++;
		}

		return scores;
	}

	/**
	 * Reads the full, low and saved score of every indicator in tes and adds the saved scores to
	 * totleScore, then groups the indicators by first-level name. Group keys run from 0 upward,
	 * and firstList receives the group names in the same order, so firstList.get(i) names
	 * maps.get(i). Names [A, B, A] give group 0 = [B] and group 1 = both A items, so firstList is
	 * [B, A].
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, List<TeacherEvalBy>> setContent(List<String> firsts, List<String> firstList) {
		int key = 0;
		Map<Integer, List<TeacherEvalBy>> maps = new HashMap<Integer, List<TeacherEvalBy>>();
		String first = "";
		// 切换教师后重新计算各项满分和最低分
		fullScore.clear();
		lowScore.clear();
		for (TeacherEvalBy te : tes) {
			first = te.getIndicatorName1();
			firsts.add(first);


			// Full and low scores must parse as numbers. They are gathered here, then rebuilt
			// below in group order.
			double full=Double.parseDouble(te.getFullScore());
			fullScore.add(full);

			double low=Double.parseDouble(te.getLowscore());
			lowScore.add(low);

			// A missing or "null" saved score adds nothing.
			if(!"null".equals(te.getScore())&&te.getScore()!=null){
				double every=Double.parseDouble(te.getScore());
				totleScore=StrBufferUtil.dot1Remain(totleScore)+StrBufferUtil.dot1Remain(every);
			}


		}
		// In the not-yet-evaluated state, saved scores are not counted.
		if("未评价".equals(stateName)){
			totleScore=0;
		}

		// first still holds the last indicator's name here, so index 0 is compared with the last
		// entry. A group starts at each index whose name differs from the name before it and has
		// no group yet, and it collects every indicator with that name.
		boolean isFind = true;   //为false时说明存在与前一项相同的一级指标
		for (int i=0; i < firsts.size(); i++) {
			if (!firsts.get(i).equals(first) && !firstList.contains(firsts.get(i))) {
				Log.e("找到了", firsts.get(i)+"===========");
				firstList.add(firsts.get(i));
				List<TeacherEvalBy> ts = new ArrayList<TeacherEvalBy>();
				for(int j=0; j<firsts.size(); j++){
					if(firsts.get(j).equals(firsts.get(i))){
						Log.e("值", tes.get(j).getIndicatorName1()+"===========");
						ts.add(tes.get(j));
					}
				}
				if (ts != null) {
					maps.put(key, ts);
					key++;
				}
			}else{
				isFind = false;
			}
			first = firsts.get(i);
		}
		// When every indicator shares one name, each index matches the name before it, so no group
		// forms above. For [A, A, A], first starts as A and every step matches, so this branch
		// makes one group holding all three.
		if(!isFind && maps.size()==0){   //说明只有一种元素
			Log.e("找到了", firsts.get(0)+"===========");
			firstList.add(firsts.get(0));
			List<TeacherEvalBy> ts = new ArrayList<TeacherEvalBy>();
			for(int j=0; j<firsts.size(); j++){
				if(firsts.get(j).equals(firsts.get(0))){
					Log.e("值", tes.get(j).getIndicatorName1()+"===========");
					ts.add(tes.get(j));
				}
			}
			if (ts != null) {
				maps.put(key, ts);
				key++;
			}
		}
		// Puts tes, fullScore and lowScore into group order, matching the order of etList.
		List<TeacherEvalBy> ordered = new ArrayList<TeacherEvalBy>();
		fullScore.clear();
		lowScore.clear();
		for (int k = 0; k < maps.size(); k++) {
			for (TeacherEvalBy te : maps.get(k)) {
				ordered.add(te);
				fullScore.add(Double.parseDouble(te.getFullScore()));
				lowScore.add(Double.parseDouble(te.getLowscore()));
			}
		}
		tes = ordered;
		return maps;
	}

	/**
	 * Draws the header row into lineTitle and, for each group, a row in lineContent. Each row has
	 * the first-level name on the left and, on the right, one line per indicator with its name,
	 * full score and a score field. Fields join etList in drawing order, which is group order, the
	 * order setContent gave tes. lineContent must be empty beforehand, since listBottom is added
	 * again at the end and a view can have only one parent.
	 */
	public void getContent(List<String> firstList, Map<Integer, List<TeacherEvalBy>> maps) {

		final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams titleParam0 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dip2px(this, 44));
		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutUtil.heightPercent(this, 0.1));
		LinearLayout.LayoutParams childLayoutFirstParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this, 0.25), LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams childLayoutParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this, 0.25), LayoutParams.FILL_PARENT);
		LinearLayout.LayoutParams childFirstParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this, 0.25),
				LayoutUtil.heightPercent(this, 0.1));
		childFirstParam.setMargins(LayoutUtil.widthPercent(this, 0.01), 0, 0, 0);
		LinearLayout.LayoutParams childLayoutParam1 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this, 0.75),
				LayoutParams.WRAP_CONTENT);
		childLayoutParam1.setMargins(0, 0, 0, 0);
		LinearLayout.LayoutParams txtTitleParam21 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this, 0.22),
				DensityUtil.dip2px(this, 44));
		txtTitleParam21.setMargins(LayoutUtil.widthPercent(this, 0.035), 0, 0, 0);
		LinearLayout.LayoutParams txtTitleParam22 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this, 0.24),
				DensityUtil.dip2px(this, 44));
		txtTitleParam22.setMargins(LayoutUtil.widthPercent(this, 0.15), 0, LayoutUtil.widthPercent(this, 0.05), 0);
		LinearLayout.LayoutParams txtTitleParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this, 0.2),
				DensityUtil.dip2px(this, 44));
		txtTitleParam.setMargins(LayoutUtil.widthPercent(this, 0.1), 0, 0, 0);
		LinearLayout.LayoutParams txtTitle2Param = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this, 0.45), LayoutParams.FILL_PARENT);
		txtTitle2Param.setMargins(LayoutUtil.widthPercent(this, 0.01), 0, 0, 0);

		LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(this, 70), LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layoutEditTextParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		LinearLayout line1 = new LinearLayout(this);
		line1.setOrientation(LinearLayout.HORIZONTAL);

		line1.setBackgroundResource(R.drawable.list_title);
		TextView txt1 = new TextView(this);
		txt1.setLayoutParams(txtTitleParam21);
		txt1.setGravity(Gravity.CENTER_VERTICAL);
		txt1.getPaint().setFakeBoldText(true);
		//配置粗体
		txt1.setText("一级指标");
		txt1.setWidth(LayoutUtil.widthPercent(this, 0.2));
		txt1.setPadding(0, 6, 0, 0);
		txt1.setTextSize(16);

		TextView txt2 = new TextView(this);
		txt2.setLayoutParams(txtTitleParam22);
		txt2.setGravity(Gravity.CENTER_VERTICAL);
		txt2.getPaint().setFakeBoldText(true);   //配置粗本
		txt2.setWidth(LayoutUtil.widthPercent(this, 0.2));
		txt2.setPadding(0, 6, 0, 0);
		txt2.setText("二级指标");
		txt2.setTextSize(16);
		TextView txtScore = new TextView(this);
		txtScore.setLayoutParams(txtTitleParam);
		txtScore.setGravity(Gravity.CENTER_VERTICAL);
		txtScore.getPaint().setFakeBoldText(true);
		txtScore.setWidth(LayoutUtil.widthPercent(this, 0.2));
		txtScore.setPadding(0, 6, 0, 0);
		txtScore.setText("分数");
		txtScore.setTextSize(16);
		line1.addView(txt1, txtTitleParam21);
		line1.addView(txt2, txtTitleParam22);
		line1.addView(txtScore, txtTitleParam);
		lineTitle.addView(line1, titleParam0);


		// Index i names the group in firstList and its indicators in maps.
		for (int i = 0; i < firstList.size(); i++) {
			final int i_1 = i;
			LinearLayout layoutContent = new LinearLayout(this);
			layoutContent.setGravity(Gravity.CENTER);
			layoutContent.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout layoutFirst = new LinearLayout(this);
			layoutFirst.setGravity(Gravity.CENTER);
			layoutFirst.setOrientation(LinearLayout.HORIZONTAL);
			/**
			 * 美化区块线间隔
			 */
			layoutFirst.setBackgroundColor(Color.WHITE);
			TextView txtFirst = new TextView(this);
			txtFirst.setLayoutParams(childLayoutFirstParam);
			txtFirst.setGravity(Gravity.CENTER);
			txtFirst.setPadding(15, 0, 5, 0);
			txtFirst.setWidth(LayoutUtil.widthPercent(this, 0.2));
			txtFirst.setText(firstList.get(i));
			txtFirst.setTextSize(15);
			// The name is kept to one line, so a tap shows the full name in a dialog.
			txtFirst.setSingleLine(true);
			/**
			 * 美化区块
			 */
			txtFirst.setBackgroundResource(R.drawable.border_style_2);
			layoutFirst.addView(txtFirst, childLayoutFirstParam);


			txtFirst.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtils.showNoticeDialog(ChengYuTeacherEvalActivity.this, "一级指标名称", firstList.get(i_1));
				}
			});



			LinearLayout layoutChildContent = new LinearLayout(this);
			layoutChildContent.setGravity(Gravity.CENTER);
			layoutChildContent.setOrientation(LinearLayout.VERTICAL);

			for (int j = 0; j < maps.get(i).size(); j++) {
				final int j_1 = j;
				LinearLayout lines = new LinearLayout(this);
				lines.setOrientation(LinearLayout.HORIZONTAL);
				lines.setBackgroundResource(R.drawable.border_style_2);
				lines.setGravity(Gravity.CENTER_VERTICAL);

				TextView tv1 = new TextView(this);
				tv1.setLayoutParams(txtTitle2Param);
				tv1.setGravity(Gravity.CENTER_VERTICAL);
				tv1.setPadding(5, 0, 5, 0);
				tv1.setWidth(LayoutUtil.widthPercent(this, 0.45));
				tv1.setSingleLine(false);

				tv1.setText(maps.get(i).get(j).getIndicatorName() + "(满"
						+ maps.get(i).get(j).getFullScore()
						+ "分)");
				tv1.setTextSize(15);

				tv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtils.showNoticeDialog(ChengYuTeacherEvalActivity.this, "二级指标名称", maps.get(i_1).get(j_1).getIndicatorName()
								+ "(满" + maps.get(i_1).get(j_1).getFullScore() + "分)");
					}
				});

				LinearLayout layoutEtScore = new LinearLayout(this);
				layoutEtScore.setGravity(Gravity.CENTER);
				final EditText etScore = new EditText(this);
				etScore.setLayoutParams(editTextParam);
				etScore.setGravity(Gravity.CENTER);
				etScore.setWidth(DensityUtil.dip2px(this, 70));
				etScore.setBackgroundResource(R.drawable.score_state);
				// Prefilled with the full score when nothing was saved or the state is not yet
				// evaluated; otherwise with the saved score.
				if ("null".equals(maps.get(i).get(j).getScore()) || "未评价".equals(stateName)) {
					etScore.setText(DotUtil.dotKeep1(maps.get(i).get(j).getFullScore()) + "");
				} else {
					etScore.setText(DotUtil.dotKeep1(maps.get(i).get(j).getScore()) + "");
				}
				etScore.setTextSize(15);
				etScore.setMaxLines(1);
				// Only digits and a dot can be typed, so the save checks need only look at dots
				// and leading zeros.
				etScore.setKeyListener(new NumberKeyListener() {
					@Override
					protected char[] getAcceptedChars() {
						return new char[] { '1', '2', '3', '4', '5', '6',
								'7', '8', '9', '0', '.' };
					}

					@Override
					public int getInputType() {
						return android.text.InputType.TYPE_CLASS_TEXT;
					}
				});

				// Focus toggles the highlight, and losing focus also clears the red text left by a
				// failed range check.
				etScore.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						if (hasFocus) {        // 此处为得到焦点时的处理内容
							etScore.setBackgroundResource(R.drawable.score_state1);
						} else {        // 此处为失去焦点时的处理内容
							etScore.setBackgroundResource(R.drawable.score_state);
							etScore.setTextColor(Color.BLACK);
						}
					}
				});

				etList.add(etScore);
				layoutEtScore.addView(etScore, editTextParam);



				lines.addView(tv1, txtTitle2Param);
				lines.addView(layoutEtScore, layoutEditTextParam);
				layoutChildContent.addView(lines, titleParam);

			}
			layoutContent.addView(layoutFirst, childLayoutFirstParam);
			layoutContent.addView(layoutChildContent,childLayoutParam1);
			lineContent.addView(layoutContent, param);
		}
		lineContent.addView(listBottom,param);

	}

	/**
	 * True if any field starts with 0 followed by something other than a dot. "05" fails, while
	 * "0", "0.5" and "10" pass.
	 */
	private boolean is0Ahead(){
		boolean is0 = false;
		if(etList != null && etList.size() > 0){
			for(EditText et : etList){
				String str = et.getText().toString();
				if(str.length() >= 2){
					if("0".equals(str.substring(0, 1))){
						if(!".".equals(str.substring(1, 2))){
							is0 = true;
						}
					}
				}

			}
		}
		return is0;
	}

	/**
	 * True if any field starts with a dot or has more than one dot. The inner loop cuts the text
	 * after each dot it finds and counts the cuts, so "1.2.3" gives 2 and fails, while "1.5" gives
	 * 1.
	 */
	private boolean is1dot(){
		boolean isdot = false; //以点开头或含有多个点时返回true
		String str = "";
		if(etList != null){
			if(etList != null && etList.size() > 0){
				for(EditText et : etList){
					str = et.getText().toString();
					if(str.startsWith(".")){
						return true;
					}else{
						int flag = 0;
						for(int i=0, n=str.length(); i<n; i++){
							Log.w("str0:", str);
							if(str.indexOf(".") != -1){
								str = str.substring(str.indexOf(".")+1);
								Log.w("str:", str);
								flag++;
							}
						}
						Log.w("flag:", flag+"");
						if(flag > 1){
							isdot = true;
						}
					}

				}
			}
		}
		return isdot;
	}

	/**
	 * Truncates to one digit after the dot, without rounding: "3.25" becomes "3.2", while "3",
	 * "3." and "3.2" come back unchanged.
	 */
	private String keep1(String score){
		String str = score;
		if(score.indexOf(".") != -1){
			if(!".".equals(score.substring(score.indexOf(".")))){  //点不在末尾
				str = score.substring(score.indexOf("."));
				if(str.length() > 1){
					str = score.substring(0, score.indexOf(".")+1) + str.substring(1, 2);
				}
			}
		}else{
			str =  score;
		}
		return str;
	}

	@Override
	public void refresh() {

	}

	/**
	 * Inflates the layout and binds the views that response fills later, so no reply may be
	 * handled before this runs. The spinner starts disabled and is enabled when the course list
	 * arrives. AdminID is read from preferences and the teacher list is requested.
	 */
	public void showMain(){
				setContentView(R.layout.black_activity_teacher_eval_self1);

				// 标题
				lyTitle = (LinearLayout) findViewById(R.id.ly1);//标题
				title = (TextView) findViewById(R.id.tv_title);
				tvEvalName = (TextView) findViewById(R.id.tv_evalname);
				tvEvalState = (TextView) findViewById(R.id.tv_evalstate);
				spCourse = (Spinner)findViewById(R.id.sp_terms);
				spCourse.setEnabled(false);
				btnBack = (TextView) findViewById(R.id.tv_left);//返回按钮
				btnSave = (TextView) findViewById(R.id.tv_right);//保存按钮

				lineTitle = (LinearLayout)findViewById(R.id.lineTitle);
				lineContent = (LinearLayout)findViewById(R.id.lineContent);

				// Inflated once and added again after each table rebuild.
				listBottom = getLayoutInflater().inflate(R.layout.chengyu_black_list_bottom, null);

				title.setText("评价教师");

				btnBack.setOnClickListener(this);
				btnSave.setOnClickListener(this);
				spCourse.setOnItemSelectedListener(new CourseListenerImpl());

				SharedPreferences settings = super.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
				AdminID = settings.getString("AdminID", "");

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("userID", AdminID);
				requestWebservice(map, R.string.webservice_method_name_GetEvalTeacher, true);   //获得评价教师列表

	}

	/**
	 * Acts only when shake.judgeSDCard() passes and Alert.shakeFlag is -1. It sets the flag to 0
	 * at once, so later shakes are ignored until the flag is -1 again. Listening stops and the
	 * device vibrates; after 2000 ms the vibration is cancelled and shake.getHttp() is called.
	 */
	@Override
	public void onShake() {
		if (shake.judgeSDCard() && Alert.shakeFlag ==-1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			//启动震动
			shake.startVibrato();


			new Handler().postDelayed(new Runnable() {
				public void run() {
					//停止震动
					shake.mVibrator.cancel();
					// Listening starts again after the vibration ends, if the screen is still in front.
					if(!flag){
						mShakeListener.start();
					}
					if(shake.versionNames() && shake.versionName()){
						shake.getHttp();
					}else{
						shake.getHttp();
					}

				}
			}, 2000);
		}

	}
	
	/**
	 * True between onPause and the next onResume. The delayed shake task reads it so it does not
	 * restart the listener while the screen is paused.
	 */
	Boolean flag=false;
	int count=0;
	@Override
	public void onResume() {
		super.onResume();
		if(flag){
			mShakeListener.start();
		}
		flag = false;
		StatService.onPageStart(this, "评价教师页面");
	}

	@Override
	public void onPause() {
		super.onPause();
		flag=true;
		mShakeListener.stop();
		StatService.onPageEnd(this, "评价教师页面");
	}

	/**
	 * Position 0 is the placeholder and is ignored. Any other choice resets the total, takes the
	 * course and teacher from courseList at position - 1, and requests the evaluation state, the
	 * evaluation name and the indicator list. The total is zeroed first because setContent adds
	 * saved scores onto it.
	 */
	public class CourseListenerImpl implements AdapterView.OnItemSelectedListener{        //学科选择监听事件
		@Override
		public void onItemSelected(AdapterView<?> parent, View arg1,
								   int position, long arg3) {

			if (position != 0) {
				if(totleScore>0){
					totleScore=0;
				}
				courseId = courseList.get(position-1).getCourseId();
				teacherId = courseList.get(position-1).getTeacherSysId();
				Log.e("teacherID", teacherId+"**************");
				Log.e("courseID", courseId+"************");

				Map<String, Object> map1 = new HashMap<String, Object>();
				map1.put("userID", AdminID);
				map1.put("teacherID", teacherId);
				map1.put("courseID", courseId);
				Commons.schoolParagraph(getApplicationContext(), map1);  //内置参数
				requestWebservice(map1, R.string.webservice_method_name_GetStuTeaEvalStatus, true); //查询评价状态

				Map<String, Object> map2 = new HashMap<String, Object>();
				map2.put("userid", AdminID);
				Commons.schoolParagraph(getApplicationContext(), map2);  //内置参数
				requestWebservice(map2, R.string.webservice_method_name_GetJSPName, true);  //获取评价名称

				Map<String, Object> map3 = new HashMap<String, Object>();
				map3.put("userID", AdminID);
				map3.put("teacherID", teacherId);
				map3.put("courseID", courseId);
				Commons.schoolParagraph(getApplicationContext(), map3);  //内置参数
				Log.e("userID", AdminID+"***********");
				Log.e("teacherId", teacherId+"***********");
				Log.e("courseId", courseId+"***********");
				requestWebservice(map3, R.string.webservice_method_name_GetTeaEvaByStu, true);   //获得评价教师评价要素

			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}
}
