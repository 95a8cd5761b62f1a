/*
 * Feeds an ExpandableListView with a two-level score table. Each Democratic in the list becomes a
 * group row showing its name, average, personal score and difference. Its DemocraticElement
 * entries become child rows showing the same four figures for each item. Both kinds of row are
 * built by inflating a fresh layout and filling a ViewHolder. The constructor keeps the list
 * reference it is given, so each Democratic must already carry its elements before the list view
 * asks for counts. setListViewHeightBasedOnChildren is a separate helper that sizes a list view to
 * fit its full content.
 */
package cn.net.prividor.android.home2school.home.minzhu.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.minzhu.entity.Democratic;
import cn.net.prividor.android.home2school.home.minzhu.entity.DemocraticElement;

import java.util.List;

public class DemocraticAdapter extends BaseExpandableListAdapter {

    /**
     * Application context taken from the activity; it is used only to obtain the LayoutInflater
     * for group and child rows.
     */
    Context cxt;
    List<Democratic> democratics;
    Activity activity;

    public DemocraticAdapter(Activity activity, List<Democratic> democratics){
        this.activity = activity;
        this.democratics = democratics;
        this.cxt = activity.getApplicationContext();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupPosition picks the Democratic and childPosition picks the element inside it; a
        // position out of range throws from List.get.
        return democratics.get(groupPosition).getElements().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within the group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated with a null parent on every call and convertView is not reused, so
        // this ViewHolder lives only for the current call.
        View view = LayoutInflater.from(cxt).inflate(R.layout.democratic_item_style2, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvDemocraticElement = (TextView) view.findViewById(R.id.tv_democratic_element);
        viewHolder.tvDemocraticAverageItem = (TextView) view.findViewById(R.id.tv_democratic_average_item);
        viewHolder.tvDemocraticAveragePersonalItem = (TextView) view.findViewById(R.id.tv_democratic_average_personal_item);
        viewHolder.tvDemocraticDiffrenceItem = (TextView) view.findViewById(R.id.tv_democratic_diffrence_item);

        // The labels are filled only when the list is non-empty; the element is looked up at the
        // same two positions that getChild uses.
        if(democratics != null && democratics.size() > 0){
            DemocraticElement democraticElement = democratics.get(groupPosition).getElements().get(childPosition);
            viewHolder.tvDemocraticElement.setText(democraticElement.getElement());
            viewHolder.tvDemocraticAverageItem.setText(democraticElement.getAverageItem());
            viewHolder.tvDemocraticAveragePersonalItem.setText(democraticElement.getAveragePersonalItem());
            viewHolder.tvDemocraticDiffrenceItem.setText(democraticElement.getDiffrenceItem());
        }
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's element list, so it reflects whatever list
        // fillData attached to that group.
        return democratics.get(groupPosition).getElements().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return democratics.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return democratics.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows use their own layout, which holds the four summary labels of the ViewHolder
        // instead of the per-item ones.
        View view = LayoutInflater.from(cxt).inflate(R.layout.democratic_item_style1,null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvDemocraticName = (TextView) view.findViewById(R.id.tv_democratic_name);
        viewHolder.tvDemocraticAverage = (TextView) view.findViewById(R.id.tv_democratic_average);
        viewHolder.tvDemocraticAveragePersonal = (TextView) view.findViewById(R.id.tv_democratic_average_personal);
        viewHolder.tvDemocraticDiffrence = (TextView) view.findViewById(R.id.tv_democratic_diffrence);

        if(democratics != null && democratics.size() > 0){
            Democratic democratic = democratics.get(groupPosition);
            viewHolder.tvDemocraticName.setText(democratic.getName());
            viewHolder.tvDemocraticAverage.setText(democratic.getAverage());
            viewHolder.tvDemocraticAveragePersonal.setText(democratic.getAveragePersonal());
            viewHolder.tvDemocraticDiffrence.setText(democratic.getDiffrence());
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 统计ListView中每个Item的高度，更改ListView的高度
     * */
    public void setListViewHeightBasedOnChildren(ExpandableListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure, so the current layout height is left
        // unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Walks every row that the list view's adapter reports; for an ExpandableListView this is
        // the flattened list of group rows plus the child rows of expanded groups.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means MeasureSpec UNSPECIFIED, so each row reports its
            // natural height with no width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one: three rows of 60 px with a 2 px
        // divider give 180 + 2 × 2 = 184 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
