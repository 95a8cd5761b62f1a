/*
 * Handles a load-more click by building ten sample records, appending them to the adapter's list,
 * regrouping and refreshing the adapter, and then handing the list view and adapter to
 * ExpandViewUtil.expendGroupView. If no records come back, it shows a long toast instead.
 */
package cn.net.prividor.android.home2school.home.classbetter.listener;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.classbetter.adapter.ClassBetterAdapter;
import cn.net.prividor.android.home2school.home.classbetter.entity.ClassBetter;
import cn.net.prividor.android.home2school.home.classbetter.util.ExpandViewUtil;

import java.util.ArrayList;
import java.util.List;

// 加载更多的点击事件
public class LoadMoreOnClickListener implements View.OnClickListener {

	private Context context;
	private Activity activity;
	private ClassBetterAdapter adapter;
	private ExpandableListView lvClassBetter;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param adapter
	 */
	public LoadMoreOnClickListener(Activity activity, ClassBetterAdapter adapter) {
		super();
		this.activity = activity;
		this.adapter = adapter;
		this.context = activity.getApplicationContext();
		// Looks the view up in the activity, so this listener must be built after the activity has
		// set a layout that contains lv_classbetter.
		this.lvClassBetter = (ExpandableListView) activity.findViewById(R.id.lv_classbetter);
	}

	@Override
	public void onClick(View v) {
		List<ClassBetter> classbetters = initData();
		if (classbetters != null && classbetters.size() > 0) {
			addElements(classbetters, adapter);
		} else {
			Toast.makeText(context, "\u00fb\ufffd\u0438\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_LONG).show();
		}
	}

	// 添加数据
	private void addElements(List<ClassBetter> classbetters, ClassBetterAdapter adapter) {
		// This is the list the adapter got in its constructor, and the new records go after
		// whatever it already holds.
		List<ClassBetter> list = adapter.getClassBetterList();
		if (classbetters != null && classbetters.size() > 0) {
			for (ClassBetter c : classbetters) {
				list.add(c);
			}
			// init regroups the whole list from scratch; notifyDataSetChanged then makes the list
			// view redraw from the new groups.
			adapter.init(list);
			adapter.notifyDataSetChanged();
			Log.w("lvClassBetter.getCount()-1:", adapter.getGroupCount() + "***");
			ExpandViewUtil.expendGroupView(lvClassBetter, adapter);
		}
	}

	/** 模拟数据 */
	private List<ClassBetter> initData() {
		List<ClassBetter> list = new ArrayList<ClassBetter>();
		ClassBetter cb = null;
		// Dates come in runs of 3, 2, 4 and 1 records; appended to an empty list they give four
		// groups, because the lone last record differs from the one before it.
		for (int i = 0; i < 10; i++) {
			cb = new ClassBetter();
			if (i < 3) {
				cb.setDateTime("2014-08-15");
				cb.setCourse("\ufffd\ufffd\ufffd\ufffd");
			} else if (i < 5) {
				cb.setDateTime("2014-08-16");
				cb.setCourse("\ufffd\ufffd\u0467");
			} else if (i < 9) {
				cb.setDateTime("2014-08-17");
				cb.setCourse("\u04e2\ufffd\ufffd");
			} else {
				cb.setDateTime("2014-08-18");
				cb.setCourse("\ufffd\ufffd\ufffd\ufffd");
			}
			cb.setDescr("\ufffd\u03ff\u03b3\ufffd\ufffd\ufffd\u02b3");
			cb.setJieci("\ufffd\ufffd" + i + "\ufffd\ufffd");
			cb.setTeacherName("\ufffd\ufffd\ufffd\ufffd");
			list.add(cb);
		}
		return list;
	}

}
