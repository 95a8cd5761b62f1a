/*
 * Static holder for the exam-detail screen: showViewAchieveDetail makes the given layout the
 * activity's content, then looks up the title bar, the exam title and the score list, and keeps
 * them in static fields for AchieveActivity to fill. activity and listener must be assigned before
 * use, and the left title button forwards to listener.onStartFilter.
 */
package cn.net.prividor.android.home2school.home;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.utils.OnStartFilterListeners;

public class AchieveDetailSCV {
	
	/** Activity */
    static Activity activity = null;
    /** 标题TextView */
    static TextView tvTitle = null;
    /** 成绩详情ListView */
    static ListView lvAchieveDetail = null;
    /** 列表布局 */
    static View llayoutList = null;
    /** 考试名称 */
    static TextView tvExamTitle = null;
    
    static TextView tv_left;
    static TextView tv_right;
    static TextView tv_title;
    static OnStartFilterListeners listener;
    public static void showViewAchieveDetail(View view){
        activity.setContentView(view);
        tvTitle = (TextView) activity.findViewById(R.id.col2);

        tv_left=(TextView) activity.findViewById(R.id.tv_left);
		tv_left.setText("成绩查询");
		tv_left.setOnClickListener(btnAchieveDetailListener);
		
        tv_title=(TextView) activity.findViewById(R.id.tv_title);
        
		
		tv_right=(TextView) activity.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.GONE);
		
		tv_title.setText("成绩详情");
		
		
        lvAchieveDetail = (ListView) activity.findViewById(R.id.content_list);
        tvExamTitle = (TextView) activity.findViewById(R.id.text);

        llayoutList = activity.findViewById(R.id.list_with_4col);
        // The list container starts hidden every time this screen is shown.
        llayoutList.setVisibility(View.GONE);
    }
    /**
     * 点击事件：成绩详情按钮
     */
    static View.OnClickListener btnAchieveDetailListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
           // listener is set by AchieveActivity in onCreate; if it were null, this call would
           // throw.
           listener.onStartFilter();
        }
    };
}
