/*
 * Shows exam results in one activity by swapping two inflated layouts: a term spinner over a paged
 * exam list, and a per-exam score detail. onCreate either asks for one exam straight from intent
 * extras (channelId "3") or shows the list. From there, term selection, scrolling and item clicks
 * send web requests whose callback-name strings match the responseGet* methods below. The static
 * fields of AchieveListSCV and AchieveDetailSCV hold the current views, so a show* call must
 * rebind them before listeners or callbacks touch them. The state field is set on each switch and
 * decides what the back key, title button and onStartFilter do, while a shake listener is stopped
 * in onPause and restarted in onResume.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.utils.AchieveActivityUtil;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.OnStartFilterListeners;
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
 * 考试成绩查询界面
 */
public class AchieveActivity extends BaseActivity implements ShakeListener.OnShakeListener,OnStartFilterListeners {

	/** 考试列表的回调方法名 */
    final String GET_ACHIEVE_LIST = "responseGetAchieveList";
    /** 考试列表更多数据的回调方法名 */
    final String GET_ACHIEVE_LIST_MORE = "responseGetAchieveListMore";
    /** 单次考试成绩的回调方法名 */
    final String GET_SINGLE_ACHIEVE = "responseGetSingleAchieve";

    /** 状态值，0：初始状态；1：显示考试列表；2：显示成绩详情 */
    int state = 0;
    /** 常量，显示考试列表 */
    final int SHOW_ACHIEVE_LIST = 1;
    /** 常量，显示成绩详情 */
    final int SHOW_ACHIEVE_DETAIL = 2;

    /** 页码 */
    int pageIndex = 1;
    /** 每页显示条数 */
    int pageSize = 20;
    /** 用户ID */
    String userId = "";
    /** 考试列表 */
    List<Map<String, String>> list = new ArrayList<Map<String,String>>();
    /** 当前考试学期编号 */
    String termId = "";
    /** 当前考试编号 */
    String examid = "";
    /** 成绩详情列表 */
    List<Map<String, String>> achieveDetailList = new ArrayList<Map<String,String>>();
    /** 单次考试名称 */
    String examName = "";
    /**
	 * 标识spinner加载（每次加载都会进入Spinner的监听器）
	 */
	private boolean spinnerFlag;
	/** 学期列表 */
	List<Term> termList = null;
	/** 成绩模块的几种类型(学期成绩，查看考试成绩) */
	String channelId = "";
    /** 显示考试列表的界面 */
    View viewAchieveList;
    /** 显示考试成绩的界面 */
    View viewAchieveDetail = null;

    ShakeListener mShakeListener = null;	
	/**
	 * True from onPause until the next onResume; the delayed shake runnable checks it so it does
	 * not restart the listener while the activity is paused.
	 */
	Boolean flag = false;
	
	 /** 摇一摇 */
	Shake shake;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.getInstance().addActivity(this);
        Alert.floor="F4-";
        shake=new Shake(this);
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(this);
        // 获得用户ID
        userId = super.getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");

        // 将推送记录清空
        SharedPreferences resetPush = super.getSharedPreferences("pushExtra", MODE_PRIVATE);
        SharedPreferences.Editor editor = resetPush.edit();
        String pushNotice = resetPush.getString("pushExam", "00");
        if (pushNotice != null) {
            editor.putString("pushExam", "00");
        }
        // commit writes synchronously, so the reset push marker is stored before the screen loads.
        editor.commit();

        // Both layouts are inflated once here and reused, so going back and forth with
        // setContentView keeps the list rows instead of rebuilding them.
        viewAchieveList = getLayoutInflater().inflate(R.layout.black_activity_achieve_list, null);
        viewAchieveDetail = getLayoutInflater().inflate(R.layout.black_activity_achieve_detail_list, null);
        // The static holders call setContentView and findViewById on this activity, so these must
        // be set before any show* call.
        AchieveListSCV.activity = this;
        AchieveDetailSCV.activity = this;
        AchieveDetailSCV.listener = this;
        // Unchecked cast; termList is null when the extra is absent and is handed as-is to the
        // spinner filler.
        termList = (List<Term>) getIntent().getSerializableExtra("achieveTerms");
        // 成绩模块的几种类型(学期成绩，查看考试成绩)
        channelId = getIntent().getStringExtra("channelId");
        // Channel "3" opens one exam's detail directly from the extras, so the list screen is not
        // built on this path.
        if ("3".equals(channelId)) {
        	getIntent().getStringExtra("termID");
            examid = getIntent().getStringExtra("examID");
        	examName = getIntent().getStringExtra("examName");
        	requestSingleAchieve();
        } else {
        	showAchieveList();
		}
        
    }
    /**
     * 显示考试列表
     */
    public void showAchieveList(){
        // setContentView replaces the current screen and rebinds every static view reference, so
        // it must run before the spinner is filled and the listeners are set.
        AchieveListSCV.showViewAchieveList(viewAchieveList);
        state = SHOW_ACHIEVE_LIST;

        // Filling the spinner fires onItemSelected, which requests the first page when the
        // selection is not position 0.
        AchieveActivityUtil.showAchieveSpTerm(AchieveListSCV.spTerm, termList, this);
        setListenerAchieveList();
    }

    /**
     * 按返回键后执行的方法
     */
    public void btnFunction(){
        // Shared by the back key, the title-bar button and onStartFilter: from the list it leaves
        // for the main menu, and from the detail it returns to the list.
        switch(state){
            case SHOW_ACHIEVE_LIST:
            	// 跳转到主页
                Intent intent = new Intent(this, MainMenuActivity.class);
                startActivity(intent);
                // 关闭当前窗口
                finish();
                break;
            case SHOW_ACHIEVE_DETAIL:
            	// On the direct-open path the list was never built, so it is built fresh; clearing
            	// channelId makes later detail views follow the normal path, including footer
            	// removal.
            	if ("3".equals(channelId)) {
					// 重新加载考试列表界面
					showAchieveList();
					channelId="";					
				}else {
					// 跳转到考试列表界面
					AchieveListSCV.showViewAchieveList(viewAchieveList);
                    // The cached list view is reattached with its rows intact, so no request is
                    // sent.
                    state = SHOW_ACHIEVE_LIST;
					// 数据量大于或等于一页显示的量时，才在底部显示加载框
					if (pageSize * pageIndex <= list.size()) {
					    AchieveListSCV.lvAchieve.addFooterView(AchieveListSCV.viewMoreFoot);
					}
					// showViewAchieveList hides the list container on every call, so it has to be
					// shown again here.
					AchieveListSCV.llayoutList.setVisibility(View.VISIBLE);
				}

        }
    }

    /**
     * 为考试列表的控件注册监听器
     */
    public void setListenerAchieveList(){
        //学期变更
        AchieveListSCV.spTerm.setOnItemSelectedListener(spAchieveListListener);
        //列表滚动
        AchieveListSCV.lvAchieve.setOnScrollListener(lvAchieveListListener);
        //考试列表点击事件
        AchieveListSCV.lvAchieve.setOnItemClickListener(lvAchieveListOnClickListener);
    }

    /**
     * 为成绩详情的控件注册监听器
     */
    public void setListenerAchieveDetail(){

    }


    @Override
	public void refresh() {

	}

	/**
     * 请求获得考试列表，提供考试回调方法名
     * @param termID 学期ID
     * @param callBackMethodName WEB回调方法名
     */
     public void requestAchieveList(String termID, String callBackMethodName){
		 Map<String, Object> param = new HashMap<String, Object>();
		 param.put("termID", termID);
		 param.put("userID", userId);
		 // pageIndex is read at call time, so callers set it first: the spinner resets it to 1 and
		 // the scroll listener increments it.
		 param.put("pageIndex", pageIndex);
		 param.put("PageSize", pageSize);
		 param.put("h_exam_list",ChengYuCheckUpgrade.productID("h_exam_list"));
		 param.put("versionID",Pull.product().getVERSIONID());
		 param.put("userType", Commons.getUser_role(this));
		 requestWebservice(param,
				 R.string.webservice_method_name_GetExamAchieve,
				 true,
				 callBackMethodName);
     }

    /**
     * 请求获得单次考试详情
     */
    public void requestSingleAchieve(){
		Map<String, Object> map = new HashMap<String, Object>();
		Commons.schoolParagraph(getApplicationContext(), map);
		// examid must already be set, from the intent extras or from a list click.
		map.put("examid", examid);
		map.put("userid", userId);
		map.put("h_exam_info",ChengYuCheckUpgrade.productID("h_exam_info"));
		map.put("versionID",Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		requestWebservice(map,
				 R.string.webservice_method_name_GetSingleExamAchieve,
				 true,
				 GET_SINGLE_ACHIEVE);

    }

    /**
     * 监听事件：学期spinner
     */
    AdapterView.OnItemSelectedListener spAchieveListListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
			// spinnerFlag is false only on the first call after creation, which the spinner fill
			// triggers, so the long-press background is applied only from the second call on.
			if (spinnerFlag) {
				//当长按Spinner选择学期时，改变背景
				AchieveListSCV.spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
        	spinnerFlag = true;
            if(position != 0){
                // The old rows are cleared and the page is reset before the request, so a new term
                // starts at page 1 without rows from the previous term.
                list.clear();
                pageIndex = 1;
                // 根据当前选择的学期显示对应的成绩
                termId = AchieveActivityUtil.getTermId(position, parent);
                requestAchieveList(termId, GET_ACHIEVE_LIST);
            }else{
                // Position 0 sends no request and just hides the list.
                AchieveListSCV.llayoutList.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * 监听事件：列表滚动加载更多
     */
    AbsListView.OnScrollListener lvAchieveListListener = new AbsListView.OnScrollListener() {
        // Stays -1 until the first onScroll call, so an idle event before any scroll loads
        // nothing.
        int lastItemPosition = -1;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 判断是否是最后一行
            if (lastItemPosition == list.size() &&
                    scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Same full-page test as in btnFunction: page 1 with 20 rows gives 20 <= 20 and
                // loads page 2, while 15 rows load nothing.
                if (pageIndex * pageSize <= list.size()) {
                    // Incremented before the request because requestAchieveList reads pageIndex.
                    pageIndex += 1;
                    requestAchieveList(termId, GET_ACHIEVE_LIST_MORE);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            // Index of the last visible row, footer included.
            lastItemPosition = firstVisibleItem + visibleItemCount - 1;
        }
    };

    /**
     * 监听事件：列表中item点击事件
     */
    AdapterView.OnItemClickListener lvAchieveListOnClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Position list.size() is the footer row, so a tap on it opens nothing.
            if(position != list.size()){
                achieveDetailList.clear();
                // getSingleExamID returns the exam name at index 0 and the exam id at index 1.
                examName = AchieveActivityUtil.getSingleExamID(list, position)[0];
                examid = AchieveActivityUtil.getSingleExamID(list, position)[1];
                Log.e("examName", examName);
                requestSingleAchieve();
            }
        }
    };

    /**
     * 点击事件：成绩详情按钮
     */
    View.OnClickListener btnAchieveDetail = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            btnFunction();
        }
    };

    @Override
    public void response(Object... result) {
       
    }

    /**
     * 考试列表的方法回调
     * @param result WEB请求返回结果
     */
    public void responseGetAchieveList(Object result){
        // First-page reply; the shared list, footer and paging values go to the util.
        AchieveActivityUtil.showAchieveList(AchieveListSCV.llayoutList,
                AchieveListSCV.lvAchieve,
                result,
                this, list, AchieveListSCV.viewMoreFoot, pageIndex, pageSize);
    }

    public void responseGetAchieveListMore(Object result){
        // Reply for later pages, given the same list that earlier pages filled.
        AchieveActivityUtil.refreshAchieveList(AchieveListSCV.llayoutList,
                AchieveListSCV.lvAchieve,
                result,
                this, list, AchieveListSCV.viewMoreFoot, pageIndex, pageSize);
    }

    /**
     * 单次成绩的方法回调
     * @param result WEB请求返回结果
     */
    public void responseGetSingleAchieve(Object result){
    	//隐藏加载更多按钮
    	if (!"3".equals(channelId)) {
    		// Skipped on the direct-open path, where the list screen was not shown.
    		AchieveListSCV.lvAchieve.removeFooterView(AchieveListSCV.viewMoreFoot);
		}
        // Switches the screen and rebinds the detail statics before tvExamTitle and the list are
        // used.
        AchieveDetailSCV.showViewAchieveDetail(viewAchieveDetail);
        state = SHOW_ACHIEVE_DETAIL;
        AchieveDetailSCV.tvExamTitle.setText(examName+"    "+"（总分："+AchieveActivityUtil.getTotalAchieve(result)+"）");
        AchieveActivityUtil.showSingleExamAchieveDetail(result,
                AchieveDetailSCV.lvAchieveDetail,
                AchieveDetailSCV.llayoutList,
                achieveDetailList,
                this);

        setListenerAchieveDetail();

    }

    @Override
    public void back() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key goes to btnFunction; other keys have no action here, and super is not
    	// called.
    	switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:
    			btnFunction();
    			break;
    	}
    	return false;
    }
    
    
	@Override
	public void onShake() {
		// Alert.shakeFlag at -1 lets a shake through, and it is set to 0 at once, so further
		// shakes are ignored until it is set back to -1.
		if (shake.judgeSDCard()) {
			if(Alert.shakeFlag==-1){
				Alert.shakeFlag = 0;
				mShakeListener.stop();
				shake.startVibrato();
				// After 2000 ms the vibration stops, the listener restarts unless the activity is
				// paused, and shake.getHttp is called.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						shake.mVibrator.cancel();  //停止震动
						if(!flag){
							mShakeListener.start();	 //重新启动监听
						}
						if(shake.versionNames()&&shake.versionName()){
							shake.getHttp();
						}else{
							 shake.getHttp();
						}
					}
				}, 2000);
			}
		}
	}
	
	/**
	 * flag is true from onPause until the next onResume, which restarts the listener stopped
	 * there.
	 */
	protected void onResume() {
		super.onResume();
		if(flag){
			flag = false;
			mShakeListener.start();	
		}
	}
	protected void onPause() {
		super.onPause();
		// flag is set before stopping, so a delayed runnable still pending does not restart the
		// listener.
		flag = true;
		mShakeListener.stop();	
	}
	@Override
	public void onStartFilter() {
		 // Reached from the detail title button through AchieveDetailSCV.listener.
		 btnFunction();
	}

}
