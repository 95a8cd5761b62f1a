/*
 * Adapts a list of cities for a list view: each row shows a city name, and a letter header appears
 * above the first city of each pinyin initial. The list must be handed in with setListSize before
 * use, because getCount and getView read it directly. getPositionForSection maps a letter to its
 * first row.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.location.entity.CityModel;
import cn.net.prividor.android.home2school.home.R;

import java.util.List;
import java.util.Locale;

public class CheckAdapter extends BaseAdapter implements SectionIndexer {
	private List<CityModel> list;
	private Context cxt;

	public CheckAdapter(Context mContext) {
		this.cxt = mContext;
	}

	public void setListSize(List<CityModel> list) {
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when none is recycled, and its two text views are cached in
		// the tag so reuse skips the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(cxt).inflate(R.layout.item_city,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) convertView
					.findViewById(R.id.com_text);
			viewHolder.tvCity = (TextView) convertView
					.findViewById(R.id.com_text_one);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CityModel city = list.get(position);
		String nickName = city.getPinyin();// 得到汉字的拼音
		// Needs a non-empty pinyin, since substring(0, 1) throws otherwise; the first letter,
		// upper-cased with the Chinese locale, is the row's section.
		String catalog = nickName.substring(0, 1).toUpperCase(Locale.CHINA);// 汉字转换成大写的英文
		// The header shows on row 0 and wherever the initial differs from the row above, so rows
		// anshan, beijing, baoding show A, B and nothing; an unsorted list shows the same letter
		// more than once.
		if (position == 0) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(catalog.toUpperCase(Locale.CHINA));// 显示字母（或拼音）
		} else {
			CityModel citys = list.get(position - 1);
			String pinyin = citys.getPinyin();// 得到汉字的拼音
			String lastCatalog = pinyin.substring(0, 1).toUpperCase(
					Locale.CHINA);// 汉字转换成大写的英文
			if (catalog.equals(lastCatalog)) {
				viewHolder.tvLetter.setVisibility(View.GONE);
			} else {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(catalog.toUpperCase(Locale.CHINA));// 显示字母（或拼音）
			}
		}
		viewHolder.tvCity.setText(city.getName());
		return convertView;
	}

	private class ViewHolder {
		TextView tvLetter;
		TextView tvCity;
	}

	/**
	 * Section is compared as a character code, so 'B' (66) on the list above returns 1, and a
	 * letter with no matching row returns -1.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			CityModel city = list.get(i);
			String nickName = city.getPinyin();
			String l = nickName.substring(0, 1).toUpperCase(Locale.CHINA);
			char firstCharactor = l.charAt(0);
			if (firstCharactor == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
