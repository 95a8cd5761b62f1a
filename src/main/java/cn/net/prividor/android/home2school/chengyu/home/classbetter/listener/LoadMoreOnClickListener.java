/*
 * Appends a fixed batch of generated entries to the adapter's flat list when clicked, then
 * regroups and refreshes the list. onClick gets the batch from initData and shows a long toast if
 * it is empty; otherwise addElements adds each entry, calls adapter.init and then
 * notifyDataSetChanged, and passes the view and adapter to ExpandViewUtil.expendGroupView.
 */
package cn.net.prividor.android.home2school.chengyu.home.classbetter.listener;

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

/**
 * 加载更多点击监听
 * @description 加载更多点击监听
 */
public class LoadMoreOnClickListener implements View.OnClickListener {

	private Activity activity;
	private Context context;
	private ExpandableListView lvClassBetter;
	private ClassBetterAdapter adapter;
	
	public LoadMoreOnClickListener(Activity activity,ClassBetterAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
		this.context = activity.getApplicationContext();
		// The list view is looked up once here, so the activity's layout must already be set when
		// this listener is built.
		lvClassBetter = (ExpandableListView) activity.findViewById(R.id.lv_classbetter);
	}

	@Override
	public void onClick(View v) {
		List<ClassBetter> classbetters = initData();
		if (classbetters != null && classbetters.size() > 0) {
			addElements(classbetters, adapter);
		}else{
			// A duration of 1 equals Toast.LENGTH_LONG.
			Toast.makeText(context, "\u00fb\ufffd\u0438\ufffd\ufffd\ufffd\ufffd\ufffd", 1).show();
		}
	}
	
	private void addElements(List<ClassBetter> classbetters,ClassBetterAdapter adapter){
		List<ClassBetter> list = adapter.getClassBetterList();
		if(classbetters != null && classbetters.size() > 0){
			for (ClassBetter c : classbetters) {
				list.add(c);
			}
			// init must run before notifyDataSetChanged, since the adapter reports group and child
			// counts from the lists init rebuilds.
			adapter.init(list);
			adapter.notifyDataSetChanged();
			Log.w("lvClassBetter.getCount()-1:", (adapter.getGroupCount())+"***");
			ExpandViewUtil.expendGroupView(lvClassBetter, adapter);
		}
	}
	
	private List<ClassBetter> initData() {
		List<ClassBetter> list = new ArrayList<ClassBetter>();
	    // Ten entries whose dates form four runs of 3, 2, 4 and 1; taken on their own, the adapter
	    // would turn them into four groups with those child counts.
	    for (int i = 0; i < 10; i++) {  
	        ClassBetter cb = new ClassBetter();
	        if(i<3){
	        	cb.setDateTime("2014-08-15");
	        	cb.setCourse("\ufffd\ufffd\ufffd\ufffd");
	        }else if(i<5){
	        	cb.setDateTime("2014-08-16");
	        	cb.setCourse("\ufffd\ufffd\u0467");
	        }else if(i<9){
	        	cb.setDateTime("2014-08-17");
	        	cb.setCourse("\u04e2\ufffd\ufffd");
	        }else{
	        	cb.setDateTime("2014-08-18");
	        	cb.setCourse("\ufffd\ufffd\ufffd\ufffd");
	        }
	        cb.setDescr("\ufffd\u03ff\u03b3\ufffd\ufffd\ufffd\u02b3");
	        cb.setJieci("\ufffd\ufffd"+i+"\ufffd\ufffd");
	        cb.setTeacherName("\ufffd\ufffd\ufffd\ufffd");
	        list.add(cb);
	    }
	    return list;
	 }

}
