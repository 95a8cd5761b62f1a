/*
 * Shows a pupil's sport scores for a term, plus a per-week breakdown. When a term is picked,
 * requestListAndWeek sends two requests, one for the score list and one for the week list, with
 * one shared reply handler. responseListAndWeek tells the replies apart by the type of the first
 * element and counts null and non-null replies, ending the progress once both have come in.
 * Picking a week calls requestScore2, and responseScore2 fills the second list. Both lists are
 * GlobalListView instances whose heights are set to fit every row by
 * setListViewHeightBasedOnChildren. Shake detection is paused and resumed with the activity's life
 * cycle.
 */
package cn.net.prividor.android.home2school.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.entity.XXLookScore3;
import cn.net.prividor.android.home2school.entity.XXLookScore3_1;
import cn.net.prividor.android.home2school.layout.GlobalListView;
import cn.net.prividor.android.home2school.parser.WeekNo;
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

public class PublicitySportScorePupilActivity extends BaseActivity implements ShakeListener.OnShakeListener{

	/**
	 * Counts non-null replies from the two requests since the last reset; nullCount counts the
	 * null ones, and responseListAndWeek resets both to zero.
	 */
	int responseCount;
	Shake shake ;	
	private boolean spinnerFlag;
	private boolean spinnerFlags;
	private TableLayout table;
	String termId;
	String userID = "";
	SimpleAdapter simpleAdapter = null;
	SimpleAdapter simpleAdapter2 = null;
	Commons commons = new Commons();
	Spinner spTerm = null;
	View llayoutBig=null , llayoutSmall=null;
	GlobalListView lvFirst=null , lvLast=null;
	View viewFooter=null , viewFooter2=null;//总计底部的第一行TextView(一个id的TextView只能用于一个View,如果多个id相同的要在同一个View就会出错) 
	//总计底部的id相同的TextView
	TextView tv1,tv2,tv3;
	TextView tv21,tv22,tv23;
	List<Term> termList = null;//“学期列表”
	List<WeekNo> weekList = null;//“周次列表”
	Spinner spWeek = null;//“周次选择控件”
	String weekNo = "";
	int nullCount = 0;
	ShakeListener mShakeListener = null;  
	Boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicity_sport_score_pupil);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		//全局变量userID存放当前登录用户id,非用户的 权限id
		userID = super.getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");
		
		commons.setActivity(this);
		commons.mergeTop("运动健康积分", "学生评价公示");
		
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		llayoutBig = findViewById(R.id.score_llayout);
		lvFirst = (GlobalListView) findViewById(R.id.score_listView);
		
		spWeek = (Spinner) findViewById(R.id.sp_terms2);//周次spinner控件
		llayoutSmall = findViewById(R.id.score_llayout2);
		lvLast = (GlobalListView) findViewById(R.id.score_listView2);
		
		// Each list gets its own footer view from the same layout, because one view can be
		// attached to only one list.
		viewFooter = getLayoutInflater().inflate(R.layout.black_public_bottom_3col_1, null);
		tv1 = (TextView) viewFooter.findViewById(R.id.c1);
		tv2 = (TextView) viewFooter.findViewById(R.id.c2);
		tv3 = (TextView) viewFooter.findViewById(R.id.c3);
		viewFooter2 = getLayoutInflater().inflate(R.layout.black_public_bottom_3col_1, null);
		tv21 = (TextView) viewFooter2.findViewById(R.id.c1);
		tv22 = (TextView) viewFooter2.findViewById(R.id.c2);
		tv23 = (TextView) viewFooter2.findViewById(R.id.c3);
		
		table  = (TableLayout) findViewById(R.id.table);
		
		llayoutBig.setVisibility(View.GONE);//布局隐藏
		llayoutSmall.setVisibility(View.GONE);
		spWeek.setVisibility(View.GONE);
		// The table stays hidden until the score list reply arrives.
		table.setVisibility(View.GONE);
		termList = (List<Term>) getIntent().getSerializableExtra("terms");
		commons.fillDataForSpTerm(termList, spTerm);
		spTerm.setOnItemSelectedListener(spListener);
		spWeek.setOnItemSelectedListener(spListener);
	}
	
	//请求积分列表和周次
	public void requestListAndWeek(){
		super.startProgress();
		Map<String, Object> param = new HashMap<String, Object>();
		//用户id
		param.put("UserID", userID);
		// The same map, with the term under both key spellings, is sent to both services below.
		param.put("TermId", termId);
		param.put("termID", termId);
		Commons.schoolParagraph(getApplicationContext(), param);
		// Both calls skip the automatic progress handling, so the single startProgress above is
		// ended only after responseListAndWeek has counted both replies.
		requestWebserviceNoAutoProgress(param, R.string.webservice_method_name_XXLookScore3_1, true, "responseListAndWeek");
		requestWebserviceNoAutoProgress(param, R.string.webservice_method_name_GetWeekListBy, true, "responseListAndWeek");
	}
	//获取积分列表和周次
	public void responseListAndWeek(Object obj){
		if(obj==null){
			//某个接口数据为空进入一次
			nullCount++;
		}else{
			List<?> o = (List<?>) obj;
			// The class of the first element tells which of the two services this reply came from.
			if(o.get(0) instanceof WeekNo){
				responseCount++;
				weekList = (List<WeekNo>) obj;
				commons.fillDataForSpWeek(weekList, spWeek);
				spWeek.setVisibility(View.VISIBLE);
				llayoutBig.setVisibility(View.VISIBLE);
			}
			if(o.get(0)instanceof XXLookScore3_1){
				responseCount++;
			List<XXLookScore3_1> xxLookList = (List<XXLookScore3_1>) obj;
			List<Map<String, String>> listDate = new ArrayList<Map<String,String>>();
			int size = xxLookList.size();
			// The last element is the totals row and goes to the footer rather than the list.
			for(int i=0;i<size-1;i++){
				Map<String, String> map = new HashMap<String, String>();
				map.put("c1", xxLookList.get(i).getActivityName() + "");
				map.put("c2", xxLookList.get(i).getActivityData()+"");
				map.put("c3", xxLookList.get(i).getScore()+"");
				listDate.add(map);
			}
			
			simpleAdapter = new SimpleAdapter(PublicitySportScorePupilActivity.this, listDate, R.layout.black_list_3colformoralityscore, new String[]{"c1","c2","c3"} , new int[]{R.id.c1 ,R.id.c2, R.id.c3});
			lvFirst.removeFooterView(viewFooter);
			lvFirst.addFooterView(viewFooter);
			lvFirst.setAdapter(simpleAdapter);
			//最后一项为总分
			tv1.setText(xxLookList.get(size-1).getActivityName()+"");
			tv2.setText(xxLookList.get(size-1).getActivityData()+"");
			tv3.setText(xxLookList.get(size-1).getScore()+"");
			
			// Called after the adapter and footer are set, so the measured count includes the
			// footer.
			setListViewHeightBasedOnChildren(lvFirst);
			
			table.setVisibility(View.VISIBLE);
			llayoutBig.setVisibility(View.VISIBLE);
			}
		}
		//两个接口都返回后，有空数据则提示信息不正确
		if(nullCount+responseCount==2 && nullCount==1){
			llayoutBig.setVisibility(View.INVISIBLE);
			super.endProgress();
			Toast.makeText(getApplicationContext(), "信息不正确！", Toast.LENGTH_LONG).show();
			nullCount=0;
			responseCount = 0;
		}
		// Both replies null; the counters are reset the same way.
		if(nullCount==2){
			llayoutBig.setVisibility(View.INVISIBLE);
			super.endProgress();
			Toast.makeText(getApplicationContext(), "信息不正确！", Toast.LENGTH_LONG).show();
			nullCount=0;
			responseCount = 0;
		}
		// Both replies carried data, so only the progress is ended and the counters cleared.
		if(responseCount==2){
			super.endProgress();
			nullCount=0;
			responseCount = 0;
		}
	}
	
	//请求积分公示 根据周次
	public void requestScore2(){
		Map<String, Object> param = new HashMap<String, Object>();
		Commons.schoolParagraph(getApplicationContext(), param);
		param.put("UserID", userID);
		param.put("TermId", termId);
		param.put("Weekday", weekNo);
		param.put("h_publicity_score_sport", ChengYuCheckUpgrade.productID("h_publicity_score_sport"));
		param.put("versionID", Pull.product().getVERSIONID());
	  	param.put("userType", Commons.getUser_role(PublicitySportScorePupilActivity.this));
		// Unlike requestListAndWeek, this uses requestWebservice without "NoAutoProgress" and
		// calls no startProgress here.
		requestWebservice(param, R.string.webservice_method_name_XXLookScore3, true, "responseScore2");
	}
	
	//处理积分公示信息
	public void responseScore2(Object obj){
		// A null reply hides the weekly area and shows a message that this week has no deduction
		// records.
		if(obj!=null){
			List<XXLookScore3> xxLookList = (List<XXLookScore3>) obj;
			List<Map<String, String>> listDate = new ArrayList<Map<String,String>>();
			int size = xxLookList.size();
			for(int i=0;i<size-1;i++){
				Map<String, String> map = new HashMap<String, String>();
				map.put("c1", xxLookList.get(i).getBlongToMonth() + "");
				map.put("c2", xxLookList.get(i).getWeekNo()+"");
				map.put("c3", xxLookList.get(i).getScore()+"");
				listDate.add(map);
			}
			
			simpleAdapter2 = new SimpleAdapter(PublicitySportScorePupilActivity.this, listDate, R.layout.black_list_3colformoralityscore, new String[]{"c1","c2","c3"} , new int[]{R.id.c1 ,R.id.c2, R.id.c3});
			lvLast.removeFooterView(viewFooter2);
			lvLast.addFooterView(viewFooter2);
			lvLast.setAdapter(simpleAdapter2);
			//最后一项为总分
			tv21.setText(xxLookList.get(size-1).getBlongToMonth()+"");
			tv22.setText(xxLookList.get(size-1).getWeekNo()+"");
			tv23.setText(xxLookList.get(size-1).getScore()+"");
			
			setListViewHeightBasedOnChildren(lvLast);
			llayoutSmall.setVisibility(View.VISIBLE);
		}else{
			llayoutSmall.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "本周没有扣分记录！", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void response(Object... args) {
	}
	
	AdapterView.OnItemSelectedListener spListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			if(parent!=null && parent==spTerm){
				// Changing the term hides the score area and the week spinner until
				// responseListAndWeek shows them again.
				llayoutBig.setVisibility(View.GONE);
				spWeek.setVisibility(View.GONE);
				if(spinnerFlag){
					spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
				}
				spinnerFlag = true;
				
				//不响应第一个选项
				if(position==0){
					return;
				}
				termId = termList.get(position-1).getTermId();
				requestListAndWeek();//getWeekList(表头包括 周次)+geXXLookScore3_1(表1的余项名称)
			}
			if(parent!=null  && parent==spWeek){
				llayoutSmall.setVisibility(View.GONE);
				if(spinnerFlags){
					spWeek.setBackgroundResource(R.drawable.spinner_long_press_bg);
				}
				spinnerFlags = true;
			if(position!=0){
				// The week number is stored as text because requestScore2 sends it as the
				// "Weekday" parameter.
				weekNo = weekList.get(position-1).getWeekNo()+"";
				requestScore2();
			}
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	};
	
	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}

	//摇一摇刷新
	@Override
	public void  onShake(){
		// Acts only while shakeFlag is -1 and then sets it to 0. The listener stays stopped for
		// the 2000 ms vibration and restarts afterwards only if flag shows the activity is not
		// paused.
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
    // flag is set only in onPause, so the listener is restarted on a return from a pause but not
    // on the first start.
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
	 
	 //在ListView第二个不能完全展示在屏幕的情况下，不能正常的显示，特使用如下方法强制让其显示
     public static void setListViewHeightBasedOnChildren(ListView listView) {   
         // 获取ListView对应的Adapter   
         ListAdapter listAdapter = listView.getAdapter();    
         // A list with no adapter keeps its current height.
         if (listAdapter == null) {   
             return;   
         }   
       
         int totalHeight = 0;   
         for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目   
             View listItem = listAdapter.getView(i, null, listView);   
             // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
             listItem.measure(0, 0); // 计算子项View 的宽高   
             totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度   
         }   
       
         ViewGroup.LayoutParams params = listView.getLayoutParams();   
         params.height =  totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
       
         //listView.getDividerHeight()获取子项间分隔符占用的高度   
         // params.height最后得到整个ListView完整显示需要的高度   
         listView.setLayoutParams(params);   
     }  
}
