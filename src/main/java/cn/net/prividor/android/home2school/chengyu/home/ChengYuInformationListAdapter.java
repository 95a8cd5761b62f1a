/*
 * Shows one row per News item, with the title in c1 and the publish time in c2. Recycled rows are
 * reused through a ViewHolder stored as the view's tag.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.News;
import cn.net.prividor.android.home2school.home.R;

import java.util.List;

/**
 * 信息列表：每行显示信息标题和发布时间。It keeps the activity's list, so pages appended to it
 * show after notifyDataSetChanged. setListSize must be called before the adapter is attached.
 */
public class ChengYuInformationListAdapter extends BaseAdapter {

	private List<News> list;
	private Context context;

	public ChengYuInformationListAdapter(Context context) {
		this.context = context;
	}

	public void setListSize(List<News> list) {
		this.list = list;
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
		// Every row reports id 0, so row ids carry no meaning for this adapter.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its TextViews looked up; a recycled row gets its
		// holder back from the tag, which avoids a findViewById call on each bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.chengyu_black_list_2col2, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.c1);
			holder.time = (TextView) convertView.findViewById(R.id.c2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		News news = list.get(position);
		holder.title.setText(news.getNewsTitle());
		holder.time.setText(news.getPublishTime());
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView time;
	}
}
