/*
 * Groups class-performance records by their dateTime string and feeds them to an
 * ExpandableListView, where each group row shows a date and each child row shows one record's
 * period, course, description and teacher name. init splits a flat list into groupList (one date
 * holder per run of equal dates) and childList (the records of each run, built in the same order),
 * and the getters index both by the same group position. To change the data, callers call init
 * again and then notifyDataSetChanged.
 */
package cn.net.prividor.android.home2school.home.classbetter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.classbetter.entity.ClassBetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassBetterAdapter extends BaseExpandableListAdapter {

	private Activity activity;

	/** 上下文对象 */
	private Context context;
	/** 分组列表 */
	private List<ClassBetter> groupList;
	/** 子列表 */
	private List<List<ClassBetter>> childList;
	/**
	 * The list given to the constructor; later init calls regroup whatever list they receive but
	 * never replace this reference, and getClassBetterList returns it.
	 */
	private List<ClassBetter> list;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 * @param list
	 *            课堂表现数据列表
	 */
	public ClassBetterAdapter(Activity activity, List<ClassBetter> list) {
		super();
		this.activity = activity;
		this.list = list;
		this.context = activity.getApplicationContext();
		init(this.list);
	}

	// 取得指定位置的组的子组件的数据对象
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	// 取得指定位置的组的子组件的编号
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which is why hasStableIds reports false: after init regroups,
		// an id no longer points to the same record.
		return childPosition;
	}

	// 取得指定组内指定序号位置的子组件的视图对象
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused; the ViewHolder only
		// gathers the views while they are filled and is not kept on the row.
		View view = LayoutInflater.from(context).inflate(
				R.layout.classbetter_content_style2, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.line = (LinearLayout) view.findViewById(R.id.linear1);
		viewHolder.tvJiCi = (TextView) view
				.findViewById(R.id.tv_better_jieci);
		viewHolder.tvCourse = (TextView) view.findViewById(R.id.tv_better_course);
		viewHolder.tvDescr = (TextView) view.findViewById(R.id.tv_better_descr);
		viewHolder.tvTrueName = (TextView) view.findViewById(R.id.tv_better_truename);

		ClassBetter c = childList.get(groupPosition).get(childPosition);
		viewHolder.tvJiCi.setText(c.getJieci());
		viewHolder.tvCourse.setText(c.getCourse());
		viewHolder.tvDescr.setText(c.getDescr());
		viewHolder.tvTrueName.setText(c.getTeacherName());
		return view;
	}

	// 取得指定分组包含的子组件的数量
	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	// 取得与指定组编号关联的组数据对象
	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	// 得到分组组件的数量
	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	// 取得指定组的编号
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public List<List<ClassBetter>> getChildList() {
		return childList;
	}

	public List<ClassBetter> getGroupList() {
		return groupList;
	}

	public List<ClassBetter> getClassBetterList() {
		return this.list;
	}

	// 创建关联到指定分组下的视图对象
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.classbetter_content_style1, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvDateTime = (TextView) view
				.findViewById(R.id.tv_better_date_time);
		viewHolder.tvDateTime.setText(groupList.get(groupPosition).getDateTime());
		return view;
	}


	@Override
	public boolean hasStableIds() {
		return false;
	}

	// 指定位置上的子组件是否可选择
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/***
	* 重新计算ListView的高度，解决ScrollView和ListView两个View都有滚动的属性，导致在ListView的适配器中
	* getView方法多次调用，异常的问题
	* 
	* @param listView
	*/
	public void setListViewHeightBasedOnChildren(ExpandableListView listView) {
	       // 获取ListView对应的Adapter
	       ListAdapter listAdapter = listView.getAdapter();
	       if (listAdapter == null) {
	           return;
	      }
	       int totalHeight = 0;
	       // For an ExpandableListView, getAdapter returns the flat row adapter, so the count
	       // covers the group rows plus the child rows of expanded groups; measure(0, 0) lets each
	       // row report its natural height.
	       int len = listAdapter.getCount();
	       for (int i = 0; i < len; i++) {// listAdapter.getCount()返回数据项的数目
	           View listItem = listAdapter.getView(i, null, listView);
	           listItem.measure(0, 0); // 计算子项View的宽高
	           totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	      }
	       ViewGroup.LayoutParams params = listView.getLayoutParams();
	       // Dividers sit only between rows, hence count - 1 of them: three rows of 40 px with a 2
	       // px divider give 120 + 2 * 2 = 124 px.
	       params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
	       // listView.getDividerHeight()获取子项间分隔符占用的高度
	       // params.height最后得到整个ListView完整显示需要的高度
	       listView.setLayoutParams(params);
	}

	/**
     * 按照时间分组
     */
	public void init(List<ClassBetter> list) {
		// The lists are cleared, not replaced, so references handed out by getGroupList and
		// getChildList stay current.
		if (groupList == null) {
			groupList = new ArrayList<ClassBetter>();
		} else {
			groupList.clear();
		}
		if (childList == null) {
			childList = new ArrayList<List<ClassBetter>>();
		} else {
			childList.clear();
		}
		
		List<ClassBetter> childs = null;
		ClassBetter classbetter = null;
		int j = 1;
		// j - 1 ends up as i + 1, except on the last entry, where it is i - 1 (or i if it is the only one). A group is added
		// when the next entry's date differs, so entries of one date must be adjacent.
		for (int i = 0; i < list.size(); i++) {
			// A one-entry list keeps j at 1 and compares the entry with itself, so it yields no
			// group.
			if (j == list.size()) {
				j = Math.max(j - 1, 1);
			} else {
				j++;
			}
			// 分组
			String dateTime = list.get(i).getDateTime();
			// Every dateTime must be non-null, or equals throws. For dates A, A, B, "" the groups
			// added are A (at i = 1, the next is B), B (at i = 2, the next is "") and "" (at i =
			// 3, compared with B).
			if (!list.get(j - 1).getDateTime().equals(dateTime)) {
				classbetter = new ClassBetter();
				classbetter.setDateTime(dateTime);
				groupList.add(classbetter);
			}
		}
		
		j = 1;
		for (int i = 0; i < list.size(); i++) {
			if (childs == null) {
				childs = new ArrayList<ClassBetter>();
			}
			childs.add(list.get(i)); // 装入childs
			if (j == list.size()) {
				j = Math.max(j - 1, 1);
			} else {
				j++;
			}
			String dateTime = list.get(i).getDateTime();
			if (!list.get(j - 1).getDateTime().equals(dateTime)) {
				// Uses the same neighbour test as the first loop, so the k-th list added here
				// belongs to the k-th date in groupList; for A, A, B, "" childList becomes [A, A],
				// [B], [""].
				childList.add(childs);
				// 重新new一个入新的dateTime的子元素进去
				childs = new ArrayList<ClassBetter>();
			}
		}
		//删除分组列表中的""元素
		Iterator<ClassBetter> iterator = groupList.iterator();
		// Drops the group made by a blank-dated entry, such as the one the activity appends at the
		// end; its one-record child list stays last in childList, past getGroupCount.
		while (iterator.hasNext()) {
			ClassBetter gc = iterator.next();
			if("".equals(gc.getDateTime())) {
				iterator.remove();
			}
		}
	}

}
