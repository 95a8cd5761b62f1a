/*
 * Binds payment history rows to list items, one model per row. It reads from the list given to the
 * constructor, so rows the caller adds later appear after notifyDataSetChanged. getView reuses
 * recycled rows through a ViewHolder tag and fills four texts: pay mode, handle time, amount with
 * a currency sign, and pay month.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.PaymentHistoryModel;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.ViewHolder;

import java.util.List;

/**
 * 支付历史记录适配器
 */
public class ChengYuPaymentHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<PaymentHistoryModel> list;

    public ChengYuPaymentHistoryAdapter(Context context, List<PaymentHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count follows the current size of the caller's list, so appended rows are counted
        // without rebuilding the adapter.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its four TextViews are kept in the tag. A recycled row
        // takes the holder back from its tag instead of searching its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chengyu_pay_list_item, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.textone);
            holder.text2 = (TextView) convertView.findViewById(R.id.texttwo);
            holder.text3 = (TextView) convertView.findViewById(R.id.textthree);
            holder.text4 = (TextView) convertView.findViewById(R.id.textfour);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position indexes the caller's list directly, so it must be below getCount.
        PaymentHistoryModel model = list.get(position);

        holder.text1.setText(model.getPayMode());
        holder.text2.setText(model.getHandleTime());
        holder.text3.setText("￥"+model.getAmount());
        holder.text4.setText(model.getPayMonth());
        return convertView;
    }
}
