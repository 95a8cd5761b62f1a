/*
 * Binds a list of CardInfo items to rows that each show the item's text and a check box mirroring
 * its checked state. A holder is created when a row is first inflated and stored as the view's
 * tag, so recycled rows skip the view lookups.
 */
package cn.net.prividor.android.home2school.home.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.card.entity.CardInfo;

import java.util.List;

public class CardInfoListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CardInfo> list;
	/**
	 * Applied to each check box when its row is inflated; with false the boxes only display the
	 * state the list holds.
	 */
	private boolean isClickable;

	public CardInfoListAdapter(Context context, List<CardInfo> list, boolean isClickable) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.isClickable = isClickable;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.card_send_card_info_item, null);
			viewHolder.info = (TextView) convertView.findViewById(R.id.tv_card_info);
			viewHolder.chkInfo = (CheckBox) convertView.findViewById(R.id.chk_card_info);
			viewHolder.chkInfo.setClickable(this.isClickable);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Text and check state are set on every call, recycled rows included, so a reused row
		// never shows a previous item's values.
		viewHolder.info.setText(list.get(position).getInfo());
		viewHolder.chkInfo.setChecked(list.get(position).isChecked());
		return convertView;
	}

	class ViewHolder {
		TextView info;
		CheckBox chkInfo;
	}
}
