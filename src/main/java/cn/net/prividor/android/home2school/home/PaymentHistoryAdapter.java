/*
 * Renders payment history records as four-column rows, reusing recycled row views through a
 * ViewHolder kept in each view's tag.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.PaymentHistoryModel;
import cn.net.prividor.android.home2school.utils.ViewHolder;

import java.util.List;

public class PaymentHistoryAdapter extends BaseAdapter{
	
	/**
	 * Kept by reference, so rows the activity appends to the same list appear after
	 * notifyDataSetChanged.
	 */
	private List<PaymentHistoryModel> list;
	private Context context;

	public PaymentHistoryAdapter(Context context,List<PaymentHistoryModel> list) {
		this.context= context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns null here and 0 from getItemId for every position, so lookups through the
		// adapter give no model; getView reads list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Its four text views are
		// looked up once and cached in the tag, so later reuse skips findViewById.
		if (convertView == null) {
		
				convertView = LayoutInflater.from(context).inflate( R.layout.pay_list_item, null);
				holder = new ViewHolder();
				holder.text1 = (TextView) convertView.findViewById(R.id.textone);
				holder.text2 = (TextView) convertView.findViewById(R.id.texttwo);
				holder.text3 = (TextView) convertView.findViewById(R.id.textthree);
				holder.text4 =(TextView) convertView.findViewById(R.id.textfour);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		PaymentHistoryModel model = list.get(position);
		holder.text1.setText(model.getPayMode());
		holder.text2.setText(model.getHandleTime());
		// The amount is shown with a currency sign in front, so 50 displays as ￥50.
		holder.text3.setText("￥"+model.getAmount());
		holder.text4.setText(model.getPayMonth());
		return convertView;
	}

}
