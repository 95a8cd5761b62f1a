/*
 * Runs a screen where each student of the user's grade and class is scored against a list of
 * evaluation elements, and all scores go back in one save request. showMain builds the view and
 * starts a background thread whose run method sends five web service requests in turn. The replies
 * land in the response methods, which fill evalName, evalState, stuScoreList, stusList and
 * elementsList. responseElement then merges these into stus and the list rows. Tapping a row opens
 * a dialog of score fields whose confirmed values are written into stus, and the save button joins
 * stus into comma and bar separated strings for the save request.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.ClassModel;
import cn.net.prividor.android.home2school.entity.Element;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.EvalName;
import cn.net.prividor.android.home2school.entity.Grade;
import cn.net.prividor.android.home2school.entity.StudentElement;
import cn.net.prividor.android.home2school.entity.StudentEval;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.DensityUtil;
import cn.net.prividor.android.home2school.utils.LayoutUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.SplitUtil;
import cn.net.prividor.android.home2school.utils.StudentEvalByUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * The activity is its own Runnable for the request thread and its own shake callback. Its fields
 * are shared by the response methods, the row dialog and the save button, and the response methods
 * overwrite them whenever replies arrive.
 */
public class StudentEvalByActivity extends BaseActivity implements Runnable,ShakeListener.OnShakeListener{     //用Runnable在后台线程依次请求webservice
	Commons com=null;
	StudentEvalByUtils utils=null;
	public Dialog dialog=null;
	public TextView btnSave=null,tvEvalName=null,tvEvalState=null;
	public ListView lvStus=null;
	public RelativeLayout rTilte=null;
	public View listBottom=null;
	public LinearLayout lineContent=null,lineName=null;
	
	/**
	 * userId, gradeId and classId are read in showMain before the thread starts. stuNo, stuName,
	 * stuId and stuScore hold the row last tapped in onItemClick and feed the dialog title and
	 * stuForSave.
	 */
	String userId = "",gradeId = "",classId ="",evalName="",evalState="",
		   stuNo="",stuName="",stuId="",stuScore="";
	/**
	 * btnSaveState is 0 when a save click only shows a toast, and 1 after a row tap or a non-empty
	 * getElementBiLiMessage reply. contentVisible and evalPowerFlag become 1 when the scores reply
	 * is "-2".
	 */
	int btnSaveState=0,lvPosition=-1,check1=0,contentVisible=0,evalPowerFlag=0;
	List<Grade> gradeList=new ArrayList<Grade>();
	List<ClassModel> classList=new ArrayList<ClassModel>();
	/**
	 * stusList is the raw student list from responseStudents. stus is the per-row list built in
	 * responseElement, changed on each dialog confirm and read by the save button.
	 */
	List<StudentEval> stusList=new ArrayList<StudentEval>();
	List<StudentEval> stus=new ArrayList<StudentEval>();
	List<Element> elementsList=new ArrayList<Element>();
	/**
	 * Stored scores from responseScores. When it is empty, responseElement and the dialog fall
	 * back to full scores.
	 */
	List<StudentElement> stuScoreList=new ArrayList<StudentElement>();
	List<String> stuPerScoreList=null;
	List<String> stuPerElementList=new ArrayList<String>();
	
	
	/**
	 * Score fields of the open dialog, in elementsList order, so index i of etList matches element
	 * i.
	 */
	List<EditText> etList=null;
	
	/**
	 * Last confirmed StudentEval per list position, so reopening a row refills its fields. It is
	 * cleared each time responseElement rebuilds the rows.
	 */
	@SuppressLint("UseSparseArrays") Map<Integer,StudentEval> stuMapForSave=new HashMap<Integer,StudentEval>();
	StudentEval stuForSave=new StudentEval();
	List<String> scoreForSave = null;
	List<String> elementIdForSave=new ArrayList<String>();
	
	SimpleAdapter stuLVSimpleAdapter=null;
	/**
	 * Row maps with keys stuId, stuNo, stuName and stuScore, which onItemClick reads back through
	 * the adapter.
	 */
	List<Map<String,String>> lvStulist=new ArrayList<Map<String,String>>();

	Thread thread=null;
	ShakeListener mShakeListener=null;
	final String TAG="HHTAG";
	Shake shake;
	
	/**
	 * True between onPause and onResume; the delayed shake runnable checks it before restarting
	 * the listener.
	 */
	Boolean flag = false;
	//--------------界面基础内容----------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Makes the window pan instead of resizing when the keyboard opens over the score fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		MyApplication.getInstance().addActivity(this);
		Alert.floor="F8-";
		
		//------------摇一摇监听-------------
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		String message=getIntent().getStringExtra("message");
		// An empty extra counts as no message, so showMain runs at once. A non-empty message first
		// asks the user, and cancelling goes to the main menu instead.
		if("".equals(message)){message=null;}
		if(message==null)
		{
			showMain();	//开始主要流程
		}
		else
		{
			//显示对话框，确定是否继续
			Dialog dialog=new AlertDialog.Builder(this)
					.setTitle("新的互评消息")
					.setMessage(message)
					.setPositiveButton("评价", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{				
							showMain();	//开始主要流程
						}			
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							Intent intent=new Intent(StudentEvalByActivity.this,MainMenuActivity.class);
							startActivity(intent);
							finish();	
						}			
					})
					.create();
			dialog.show();
		}
	}
	
	//回退按钮监听，回到主界面
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			
			// The back key opens MainMenuActivity and finishes this screen; false is returned for
			// every key.
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				Intent intent=new Intent(StudentEvalByActivity.this,MainMenuActivity.class);
				startActivity(intent);
				finish();
			}
			return false;
		}
	//----------以下为各项缺省方法--------
	@Override
	public void response(Object... params) {

	}
	@Override
	public void refresh() {

	}
	@Override
	public void back() {

	}
	/***************webservcie请求更新数据后对应的方法***************/
	public void responseSave(Object result){
			// A null reply ends the progress with a "no evaluation now" toast.
			if(result == null){
				Commons.showToastLong(getApplicationContext(),"当前时间无评价");
				endProgress();
			}else{
				// The reply is cast to Integer. 1 means saved, and the eval status is then
				// requested again so responseStatus refreshes the state label.
				int state=(Integer) result;
				if(state == 1){
					Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
					Map<String,Object> map2 = new HashMap<String,Object>();
					map2.put("userID", userId);
					Commons.schoolParagraph(getApplicationContext(), map2);
					requestWebserviceNoAutoProgress(map2, R.string.webservice_method_name_GetEvalStatus,true, "responseStatus");
				}
				// Any other value asks GetElementBiLiMessage with userid and gradeID.
				// getElementBiLiMessage shows that reply, and the save button is enabled again.
				if (state!=1){
					Map<String,Object> params4 = new HashMap<String,Object>();
					params4.put("userid", userId);
					params4.put("gradeID", gradeId);
					Commons.schoolParagraph(getApplicationContext(), params4);
					requestWebservice(params4, R.string.webservice_method_name_GetElementBiLiMessage,true, "getElementBiLiMessage");
				
					Log.i("结束","请求结束");
					btnSave.setEnabled(true);
				}
				
			}
	}
	public void responseStatus(Object result){
			if(result == null){
				Commons.showToastLong(getApplicationContext(),"当前时间无评价");
				endProgress();
			}else{
			
				// The CheckEval data is the state text, shown in parentheses; for example "X"
				// becomes "(X)".
				CheckEval c = (CheckEval) result;
				evalState = c.getData();
				tvEvalState.setText("(" + evalState+")");
				tvEvalState.setVisibility(View.VISIBLE);
				lineName.setVisibility(View.VISIBLE);
				
			}
	}

	public void responseName(Object result){
			if(result == null){
				Commons.showToastLong(getApplicationContext(),"当前时间无评价");
				endProgress();
			}else{
				// The reply is tried as an EvalName first. If it is a CheckEval, the failed cast
				// falls into the catch, which stores its data as evalName but leaves tvEvalName
				// unchanged.
				try{
					EvalName e = (EvalName) result;
					
					evalName=e.getEvalName();
					
					tvEvalName.setText(evalName);
					tvEvalName.setVisibility(View.VISIBLE);
					lineName.setVisibility(View.VISIBLE);
					
				}catch(Exception e){
					CheckEval c = (CheckEval) result;
					evalName=c.getData();
					lineName.setVisibility(View.VISIBLE);
				}

			}
	}

	public void responseScores(Object result){
			// A null scores reply still shows the content and empties stuScoreList, so
			// responseElement builds rows from full scores.
			if(result == null){
				lineContent.setVisibility(View.VISIBLE);
				lineName.setVisibility(View.VISIBLE);
				rTilte.setVisibility(View.VISIBLE);
				lvStus.setVisibility(View.VISIBLE);
				if(stuScoreList.size()>0){stuScoreList.clear();}
		
			}else{
				// "-2" means no evaluation permission. contentVisible=1 keeps responseElement from
				// showing the content, and evalPowerFlag=1 stops responseStudents from adding a
				// second toast.
				if(!"-2".equals(result)){
					lineName.setVisibility(View.VISIBLE);
					lineContent.setVisibility(View.VISIBLE);
					rTilte.setVisibility(View.VISIBLE);
					lvStus.setVisibility(View.VISIBLE);
					// Otherwise the reply is the list of stored StudentElement scores; the loop
					// below only logs each score.
					stuScoreList=(List<StudentElement>)result;
					for (StudentElement s:stuScoreList){
						for(String sc:s.getElementScore()){
							Log.w("==mew", sc);
						}
						Log.e("==mew", "***");
					}
					Log.e("响应了,返回stuScoreList的集合长度", stuScoreList.size()+"*******");
				}else{
					contentVisible=1;
					tvEvalName.setText("");
					tvEvalState.setText("");
					Commons.showToastLong(getApplicationContext(), "您没有互评权限！");
					evalPowerFlag=1;
					endProgress();
				}
			}
	}

	public void responseStudents(Object result) {

			if(result == null){
				lineContent.setVisibility(View.GONE);
				lineName.setVisibility(View.GONE);
				// The "no evaluation now" toast is skipped when responseScores has already
				// reported missing permission.
				if(evalPowerFlag!=1){
					Commons.showToastLong(getApplicationContext(),"当前时间无评价");
				}
				endProgress();
			}else if("-3".equals(result)){
				tvEvalName.setText("");
				tvEvalState.setText("");
				
				endProgress();
			}else{
				// Kept as stusList only; responseElement combines it with scores and elements
				// later.
				stusList=(List<StudentEval>)result;
				Log.e("响应了,返回stusList的集合长度", stusList.size()+"*******");
			}
	}

	public void getElementBiLiMessage(Object result) {

		Entity e = (Entity) result;
		// Empty data means the save failed. Any other text is shown, and btnSaveState=1 lets the
		// user press save again.
		if("".equals(e.getData())){
			Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
		}else{
			
			Toast.makeText(getApplicationContext(), e.getData(), Toast.LENGTH_LONG).show();
			btnSaveState=1;
		}
	}

	public void responseElement(Object result) {

			// Null, "-2" and "-3" each hide the content and end the progress; only a list reply
			// builds the rows.
			if(result == null){
				lineContent.setVisibility(View.GONE);
				lineName.setVisibility(View.GONE);
				Commons.showToastLong(getApplicationContext(),"当前时间无评价");
				endProgress();
			}else if("-2".equals(result)){
				lineContent.setVisibility(View.GONE);
				lineName.setVisibility(View.GONE);
				Commons.showToastLong(getApplicationContext(),"所教的科目不在评价范围内");
				endProgress();
			}else if("-3".equals(result)){
				lineContent.setVisibility(View.GONE);
				lineName.setVisibility(View.GONE);
				Commons.showToastLong(getApplicationContext(),"当前时间无评价");
				endProgress();
			}else{
				// contentVisible is 1 only after a "-2" scores reply, and then visibility is left
				// as it is.
				if(contentVisible==1){
				}else{
					Log.e("_________+++++++++++============", "*********////////////-----------");
					lineContent.setVisibility(View.VISIBLE);
					rTilte.setVisibility(View.VISIBLE);
					lvStus.setVisibility(View.VISIBLE);
					lineName.setVisibility(View.VISIBLE);
					contentVisible=0;
				}
				// Rows are rebuilt from scratch, so values kept for the old positions are dropped.
				stuMapForSave.clear();
				elementsList=(List<Element>)result;
				Log.e("响应了,返回elementsList的集合长度", elementsList.size()+"*******");
				
				// With stored scores, stuPerElementList is prepared once, and each student gets a
				// fresh score list matched by student sys id through prepareStuScore.
				if(stuScoreList.size()!=0){
					stuPerElementList=utils.prepareStuElement(stuPerElementList, stuScoreList, elementsList);
					utils.clearStus(stus);
					try{
						for(int i=0;i<stusList.size();i++){
							stuPerScoreList=new ArrayList<String>();
							stuPerScoreList=utils.prepareStuScore(stusList.get(i).getStudentSysId(),stuPerScoreList,stuScoreList,elementsList);
							StudentEval stu=utils.fillDataForStu(
											stusList.get(i).getStudentName(),
											stusList.get(i).getStudentNo(),
											stusList.get(i).getStudentSysId(), 
											stuPerScoreList,
											stuPerElementList
									);
							stus.add(stu);
						}
					}catch(Exception e){
						endProgress();
						e.printStackTrace();
					}
					for(int i=0;i<stus.size();i++){
						Log.e("%R^&", stus.get(i).getScores().get(0)+"********&*&**&*&");
					}
				}else{
		    		Log.e("分数列表返回的数据为null用自定义的数据装配学生", "++++++++++++++++");
					utils.clearStus(stus);
					// Without stored scores, each student gets the element names and the scores
					// from paddingElementScore.
					for(int i=0;i<stusList.size();i++){
						List<String> els=utils.ElementNameFromList(elementsList);
						List<String> cs=utils.paddingElementScore(elementsList);
						StudentEval stu=utils.fillDataForStu(stusList.get(i).getStudentName(),
																stusList.get(i).getStudentNo(),
																stusList.get(i).getStudentSysId(),
																cs,els);
						stus.add(stu);
					}
				}
				
				
				// The row maps are rebuilt from stus and the adapter is assigned here. onItemClick
				// and the dialog confirm rely on stuLVSimpleAdapter being set by this point.
				utils.clearLvStulist(lvStulist);
				lvStulist=utils.fillDataForList(stus);
				stuLVSimpleAdapter=utils.fillDataForLisViewStu(getApplicationContext(), lvStulist, lvStus, listBottom);
				
				endProgress();
			}
		
	}
	/***************后台线程依次请求webservice***************/
	@Override
	public void run() {

		// The reply goes to responseName, the method whose name is passed as the last argument, as
		// with each request below.
		Map<String,Object> map1 = new HashMap<String,Object>();
		map1.put("userID", userId);
		map1.put("h_seval_each", ChengYuCheckUpgrade.productID("h_seval_each"));
		map1.put("versionID", Pull.product().getVERSIONID());
		map1.put("userType",Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), map1);
		requestWebserviceNoAutoProgress(map1, R.string.webservice_method_name_GetEvalName, true, "responseName");
		// Sleeps 100 ms between requests. An interrupt is ignored and the next request is still
		// sent.
		try { Thread.sleep(100); } catch (InterruptedException e) {/*Do Nothing*/}
		
		Map<String,Object> map2 = new HashMap<String,Object>();
		map2.put("userID", userId);
		Commons.schoolParagraph(getApplicationContext(), map2);
		requestWebserviceNoAutoProgress(map2, R.string.webservice_method_name_GetEvalStatus,true, "responseStatus");
		try { Thread.sleep(100); } catch (InterruptedException e) {/*Do Nothing*/}
		
		// params3 is reused for the scores, students and elements requests.
		Map<String,Object> params3 = new HashMap<String,Object>();
		params3.put("UserID", userId);
		params3.put("GradeId", gradeId);
		params3.put("ClassID", classId);
		Commons.schoolParagraph(getApplicationContext(), params3);
		requestWebserviceNoAutoProgress(params3, R.string.webservice_method_name_SelStudentScore,true, "responseScores");//获取分数
		// responseElement reads stuScoreList and stusList, so the elements request is sent last.
		// The longer 500 and 600 ms pauses space the scores and students requests ahead of it.
		try { Thread.sleep(500);} catch (InterruptedException e) {/*Do Nothing*/}
		requestWebserviceNoAutoProgress(params3, R.string.webservice_method_name_GetStudentHTML,true, "responseStudents");//获取学生列表
		try { Thread.sleep(600);} catch (InterruptedException e) {/*Do Nothing*/}
		requestWebserviceNoAutoProgress(params3, R.string.webservice_method_name_GetStudentElementHTML,true, "responseElement");//获取学生评价项目列表
	}
	/***********初始化界面并启动请求线程*********/
	public	void showMain(){
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.black_activity_teacher_eval_self4);
		com=new Commons();
		utils=new StudentEvalByUtils();
		utils.setActivity(this);
		com.setActivity(this);
		com.mergeTopToMain("学生互评");

		rTilte=(RelativeLayout)findViewById(R.id.eval_tilte);
		// The title, content and name rows stay hidden until the replies show them.
		rTilte.setVisibility(View.GONE);
		tvEvalName=(TextView) findViewById(R.id.tv_evalname);
		tvEvalState=(TextView)findViewById(R.id.tv_evalstate);
		lvStus=(ListView) findViewById(R.id.stueval_list);
		listBottom=getLayoutInflater().inflate(R.layout.black_list_bottom, null);
		btnSave=(TextView)findViewById(R.id.tv_right);
		// mergeTopToMain hid tv_right; it is this screen's save button
		btnSave.setVisibility(View.VISIBLE);
		lineContent=(LinearLayout)findViewById(R.id.betterContent);
		lineName=(LinearLayout)findViewById(R.id.lin_name_state);
		lineContent.setVisibility(View.GONE);
		lineName.setVisibility(View.GONE);
		//按钮监听
		btnSave.setOnClickListener(new  SaveOnClickImpl());
		lvStus.setOnItemClickListener(new StuOnClickImpl());
		
		
		// The ids are read before the thread starts because run puts them into every request.
		userId=Commons.getUserID(this.getApplicationContext());
		gradeId=Commons.getGradeID(this.getApplicationContext()) ;
		classId=Commons.getClassID(this.getApplicationContext());

		// The progress started after the thread is ended by the response methods through
		// endProgress.
		thread=new Thread(this);//创建线程
		thread.start();//启动线程
		Log.e("已结束","已结束已结束已结束已结束");
		startProgress();//转圈圈
	}
	
	/**
	 * Opens a dialog with one score field per element for the tapped student and, on confirm,
	 * writes the checked scores back into that row.
	 */
	public class StuOnClickImpl implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position,
				long id) {
			// Position stus.size() is the row just after the last student, so that tap is ignored.
			if(stus.size()!=position){//防止最底下的item也是按钮
				lvPosition=position;
				Map<String,String> map=(Map<String,String>) stuLVSimpleAdapter.getItem(position);
				stuId=map.get("stuId");
				Log.e("测试", "打印StuId"+stuId);
				stuNo=map.get("stuNo");
				stuName=map.get("stuName");
				stuScore=map.get("stuScore");
				
				
				// A tap alone enables the save button, even if the dialog is then closed with
				// "返回".
				btnSaveState=1;
				
				
				
				
				
				
				
				//动态布局
				LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each element label takes half the screen width, and each score field is 63 dip
				// converted to pixels.
				LinearLayout.LayoutParams txtChildParams = new LinearLayout.LayoutParams(
						LayoutUtil.widthPercent(StudentEvalByActivity.this, 0.5),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams etChildParams = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(StudentEvalByActivity.this,63),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				etChildParams.setMargins(18, 5, 5, 8);
				
				final View myView = LayoutInflater.from(StudentEvalByActivity.this).inflate(R.layout.black_dialog_element, null);
				LinearLayout childContent = (LinearLayout)myView.findViewById(R.id.slineContent);
				//动态创建dialog布局
				
				etList=new ArrayList<EditText>();
				// Rows are built in elementsList order, so field i, element i and index i of every
				// score list match.
				for(int i=0;i<elementsList.size();i++){
					LinearLayout linesChild = new LinearLayout(StudentEvalByActivity.this);
					linesChild.setGravity(Gravity.LEFT);//设置内部item靠左显示
					linesChild.setOrientation(LinearLayout.HORIZONTAL);
				
					TextView txtChild1=new  TextView(StudentEvalByActivity.this);
					txtChild1.setLayoutParams(txtChildParams);
					txtChild1.setWidth(LayoutUtil.widthPercent(StudentEvalByActivity.this, 0.5));//设置TextView的宽度占屏幕的50%
					txtChild1.setSingleLine(false);
					txtChild1.setPadding(2, 10, 0, 5);
					txtChild1.setGravity(Gravity.LEFT);
					txtChild1.setText(elementsList.get(i).getElementName()+"(满"+elementsList.get(i).getFullScore()+"分)"+"：");
					txtChild1.setTextSize(16);
					
					
					final EditText etChild2=new EditText(StudentEvalByActivity.this);
					etChild2.setLayoutParams(etChildParams);
					etChild2.setBackgroundResource(R.drawable.score_state);
					//限制分数
					etChild2.setKeyListener(new NumberKeyListener() {
						@Override
						protected char[] getAcceptedChars() {
							return new char[] { '1', '2', '3', '4', '5', '6', '7', '8', '9', '0','.' };// 此处设置可输入的字符（小数点）
						}
						@Override
						public int getInputType() {
							 return android.text.InputType.TYPE_CLASS_TEXT;
						}
					});
					etChild2.setGravity(Gravity.CENTER);
					etChild2.setSingleLine(true);
					Log.e("%%%%%%%%%%$$$$$$$$$$$$$$stuMapForSave.size", stuMapForSave.size()+"^^^^^^^^^^^^^^^^^");
					// With stored scores, a value confirmed earlier for this position wins over
					// the server score from fillDataForEditText.
					if(stuScoreList.size()!=0){//stuScoreList不为空 根据学生id和要素ID匹配获取分数
						
						String scoreEt="";
						try{
							
							Log.e("^*^*%^*%*^%&*^&", stuMapForSave.size()+"_______________"+stuMapForSave.get(position)+"______________"+position);
							if(stuMapForSave.size()>0&&stuMapForSave.get(position)!=null){
								Log.e("#$%#$%没有问题的回填", "#$%#$%没有问题的回填%没有问题的回填%没有问题的回填%没有问题的回填%没有问题的回填%没有问题的回填");
								scoreEt=utils.fillDataForEditText3(stuMapForSave.get(position).getScores(), i);
							}else{
								Log.e("#$%#$%有问题的回填", "+++++++++++++++++");
								scoreEt=utils.fillDataForEditText(stuId, stuScoreList, elementsList, elementsList.get(i).getElementId(),i);
							}
							
						}catch(Exception e){
							// On failure the field is given the empty scoreEt, and the confirm
							// check then reports it as empty.
							e.printStackTrace();
						}
						etChild2.setText(scoreEt);
					}else{//stuScoreList为空：有保存过的分数则回填，否则取满分
						if(stuMapForSave.size()>0&&stuMapForSave.get(position)!=null){
							String scoreEt=stuMapForSave.get(position).getScores().get(i);
							etChild2.setText(scoreEt);
						}else{
							etChild2.setText(elementsList.get(i).getFullScore());
						}
						
					}
					
					etChild2.setTextSize(16);
					// Focus swaps the field background. Losing focus also turns the text back to
					// black after the red marking set by the full-score check.
					etChild2.setOnFocusChangeListener(
						new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
								if(hasFocus)
								{
									etChild2.setBackgroundResource(R.drawable.score_state1);
								}
								else
								{
									etChild2.setBackgroundResource(R.drawable.score_state);
									etChild2.setTextColor(Color.BLACK);
								}
							}
						});//获取焦点监听
					etList.add(etChild2);
					linesChild.addView(txtChild1,txtChildParams);
					linesChild.addView(etChild2,etChildParams);
					childContent.addView(linesChild, childParam);

				}
				// The position is copied into a final local for the button listener, which stores
				// the result under it.
				final int finalPosition=position;
				dialog=new AlertDialog.Builder(StudentEvalByActivity.this)
						.setTitle("学号："+stuNo+"\n姓名："+stuName)
						.setPositiveButton("确定",new  DialogInterface.OnClickListener(){   
							@Override
							public void onClick(DialogInterface dia, int which) 
							{  
								// Any empty field keeps the dialog open through stayDialog. is1dot
								// therefore only sees fields with at least one character.
								if(isNull())
								{
									Commons.showToastLong(getApplicationContext(),"填写信息格式有误， 请输入正确的数字！");
									Commons.stayDialog(dialog);
								}else
								{
									if(!is1dot()){

										// stuForSave is built here but is stored only after the
										// zero check and every full-score check pass.
										scoreForSave = utils.getEditTextScore(etList);
										for(String s:scoreForSave){
											Log.e("测试#￥￥#@#￥@##￥@", s+"*********");
										}
										
										elementIdForSave = utils.getElementIds(elementsList);
										stuForSave=utils.fillDataForStu(stuName, stuNo, stuId, scoreForSave, elementIdForSave);
										
										boolean isZero=utils.checkZero(etList);
										if(isZero){
											Commons.showToastLong(getApplicationContext(),"分数不能为0，或您有未填的要素！");
											Commons.stayDialog(dialog);
											return;
										}
										// Each input is compared with its element's full score.
										// For example, full score "5" and input "6" at m=1 focus
										// and redden the second field, and the message names item
										// 2.
										for(int m=0;m<etList.size();m++){
											double inputScore;
											double fullScore;
											try {
												inputScore=Double.parseDouble(""+etList.get(m).getText());
												fullScore=Double.parseDouble(elementsList.get(m).getFullScore());
											} catch (NumberFormatException e) {
												Commons.showToastLong(getApplicationContext(),"请填入分数！");
												Commons.stayDialog(dialog);
												return;
											}
											if(inputScore>fullScore){
												etList.get(m).requestFocus();
												etList.get(m).setBackgroundResource(R.drawable.score_state1);
												etList.get(m).setTextColor(Color.RED);
												Commons.showToastLong(getApplicationContext(),"输入的第"+(m+1)+"项分数不应大于该项的满分！");
												Commons.stayDialog(dialog);
												return;
											}
										}
										
										// The confirmed scores are kept under this position. The
										// row map and stus are then updated, and
										// notifyDataSetChanged redraws the list.
										stuMapForSave.put(finalPosition, stuForSave);
										Log.e("保存对象成功", "保存对象成功保存对象成功保存对象成功保存对象成功");
										Log.e("保存对象成功，用于保存的map集合长度", stuMapForSave.size()+"*******************");
										
										
										lvStulist=utils.changeMapVale(stus,lvStulist,stuForSave,finalPosition);
										stus=utils.changeListVale(stus,stuForSave,finalPosition);
										//刷新列表
										stuLVSimpleAdapter.notifyDataSetChanged();
										Log.e("//刷新列表", "//刷新列表//刷新列表//刷新列表//刷新列表");
		
										Commons.closeDialog(StudentEvalByActivity.this.dialog);
										
									}else{
										Commons.showToastLong(getApplicationContext(),"填写信息格式有误， 请输入正确的数字！");
										Commons.stayDialog(dialog);
										return;
									}
									
								}
							}
						})
						.setNeutralButton("填充", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Log.e("点击", "点击了填充按钮"+elementsList.size());
								// Fills each field with its element's full score; stayDialog keeps
								// the dialog open for edits.
								for(int i=0;i<elementsList.size();i++){
									etList.get(i).setText(elementsList.get(i).getFullScore()+"");
									Log.e("etList的size："+etList.size(), "应该填充的值"+elementsList.get(i).getFullScore());
								}
								Commons.stayDialog(dialog);
							}
						})
						.setNegativeButton("返回",new
								DialogInterface.OnClickListener(){   
									@Override 
									public void onClick(DialogInterface dia, int which)
									{
										// Closes without storing anything, so the row keeps its
										// earlier scores.
										Commons.closeDialog(dialog);
									}
								})
						.setView(myView)
						.create();
				dialog.show();
				
			}
			
		}
	}
	/**
	 * Returns false when there are no fields, and true when any field's text is empty.
	 */
	private boolean isNull(){
		boolean isNull=false;
		if(etList==null||etList.size()<=0){return isNull;}
		for(EditText et:etList){
			if("".equals(et.getText()+"")){
				isNull=true;
			}
		}
		return isNull;
	}
	/**
	 * Returns true when any field starts with '.' or contains more than one dot; returns false
	 * when there are no fields.
	 */
	private boolean is1dot(){
		boolean isdot=false;
		if(etList==null||etList.size()<=0){return isdot;}
		for(EditText et:etList){
			String str=et.getText().toString();
			if(".".equals(str.substring(0, 1))){
				return true;
			}
			int flag=0;
			// Each pass cuts the string after its next '.', so flag ends as the number of dots.
			// For example "1.2.3" gives 2 and is rejected, "1.5" gives 1 and passes. The loop runs
			// as many times as the original length, which is never fewer than the number of dots.
			for(int i=0,n=str.length();i<n;i++){
				Log.w("str0:", str);
				if(str.indexOf(".")!=-1){
					str=str.substring((str.indexOf(".")+1));
					Log.w("str:", str);
					flag++;
				}
			}
			Log.w("flag:", flag+"");
			if(flag>1){isdot=true;}
		}
		return isdot;
	}
	/**
	 * Builds and sends one save request for every student row, or shows a toast when nothing has
	 * changed or a row lacks scores.
	 */
	public class SaveOnClickImpl implements View.OnClickListener{

		@Override
		public void onClick(View arg0) {
			// btnSaveState 0 means no row was tapped since the last save, so no request is sent.
			if(btnSaveState==0)
			{
				Toast.makeText(getApplicationContext(), "您尚未进行任何操作", Toast.LENGTH_LONG).show();
				btnSaveState=0;
			}
			else
			{
				boolean  flag = true;
				if(flag)
				{
					// 拼参数ID（评价要素）
					String stuIds="";
					String eIds="";
					String scores1="";
					String score="";
					boolean isTureSize=true;
					
					// Ids are joined with a trailing comma that is cut off when sent; for example,
					// elements e1 and e2 give "e1,e2,", sent as "e1,e2".
					for(int i=0;i<elementsList.size();i++){
						eIds+=elementsList.get(i).getElementId()+",";
					}
					for(int i=0;i<stus.size();i++){
						stuIds+=stus.get(i).getStudentSysId()+",";
					}
					boolean isNone=utils.isNoneScore(stus);
					if(isNone){
						Commons.showToastLong(getApplicationContext(), "您还有没有评价的学生");
						return;
					}else{
						// Each student's scores are joined with commas and students with '|'. For
						// example, [3,4] and [5,5] become "3,4|5,5" once the last bar is cut.
						for(int i=0;i<stus.size();i++){
							List<String> scs=stus.get(i).getScores();
							Log.e("***********获取分数用于保存", scs.get(0));
							for(int j=0;j<scs.size();j++){
								score+=scs.get(j)+",";
								
							}
							// If the split score count for a student differs from the number of
							// elements, isTureSize turns false and the request is not sent.
							if(SplitUtil.splitStr(",", score.substring(0, score.length()-1)).size()!=elementsList.size()){
								isTureSize=false;
								Log.e("#￥#￥##￥是否可以保存评价score", SplitUtil.splitStr(",", score.substring(0, score.length()-1)).size()+"************");
								Log.e("#￥#￥##￥是否可以保存评价elementsList", elementsList.size()+"*****");
								Log.w("@#$发现了未评价的要素", "@#$发现了未评价的要素");
							}
							scores1+=score.substring(0, score.length()-1)+"|";
							score="";
						}
					}
					Log.e("参数Score",scores1.substring(0, scores1.length()-1));
					Log.e("参数UserID",userId);
					Log.e("参数GradeId",gradeId);
					Log.e("参数ClassID",classId);
					Log.e("参数studentID",stuIds.substring(0, stuIds.length()-1));
					Log.e("文本框ElementID",eIds.substring(0, eIds.length()-1));
					Map<String,Object> map = new HashMap<String,Object>();
					// schoolParagraph fills the map before the save fields are put in.
					Commons.schoolParagraph(getApplicationContext(), map);
					map.put("UserID", userId);
					map.put("GradeId", gradeId);
					map.put("ClassID", classId);
					map.put("studentID", stuIds.substring(0, stuIds.length()-1));
					map.put("ElementID", eIds.substring(0, eIds.length()-1));
					map.put("Score", scores1.substring(0, scores1.length()-1));
					map.put("h_seval_each_save", ChengYuCheckUpgrade.productID("h_seval_each_save"));
					map.put("versionID", Pull.product().getVERSIONID());
					map.put("userType",Commons.getUser_role(StudentEvalByActivity.this));
					if(isTureSize){
						requestWebservice(map, R.string.webservice_method_name_GetStudentElementSave,true, "responseSave");
					}else{
						Commons.showToastLong(getApplicationContext(), "您还有没有评价的学生");
					}
					// Reset after every attempt, so another save needs a new row tap or a
					// getElementBiLiMessage reply.
					btnSaveState=0;
				}
				else
				{
					Toast.makeText(getApplicationContext(), 
							"您有未评价的学生，保存评价失败！",
							Toast.LENGTH_LONG).show();	
				}
			}
		}
	}

	// ------------这里是摇一摇调用的方法----------------
		@Override
		public void onShake() {
			// Alert.shakeFlag == -1 lets a shake through, and setting it to 0 blocks further
			// shakes from this listener. The listener stays stopped for the 2000 ms vibration and
			// is started again afterwards unless the screen has been paused meanwhile.
			if (shake.judgeSDCard() && Alert.shakeFlag == -1) {
				Alert.shakeFlag = 0;

				mShakeListener.stop();
				shake.startVibrato();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// Ends the vibration. The listener is restarted only while the screen is
						// not paused; otherwise onResume does it.
						shake.mVibrator.cancel();
						if(!flag){
							mShakeListener.start();
						}
						if (shake.versionNames() && shake.versionName()) {

							shake.getHttp();
						} else {
							shake.getHttp();
						}
					}
				}, 2000);
			}
		}

		
		@Override
		protected void onResume() {
			super.onResume();
			// flag is set in onPause, so only a return after a pause restarts the listener.
			if(flag){
				flag = false;
				mShakeListener.start();
			}
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			// flag is set before the listener stops, so a pending shake runnable will not restart
			// it while paused.
			flag = true;
			mShakeListener.stop();
		}
		
}
