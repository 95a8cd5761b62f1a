/*
 * Shows a screen where the user picks a term and a month and then sees two result tables loaded
 * from web services. onCreate reads the user ID and the term list, and showMain finds the views,
 * builds the two table footers and fills the term spinner. Choosing a term requests its months.
 * Choosing a month sends one parameter map to two services, whose responses each fill a list and a
 * footer row or hide their section, while a shared counter spots the case where both come back
 * empty. When the intent carries a non-empty channelId, the selectors are hidden and the term and
 * month from the intent are queried at once; shaking the device starts a vibration and a delayed
 * getHttp call.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Degree2;
import cn.net.prividor.android.home2school.entity.GetDegree1LevelName;
import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.GlobalListView;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.ShakeListener.OnShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 公示 -- 科学等级公示查询
 */
public class ChengYuPublicScienceLevelActivity extends BaseActivity implements OnShakeListener {
    /**
     * Helper bound to this activity in showMain; it fills both spinners and builds the top bar.
     */
    Commons c = new Commons();
    /**
     * Read from the "loginStatus" preferences in onCreate and sent as userID with every level
     * query.
     */
    String userID = "";

    Spinner spTerm;

    Spinner spMonth = null;


    /**
     * Backs the term spinner, whose row 0 is a placeholder, so spinner position p maps to termList
     * index p - 1.
     */
    List<Term> termList = new ArrayList<Term>();

    /**
     * Container of the selectors; hidden when the activity is opened with a channelId.
     */
    LinearLayout lineTop = null;

    View llayoutSingle, viewListBottomSingle;
    // 布局 需要动态添加某一周信息

    GlobalListView lvSingle;

    TextView tvSingle1, tvSingle2, tvSingle3, tvSingle4;

    List<Month> monthList = new ArrayList<Month>();

    /**
     * Month key sent with the level queries; set from the intent or from the month spinner
     * selection.
     */
    String monthId = "";

    View llayoutDouble = null;
    GlobalListView lvDouble = null;
    View viewListBottomDouble = null;

    String termId;

    TextView tvDouble1, tvDouble2 = null;

    /**
     * Each tag matches the name of the callback method that handles that request's result.
     */
    final String GET_MONTH = "responseMonth",
            GET_SINGLE_LEVEL = "responseGetSingleLevel",
            GET_DOUBLE_LEVEL = "responseGetDoubleLevel";

    /**
     * Shared by both show methods; each call replaces it with a new adapter for its own list.
     */
    SimpleAdapter simpleAdapter = null;

    /**
     * Counts null results from the two level queries; reaching 2 means both were empty, and it is
     * reset to 0 on every spinner selection.
     */
    int responseNullConut = 0;

    // 摇一摇
    ShakeListener mShakeListener = null;
    Shake shake;
    /**
     * Set in onPause and cleared in onResume, so that onResume restarts the shake listener only
     * when returning from a pause, not on the first start.
     */
    Boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_activity_public_science_level);
        MyApplication.getInstance().addActivity(this);
        shake = new Shake(this);
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(this);
        // Falls back to an empty string if no login ID was stored.
        userID = super.getSharedPreferences("loginStatus", MODE_PRIVATE).getString("AdminID", "");
        termList = (List<Term>) getIntent().getSerializableExtra("terms");
        String channelId = getIntent().getStringExtra("channelId");
        // An empty channelId is treated the same as a missing one, so only a real value switches
        // to the direct-query mode.
        if ("".equals(channelId)) {
            channelId = null;
        }
        // Must run before the channel branch, because lineTop is only assigned inside showMain.
        showMain();
        if (channelId != null) {
            termId = getIntent().getStringExtra("termID");
            monthId = getIntent().getStringExtra("monthID");

            Log.e("termId", termId + "");
            Log.e("monthId", monthId + "");

            // In direct mode the term and month come from the intent, so the selectors are hidden.
            lineTop.setVisibility(View.GONE);


            // The counter still has its initial value 0 here, so the empty-result check works
            // without a spinner reset.
            requestSingleMonth();
        }
    }

    /**
     * Queries the months of the current termId; the result goes to responseMonth.
     */
    public void requestMonth() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("termID", termId);
        requestWebservice(params, R.string.webservice_method_name_GetMonth,
                true, GET_MONTH);
    }

    /**
     * A null result leaves the month spinner as it was and only shows a toast.
     */
    public void responseMonth(Object ms) {
        if (ms == null) {
            Toast.makeText(getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
        } else {
            monthList = (List<Month>) ms;
            c.fillDataForSpMonth(monthList, spMonth);
            spMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a single progress indicator for both queries, so the two requests below use the
     * variant that does not manage progress itself.
     */
    public void requestSingleMonth() { // 请求某一周或双周
        startProgress();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userID);
        params.put("termID", termId);
        params.put("month", monthId);
        params.put("h_publicity_degree_science", ChengYuCheckUpgrade.productID("h_publicity_degree_science"));
        params.put("versionID", Pull.product().getVERSIONID());
        params.put("userType", Commons.getUser_role(ChengYuPublicScienceLevelActivity.this));

        // Runs before sending, so any entries it adds to params reach both requests.
        Commons.schoolParagraph(getApplicationContext(), params);

        // Both requests share the same params map; their responses may arrive in either order.
        requestWebserviceNoAutoProgress(params,
                R.string.webservice_method_name_GetDegree2, true,
                GET_SINGLE_LEVEL);
        requestWebserviceNoAutoProgress(params,
                R.string.webservice_method_name_GetDegree2LevelName, true,
                GET_DOUBLE_LEVEL);

    }

    /**
     * Handles the weekly table: null hides it and counts an empty result; a list fills the table
     * and ends the progress.
     */
    public void responseGetSingleLevel(Object ms) { // 返回该周的数据
        if (ms == null) {
            // 该周没有公示可取，隐藏之前的数据
            llayoutSingle.setVisibility(View.GONE);
            responseNullConut += 1;
        } else {

            List<Degree2> degree2List = (List<Degree2>) ms;

            showSingleLevel(degree2List);
            llayoutSingle.setVisibility(View.VISIBLE);
            // Either non-empty response ends the progress; if both are empty, the counter check
            // below ends it instead.
            endProgress();

        }

        // Only the second null response brings the count to 2, so the toast appears once both
        // queries came back empty.
        if (responseNullConut == 2) {
            Toast.makeText(getApplicationContext(), "没有更多信息！",
                    Toast.LENGTH_LONG).show();
            endProgress();
        }

    }

    /**
     * Mirrors responseGetSingleLevel for the second table and shares the same counter.
     */
    public void responseGetDoubleLevel(Object ms) { // 返回双周的公示

        if (ms == null) {
            llayoutDouble.setVisibility(View.GONE);
            responseNullConut += 1;
        } else {
            List<GetDegree1LevelName> levelList = (List<GetDegree1LevelName>) ms;
            showDoubleLevel(levelList);
            llayoutDouble.setVisibility(View.VISIBLE);
            endProgress();
        }

        if (responseNullConut == 2) {
            Toast.makeText(getApplicationContext(), "没有更多信息！",
                    Toast.LENGTH_LONG).show();
            endProgress();
        }
    }

    /**
     * Every element except the last becomes a list row, and the last fills the footer; for three
     * elements, rows 0 and 1 are listed and element 2 is shown as the footer.
     */
    public void showDoubleLevel(List<GetDegree1LevelName> levelList) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        for (int i = 0; i < levelList.size() - 1; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("c1", levelList.get(i).getMonths() + "");
            map.put("c2", levelList.get(i).getLevelName() + "");
            list.add(map);
        }

        // Columns c1 and c2 map to the months and level name fields of each row.
        simpleAdapter = new SimpleAdapter(
                this,
                list,
                R.layout.black_list_3colformoralitylevel,
                new String[] {"c1", "c2"},
                new int[] {R.id.c1, R.id.c2});

        // Removing before adding keeps a single footer when a new month is queried on the same
        // list.
        lvDouble.removeFooterView(viewListBottomDouble);
        lvDouble.addFooterView(viewListBottomDouble);
        // The footer is added before setAdapter, the order older Android versions require for list
        // footers.
        lvDouble.setAdapter(simpleAdapter);

        // Sized after the adapter is set, so the height counts the new rows.
        Commons.setListViewHeightBasedOnChildren(lvDouble);

        tvDouble1.setText(levelList.get(levelList.size() - 1).getMonths() + "");
        tvDouble2.setText(levelList.get(levelList.size() - 1).getLevelName() + "");

    }

    /**
     * Same layout rule as showDoubleLevel with four columns: all but the last entry become rows
     * and the last fills the four footer cells.
     */
    public void showSingleLevel(List<Degree2> degree2List) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        for (int i = 0; i < degree2List.size() - 1; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("c1", degree2List.get(i).getBlongToMonth() + "");
            map.put("c2", degree2List.get(i).getWeekNo() + "");
            map.put("c3", degree2List.get(i).getClassScore() + "");
            map.put("c4", degree2List.get(i).getParentScore() + "");
            list.add(map);
        }

        simpleAdapter = new SimpleAdapter(
                this,
                list,
                R.layout.black_list_4colforsciencelevel,
                new String[] {"c1", "c2", "c3", "c4"},
                new int[] {R.id.c1, R.id.c2, R.id.c3, R.id.c4});

        lvSingle.removeFooterView(viewListBottomSingle);
        lvSingle.addFooterView(viewListBottomSingle);
        lvSingle.setAdapter(simpleAdapter);

        Commons.setListViewHeightBasedOnChildren(lvSingle);

        // The last entry's month, week number, class score and parent score go to the four footer
        // cells.
        tvSingle1.setText(degree2List.get(degree2List.size() - 1).getBlongToMonth() + "");
        tvSingle2.setText(degree2List.get(degree2List.size() - 1).getWeekNo() + "");
        tvSingle3.setText(degree2List.get(degree2List.size() - 1).getClassScore() + "");
        tvSingle4.setText(degree2List.get(degree2List.size() - 1).getParentScore() + "");

    }


    /**
     * These base-class callbacks are left empty; results come through the named response methods
     * instead.
     */
    @Override
    public void response(Object... responses) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void back() {

    }

    /**
     * These flags are false until the first selection event of the term spinner (spinnerFlag) or
     * the month spinner (spinnerFlags); that first call skips the visual changes, and every later
     * call applies them.
     */
    private boolean spinnerFlag;
    private boolean spinnerFlags;


    /**
     * Must run after setContentView and before any request, since every response handler uses the
     * views found here.
     */
    public void showMain() {
        c.setActivity(this);
        c.mergeTop("科学文化等级", "学生评价公示");

        spTerm = (Spinner) findViewById(R.id.sp_terms);
        spMonth = (Spinner) findViewById(R.id.sp_terms2);

        llayoutSingle = findViewById(R.id.score_llayout);
        llayoutDouble = findViewById(R.id.score_llayout2);

        lvSingle = (GlobalListView) findViewById(R.id.score_listView);
        lvDouble = (GlobalListView) findViewById(R.id.score_listView2);

        viewListBottomDouble = getLayoutInflater().inflate(
                R.layout.black_public_bottom_2col, null);

        tvDouble1 = (TextView) viewListBottomDouble.findViewById(R.id.c1);
        tvDouble2 = (TextView) viewListBottomDouble.findViewById(R.id.c2);

        viewListBottomSingle = getLayoutInflater().inflate(
                R.layout.black_public_bottom_4col, null);

        tvSingle1 = (TextView) viewListBottomSingle.findViewById(R.id.c1);
        tvSingle2 = (TextView) viewListBottomSingle.findViewById(R.id.c2);
        tvSingle3 = (TextView) viewListBottomSingle.findViewById(R.id.c3);
        tvSingle4 = (TextView) viewListBottomSingle.findViewById(R.id.c4);

        // Fills the term spinner from termList, which gives the placeholder-at-row-0 layout that
        // the selection listener relies on.
        c.fillDataForSpTerm(termList, spTerm);

        // The month spinner stays hidden until responseMonth fills it, and both tables stay hidden
        // until data arrives.
        spMonth.setVisibility(View.GONE);
        llayoutSingle.setVisibility(View.GONE);
        llayoutDouble.setVisibility(View.GONE);

        spTerm.setOnItemSelectedListener(spOnItemSelectedListener);

        spMonth.setOnItemSelectedListener(spOnItemSelectedListener);

        lineTop = (LinearLayout) findViewById(R.id.line_sinence_level);
    }

    /**
     * One listener serves both spinners and tells them apart by comparing parent.
     */
    OnItemSelectedListener spOnItemSelectedListener = new OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            // Any new selection clears both tables and the empty-result count before new data is
            // requested.
            llayoutSingle.setVisibility(View.GONE);
            llayoutDouble.setVisibility(View.GONE);

            responseNullConut = 0;

            // 学期Spinner
            if (parent != null && parent == spTerm) {

                // 首次自动选中时不处理

                if (spinnerFlag) {
                    // Skipped on the first, automatic selection, so the month spinner is shown and
                    // the background changed only on a later term selection.
                    spMonth.setVisibility(View.VISIBLE);
                    spTerm.setBackgroundResource(R.drawable.select_bg_1);
                }

                spinnerFlag = true;

                // Position 0 is the placeholder row, so no request is made.
                if (position == 0) {
                    return;
                }

                // Example: position 2 selects termList.get(1).
                termId = termList.get(position - 1).getTermId();

                requestMonth();
            }

            // 月份Spinner
            if (parent != null && parent == spMonth) {
                // Month choices are ignored while the term spinner still shows its placeholder.
                if (spTerm.getSelectedItemPosition() == 0) {
                    Toast.makeText(getApplicationContext(), "请选择学期！",
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // 首次自动选中时不处理

                if (spinnerFlags) {
                    spMonth.setBackgroundResource(R.drawable.select_bg_3);
                }

                spinnerFlags = true;


                if (position == 0) {
                    return;
                }

                // Same offset as the term spinner: position 1 reads monthList.get(0).
                monthId = monthList.get(position - 1).getBlongToMonth();
                Log.e("monthId:", monthId);
                requestSingleMonth();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }


    };

    // 摇一摇start
    @Override
    public void onShake() {
        // The shake only acts when judgeSDCard returns true and Alert.shakeFlag is -1; setting it
        // to 0 blocks further shakes until other code resets it.
        if (shake.judgeSDCard()) {

            if (Alert.shakeFlag == -1) {

                Alert.shakeFlag = 0;

                // The listener is stopped during the vibration so the shaking does not trigger
                // onShake again.
                mShakeListener.stop();

                shake.startVibrato(); // 开始 震动

                // After 2000 ms the vibration is cancelled and the shake handling continues.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        shake.mVibrator.cancel();
                        // If the activity was paused during the delay, flag is true and the
                        // listener is left stopped for onResume to restart.
                        if (!flag) {
                            mShakeListener.start();
                        }
                        // Whatever versionNames and versionName return, getHttp is called.
                        if (!shake.versionNames()) {
                            shake.getHttp();
                        } else {
                            if (!shake.versionName()) {
                                shake.getHttp();
                            } else {
                                shake.getHttp();
                            }
                        }

                    }
                }, 2000);

            }
        }
    }

    // 摇一摇end


    @Override
    protected void onResume() {
        super.onResume();

        // Restarts the listener stopped in onPause; on the first resume flag is still false, so
        // nothing is started here.
        if (flag) {
            mShakeListener.start();
        }
        flag = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        flag = true;
        // Paired with the flag check in onResume, so shake detection stops while the activity is
        // not in the foreground.
        mShakeListener.stop();
    }


}
