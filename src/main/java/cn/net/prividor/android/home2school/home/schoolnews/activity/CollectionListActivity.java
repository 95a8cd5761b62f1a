/*
 * Shows the current user's saved articles in a list that loads ten rows at a time, and lets the
 * user open an article, delete one or delete all of them. Every server call goes through getHttp,
 * which runs the request on a new thread and passes the reply to handleMessage, keyed by one of
 * four request codes. Loaded rows build up in newsLists, which the adapter, click handlers and
 * delete steps all index by list position. newsList holds only the most recent page and decides
 * whether more pages are fetched. Once any deletion happens, iscollect becomes -1, and leaving the
 * screen then reopens RecommendListActivity instead of only finishing.
 */
package cn.net.prividor.android.home2school.home.schoolnews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.adapter.CollectionAdapter;
import cn.net.prividor.android.home2school.home.schoolnews.entity.CollectionModel;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PubActivity;
import cn.net.prividor.android.home2school.utils.PubCall;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 收藏列表
 * 
 */
@SuppressLint("HandlerLeak")
public class CollectionListActivity extends PubActivity implements PubCall,
		View.OnClickListener, AbsListView.OnScrollListener, Handler.Callback {

	private TextView tv_title, tv_right, tv_left;
	private CollectionAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * newsLists holds every row loaded so far and is what the list shows; newsList is only the
	 * last page parsed and stays null until the first reply arrives.
	 */
	private List<CollectionModel> newsList, newsLists;
	private Map<String, ArrayList<CollectionModel>> map;
	private CollectionModel collectionModel;
	private SharedPreferences share ;
	private String userId ;
	/**
	 * startFlag is the row offset sent with list requests and starts at 0; flags keeps the list
	 * position of the row whose deletion is pending, so the reply removes that same row.
	 */
	private int startFlag, flags;
	/**
	 * Set in onScroll as firstVisibleItem + visibleItemCount - 1; for example, rows 5 to 12
	 * visible gives 12, and it is compared with the adapter's count to detect the footer.
	 */
	private int lastItem;
	private boolean loadingMore = false;//是否正在加载更多
	private Handler handler;
	private LinearLayout footerProgressBarLayout;
	private View view;
	/**
	 * Request codes, used both as getHttp's flag and as the reply message's what, so each must
	 * stay distinct.
	 */
	private final int collectListResult = 0, delectCollect = 1, delectAllCollect = 2, collectListResultMore = 3;
	
	/** 摇一摇 **/
	Shake shake ;
	ShakeListener mShakeListener = null; 
	Boolean flag = false ;
	/**
	 * True until onScroll removes the footer, so removeFooterView runs at most once.
	 */
	private Boolean result = true ;
	//收藏的状态 -1为已删除收藏
	private int iscollect = -2,position=-2;
	private String schoolType;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_list);
		MyApplication.getInstance().addActivity(this);
		initObj();
		init();
	}

	private void initObj() {
		share = super.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		schoolType=share.getString("SchoolType", "");
		bundle = new Bundle() ;
		userId= Commons.getUserID(this) ;
		// The handler is created on the thread running onCreate, so handleMessage runs there and
		// can update views, while getHttp's worker thread only sends messages.
		handler = new Handler(this);
		newsLists = new ArrayList<CollectionModel>() ;
	}
	
	public void init() {
		Alert.customDialog(CollectionListActivity.this);
		loadControl();
		// The first page is fetched with startFlag still at its default of 0.
		getHttp(collectListResult) ;
	}
	
	/**
	 * 控件初始化
	 */
	public void loadControl() {
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.load_more, null);
		footerProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);
		footerProgressBarLayout.setVisibility(View.GONE);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText("慧教育");
		tv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText(R.string.collection);
		listview = (ListView) findViewById(R.id.listview);
		// The footer is added before any adapter is set, so the list shows the footer row after
		// the adapter's data rows.
		listview.addFooterView(view);

		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Positions at or past newsLists.size() are the footer row, which has no model to
				// delete.
				if (position >= newsLists.size()) {
					return true;
				}
				 AlertDialog.Builder alert_show = new AlertDialog.Builder(CollectionListActivity.this);  
			        alert_show.setTitle("删除").setMessage("是否删除该收藏？").setPositiveButton("确定", new DialogInterface.OnClickListener()
			        {  
			            @Override  
			            public void onClick(DialogInterface arg0, int arg1) {
			            	// Position and model are kept in fields because the reply is handled
			            	// later in handleMessage, which removes newsLists at flags.
			            	flags = position; 
			            	collectionModel = newsLists.get(position);
			            	getHttp(delectCollect);
			            }  
			        });  
			        alert_show.setNegativeButton("取消", null);  
			        alert_show.show();  
				return true;
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if (arg2 >= newsLists.size()) {
									return;
								}
								CollectionModel model = newsLists.get(arg2) ;
								Intent intent = new Intent(CollectionListActivity.this,SingleRecommendNewsActivity.class) ;
								// The inherited bundle is reused on each click and its keys are
								// overwritten. position comes back through onActivityResult so a
								// row unsaved on the detail screen can be removed here.
								bundle.putString("aid",model.getId()) ;
								bundle.putString("collectionflag","2") ;
								bundle.putInt("position", arg2) ;
								intent.putExtras(bundle) ;
								startActivityForResult(intent,0) ;
								overridePendingTransition(android.R.anim.fade_in,
										android.R.anim.fade_out);
							}
						});
	}

	//请求数据
	public void getHttp(final int flag) {
		new Thread() {
			public void run() {
				Object reply = null;
				switch (flag) {
				case collectListResult:
					// With startFlag 0 this asks for the first ten rows; the identical request
					// with a larger startFlag serves collectListResultMore.
					reply = Api.getInstance(CollectionListActivity.this).getCollectData("EasyApp/mobile/JSONRequest?", "req=ct", "&key=cl", "&visitorId="+userId, "&start="+startFlag, "&size=10");
					break;
				case delectCollect:
					// Uses the collectionModel set by the long-click dialog just before this call.
					reply = Api.getInstance(CollectionListActivity.this).getSingleData("EasyApp/mobile/JSONRequest?", "req=ct", "&key=remove", "&visitorId="+userId, "&articleId="+collectionModel.getId());
					break;
				case delectAllCollect:
					reply = Api.getInstance(CollectionListActivity.this).getSinglesData("EasyApp/mobile/JSONRequest?", "req=ct", "&key=removeAll", "&visitorId="+userId);
					break;
				case collectListResultMore:
					reply = Api.getInstance(CollectionListActivity.this).getCollectData("EasyApp/mobile/JSONRequest?", "req=ct", "&key=cl", "&visitorId="+userId, "&start="+startFlag, "&size=10");
					break;
				}
				// The flag becomes msg.what. handleMessage copies msg.obj into responseData
				// before parsing it.
				Message msg = handler.obtainMessage(flag, reply) ;
				handler.sendMessage(msg) ;
			}
		}.start();
	}

	//解析数据
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		responseData = (String) msg.obj;
		if (Alert.dialog != null && Alert.dialog.isShowing()) {
			Alert.dialog.dismiss();
		}
		switch (msg.what) {
		// First page: each article is appended to newsLists and a new adapter is set, and only
		// then is the scroll listener registered, so paging starts once data exists.
		case collectListResult:
			map = JsonUtils.json2GenericObject(
					responseData, new TypeReference<Map<String, ArrayList<CollectionModel>>>() {
			});
			if(map == null){
				Alert.showMsg("暂无数据", this,this);
				break;
			}
			// The reply is expected to be a JSON object whose articles key holds the rows; a
			// missing key is treated like no data.
			newsList = map.get("articles");
			// 如果为空 则不处理
			if (newsList == null) {
				Alert.showMsg("暂无数据", this,this);
				break;
			} else {
				for (int i = 0; i < newsList.size(); i++) {
					CollectionModel model = newsList.get(i);
					newsLists.add(model);
				}
				adapter = new CollectionAdapter(this);
				adapter.setListSize(newsLists);
				listview.setAdapter(adapter);
				listview.setOnScrollListener(this);
			}
			break;
		case delectCollect:
			// 如果删除成功
			if (responseData.indexOf("success") > -1) {
				iscollect = -1 ;
				// Removes by the position saved when the dialog was confirmed, then sets the
				// adapter again so the list redraws without that row.
				newsLists.remove(flags);
				adapter.setListSize(newsLists);
				listview.setAdapter(adapter);
				Toast.makeText(this, "已删除该收藏", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case delectAllCollect:
			if (responseData.indexOf("success") > -1) {
				iscollect = -1 ;
				// The adapter is notified only when it exists, because delete-all can be chosen
				// from the menu before the first page has arrived.
				newsLists.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(this, "已删除所有收藏", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case collectListResultMore:
			// Cleared first so that every reply, even an empty or unparseable one, lets a later
			// scroll request another page.
			loadingMore = false;
			map = JsonUtils.json2GenericObject(
					responseData, new TypeReference<Map<String, ArrayList<CollectionModel>>>() {
			});
			if(map == null){
				footerProgressBarLayout.setVisibility(View.GONE);
				Alert.showMsg("暂无数据", this,this);
				break;
			}
			// An empty articles list means there are no more pages; newsList becomes that empty
			// list, so its size of 0 stops onScrollStateChanged from asking again.
			if (map.get("articles") != null && map.get("articles").size() == 0) {
				newsList = map.get("articles");
				footerProgressBarLayout.setVisibility(View.GONE);
				Alert.showMsg("暂无数据", this,this);
				break;
			} else {
				newsList = map.get("articles");
				if (newsList == null) {
					Alert.showMsg("暂无数据", this,this);
					break;
				} else {
					for (int i = 0; i < newsList.size(); i++) {
						CollectionModel model = newsList.get(i);
						newsLists.add(model);
					}
					footerProgressBarLayout.setVisibility(View.GONE);
					// Appends through the existing adapter instead of replacing it, so the list
					// keeps its scroll position.
					adapter.setListSize(newsLists);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
		return false;
	}

	/**
	 * options 的创建选项监听
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu;this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			Alert.customDialog(CollectionListActivity.this);
			// Deletes every saved article on the server; the loading dialog shown here is closed
			// in handleMessage when the reply arrives.
			getHttp(delectAllCollect);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_left:
			// Only after a deletion does leaving reopen RecommendListActivity, with graduation 2
			// or 1 chosen from schoolType, or none if neither text matches; the screen finishes
			// either way.
			if(iscollect==-1){
				Intent intent = new Intent(this,RecommendListActivity.class);
				Bundle bundle = new Bundle();
				// 区别初中和小学，传递相应参数给慧教育
				if (schoolType.indexOf("初中") > -1
						|| schoolType.indexOf("中学") > -1) {
					
					bundle.putString("graduation", "2"); // 初中或中学

				} else if (schoolType.indexOf("小学") > -1) {
					
					bundle.putString("graduation", "1"); // 小学
				}
				intent.putExtras(bundle);
			startActivity(intent);}
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		}
	}

	// 滚动监听事件_加载更多
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 1;
		try {
			// After a page shorter than ten rows there is nothing more to load, so the footer is
			// dropped; before the first reply newsList is null and the catch absorbs the resulting
			// exception.
			if (newsList.size() < 10 && result == true) {
				listview.removeFooterView(this.view);
				result = false ;
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		try {
			// Idle scrolling with lastItem equal to the adapter's count means the list stopped
			// with the footer row, which sits right after the data rows, in view.
			if (arg1 == this.SCROLL_STATE_IDLE && lastItem == adapter.getCount()) {
				// A full page of 10 suggests more rows exist. startFlag moves to the number of
				// rows currently held, e.g. 0 to 10.
				if(newsList.size()>9 && !loadingMore){
					footerProgressBarLayout.setVisibility(View.VISIBLE);
					loadingMore = true;
					startFlag = newsLists.size();
					getHttp(collectListResultMore) ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			// A missing iscollect extra counts as -1, so such a result also removes the row.
			iscollect=data.getIntExtra("iscollect", -1);
			//没有收藏
			if(iscollect==-1){
				position = data.getIntExtra("position", -1) ;
				// Removes only when the detail screen reported a valid position; for example,
				// position 3 drops the fourth row.
				if(position>-1){
					newsLists.remove(position);
					adapter.setListSize(newsLists);
					listview.setAdapter(adapter);
				}
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Follows the same rule as the tv_left click, reopening RecommendListActivity only
			// after a deletion and then finishing; false is returned for every key, back included.
			if(iscollect==-1){
				Intent intent = new Intent(this,RecommendListActivity.class);
				Bundle bundle = new Bundle();
				// 区别初中和小学，传递相应参数给慧教育
				if (schoolType.indexOf("初中") > -1
						|| schoolType.indexOf("中学") > -1) {
					
					bundle.putString("graduation", "2"); // 初中或中学

				} else if (schoolType.indexOf("小学") > -1) {
					
					bundle.putString("graduation", "1"); // 小学
				}
				intent.putExtras(bundle);
			startActivity(intent);}
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
		return false;
	}
}
