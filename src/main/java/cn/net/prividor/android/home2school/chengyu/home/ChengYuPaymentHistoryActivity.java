/*
 * Shows the user's payment history in pages of ten and loads more as the list is scrolled to its
 * end. onCreate reads the user id, inflates a load-more footer and builds the Api client. init
 * then shows a progress dialog and requests the first page with flag 1. Each request runs on a
 * background thread, stores the reply in responseData and posts a message whose what is the flag:
 * 1 builds the adapter, 2 appends a later page. lists holds the last parsed page and list holds
 * every row shown. The scroll callbacks use lists to decide whether another page exists.
 */
package cn.net.prividor.android.home2school.chengyu.home;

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
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PubActivity;
import cn.net.prividor.android.home2school.utils.PubCall;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付历史记录界面
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class ChengYuPaymentHistoryActivity extends PubActivity implements
        PubCall, View.OnClickListener, AbsListView.OnScrollListener {
    private LayoutInflater inflater;
    private View view;
    private TextView tv_left, tv_title, tv_right;
    private List<PaymentHistoryModel> lists;
    private List<PaymentHistoryModel> list = new ArrayList<PaymentHistoryModel>();
    private ChengYuPaymentHistoryAdapter adapter;
    // lastItem is the index of the last visible row; startPosition is the server offset and moves
    // by 10 per page.
    private int lastItem, startPosition = 0;
    // Stays true until the no-more-data toast has been shown, so the toast appears only once.
    private Boolean result = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chengyu_pay_list);
        MyApplication.getInstance().addActivity(this);
        userId = super.getSharedPreferences("loginStatus", 0).getString(
                "AdminID", "");
        inflater = LayoutInflater.from(this);
        // The footer holds the loading row; loadControl adds it to the list before any adapter is
        // set.
        view = inflater.inflate(R.layout.chengyu_load_more, null);
        api = new Api(this);
        init();
    }

    public void init() {
        Alert.showDialog(this);
        loadControl();
        getHttp(1);
        setListener();
    }

    /**
     * 初始化控件
     */
    public void loadControl() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_title.setText(R.string.Payment_records);
        listview = (ListView) findViewById(R.id.listview);
        footerProgressBarLayout = (LinearLayout) view
                .findViewById(R.id.linearlayout);
        footerProgressBarLayout.setVisibility(View.GONE);
        listview.addFooterView(view);
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Alert.mProgressDialog.dismiss();
                    setAdapter();
                    break;
                case 2:
                    // For later pages, the rows are appended to list, which the adapter already
                    // holds, so notifyDataSetChanged is enough. On error, startPosition steps back
                    // 10 so the next scroll asks for the same page again. lists is pointed at list
                    // so the size checks see the full row count and allow that retry.
                    if (!responseData.equals("error")) {
                        lists = JsonUtils.getPaymentHistoryData(responseData);
                        for (int i = 0; i < lists.size(); i++) {
                            list.add(lists.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(ChengYuPaymentHistoryActivity.this, "抱歉,网络异常",
                                0).show();
                        startPosition -= 10;
                        lists = list;
                    }
                    footerProgressBarLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    public void getHttp(final int flags) {
        lists = null;
        new Thread() {
            public void run() {
                // Asks for 10 rows starting at startPosition. The reply, or the string error,
                // lands in the shared responseData.
                responseData = api.getNotifyData(
                        "/validateStudent_telephone?", "req=Pr",
                        "&key=" + userId, "&limit=" + 10,
                        "&startPosition=" + startPosition);
                Message msg = new Message();
                msg.what = flags;
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void setAdapter() {
        try {
            // First page only: an empty or failed parse shows a notice and leaves adapter unset.
            // The scroll listener is attached only once the adapter exists.
            if (!responseData.equals("error")) {
                lists = JsonUtils.getPaymentHistoryData(responseData);
                if (lists != null && lists.size() != 0) {
                    for (int i = 0; i < lists.size(); i++) {
                        list.add(lists.get(i));
                    }
                    adapter = new ChengYuPaymentHistoryAdapter(this, list);
                    listview.setAdapter(adapter);
                    listview.setOnScrollListener(this);
                } else {
                    Alert.showMsg("抱歉,暂无历史记录", this, this);
                }
            } else {
                Alert.showMsg("抱歉,网络异常", this, this);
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
        // Example: if rows 5 to 14 are visible, then firstVisibleItem is 5 and visibleItemCount is
        // 10, giving 5 + 10 - 1 = 14.
        lastItem = (firstVisibleItem + visibleItemCount) - 1;
        // lists is null while a page is being loaded
        if (lists != null && lists.size() < 10 && result) {
            // A parsed page with fewer than 10 rows means the server has no more rows.
            footerProgressBarLayout.setVisibility(View.GONE);
            Toast.makeText(this, "没有更多数据了", 0).show();
            result = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        try {
            // The footer sits one index past the adapter rows, so this matches only when the
            // footer is the last visible row. For example, with 20 rows the footer is at index 20.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastItem == adapter.getCount()) {
                // Only a full last page triggers another request. The offset is advanced before
                // the request thread reads it.
                if (lists.size() > 9) {
                    footerProgressBarLayout.setVisibility(View.VISIBLE);
                    startPosition += 10;
                    getHttp(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
