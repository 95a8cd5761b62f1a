/*
 * Expands every group of an ExpandableListView, using the given adapter's group count.
 */
package cn.net.prividor.android.home2school.home.classbetter.util;

import android.widget.ExpandableListView;

import cn.net.prividor.android.home2school.home.classbetter.adapter.ClassBetterAdapter;

/**
 * 基于BaseExplandableListAdatper的ListView工具类
 */
public class ExpandViewUtil {
	
	/**
	 * 展开所有ExpandableListView的Group
	 * @param lvClassBetter
	 * @param adapter
	 */
	public static void expendGroupView(ExpandableListView lvClassBetter, ClassBetterAdapter adapter) {
		// The count comes from the adapter rather than the list, so pass the adapter that is set
		// on lvClassBetter.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			lvClassBetter.expandGroup(i);
		}
	}

}
