/*
 * Static holder for the exam-list screen: showViewAchieveList makes the given layout the
 * activity's content, looks up the term spinner, column headers, list and container, and inflates
 * a new load-more footer, keeping them all in static fields that AchieveActivity reads and fills.
 * activity must be set first. The left title button opens the main menu and finishes the activity.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;

public class AchieveListSCV {
	static final String ACHIEVETITLE = "成绩查询";
	
	static final String TESTNAME = "考试名称";
	
	static final String TESTTIME = "安排时间";
	
	
    /** Activity */
    static Activity activity = null;
    /** 学期spinner */
    static Spinner spTerm = null;
    /** 标题TextView */
    static TextView tvTestName,  tvTime;
    /** 考试列表ListView */
    static ListView lvAchieve = null;
    /** 列表布局 */
    static View llayoutList = null;
    /** 列表页脚view */
    static View viewMoreFoot = null;
    
    static TextView tv_left;
    static TextView tv_right;
    static TextView tv_title;

    public static void showViewAchieveList(View view){
        activity.setContentView(view);
        
        tv_left=(TextView) activity.findViewById(R.id.tv_left);
		tv_left.setText(R.string.hand_school);
		tv_left.setOnClickListener(btnAchieveListListener);
		
        tv_title=(TextView) activity.findViewById(R.id.tv_title);
        
		
		tv_right=(TextView) activity.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		
		tv_title.setText(ACHIEVETITLE);
		
        spTerm = (Spinner) activity.findViewById(R.id.sp_terms);
        tvTestName = (TextView) activity.findViewById(R.id.title1);
        tvTime = (TextView) activity.findViewById(R.id.title2);
        lvAchieve = (ListView) activity.findViewById(R.id.content_list);
        llayoutList = activity.findViewById(R.id.llayout_list);
        // A new footer is inflated on each call, so one attached earlier is not the one this field
        // refers to afterwards.
        viewMoreFoot = activity.getLayoutInflater().inflate(R.layout.black_load, null);
        tvTestName.setText(TESTNAME);
        tvTime.setText(TESTTIME);

        // Hidden until data arrives or btnFunction shows it again.
        llayoutList.setVisibility(View.GONE);
    }
    /**
     * 点击事件：返回主页
     */
    static View.OnClickListener btnAchieveListListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// 跳转到主页
	        Intent intent = new Intent(activity, MainMenuActivity.class);
	        // Same exit as the list case in AchieveActivity.btnFunction.
	        activity.startActivity(intent);
	        // 关闭当前窗口
	        activity.finish();
		}
	};
  
}
