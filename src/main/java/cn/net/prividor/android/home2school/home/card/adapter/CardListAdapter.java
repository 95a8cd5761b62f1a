/*
 * Feeds an expandable list whose group headers are strings and whose children are CardEntity
 * records. childData is indexed by group position, so it must have the same length and order as
 * groupData. Group rows show the header text, and child rows show the card name and the part of
 * its time after the first space. Both row kinds are inflated fresh on each call and never reuse
 * convertView.
 */
package cn.net.prividor.android.home2school.home.card.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.card.entity.CardEntity;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseExpandableListAdapter {

	List<String> groupData = new ArrayList<String>();
	List<List<CardEntity>> childData = new ArrayList<List<CardEntity>>();
	private Activity activity;

	/**
	 * The lists are kept as passed, not copied, so later changes made by the caller show through.
	 */
	public CardListAdapter(Activity activity, List<String> groupData, List<List<CardEntity>> childData) {
		this.groupData = groupData;
		this.childData = childData;
		this.activity = activity;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.explistview_groupitem, null);
		TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
		tvDate.setText(getGroup(groupPosition).toString());
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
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
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.explistview_childitem, null);

		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvSender = (TextView) convertView.findViewById(R.id.tv_sender);
		tvTitle.setText(getChild(groupPosition, childPosition).getCardName());
		String time = getChild(groupPosition, childPosition).getCardTime();
		// Only a space past index 0 counts. For a value "D T" the label gets " T", keeping the
		// leading space; with no such space the label keeps its layout text.
		if (time.indexOf(" ") > 0) {
			tvSender.setText(time.substring(time.indexOf(" ")));
		}
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public CardEntity getChild(int groupPosition, int childPosition) {
		// Looks up the group's inner list first, then the child within it; getChildrenCount reads
		// the same inner list.
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}

}
