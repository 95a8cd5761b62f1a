package cn.net.prividor.android.home2school.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 全高列表：放在 ScrollView 中时按全部行的高度测量，所有行都显示出来，由外层滚动。
 */
public class GlobalListView extends ListView {

	public GlobalListView(Context context) {
		super(context);
	}

	public GlobalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GlobalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a spec can carry lets the list take the height of all rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
