/*
 * Shows the teacher's comment for a term the user picks, or for a term passed in by a push
 * message. onCreate reads the term list from the intent and the AdminID from the loginStatus
 * preferences. It then calls showMain, which lets TeacherCommentSCV build the screen, fills the
 * term spinner and attaches the selection listener. Choosing a term, or arriving with a non-empty
 * channelId, sets termId and calls requestTeacherComment; the webservice reply comes back through
 * response, which shows the text or hides the comment area. A shake listener is stopped in onPause
 * and restarted in onResume; a shake vibrates the device and calls shake.getHttp two seconds
 * later.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.R;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;
import cn.net.prividor.android.home2school.utils.AchieveActivityUtil;

import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

public class TeacherCommentActivity extends BaseActivity  implements ShakeListener.OnShakeListener 
{
	// 颠簸工具
	Shake shake;
	
	View viewTeacherComment=null;
	
	//接收传过来的参数
	String termId="";
	/**
	 * Read from the AdminID entry in loginStatus preferences, or empty if that entry is absent.
	 */
	String userID="";
	/**
	 * Read from the CommentTerms intent extra and handed to AchieveActivityUtil.showAchieveSpTerm
	 * to fill the spinner.
	 */
	List<Term> termList=null;

	public TeacherCommentActivity() {
		super();
	}
	
	ShakeListener mShakeListener = null;
	final String TAG = "HHTAG";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Activity入桟
		MyApplication.getInstance().addActivity(this);
		
		Alert.floor="F5-";
		// 颠簸调用
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		
		//提取学期
		termList=(List<Term>) getIntent().getSerializableExtra("CommentTerms");
		SharedPreferences pref = super.getSharedPreferences("loginStatus",MODE_PRIVATE);
		userID=pref.getString("AdminID", "");
		String channelId = getIntent ().getStringExtra ("channelId");//取消息推送的返回小标
		// An empty channelId is treated like a missing one, so only a non-empty value takes the
		// push path below.
		if (("").equals(channelId)){//不是消息推送
			channelId=null;
		}
		// Must run before the push branch, because showMain is what assigns
		// TeacherCommentSCV.spTerm, which the next lines hide.
		showMain();
		if (channelId != null) {
			termId=getIntent().getStringExtra("termID");
			TeacherCommentSCV.spTerm.setVisibility(View.GONE);
			requestTeacherComment();
		}
	}

	/**
	 * 设置学期监听
	 */
	private boolean spinnerFlag;
	AdapterView.OnItemSelectedListener spTeacherCommentListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The first selection event leaves the spinner background alone; the second and later
			// ones switch it to spinner_long_press_bg.
			if (spinnerFlag) {
				TeacherCommentSCV.spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			// Position 0 sends no request and hides the comment area; any other position is turned
			// into a term ID by AchieveActivityUtil.getTermId.
			if (position != 0) {
				termId = AchieveActivityUtil.getTermId(position, parent);
				requestTeacherComment();
			}else {
				TeacherCommentSCV.sc.setVisibility(View.GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * 给spinner设置监听
	 */
	public void setTeacherCommentListener(){
		TeacherCommentSCV.spTerm.setOnItemSelectedListener(spTeacherCommentListener);
	}

	/**
	 * 设置参数，调用接口
	 */
	public void requestTeacherComment() {
		// The reply is delivered later to response(); h_word_eval comes from
		// ChengYuCheckUpgrade.productID, versionID from Pull.product() and userType from
		// Commons.getUser_role.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("termID", termId);
		//增加商家识别
		params.put("h_word_eval", ChengYuCheckUpgrade.productID("h_word_eval"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType", Commons.getUser_role(this));
		requestWebservice(params, R.string.webservice_method_name_StuLookComment,
				true);
	}

	@Override
	public void response(Object... result) {
		// A null Entity hides the scroll view and shows a toast; otherwise the entity's data
		// becomes the comment text and the scroll view is shown.
		Entity en= (Entity) result[0];
		if (en==null) {
			TeacherCommentSCV.sc.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有教师评语！", Toast.LENGTH_LONG).show();
		}
		else {
			TeacherCommentSCV.tvComment.setText(en.getData());
			TeacherCommentSCV.sc.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 重写onkeyDown  方法点击返回键时跳到主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainMenuActivity and finishes this screen; false is returned for every key,
		// back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,
					MainMenuActivity.class);
			startActivity(intent);
			this.finish();
		}
		return false;
	}
	
	/**
	 * 功能未完成
	 */
	@Override
	public void refresh() {
		
	}
	/**
	 * 功能未完成
	 */
	@Override
	public void back() {
		
	}
	public void showMain() {

		viewTeacherComment=getLayoutInflater().inflate(R.layout.black_activity_teacher_comment, null);
		// Must be set before showViewTeacherComment, which calls setContentView and findViewById
		// on this activity.
		TeacherCommentSCV.activity=this;
		TeacherCommentSCV.showViewTeacherComment(viewTeacherComment);
		// The spinner is filled before the listener is attached on the next line.
		AchieveActivityUtil.showAchieveSpTerm(TeacherCommentSCV.spTerm, termList, this);
		//给控件设置监听
		setTeacherCommentListener();
		
	}
	
	/**
	 * 摇一摇调用
	 */
	@Override
	public void onShake() {

		// Runs only when shake.judgeSDCard() passes and Alert.shakeFlag is -1; setting the flag to
		// 0 keeps later shakes out of this block until something sets it back to -1.
		if(shake.judgeSDCard() && (Alert.shakeFlag==-1))
		{
			Alert.shakeFlag=0;

			//停止摇一摇
			mShakeListener.stop();
			// 颠簸开始
			shake.startVibrato();

			// After 2000 ms the vibration is cancelled and the listener is restarted, unless flag
			// shows the activity was paused in the meantime; shake.getHttp runs whichever way the
			// version checks turn out.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// 颠簸结束
					shake.mVibrator.cancel();

					//开始摇一摇
					if (!flag) {
						mShakeListener.start();
					}

					// 开始升级方法
					if (shake.versionNames() && shake.versionName()) {
						shake.getHttp();
					} else {
						shake.getHttp();
					}

				}
			}, 2000);
		}
	}
	
	// 标志flag，首次加载时不启动摇一摇
	Boolean flag = false;
	@Override
	public void onResume() {
		super.onResume();
		// 如果标志为true，则摇一摇开始
		if (flag) {
			mShakeListener.start();
		}
		flag = false;
		//百度手机统计
		StatService.onPageStart (this, "教师评语页面");
	}
	
	// 当Activity暂停时转台变为不可用，取消注册
	@Override
	public void onPause() {
		super.onPause();
		// Set here so the next onResume restarts the shake listener stopped below.
		flag = true;
		mShakeListener.stop();
		//百度手机统计
		StatService.onPageEnd (this, "教师评语页面");
	}
}
