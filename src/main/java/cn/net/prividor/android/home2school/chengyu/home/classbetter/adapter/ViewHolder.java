/*
 * Plain holder for the text and layout views of one adapter row, filled by findViewById whenever a
 * row is inflated.
 */
package cn.net.prividor.android.home2school.chengyu.home.classbetter.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * LISTVIEW反复使用缓存
 */
public class ViewHolder {

	public TextView tvJiCi;
	public LinearLayout line;
	public TextView tvCourse;
	public TextView tvDescr;
	public TextView tvTrueName;
	public TextView tvDateTime;
}
