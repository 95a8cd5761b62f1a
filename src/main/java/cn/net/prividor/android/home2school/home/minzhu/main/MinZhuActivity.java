/*
 * Shows the democratic evaluation screen. It reads the grade, class and user ids plus the term and
 * month passed in, then makes four chained web-service calls. The shared field requestFlag drives
 * the chain: the summary for type 1, then type 2, then the element list for type 1, then type 2,
 * with each response storing its data and sending the next request. Only after the fourth response
 * does fillData attach the elements to the two summaries and build the adapter. The dialog opened
 * in requestHttp is dismissed on a detected failure or at the end of fillData.
 */
package cn.net.prividor.android.home2school.home.minzhu.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.minzhu.adapter.DemocraticAdapter;
import cn.net.prividor.android.home2school.home.minzhu.entity.Democratic;
import cn.net.prividor.android.home2school.home.minzhu.entity.DemocraticElement;
import cn.net.prividor.android.home2school.home.minzhu.listener.BackOnClickListener;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class MinZhuActivity extends BaseActivity {

    private TextView tv_left, tv_title, tv_right;
    private ExpandableListView lvDemocratic = null;
    private DemocraticAdapter adapter = null;
    /**
     * termId and month are overwritten by getStringExtra, which returns null when the starting
     * intent lacks that extra, so the empty defaults may not survive init.
     */
    private String termId = "", month = "", gradeId = "", classId = "", userId = "";
    /**
     * Marks which half of a request pair is pending: 1 for member data, 2 for teacher data. Each
     * response handler reads it to tell what arrived and sets it back to 1 once its pair is
     * complete.
     */
    private int requestFlag = 1;

    private Democratic eachDemocratic;
    private List<DemocraticElement> eachElementList;
    private Democratic teacherDemocratic;
    private List<DemocraticElement> teacherElementList;

    /**
     * Backing list handed to the adapter; fillData appends the member group first and the teacher
     * group second.
     */
    private List<Democratic> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_activity_minzhu);

        init();
        // Starts the request chain; the results arrive later through responseMinZhu and
        // responseMinZhuList.
        requestHttp();
    }

    private void init() {
        Commons commons = new Commons();
        gradeId = commons.getGradeID(this);
        classId = commons.getClassID(this);
        termId = getIntent().getStringExtra("termId");
        month = getIntent().getStringExtra("month");
        userId = commons.getUserID(this);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(new BackOnClickListener(this));
        tv_left.setText("思想道德等级");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_title.setText("民主评价");

        lvDemocratic = (ExpandableListView) findViewById(R.id.lv_democratic);
    }

    private void requestHttp(){
        requestMinZhu(requestFlag);
        // The dialog is shown after the first request is sent and stays open until a response
        // handler dismisses it.
        Alert.customDialog(MinZhuActivity.this);
    }

    @Override
    public void response(Object... result) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void back() {

    }

    public void responseMinZhu(Object result) {
        // A null or empty result ends the chain. requestFlag keeps its value and no retry is made.
        if (result == null || ((List<Democratic>) result).isEmpty()) {
            Alert.dialog.dismiss();
            Toast.makeText(getApplicationContext(), "获取数据失败！", Toast.LENGTH_LONG).show();
        } else {
            List<Democratic> democratics = (List<Democratic>) result;
            // Flag 1 means the member summary has arrived; storing it and switching to 2 sends the
            // teacher summary request next.
            if (requestFlag == 1) {
                // Only the first record is used.
                eachDemocratic = democratics.get(0);
                requestFlag = 2;
                requestMinZhu(requestFlag);
            } else if (requestFlag == 2) {
                teacherDemocratic = democratics.get(0);
                // Resetting to 1 before the list requests lets responseMinZhuList start again from
                // the member element list.
                requestFlag = 1;
                requestMinZhuList(requestFlag);
            }
        }
    }

    public void responseMinZhuList(Object result) {
        // Unlike responseMinZhu, only null counts as a failure here; an empty element list is
        // stored and the chain goes on.
        if (result == null) {
            Alert.dialog.dismiss();
            Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
        } else {
            List<DemocraticElement> democraticElements = (List<DemocraticElement>) result;
            if (requestFlag == 1) {
                eachElementList = democraticElements;
                requestFlag = 2;
                requestMinZhuList(requestFlag);
            } else if (requestFlag == 2) {
                teacherElementList = democraticElements;
                requestFlag = 1;
                fillData();
            }
        }
    }

    private void fillData(){
        for(int i = 0; i < 2; i++){
            // Index 0 pairs the member summary with the member elements and index 1 pairs the
            // teacher ones, which fixes the group order on screen.
            Democratic democratic = i == 0 ? eachDemocratic : teacherDemocratic;
            List<DemocraticElement> elements = i == 0 ? eachElementList : teacherElementList;
            // This sets the elements on the summary objects stored earlier, which is where the
            // adapter later reads the child rows from.
            democratic.setElements(elements);
            list.add(democratic);
        }
        adapter = new DemocraticAdapter(MinZhuActivity.this, list);
        lvDemocratic.setAdapter(adapter);
        // Runs after setAdapter so that the groups exist before they are expanded.
        expendGroupView();

        Alert.dialog.dismiss();
    }

    /**
     * 请求民主评价
     * @param requestFlag 请求标识，1---请示每个成员的评价信息，2--请求老师评价信息
     */
    private void requestMinZhu(int requestFlag) {
        Map<String, Object> map = new HashMap<>();
        // type carries requestFlag, so the same parameter set asks for member data with 1 and
        // teacher data with 2.
        map.put("type", requestFlag);
        map.put("gradeid", gradeId);
        map.put("classid", classId);
        map.put("userid", userId);
        map.put("termid", termId);
        map.put("month", month);
        Commons.schoolParagraph(this, map);
        // The callback is passed by name, so this string must match the name of the responseMinZhu
        // method.
        requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_parentDemocratic, true, "responseMinZhu");
    }

    /**
     * 请求民主评价列表项
     * @param requestFlag 请求标识，1---请示每个成员的评价列表项，2--请求老师评价列表项
     */
    private void requestMinZhuList(int requestFlag){
        Map<String, Object> map = new HashMap<>();
        map.put("type", requestFlag);
        map.put("gradeid", gradeId);
        map.put("classid", classId);
        map.put("userid", userId);
        map.put("termid", termId);
        map.put("month", month);
        Commons.schoolParagraph(this, map);
        // The callback string must match the name of the responseMinZhuList method.
        requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_GetParentDemocraticList, true, "responseMinZhuList");
    }

    private void expendGroupView(){
        // Called right after setAdapter, while every group is still collapsed, so the row count
        // equals the number of groups (two).
        int count = lvDemocratic.getCount();
        for(int i = 0; i < count; i++){
            lvDemocratic.expandGroup(i);
        }
    }
}
