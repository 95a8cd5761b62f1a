package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.os.Bundle;

import cn.net.prividor.android.home2school.entity.PayTypeModel;
import cn.net.prividor.android.home2school.home.R;

/**
 * 支付详情：显示选定的缴费方案（paytype）
 */
public class PaymentOnlineDetailActivity extends Activity {

	private PayTypeModel payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_pay_detail);
		payType = (PayTypeModel) getIntent().getSerializableExtra("paytype");
	}
}
