/*
 * Shows a student's sport and health scores for one chosen term and month. onCreate takes the term
 * list from the intent, and showMain fills the term spinner and attaches one listener to both
 * spinners. Picking a term calls requestMonth, whose reply goes to responseMonth to fill the month
 * spinner. Picking a month calls requestLookScore3, and responseScore passes the rows to
 * showListView. When the intent carries a non-empty channelId, the term and month come from the
 * intent instead, the term bar is hidden and the scores are requested at once. The shake listener
 * is stopped in onPause and started again in onResume.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Look3;
import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class PublicitySportScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener{

	Spinner spMonth=null;
	Spinner spTerm;
	View llayoutScore=null;
	ListView lvScore=null;
	View viewListBottom=null;//放汇总积分到list的footer
	TextView tvC1;
	TextView tvC2;
	TextView tvC3 = null;
	List<Term> termsList = null;//全部学期
	List<Month> monthList = null;//所选学期所对应的全部月份
	List<Look3> sportScores =null;//所选月份所对应的全部运动积分列表
	
	/**
	 * False until the first onItemSelected call for spTerm, so that first call leaves spMonth's
	 * visibility and background alone and later calls change them; spinnerFlags plays the same
	 * part for spMonth.
	 */
	private boolean spinnerFlag;//解决启动第一次程序，第一个启动第二个空间自动被选中的问题
	private boolean spinnerFlags;
	
	
	/**
	 * Set either from the intent or by the term spinner before requestMonth or requestLookScore3
	 * reads it.
	 */
	String termId="";//用于requestMonth()中
	String userID="";
	String month="";//用于requestLookScore3()中
	int responseCount = 0;
	int responseNullCount = 0;
	
	/**
	 * Passed to requestWebservice as the reply name; its text matches the method responseMonth,
	 * and GET_SCORE matches responseScore.
	 */
	final  String GET_MONTH = "responseMonth";
	final  String GET_SCORE = "responseScore";
	SimpleAdapter simpleAdapter = null;
	Commons commons = new Commons();
	LinearLayout lineTop=null;
	Shake shake ;	
	//添加摇一摇
	ShakeListener mShakeListener = null;  
	/**
	 * True only between onPause and the next onResume, so a delayed shake callback does not
	 * restart the listener while the activity is in the background.
	 */
	Boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicity_sport_score);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		//全局变量userID存放当前登录用户,非用户的 权限id
		userID = super.getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");
		
		// The term spinner's item 0 is not a term, so the listener reads this list at position-1.
		termsList = (List<Term>) getIntent().getSerializableExtra("terms");
		String channelId = getIntent().getStringExtra("channelId");
		// An empty channelId is treated like a missing one, so only a non-empty value leads to the
		// direct score request below.
		if( "".equals(channelId) ){
			channelId = null;
		}
		// Must run before the branch below, because it assigns lineTop, which the branch hides.
		showMain();
		
		if(channelId!=null){
			//这里获取传过来的学期ID
			termId = getIntent().getStringExtra("termID");
			//这里获取传过来月份ID
			month= getIntent().getStringExtra("monthID");
			//隐藏学期布局
			lineTop.setVisibility(View.GONE);
			//调用公示成绩信息
			requestLookScore3();
		}
	}
	
	
	//请求月份
	public void requestMonth(){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("termID", termId);
		Commons.schoolParagraph(this, param);
		requestWebservice(param, R.string.webservice_method_name_GetMonth, true, GET_MONTH);
	}
	//请求所选月份下的运动积分
	public void requestLookScore3(){
		// The progress shown here is ended in responseScore, on both the null and the data branch.
		super.startProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userID", userID);
		param.put("termID", termId);
		param.put("month", month);
		param.put("h_publicity_score_sport", ChengYuCheckUpgrade.productID("h_publicity_score_sport"));
		param.put("versionID", Pull.product().getVERSIONID());
	  	param.put("userType", Commons.getUser_role(PublicitySportScoreActivity.this));
		Commons.schoolParagraph(getApplicationContext(), param);
		requestWebservice(param, R.string.webservice_method_name_LookScore3, true, GET_SCORE);
		
	}
	
	@Override
	public void response(Object... args) {
	}
	
	 public void responseMonth(Object obj){
			if(obj==null){
				
				Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
				
			}else{
				// Kept so the month listener can map a spinner position to an entry with
				// monthList.get(position-1).
				monthList = (List<Month>) obj;
				commons.fillDataForSpMonth(monthList, spMonth);
				spMonth.setVisibility(View.VISIBLE);
			}
	 }
	 
	 public void responseScore(Object obj){
			 
		if(obj==null){
				// A null reply hides the score area, so no rows from an earlier month stay on
				// screen.
				llayoutScore.setVisibility(View.GONE);
				Commons.showToastLong(getApplicationContext(), "没有获取运动健康积分信息！");
				super.endProgress();
			
			}else{
				llayoutScore.setVisibility(View.VISIBLE);
				super.endProgress();
			sportScores = (List<Look3>) obj;
			//组装数据与显示与listView
			showListView(sportScores);
			}
		}
	

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}

	public void showMain() {
		commons.setActivity(this);
		commons.mergeTop("运动健康积分", "学生评价公示");
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spMonth = (Spinner) findViewById(R.id.sp_terms2);
		llayoutScore = findViewById(R.id.score_llayout);
		lvScore = (ListView) findViewById(R.id.score_listView);
		viewListBottom = getLayoutInflater().inflate(R.layout.black_public_bottom_2col1, null);
		tvC1 = (TextView) viewListBottom.findViewById(R.id.c1);
		tvC2 = (TextView) viewListBottom.findViewById(R.id.c2);
		tvC3 = (TextView) viewListBottom.findViewById(R.id.c3);
		lineTop = (LinearLayout) findViewById(R.id.line_sport_score);
		
		// Both stay hidden until a term is picked and scores arrive.
		spMonth.setVisibility(View.GONE);
		llayoutScore.setVisibility(View.GONE);
		commons.fillDataForSpTerm(termsList, spTerm);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		// The same listener serves both spinners; it tells them apart by comparing parent.
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
		
		
		
	}
//摇一摇刷新
	@Override
	public void  onShake(){  
		// shakeFlag must be -1 for a shake to act. Setting it to 0 blocks further shakes here
		// until it is -1 again. The listener is stopped for the 2000 ms vibration, then restarted
		// if the activity is still in the foreground.
		if(shake.judgeSDCard() && Alert.shakeFlag == -1){
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();   //开始震动  
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					shake.mVibrator.cancel();
					if(!flag)
					mShakeListener.start();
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
     protected void onResume() {  
     super.onResume();  
     // flag only becomes true in onPause and is cleared here. So the listener is restarted when
     // the activity returns after a pause, but not on the first start.
     if(flag)
     // 开始摇动检测   
     mShakeListener.start();   
     flag = false;
 }  
	 @Override  
 protected void onPause() {  
     super.onPause();  
           flag =true; 
     // 停止检测   
     mShakeListener.stop();  
 }  
	 
	 AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Any new selection hides the old scores until a fresh reply arrives.
				llayoutScore.setVisibility(View.GONE);

				if(parent!=null && parent==spTerm){
					if(spinnerFlag){
						spMonth.setVisibility(View.VISIBLE);
                          spTerm.setBackgroundResource(R.drawable.select_bg_1);                      
					}
					spinnerFlag = true;
//					不响应第一项
					if(position==0){
						return;
					}
					 termId = termsList.get(position-1).getTermId();
					 requestMonth();
				}
				
				if(parent!=null && parent==spMonth){
					if(spinnerFlags){
						spMonth.setBackgroundResource(R.drawable.select_bg_3);
					}
					spinnerFlags = true;
					// A month cannot be used until a real term is selected, because termId would
					// not match it.
					if(spTerm.getSelectedItemPosition()==0){
						Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
						return;
					}
					if(position!=0){
						 month = monthList.get(position-1).getBlongToMonth();
						 //调用得到运动健康积分
						 requestLookScore3();
					}
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		};
	//组装数据与显示与listView
	public void showListView(List<Look3> sportScores){
		List<Map<String, String>> listDate = new ArrayList<Map<String,String>>();
		int size = sportScores.size();
		// The last element holds the totals, so with size 5 elements 0 to 3 become rows and
		// element 4 goes to the footer.
		for(int i=0;i<size-1;i++){
			Map<String, String> map = new HashMap<String, String>();
			map.put("c1", sportScores.get(i).getWeekNo()+"");
			map.put("c2", sportScores.get(i).getScore()+"");
			listDate.add(map);
		}
		
		simpleAdapter = new SimpleAdapter(PublicitySportScoreActivity.this, listDate, R.layout.black_list_3colforsportscore, new String[]{"c1","c2"}, new int[]{R.id.c1,R.id.c2});
		// Removing first keeps a single footer when a second reply redraws the list.
		lvScore.removeFooterView(viewListBottom);
		lvScore.addFooterView(viewListBottom);//总分
		lvScore.setAdapter(simpleAdapter);
		//最后一项为总分
		if(size>0){
		tvC1.setText(sportScores.get(size-1).getWeekNo()+"");
		tvC2.setText(sportScores.get(size-1).getScore()+"");
		}else{
		tvC1.setText("");
		tvC2.setText("");
		}
	}
}
