/*
 * Renders one news article as a list of blocks, choosing a row layout from each block's type
 * string: txt, img, url, video or audio. getView inflates a fresh row on every call and fills it
 * from the SingleNewsContentModel at that position. Image and video rows pass a URL to the
 * ImageLoader, which is configured with a default drawable. getItem and getItemId return
 * placeholders, so rows are identified only by position.
 */
package cn.net.prividor.android.home2school.home.schoolnews.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.cache.ImageLoader;
import cn.net.prividor.android.home2school.home.schoolnews.entity.SingleNewsContentModel;
import cn.net.prividor.android.home2school.utils.ViewHolder;

import java.util.ArrayList;

public class SingleNewsAdapter extends BaseAdapter {

	public ArrayList<SingleNewsContentModel> list;
	public Context context;
	/**
	 * One holder serves every row, and its fields are reassigned each time a row is built, so it
	 * only holds references while a single row is being filled.
	 */
	private ViewHolder holder = new ViewHolder();
	private LayoutInflater inflater;
	private ImageLoader asyncBitmapLoader;

	public SingleNewsAdapter(ArrayList<SingleNewsContentModel> list, Context context) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		asyncBitmapLoader = new ImageLoader(context);
		// This is the same drawable used below as the background when a block has no image URL.
		asyncBitmapLoader.setDefaultImage(R.drawable.h_j_y_big_default_bg);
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

	@SuppressWarnings("deprecation") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleNewsContentModel single = list.get(position);
		// Type comparisons are case-sensitive, and a block matching none of the five types leaves
		// convertView as it was passed in.
		if(single.getType().equals("txt")){
			convertView = inflater.inflate(R.layout.singlenews_txt_item, null);
			holder.text1 = (TextView) convertView.findViewById(R.id.text);
			// The text is trimmed, then two full-width spaces are prepended as a paragraph indent.
			holder.text1.setText("　　"+single.getValue().trim());
		}else if(single.getType().equals("img")){
			convertView = inflater.inflate(R.layout.singlenews_img_item, null);
			
			// The image height is fixed at 300 pixels and the width fills the row.
			LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300);
			holder.img1 = (ImageView) convertView.findViewById(R.id.image);
			holder.img1.setLayoutParams(imageLayout);
			
			holder.text4 = (TextView)convertView.findViewById(R.id.imgtextid);
			holder.text4.setText(single.getDescn());
			
			if (single.getValue() == null) {
				holder.img1.setBackgroundResource(R.drawable.h_j_y_big_default_bg);
			}else{
				// getImageName derives from the URL the name that displayImage takes alongside the
				// URL itself.
				String imageName = asyncBitmapLoader.getImageName(single.getValue());
				asyncBitmapLoader.displayImage(imageName, single.getValue(), holder.img1);
			}
			
		}else if(single.getType().equals("url")){
			convertView = inflater.inflate(R.layout.singlenews_url_iteml, null);
			holder.text2 =(TextView)convertView.findViewById(R.id.textone);
			holder.text6 = (TextView)convertView.findViewById(R.id.urltext);
			holder.text6.setText(single.getDescn());
			holder.text2.setText(single.getValue());
		}else if(single.getType().equals("video")){
			convertView = inflater.inflate(R.layout.singlenews_video_item, null);
			
			// The video thumbnail sits in a FrameLayout, so its params use that class and are
			// centered.
			FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
			imageLayout.gravity = Gravity.CENTER;
			holder.img2 = (ImageView)convertView.findViewById(R.id.imageone);
			holder.img2.setLayoutParams(imageLayout);
			
			holder.text5 = (TextView)convertView.findViewById(R.id.videotextid);
			holder.text5.setText(single.getDescn());
			// Video rows use the frame URL as the thumbnail, not the value field.
			if(single.getFrame() == null){
				holder.img2.setBackgroundResource(R.drawable.h_j_y_big_default_bg);
			}else{
				String imageName = asyncBitmapLoader.getImageName(single.getFrame());
				asyncBitmapLoader.displayImage(imageName, single.getFrame(), holder.img2);
			}
		}else if(single.getType().equals("audio")){
			convertView = inflater.inflate(R.layout.singlenews_audio_item, null);
			holder.text7 =(TextView)convertView.findViewById(R.id.addiotextone);
			// setSelected(true) is what lets a TextView with marquee ellipsizing scroll its text.
			holder.text7.setSelected(true);
			holder.text7.setText(single.getDescn());
		}
		
		return convertView;
	}
}
