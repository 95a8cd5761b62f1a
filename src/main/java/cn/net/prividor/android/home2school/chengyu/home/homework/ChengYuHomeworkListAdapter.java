/*
 * Adapts date strings and per-date homework lists to an expandable list. groupData.get(i) is the
 * heading of group i and childData.get(i) holds its items, so both lists must be the same length
 * and in the same order. Group rows show the date; child rows show a homework's title and its
 * sender's name.
 */
package cn.net.prividor.android.home2school.chengyu.home.homework;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.Homework;
import cn.net.prividor.android.home2school.home.R;

import java.util.ArrayList;
import java.util.List;

public class ChengYuHomeworkListAdapter extends BaseExpandableListAdapter {

	List<String> groupData = new ArrayList<String>();
	List<List<Homework>> childData = new ArrayList<List<Homework>>();
	private Activity activity;

	public ChengYuHomeworkListAdapter(Activity activity, List<String> groupData, List<List<Homework>> childData) {
		this.groupData = groupData;
		this.childData = childData;
		this.activity = activity;
	}

	/**
	 * Ignores convertView and inflates a new group row on every call.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.explistview_groupitem, null);

		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		tvDate.setText((String) getGroup(groupPosition));

		return convertView;
	}

	/**
	 * Group and child ids are simply their positions in the lists given to the constructor.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public String getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	public int getGroupCount() {
		return groupData.size();
	}

	/* 子类 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Like the group rows, each child row is inflated anew, and the same child is read twice
		// through getChild.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.explistview_childitem, null);

		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvSender = (TextView) convertView.findViewById(R.id.tv_sender);

		tvTitle.setText(getChild(groupPosition, childPosition).getTitle());
		tvSender.setText(getChild(groupPosition, childPosition).getTrueName());

		return convertView;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	/**
	 * Used by getChildView and by the activity's click handler; an out-of-range position throws
	 * from List.get.
	 */
	public Homework getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}
	
	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
