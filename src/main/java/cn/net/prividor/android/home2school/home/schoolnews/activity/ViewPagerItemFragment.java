/*
 * Shows one pager tab of an article list, loading 10 articles per page for the channel and
 * graduation given to initSomeThing, and opens an article screen when a row is tapped. getHttp
 * fetches each page on a worker thread and posts the raw reply to handleMessage, which gets what 0
 * for the first page and 1 for later pages. Scrolling to the footer row at rest triggers the next
 * page. newsList holds only the latest page while newsLists accumulates every row. A tapped row's
 * position goes to SingleRecommendNewsActivity and comes back with its collected state to update
 * that row.
 */
package cn.net.prividor.android.home2school.home.schoolnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.adapter.ViewPagerItemAdapter;
import cn.net.prividor.android.home2school.home.schoolnews.entity.NewsModel;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

public class ViewPagerItemFragment extends Fragment implements Handler.Callback, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private List<NewsModel> newsList;
	private List<NewsModel> newsLists;
	private ListView listview;
	private ViewPagerItemAdapter adapter;

	private int startFlag;
	private int lastItem;

	private Handler handler;
	private LinearLayout footerProgressBarLayout;
	private String userId;
	private View view;
	private LayoutInflater inflater;

	private Map<String, ArrayList<NewsModel>> maps;
	private Boolean result = true;
	private boolean loading;

	private View rootView;
	private String tabId = "";
	private String graduation = "";

	/**
	 * Must run before onCreateView, because init sends the first request with tabId and
	 * graduation.
	 */
	public void initSomeThing(String channelId, String school) {
		tabId = channelId;
		graduation = school;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so when the pager rebuilds this fragment's view no second
		// first-page request is sent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.item_viewpager, null);
			init();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A cached view may still be attached to its old container, and a view can have only one
		// parent.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		getUserVisibleHint();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void init() {
		initObj();
		initViews();
		getHttp(0);
	}

	private void initObj() {
		userId = Commons.getUserID(getActivity());
		newsLists = new ArrayList<NewsModel>();
		handler = new Handler(this);
		adapter = new ViewPagerItemAdapter(getActivity(), "");
	}

	private void initViews() {
		inflater = LayoutInflater.from(getActivity());
		view = inflater.inflate(R.layout.load_more, null);
		footerProgressBarLayout = (LinearLayout) view
				.findViewById(R.id.linearlayout);
		// The footer stays hidden until a further page is being loaded.
		footerProgressBarLayout.setVisibility(View.GONE);
		listview = (ListView) rootView.findViewById(android.R.id.list);
				
		// The footer is added here, before setAdapter is called in handleMessage, as older
		// ListView versions require.
		listview.addFooterView(view);
		listview.setOnItemClickListener(this);
	}

	private void getHttp(final int flag) {
		// The activity is read on the UI thread before the worker starts.
		final Activity activity = getActivity();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// startFlag is the row offset and size is fixed at 10, so the second page asks for
				// start=10.
				String responseData = Api
						.getInstance(activity).getData("EasyApp/mobile/JSONRequest?",
								"req=" + "al", "&userId=" + userId,
								"&key=" + tabId, "&start=" + startFlag,
								"&size=" + 10, "&graduation=" + graduation);
				// The handler was built in initObj on the UI thread with this fragment as
				// callback, so handleMessage runs there.
				Message msg = handler.obtainMessage(flag, responseData);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The reply is expected to be a JSON object whose "articles" key holds the list of
			// rows.
			maps = JsonUtils.json2GenericObject(
					msg.obj.toString(),
					new TypeReference<Map<String, ArrayList<NewsModel>>>() {
					});
			if (maps == null) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "抱歉,暂无数据", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				newsList = maps.get("articles");
				for (int i = 0; i < newsList.size(); i++) {
					NewsModel model = newsList.get(i);
					newsLists.add(model);
				}
				// On the first page newsLists started empty, so newsList and newsLists hold the
				// same rows here.
				adapter.setListSize(newsList);
				listview.setAdapter(adapter);
				listview.setOnScrollListener(this);
			}
			break;
		case 1:
			// loading is cleared before parsing, so a later scroll can request again even if this
			// reply fails to parse.
			loading = false;
			maps = JsonUtils.json2GenericObject(
					msg.obj.toString(),
					new TypeReference<Map<String, ArrayList<NewsModel>>>() {
					});
			if (maps == null) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "抱歉,暂无数据", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				newsList = maps.get("articles");
				for (int i = 0; i < newsList.size(); i++) {
					NewsModel model = newsList.get(i);
					newsLists.add(model);
				}
				// Later pages give the adapter the full accumulated list, not just the latest
				// page.
				adapter.setListSize(newsLists);
				adapter.notifyDataSetChanged();
				footerProgressBarLayout.setVisibility(View.GONE);
			}
			break;
		}
		return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, counting the footer. For example, first 0 with 11 visible
		// gives 10.
		int i = firstVisibleItem + visibleItemCount - 1;
		try {
			lastItem = i;
			// A page under 10 rows means no further pages; result makes the footer hide happen
			// only once.
			if (newsList.size() < 10 && result) {
				footerProgressBarLayout.setVisibility(View.GONE);
				result = false;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// The adapter count excludes the footer, so lastItem equals it only when the footer
			// row is visible. With 10 articles the count is 10 and the footer sits at index 10. A
			// full last page (over 9 rows) and no load in flight are also required.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastItem == adapter.getCount() && newsList.size() > 9 && !loading) {

				loading = true;
				footerProgressBarLayout.setVisibility(View.VISIBLE);
				// The offset advances by the page size before the request, so pages are requested
				// at 0, 10, 20 and so on.
				startFlag += 10;
				getHttp(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row's position equals newsLists.size(), so tapping it does nothing.
		if (position >= newsLists.size()) {
			return;
		}
		Intent in = new Intent(getActivity(),
				SingleRecommendNewsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("aid", newsLists.get(position).getId());
		bundle.putString("collectionflag", "1");
		bundle.putInt("position", position);
		in.putExtras(bundle);
		startActivityForResult(in, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case Activity.RESULT_OK:
			// -2 marks a result without an "iscollect" extra, and -1 marks one without a position;
			// both leave the list untouched.
			int iscollect = data.getIntExtra("iscollect", -2);
			if (iscollect != -2) {
				int position = data.getIntExtra("position", -1);
				if (position > -1) {
					NewsModel model = newsLists.get(position);
					// Only 1 and -1 change the row's collect value, but any valid position still
					// refreshes the adapter.
					if (iscollect == 1) {
						// 收藏
						model.setIsCollect("1");
					} else if (iscollect == -1) {
						// 未收藏
						model.setIsCollect("0");
					}
					adapter.setListSize(newsLists);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("LVTAG", "摧毁视图   onDestroyView");
	}

}
