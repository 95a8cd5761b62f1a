/*
 * Shows a pupil's science-culture score table for one term. The term comes from the term spinner
 * or, when the launching intent carries a non-empty "channelId", from its "termID" extra, in which
 * case the top bar is hidden and the request goes out at once. requestScienceScore sends one
 * request whose result reaches responseGetScienceScore, which passes a non-null list to showList
 * to build the rows and a footer. A shake listener, stopped in onPause and restarted in onResume
 * after a pause, triggers a vibration and then shake.getHttp().
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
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
import cn.net.prividor.android.home2school.entity.LookScore2;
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
 * @公开成绩学生--科学文化积分
 * 
 */
public class PublicScienceScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	
	Commons c=new Commons();
	
	String userID="";//用户ID
	
	Spinner spTerm=null;
	View llayoutList=null;//积分列表的布局
	ListView lvList=null;//积分的listView
	View viewListBottom=null;//listView的Bottom
	TextView tvC1,tvC2,tvC3,tvC4,tvC5,tvC6=null;
	
	List<Term> termList= new ArrayList<Term>();//term 集合
	
	String termId="";//termId
	
	/**
	 * Its value equals the name of responseGetScienceScore, the handler passed with the request.
	 */
	final String Get_SEICNCE_SCORE="responseGetScienceScore";
	SimpleAdapter simpleAdapter=null;

	LinearLayout lineTop=null;
	
	/*摇一摇、*/
	Shake shake;
	ShakeListener mShakeListener=null;
	Boolean flag = false; // 判断 onResume 执行

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_science_score);
		MyApplication.getInstance().addActivity(this);
		
        shake=new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this); 
		
		userID=super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).getString("AdminID","");
		
		// termList must be set before showMain, which fills the spinner from it; spinner position
		// n maps to entry n-1.
		termList=(List<Term>) getIntent().getSerializableExtra("terms");
		
		String showPubscoreForStuOrPa=getIntent().getStringExtra("channelId");
		// An empty channelId is treated like a missing one, so only a non-empty value skips the
		// spinner path.
		if("".equals(showPubscoreForStuOrPa))showPubscoreForStuOrPa=null;
		showMain();
		
		if(showPubscoreForStuOrPa!=null){
			// The request uses the intent's termID directly, with no spinner choice.
			termId=getIntent().getStringExtra("termID");
			lineTop.setVisibility(View.GONE);
			requestScienceScore();
		}
	}

	/**申请数据--网络请求
	 * Get_SEICNCE_SCORE
	 */
	public void requestScienceScore(){
		Map<String, Object> params=new HashMap<String, Object>();
		
		params.put("userID", userID);
		params.put("termID", termId);
		params.put("h_publicity_score_science", ChengYuCheckUpgrade.productID("h_publicity_score_science"));
		
		params.put("versionID",Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(PublicScienceScoreActivity.this));
		
		c.schoolParagraph(getApplicationContext(), params);
		requestWebservice(params, R.string.webservice_method_name_LookScore2, true, Get_SEICNCE_SCORE);
	}
	/** 积分网络解析
	 * @param obj
	 */
	public void responseGetScienceScore(Object obj){
		Log.e(Get_SEICNCE_SCORE, obj+"");
		// A null result hides the list layout and shows a toast; a non-null one is cast to a list
		// of LookScore2 and must hold at least one entry for showList.
		if(obj==null){
			Toast.makeText(getApplicationContext(), "没有更多信息！", Toast.LENGTH_LONG).show();
			llayoutList.setVisibility(View.GONE);
		}
		else{
			
			List<LookScore2> lookScore2=(List<LookScore2>) obj;
			showList(lookScore2);

			llayoutList.setVisibility(View.VISIBLE);
		}
	}
	
	public void showList(List<LookScore2> lookScore2){
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Rows take every entry but the last, which fills the six footer columns instead. E.g. 4
		// entries: indices 0-2 become rows and index 3 the footer; a single entry yields only the
		// footer.
		for(int i=0;i<lookScore2.size()-1;i++){
			Map<String, String> map=new HashMap<String, String>();
			
			map.put("c1", lookScore2.get(i).getTermMonth()+"");
			map.put("c2", lookScore2.get(i).getExamIntegral()+"");
			map.put("c3", lookScore2.get(i).getPaperIntegral()+"");
			map.put("c4", lookScore2.get(i).getPointText()+"");
			map.put("c5", lookScore2.get(i).getActivity()+"");
			map.put("c6", lookScore2.get(i).getScore()+"");
			
			list.add(map);
		}
		simpleAdapter=new SimpleAdapter(this, list, R.layout.black_list_6colforsciencescore, new String[]{"c1","c2","c3","c4","c5","c6"}, new int[]{R.id.c1,R.id.c2,R.id.c3,R.id.c4,R.id.c5,R.id.c6});
		
		// Removing then adding keeps a single footer when a new term's result arrives; adding it
		// before setAdapter matches the order older ListView versions require.
		lvList.removeFooterView(viewListBottom);
		lvList.addFooterView(viewListBottom);
		lvList.setAdapter(simpleAdapter);
		
		tvC1.setText(lookScore2.get(lookScore2.size()-1).getTermMonth());
		tvC2.setText(lookScore2.get(lookScore2.size()-1).getExamIntegral());
		tvC3.setText(lookScore2.get(lookScore2.size()-1).getPaperIntegral());
		tvC4.setText(lookScore2.get(lookScore2.size()-1).getPointText());
		tvC5.setText(lookScore2.get(lookScore2.size()-1).getActivity());
		tvC6.setText(lookScore2.get(lookScore2.size()-1).getScore());
	}


	@Override
	public void response(Object... obj) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}
	
	public void showMain(){
		
		c.setActivity(this);
		c.mergeTop("科学文化积分", "学生评价公示");
		
		spTerm=(Spinner) findViewById(R.id.sp_terms);
		
		llayoutList=findViewById(R.id.score_llayout);
		lvList=(ListView) findViewById(R.id.score_listView);
		viewListBottom=getLayoutInflater().inflate(R.layout.black_public_bottom_6col, null);
		
		tvC1=(TextView) viewListBottom.findViewById(R.id.c1);
		tvC2=(TextView) viewListBottom.findViewById(R.id.c2);
		tvC3=(TextView) viewListBottom.findViewById(R.id.c3);
		tvC4=(TextView) viewListBottom.findViewById(R.id.c4);
		tvC5=(TextView) viewListBottom.findViewById(R.id.c5);
		tvC6=(TextView) viewListBottom.findViewById(R.id.c6);
		
		lineTop=(LinearLayout) findViewById(R.id.line_science_score);
		
		c.fillDataForSpTerm(termList, spTerm);
		llayoutList.setVisibility(View.GONE);
		spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
	}

	
	/**
	 * spin选择
	 */
    private boolean spinnerFlag;
    AdapterView.OnItemSelectedListener spOnItemSelectedListener=new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                   int arg2, long arg3) {
        	
        	// Each selection hides the previous table until the new result arrives. Position 0
        	// requests nothing; position n reads termList entry n-1, e.g. position 1 uses
        	// termList.get(0).
        	llayoutList.setVisibility(View.GONE);
        	
            // The first call only sets spinnerFlag, so the background changes from the second
            // selection on.
            if (spinnerFlag) {
            	spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
            }
            spinnerFlag = true;
            
            if(arg2!=0){
            	termId=termList.get(arg2-1).getTermId();
            	requestScienceScore();
            }
            
            
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    @Override
    public void onShake() {
    	// Only runs while Alert.shakeFlag is -1, and sets it to 0 so further shakes do not start
    	// another run. Listening pauses for the 2000 ms vibration and resumes afterwards,
    	// unless the screen is paused by then.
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
	protected void onResume() {
		super.onResume();
		// Restarts listening only after a pause, and clears flag so the delayed shake runnable may
		// restart the listener again.
		if(flag) {
			flag = false;
			mShakeListener.start();
		}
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
