/*
 * Searches articles by keyword and shows the results in a list that loads one page at a time. A
 * button click clears the list and starts a background thread. That thread calls Api.getSearchData
 * with the UTF-8 encoded key, the offset startFlag and a page size of 10, then posts the response
 * string to handler. The message's what is 0 for a fresh search and 1 for a further page.
 * handleMessage parses the JSON, appends its "articles" to newsLists and refreshes the adapter.
 * Scrolling to the footer after a full page requests the next page. A flag returned from the
 * detail screen can make leaving open RecommendListActivity.
 */
package cn.net.prividor.android.home2school.home.schoolnews.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.adapter.ViewPagerItemAdapter;
import cn.net.prividor.android.home2school.home.schoolnews.entity.NewsModel;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.Bianma;
import cn.net.prividor.android.home2school.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class SearchNewsActivity extends Activity implements Callback,TextWatcher,OnItemClickListener,OnScrollListener,OnClickListener{
	private Button buttonone;//搜索按钮
	/**
	 * Kept in step with the box by afterTextChanged and read by the worker thread when it builds
	 * the key parameter.
	 */
	private String searchedFlag = "";//搜索的字符串
	private TextView tv_left,tv_right,tv_title;
	private EditText edit;//搜索框
	private ListView listview;
	private Handler handler;
	private Map<String,ArrayList<NewsModel>> maps;
	/**
	 * newsList holds only the latest page, and the scroll callbacks use its size to judge whether
	 * more pages exist; newsLists collects every page shown.
	 */
	private List<NewsModel> newsList,newsLists;
	private String graduation = "";
	/**
	 * Offset sent as start: reset to 0 on a new search or an emptied box, raised by 10 for each
	 * further page.
	 */
	private int startFlag;//起始页
	private InputMethodManager inmanager;
	/**
	 * One-shot flag, so onScroll hides the footer only the first time it sees a short page.
	 */
	private Boolean result = true;
	private LinearLayout footerProgressBarLayout;
	/**
	 * Stays -2 until the detail screen returns RESULT_OK with an iscollect extra.
	 */
	private int iscollect = -2;//是否返回收藏标识
	private ViewPagerItemAdapter adapter;
	private LayoutInflater inflater;
	private int lastItem;
	private boolean loadingMore = false;//是否正在加载更多
	private SharedPreferences share;
	private String schoolType;
	private View view;
	public static String tabId = "";
	private int issearchnews = 0;//是否进入搜索标识

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_news);
		init();
	}
	private void init(){
		initObj();
		initViews();
	}
	private void initObj(){
		share = super.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		schoolType = share.getString("SchoolType", "");
		inmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		newsLists = new ArrayList<NewsModel>();
		graduation = super.getIntent().getStringExtra("gra");
		handler = new Handler(this);
		adapter = new ViewPagerItemAdapter(this,"search");
	}
	private void initViews(){
		buttonone = (Button) super.findViewById(R.id.buttonone);
		buttonone.setOnClickListener(this);
		inflater = LayoutInflater.from(this);
		// The footer is inflated without a parent, hidden, and added to the list before any
		// adapter is set.
		view = inflater.inflate(R.layout.load_more, null);
		footerProgressBarLayout = (LinearLayout)view.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);
		edit = (EditText) super.findViewById(android.R.id.edit);
		edit.addTextChangedListener(this);
		listview = (ListView) super.findViewById(android.R.id.list);
		listview.addFooterView(view);
		listview.setOnItemClickListener(this);
		tv_left = (TextView) super.findViewById(R.id.tv_left);
		tv_left.setText("慧教育");
		tv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving opens RecommendListActivity only after the detail screen returned a
				// collect flag together with issearchnews 1. The graduation extra is "2" if
				// schoolType contains 初中 or 中学, "1" if it contains 小学, otherwise absent.
				if(iscollect != -2 && issearchnews == 1){
				Intent in = new Intent(SearchNewsActivity.this, RecommendListActivity.class);
				Bundle bundle = new Bundle();
				if(schoolType.indexOf("初中") > -1 || schoolType.indexOf("中学") > -1){
					bundle.putString("graduation", "2");
				}else if(schoolType.indexOf("小学") > -1){
					bundle.putString("graduation", "1");
				}
				in.putExtras(bundle);
				startActivity(in);
				}
				finish();
			}
		});
		tv_title = (TextView) super.findViewById(R.id.tv_title);
		tv_right = (TextView) super.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("文章搜索");
	}
	/**
	 * 请求服务,获取新闻
	 */
	private void getHttp(final int flag){
		// The request runs off the main thread; flag becomes msg.what, so handleMessage runs on
		// the thread that created handler and decides there whether to append or replace.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String responseData = Api.getInstance(SearchNewsActivity.this)
						.getSearchData("EasyApp/mobile/JSONRequest?","req=s", 
								"&key="+Bianma.GetStringToUTF8(searchedFlag), "&start="+startFlag, 
								"&size=10","&graduation="+graduation);
				Message msg = handler.obtainMessage(flag, responseData);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			// First page: the adapter is set again on every successful search.
			maps = JsonUtils.json2GenericObject(msg.obj.toString(), new TypeReference<Map<String,ArrayList<NewsModel>>>(){});
			if(maps == null){
				Toast.makeText(this,"抱歉,暂无数据", Toast.LENGTH_SHORT).show();
				return false;	
			}
			// If the JSON parses but has no "articles", the list stays as it was and no toast is
			// shown.
			newsList = maps.get("articles");
			if(newsList != null){
				for(int i=0;i<newsList.size();i++){
					NewsModel model = newsList.get(i);
					newsLists.add(model);
				}
				adapter.setListSize(newsLists);
				// The scroll listener is attached only after a page has arrived, so the scroll
				// callbacks find newsList set.
				listview.setAdapter(adapter);listview.setOnScrollListener(this);
			}
			break;
		case 1://加载更多的
			// Cleared before parsing, so a failed page still lets a later scroll retry.
			loadingMore = false;
			maps = JsonUtils.json2GenericObject(msg.obj.toString(), new TypeReference<Map<String,ArrayList<NewsModel>>>(){});
			if(maps == null){
				Toast.makeText(this,"抱歉,暂无数据", Toast.LENGTH_SHORT).show();
				return false;	
			}
			newsList = maps.get("articles");
			if(newsList != null){
				for(int i=0;i<newsList.size();i++){
					NewsModel model = newsList.get(i);
					newsLists.add(model);
				}
				footerProgressBarLayout.setVisibility(View.GONE);
				adapter.setListSize(newsLists);
				adapter.notifyDataSetChanged();
			}
			break;
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable e) {
		searchedFlag = e.toString();
		// Only an emptied box resets the paging and the list; typing text alone sends no request.
		if(searchedFlag.length() == 0){
			startFlag = 0;
			newsLists.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
		// Positions at or past newsLists.size() belong to the footer row and are ignored.
		if(position >= newsLists.size()){
			return;
		}
		Intent in = new Intent(SearchNewsActivity.this, SingleRecommendNewsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("aid", newsLists.get(position).getId());
		// The position goes along with the "4" flag, and the result comes back in
		// onActivityResult.
		bundle.putString("collectionflag", "4");//从搜索页进入详情页
		bundle.putInt("position", position);
		in.putExtras(bundle);
		startActivityForResult(in, 0);
	}
	@SuppressWarnings("unused")
	@Override
	public void onScroll(AbsListView listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		try{
		// lastItem is the index of the last visible row. With 10 results the footer sits at index
		// 10; first visible 3 plus 8 visible gives lastItem 10, equal to adapter.getCount().
		lastItem = firstVisibleItem + visibleItemCount - 1;
		//当加载较少的时候，将加载条从底部去除
		if (newsList.size() < 10 && result) {
			footerProgressBarLayout.setVisibility(View.GONE);
			result = false;
		} 
		}catch(Exception e){}
	}
	@SuppressWarnings("unused")
	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		try{
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastItem == adapter.getCount() && newsList.size() > 9 && !loadingMore) {
			footerProgressBarLayout.setVisibility(View.VISIBLE);
			loadingMore = true;
			// The offset is raised before the thread starts, so the request reads the new value.
			startFlag+=10;this.getHttp(1);
		}
		}catch(Exception e){ e.printStackTrace();}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is RESULT_OK and 0 is RESULT_CANCELED; only RESULT_OK carries the flags used when
		// leaving.
		switch(resultCode){
		case 0:
			break;
		case -1:
			iscollect = data.getIntExtra("iscollect", -2);
			issearchnews = data.getIntExtra("issearchnews", 0);
			break;
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores the auto-repeat events of a held key; this path repeats the
		// routing of the tv_left click.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			if(iscollect != -2 && issearchnews == 1){
				Intent in = new Intent(SearchNewsActivity.this, RecommendListActivity.class);
				Bundle bundle = new Bundle();
				if(schoolType.indexOf("初中") > -1 || schoolType.indexOf("中学") > -1){
					bundle.putString("graduation", "2");
				}else if(schoolType.indexOf("小学") > -1){
					bundle.putString("graduation", "1");
				}
				in.putExtras(bundle);
				startActivity(in);
			}
			finish();
		}
		return false;
	}
	@Override
	public void onClick(View v) {
		// Hides the soft keyboard before searching so the results are not covered.
		if(inmanager.isActive()){
			inmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		// Offset and list are reset first, so the list shows empty until the first page arrives.
		startFlag = 0;
		newsLists.clear();
		adapter.notifyDataSetChanged();
		getHttp(0);
	}
}
