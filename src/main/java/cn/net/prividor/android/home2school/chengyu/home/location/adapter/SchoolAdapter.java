/*
 * Fills the school list with names: each row is inflated from item_school once, and its text view
 * is cached in a ViewHolder tag so a reused row only has its text changed.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.location.entity.SchoolModel;
import cn.net.prividor.android.home2school.home.R;

import java.util.List;

/**
 * Adapter for the school list of SchoolPopWindow: one row per school showing its name.
 * setListSize must be called before the adapter is attached.
 */
public class SchoolAdapter extends BaseAdapter {
	private List<SchoolModel> list;
	private Context cxt;

	public SchoolAdapter(Context mContext) {
		this.cxt = mContext;
	}

	public void setListSize(List<SchoolModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reads the list given to setListSize directly; before that call the list is null and this
		// throws.
		return this.list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means there is no row to recycle, so a new one is built; otherwise
		// the held text view is taken from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(R.layout.item_school,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tvSchool = (TextView) convertView
					.findViewById(R.id.com_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvSchool.setText(list.get(position).getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tvSchool;
	}
}
