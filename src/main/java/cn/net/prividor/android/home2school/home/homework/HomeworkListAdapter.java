/*
 * Adapts two parallel lists to an ExpandableListView. Each group is a date label, and its children
 * are the Homework items from the list at the same index, shown with title and sender name.
 */
package cn.net.prividor.android.home2school.home.homework;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.Homework;
import cn.net.prividor.android.home2school.home.R;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListAdapter extends BaseExpandableListAdapter{
	
	List<String> groupData = new ArrayList<String>();
	List<List<Homework>> childData = new ArrayList<List<Homework>>();
	private Activity activity;
	
	/**
	 * Keeps the given lists themselves. groupData.get(i) labels childData.get(i), so both lists
	 * must have the same length and order.
	 */
	public HomeworkListAdapter(Activity activity, List<String> grouoData, List<List<Homework>> childDate){
		this.groupData = grouoData;
		this.childData = childDate;
		this.activity = activity;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.explistview_groupitem, null);
		TextView tvDate = (TextView)convertView.findViewById(R.id.tv_date);
		tvDate.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions. A child's id is its index within its group only, so children in
		// different groups share ids.
		return groupPosition;
	}

	@Override
	public String getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.explistview_childitem, null);
		TextView tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
		TextView tvSender = (TextView)convertView.findViewById(R.id.tv_sender);
		
		tvTitle.setText(getChild(groupPosition, childPosition).getTitle());
		tvSender.setText(getChild(groupPosition, childPosition).getTrueName());
		
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;	
	}

	@Override
	public Homework getChild(int groupPosition, int childPosition) {
		// Out-of-range positions throw IndexOutOfBoundsException from the lists.
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
}
