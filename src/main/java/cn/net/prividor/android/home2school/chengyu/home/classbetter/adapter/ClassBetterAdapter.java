/*
 * Groups a flat list of class-performance entries into an expandable list, one group per run of
 * consecutive entries that share a date string. init rebuilds groupList and childList from the
 * flat list, so it must run again, followed by notifyDataSetChanged, whenever that list changes;
 * the constructor calls it once. groupList and childList stay index-aligned, so group position g
 * means the same run in getGroup, getChildrenCount and getChild. Each group entry is a new
 * ClassBetter holding only the shared date. setListViewHeightBasedOnChildren sizes the list view
 * to the total height of its visible rows.
 */
package cn.net.prividor.android.home2school.chengyu.home.classbetter.adapter;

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

/**
 * 课堂表现历史列表展示适配器
 */
public class ClassBetterAdapter extends BaseExpandableListAdapter {

	/**
	 * The flat source list, held by reference; callers that add to the object returned by
	 * getClassBetterList change it directly and must then call init.
	 */
	private List<ClassBetter> list;
	
	private List<ClassBetter> groupList; //适配器分组集合List<ClassBetter>
	
	/**
	 * Holds one inner list per group in groupList. An empty-date sentinel's child list is removed
	 * together with its group.
	 */
	private List<List<ClassBetter>> childList; //适配器子项集合集合List<List<ClassBetter>>
	private Activity activity;
	private Context context;
	
	public ClassBetterAdapter(Activity activity,List<ClassBetter> list) {
		this.activity = activity;
		this.list = list;
		this.context=activity.getApplicationContext();
		// Groups are built right away, so every entry in list needs a non-null date at this point.
		init(this.list);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Unique only within one group, not across the whole list.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and fills it from childList; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.classbetter_content_style2, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.line = (LinearLayout)view.findViewById(R.id.linear1);
		viewHolder.tvJiCi = (TextView)view.findViewById(R.id.tv_better_jieci);
		viewHolder.tvCourse = (TextView)view.findViewById(R.id.tv_better_course);
		viewHolder.tvDescr = (TextView)view.findViewById(R.id.tv_better_descr);
		viewHolder.tvTrueName = (TextView)view.findViewById(R.id.tv_better_truename);
		ClassBetter c = childList.get(groupPosition).get(childPosition);
		viewHolder.tvJiCi.setText(c.getJieci());
		viewHolder.tvCourse.setText(c.getCourse());
		viewHolder.tvDescr.setText(c.getDescr());
		viewHolder.tvTrueName.setText(c.getTeacherName());
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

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
		return list;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(R.layout.classbetter_content_style1, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvDateTime = (TextView)view.findViewById(R.id.tv_better_date_time);
		// The title is the date shared by every entry of the run.
		viewHolder.tvDateTime.setText(groupList.get(groupPosition).getDateTime());
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift whenever init regroups the data.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * List 添加子项后LISTVIEW长度改变
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ExpandableListView listView) {
	        // 获取ListView对应的Adapter
	        ListAdapter listAdapter = listView.getAdapter();
	        // With no adapter set there is nothing to measure, so the height is left unchanged.
	        if (listAdapter == null) {
	            return;
	        }
	        int totalHeight = 0;
	        // On an ExpandableListView, getAdapter returns the flattened adapter, so this counts
	        // the group and child rows currently shown rather than the groups.
	        int len = listAdapter.getCount();
	        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
	            View listItem = listAdapter.getView(i, null, listView);
	            // A measure spec of 0 is UNSPECIFIED, so each row reports the height it wants with
	            // no limit.
	            listItem.measure(0, 0); // 计算子项View 的宽高
	            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	        }
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        // Dividers sit only between rows, so there are count minus one of them; three rows of
	        // 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
	        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度,listAdapter.getCount()返回数据项的数目
	        // params.height最后得到整个ListView完整显示需要的高度
	        listView.setLayoutParams(params);
	}
	
	/** 
     * 初始化  ExpandableListView 中的 Group 与 child 的内容 
     * @param list
     */  
    public void init(List<ClassBetter> list) {  
        // Both lists are cleared in place rather than replaced, so references handed out by
        // getGroupList and getChildList stay current.
        if (groupList == null) groupList = new ArrayList<ClassBetter>();  
        else groupList.clear();  
        if (childList == null) childList = new ArrayList<List<ClassBetter>>();  
        else childList.clear(); 
        List<ClassBetter> childs = null;  
        // For entry k, i becomes k + 2, so list.get(i - 1) is the next entry; on the last entry i
        // is set to size - 1, so the last entry is compared with the one before it.
        int i = 1;
        String gname;
        // 与下一项日期不同时结束当前分组（最后一项与前一项比较）
        for (ClassBetter c : list) {  
            if (i == list.size()) i = Math.max(list.size() - 1, 1);  
            else  
                i++;  
            gname = c.getDateTime();  
            // A group ends where the next entry's date differs, so only consecutive equal dates
            // merge: dates A, A, B, A give three groups, A, B and A.
            if (!list.get(i - 1).getDateTime()  
                    .equals(gname)) {  
            	ClassBetter cb = new ClassBetter();
            	cb.setDateTime(gname);
                groupList.add(cb);  
            }  
        }  
  
        i = 1;
        // Same comparisons as the first pass, closing the collected run wherever that pass added a
        // group. A trailing run closes only if the last entry's date differs from the one before
        // it: A, A, B plus an empty-date entry gives groups A, B and empty, with children [A, A],
        // [B] and [empty].
        for (ClassBetter c : list) {  
            if (childs == null)  
                childs = new ArrayList<ClassBetter>();  
            childs.add(c);  
            if (i == list.size()) i = Math.max(list.size() - 1, 1);  
            else  
                i++;  
            gname = c.getDateTime();  
            if (!list.get(i - 1).getDateTime().equals(gname)) {  
                childList.add(childs);  
                childs = new ArrayList<ClassBetter>();  
            }  
        }  
        // Removes the group made for the empty-date sentinel, together with its child list.
        int idx = 0;
        for(Iterator<ClassBetter> it = groupList.iterator(); it.hasNext();){
        	ClassBetter gc = it.next();
        	if("".equals(gc.getDateTime())){
        		it.remove();
        		// idx counts only kept groups, so it matches gc's position in childList after
        		// earlier removals.
        		childList.remove(idx);
        	} else {
        		idx++;
        	}
        }
    }  

}
