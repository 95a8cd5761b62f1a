/*
 * Builds the exam-detail screen on the activity held in a static field, then keeps its widgets in
 * static fields for the activity to fill. The left header button calls the stored listener, which
 * the activity sets to itself.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.OnStartFilterListeners;

// 成绩详情
public class ChengYuAchieveDetailSCV {
    static Activity activity = null;
    static ListView lvAchieveDetail = null;
    static View llayoutList = null;
    
    static TextView tvExamTitle = null;
    static OnStartFilterListeners listener;
    static TextView tv_left;
	static TextView tv_title;
	static TextView tv_right;
    
    /**
     * The activity must be set first; each call replaces the content view, finds the widgets again
     * and hides the list until a reply fills it.
     */
    public static void showViewAchieveDetail(View view) {
    	
	    activity.setContentView(view);
	    lvAchieveDetail = (ListView) activity.findViewById(R.id.content_list);
	    tvExamTitle = (TextView) activity.findViewById(R.id.text);
	    llayoutList = activity.findViewById(R.id.list_with_4col);
	    tv_left = (TextView) activity.findViewById(R.id.tv_left);
		tv_left.setText("成绩查询");
		tv_left.setOnClickListener(btnAchieveDetailListener);
		tv_title = (TextView)activity.findViewById(R.id.tv_title);
		tv_right = (TextView)activity.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText("成绩详情");
	    llayoutList.setVisibility(View.GONE);
    }
    
    /**
     * Delegates to the listener, so the header button leaves the detail screen the same way the
     * back key does.
     */
    static View.OnClickListener btnAchieveDetailListener = new View.OnClickListener() {
 	public void onClick(View v) {
 		listener.onStartFilter();
		}
	};
}
