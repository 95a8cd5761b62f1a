/*
 * Builds the exam-list screen on the activity held in a static field: it sets the header texts,
 * the column titles and a new footer view, then hides the list container until data arrives. The
 * widgets stay in static fields, which the activity uses to set listeners, fill rows and add or
 * remove the footer. The left header button always returns to the main menu and closes the
 * activity, the same as back on the list screen.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;

// 成绩列表
public class ChengYuAchieveListSCV {
    static Activity activity = null;
    static Spinner spTerm = null;
    static TextView tvTime = null;
    static ListView lvAchieve = null;
    static View llayoutList = null;
    static View viewMoreFoot = null;
    final static String ACHIEVETITLE = "成绩查询";
    final static String TESTNAME = "考试名称";
    final static String TESTTIME = "安排时间";
    static TextView tvTestName;
    static TextView tv_left;
	static TextView tv_title;
	static TextView tv_right;
    
    /**
     * Every call inflates a new footer and replaces the stored one, so any footer added earlier
     * must be removed through the older reference.
     */
    public static void showViewAchieveList(View view) {
    	
	    activity.setContentView(view);	   
	    //自定义头部
		tv_left = (TextView) activity.findViewById(R.id.tv_left);
		tv_left.setText(R.string.hand_school);
		tv_left.setOnClickListener(btnAchieveListListener);
		tv_title = (TextView)activity.findViewById(R.id.tv_title);
		tv_right = (TextView)activity.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		tv_title.setText(ACHIEVETITLE);
	    spTerm = (Spinner)activity.findViewById(R.id.sp_terms);
	    tvTestName = (TextView)activity.findViewById(R.id.title1);
	    tvTime = (TextView)activity.findViewById(R.id.title2);
	    lvAchieve = (ListView)activity.findViewById(R.id.content_list);
	    llayoutList = activity.findViewById(R.id.llayout_list);
	    viewMoreFoot = activity.getLayoutInflater().inflate(R.layout.chengyu_black_load, null);
	    tvTestName.setText(TESTNAME);
	    tvTime.setText(TESTTIME);
	    llayoutList.setVisibility(View.GONE);
    }
    
    
    /**
     * Starts the main menu first and then finishes, so the activity is not left on the back stack.
     */
    static View.OnClickListener btnAchieveListListener = new View.OnClickListener() {
	 	public void onClick(View v) {
	 	// 返回掌上校园
	        	Intent intent = new Intent(activity, MainMenuActivity.class);
				 activity.startActivity(intent);
		    	activity.finish();
			}
    };
}
