/*
 * Shows a teacher's comment for one term. The term list arrives in the Intent as "CommentTerms"
 * and fills the spinner that ChengYuTeacherCommentSCV holds statically; picking any entry but the
 * first stores a termId and calls requestTeacherComment. When the Intent carries a non-empty
 * channelId, the spinner is hidden and the comment for the given termID is requested at once.
 * response receives an Entity and either shows its data in the scroll area or hides that area with
 * a toast. Shake handling and the flag field work as on the card-sending screen, and
 * onResume/onPause also open and close a StatService page record.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;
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

public class ChengYuTeacherCommentActivity extends BaseActivity implements ShakeListener.OnShakeListener{
	Shake shake;
	View viewTeacherComment = null;

	/**
	 * 获取学期id，用来获取教师评语
	 */
	String termId = "";
	String userID = "";
	List<Term> termList = null;

	ShakeListener mShakeListener = null;
	Boolean flag = false;
	
	/**
	 * Stays false until the first item-selected callback, so that callback leaves the spinner
	 * background as it is; each later callback sets spinner_long_press_bg.
	 */
	private boolean spinnerFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		Alert.floor = "F5-";
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);

		@SuppressWarnings("unchecked")
		List<Term> list = (List<Term>) getIntent().getSerializableExtra(
				"CommentTerms");
		termList = list;
		
		userID = super.getSharedPreferences("loginStatus", Activity.MODE_PRIVATE).getString("AdminID", "");
		
		String channelId = getIntent().getStringExtra("channelId");
		// Calling equals on the literal is null-safe, so a missing extra and an empty one both end
		// as null and lead to the spinner path.
		if ("".equals(channelId)) {
			channelId = null;
		}
		
		// showMain runs first on both paths, since the channel path below uses spTerm and the
		// response needs tvComment and sc.
		showMain();
		
		if (channelId != null) {
			termId = getIntent().getStringExtra("termID");
			ChengYuTeacherCommentSCV.spTerm.setVisibility(View.GONE);
			requestTeacherComment();
		}
	}
	/**
	 * 监听对象
	 */
	AdapterView.OnItemSelectedListener spTeacherCommentListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long arg3) {
			if (spinnerFlag) {
				ChengYuTeacherCommentSCV.spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
			}
			spinnerFlag = true;
			// Position 0 hides the comment area and sends nothing. For position 2, say, termId
			// comes from AchieveActivityUtil.getTermId(2, parent) and a request follows.
			if (position != 0) {
				termId = AchieveActivityUtil.getTermId(position, parent);
				requestTeacherComment();
			}else{
				ChengYuTeacherCommentSCV.sc.setVisibility(View.GONE);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	};

	/**
	 * 设置学期下拉框监听
	 */
	public void setTeacherCommentListener() {
		ChengYuTeacherCommentSCV.spTerm
				.setOnItemSelectedListener(spTeacherCommentListener);
	}

	/**
	 * 请求教师评语内容
	 */
	public void requestTeacherComment() {
		// Sends whatever termId holds at call time, whether it was set from the Intent's termID or
		// from the spinner.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userID", userID);
		params.put("termID",  termId);
		params.put("h_word_eval", ChengYuCheckUpgrade.productID("h_word_eval"));
		params.put("versionID", Pull.product().getVERSIONID());
		params.put("userType",Commons.getUser_role(this));
		requestWebservice(params,
				R.string.webservice_method_name_StuLookComment,true);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	@Override
	public void response(Object... result) {
		Entity en = (Entity) result[0];
		// A null Entity means there is no comment, so the area is hidden and a long toast appears;
		// otherwise the data replaces the previous text and the area is shown.
		if(en == null){
			ChengYuTeacherCommentSCV.sc.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "没有教师评语！", Toast.LENGTH_LONG).show();
		}else{
			ChengYuTeacherCommentSCV.tvComment.setText(en.getData());
			ChengYuTeacherCommentSCV.sc.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the main menu and finishes this screen; false is returned for every key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(ChengYuTeacherCommentActivity.this,MainMenuActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	public void showMain() {
		viewTeacherComment = this.getLayoutInflater().inflate(R.layout.chengyu_black_activity_teacher_comment, null);
		// Must be set before showViewTeacherComment, which uses it to set the content view and
		// find views. The spinner can only be filled after that call assigns spTerm, and the
		// listener is attached last.
		ChengYuTeacherCommentSCV.activity = this;

		ChengYuTeacherCommentSCV.showViewTeacherComment(viewTeacherComment);

		// 显示下拉框选项
		AchieveActivityUtil.showAchieveSpTerm(ChengYuTeacherCommentSCV.spTerm,
				termList, this);

		// 设置下拉框点击监听器
		setTeacherCommentListener();
	}
	@Override
	public void onShake() {
		// Uses the same gate as the card screen. The listener stays stopped during the 2000 ms
		// vibration and restarts afterwards only if the screen is not paused.
		if(shake.judgeSDCard() && Alert.shakeFlag == -1) {
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					shake.mVibrator.cancel();
					if(!flag) mShakeListener.start();
					if(shake.versionNames() && shake.versionName()) {
						shake.getHttp();
					} else {
						shake.getHttp();
					}
				}
			}, 2000);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(flag) mShakeListener.start();
		flag = false;
		// The page label matches the one in onPause, so each start is paired with an end.
		StatService.onPageStart(this, "教师评语页面");
	}
	@Override
	public void onPause() {
		super.onPause();
		flag = true;
		mShakeListener.stop();
		StatService.onPageEnd(this, "教师评语页面");
	}
}
