/*
 * Shows a paged list of news items for a news kind picked from a spinner, and loads more pages as
 * the user scrolls to the bottom. onCreate first asks the web service for the news kinds, and
 * response handles both kinds of answer by the type of the first element in the returned list. A
 * NewsKind list fills the spinner, and each selection resets paging and requests page 1 of News. A
 * News list either replaces the rows (loadMore 1) or appends them (loadMore 2), and the append
 * path hands the footer swap and list refresh to mHandler. The shared fields list, pageIndex,
 * loadMore and resultSize carry the paging state between response, the scroll callbacks and
 * mHandler, while onPause and onResume stop and restart the shake listener.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuInformationContentActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.News;
import cn.net.prividor.android.home2school.entity.NewsKind;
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
 * The activity is its own click listener for both header buttons, scroll listener for the list and
 * shake callback for mShakeListener, as registered in onCreate.
 */
public class InformationListActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, ShakeListener.OnShakeListener {

	/** 返回上一个页面 **/
	Button btn_back = null;
	/** 页面标题 **/
	TextView col2 = null;
	/** 返回首页 **/
	Button btn_home = null;
	/** 信息类型下拉框 **/
	Spinner sp_terms = null;
	/** 信息标题栏 **/
	TextView title1 = null;
	/** 发布时间栏 **/
	TextView title2 = null;
	/** 加载更多文字 **/
	TextView info = null;
	/** 信息列表 **/
	private ListView mListView = null;
	/** 数据返回更多布局信息 **/
	LinearLayout llayoutMoreList = null;
	/** 摇一摇调用方法 **/
	Shake shake;
	Handler handler = null;
	Runnable r = null;
	/** 下拉框适配器 **/
	private ArrayAdapter<CharSequence> adapterCh = null;
	/** 列表适配器 **/
	private SimpleAdapter simpleAdapter = null;
	/** 数据返回信息列表 **/
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/** 数据返回map **/
	private Map<String, String> map = null;
	int change = 1;

	/** 数据返回页数 **/
	private int pageIndex = 1;
	/** 数据返回每页的数据数量 **/
	private int pageSize = 20;
	/** 判断能否返回加载更多数据 2标识进行数据加载 **/
	private int loadMore = 1;
	/** 已加载的数据条数 **/
	private int resultSize = pageSize;
	/** 数据返回显示更多 **/
	private View moreView;
	/** 数据返回显示最后一页 **/
	private View noMoreView;
	/** 是否已有信息数据返回，如果没有就做提示 **/
	private boolean isPower = false;
	/** 用户ID **/
	private String userID;
	/** 信息类型名称和id的集合 **/
	private Map<String, String> newsKindIdMap;
	/** 列表中最后一个可见项的位置 **/
	private int lastItem;
	/** 信息类型在下拉框的位置 **/
	private Map<String, Integer> newsItemsPosition;

	ShakeListener mShakeListener = null;
	/**
	 * Set to true in onPause and back to false in onResume; the delayed shake runnable reads it so
	 * that it does not restart the shake listener while the activity is paused.
	 */
	Boolean flag = false;

	/**
	 * 信息列表
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_information_list);
		Alert.floor = "F12-";
		// <信息列表> shake摇一摇功能开始
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		// The activity receives onShake from this listener; onPause and onResume stop and start
		// it.
		mShakeListener.setOnShakeListener(this);
		// 添加Activity
		MyApplication.getInstance().addActivity(this);
		// 获取用户ID
		userID = super.getSharedPreferences("loginStatus", 0).getString("AdminID", "");

		// 重置信息推送标记
		SharedPreferences pushCount = super.getSharedPreferences("pushExtra",
				MODE_PRIVATE);
		// Resets the "pushInformation" marker in "pushExtra" to "00" each time the list opens;
		// commit writes the change synchronously.
		SharedPreferences.Editor edit = pushCount.edit();
		String pushNotice = pushCount.getString("pushInformation", "00");
		if (pushNotice != null) {

			edit.putString("pushInformation", "00");
		}
		edit.commit();

		/** 返回按钮 */
		btn_back = (Button) findViewById(R.id.btn_back);
		/** 页面标题 */
		col2 = (TextView) findViewById(R.id.col2);
		/** 返回首页 */
		btn_home = (Button) findViewById(R.id.btn_home);
		/** 下拉选择框 当前选择项目 */
		sp_terms = (Spinner) findViewById(R.id.sp_terms);
		/** 栏目标题1 */
		title1 = (TextView) findViewById(R.id.title1);
		/** 栏目标题2 */
		title2 = (TextView) findViewById(R.id.title2);
		/** 列表list加载*/
		mListView = (ListView) findViewById(R.id.content_list);

		info = (TextView) findViewById(R.id.loadmore_text);

		// Both footers are inflated once without a parent and reused; every place that adds one
		// first removes moreView and noMoreView, so at most one footer shows at a time.
		moreView = this.getLayoutInflater().inflate(R.layout.black_load, null);

		noMoreView = this.getLayoutInflater().inflate(
				R.layout.black_no_more, null);

		/** 第一页异步下拉到更多版块 */
		llayoutMoreList = (LinearLayout) findViewById(R.id.merge_list_more_layout);

		/** 返回按钮点击事件 */
		btn_back.setOnClickListener(this);
		/** 返回首页点击事件 */
		btn_home.setOnClickListener(this);
		/** 列表listView添加滚动状态或位置监听器 */
		mListView.setOnScrollListener(this);

		col2.setText("信息列表");
		title1.setText("信息标题");
		title2.setText("发布时间");

		Map<String, Object> map = new HashMap<String, Object>();
		cn.net.prividor.android.home2school.utils.Commons
				.schoolParagraph(getApplicationContext(), map);
		// The kind list must arrive before any news request, because requestWebSerivce looks up
		// the selected spinner name in newsKindIdMap, which only response builds.
		super.requestWebserviceNoAutoProgress(map,
				R.string.webservice_method_name_GetNewsKindAllType, true);

	}

	/**
	 * 左上角按钮(1)_返回 右上角按钮(2)_首页
	 */
	@Override
	public void onClick(View v) {
		// 返回
		if (v != null && v == btn_back) {
			// 返回按钮点击过后变色
			btn_back.setBackgroundResource(R.drawable.btn_back1);
			// Disabling the button stops a second tap from starting MainMenuActivity again before
			// finish takes effect.
			btn_back.setEnabled(false);
			// 跳转到主菜单，并销毁当前Activity
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		// 首页
		if (v != null && v == btn_home) {
			// 首页按钮点击过后变色
			btn_home.setBackgroundResource(R.drawable.btn_home1);
			btn_home.setEnabled(false);
			// 跳转到主菜单，并销毁当前Activity
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 根据下拉框里选中的newsKindID请求信息列表。
	 */
	public void requestWebSerivce(int pageIndex) {
		// Maps the spinner's selected kind name back to its id through newsKindIdMap, so it needs
		// both the spinner adapter and the map from the NewsKind response.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("newsKindID",
				newsKindIdMap.get(sp_terms.getSelectedItem().toString()));
		Log.e("newsKindID",
				newsKindIdMap.get(sp_terms.getSelectedItem().toString()));
		map.put("teacherSysID", "");
		map.put("newsTitle", "");
		// pageIndex starts at 1 and pageSize stays at 20, so requesting pageIndex 3 asks for the
		// third block of 20 items.
		map.put("pageIndex", pageIndex);
		map.put("PageSize", pageSize);
		map.put("userID", userID);
		map.put("t_info_list", ChengYuCheckUpgrade.productID("t_info_list"));
		map.put("versionID", Pull.product().getVERSIONID());
		map.put("userType", 1);

		cn.net.prividor.android.home2school.utils.Commons
				.schoolParagraph(this, map);
		requestWebservice(map, R.string.webservice_method_name_GetNewAndNotifyList,
				true);
	}

	@Override
	public void response(Object... result) {
		/** 数据没有返回值的情况 */
		if (result[0] == null) {
			// isPower turns true only once a News list has arrived, so this branch tells "no more
			// pages" apart from "the kind has no items at all".
			if (isPower) {
				if (loadMore == 1) {
					Toast.makeText(getApplicationContext(), "没有更多信息！",
							Toast.LENGTH_SHORT).show();
					llayoutMoreList.setVisibility(View.GONE);
				}
				// A null answer to a next-page request swaps the footer to noMoreView instead of
				// showing a toast.
				if (loadMore == 2) {
					llayoutMoreList.setVisibility(View.VISIBLE);
					mListView.removeFooterView(moreView);
					mListView.removeFooterView(noMoreView);
					mListView.addFooterView(noMoreView);
				}
			} else {
				llayoutMoreList.setVisibility(View.VISIBLE);
				mListView.removeFooterView(moreView);
				mListView.removeFooterView(noMoreView);
				// With no News ever received, an adapter over the empty list is set so that only
				// the noMoreView footer shows.
				simpleAdapter = new SimpleAdapter(this, list,
						R.layout.black_list_2col2, new String[] { "c11", "c21" },
						new int[] { R.id.c1, R.id.c2 });
				// The footer is added before setAdapter, which older Android versions require for
				// ListView footers.
				mListView.addFooterView(noMoreView);
				mListView.setAdapter(simpleAdapter);
			}

		} else {
			llayoutMoreList.setVisibility(View.VISIBLE);
			// Expects a non-empty list; the class of its first element shows whether this answers
			// the kind request or a news request.
			Object obj = ((List<Object>) result[0]).get(0);
			if (obj instanceof NewsKind) {
				List<NewsKind> newsList = (List<NewsKind>) result[0];
				List<CharSequence> news = new ArrayList<CharSequence>();
				newsKindIdMap = new HashMap<String, String>();
				newsItemsPosition = new HashMap<String, Integer>();
				for (int i = 0; i < newsList.size(); i++) {
					news.add(newsList.get(i).getNewsKindName());
					newsKindIdMap.put(newsList.get(i).getNewsKindName(),
							newsList.get(i).getNewsKindId());
					// Records each kind's 1-based position in the spinner under its name.
					newsItemsPosition.put(newsList.get(i).getNewsKindName(), i + 1);

				}
				// 给下拉框赋值
				sp_terms.setPrompt("请选择信息类型");
				adapterCh = new ArrayAdapter<CharSequence>(this,
						R.layout.long_spinner, news);
				adapterCh
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// A Spinner reports its initial selection to the listener once it is laid out,
				// which is what requests the first page of news.
				sp_terms.setAdapter(adapterCh);

				// 当下拉框的选项改变时调用的事件
				sp_terms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// A new kind starts again from page 1 in replace mode, with an empty list
						// and no footer.
						list.clear();
						loadMore = 1;
						pageIndex = 1;
						mListView.removeFooterView(moreView);
						mListView.removeFooterView(noMoreView);
						requestWebSerivce(pageIndex);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

			}

			/**
			 * 第一次进入栏目的返回值
			 */
			if (obj instanceof News) {
				isPower = true;
				/** 数据页数等于1的初始化数据 */
				if (loadMore == 1) {
					// Replace mode: the rows from the earlier kind or page are dropped before the
					// new page is added.
					list.clear();
					List<News> newsNotifyList = (List<News>) result[0];
					for (int i = 0; i < newsNotifyList.size(); i++) {
						map = new HashMap<String, String>();
						map.put("c11", newsNotifyList.get(i).getNewsTitle());
						Log.i("map_NewsTitle", newsNotifyList.get(i).getNewsTitle());
						map.put("c21", newsNotifyList.get(i).getPublishTime());
						map.put("ID", newsNotifyList.get(i).getNewsId());
						list.add(map);
					}
					resultSize = list.size();

					mListView.addFooterView(moreView);
					// A short first page means the last page: with pageSize 20 and 13 rows, 1*20 >
					// 13 swaps moreView for noMoreView; with exactly 20 rows moreView stays.
					if ((pageIndex * pageSize) > resultSize) {
						try {
							mListView.removeFooterView(moreView);
						} catch (Exception e) {
							e.printStackTrace();
						}

						mListView.addFooterView(noMoreView);
					}

					simpleAdapter = new SimpleAdapter(this, list,
							R.layout.black_list_2col2, new String[] { "c11",
									"c21" }, new int[] { R.id.c1, R.id.c2 });

					mListView.setAdapter(simpleAdapter);

					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// 点击底部提示项时不跳转
							if (list.size() != position) {

								// A position equal to list.size() is the footer row, so only real
								// rows reach here; the row's "ID" is the news id passed on as the
								// "Information" extra.
								String ID = (String) ((Map) simpleAdapter.getItem(position)).get(
										"ID");
								if (ID != null) {
									Log.i("ID", ID);
									Intent intent = new Intent(
											InformationListActivity.this,
											ChengYuInformationContentActivity.class);
									intent.putExtra("Information", ID);
									startActivity(intent);
								}
							}
						}
					});

				}

				/** 数据页数大于1以上的数据累计 */
				if (loadMore == 2) {
					// Append mode: rows of the next page are added after the existing ones, and
					// resultSize counts all loaded rows, not only this page.
					List<News> newsNotifyList = (List<News>) result[0];
					for (int i = 0; i < newsNotifyList.size(); i++) {
						map = new HashMap<String, String>();
						map.put("c11", newsNotifyList.get(i).getNewsTitle());
						Log.i("map_NewsTitle", newsNotifyList.get(i).getNewsTitle());
						map.put("c21", newsNotifyList.get(i).getPublishTime());
						map.put("ID", newsNotifyList.get(i).getNewsId());
						list.add(map);
					}
					resultSize = list.size();
					// The footer check and the adapter refresh for appended rows run in mHandler.
					mHandler.sendEmptyMessage(0);
				}
			}
		}

	}

	/**
	 * 滚动监听事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastItem is the adapter index of the last visible row, and the footer counts as a row:
		// with 20 rows plus footer, firstVisibleItem 12 and 9 visible items give lastItem 20,
		// which equals resultSize.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * 滚动位置事件
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.e("MessageListActivity", "scrollState=" + scrollState);
		// Fires when the footer (index resultSize) is visible and scrolling has stopped; this also
		// switches response into append mode.
		if (lastItem == resultSize && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			Log.e("MessageListActivity", "拉到最底部");
			loadMore = 2;
			// A next page is requested only if every page so far was full: 1*20 <= 20 asks for
			// page 2, but after page 2 brings the total to 35, 2*20 > 35 stops further requests.
			if (pageIndex * pageSize <= resultSize) {

				pageIndex += 1;
				requestWebSerivce(pageIndex);
			}

		}
	}

	/**
	 * 拦截返回键，跳转到主菜单
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leads to the main menu instead of the previous screen; false is returned
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 首页按钮点击过后变色
			btn_home.setBackgroundResource(R.drawable.btn_home1);
			btn_home.setEnabled(false);
			// 跳转到主菜单，并销毁当前Activity
			Intent intent = new Intent(this, MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	/**
	 * 加载更多数据后刷新列表
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 is sent by response after rows are appended.
			case 0:
				// 获取数据
				try {
					// 虚拟数据 模拟数据获取中状态
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 到了最后一页就移除查看更多数据的提示，显示没有更多
				if (pageIndex * pageSize > resultSize) {
					// Same last-page test as on the first page: after page 2 with 35 rows, 40 > 35
					// swaps moreView for noMoreView.
					mListView.removeFooterView(moreView);
					mListView.addFooterView(noMoreView);
				}
				// 在列表中显示最新内容
				simpleAdapter.notifyDataSetChanged();
				break;
			}
		}

	};

	@Override
	public void back() {

	}

	@Override
	public void refresh() {

	}


	@Override
	public void onShake() {
		// Acts only when judgeSDCard reports true and Alert.shakeFlag is -1; setting the flag to 0
		// makes later shakes do nothing while it stays 0.
		if (shake.judgeSDCard() == true) {
			if (Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;// 给Alert赋一个摇一摇的标志
			mShakeListener.stop();
			shake.startVibrato();
			// After 2000 ms the vibration is cancelled, the listener restarts unless the activity
			// is paused, and shake.getHttp() is called.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					shake.mVibrator.cancel();
					if (!flag)
						mShakeListener.start();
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
		// flag turns true only in onPause, so the listener is restarted only when the activity
		// returns after a pause.
		if (flag == true)
			mShakeListener.start();
		// Cleared on every resume, so a shake runnable that fires later may restart the listener.
		flag = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		flag = true;
		// Stopped here so that shakes are not handled while the activity is in the background.
		mShakeListener.stop();
	}
}
