/*
 * Feeds a list view one row per CourseTableByClass entry, with getClassNo in the first column and
 * getCourseTeacher in the second. Rows are recycled through a ViewHolder kept in each row view's
 * tag.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.entity.CourseTableByClass;

import java.util.List;

/**
 * 课表列表：每行显示节次和课程。A slot without a course shows an empty course column.
 * setListSize must be called before the adapter is attached.
 */
public class LessonTableAdapter extends BaseAdapter {

	private List<CourseTableByClass> list;
	private Context context;

	public LessonTableAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list itself, not a copy, and does not call notifyDataSetChanged, so a
	 * later change to the list needs that call before the rows redraw.
	 */
	public void setListSize(List<CourseTableByClass> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Reads list directly, so a null list throws NullPointerException here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is passed in; the ViewHolder is stored as
		// the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.black_list_2col3fortable, null);
			holder = new ViewHolder();
			holder.classNo = (TextView) convertView.findViewById(R.id.c1);
			holder.course = (TextView) convertView.findViewById(R.id.c2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseTableByClass course = list.get(position);
		holder.classNo.setText(course.getClassNo());
		holder.course.setText(course.getCourseTeacher());
		return convertView;
	}

	private class ViewHolder {
		TextView classNo;
		TextView course;
	}
}
