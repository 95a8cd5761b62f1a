/*
 * Lists news and notices one category at a time, with paging. onCreate reads the user id and role
 * and resets the "pushInformation" push flag. init then builds the views, creates the empty list
 * and adapter, and requests all news kinds. response fills the spinner with kind names; selecting
 * a kind resets paging and calls requestWebSerivce, and getNewAndNotifyList appends each returned
 * page. Scrolling to the bottom after a full page asks for the next page, and the footer changes
 * from a loading view to a no-more view once a page comes back short or empty. Tapping a row opens
 * ChengYuInformationContentActivity with the news id and finishes this screen.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.News;
import cn.net.prividor.android.home2school.entity.NewsKind;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.CustomToast;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PubCall;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class ChengYuInformationListActivity extends BaseActivity implements PubCall,
		 View.OnClickListener, AbsListView.OnScrollListener, ShakeListener.OnShakeListener,AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener {
	
	
	private Button btn_back = null;
	private TextView col2 = null;
	private Button btn_home = null;
	private Spinner sp_terms = null;
	private TextView title1 = null,title2 = null;
	private ListView mListView = null;
	private LinearLayout footerProgressBarLayout;
	/**
	 * Position of the last visible row, footer included; onScrollStateChanged compares it with the
	 * adapter's count to detect the bottom.
	 */
	private int lastItem = 0;
	
	private ChengYuInformationListAdapter adapter = null;
	private ArrayAdapter<CharSequence> adapterCh = null;
	
	
	/**
	 * Holds only the last page received; fixNewsNotifyList accumulates every page shown for the
	 * current kind.
	 */
	private List<News> newsNotifyLists;
	private List<News> fixNewsNotifyList;
	private List<NewsKind> newsList;
	private String newsTypeId,userID;
	/**
	 * Pages start at 1 with 20 rows each; the checks for 20 and 19 in the paging code assume this
	 * page size.
	 */
	private int userType,pageIndex = 1,pageSize = 20;
	private LayoutInflater inflater;
	/**
	 * view is the loading footer and noMoreView the end footer; the code swaps one for the other.
	 */
	private View view,noMoreView;
	Shake shake;
	ShakeListener mShakeListener = null;
	Boolean flag = false;
    /**
     * 0 until the first page has set the adapter on the list, then 1 so later pages only call
     * notifyDataSetChanged.
     */
    private int loadMore = 0;
    /**
     * True while the loading footer is attached and false once the no-more footer is shown. In
     * response the parameter of the same name hides this field.
     */
    private boolean result = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengyu_black_activity_information_list);
		Alert.floor = "F12-";
		shake =new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		MyApplication.getInstance().addActivity(this);
        SharedPreferences share = super.getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
        userID = share.getString("AdminID", "");
        // The role defaults to 2 and is sent as userType.
        userType = share.getInt("role", 2);
        SharedPreferences resetPush = super.getSharedPreferences("pushExtra", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = resetPush.edit();  
        // getString falls back to "00", so this branch runs every time and the push flag is always
        // reset to "00" on entering this screen.
        String pushNotice = resetPush.getString("pushInformation", "00");
        if (pushNotice != null) {	
        	editor.putString("pushInformation", "00");
        }
        editor.commit();

		init();
	}

	private void init() {
		loadControl();
		initData();
			// Must come after loadControl, because the reply to this request fills sp_terms.
			gethttp();
	}

	// 请求webservice服务
	private void gethttp() {
		// 创建传递参数
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the school parameters added by Commons.schoolParagraph are sent for the kind list.
		Commons.schoolParagraph(getApplicationContext(), map);
		// 请求服务方法
		super.requestWebservice(map,
				R.string.webservice_method_name_GetNewsKindAllType, true);
	}

	@Override
	public void response(Object... result) {
		// A null reply and an empty list both give the same no-types message.
		if (result[0] == null) {
			Alert.showMsg("抱歉,暂无信息类型", this, this);
		} else {
			newsList = (List<NewsKind>) result[0];
			
			if(this.newsList.size()!=0){
				String[] arr=new String[this.newsList.size()];
				for(int i=0;i<this.newsList.size();i++){
					NewsKind newsKind=this.newsList.get(i);
					arr[i]=newsKind.getNewsKindName();
				}
				// Spinner positions match newsList indexes, which onItemSelected relies on.
				adapterCh = new ArrayAdapter<CharSequence>(this,R.layout.chengyu_long_spinner, arr);
				adapterCh.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// 绑定 Adapter到控件
				sp_terms.setAdapter(adapterCh);
			}else{
				Alert.showMsg("抱歉,暂无信息类型", this, this);
			}
		}
	}
	
	// spinner已选项目后返回的值
	@Override
	public void onItemSelected(AdapterView<?> parent, View views, int position,
			long id) {
		// Starts a new kind from scratch: clears accumulated rows and refreshes the list if an
		// adapter is already attached. It resets paging and puts the loading footer back if the
		// no-more footer was showing.
		fixNewsNotifyList.clear();
		if (loadMore == 1) {
			adapter.notifyDataSetChanged();
		}
		loadMore =0;
		pageIndex = 1;
		lastItem = 0;
		if (!result) {
			result = true;
			mListView.removeFooterView(noMoreView);
			mListView.addFooterView(view);
		}
	    // Reading newsList here means the kind list must already have arrived.
	    newsTypeId = this.newsList.get(position).getNewsKindId();
	    requestWebSerivce();
	}
	// 请求数据
	public void requestWebSerivce() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("newsKindID", newsTypeId);
		map.put("teacherSysID", "");
		map.put("newsTitle", "");
		map.put("pageIndex", pageIndex);
		map.put("PageSize", pageSize);
		map.put("userID", userID);
		map.put("t_info_list", ChengYuCheckUpgrade.productID("t_info_list"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType",Integer.valueOf(userType));
		map.put("schoolID",Commons.getSchoolID(this));
		Commons.schoolParagraph(this, map);

		// The last argument names getNewAndNotifyList, the public method below that receives the
		// reply.
		super.requestWebservice(map,
				R.string.webservice_method_name_GetNewAndNotifyList, true,
				"getNewAndNotifyList");
	}
	public void getNewAndNotifyList(Object results) {
		// A page is appended and the progress bar hidden. For example, a first page of 20 rows
		// sets the adapter and leaves loadMore at 1; a second page of 7 rows makes ListFootView
		// show the no-more footer.
		if (results != null) {
			newsNotifyLists = (List<News>) results;
			for (int i = 0; i < newsNotifyLists.size(); i++) {
				News news = newsNotifyLists.get(i);
				fixNewsNotifyList.add(news);
			}
			footerProgressBarLayout.setVisibility(View.GONE);
			ListFootView();
			if(loadMore == 0){
				adapter.setListSize(fixNewsNotifyList);
				mListView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
			loadMore = 1;
		}else{
			// A null reply is treated as the end of the data.
			ListFootViews();
			if(loadMore == 0){
				adapter.setListSize(fixNewsNotifyList);
				mListView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	private void ListFootView() {
		// A page shorter than 20 rows is the last one; the result check makes the footer swap and
		// the toast happen once per kind.
		if (newsNotifyLists.size() < 20 && result) {
			mListView.removeFooterView(view);
			mListView.addFooterView(noMoreView);
			CustomToast.newToastLong(ChengYuInformationListActivity.this, R.string.no_more_data);
			result = false;
		}
	}

	private void ListFootViews() {
		mListView.removeFooterView(view);
		mListView.addFooterView(noMoreView);
		CustomToast.newToastLong(ChengYuInformationListActivity.this, R.string.no_more_data);
		result = false;
	}

	@Override
	public void onScroll(AbsListView views, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with rows 12 to 20 visible, firstVisibleItem 12 and visibleItemCount 9 give
		// lastItem 20.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)  {
		try {
			// Loads more only when scrolling stops at the bottom and the last page was full (20
			// rows). Exceptions are swallowed, including the one thrown when newsNotifyLists is
			// still null.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == adapter.getCount()) {
				if(newsNotifyLists.size() > 19  ){
					pageIndex++;
					footerProgressBarLayout.setVisibility(View.VISIBLE);
					requestWebSerivce();
				}
			
			}
	} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the row count is the footer; with 20 rows the footer sits at 20 and
		// its tap is ignored.
		if(position != fixNewsNotifyList.size()){
		Intent in = new Intent(this,
				ChengYuInformationContentActivity.class);
		String ids=fixNewsNotifyList.get(position).getNewsId();
		in.putExtra("Information", ids);
		startActivity(in);
        finish();
		}
	}
	// 初始化界面控件
	private void loadControl() {
		btn_back = (Button) this.findViewById(R.id.btn_back);
		col2 = (TextView) this.findViewById(R.id.col2);
		btn_home = (Button) this.findViewById(R.id.btn_home);
		sp_terms = (Spinner) this.findViewById(R.id.sp_terms);
		title1 = (TextView) this.findViewById(R.id.title1);
		title2 = (TextView) this.findViewById(R.id.title2);
		mListView = (ListView) this.findViewById(R.id.content_list);
		inflater = LayoutInflater.from(this);
		// The footers are inflated without a parent and attached through addFooterView.
		view = inflater.inflate(R.layout.chengyu_load_more, null);
		footerProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);
		noMoreView = inflater.inflate(R.layout.chengyu_black_no_more, null);
		
		btn_back.setOnClickListener(this);
		btn_home.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		sp_terms.setOnItemSelectedListener(this);
		col2.setText("信息列表");
		title1.setText("信息标题");
		title2.setText("发布时间");
		sp_terms.setPrompt("请选择信息类型");
		// The loading footer is added before any setAdapter call.
		mListView.addFooterView(view);
		mListView.setOnScrollListener(this);
	}
	// 初始化数据
	private void initData() {
		fixNewsNotifyList = new ArrayList<News>();
		 adapter = new ChengYuInformationListAdapter(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the main menu rather than to the previous screen, and it returns
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 首页按钮
			btn_home.setBackgroundResource(R.drawable.btn_home1);
			btn_home.setEnabled(false);
			// 进入首页
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	public void back() {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void onClick(View v) {
		// 返回按钮
		if (v == btn_back) {
			btn_back.setBackgroundResource(R.drawable.btn_back1);
			
			btn_back.setEnabled(false);
			// 进入首页
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}

		// 首页按钮
		else if (v == btn_home) {
			btn_home.setBackgroundResource(R.drawable.btn_home1);
			btn_home.setEnabled(false);
			// 进入首页
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onShake() {
		// Same shake handling as the content screen: a single run while Alert.shakeFlag is -1,
		// then getHttp after 2000 ms.
		if (shake.judgeSDCard() && Alert.shakeFlag ==-1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato(); // 开始 震动
			new Handler().postDelayed(new Runnable() {
				public void run() {
					shake.mVibrator.cancel();
					if (!flag) {
						mShakeListener.start();
					}
					
					if( (  shake.versionNames() && shake.versionName() ) ){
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
		//开始震动监听
		if(flag){
			mShakeListener.start();
		}
		flag = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		//停止震动监听
		mShakeListener.stop();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	@Override
	public void finishing() {
		
	}
}
