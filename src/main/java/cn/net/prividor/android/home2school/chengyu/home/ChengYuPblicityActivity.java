/*
 * Serves as the hub of the student evaluation publicity screens. It shows ten rows, a level row
 * and a score row for each of five areas, and opens the matching detail screen when a row is
 * tapped. onCreate takes the caller's terms list and channelId, builds the layout through
 * showMain, and may then jump straight to one detail screen chosen by channelId. Taps go through
 * onClick, which picks a middle-school or pupil variant of each screen from the SchoolType value
 * stored in the userInfo preferences, and every detail screen receives the same terms list. A
 * shake detector is stopped in onPause and restarted in onResume, and an accepted shake vibrates
 * the device and then sends a delayed request through Shake.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.IntentUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import com.baidu.mobstat.StatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 评论公示主页面
 */

public class ChengYuPblicityActivity extends BaseActivity implements View.OnClickListener,ShakeListener.OnShakeListener{
	/**
	 * Name of the private SharedPreferences file that onCreate reads SchoolType from.
	 */
	private static final String INFO = "userInfo";
	/**
	 * Empty until onCreate fills it. Any value other than 初中 or 中学, including the empty default,
	 * sends taps to the pupil screens.
	 */
	private String schoolType="";
	/** 页面控件*/
	private TextView tv_left;
	private TextView tv_right;
	private TextView tv_title;
	/**
	 * Labels inside the ten rows. onClick turns the tapped row's label gray, and nothing in this
	 * class restores its color.
	 */
	private TextView tvDegreeMorality=null;
	private TextView tvScoreMorality = null;
	private TextView tvDegreeScience = null;
	private TextView tvScoreScience = null;
	private TextView tvDegreeSport = null;
	private TextView tvScoreSport = null;
	private TextView tvDegreeSense = null;
	private TextView tvScoreSense = null;
	private TextView tvDegreePractice = null;
	private TextView tvScorePractice = null;
	/**
	 * These rows are the tap targets. Each one is matched to its label by the same number in
	 * findViewById.
	 */
	private RelativeLayout reDegreeMorality = null;
	private RelativeLayout reScoreMorality = null;
	private RelativeLayout reDegreeScience = null;
	private RelativeLayout reScoreScience = null;
	private RelativeLayout reDegreeSport = null;
	private RelativeLayout reScoreSport = null;
	private RelativeLayout reDegreeSense = null;
	private RelativeLayout reScoreSense = null;
	private RelativeLayout reDegreePractice = null;
	private RelativeLayout reScorePractice = null;
	/**
	 * Replaced in onCreate by the list the caller sent under terms, then forwarded to every detail
	 * screen this hub starts.
	 */
	List<Term> terms = new ArrayList<Term>();
	/******************************摇一摇******************************************/
	Shake shake;
	/**
	 * Created in onCreate with this activity as its callback, so shakes arrive in onShake.
	 */
	ShakeListener mShakeListener = null;
	final String TAG="HHTAG";
	/**
	 * Boxed Boolean shared by the lifecycle methods and the delayed shake runnable.
	 */
	Boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with the application object before anything else runs.
		MyApplication.getInstance().addActivity(this);
		// Role 2 sets the shared Alert.floor to F10- and role 3 sets it to F9-. Any other role
		// leaves the previous value in place.
		if (Alert.role==2)
			Alert.floor="F10-";
		else if(Alert.role==3)
			Alert.floor="F9-";
		/***************************摇一摇**************************************/
		shake=new Shake(this);
		mShakeListener = new ShakeListener(this);   
	    mShakeListener.setOnShakeListener(this);
		// This is an unchecked cast, so the list holds whatever Serializable the caller stored
		// under terms.
		terms=(List<Term>) getIntent().getSerializableExtra("terms");
		// A missing key yields the empty string, which the tap routing treats as a pupil school.
		schoolType=super.getSharedPreferences(INFO,MODE_PRIVATE).getString("SchoolType", "");
		//根据传入的栏目直接跳转
		String channelId = getIntent().getStringExtra("channelId");
		String termID = getIntent().getStringExtra("termID");
		String monthID = getIntent().getStringExtra("monthID");
		// An empty channelId is treated like an absent one, so no direct jump happens.
		if("".equals(channelId)){
			channelId=null;
		}
		// The layout is built before any jump, so this hub stays below the started screen and
		// reappears when the user goes back.
		showMain();
		// The target is chosen by channelId alone and schoolType is not consulted, so a jump
		// always opens the non-pupil variant. For example, channelId 16 opens the sport score
		// screen and passes both termID and monthID.
		if(channelId!=null){
			Intent intent= null;
			if("8".equals(channelId)){//德
				intent = new Intent(this, ChengYuPublictyMoralityLevelActivity.class);
				intent.putExtra("termID",termID);
			}						
			else if("9".equals(channelId)){//智
				intent = new Intent(getApplicationContext(), ChengYuPublicScienceLevelActivity.class);
				intent.putExtra("termID",termID);
				intent.putExtra("monthID", monthID);
			}												
			else if("11".equals(channelId)){//体
				intent = new Intent(getApplicationContext(), ChengYuPublicitySportActivity.class);
				intent.putExtra("termID",termID);
			}						
			else if("12".equals(channelId)){//美
				intent = new Intent(getApplicationContext(), ChengYuPublicAestheticsLevelActivity.class);
				intent.putExtra("termID",termID);						
			}						
			else if("13".equals(channelId)){//劳
				intent = new Intent(getApplicationContext(), ChengYuPublicityPracticeLevelActivity.class);
				intent.putExtra("termID",termID);						
			}						
			else if("14".equals(channelId)){//德
				intent = new Intent(this, ChengYuPublictyMoralityScoreActivity.class);
				intent.putExtra("termID", termID);
				intent.putExtra("monthID", monthID);				
			}						
			else if("15".equals(channelId)){//智
				intent = new Intent(getApplicationContext(), ChengYuPublicScienceScoreActivity.class);
				intent.putExtra("termID",termID);
			}						
			else if("16".equals(channelId)){//体
				intent = new Intent(getApplicationContext(), ChengYuPublicitySportScoreActivity.class);
				intent.putExtra("termID",termID);
				intent.putExtra("monthID", monthID);
			}						
			else if("17".equals(channelId)){//美
				intent = new Intent(getApplicationContext(), ChengYuPublicAestheticsScoreActivity.class);
				intent.putExtra("termID",termID);
				intent.putExtra("monthID", monthID);
			}						
			else if("18".equals(channelId)){//劳
				intent = new Intent(getApplicationContext(), ChengYuPublicityPracticeScoreActivity.class);
				intent.putExtra("termID",termID);
				intent.putExtra("monthID", monthID);
			}
			// An unknown channelId such as 10 leaves intent null, and nothing is started.
			// Otherwise channelId and terms are added on top of the ids already set.
			if(intent!=null){
			intent.putExtra("channelId",channelId);
			intent.putExtra("terms", (Serializable)terms);
			startActivity(intent);
			}
		}		
	}
	@Override
	public void onClick(View v) {
		// The left title button goes back to the main menu through IntentUtils.
		if(v==tv_left){
			IntentUtils.startIntentAndDestoryThis(this, MainMenuActivity.class);
		}
		else if(v ==reDegreeMorality){//阳光德育等级				
			// Both 初中 and 中学 count as middle school. For 中学 this row opens
			// ChengYuPublictyMoralityLevelActivity, while an empty or any other value opens the
			// pupil class.
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				Log.e("学校类型","中学*******************");
				// Graying the label marks the row as already opened.
				tvDegreeMorality.setTextColor(Color.GRAY);
				Intent intent = new Intent(this,
						ChengYuPublictyMoralityLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学	
				Log.e("学校类型","小学*******************");
				tvDegreeMorality.setTextColor(Color.GRAY);				
				Intent intent = new Intent(this,
						ChengYuPublictyPupilMoralityLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}	
		else if(v ==reScoreMorality){//阳光德育得分
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				Log.e("学校类型","中学*******************");
				tvScoreMorality.setTextColor(Color.GRAY);
				Intent intent = new Intent(this,
						ChengYuPublictyMoralityScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学	
				Log.e("学校类型","小学*******************");
				tvScoreMorality.setTextColor(Color.GRAY);				
				Intent intent = new Intent(this,
						ChengYuPublictyPupilMoralityScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}				
		else if(v ==reDegreeScience){//科技创新(智育)等级
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				Log.e("学校类型","中学*******************");
				tvDegreeScience.setTextColor(Color.GRAY);
				// From here on, the intents are built with the application context. They are still
				// started by this activity through startActivity.
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicScienceLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学
				Log.e("学校类型","小学*******************");
				tvDegreeScience.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicScienceLevelPupilActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}
		else if(v ==reScoreScience){//科技创新(智育)得分
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				// Unlike most rows, this branch and the other science, aesthetics and practice
				// score branches log nothing before starting their screen.
				tvScoreScience.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicScienceScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学
				tvScoreScience.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicPupilScienceScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}
		else if(v ==reDegreeSport){//体育精神(体育)等级
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				Log.e("学校类型","中学*******************");
				tvDegreeSport.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicitySportActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学
				Log.e("学校类型","小学*******************");
				tvDegreeSport.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicityPupilSportActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}
		else if(v ==reScoreSport){//体育精神(体育)得分
			// Example: schoolType 初中 opens ChengYuPublicitySportScoreActivity, and an empty
			// schoolType opens ChengYuPublicitySportScorePupilActivity.
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				Log.e("学校类型","中学*******************");
				tvScoreSport.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicitySportScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学
				Log.e("学校类型","小学*******************");
				tvScoreSport.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicitySportScorePupilActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}				
		else if(v ==reDegreeSense){//艺术创造(美育)等级
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				Log.e("学校类型","中学*******************");
				tvDegreeSense.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicAestheticsLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学
				Log.e("学校类型","小学*******************");
				tvDegreeSense.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicPupilAestheticsLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}
		else if(v==reScoreSense){//艺术创造(美育)得分
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				tvScoreSense.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicAestheticsScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学
				tvScoreSense.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicPupilAestheticsScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}
		else if(v ==reDegreePractice){//劳育等级
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				Log.e("学校类型","中学*******************");
				tvDegreePractice.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicityPracticeLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学
				Log.e("学校类型","小学*******************");
				tvDegreePractice.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicityPupilPracticeLevelActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}
		else if(v ==reScorePractice){//劳育得分
			if ("初中".equals(schoolType)||"中学".equals(schoolType)) {
				tvScorePractice.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicityPracticeScoreActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);

			}// 中学
			else {// 小学
				tvScorePractice.setTextColor(Color.GRAY);
				Intent intent = new Intent(getApplicationContext(),
						ChengYuPublicityPracticeScorePupilActivity.class);
				intent.putExtra("terms", (Serializable) terms);
				startActivity(intent);
			}// 小学

		}
	}
	@Override
	public void onStop() {
		if(tvDegreeMorality!=null){

			if(tvScoreMorality!=null){

				if(tvDegreeScience!=null){

					if(tvScoreScience!=null){

						if(tvDegreeSport!=null){

							if(tvScoreSport!=null){
								if(tvDegreeSense!=null){
									
									if(tvScoreSense!=null){
										if(tvDegreePractice!=null){											
											if(tvScorePractice!=null){
											}
										}
									}

								}
							}
						}
					}

				}
			}		
		}	
		super.onStop();
	}
	@Override//监听按键事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {			
		// Back opens MainMenuActivity and finishes this screen. Other keys do nothing here, and
		// the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {			
			Intent intent=new Intent(this,MainMenuActivity.class);
			startActivity(intent);
			this.finish();
		}		
		return false;
	}
	/**
	 * This is a no-argument overload. The id lookups inside it call the platform findViewById, so
	 * it must run after setContentView and before addListener, which uses the fields it fills.
	 */
	public void findViewById() {
		tv_left=(TextView) this.findViewById(R.id.tv_left);
		tv_left.setText(R.string.hand_school);
		tv_left.setOnClickListener(this);
		
		tv_title=(TextView) this.findViewById(R.id.tv_title);		
		tv_right=(TextView) this.findViewById(R.id.tv_right);
		// The right title button is hidden on this screen.
		tv_right.setVisibility(View.GONE);
		tv_title.setText("学生评价公示");
		
		// reline1 to reline10 alternate between level rows and score rows across the five areas,
		// and tvline1 to tvline10 below follow the same order.
		reDegreeMorality=(RelativeLayout) findViewById(R.id.reline1);
		reScoreMorality=(RelativeLayout) findViewById(R.id.reline2);
		reDegreeScience=(RelativeLayout) findViewById(R.id.reline3);
		reScoreScience=(RelativeLayout) findViewById(R.id.reline4);
		reDegreeSport=(RelativeLayout) findViewById(R.id.reline5);
		reScoreSport=(RelativeLayout) findViewById(R.id.reline6);
		reDegreeSense=(RelativeLayout) findViewById(R.id.reline7);
		reScoreSense=(RelativeLayout) findViewById(R.id.reline8);
		reDegreePractice=(RelativeLayout) findViewById(R.id.reline9);
		reScorePractice=(RelativeLayout) findViewById(R.id.reline10);
		tvDegreeMorality=(TextView) findViewById(R.id.tvline1);
		tvScoreMorality=(TextView) findViewById(R.id.tvline2);
		tvDegreeScience=(TextView) findViewById(R.id.tvline3);
		tvScoreScience=(TextView) findViewById(R.id.tvline4);
		tvDegreeSport=(TextView) findViewById(R.id.tvline5);
		tvScoreSport=(TextView) findViewById(R.id.tvline6);
		tvDegreeSense=(TextView) findViewById(R.id.tvline7);
		tvScoreSense=(TextView) findViewById(R.id.tvline8);
		tvDegreePractice=(TextView) findViewById(R.id.tvline9);
		tvScorePractice=(TextView) findViewById(R.id.tvline10);
	}
	/**
	 * Makes this activity the click handler for all ten rows. The left title button already got
	 * its listener in findViewById.
	 */
	public void addListener() {
		reDegreeMorality.setOnClickListener(this);
		reScoreMorality.setOnClickListener(this);
		reDegreeScience.setOnClickListener(this);
		reScoreScience.setOnClickListener(this);
		reDegreeSport.setOnClickListener(this);
		reScoreSport.setOnClickListener(this);
		reDegreeSense.setOnClickListener(this);
		reScoreSense.setOnClickListener(this);
		reDegreePractice.setOnClickListener(this);
		reScorePractice.setOnClickListener(this);
	}
	/**
	 * This BaseActivity callback is left empty here, like refresh and back below.
	 */
	@Override
	public void response(Object... arg0) {		
	}
	/**
	 * Empties the terms list in place. The size check skips a list that is already empty.
	 */
	public void clearTerms(){
		if(terms.size()>0)terms.clear();		
	}
	@Override
	public void refresh() {

	}
	@Override
	public void back() {

	}
	/**
	 * The content view is set first, then the views are looked up, then the listeners that use
	 * those views are attached.
	 */
	public void showMain() {
		this.setContentView(R.layout.black_activity_publicity);
		findViewById();
		addListener();
	}
	/***************************************摇一摇**************************************************/
	@Override
	public void onShake() {
		// A shake is accepted only when shake.judgeSDCard() passes and the shared Alert.shakeFlag
		// is -1. Setting the flag to 0 blocks further shakes until other code resets it, and the
		// listener is stopped so the vibration cannot trigger it again.
		if(shake.judgeSDCard()&&Alert.shakeFlag==-1){			
			Alert.shakeFlag=0;
			mShakeListener.stop();
			shake.startVibrato(); //开始 振动 	
			// The Handler is bound to the looper of the thread that calls onShake, so the runnable
			// runs on that thread.
			Handler handler = new Handler();  
			Runnable runnable = new Runnable() {  
				@Override  
				public void run() {  
					shake.mVibrator.cancel();  
					if(!flag)
					mShakeListener.start();
					if(shake.versionNames()&&shake.versionName())
						shake.getHttp();
					else
						shake.getHttp();
				}  			            
			}; 
			// After 2000 ms the vibration is cancelled, the listener restarts unless the screen is
			// paused, and the request is sent.
			handler.postDelayed(runnable, 2000);//延时执行run()方法
			}
		}

	/***************************************摇一摇**************************************************/
	@Override
	public void onResume(){
		super.onResume();
		// flag becomes true only in onPause. The listener is therefore restarted here only on
		// resumes that follow a pause, when onPause has stopped it.
		if(flag==true)
		mShakeListener.start();
		flag=false;
		// Paired with onPageEnd in onPause under the same page label.
		StatService.onPageStart(this, "评论公示页面");
	}
	@Override
	public void onPause(){
		super.onPause();
		// This marks that the listener has been stopped, so the next onResume restarts it.
		flag=true;
		// Stopping the detector here keeps shakes from reaching this screen while it is not in
		// front.
		mShakeListener.stop();
		StatService.onPageEnd(this, "评论公示页面");	
	}
}
