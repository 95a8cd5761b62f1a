/*
 * Lists the payment orders stored locally as failed for the logged-in user, and lets the user
 * resubmit one by tapping it. getData loads the rows through PayOrderFailBus and binds them to the
 * list. A tap records the chosen model and its order id, shows a progress dialog and sends the
 * order fields to the server on a background thread. The handler then deletes the local row and
 * removes the item when the reply contains success. failModel and orderId carry the selection from
 * the tap to the handler.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.db.OpreatingSql;
import cn.net.prividor.android.home2school.entity.PaymentFailModel;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PayOrderFailBus;
import cn.net.prividor.android.home2school.utils.PubActivity;
import cn.net.prividor.android.home2school.utils.PubCall;

import java.util.List;

/***
 * 异常订单处理界面
 */
@SuppressLint("HandlerLeak")
public class ChengYuPayFailOrderActivity extends PubActivity implements
		PubCall, View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tv_left, tv_title, tv_right;
	private OpreatingSql opreate;
	private ChengYuPayFailOrderAdapter adapter;
	private String orderId = "";
	private List<PaymentFailModel> list;
	private PaymentFailModel failModel;
	private PayOrderFailBus orderService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengyu_pay_list);
		MyApplication.getInstance().addActivity(this);
		// userId is a field from PubActivity; it is an empty string when no AdminID is stored.
		userId = super.getSharedPreferences("loginStatus", 0).getString(
				"AdminID", "");
		opreate = new OpreatingSql(this);
		init();
	}

	public void init() {
		loadControl();
		getData();
	}

	public void getData() {
		orderService = new PayOrderFailBus(this);
		list = orderService.selectFailOrderData(userId);
		// An empty result shows a notice instead of binding an adapter, so adapter stays unset.
		if (list.size() == 0) {
			Alert.showMsg("恭喜,无异常订单,请返回", this, this);
		} else {
			setAdapters();
		}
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
		tv_title.setText(R.string.pay_order_error);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
	}

	/**
	 * Runs on the main thread after getHttp has stored the reply in responseData. The exact string
	 * error is treated as a network failure, and any reply containing success counts as accepted.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Alert.mProgressDialog.dismiss();
			if (responseData.equals("error")) {
				Alert.showMsg("抱歉,网络异常,请重新点击", ChengYuPayFailOrderActivity.this);
			} else if (responseData.indexOf("success") > -1) {
				// The local row is deleted only after the server accepts the order, and the screen
				// updates only if that delete reports true.
				boolean result = opreate.delete(OpreatingSql.order_name+" where order_id = '"+ orderId+"'");
				if (result) {
					getDatas();
				} else {
					Toast.makeText(ChengYuPayFailOrderActivity.this,
							"操作异常,请重新验证.", 0).show();
				}
			} else {
				Toast.makeText(ChengYuPayFailOrderActivity.this,
						"抱歉,网络异常,请重新点击.", 0).show();
			}
		}
	};

	public void getHttp() {
		final Api api = new Api(this);
		new Thread() {
			// Runs off the main thread. The reply goes back through hand because views may only be
			// changed on the main thread.
			public void run() {
				responseData = api
						.getNoticeDatas(
								"/addRecords_telephone?",
								"visitorId=" + userId,
								"&startMonth=" + failModel.getPayMonth(),
								"&totalAmount=" + failModel.getTotalFee(),
								"&orderId=" + failModel.getOrderId(),
								"&orderTime=" + failModel.getOrderTime(),
								"&payType=" + failModel.getPayType());
				Message msg = new Message();
				hand.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 用于更新页面数据
	 */
	public void getDatas() throws SQLException {
		// Removes the tapped model from the list given to the adapter, then redraws. When the last
		// order is gone, the same empty notice as in getData appears.
		try {
			list.remove(failModel);
			adapter.list = list;
			adapter.notifyDataSetChanged();
			if (list.size() == 0) {
				Alert.showMsg("恭喜,无异常订单,请返回", this, this);
			}
		} catch (Exception e) {
			Toast.makeText(this, "操作异常,请重新验证.", 0).show();
		}
	}
	/**
	 * 给适配器传数据
	 */
	public void setAdapters() {
		adapter = new ChengYuPayFailOrderAdapter(this, list);
		listview.setAdapter(adapter);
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped row's position, used as the index into list.
		failModel = list.get(arg2);
		orderId = failModel.getOrderId();
		Alert.showDialog(this);
		getHttp();
	}
}
