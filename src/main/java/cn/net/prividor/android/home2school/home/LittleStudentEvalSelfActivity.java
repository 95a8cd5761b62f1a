/*
 * Lets the logged-in pupil rate themselves on a list of evaluation elements with tappable face
 * buttons, then sends the ratings to a web service. onCreate reads the user's AdminID from the
 * loginStatus preferences and sends three requests, and response handles each reply by its runtime
 * type. A CheckEval fills the assessment name or status line, a List of StudentEvalSelf is grouped
 * by dimension in setContent and drawn by getContent, and an Integer reports the result of a save.
 * Buttons keep each element's current choice in btnMap, and the save button runs checkScore and
 * then toEval, which send element ids and score indexes as two parallel comma-separated lists.
 * Shake callbacks, onPause and onResume share the flag field to decide when the shake listener
 * restarts.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.StudentEvalSelf;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.DensityUtil;
import cn.net.prividor.android.home2school.utils.DialogUtils;
import cn.net.prividor.android.home2school.utils.FaceButtonChangeUtil;
import cn.net.prividor.android.home2school.utils.LayoutUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * The lint suppression covers the Integer-keyed HashMaps that setContent builds and getContent
 * reads.
 */
@SuppressLint("UseSparseArrays")
public class LittleStudentEvalSelfActivity extends BaseActivity implements
		OnClickListener ,ShakeListener.OnShakeListener{
	private LinearLayout lyTitle;
	
	TextView title = null;
	TextView tvEvalName = null;
	TextView tvEvalState = null;
	TextView btnBack = null;
	TextView btnSave = null;

	LinearLayout lineTitle = null;
	LinearLayout lineContent = null;

	String stateName = "";
	String evalName = "";
	/**
	 * Tag of the last CheckEval reply: 0 means its data is the assessment name, 1 means it is the
	 * status text.
	 */
	int check = 0;
	/**
	 * A save is sent only while this is 0; checkScore sets it to 0 on every save attempt.
	 */
	int check1 = 0;
	
	/**
	 * Rows of the last list reply, in server order; checkScore and toEval both walk this order, so
	 * the n-th id matches the n-th score.
	 */
	List<StudentEvalSelf> tes = null;
	List<Integer> fullScore = new ArrayList<Integer>();
	List<Integer> lowScore = new ArrayList<Integer>();
	int everyFullScore = 0;
	int etFocusState = 0;
	/**
	 * Limits the view clearing and the no-evaluation toast to the first null reply; nothing in
	 * this class sets it back to 0.
	 */
	int count = 0;

	String userId = "";
	/**
	 * Current choice per element id, stored as "S" followed by the score index; rows seed it when
	 * built, and every button tap overwrites it.
	 */
	Map<String,String> btnMap = new HashMap<String,String>();
	FaceButtonChangeUtil faceUtil = null;
	
	/**
	 * Preferences file that holds the logged-in user's AdminID, read here and again on each save.
	 */
	private static final String FILENAME = "loginStatus";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_teacher_eval_self2);
		Alert.floor = "F8-";
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		Log.e("进入了", "进入了小学生自评");
		MyApplication.getInstance().addActivity(this);
		faceUtil = new FaceButtonChangeUtil(this);
		
		lyTitle = (LinearLayout)findViewById(R.id.ly1);

		title = (TextView) findViewById(R.id.tv_title);
		tvEvalName = (TextView) findViewById(R.id.tv_evalname);
		tvEvalState = (TextView) findViewById(R.id.tv_evalstate);
		btnBack = (TextView) findViewById(R.id.tv_left);
		btnSave = (TextView) findViewById(R.id.tv_right);
		lineTitle = (LinearLayout) findViewById(R.id.lineTitle);
		lineContent = (LinearLayout) findViewById(R.id.lineContent);
		
		// Inflated once and appended after the last dimension group by getContent.
		listBottom = getLayoutInflater().inflate(R.layout.black_list_bottom,
				null);

		title.setText("学生自评");
		btnBack.setText("掌上校园");
		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		String AdminID = super.getSharedPreferences(FILENAME, 0).getString("AdminID", "");
		userId = AdminID;
		Log.e("AdminID", AdminID + "*****************");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", AdminID);
		Commons.schoolParagraph(this, map);
		// The status and name replies are both CheckEval and are told apart by their check tag, so
		// response can take the three replies in any order.
		requestWebservice(map, R.string.webservice_method_name_GetLittleSelfStatus, true);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		Commons.schoolParagraph(this, map2);
		requestWebservice(map2, R.string.webservice_method_name_GetLittleSelfAssessmentName, true);
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("userID", AdminID);
		Commons.schoolParagraph(getApplicationContext(), map1);
		requestWebservice(map1,
				R.string.webservice_method_name_GetLittleSelfEvalScoreList,
				true);

		
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void response(Object... result) {
		// A null reply means there is nothing to evaluate now; the old table is cleared once, and
		// later null replies change nothing.
		if (result[0] == null) {
			if (count == 0) {
				lineTitle.removeAllViews();
				lineContent.removeAllViews();
				Toast.makeText(getApplicationContext(), "当前时间段没有评价！", Toast.LENGTH_SHORT).show();
				count = 1; 
			}
		} else { 
			Object obj = result[0];
			// Integer replies answer SaveLittleSelfEvalScore: 1 re-requests the status so the
			// header shows the new state, and -1 re-enables the save button that onClick disabled;
			// any other value leaves it disabled.
			if (obj instanceof Integer) {
				int state = ((Integer) obj).intValue();
				if (state == 1) {
					Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("userID", userId);
					Commons.schoolParagraph(this, map);
					requestWebservice(map, R.string.webservice_method_name_GetLittleSelfStatus, true);
					Log.w("重新请求评价状态:", "****************");
				}
				if (state == -1) {
					Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
					btnSave.setEnabled(true);
				}
			}
			if (obj instanceof CheckEval) { 
				CheckEval c = (CheckEval) result[0];
				check = c.getCheck();
				// The title bar appears as soon as either the name or the status arrives with
				// non-empty data.
				if (c != null && !"".equals(c.getData())) {
					lyTitle.setVisibility(View.VISIBLE);
				}
				if (check == 0) {
					evalName = c.getData();
					Log.e("evalName值", evalName + "&&&&&&&&&&&&&");
				}
				if (check == 1) {
					stateName = c.getData(); 
					Log.e("stateName值", stateName + "&&&&&&&&&&&&&"); 
				} 
			}
			if (obj instanceof List) {
				System.out.println("这是个人评价++++++++++++++++++++++++++++++++++");
				// The list reply is grouped into dimensions (firstList holds the group titles,
				// maps the rows under the same index) and then drawn.
				tes = (List<StudentEvalSelf>) result[0];
				Log.e("获取的集合长度", tes.size() + "*************");
				
				Map<Integer,List<StudentEvalSelf>> maps = new HashMap<Integer,List<StudentEvalSelf>>();
				List<String> firsts = new ArrayList<String>();
				List<String> firstList = new ArrayList<String>();
				maps = setContent(firsts,firstList);
				getContent(firstList,maps);
			} 
			// Runs after every non-null reply, so the header shows whatever name and status have
			// arrived so far; before the status arrives the second line reads "（）".
			tvEvalName.setText(evalName + "");
			tvEvalState.setText("（" + stateName + "）");
		}
		
	}

	@Override
	public void back() {
	}

	@Override
	public void onClick(View v) {
		if (v != null && v == btnBack) {
			// The button is disabled first, so a second tap cannot open the menu again.
			btnBack.setEnabled(false);
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			this.finish();
		}
		if (v != null && v == btnSave) {// 保存评价
			String AdminID = super.getSharedPreferences(FILENAME, 0).getString("AdminID", ""); 
			// Returns "" unless every row of tes has a choice in btnMap; in that case nothing is
			// sent and the button stays enabled.
			String scores = checkScore(); 
			Log.e("￥￥￥获得的总分", scores+ "&&&&&&&&&&&&&&&&&");
			if (!"".equals(scores) && check1 == 0) {
				btnSave.setEnabled(false);
				toEval(AdminID, scores);
			}
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves the same way as the back button, by opening the main menu and
		// finishing this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			this.finish();
		}
		return false;
	}

	/**
	 * Called only with a non-empty scores string, so the substring calls below always have a
	 * trailing comma to drop.
	 */
	public void toEval(String AdminID, String scores) {
		String inIds = "";

		// checkScore has already required btnMap.size() to equal tes.size(), so this loop covers
		// every row of tes, in the same order as the scores.
		for (int i = 0; i < btnMap.size(); i++) {
			inIds += tes.get(i).getElementId() + ",";
		}
		Log.e("studentId", AdminID);
		// Drops the trailing comma, e.g. "e1,e2," becomes "e1,e2", and "2,0," becomes "2,0".
		Log.e("ElementIDs", inIds.substring(0, inIds.length() - 1));
		Log.e("ScoreIndex", scores.substring(0, scores.length() - 1));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("studentId", AdminID);
		map.put("ElementIDs", inIds.substring(0, inIds.length() - 1));
		map.put("ScoreIndex", scores.substring(0, scores.length() - 1));
		map.put("h_seval_self", ChengYuCheckUpgrade.productID("h_seval_self"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userID", userId);
		map.put("usertype",  Commons.getUser_role(this));
		Commons.schoolParagraph(this, map);
		if (check1 == 0) {
			requestWebservice(map, R.string.webservice_method_name_SaveLittleSelfEvalScore, true);
		}
	}

	/**
	 * Joins the chosen score index of each row in tes order, dropping the leading "S" from each
	 * btnMap value, with a trailing comma: btnMap {e1:"S2", e2:"S0"} and tes [e1, e2] give "2,0,".
	 */
	public String checkScore() {
		String scores = "";
		// If two rows share an element id, btnMap holds fewer entries than tes, and the result
		// stays "".
		if (tes != null && tes.size() == btnMap.size()) {
			for (int i = 0; i < tes.size(); i++) {
				scores += btnMap.get(tes.get(i).getElementId()).substring(1)
						+ ",";
			}
		}
		check1 = 0;
		return scores;
	}
	
	/**
	 * Groups tes by dimension name. firsts collects every row's name. A new group starts at each
	 * index whose name differs from the previous one, and the first index is compared with the
	 * last name. Names [A,A,B,B] give firstList [A,B] and maps {0:[A,A], 1:[B,B]}. An empty tes
	 * gives an empty map.
	 */
	public Map<Integer,List<StudentEvalSelf>> setContent(List<String> firsts,List<String> firstList){
		boolean isFind = true;
		String first = "";
		Map<Integer,List<StudentEvalSelf>> maps = new HashMap<Integer,List<StudentEvalSelf>>();
		int key = 0;
		for (StudentEvalSelf te : tes) {
			first = te.getDimensionName(); 
			Log.w("getDimensionName", te.getDimensionName() + "************");
			firsts.add(first);
		} 
		for(int i = 0;i < firsts.size();i ++){
			// Same name as the previous row: no new group, and the flag records that at least one
			// match was seen.
			if(firsts.get(i).equals(first)){
				isFind = false; 
			}else{ 
				Log.e("找到了", firsts.get(i) + "===========");
				firstList.add(firsts.get(i)); 
				List<StudentEvalSelf> ts = new ArrayList<StudentEvalSelf>();
				// A group takes every row in tes with exactly this name, not just the consecutive
				// run.
				for (int j = 0; j < firsts.size(); j++) {
					// Only entries whose name equals this group's title are added to the group.
					if(firsts.get(j).equals(firsts.get(i))){ 
						Log.e("值", tes.get(j).getDimensionName() + "===========");
						ts.add(tes.get(j));
					}
				}
				if(ts != null){
					maps.put(key, ts);
					key++;
				}
			}
			first = firsts.get(i);
		}
		// If every name equals the one before it, as when all rows share one dimension, the loop
		// made no group; one group titled with the first name is built here instead.
		if(!isFind && maps.size() == 0){
			firstList.add(firsts.get(0));
			List<StudentEvalSelf> ts = new ArrayList<StudentEvalSelf>();
			for (int j = 0; j < firsts.size(); j++) {
				// This fallback matches by substring, so a name that contains the first name also
				// joins the group.
				if(firsts.get(j).indexOf(firsts.get(0)) != -1){ 
					Log.e("值", tes.get(j).getDimensionName() + "===========");
					ts.add(tes.get(j));
				}
			}
			if(ts != null){
				maps.put(key, ts);
				key++;
			}
			return maps;
		}
		return maps;
	}
	
	View listBottom;
	
	
	/**
	 * Draws a header row with dimension, element and score columns, then one row per group: a
	 * tappable dimension cell next to a vertical stack of element rows, each with its name and a
	 * face button. maps.get(i) lines up with firstList.get(i) because setContent adds to both in
	 * the same step.
	 */
	public void getContent(final List<String> firstList,final Map<Integer,List<StudentEvalSelf>> maps){
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, // 宽度
				LinearLayout.LayoutParams.WRAP_CONTENT); // 高度
		LinearLayout.LayoutParams titleParam0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, // 宽度
				DensityUtil.dip2px(this, 44)); 
		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, // 宽度
				LayoutUtil.heightPercent(this, 0.1)); // 高度
		LinearLayout.LayoutParams childLayoutFirstParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this,0.25),
				LinearLayout.LayoutParams.MATCH_PARENT); 
		LinearLayout.LayoutParams childLayoutParam0 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this,0.25),
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams childFirstParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this,0.25), LayoutUtil.heightPercent(this,0.1)); 
		childFirstParam.setMargins(LayoutUtil.widthPercent(this,0.01), 0, 0, 0);
		LinearLayout.LayoutParams childLayoutParam1 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this,0.75),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		childLayoutParam1.setMargins(0, 0, 0, 0); 

		LinearLayout.LayoutParams txtTitleParam21 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this,0.22), 
				DensityUtil.dip2px(this, 44)); 
		txtTitleParam21.setMargins(LayoutUtil.widthPercent(this, 0.035), 0, 0, 0);
		LinearLayout.LayoutParams txtTitleParam22 = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this,0.24), 
				DensityUtil.dip2px(this, 44));
		txtTitleParam22.setMargins(LayoutUtil.widthPercent(this,0.15), 0,LayoutUtil.widthPercent(this,0.05), 0);
		LinearLayout.LayoutParams txtTitleParam = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this,0.2), DensityUtil.dip2px(this, 44));
		txtTitleParam.setMargins(LayoutUtil.widthPercent(this,0.1), 0, 0, 0);
		LinearLayout.LayoutParams txtTitle2Param = new LinearLayout.LayoutParams(
				LayoutUtil.widthPercent(this,0.45), 
				LinearLayout.LayoutParams.MATCH_PARENT); 
		txtTitle2Param.setMargins(LayoutUtil.widthPercent(this,0.01), 0, 0, 0);
		LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(this, 50), DensityUtil.dip2px(this, 50));
		LinearLayout.LayoutParams layoutEditTextParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		LinearLayout line1 = new LinearLayout(this);
		line1.setOrientation(LinearLayout.HORIZONTAL);
		line1.setBackgroundColor(Color.parseColor("#e6e9ed"));
		TextView txt1 = new TextView(this);
		txt1.setLayoutParams(txtTitleParam21);
		txt1.setGravity(Gravity.CENTER_VERTICAL);
		txt1.getPaint().setFakeBoldText(true);
		txt1.setText("维度");
		txt1.setWidth(LayoutUtil.widthPercent(this,0.2));
		txt1.setPadding(0, 6, 0, 0);
		txt1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		TextView txt2 = new TextView(this);
		txt2.setLayoutParams(txtTitleParam22);
		txt2.setGravity(Gravity.CENTER_VERTICAL);
		txt2.getPaint().setFakeBoldText(true);
		txt2.setWidth(LayoutUtil.widthPercent(this,0.2));
		txt2.setPadding(0, 6, 0, 0);
		txt2.setText("要素");
		txt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		TextView txtScore = new TextView(this);
		txtScore.setLayoutParams(txtTitleParam);
		txtScore.setGravity(Gravity.CENTER_VERTICAL);
		txtScore.getPaint().setFakeBoldText(true);
		txtScore.setWidth(LayoutUtil.widthPercent(this,0.2));
		txtScore.setPadding(0, 6, 0, 0);
		txtScore.setText("分数");
		txtScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		line1.addView(txt1,txtTitleParam21);
		line1.addView(txt2,txtTitleParam22);
		line1.addView(txtScore,txtTitleParam);
		lineTitle.addView(line1,titleParam0);
		
		// i_1 and j_1 are final copies, so each click listener looks up its own group and row.
		for(int i = 0;i < firstList.size();i ++){	
			final int i_1 = i;
			LinearLayout layoutContent = new LinearLayout(this); 
			layoutContent.setGravity(Gravity.CENTER);
			layoutContent.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout layoutFirst = new LinearLayout(this); 
			layoutFirst.setGravity(Gravity.CENTER);
			layoutFirst.setOrientation(LinearLayout.HORIZONTAL);
			layoutFirst.setBackgroundColor(Color.WHITE);
			
			TextView txtFirst = new TextView(this);
			txtFirst.setLayoutParams(childLayoutFirstParam);
			txtFirst.setGravity(Gravity.CENTER);
			txtFirst.setPadding(15, 0, 5, 0);
			txtFirst.setWidth(LayoutUtil.widthPercent(this,0.2));
			
			txtFirst.setText(firstList.get(i));
			txtFirst.setTextSize(15);
			txtFirst.setSingleLine(true); 
			txtFirst.setBackgroundResource(R.drawable.border_style_2);
			layoutFirst.addView(txtFirst,childLayoutFirstParam);
			
			txtFirst.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogUtils.showNoticeDialog(LittleStudentEvalSelfActivity.this, "维度名称", firstList.get(i_1));
				}
			});
			
			LinearLayout layoutChildContent = new LinearLayout(this);
			layoutChildContent.setGravity(Gravity.CENTER);
			layoutChildContent.setOrientation(LinearLayout.VERTICAL);
			for(int j = 0;j < maps.get(i).size();j ++){
				final int j_1 = j;
				LinearLayout lines = new LinearLayout(this); 
				lines.setOrientation(LinearLayout.HORIZONTAL);
				lines.setBackgroundResource(R.drawable.border_style_2);
				lines.setGravity(Gravity.CENTER_VERTICAL);
				
				TextView tv1 = new TextView(this);
				tv1.setLayoutParams(txtTitle2Param);
				tv1.setGravity(Gravity.CENTER_VERTICAL);
				tv1.setPadding(5, 0, 5, 0);
				tv1.setWidth(LayoutUtil.widthPercent(this,0.45));
				tv1.setSingleLine(false); 
				tv1.setText(maps.get(i).get(j).getElementName());
				tv1.setTextSize(15);
				tv1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DialogUtils.showNoticeDialog(LittleStudentEvalSelfActivity.this, "要素名称", maps.get(i_1).get(j_1).getElementName());
					}
				});
	
				LinearLayout layoutEtScore = new LinearLayout(this);
				layoutEtScore.setGravity(Gravity.CENTER);
				final Button btnName = new Button(this);
				btnName.setLayoutParams(editTextParam); 
				btnName.setGravity(Gravity.CENTER); 
				btnName.setWidth(DensityUtil.dip2px(this, 50));
				// The score arrives as the text "null" when the pupil has not rated the element
				// yet, so the face shows the default index; otherwise it shows the saved index.
				// Either value must parse as an int.
				if ("null".equals(maps.get(i).get(j).getScore())  ) {
					faceUtil.showButton(btnName, Integer.parseInt(maps.get(i).get(j).getDefaultScoreIndex()));
					btnMap.put(maps.get(i).get(j).getElementId(), "S"
							+ maps.get(i).get(j).getDefaultScoreIndex()); 
				} else {
					faceUtil.showButton(btnName, Integer.parseInt(maps.get(i).get(j).getScoreIndex()));
					btnMap.put(maps.get(i).get(j).getElementId(), "S"
							+ maps.get(i).get(j).getScoreIndex()); 
				}
				// Each tap moves the face on and overwrites the element's entry in btnMap;
				// checkScore drops the first character of every entry, just as it does for the "S"
				// added above.
				btnName.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.e("$$点击了按钮", "点击了按钮");
						String s = faceUtil.changeButtonGetString(btnName);
						Log.e("$$点击表情按钮返回的值", s+ "**************");
						btnMap.put(maps.get(i_1).get(j_1).getElementId(), s);
					}
				});
				
				layoutEtScore.addView(btnName,editTextParam);
				
				lines.addView(tv1,txtTitle2Param);
				lines.addView(layoutEtScore,layoutEditTextParam);
				layoutChildContent.addView(lines,titleParam);  
			}
			layoutContent.addView(layoutFirst,childLayoutFirstParam); 
			layoutContent.addView(layoutChildContent,childLayoutParam1);
			lineContent.addView(layoutContent,param);
		}
		// Placed after the last group as the table's footer.
		lineContent.addView(listBottom,param);
	}
	
	@Override
	public void refresh() {

	}
	
	// 摇一摇功能
		Shake shake;
		/**
		 * Reacts to shakes after onCreate registers it; it is stopped in onPause and while a shake
		 * vibration runs.
		 */
		ShakeListener mShakeListener = null; //摇一摇  
		@Override
		public void onShake() {
			  // Alert.shakeFlag must be -1 to start. Setting it to 0 ignores further shakes until
			  // something resets it. The listener is stopped during the 2000 ms vibration and
			  // restarted afterwards unless the screen has paused meanwhile.
			  if(shake.judgeSDCard() && Alert.shakeFlag == -1){
				  Alert.shakeFlag = 0;
				  mShakeListener.stop();
				  shake.startVibrato();
				  new Handler().postDelayed(new Runnable(){  
				     public void run() { 
				    	 shake.mVibrator.cancel();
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
		@Override
		public void onResume() {
			super.onResume();
			// flag is set in onPause and cleared here, so listening resumes here only when the
			// screen returns after a pause.
			if(flag){
				mShakeListener.start();
				flag = false;
			}
		}
		@Override
		protected void onPause() {
			super.onPause();
			// Set before stopping the listener, so the delayed task in onShake does not restart it
			// while the screen is paused.
			flag = true;
			mShakeListener.stop();
		}  
		/**
		 * True from onPause until the next onResume.
		 */
		Boolean flag = false;
}
