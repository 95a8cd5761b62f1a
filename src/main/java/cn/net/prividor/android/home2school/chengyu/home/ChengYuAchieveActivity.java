/*
 * Shows exam scores in a single activity that swaps between two inflated layouts: a paged list of
 * exams for the chosen term and the detail of one exam. onCreate reads the user id, resets the
 * push marker, points the static view helpers at this activity, then either requests one exam at
 * once (channelId "3") or shows the list. Choosing a term requests page one, scrolling onto the
 * footer requests the next page, and tapping a row requests its detail. Each request names its
 * response method, and the state field tells the back key and header button which screen to leave.
 * Shaking vibrates the phone and makes a delayed call, and shake listening stops while paused.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.AchieveActivityUtil;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.OnStartFilterListeners;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

public class ChengYuAchieveActivity extends BaseActivity implements ShakeListener.OnShakeListener,OnStartFilterListeners{
    // 请求事件名
 final String GET_ACHIEVE_LIST = "responseGetAchieveList";
 final String GET_ACHIEVE_LIST_MORE = "responseGetAchieveListMore";
 final String GET_SINGLE_ACHIEVE = "responseGetSingleAchieve";
 
 /**
  * Stays 0 until the first screen is shown; in the push path it is only set when the single-exam
  * reply arrives, so until then btnFunction ignores back.
  */
 int state = 0;	// 界面状态值
 final int SHOW_ACHIEVE_LIST = 1;
 final int SHOW_ACHIEVE_DETAIL = 2;
 
 /**
  * pageIndex is 1-based and list holds the rows of every loaded page; pageIndex*pageSize <=
  * list.size() is read as "the last page was full, more may exist", e.g. 1*20 <= 20 is true, but
  * 1*20 <= 13 is false.
  */
 int pageIndex = 1;
 int pageSize = 20;
 String userId = "";
 List<Map<String, String>> list = new ArrayList<Map<String, String>>();
 String termId = "";
 
 View viewAchieveList;
 
 String examid = "";
 List<Map<String, String>> achieveDetailList = new ArrayList<Map<String, String>>();
 View viewAchieveDetail = null;
 
 String examName = "";
 
 List<Term> termList = null;
 String channelId = "";//推过来是3，不推过来的是别的进来的
 
 /**
  * False only until the first onItemSelected, so the pressed background is applied from the second
  * selection on.
  */
 private boolean spinnerFlag;
 
 ShakeListener	mShakeListener		= null; 
 /**
  * True between onPause and onResume, so the delayed shake task leaves the listener stopped.
  */
 Boolean flag = false; 
 Shake shake;
 @Override
 protected void onCreate(Bundle savedInstanceState) 
    {
	    super.onCreate(savedInstanceState);
	    MyApplication.getInstance().addActivity(this);
        Alert.floor = "F4-";
        shake = new Shake(ChengYuAchieveActivity.this);
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(this);
        
    	SharedPreferences preferences = super.getSharedPreferences("loginStatus",Context.MODE_PRIVATE);
    	// Falls back to an empty string when no login id is stored.
    	userId = preferences.getString("AdminID","");
        // 重置推送标记为 00
    	SharedPreferences preferencesPush = super.getSharedPreferences("pushExtra",Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferencesPush.edit();
    	String pushExam = preferencesPush.getString("pushExam", "00");
    	if(pushExam != null){
    		// The marker is overwritten with "00" and commit writes it before the screen is built.
    		editor.putString("pushExam", "00");
    	}
    	editor.commit();
	    
	    // 获取、添加页面控件
	    viewAchieveList = getLayoutInflater().inflate(R.layout.chengyu_black_activity_achieve_list, null);
	    viewAchieveDetail = getLayoutInflater().inflate(R.layout.black_activity_achieve_detail_list, null);
	    // Both helpers call setContentView on this static activity, so it must be set before any
	    // showView call.
	    ChengYuAchieveListSCV.activity = this;
	    ChengYuAchieveDetailSCV.activity = this;
	    ChengYuAchieveDetailSCV.listener = this;
	    // 获取请求参数
	    termList = (List<Term>) getIntent().getSerializableExtra("achieveTerms");
	    channelId = getIntent().getStringExtra("channelId");
	    //获取数据后，显示页面
	    //判断是否是推送进来的
        if("3".equals(channelId)){
            // The term id is read but not stored, so termId stays empty on the push path.
            getIntent().getStringExtra("termID");
            examid = getIntent().getStringExtra("examID");
            examName = getIntent().getStringExtra("examName");
            // An empty name keeps the detail title from containing "null".
            if(examName==null){
                examName="";
            }
            // The push path never builds the list screen here, so the list helper's widgets are
            // still unset until showAchieveList runs.
            requestSingleAchieve();
            
        }else{
            showAchieveList();  
        }
        
    	
    } 
 
    // 显示成绩列表
    public void showAchieveList() {
	    // Every call sets the content view again, finds the widgets again and inflates a new
	    // footer, so listeners are set again just below.
	    ChengYuAchieveListSCV.showViewAchieveList(viewAchieveList);
	    state = SHOW_ACHIEVE_LIST;
	    AchieveActivityUtil.showAchieveSpTerm(ChengYuAchieveListSCV.spTerm, termList, this);
	    setListenerAchieveList();
    }
 
    // 响应系统返回按键
    public void btnFunction() {
	    switch (state) {
	    case SHOW_ACHIEVE_LIST:{
	    	// 返回掌上校园
	    	Intent intent = new Intent(this, MainMenuActivity.class);
	    	this.startActivity(intent); 
	    	ChengYuAchieveActivity.this.finish();
	    	break;
	    }
	    case SHOW_ACHIEVE_DETAIL:{
	        // A pushed detail has no list built yet, so the full list setup runs; clearing
	        // channelId sends later back presses and detail replies down the normal branches.
	        if("3".equals(channelId)){
	            // 返回成绩列表
	            showAchieveList();
	            //推送进来的数据返回后我不需要再执行以下步骤 
	            channelId="";
	            
	        }else{
	            // 返回成绩列表
                ChengYuAchieveListSCV.showViewAchieveList(viewAchieveList);
                state = SHOW_ACHIEVE_LIST;
                // The footer is added again only when the last page was full, e.g. pageIndex 2,
                // pageSize 20 and 40 rows add it, while 33 rows do not.
                if(pageSize*pageIndex<=list.size()){
                    ChengYuAchieveListSCV.lvAchieve.addFooterView(ChengYuAchieveListSCV.viewMoreFoot);
                }
                // showViewAchieveList hides the list container, and the loaded rows are still
                // there, so it is shown again without a new request.
                ChengYuAchieveListSCV.llayoutList.setVisibility(View.VISIBLE);
	        }
	    	break;
	    }
	    default:
		    break;
	    }
    }
 
   // 设置成绩列表监听事件
    public void setListenerAchieveList() {
	    // spinner监听
	    ChengYuAchieveListSCV.spTerm.setOnItemSelectedListener(spAchieveListListener);
	    // list监听
	    ChengYuAchieveListSCV.lvAchieve.setOnScrollListener(lvAchieveListListener);
	    ChengYuAchieveListSCV.lvAchieve.setOnItemClickListener(lvAchieveListOnClickListener);
    }
    
   //* 设置成绩详情监听事件
    public void setListenerAchieveDetail() {	
    }
 
    // spinner监听
    AdapterView.OnItemSelectedListener spAchieveListListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> parent, View arg1, int position, long idq) {
		    if(spinnerFlag==true){
		        ChengYuAchieveListSCV.spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
		    }
		    spinnerFlag = true;
		    // Position 0 sends no request and hides the list, so it acts as the "no term chosen"
		    // entry.
		    if(position!= 0){
    		    list.clear();
    		    // A new term starts again at page one with no rows, so its reply fills the list
    		    // from the start.
    		    pageIndex = 1;
    		    // 获取当前spinner选中的term的id
    		    termId = AchieveActivityUtil.getTermId(position, parent);
    		    Log.e("termId", termId);
    		    // 请求成绩列表
    		    requestAchieveList(termId, GET_ACHIEVE_LIST);
		    }else{
		        ChengYuAchieveListSCV.llayoutList.setVisibility(View.GONE);
		    }
		   
	    }
	    public void onNothingSelected(AdapterView<?> arg0) {
	    }
	};
   
   //* list滑动监听 
	AbsListView.OnScrollListener lvAchieveListListener = new AbsListView.OnScrollListener() {
	    int lastItemPosition = -1;
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
	        // 滑动至前一页的item显示了，则请求更多
	        if (lastItemPosition == list.size() 
	        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
	        && pageIndex * pageSize <= list.size()){
	            pageIndex++;
	            //	请求更多成绩列表
	            requestAchieveList(termId, GET_ACHIEVE_LIST_MORE);
	        }
	    }
	    
	    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
	        // 记录最后一个可见项的位置
	        lastItemPosition = firstVisibleItem + visibleItemCount - 1;
	    }
	};
    
    // list监听
	android.widget.AdapterView.OnItemClickListener lvAchieveListOnClickListener = new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
		    long arg3) {
	        // A tap on the footer, at position list.size(), opens nothing.
	        if(position!=list.size()){
                achieveDetailList.clear();
                // Index 0 of the returned array is used as the exam name and index 1 as its id.
                examName = AchieveActivityUtil.getSingleExamID(list,position)[0];
                examid = AchieveActivityUtil.getSingleExamID(list,position)[1];
                Log.e("examName", examName);
                // 选择某个成绩时，请求该成绩详情
                requestSingleAchieve();
	        }
	    }
	};
	
	
	 /**
	  * Parameters are read from the fields at call time, so pageIndex must already point at the
	  * page wanted; callBackMethodName chooses which response method handles the reply.
	  */
	 public void requestAchieveList(String termID, String callBackMethodName) {
		    Map<String,Object> param = new HashMap<String,Object>();
		    param.put("termID", termID);
		    param.put("userID", userId);
		    param.put("pageIndex", pageIndex);
		    param.put("PageSize", pageSize);
		    param.put("h_exam_list",ChengYuCheckUpgrade.productID("h_exam_list"));
		    param.put("versionID",Pull.product().getVERSIONID());
		    param.put("userType",Commons.getUser_role(this));
		    requestWebservice(param, R.string.webservice_method_name_GetExamAchieve, true, callBackMethodName);
	    }
	 
	 /**
	  * Sends the current examid and userId, so callers set examid and examName before calling.
	  */
	 public void requestSingleAchieve() {
		    Map<String,Object> map = new HashMap<String,Object>();
		    map.put("examid", examid);
		    map.put("userid", userId);
		    map.put("h_exam_info",ChengYuCheckUpgrade.productID("h_exam_info"));
		    map.put("versionID",Pull.product().getVERSIONID());
		    map.put("userType",Commons.getUser_role(ChengYuAchieveActivity.this));
	    	requestWebservice(map,R.string.webservice_method_name_GetSingleExamAchieve,true,GET_SINGLE_ACHIEVE);
	    }
	 
	 View.OnClickListener btnAchieveDetail = new View.OnClickListener() {
	 	public void onClick(View v) {
	 		btnFunction();
		}
	 };
	    
	    // 成绩列表响应
		public void responseGetAchieveList(Object result) {
		    AchieveActivityUtil.showAchieveList(ChengYuAchieveListSCV.llayoutList,ChengYuAchieveListSCV.lvAchieve, 
			        result, this, list, ChengYuAchieveListSCV.viewMoreFoot, pageIndex, pageSize);
	    }
	    
	    /**
	     * Later pages: the same inputs go to the refresh helper after pageIndex has been raised.
	     */
	    public void responseGetAchieveListMore(Object result) {
		    AchieveActivityUtil.refreshAchieveList(ChengYuAchieveListSCV.llayoutList,ChengYuAchieveListSCV.lvAchieve, 
			        result, this, list, ChengYuAchieveListSCV.viewMoreFoot, pageIndex, pageSize);
	    }
	    
	    public void responseGetSingleAchieve(Object result) {
	        // In push mode the list widgets were never created, so the footer removal is skipped.
	        if(!"3".equals(channelId)){
	            ChengYuAchieveListSCV.lvAchieve.removeFooterView(ChengYuAchieveListSCV.viewMoreFoot);  
	        }
	        
    		    // 设置页面显示及状态
    		    ChengYuAchieveDetailSCV.showViewAchieveDetail(viewAchieveDetail);
    		    state = SHOW_ACHIEVE_DETAIL;
    		    // 显示考试名称
    		    ChengYuAchieveDetailSCV.tvExamTitle.setText(examName+"    "+"（总分："+AchieveActivityUtil.getTotalAchieve(result)+"）");
    		    
    		    AchieveActivityUtil.showSingleExamAchieveDetail(result, ChengYuAchieveDetailSCV.lvAchieveDetail, 
    		            ChengYuAchieveDetailSCV.llayoutList, achieveDetailList, this);
    		    setListenerAchieveDetail();
    		
	    }
	    	 
		
	    @Override
	    public void response(Object... params) {
		    
	    } 
	    
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
		    	// Back presses always go through btnFunction, so their effect depends on state.
		    	btnFunction();
		    	break;
		    }
			return false;
		}
		@Override
		public void refresh() {
			
		}
		@Override
		public void back() {
			
		}
		@Override
		public void onShake() {
			if (shake.judgeSDCard()) {
			    // A value of -1 lets a shake through; setting it to 0 makes this method ignore
			    // further shakes until it is -1 again.
			    if(Alert.shakeFlag == -1){
			        Alert.shakeFlag = 0;
			        // Listening stops while the phone vibrates and restarts when the 2000 ms delay
			        // ends, unless the screen is paused by then.
			        mShakeListener.stop();
					shake.startVibrato();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							
							shake.mVibrator.cancel();
					        if (!flag) {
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
		}
		
		
		@Override
		public void onResume() {
			super.onResume();
			if (flag) {
				mShakeListener.start();
				flag = false;
			}
			StatService.onPageStart(ChengYuAchieveActivity.this, "成绩查询页面");
		}
		
		@Override
		public void onPause() {
			super.onPause();
			// Set before stopping so that a pending shake task does not restart listening while
			// the screen is paused.
			flag = true;
			// 清除监听器
			mShakeListener.stop();
			StatService.onPageEnd(ChengYuAchieveActivity.this, "成绩查询页面");
		}
		
		@Override
		public void onStartFilter() {
			// The detail header button reaches here through its static listener, so it acts like
			// the back key.
			btnFunction();
		}
}
