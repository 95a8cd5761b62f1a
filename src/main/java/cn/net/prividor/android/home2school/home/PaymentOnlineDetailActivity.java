/*
 * Shows the chosen fee plan, asks the payment server for an order, hands its trade number to the
 * UnionPay plugin and then reports the paid order back to the server. Both requests run on new
 * threads that write the shared responseData and post a message. handler reads that message on the
 * main thread: message 1 is the order reply and message 2 is the report reply. onActivityResult
 * links the plugin's result to the report step. Plugin, payment and report failures store the
 * order through saveFailOrder.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.PayTypeModel;
import cn.net.prividor.android.home2school.entity.PaymentFailModel;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PayOrderFailBus;
import cn.net.prividor.android.home2school.utils.PubActivity;
import cn.net.prividor.android.home2school.utils.PubCall;

import com.unionpay.UPPayAssistEx;

/**
 * 支付详情：显示选定的缴费方案（paytype），向缴费服务器下订单，交银联支付；
 * 支付成功后上报缴费记录（addRecords_telephone），未支付或上报失败的订单存为失败订单。
 */
@SuppressLint("HandlerLeak")
public class PaymentOnlineDetailActivity extends PubActivity implements PubCall,
		View.OnClickListener {

	private PayTypeModel payType;
	private String orderId = "";
	private String orderTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		MyApplication.getInstance().addActivity(this);
		// The login id saved under AdminID is sent as visitorId; with no login it is an empty
		// string.
		userId = getSharedPreferences("loginStatus", 0).getString("AdminID", "");
		// The caller must put a PayTypeModel under "paytype"; without it the setText calls below
		// throw.
		payType = (PayTypeModel) getIntent().getSerializableExtra("paytype");
		api = new Api(this);
		TextView tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.Payment_online);
		findViewById(R.id.tv_right).setVisibility(View.GONE);
		textone = (TextView) findViewById(R.id.textone);
		texttwo = (TextView) findViewById(R.id.texttwo);
		textthree = (TextView) findViewById(R.id.textthree);
		textfour = (TextView) findViewById(R.id.textfour);
		btnone = (Button) findViewById(R.id.okbutton);
		btnone.setOnClickListener(this);
		textone.setText(payType.payType);
		texttwo.setText(payType.startMonth);
		textthree.setText(payType.lastMonth);
		textfour.setText(payType.totalFee);
	}

	/**
	 * 界面布局，城郁版换成自己的
	 */
	protected int layout() {
		return R.layout.online_pay_detail;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.okbutton) {
			Alert.showDialog(this);
			getHttp();
		} else if (v.getId() == R.id.tv_left) {
			finish();
		}
	}

	/** 缴费金额，去掉显示用的"￥" */
	private String amount() {
		// For example "￥120.00" becomes "120.00"; this plain number goes into the server requests
		// and into saved failed orders.
		return payType.totalFee.replace("￥", "");
	}

	/**
	 * 向缴费服务器下订单，返回银联交易号、订单号、订单时间（DES 加密）
	 */
	public void getHttp() {
		new Thread() {
			public void run() {
				// Runs off the main thread; the reply lands in responseData, which handler reads
				// only after the message below arrives.
				responseData = api.getPayData("upmpOrder_telephone?", "visitorId=" + userId,
						"&startMonth=" + payType.startMonth, "&totalAmount=" + amount(),
						"&payType=" + payType.payType);
				handler.sendMessage(handler.obtainMessage(1));
			}
		}.start();
	}

	/**
	 * 上报已支付的订单
	 */
	public void addRecords() {
		new Thread() {
			public void run() {
				responseData = api.getNoticeDatas("/addRecords_telephone?", "visitorId=" + userId,
						"&startMonth=" + payType.startMonth, "&totalAmount=" + amount(),
						"&orderId=" + orderId, "&orderTime=" + orderTime,
						"&payType=" + payType.payType);
				handler.sendMessage(handler.obtainMessage(2));
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the progress dialog opened before either request, whichever message arrives.
			Alert.mProgressDialog.dismiss();
			if (msg.what == 1) {
				String[] order = JsonUtils.getJson(responseData);
				// order holds the trade number, order id and order time in that order. "error", a
				// missing trade number or "0" means no order was made, and orderId stays
				// unchanged.
				if (responseData.equals("error") || order[0] == null || "0".equals(order[0])) {
					Alert.showMsg("抱歉,网络异常", PaymentOnlineDetailActivity.this);
					return;
				}
				// These must be set before startPay, since saveFailOrder and addRecords read them
				// later.
				orderId = order[1];
				orderTime = order[2];
				int ret = UPPayAssistEx.startPay(PaymentOnlineDetailActivity.this, null, null,
						order[0], "00");
				// When the plugin is absent or too old no payment can start, so the order is kept
				// as failed at once.
				if (ret == UPPayAssistEx.PLUGIN_NOT_FOUND || ret == UPPayAssistEx.PLUGIN_NEED_UPGRADE) {
					saveFailOrder();
					Alert.payDialog(PaymentOnlineDetailActivity.this);
				}
			} else if (responseData.indexOf("success") > -1) {
				Toast.makeText(PaymentOnlineDetailActivity.this, "缴费成功", Toast.LENGTH_LONG).show();
				Alert.intentMain(PaymentOnlineDetailActivity.this, false);
			} else {
				saveFailOrder();
				Toast.makeText(PaymentOnlineDetailActivity.this, "抱歉,缴费记录上报失败,请在失败订单中重新提交",
						Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * 银联支付控件的结果：pay_result 为 success、fail 或 cancel
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result data nothing is reported or saved.
		if (data == null || data.getExtras() == null) {
			return;
		}
		// A missing pay_result gives null, which equalsIgnoreCase treats as unequal, so it takes
		// the failure branch.
		if ("success".equalsIgnoreCase(data.getExtras().getString("pay_result"))) {
			Alert.showDialog(this);
			addRecords();
		} else {
			saveFailOrder();
			Toast.makeText(this, "支付失败,订单已存入失败订单", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 保存失败订单，供失败订单界面重新提交
	 */
	private void saveFailOrder() {
		PaymentFailModel failOrder = new PaymentFailModel();
		failOrder.setStuId(userId);
		failOrder.setOrderId(orderId);
		failOrder.setOrderTime(orderTime);
		failOrder.setPayMonth(payType.startMonth);
		failOrder.setTotalFee(amount());
		failOrder.setPayType(payType.payType);
		new PayOrderFailBus(this).insertFailOrderData(failOrder);
	}
}
