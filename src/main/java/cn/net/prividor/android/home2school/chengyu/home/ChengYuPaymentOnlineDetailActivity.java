/*
 * Inherits all of the parent's behaviour and supplies a different resource id from the overridden
 * layout() hook.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import cn.net.prividor.android.home2school.home.PaymentOnlineDetailActivity;
import cn.net.prividor.android.home2school.home.R;

/**
 * 支付详情（城郁版）：与PaymentOnlineDetailActivity相同，只是布局不同
 */
public class ChengYuPaymentOnlineDetailActivity extends PaymentOnlineDetailActivity {

	@Override
	protected int layout() {
		return R.layout.chengyu_online_pay_detail;
	}
}
