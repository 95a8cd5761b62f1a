/*
 * Binds a list of failed payment orders to rows of the pay_fail_item layout, one row per
 * PaymentFailModel, filling four TextViews from a holder kept in each row's tag. The list is read
 * on every getCount and getView call, so replacing or changing it shows only after the list view
 * redraws.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.PaymentFailModel;

import java.util.List;

/**
 * 支付失败的订单列表：每行显示缴费方式、订单时间、缴费总额和缴费起始月。
 * list is public because the activity swaps it after an order is reported.
 */
public class PayFailOrderAdapter extends BaseAdapter {

	public List<PaymentFailModel> list;
	private Context context;

	public PayFailOrderAdapter(Context context, List<PaymentFailModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_fail_item, null);
			holder = new ViewHolder();
			holder.text1 = (TextView) convertView.findViewById(R.id.textone);
			holder.text2 = (TextView) convertView.findViewById(R.id.texttwo);
			holder.text3 = (TextView) convertView.findViewById(R.id.textthree);
			holder.text4 = (TextView) convertView.findViewById(R.id.textfour);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PaymentFailModel model = list.get(position);
		holder.text1.setText(model.getPayType());
		holder.text2.setText(model.getOrderTime());
		// The stored fee has no currency sign: PaymentOnlineDetailActivity saves "￥120" as "120",
		// and this line shows it as "￥120" again.
		holder.text3.setText("￥" + model.getTotalFee());
		holder.text4.setText(model.getPayMonth());
		return convertView;
	}

	private class ViewHolder {
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
	}
}
