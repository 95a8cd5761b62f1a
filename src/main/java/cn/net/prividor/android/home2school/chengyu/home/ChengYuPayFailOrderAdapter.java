/*
 * Subclass of PayFailOrderAdapter that passes its context and failed-payment list to the parent
 * constructor and adds no behaviour of its own.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;

import cn.net.prividor.android.home2school.entity.PaymentFailModel;
import cn.net.prividor.android.home2school.home.PayFailOrderAdapter;

import java.util.List;

/**
 * 失败订单列表适配器（城郁版），与PayFailOrderAdapter相同
 */
public class ChengYuPayFailOrderAdapter extends PayFailOrderAdapter {

	public ChengYuPayFailOrderAdapter(Context context, List<PaymentFailModel> list) {
		super(context, list);
	}
}
