/*
 * Lists the logged-in user's failed payment orders from local storage and lets the user resubmit
 * one to the server by tapping it. onCreate reads the user id, then loadControl binds the views
 * before getData fills the list, because the adapter is attached to listview. A tap stores the
 * chosen order, shows a progress dialog and posts the order fields from a background thread. The
 * handler then runs on the main thread: on success it deletes the local row and drops it from the
 * list, otherwise it shows an error.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.database.DatabaseUtils;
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
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PayOrderFailBus;
import cn.net.prividor.android.home2school.utils.PubActivity;
import cn.net.prividor.android.home2school.utils.PubCall;

import java.util.List;

/** 支付失败的订单  */
@SuppressLint("HandlerLeak") public class PayFailOrderActivity extends PubActivity implements
		PubCall, View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView tv_left;
	private TextView tv_title;
	private TextView tv_right;
	private List<PaymentFailModel> list;
	private PayOrderFailBus service;
	private PayFailOrderAdapter adapter;
	private PaymentFailModel failModel;
	private OpreatingSql opreate;
	/**
	 * Id of the last tapped order, used by the handler to delete its local row. This and failModel
	 * are overwritten on every tap, so the handler acts on the most recent tap.
	 */
	private String orderId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_list);
		MyApplication.getInstance().addActivity(this);
		// Falls back to an empty id when no login has stored one, and the local query and the
		// upload then run with that empty id.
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
		this.service = new PayOrderFailBus(this);
		this.list = this.service.selectFailOrderData(this.userId);
		// An empty result shows a notice instead of building an adapter, so adapter stays null and
		// there is no row to tap.
		if (this.list.size() == 0) {
			Alert.showMsg("恭喜,无异常订单,请返回",
					PayFailOrderActivity.this, PayFailOrderActivity.this);
		} else {
			setAdapters();
		}
	}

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
		failModel = list.get(arg2);
		orderId = failModel.getOrderId();
		// The dialog is shown before the thread starts, so the handler has a dialog to dismiss
		// when the response arrives.
		Alert.showDialog(this);
		getHttp();

	}

	public void getHttp() {
		final Api api = new Api(this);
		// The network call runs off the main thread. Its result is left in responseData, and an
		// empty message wakes the handler, which reads it on the main thread.
		Thread t = new Thread() {
			public void run() {
				responseData = api
						.getNoticeDatas("/addRecords_telephone?",
								"visitorId=" + userId,
								"&startMonth="
										+ failModel.getPayMonth(),
								"&totalAmount="
										+ failModel.getTotalFee(),
								"&orderId=" + failModel.getOrderId(),
								"&orderTime=" + failModel.getOrderTime(),
								"&payType=" + failModel.getPayType());
				Message msg = new Message();
				hand.sendMessage(msg);
			}
		};
		t.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. There are three
	 * outcomes. The exact string "error" means the request failed. Any response containing
	 * "success" removes the order. Anything else is treated as a network failure and the order is
	 * kept.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			Alert.mProgressDialog.dismiss();
			if (responseData.equals("error")) {
				Alert.showMsg("抱歉,网络异常,请重新点击", PayFailOrderActivity.this);
			} else if (responseData.indexOf("success")>-1) {
				// sqlEscapeString wraps the id in single quotes and doubles any inner quote, so
				// 12'3 becomes '12''3' before it is joined into the where clause.
				boolean result = opreate.delete(OpreatingSql.order_name
						+ " where order_id = " + DatabaseUtils.sqlEscapeString(orderId));
				if (result) {
					getDatas();
				}else {
					Toast.makeText(PayFailOrderActivity.this, "操作异常,请重新验证.", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(PayFailOrderActivity.this, "抱歉,网络异常,请重新点击.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void getDatas() throws SQLException {
		try {
			// Removes the row matching the failModel chosen at tap time, hands the list to the
			// adapter and redraws. When the last row goes, the same empty notice as in getData is
			// shown.
			list.remove(failModel);
			adapter.list = list;
			adapter.notifyDataSetChanged();
			if (list.size() == 0) {
				Alert.showMsg("恭喜,无异常订单,请返回",
						PayFailOrderActivity.this, PayFailOrderActivity.this);
			}
		} catch (Exception e) {
			Toast.makeText(this, "操作异常,请重新验证.", Toast.LENGTH_SHORT).show();
		}
	}

	public void setAdapters() {
		adapter = new PayFailOrderAdapter(this, list);
		listview.setAdapter(adapter);
	}

}
