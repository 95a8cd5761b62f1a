/*
 * Expands every group of the list view, taking the group count from the adapter rather than from
 * the view.
 */
package cn.net.prividor.android.home2school.chengyu.home.classbetter.util;

import android.widget.ExpandableListView;

import cn.net.prividor.android.home2school.home.classbetter.adapter.ClassBetterAdapter;

/**
 * 展开班级小组的所有view
 * 
 */
public class ExpandViewUtil {

	/**
	 * 展开所有班级小组
	 * 
	 * @param lvClassBetter
	 */
	public static void expendGroupView(ExpandableListView lvClassBetter,
			ClassBetterAdapter adapter) {
		// A group count of zero leaves the list as it is.
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			lvClassBetter.expandGroup(i);
		}
	}

}
