/*
 * Lets the user enter scores for a teacher's evaluation items and save them. onCreate sends the
 * AdminID, teacherId and courseId to the GetTeaEvaByStu webservice. response handles two kinds of
 * reply. A List of TeacherEvalBy is grouped by first-level indicator and drawn as a table with one
 * numeric EditText per item; full scores are kept in fullScore and the fields in etList, in the
 * same order as tes. On save, each entry is checked against its full score and blanks become 0.
 * The indicator IDs and scores are then joined into comma-separated strings and sent, and the
 * Integer reply from saving is handled by the same response method.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.TeacherEvalBy;
import cn.net.prividor.android.home2school.utils.DensityUtil;
import cn.net.prividor.android.home2school.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

public class TeacherEvalByActivity extends BaseActivity implements View.OnClickListener {

    private static final String FILENAME = "loginStatus";

    TextView title = null;
    Button btnBack = null;
    Button btnHome = null;
    Button btnSave = null;
    LinearLayout lineTitle = null;
    LinearLayout lineContent = null;
    String teacherId = "";
    String courseId = "";
    /**
     * Adds up the scores already stored in the loaded list, skipping entries whose score is null
     * or the string "null".
     */
    int totleScore = 0;

    //默认值为0时满分大于所设定分数
    int check1 = 0;


    /**
     * Score fields in display order; index k lines up with fullScore.get(k) and tes.get(k) when
     * saving.
     */
    List<EditText> etList = new ArrayList<EditText>();
    /**
     * Null until the list reply arrives, then replaced by its copy grouped by parent name.
     */
    List<TeacherEvalBy> tes = null;

    //满分集合
    List<Integer> fullScore = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity入桟
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.black_activity_teacher_eval_self);

        Intent intent = getIntent();
        teacherId = intent.getStringExtra("teacherId");
        courseId = intent.getStringExtra("courseId");
        title = (TextView) findViewById(R.id.col2);
        btnBack = (Button) findViewById(R.id.btn_back);
        btnHome = (Button) findViewById(R.id.btn_home);
        btnSave = (Button) findViewById(R.id.btn_save);
        lineTitle = (LinearLayout) findViewById(R.id.lineTitle);
        lineContent = (LinearLayout) findViewById(R.id.lineContent);

        title.setText("评价教师");
        btnBack.setOnClickListener(this);
        btnHome.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // Empty if loginStatus has no AdminID entry.
        String AdminID = super.getSharedPreferences(FILENAME, MODE_PRIVATE).getString("AdminID", "");

        Map<String, Object> map = new HashMap<String, Object>();

        map.put("userID", AdminID);
        map.put("teacherID", teacherId);
        map.put("courseID", courseId);
        Log.e("adminID", AdminID);

        // The list reply arrives in response(), whose first result element decides which branch
        // runs.
        super.requestWebservice(map, R.string.webservice_method_name_GetTeaEvaByStu, true);
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void response(Object... result) {
        Object obj = result[0];

        // Two kinds of result arrive here: an Integer from saving (1 success, -1 failure) and a
        // List of TeacherEvalBy from the initial load.
        if (obj instanceof Integer) {
            int state = (Integer) obj;
            // Any integer other than 1 or -1 shows nothing.
            if (state == 1) {
                Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
                for (EditText et : etList) {
                    et.setEnabled(false);
                }
            }
            if (state == -1) {
                Toast.makeText(getApplicationContext(), "评价失败", Toast.LENGTH_SHORT).show();
            }
        }
        if (obj instanceof List<?>) {
            System.out.println("这是个人评价++++++++++++++++++++++++++++++++++");
            List<TeacherEvalBy> ts = (List<TeacherEvalBy>) obj;
            tes = ts;
            // 按一级指标重新排列，使同组的行相邻，保持首次出现的顺序
            List<TeacherEvalBy> grouped = new ArrayList<TeacherEvalBy>();
            // Each time a parent name is seen for the first time, every item with that name is
            // appended. For example, parents A,B,A,C become A,A,B,C, and each item is added
            // exactly once.
            List<String> seen = new ArrayList<String>();
            for (TeacherEvalBy t : tes) {
                if (!seen.contains(t.getIndicatorName1())) {
                    seen.add(t.getIndicatorName1());
                    for (TeacherEvalBy u : tes) {
                        if (u.getIndicatorName1().equals(t.getIndicatorName1())) {
                            grouped.add(u);
                        }
                    }
                }
            }
            tes = grouped;
            Log.e("获取的集合长度", tes.size() + "*************");

            List<String> firsts = new ArrayList<String>();
            List<String> firsts1 = new ArrayList<String>();

            //一级指标下的子集合
            List<TeacherEvalBy> tesSort = null;
            int key = 0;
            Map<Integer, List<TeacherEvalBy>> m = new HashMap<Integer, List<TeacherEvalBy>>();
            String first = "";
            // For each item, its parent name goes into firsts and its full score is parsed into
            // fullScore. A score that is neither null nor "null" is added to the total, so scores
            // "5","null","3" add 8. A full score or score that is not a number makes
            // Integer.parseInt throw.
            for (TeacherEvalBy te : tes) {
                first = te.getIndicatorName1();
                firsts.add(first);
                fullScore.add(Integer.parseInt(te.getFullScore()));
                System.out.println(fullScore.size() + "**************");

                System.out.println(te.getScore() + "&&&&&&&&&&");
                if (!"null".equals(te.getScore()) && te.getScore() != null) {
                    totleScore += Integer.parseInt(te.getScore());
                }
            }

            // A new group starts wherever a parent name differs from the one before it. Example:
            // parents A,A,B,B give firsts1 = [A,B] and m = {0: both A items, 1: both B items}. tes
            // was grouped by parent name above, so items with the same parent are adjacent.
            first = "";
            for (int i = 0; i < firsts.size(); i++) {
                if (!firsts.get(i).equals(first)) {
                    Log.e("找到了", firsts.get(i) + "===========");
                    firsts1.add(firsts.get(i));
                    tesSort = new ArrayList<TeacherEvalBy>();
                    for (int j = 0; j < firsts.size(); j++) {
                        if (firsts.get(j).equals(firsts.get(i))) {
                            Log.e("值", tes.get(j).getIndicatorName1() + "===========");
                            tesSort.add(tes.get(j));
                        }
                    }
                    if (tesSort != null) {
                        m.put(key, tesSort);
                        key++;
                    }
                }
                first = firsts.get(i);

            }
            LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            LayoutParams titleParam = new LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.px2dip(this, 90));

            // Fixed width of 100 pixels for the left column that holds the parent name.
            LayoutParams firstParam = new LayoutParams(100, LayoutParams.FILL_PARENT);
            LayoutParams txtFirstParam = new LayoutParams(LayoutParams.FILL_PARENT, DensityUtil.px2dip(this, 35));

            LayoutParams txtTitleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            LayoutParams txtTitleParamC = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtTitleParamC.setMargins(DensityUtil.px2dip(this, 30), 0, DensityUtil.px2dip(this, 30), 0);
            LayoutParams txtTitleParam11 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtTitleParam11.setMargins(DensityUtil.px2dip(this, 10), 0, 0, 0);
            LayoutParams txtTitleParam21 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtTitleParam21.setMargins(DensityUtil.px2dip(this, 80), 0, DensityUtil.px2dip(this, 10), 0);

            LayoutParams editTextParam = new LayoutParams(DensityUtil.px2dip(this, 90), LayoutParams.FILL_PARENT);

            // Header row with three column labels, added to lineTitle each time a list reply is
            // handled.
            LinearLayout line1 = new LinearLayout(this);
            line1.setGravity(Gravity.CENTER);
            line1.setOrientation(LinearLayout.HORIZONTAL);
            line1.setBackgroundResource(R.drawable.list_title);

            TextView txt1 = new TextView(this);
            txt1.setLayoutParams(txtTitleParam11);
            txt1.setText("一级指标");
            txt1.setWidth(DensityUtil.px2dip(this, 200));
            txt1.setTextSize(16);

            TextView txt2 = new TextView(this);
            txt2.setLayoutParams(txtTitleParamC);
            txt2.setWidth(DensityUtil.px2dip(this, 200));
            txt2.setPadding(DensityUtil.px2dip(this, 30), 0, 0, 0);
            txt2.setText("二级指标");
            txt2.setTextSize(16);

            TextView txtScore = new TextView(this);
            txtScore.setLayoutParams(txtTitleParam21);
            txtScore.setWidth(DensityUtil.px2dip(this, 200));
            txtScore.setText("分数");
            txtScore.setTextSize(16);

            line1.addView(txt1, txtTitleParam11);
            line1.addView(txt2, txtTitleParamC);
            line1.addView(txtScore, txtTitleParam21);

            lineTitle.addView(line1, titleParam);

            // One row per group: a left cell with the parent name, and a vertical stack on the
            // right with one line per child item. Group i in firsts1 matches key i in m, because
            // both grow together at each group start.
            for (int i = 0; i < firsts1.size(); i++) {
                LinearLayout layoutContent = new LinearLayout(this);
                layoutContent.setGravity(Gravity.CENTER);
                layoutContent.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout layoutFirst = new LinearLayout(this);
                layoutFirst.setGravity(Gravity.CENTER);
                layoutFirst.setOrientation(LinearLayout.HORIZONTAL);
                layoutFirst.setBackgroundColor(Color.WHITE);

                TextView txtFirst = new TextView(this);
                txtFirst.setLayoutParams(txtTitleParam);
                txtFirst.setGravity(Gravity.CENTER);
                txtFirst.setPadding(5, 0, 5, 0);
                txtFirst.setWidth(DensityUtil.px2dip(this, 200));
                txtFirst.setText(firsts1.get(i));
                txtFirst.setTextSize(20);
                txtFirst.setBackgroundResource(R.drawable.border_style_2);

                layoutFirst.addView(txtFirst, firstParam);

                LinearLayout layoutChildContent = new LinearLayout(this);
                layoutChildContent.setGravity(Gravity.CENTER);
                layoutChildContent.setOrientation(LinearLayout.VERTICAL);
                // Each child line shows the indicator name and a score field prefilled with the
                // stored score, or left empty when the score is the string "null".
                for (int j = 0; j < m.get(i).size(); j++) {
                    LinearLayout lines = new LinearLayout(this);
                    lines.setGravity(Gravity.CENTER);
                    lines.setOrientation(LinearLayout.HORIZONTAL);
                    lines.setBackgroundResource(R.drawable.border_style_2);
                    TextView tv1 = new TextView(this);
                    tv1.setLayoutParams(txtTitleParam);
                    tv1.setPadding(10, 0, 30, 0);
                    tv1.setWidth(DensityUtil.px2dip(this, 300));
                    tv1.setText(m.get(i).get(j).getIndicatorName());
                    tv1.setTextSize(16);


                    EditText etScore = new EditText(this);
                    etScore.setLayoutParams(editTextParam);
                    etScore.setWidth(DensityUtil.px2dip(this, 90));
                    etScore.setPadding(DensityUtil.px2dip(this, 30), 0, 0, 3);
                    etScore.setBackgroundResource(R.drawable.et_eval);
                    etScore.setWidth(DensityUtil.px2dip(this, 200));
                    etScore.setText("null".equals(m.get(i).get(j).getScore()) ? "" : m.get(i).get(j).getScore());
                    etScore.setTextSize(16);
                    etScore.setMaxLines(1);
                    // A numeric keyboard, whose text is later read with Integer.parseInt on save.
                    etScore.setInputType(InputType.TYPE_CLASS_NUMBER);

                    // The fields are added in group order. Save pairs field k with
                    // fullScore.get(k) and tes.get(k), so this order has to match the order of
                    // tes. It does because tes was grouped by parent name above.
                    etList.add(etScore);

                    lines.addView(tv1, txtTitleParam);
                    lines.addView(etScore, editTextParam);

                    layoutChildContent.addView(lines, param);

                }
                layoutContent.addView(layoutFirst, firstParam);
                layoutContent.addView(layoutChildContent, param);

                lineContent.addView(layoutContent, param);

            }

        }
    }

    /**
     * 重写onclick事件
     */
    @Override
    public void onClick(View v) {
        // Back and home both open MainMenuActivity and finish this screen.
        if (v != null && v == btnBack) {//点击返回键
            Intent intent = new Intent(this,
                    MainMenuActivity.class);
            startActivity(intent);
            finish();
        }

        if (v != null && v == btnHome) {// 点击主页
            Intent intent = new Intent(this,
                    MainMenuActivity.class);
            startActivity(intent);
            finish();
        }

        if (v != null && v == btnSave) {//点击保存
            String AdminID = super.getSharedPreferences(FILENAME, MODE_PRIVATE).getString("AdminID", "");

            String inIds = "";
            String scores = "";
            // 本地创建Map,存放webservice的参数
            Map<String, Object> map = new HashMap<String, Object>();
            int k = 0;
            check1 = 0;
            // Walks the fields in order, with k as the shared index into fullScore. A value above
            // its full score shows a dialog naming item k+1 and that full score, sets check1 and
            // stops. A blank field is written back as "0". Example: full scores 10 and 5 with
            // entries "8" and "" give scores "8,0,"; an entry of "7" in the second field stops
            // with item 2.
            for (EditText et : etList) {
                if (!"".equals(et.getText().toString())) {
                    if (fullScore.get(k) < Integer.parseInt(et.getText().toString())) {
                        Dialog dialog = new AlertDialog.Builder(this)
                                .setTitle("提示")
                                .setMessage("您第" + (k + 1) + "项分数大于默认总分，请重新输入！总分是" + String.valueOf(fullScore.get(k)))
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        dialog.show();
                        check1 = 1;
                        break;
                    } else {
                        check1 = 0;
                        scores = scores + et.getText() + ",";
                    }
                } else {
                    et.setText("0");
                    scores = scores + et.getText() + ",";
                }
                k++;
            }

            // Nothing is sent after an over-limit entry. With no fields, the strings below would
            // be empty, and cutting off their last character would throw.
            if (check1 == 1 || etList.isEmpty()) {
                return;
            }
            // IDs are taken from tes by the same index as the fields, so the ID order matches the
            // score order. For example, IDs 11 and 12 with scores 8 and 0 send ItemId "11,12" and
            // Score "8,0" once the trailing commas are cut off.
            for (int i = 0; i < etList.size(); i++) {

                inIds = inIds + tes.get(i).getIndicatorId() + ",";
            }
            Log.e("文本框值", inIds.substring(0, inIds.length() - 1));
            Log.e("文本框值", scores.substring(0, scores.length() - 1));

            map.put("UserID", AdminID);
            map.put("ItemId", inIds.substring(0, inIds.length() - 1));
            map.put("Score", scores.substring(0, scores.length() - 1));

            if (check1 == 0) {
                super.requestWebservice(map, R.string.webservice_method_name_GetTeaEvaEvaTeacherSelfSave, true);

            }
        }
    }

    /**
     * 重写onkeyDown  方法点击返回键时跳到主界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same as the back button: opens MainMenuActivity and finishes; false is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this,
                    MainMenuActivity.class);
            startActivity(intent);
            this.finish();
        }
        return false;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void back() {

    }


}
