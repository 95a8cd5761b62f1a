/*
 * Feeds a list view with one row per EvalStuStudentEntity, showing the student's name, number and
 * total score. Each row's three text views are found once, kept in a ViewHolder and stored as the
 * row's tag, so recycled rows skip the lookups.
 */
package cn.net.prividor.android.home2school.chengyu.home.evalstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;

import java.util.List;

public class EvalStuListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<EvalStuStudentEntity> list;
	class ViewHolder {
        TextView name; //名字
        TextView no;   //学号
        TextView score;//分数
	};
	
	public EvalStuListAdapter(Context context, List<EvalStuStudentEntity> list) {
		inflater=LayoutInflater.from(context);
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled convertView must have come from this method, because its tag is cast back to
	 * ViewHolder.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if(convertView==null) {
			convertView=inflater.inflate(R.layout.evalstudent_list_item, null);
			viewHolder.name=(TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.no=(TextView)convertView.findViewById(R.id.tv_no);
			viewHolder.score=(TextView)convertView.findViewById(R.id.tv_score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).getStudentName());
		viewHolder.no.setText(list.get(position).getStudentNO());
		// The int total is turned into a string first, because passing the int straight to setText
		// would pick the resource-id overload. getAllScore recomputes the sum on every call.
		viewHolder.score.setText(new StringBuilder().append(list.get(position).getAllScore()).toString());
		return convertView;
	}
}
