/*
 * Shows a pupil's monthly science-culture level and weekly score table for a term and a month
 * picked from two spinners. Picking a term requests that term's months, which fill and reveal the
 * month spinner; picking a month fires two requests whose results both reach responseScienceLevel.
 * That handler tallies non-null and null results and, once both have come back, either reveals the
 * list layout or shows a failure toast. A shake listener, stopped in onPause and restarted in
 * onResume, triggers a vibration followed by shake.getHttp().
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.ScencePupilLevel;
import cn.net.prividor.android.home2school.entity.ScencePupilLevelInfo;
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
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * @公开成绩学生--科学文化等级
 * 
 */
public class PublicScienceLevelPupilActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	
	Commons c=new Commons();
	
	String userID="";//用户ID
	
	Spinner spTerm,spMonth=null;
	TextView tvLevel=null;
	View llayoutList=null;//等级列表的布局
	ListView lvList=null;//等级的listView
	View viewFooter=null;//listView的Bottom
	TextView tv1,tv2,tv3,tv4,tv5=null;
	
	List<Term> termList= new ArrayList<Term>();//term 集合
	List<Month> monthList=new ArrayList<Month>();//month集合
	
	String termId="";//termId
	String monthId="";//monthId
	
	final String GET_MONTH="responseMonth";
	SimpleAdapter simpleAdapter=null;
	
	/*两个请求的返回计数：非null返回数和null返回数*/
	int responseCount;
	/**
	 * Both counters return to 0 after each completed pair, so every month selection starts a fresh
	 * pair.
	 */
	int nullCount=0;
	
	/*摇一摇、*/
	Shake shake;
	ShakeListener mShakeListener=null;
	/**
	 * Set while paused; the delayed shake runnable and onResume read it to decide whether to
	 * restart the listener.
	 */
	Boolean flag = false; // 判断 onstart 执行

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_science_level_pupil);
		MyApplication.getInstance().addActivity(this);
		
        shake=new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this); 
		
		// An empty string when no AdminID is stored; sent as userID with the level requests.
		userID=super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).getString("AdminID","");
		
		c.setActivity(this);
		c.mergeTop("科学文化等级", "学生评价公示");
		
		spTerm=(Spinner) findViewById(R.id.sp_terms);
		spMonth=(Spinner) findViewById(R.id.sp_terms2);
		
		llayoutList=findViewById(R.id.score_llayout);
		tvLevel=(TextView) findViewById(R.id.textView);
		lvList=(ListView) findViewById(R.id.score_listView);
		viewFooter=getLayoutInflater().inflate(R.layout.black_public_bottom_5col_pupil_1, null);
		
		tv1=(TextView) viewFooter.findViewById(R.id.c1);
		tv2=(TextView) viewFooter.findViewById(R.id.c2);
		tv3=(TextView) viewFooter.findViewById(R.id.c3);
		tv4=(TextView) viewFooter.findViewById(R.id.c4);
		tv5=(TextView) viewFooter.findViewById(R.id.c5);
		
		// The list stays hidden until both level results succeed, and the month spinner until
		// months arrive or a later term selection shows it.
		llayoutList.setVisibility(View.GONE);
		spMonth.setVisibility(View.GONE);
		
		termList=(List<Term>) getIntent().getSerializableExtra("terms");
		c.fillDataForSpTerm(termList, spTerm);
		
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
		spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
	}
	
	/** 申请科学文化等级--网络请求
	 * responseScienceLevel
	 */
	public void requestScienceLevel(){
		// Progress starts here and both requests use the NoAutoProgress variant, so the indicator
		// stays up until responseScienceLevel has seen both results and calls endProgress.
		startProgress();
		
		Map<String, Object> params=new HashMap<String, Object>();
		
		params.put("userID", userID);
		params.put("termID", termId);
		params.put("month", monthId);
		
		params.put("h_publicity_degree_science", ChengYuCheckUpgrade.productID("h_publicity_degree_science"));
		
		params.put("versionID",Pull.product().getVERSIONID());//应用的版本ID
		params.put("userType", Commons.getUser_role(PublicScienceLevelPupilActivity.this));//用户类型
		
		Log.e("userID", userID);
		Log.e("termID", termId);
		Log.e("month", monthId);
		
		c.schoolParagraph(getApplicationContext(), params);
		// Both requests share one params map and one callback; the handler tells the results apart
		// by type (ScencePupilLevel or List), not by arrival order.
		this.requestWebserviceNoAutoProgress(params, R.string.webservice_method_name_XXGetDegree2LevelName, true, "responseScienceLevel");//科学文化等级1
		this.requestWebserviceNoAutoProgress(params, R.string.webservice_method_name_XXGetDegree2, true, "responseScienceLevel");//科学文化等级2
	}
	
	/** 申请科学文化等级--网络解析
	 * @param obj
	 */
	public void responseScienceLevel(Object obj){
		
		// A null result counts toward the pair but adds no data; a non-null result of neither
		// handled type changes neither counter.
		if(obj==null){
			nullCount++;
		}else{
			
			/*月等级*/
			if(obj instanceof ScencePupilLevel){
				responseCount++;
				
				 ScencePupilLevel spl =(ScencePupilLevel) obj;
				 tvLevel.setText("月等级："+spl.getLevelName());
				
			}
			
			/*分数积分*/
			if(obj instanceof List){
				responseCount++;
				
				// Every entry but the last becomes a row and the last fills the footer, so the
				// list must hold at least one entry. E.g. 5 entries: indices 0-3 are rows, index 4
				// is the footer.
				List<ScencePupilLevelInfo> msList = (List<ScencePupilLevelInfo>) obj;
				List<Map<String, String>> listTemp = new ArrayList<Map<String, String>>();
				
				
				for(int i=0;i<msList.size()-1;i++){
					Map<String, String> map=new HashMap<String, String>();
					map.put("c1", msList.get(i).getWeekNo()+"");
					map.put("c2", msList.get(i).getScienceBefore()+"");
					map.put("c3", msList.get(i).getScienceAfter()+"");
					map.put("c4", msList.get(i).getClassScore()+"");
					map.put("c5", msList.get(i).getParentScore()+"");
					
					listTemp.add(map);
				}
				
				simpleAdapter=new SimpleAdapter(this, listTemp, R.layout.black_list_5colforsciencescorepupil, new String[]{"c1","c2","c3","c4","c5"}, new int[]{R.id.c1,R.id.c2,R.id.c3,R.id.c4,R.id.c5});
				
				// Removing before adding keeps a single footer when a later month's result
				// arrives; the footer is attached before setAdapter, the order older ListView
				// versions require.
				lvList.removeFooterView(viewFooter);
				lvList.addFooterView(viewFooter);
				lvList.setAdapter(simpleAdapter);
				
				tv1.setText(msList.get(msList.size()-1).getWeekNo()+"");
				tv2.setText(msList.get(msList.size()-1).getScienceBefore()+"");
				tv3.setText(msList.get(msList.size()-1).getScienceAfter()+"");
				tv4.setText(msList.get(msList.size()-1).getClassScore()+"");
				tv5.setText(msList.get(msList.size()-1).getParentScore()+"");
				
			}
		}
		
		
		// Example: the level and then the list arrive, responseCount goes 1 then 2, progress ends
		// and the list layout shows.
		if(responseCount==2){
			endProgress();
			
			llayoutList.setVisibility(View.VISIBLE);
			responseCount=0;
			nullCount=0;
		}
		
		if(nullCount!=0){
			// Example: the list arrives (responseCount 1), the level returns null (nullCount 1),
			// the sum is 2, so the toast shows and the list layout stays hidden from the
			// selection.
			if(nullCount+responseCount==2){//两个请求都已返回，且至少一个返回了null
				endProgress();
				Toast.makeText(getApplicationContext(), "没有相关的信息 或 网络请求失败！", Toast.LENGTH_LONG).show();
				responseCount=0;
				nullCount=0;
			}
		}

	}
	
	
	/** 申请月份--网络请求
	 * responseMonth
	 */
	public void requestMonth(){
		
		Map<String, Object> params=new HashMap<String, Object>();
		
		params.put("termID", termId);
		
		c.schoolParagraph(getApplicationContext(), params);
		requestWebservice(params, R.string.webservice_method_name_GetMonth, true, GET_MONTH);
		
	}
	/** Month网络解析
	 * @param obj
	 */
	public void responseMonth(Object obj){
		
		if(obj==null){
			Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
		}
		else{
			monthList = (List<Month>) obj;
			c.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * spin选择
	 */
    private boolean spinnerFlag,spinnerFlags;
    AdapterView.OnItemSelectedListener spOnItemSelectedListener=new AdapterView.OnItemSelectedListener() {
        // Each selection first hides the list layout so old results never show against a new
        // choice. Position 0 requests nothing; position n uses entry n-1 of the matching list,
        // e.g. term position 2 reads termList.get(1).
        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                   int arg2, long arg3) {
        	
        	llayoutList.setVisibility(View.GONE);
        	
            if (arg0==spTerm) {
                // The first call only sets spinnerFlag, so the background swap and the month
                // spinner display begin with the second term selection.
                if(spinnerFlag){
                	spMonth.setVisibility(View.VISIBLE);//显示月份
                	spTerm.setBackgroundResource(R.drawable.select_bg_1);
                	
                }
                spinnerFlag=true;
                
                if(arg2!=0){
                	termId=termList.get(arg2-1).getTermId();
                	requestMonth();
                }
                
            } else if(arg0== spMonth)
            {
                if (spinnerFlags) {
                	spMonth.setBackgroundResource(R.drawable.select_bg_3);
                }
                spinnerFlags = true;
                
                if(arg2!=0){
                	// A month is requested only while a term is also selected, since termId comes
                	// from that selection.
                	if(spTerm.getSelectedItemPosition()==0){
                		Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
                	}else{
                		monthId=monthList.get(arg2-1).getBlongToMonth();
                		requestScienceLevel();
                	}
                }
                
            }
            
            
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

	@Override
	public void response(Object... obj) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}
	
    @Override
    public void onShake() {
    	// Runs only while Alert.shakeFlag is -1 and sets it to 0, so later shakes do nothing until
    	// other code resets it. Listening stops for the 2000 ms vibration; afterwards the vibrator
    	// is cancelled, the listener restarts unless the activity is paused, and shake.getHttp()
    	// runs on either outcome of the version checks.
    	if(shake.judgeSDCard() && Alert.shakeFlag==-1){
    		Alert.shakeFlag=0;
    		mShakeListener.stop();
        	shake.startVibrato(); 
        	new Handler().postDelayed(new Runnable(){  
	            public void run() {  
	                shake.mVibrator.cancel();  
	                if(!flag) {
	                	mShakeListener.start();
	                }
	                
	        		if(shake.versionNames()&&shake.versionName()){
	        			shake.getHttp();
	        		}else{
	        			shake.getHttp();
	        		}
	            }  
	            },2000);
    	}
        
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// flag is set in onPause and cleared here, so the listener is restarted here only when
		// returning after a pause, not on the first start.
		if(flag) {
			mShakeListener.start();
		}
		flag = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Set before stopping so that a pending shake runnable does not restart the listener while
		// paused.
		flag = true;
        mShakeListener.stop(); // 保持 等待再次运行
	}

}
