/*
 * Fills a list with district names: each row view is inflated from item_district once, its text
 * view is kept in a ViewHolder set as the view's tag, and reused rows are refilled from the list
 * in place.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.location.entity.DistrictModel;
import cn.net.prividor.android.home2school.chengyu.home.location.view.SchoolPopWindow;
import cn.net.prividor.android.home2school.home.R;

import java.util.List;

/**
 * Adapter for the district list of SchoolPopWindow. The row at SchoolPopWindow.last_item, the
 * selected district, is drawn white; every other row gets the normal district background.
 * setListSize must be called before the adapter is attached.
 */
public class DistrictAdapter extends BaseAdapter {
	private List<DistrictModel> list;
	private Context cxt;

	public DistrictAdapter(Context mContext) {
		this.cxt = mContext;
	}

	public void setListSize(List<DistrictModel> list) {
		// Keeps the caller's list itself, not a copy, and the adapter reads it on every call, so
		// later changes to that list show on the next redraw.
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
		// Every row reports ID 0, so IDs do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(R.layout.item_district,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tvDistrict = (TextView) convertView
					.findViewById(R.id.com_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 选中的区域为白色背景，其它为默认背景
		if (position == SchoolPopWindow.last_item) {
			convertView.setBackgroundResource(R.color.white);
		} else {
			convertView.setBackgroundResource(R.drawable.district_item_bgs);
		}
		viewHolder.tvDistrict.setText(list.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tvDistrict;
	}
}
