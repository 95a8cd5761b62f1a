/*
 * A plain holder for up to seven text views and two image views of one row. Fields a row does not
 * fill stay null.
 */
package cn.net.prividor.android.home2school.utils;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表行控件缓存，存放在行视图的 tag 中
 */
public class ViewHolder {

	public TextView text1;
	public TextView text2;
	public TextView text3;
	public TextView text4;
	public TextView text5;
	public TextView text6;
	public TextView text7;
	public ImageView img1;
	public ImageView img2;
}
