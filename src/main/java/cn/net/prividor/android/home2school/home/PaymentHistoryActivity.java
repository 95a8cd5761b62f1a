/*
 * Shows the user's payment history ten records at a time, fetching each page from the server on a
 * background thread. init shows a progress dialog, attaches a loading footer and requests the
 * first page. The handler builds the adapter for message 1 and appends rows for message 2.
 * Stopping the scroll on the footer after a full page advances startPosition by ten and requests
 * the next page, while a short page ends paging with a one-time notice.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.PaymentHistoryModel;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PubActivity;
import cn.net.prividor.android.home2school.utils.PubCall;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class PaymentHistoryActivity extends PubActivity implements PubCall,
		View.OnClickListener,AbsListView.OnScrollListener {

	private TextView tv_left;
	private TextView tv_title;
	private TextView tv_right;
	private PaymentHistoryAdapter adapter;
	private LayoutInflater inflater;
	private View view;
	// lists holds only the newest page parsed from the server and drives the paging checks, while
	// list accumulates every row and backs the adapter.
	private List<PaymentHistoryModel> lists,list = new ArrayList<PaymentHistoryModel>();
	// startPosition is the server offset of the next request and steps by 10, matching limit=10.
	// lastItem is the index of the last visible row, counting the footer.
	private int startPosition = 0,lastItem;
	// Stays true until the "no more" notice has been shown, so the toast appears once rather than
	// on every scroll event.
	private Boolean result = true;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_list);
		MyApplication.getInstance().addActivity(this);
		userId = super.getSharedPreferences("loginStatus", 0).getString(
				"AdminID", "");
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.load_more, null);
		api = new Api(this);
		init();
	}

	public void init() {
		Alert.showDialog(this);
		this.loadControl();
		this.getHttp(1);
		this.setListener();
	}

	public void loadControl() {

		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText(R.string.Payment_records);
		listview = (ListView) findViewById(R.id.listview);
		
		this.footerProgressBarLayout = (LinearLayout) this.view.findViewById(R.id.linearlayout);
		this.footerProgressBarLayout.setVisibility(View.GONE);
		// The footer counts as one extra row in the ListView, which lets onScrollStateChanged
		// detect when it is reached. Its progress bar stays hidden until a page load starts.
		listview.addFooterView(this.view);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// 首次加载
			case 1:
				Alert.mProgressDialog.dismiss();
				setAdapter();
				break;
			// 加载更多
			case 2:
				// On failure, the branch below undoes the +10 step taken in onScrollStateChanged
				// and points lists at the full list. That list already holds at least one full
				// page, so the size check there passes again and the same page can be retried.
				if(!responseData.equals("error")){
					lists = JsonUtils.getPaymentHistoryData(responseData);
					for (int i = 0; i <lists.size(); i++) {
						list.add(lists.get(i));
					}
					adapter.notifyDataSetChanged();
					
				}else {
					Toast.makeText(PaymentHistoryActivity.this, "抱歉,网络异常", Toast.LENGTH_SHORT).show();
					startPosition -= 10;
					lists = list;
				}
				footerProgressBarLayout.setVisibility(View.GONE);
				break;
				
			}
			
		}
	};
	
	public void getHttp(int flags) {
		// Cleared before each request so that onScroll does not judge paging by the previous page
		// while this one is loading.
		lists = null;
		Thread t = new Thread() {
			public void run() {

				responseData = api.getNotifyData("/validateStudent_telephone?",
						"req=Pr", "&key=" + userId, "&limit=10",
						"&startPosition=" + startPosition);
				
				Message msg = new Message();
				// flags selects the handler branch: 1 builds the adapter from the first page, and
				// 2 appends a further page.
				msg.what = flags;
				handler.sendMessage(msg);

			}
		};
		t.start();
	}

	public void setAdapter() {
		try {
			if (!responseData.equals("error")) {
				lists = JsonUtils.getPaymentHistoryData(responseData);
				// The adapter and scroll listener are set only when the first page has rows, so an
				// empty or failed first load leaves the list without paging.
				if (lists != null && lists.size() != 0) {
					for (int i = 0; i < lists.size(); i++) {
						list.add(lists.get(i));
					}
					adapter = new PaymentHistoryAdapter(this,list);
					listview.setAdapter(adapter);
					listview.setOnScrollListener(this);
				} else {
					Alert.showMsg("抱歉,暂无历史记录", PaymentHistoryActivity.this, PaymentHistoryActivity.this);
				}
			} else {
				Alert.showMsg("抱歉,网络异常", PaymentHistoryActivity.this, PaymentHistoryActivity.this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	@Override
	public void response(Object... arg0) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}

	@Override
	public void onClick(View v) {
		if (v == tv_left) {
			finish();
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With 10 rows plus the footer all on screen, 0 + 11 - 1 gives lastItem = 10.
		lastItem = firstVisibleItem + visibleItemCount - 1;
		// A page shorter than 10 means the server has no further records.
		if (lists != null && lists.size() < 10) {
			if (result) {
				footerProgressBarLayout.setVisibility(View.GONE);
				Toast.makeText(PaymentHistoryActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				result = false;
			}
			
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// lastItem equals adapter.getCount() only when the footer is the last visible row,
			// because the footer sits one index past the data. For example, 10 rows give a count
			// of 10 and the footer index 10. Another request is sent only when the newest page was
			// full, that is, more than 9 rows.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == adapter.getCount()) {
				if (lists.size()>9) {
					footerProgressBarLayout.setVisibility(View.VISIBLE);
					startPosition+=10;
					getHttp(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
