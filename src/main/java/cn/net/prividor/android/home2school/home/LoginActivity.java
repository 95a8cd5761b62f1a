/*
 * Runs the login screen: it restores saved credentials and check-box state, validates input, and
 * sends a chain of web-service requests whose replies all come back through response, which
 * branches on the reply's type. A plain id reply leads to the school-section step
 * (responseSchoolParagraph when the school type is "3"), then a grade request, then a name and
 * school-type request. A non-empty student list then triggers push alias and tag setup, saving of
 * remembered credentials, and the jump to MainActivity. The user id, grade number and static role
 * value set by earlier replies are read by later steps, so the order of replies matters.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.MuliSchool;
import cn.net.prividor.android.home2school.entity.School;
import cn.net.prividor.android.home2school.entity.StudentInfo;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.PushMessageManager;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import com.baidu.mobstat.StatService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import personal.xuxinyu.android.home2school.xxy.commons.SpecifySchool;
import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    public static final String FILENAME = "loginStatus"; // SharePreferences文件名
    private static final String INFO = "userInfo";
    private static final String PUSH = "push";
    /**
     * Static so they outlive this activity; onCreate replaces both each time the screen is built.
     */
    public static ExecutorService serviceFILE;  //文件上传线程池
    public static ExecutorService serviceOTHER; //其它线程池
    /**
     * Role code sent to the server and used in push tags: 2 means student, 3 means parent; set by
     * the radio group listener.
     */
    private static int state = 2;

    /**
     * 登陆按钮.
     */
    Button btnLogin = null;
    /**
     * 用户名文本框.
     */
    EditText etUserName = null;
    /**
     * 密码文本框.
     */
    EditText etPassword = null;

    CheckBox ckRemember = null;
    CheckBox ckAutoLogin = null;

    RadioGroup rgState = null;
    RadioButton rbStudent = null;
    RadioButton rbParent = null;

    TextView tvRegister = null;

    TextView tvForgetPwd = null;

    public static boolean isMainShow = false;
    public static boolean isClosed = false;

    /**
     * Passed to requestWebservice as a callback name and matches the method
     * responseSchoolParagraph.
     */
    private final String SCHOOL_PARAGRAPH = "responseSchoolParagraph";

    /**
     * Filled from the login reply and read by every later request and by the push tags.
     */
    private String userId = "";
    private String gradeNo = ""; // 年级
    private List<StudentInfo> info = null;

    ProgressDialog loginProgress = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.getInstance().addActivity(this);

        // Old executors from a previous instance are shut down, which lets queued tasks finish but
        // accepts no new ones, before fresh single-thread ones replace them.
        if (serviceFILE != null) {
            serviceFILE.shutdown();
        }
        if (serviceOTHER != null) {
            serviceOTHER.shutdown();
        }
        serviceFILE = Executors.newSingleThreadExecutor();
        serviceOTHER = Executors.newSingleThreadExecutor();

        setContentView(R.layout.black_activity_login);

        btnLogin = (Button) findViewById(R.id.btn_login);

        etUserName = (EditText) findViewById(R.id.et_userName);
        etPassword = (EditText) findViewById(R.id.et_password);

        ckRemember = (CheckBox) findViewById(R.id.ck_remember);
        ckAutoLogin = (CheckBox) findViewById(R.id.ck_auto);

        rgState = (RadioGroup) findViewById(R.id.rg_state);
        rbStudent = (RadioButton) findViewById(R.id.rb_student);
        rbStudent.setChecked(true);
        // state is static and may hold 3 from an earlier instance, so it is reset to match the
        // default radio button.
        state = 2;
        rbParent = (RadioButton) findViewById(R.id.rb_parent);

        rgState.setOnCheckedChangeListener(this);

        ckRemember.setOnCheckedChangeListener(this);
        ckAutoLogin.setOnCheckedChangeListener(this);
        btnLogin.setOnClickListener(this);

        tvRegister = (TextView) findViewById(R.id.register);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget);

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("flag", 1);
                startActivity(intent);
            }
        });

        SharedPreferences share = super.getSharedPreferences(FILENAME,
                MODE_PRIVATE);
        int loginStatue = share.getInt("statue", 0);
        int remember = share.getInt("remember", 0);

        // The listeners are already attached, so restoring this box can fire onCheckedChanged,
        // which rewrites "statue" and flips the remember box. The remember state is restored
        // afterwards, so the stored remember flag decides that box's final state.
        if (loginStatue == 1) {
            ckAutoLogin.setChecked(true);
        } else {
            ckAutoLogin.setChecked(false);
        }

        if (remember == 1) {
            etUserName.setText(share.getString("userName", ""));
            etPassword.setText(share.getString("password", ""));

            // Stored as 1 for student and 2 for parent; 0 or any other value leaves the student
            // default.
            int rb = share.getInt("rb", 0);

            if (rb == 1) {
                rbStudent.setChecked(true);
            }
            if (rb == 2) {
                rbParent.setChecked(true);
            }
            ckRemember.setChecked(true);
        } else {
            ckRemember.setChecked(false);
        }

        //重置登录标记
        SharedPreferences.Editor edit = share.edit();
        // Cleared on every visit to the login screen, whatever was stored before.
        edit.putInt("isLogin", 0);
        edit.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "登录页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "登录页面");
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        if (v == btnLogin) {
            String userName = this.etUserName.getText().toString().trim();
            Commons.userName = userName;
            String password = this.etPassword.getText().toString().trim();
            // The login request is sent only when both fields are non-empty after trimming and a
            // role is selected.
            boolean isChooseRole = (rbStudent.isChecked() || rbParent.isChecked() ? true : false);
            boolean isUserNameAndPwdNull = ("".equals(userName) || "".equals(password) ? true : false);
            if (isUserNameAndPwdNull) {
                Commons.showToastLong(getApplicationContext(), "用户名或密码为空！");
                return;
            }
            if (!isChooseRole) {
                Commons.showToastLong(getApplicationContext(), "请选择用户角色！");
                return;
            }

            Log.w("userType", state + "");
            Log.w("userName", userName + "");

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userType", state);
            params.put("userName", userName);
            params.put("password", password);

            requestWebservice(params, R.string.webservice_method_name_Login, true);

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the auto-login box persists anything here. Checking it forces remember on, and
        // unchecking it also clears remember. The remember box itself writes nothing until
        // afterSchoolParagraph runs.
        if (buttonView == ckAutoLogin) {
            SharedPreferences share = super.getSharedPreferences(FILENAME,
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = share.edit();
            if (isChecked) {
                ckRemember.setChecked(true);
                edit.putInt("statue", 1);
                edit.commit();
            } else {
                ckRemember.setChecked(false);
                edit.putInt("statue", 0);
                edit.commit();
            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void response(Object... result) {

        // A null first result closes the progress dialog, and the type checks below then match
        // nothing except the four-element School case.
        if (result[0] == null) {
            endLoginProcess();
        }

        // A four-element result whose last item is a School is handled on its own and only updates
        // the title.
        if (result.length == 4 && result[3] instanceof School) {
            School sch = (School) result[3];
            setTitle(sch.getName());
            Toast.makeText(this, "您已经成功指定了新的学校", Toast.LENGTH_LONG).show();

        } else if (result[0] instanceof List) {
            // The reply to the name and school-type request. Only the first entry is stored and
            // used for push tags.
            info = (List<StudentInfo>) result[0];
            Log.e("长度", info.size() + "===============");
            if (info.size() > 0) {
                SharedPreferences share = super.getSharedPreferences(INFO,
                        MODE_PRIVATE);
                SharedPreferences.Editor edit = share.edit();

                edit.putString("AdminID", userId);

                edit.putString("TrueName", info.get(0).getTrueName());
                edit.putString("SchoolType", info.get(0).getSchoolType());
                edit.putString("ClassID", info.get(0).getClassId());
                edit.putString("GradeID", info.get(0).getGradeId());

                edit.commit();

                afterSchoolParagraph();
            } else {
                endLoginProcess();
                Commons.showToastLong(getApplicationContext(), "您还没有注册");
            }

        } else if (result[0] instanceof Entity) {

            Entity entity = (Entity) result[0];
            // The empty-data check runs first, so the equals tests below never see an empty
            // string.
            if ("".equals(entity.getData())) {
                endLoginProcess();
                Toast.makeText(getApplicationContext(), "服务器异常！",
                        Toast.LENGTH_LONG).show();
                return;
            }
            if (entity.getData().equals("-1")) {
                endLoginProcess();
                Toast.makeText(getApplicationContext(), "用户名或密码错误！",
                        Toast.LENGTH_LONG).show();
                // Unchecking remember after bad credentials keeps them from being saved later.
                if (ckRemember.isChecked()) {
                    ckRemember.setChecked(false);
                }
            } else if (entity.getData().equals("-2")) {// 服务器端异常
                endLoginProcess();
                Toast.makeText(getApplicationContext(), "服务器异常，登录失败",
                        Toast.LENGTH_LONG).show();
                endProgress();
            } else if (entity.getData().indexOf("gradeNo") != -1) {

                // Strips every "gradeNo" marker, so "gradeNo3" yields "3"; the push tags later
                // become "GRADE3" and "GRADE3STUDENT".
                gradeNo = entity.getData().replace("gradeNo", "");
                SharedPreferences share = super.getSharedPreferences(FILENAME,
                        MODE_PRIVATE);
                SharedPreferences.Editor edit = share.edit();

                edit.putString("gradeNo", gradeNo);

                edit.commit();

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("userID", userId);
                params.put("userType", state);
                params.put("h_login",
                        ChengYuCheckUpgrade.productID("h_login"));
                params.put("versionID",
                        Pull.product().getVERSIONID());
                // The map goes through Commons.schoolParagraph before the request is sent.
                Commons.schoolParagraph(getApplicationContext(), params);
                requestWebserviceNoAutoProgress(
                        params,
                        R.string.webservice_method_name_GetStudentParentNameAndSchoolType,
                        true);

            } else {
                // Any other data is taken as the user id. It is stored with the role and starts
                // the school-section step.
                userId = entity.getData();

                SharedPreferences share = super.getSharedPreferences(FILENAME,
                        MODE_PRIVATE);
                SharedPreferences.Editor edit = share.edit();

                edit.putString("AdminID", entity.getData());
                edit.putInt("role", state);
                edit.commit();

                schoolParagraph(entity);

            }
        }

    }

    /**
     * Requests the grade number for userId. The reply comes back as an Entity containing "gradeNo"
     * and is handled in response.
     */
    public void aMethod() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userID", userId);
        Commons.schoolParagraph(getApplicationContext(), params);
        requestWebserviceNoAutoProgress(params,
                R.string.webservice_method_name_GetGradeNo, true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Only the two role buttons change state; any other checkedId leaves it unchanged.
        if (rbStudent.getId() == checkedId) {
            state = 2;
        }
        if (rbParent.getId() == checkedId) {
            state = 3;
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    public void back() {

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 2, 1, "重置学校").setIcon(
                android.R.drawable.ic_menu_set_as);
        menu.add(Menu.NONE, 4, 3, "退出").setIcon(
                android.R.drawable.ic_menu_close_clear_cancel);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Item ids match those added in onCreateOptionsMenu: 2 resets the school and 4 exits the
        // application.
        switch (item.getItemId()) {
            case 2:
                Log.i("初始学校", "开始……");
                SpecifySchool speSch = new SpecifySchool(this);
                speSch.resetSchool();
                break;
            case 4:
                MyApplication.getInstance().exit();
                break;
        }
        return false; // 返回false，允许继续正常的菜单处理
    }

    /**
     * 开始设置推送的相关信息
     */
    private void setAliasAndTag(String userId, String userName, String schoolType, String Gradeid, String claId) {
        //推送消息自定义通知栏
        PushMessageManager.setStyleCustom(this, R.drawable.icon, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        //得到标签（集合）
        Set<String> tagSet = new LinkedHashSet<String>();
        // A LinkedHashSet keeps insertion order and drops duplicates, such as equal empty ids from
        // several missing preferences.
        try {
            tagSet.add(userId);
            tagSet.add(userId + (state == 2 ? "STUDENT" : "PARENTS"));
            
            // 学校类型学校类型学校类型学校类型学校类型学校类型学校类型学校类型学校类型学校类型
            String strSchoolType = URLEncoder.encode(schoolType, "UTF-8").replaceAll("%", "");
            tagSet.add(strSchoolType);
            tagSet.add(strSchoolType + (state == 2 ? "STUDENT" : "PARENTS"));
            
            // roleType角色类型角色类型角色类型角色类型角色类型角色类型角色类型角色类型角色类型
            tagSet.add(state == 2 ? "STUDENT" : "PARENTS");
            
            // 省省省省省省省省省省省省省省省省省省省省省省省省省省省省省省省
            SharedPreferences config = getSharedPreferences("school_info", MODE_PRIVATE);
            String provGuid = config.getString("province_guid", "");
            // Province, city and district values have "%" removed, while the school guid below has
            // "-" removed instead.
            tagSet.add(provGuid.replaceAll("%", ""));
            tagSet.add(provGuid.replaceAll("%", "") + (state == 2 ? "STUDENT" : "PARENTS"));
            
            // 城市城市城市城市城市城市城市城市城市城市城市城市城市城市城市城市
            if (!"-1".equals(config.getString("city_guid", "-1"))) {
                String cityGuid = config.getString("city_guid", "");
                tagSet.add(cityGuid.replaceAll("%", ""));
                tagSet.add(cityGuid.replaceAll("%", "") + (state == 2 ? "STUDENT" : "PARENTS"));
            }
            
            // 区县区县区县区县区县区县区县区县区县区县区县区县区县区县区县区县
            String districtGuid = config.getString("district_guid", "");
            tagSet.add(districtGuid.replaceAll("%", ""));
            tagSet.add(districtGuid.replaceAll("%", "") + (state == 2 ? "STUDENT" : "PARENTS"));
            
            // 学校学校学校学校学校学校学校学校学校学校学校学校学校学校学校学校
            String schoolGuid = config.getString("school_guid", "");
            tagSet.add(schoolGuid.replaceAll("-", ""));
            tagSet.add(schoolGuid.replaceAll("-", "") + (state == 2 ? "STUDENT" : "PARENTS"));
            
            // 年级年级年级年级年级年级年级年级年级年级年级年级年级年级年级年级
            tagSet.add("GRADE" + gradeNo);
            tagSet.add("GRADE" + gradeNo + (state == 2 ? "STUDENT" : "PARENTS"));
            tagSet.add(Gradeid);
            tagSet.add(Gradeid + (state == 2 ? "STUDENT" : "PARENTS"));
            
            
            //班级班级班级班级班级班级班级班级班级班级班级班级班级班级班级班级
            tagSet.add(claId);
            tagSet.add(claId + (state == 2 ? "STUDENT" : "PARENTS"));

        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
            Toast.makeText(getApplicationContext(), "您的推送标签中有不合法汉字！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The warning is only advisory; the tags are still set even when there are more than 100.
        if (tagSet.size() > 100) {//如果当前标签个数大于100
            Toast.makeText(getApplicationContext(), "您当前的推送标签大于100，有可能无法精准接收消息！", Toast.LENGTH_SHORT).show();
        }
        //设置别名标签等参数
        PushMessageManager.setAliasAndTags(LoginActivity.this,
                userId + (state == 2 ? "STUDENT" : "PARENTS"), tagSet);
        Log.i("推送消息设置", "标签个数：" + tagSet.size());

        //设置推送时间
        setPushTime();
    }

    /**
     * <p>描述:根据教师信息设置jPush的别名、标签</p> 
     * <p>方法名:setAliasAndTagFromTeacherInfo</p> 
     * <p>参数:@param teacherInfo</p> 
     */
    private void setAliasAndTagFromTeacherInfo(List<StudentInfo> teacherInfo){
        // Reads only the first list entry, so the list must be non-empty; response checks this
        // before calling afterSchoolParagraph. Dashes are removed from the ids before they are
        // used as tags.
        String _userId = userId.replaceAll("-", "");
        String userName = teacherInfo.get(0).getTrueName();
        String schoolType = teacherInfo.get(0).getSchoolType();
        String Gradeid = teacherInfo.get(0).getGradeId().replaceAll("-", "");
        String claId = teacherInfo.get(0).getClassId().replaceAll("-", "");
        setAliasAndTag(_userId, userName, schoolType, Gradeid, claId);
    }
    
    /**
     * <p>描述:设置推送时间（包括：每天开始、结束时间和每周要接收消息的天）</p> 
     * <p>方法名:setPushTime</p>  
     */
    private void setPushTime(){
        SharedPreferences pushShare = getSharedPreferences(PUSH, MODE_PRIVATE);
        int startTime = pushShare.getInt("startHour", 7);
        int stopTime = pushShare.getInt("stopHour", 21);
        // Defaults give 7 to 21 every day. The stored day list must use ", " as its separator, and
        // a non-numeric entry makes parseInt throw.
        String daysData = pushShare.getString("days", "0, 1, 2, 3, 4, 5, 6");

        List<String> dayList = SplitUtil.splitStr(", ", daysData);
        Set<Integer> days = new HashSet<Integer>();
        for (int i = 0; i < dayList.size(); i++) {
            days.add(Integer.parseInt(dayList.get(i)));
        }
        // Stored hours are clamped to at least 1, then reduced by one when passed on. A stored 7
        // becomes 6, and a stored 0 becomes 1 and then 0.
        if (startTime <= 0) {
            startTime = 1;
        }
        if (stopTime <= 0) {
            stopTime = 1;
        }
        //设置每天的开始和结束时间
        Log.e("Share值startTime", (startTime - 1) + "");
        Log.e("Share值stopTime", (stopTime - 1) + "");
        Log.e("Share值days", daysData + "");
        PushMessageManager.setPushTime(LoginActivity.this, (startTime - 1), (stopTime - 1), days);
    }

    /**
     * School type "3" asks the server for the school's sections, whose reply goes to
     * responseSchoolParagraph. Any other type, including the "-2" default, goes straight to the
     * grade request.
     */
    public void schoolParagraph(Entity entity) {

        SharedPreferences prefs = super.getSharedPreferences("school_info",
                MODE_PRIVATE);
        String schoolType = prefs.getString("school_schoolType", "-2"); // 获取用户所在的学校的学校类型
        Log.w("schoolType", schoolType + "");
        if ("3".equals(schoolType)) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userID", userId);
            requestWebservice(params,
                    R.string.webservice_method_name_GetMultiSchool, true,
                    SCHOOL_PARAGRAPH);
        } else {
            Log.e("打印学段信息", "schoolType = " + schoolType);
            aMethod();
        }
    }

    public void responseSchoolParagraph(Object paramObj) {
        // IDs and names are joined with trailing commas, so "a,b," becomes ["a","b"] after split,
        // which drops the trailing empty string.
        List<MuliSchool> msList = (List<MuliSchool>) paramObj;

        if (msList != null && msList.size() > 0) {
            String schoolParagraphID = "";
            String schoolParagraphName = "";
            for (int i = 0; i < msList.size(); i++) {
                schoolParagraphID = schoolParagraphID + msList.get(i).getMSID()
                        + ",";
                schoolParagraphName = schoolParagraphName
                        + msList.get(i).getMSNAME() + ",";
            }

            SharedPreferences shared = super.getSharedPreferences(FILENAME,
                    MODE_PRIVATE);
            // Final so the dialog listener can write the chosen section with the same editor after
            // this method returns.
            final SharedPreferences.Editor edit = shared.edit();
            edit.putString("schoolParagraphID",
                    schoolParagraphID.substring(0, schoolParagraphID.length()));
            edit.putString(
                    "schoolParagraphName",
                    schoolParagraphName.substring(0,
                            schoolParagraphName.length()));
            edit.commit();
            final String[] school = shared.getString("schoolParagraphName", "")
                    .split(",");
            final String[] schoolId = shared.getString("schoolParagraphID", "")
                    .split(",");

            // With more than one section, a dialog that cannot be cancelled forces a choice before
            // the grade request. A single section is stored directly.
            if (school.length > 1 && schoolId.length > 1) {
                Dialog dialog = new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("请选择学段")
                        .setItems(school, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String paragraphId = schoolId[which];
                                edit.putString("paragraphName", school[which]);
                                edit.putString("paragraphID", paragraphId);
                                Log.e("paragraphID", paragraphId + "");
                                edit.commit();
                                aMethod();
                            }
                        }).create();
                dialog.show();
            } else {
                edit.putString("paragraphName", school[0]);
                edit.putString("paragraphID", schoolId[0]);
                edit.commit();
                aMethod();
            }
        } else {
            Log.e("==ERROR==", "学段返回为空或null");
            endLoginProcess();
            Toast.makeText(getApplicationContext(), "获取学段信息失败，登录失败",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs only after a non-empty student list arrives: it sets push tags, saves or clears
     * remembered credentials, and then leaves the screen.
     */
    public void afterSchoolParagraph() {

        setAliasAndTagFromTeacherInfo(info);
        SharedPreferences share = super.getSharedPreferences(FILENAME,
                MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();

        // Username and password are stored only when remember is checked; otherwise only the flag
        // is reset to 0.
        if (ckRemember.isChecked()) {
            edit.putInt("remember", 1);
            edit.putString("userName", etUserName.getText().toString().trim());
            edit.putString("password", etPassword.getText().toString().trim());

            if (rbStudent.isChecked()) {
                edit.putInt("rb", 1);
            }
            if (rbParent.isChecked()) {
                edit.putInt("rb", 2);
            }

            edit.commit();
        } else {
            edit.putInt("remember", 0);
            edit.commit();
        }
        startLoginProcess();
    }

    /**
     * The dialog is reused if it already exists. The activity finishes right after starting
     * MainActivity with "jump" set to 3.
     */
    public void startLoginProcess() {
        if (loginProgress == null) {
            loginProgress = new ProgressDialog(this);
        }

        loginProgress.setMessage("请耐心等待……");
        loginProgress.setCancelable(false);
        loginProgress.onStart();
        loginProgress.show();

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        intent.putExtra("jump", 3);
        startActivity(intent);
        finish();
    }

    public void endLoginProcess() {
        // Dismisses only a dialog that is showing, so it is safe to call when none has been
        // created.
        if (loginProgress != null && loginProgress.isShowing()) {
            loginProgress.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from outliving its window when the activity is
        // destroyed.
        endLoginProcess();
    }

}
