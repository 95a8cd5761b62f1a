/*
 * Turns a list of CollectionModel into rows of the item_recommend_news layout, each with a network
 * image, a title and a date. Images load through a Volley ImageLoader built on the queue from
 * ViewPagerItemAdapter.getSharedQueue and on a BitmapCache of its own. Rows are recycled with a
 * holder stored in the view tag.
 */
package cn.net.prividor.android.home2school.home.schoolnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.cache.BitmapCache;
import cn.net.prividor.android.home2school.home.schoolnews.entity.CollectionModel;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * 收藏列表：每行显示文章图片、标题和发布日期，与文章列表的行相同。
 * setListSize must be called before the adapter is attached.
 */
public class CollectionAdapter extends BaseAdapter {

	private List<CollectionModel> list;

	private LayoutInflater inflater;

	/**
	 * getView overwrites this on every call before using it, so it carries no state from one row
	 * to the next.
	 */
	private ViewHolder holder = null;

	private RequestQueue queue;


	private ImageLoader imageLoader;

	public CollectionAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		queue = ViewPagerItemAdapter.getSharedQueue(context);
		// A new BitmapCache for each adapter gives this list alone up to 10MB of decoded images.
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to it show on the next
	 * redraw.
	 */
	public void setListSize(List<CollectionModel> list) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommend_news, null);
			holder = new ViewHolder();
			holder.portrait = (NetworkImageView) convertView.findViewById(R.id.image1);
			holder.title = (TextView) convertView.findViewById(R.id.text1);
			holder.content = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CollectionModel model = list.get(position);
		holder.portrait.setDefaultImageResId(R.drawable.h_j_y_default_bg);
		holder.portrait.setErrorImageResId(R.drawable.h_j_y_default_bg);
		// An article without a picture gets a null address, which shows the default image and
		// cancels any load a recycled row still had running.
		String imgUrl = model.getImgUrl();
		if (imgUrl == null || imgUrl.equals("")) {
			imgUrl = null;
		}
		holder.portrait.setImageUrl(imgUrl, imageLoader);

		holder.title.setText(model.getTitle());
		// 只显示日期部分，如 2014-05-20
		String time = model.getCreateTime();
		// Strings over ten characters keep only their first ten, so "2014-05-20 08:30:00" gives
		// "2014-05-20"; shorter text and null pass through unchanged.
		if (time != null && time.length() > 10) {
			time = time.substring(0, 10);
		}
		holder.content.setText(time);

		return convertView;
	}

	private class ViewHolder {
		NetworkImageView portrait;
		TextView title;
		TextView content;
	}

}
