/*
 * Plain holder for the row views that ClassBetterAdapter looks up while filling a group or a child
 * row.
 */
package cn.net.prividor.android.home2school.home.classbetter.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {

	public TextView tvDateTime;
	
	public LinearLayout line;
	
	public TextView tvJiCi;
	
	public TextView tvCourse;
	
	public TextView tvDescr;
	
	public TextView tvTrueName;
}
