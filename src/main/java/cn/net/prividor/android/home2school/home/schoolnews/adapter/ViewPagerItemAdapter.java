/*
 * Lists news summaries in a ListView; each row shows a network thumbnail, a title and a shortened
 * creation time. Outside search mode it also shows a marker for collected items. Rows are recycled
 * through a ViewHolder stored in the view tag. Images load through a Volley ImageLoader built on
 * an application-wide RequestQueue. setListSize must supply the list before the adapter is
 * attached, because getCount reads it without a check.
 */
package cn.net.prividor.android.home2school.home.schoolnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.cache.BitmapCache;
import cn.net.prividor.android.home2school.home.schoolnews.entity.NewsModel;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.List;

public class ViewPagerItemAdapter extends BaseAdapter {

	public List<NewsModel> list;

	public Context context;

	private LayoutInflater inflater;

	private ViewHolder holder = null;

	private RequestQueue queue;

	private ImageLoader imageLoader;
	
	/**
	 * When this equals "search", the collected marker is left untouched.
	 */
	private String whichActivity;

	// One queue for the application, shared with CollectionAdapter, so each new adapter does not
	// start its own threads.
	private static RequestQueue sharedQueue;
	private static Context sharedQueueContext;

	static synchronized RequestQueue getSharedQueue(Context context) {
		// Contexts are compared by identity, so one queue exists per application context, not per
		// Activity.
		if (sharedQueue == null || sharedQueueContext != context.getApplicationContext()) {
			sharedQueueContext = context.getApplicationContext();
			sharedQueue = Volley.newRequestQueue(sharedQueueContext);
		}
		return sharedQueue;
	}

	
	
	public ViewPagerItemAdapter(Context context,String whichActivity) {
		this.whichActivity = whichActivity;
		this.inflater = LayoutInflater.from(context);
		queue = getSharedQueue(context);
		// Each adapter gets its own BitmapCache instance, so bitmaps are cached per adapter even
		// though the queue is shared.
		imageLoader = new ImageLoader(queue, new BitmapCache());
	}
	
	public void setListSize(List<NewsModel> list){
		this.list =  list;
	}
	
	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_recommend_news, null);
			holder = new ViewHolder();
			holder.care = (ImageView)convertView.findViewById(R.id.imagetwo);
			holder.portrait = (NetworkImageView) convertView.findViewById(R.id.image1);
			holder.title = (TextView) convertView.findViewById(R.id.text1);
			holder.content = (TextView) convertView.findViewById(R.id.text2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsModel model = list.get(position);
		// A recycled NetworkImageView keeps its previous URL. For an empty URL, setImageUrl(null)
		// clears that URL before the default image is set, so the old picture cannot reappear.
		if (model.getImgUrl() == null || model.getImgUrl().equals("")) {
			holder.portrait.setDefaultImageResId(R.drawable.h_j_y_default_bg);
			holder.portrait.setImageUrl(null, imageLoader);
			holder.portrait.setImageResource(R.drawable.h_j_y_default_bg);
		} else {
			holder.portrait.setDefaultImageResId(R.drawable.h_j_y_default_bg);
			holder.portrait.setErrorImageResId(R.drawable.h_j_y_default_bg);
			holder.portrait.setImageUrl(model.getImgUrl(), imageLoader);
		}

		holder.title.setText(model.getTitle());
		// Only the first ten characters of the creation time are shown, so the string must be at
		// least ten characters long.
		holder.content.setText(model.getCreateTime().substring(0, 10));
		
		// In search mode the marker's visibility is not set here, so it keeps whatever the layout
		// or an earlier binding of the recycled row left.
		if (!whichActivity.equals("search")) {
			// A collected item is marked by the string "1". Any other value hides the marker but
			// keeps its space, because INVISIBLE is used rather than GONE.
			if (model.getIsCollect().equals("1")) {
				holder.care.setVisibility(View.VISIBLE);
			}else{
				holder.care.setVisibility(View.INVISIBLE);
			}
		}
		

		return convertView;
	}

	private class ViewHolder {
		NetworkImageView portrait;
		ImageView care;
		TextView title;
		TextView content;
	}

}
