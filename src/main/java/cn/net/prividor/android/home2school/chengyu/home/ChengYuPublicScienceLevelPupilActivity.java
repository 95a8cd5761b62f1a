/*
 * Shows a pupil's science culture level for a chosen term and month. onCreate fills the term
 * spinner from the "terms" intent extra. Picking a term stores termId and asks the web service for
 * that term's months, which fill and reveal the month spinner. Picking a month stores monthId and
 * sends two requests whose replies both arrive at responseScienceLevel, which sets the level text
 * and the week table and shows the list panel only after both replies have come in. Shake handling
 * stops and restarts a ShakeListener around pauses and a 2000 ms vibration.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.ScencePupilLevel;
import cn.net.prividor.android.home2school.entity.ScencePupilLevelInfo;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.ShakeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

//学生评价公示
	/**
	 * 科学文化等级
	 */
	public class ChengYuPublicScienceLevelPupilActivity extends BaseActivity implements ShakeListener.OnShakeListener {

		Commons c = new Commons();
		
		String userID = "";
		
		Spinner //
					spTerm, //
					spMonth = null;
		
		TextView tvLevel = null;
		
		View llayoutList = null;
		ListView lvList = null;
		
		View viewFooter = null;
		TextView tv1 = null, 
				 tv2 = null, 
				 tv3 = null, 
				 tv4 = null,
				 tv5 = null;
		
		List<Term> termList = new ArrayList<Term>();
		List<Month> monthList = new ArrayList<Month>();
		String termId , monthId = "";
		
		/**
		 * Matches the name of responseMonth, the method that receives the reply of requestMonth.
		 */
		final String GET_MONTH = "responseMonth";
		SimpleAdapter simpleAdapter = null;
		/**
		 * Counts the non-null replies of the two level requests, while nullCount counts the null
		 * ones; both go back to 0 once a pair of replies is settled.
		 */
		int responseCount;
		int nullCount = 0;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.black_activity_public_science_level_pupil);
			MyApplication.getInstance().addActivity(this);// 退出所有activity
			shake = new Shake(this);// 传递当前的Activity
			// ******************************摇一摇**************************
			mShakeListener = new ShakeListener(this);
			mShakeListener.setOnShakeListener(this);
			userID = super.getSharedPreferences("loginStatus", 0).getString(
					"AdminID", "");
			
			c.setActivity(this);
			c.mergeTop("科学文化等级", "学生评价公示");
			
			//按钮:
				//学期
			spTerm = (Spinner) findViewById(R.id.sp_terms);
				//月份
			spMonth = (Spinner) findViewById(R.id.sp_terms2);
			llayoutList = findViewById(R.id.score_llayout);
			tvLevel = (TextView)findViewById(R.id.textView);
			//列表
			lvList = (ListView) findViewById(R.id.score_listView);
			//列表底部显示栏:
			viewFooter = getLayoutInflater().inflate(R.layout.black_public_bottom_5col_pupil_1,null);
			tv1 = (TextView)viewFooter.findViewById(R.id.c1);
			tv2 = (TextView)viewFooter.findViewById(R.id.c2);
			tv3 = (TextView)viewFooter.findViewById(R.id.c3);
			tv4 = (TextView)viewFooter.findViewById(R.id.c4);
			tv5 = (TextView)viewFooter.findViewById(R.id.c5);
			// The list panel and the month spinner stay hidden until a month list arrives and a
			// pair of level replies succeeds.
			llayoutList.setVisibility(View.GONE);
			spMonth.setVisibility(View.GONE);
			
			//填充数据：学期
			termList = (List<Term>)getIntent().getSerializableExtra("terms");
			c.fillDataForSpTerm(termList, spTerm);
			spTerm.setOnItemSelectedListener(spOnItemSelectedListener);
			spMonth.setOnItemSelectedListener(spOnItemSelectedListener);
			
		}
		
		@Override
		public void response(Object... response) {
			
		}

		//请求 科学文化等级
		public void requestScienceLevel() {
			startProgress();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("userID", userID);
			map.put("termID", termId);
			map.put("month", monthId);
			map.put("h_publicity_degree_science", ChengYuCheckUpgrade.productID("h_publicity_degree_science"));
			map.put("versionID", Pull.product().getVERSIONID());
			map.put("userType", Commons.getUser_role(this));
			Log.e("userID", userID);
			Log.e("termID", termId);
			Log.e("month", monthId);
			Commons.schoolParagraph(this.getApplicationContext(), map);
			Log.e("termId", termId + "***********************************************************");
			// Both requests carry the same map and name the same callback, so responseScienceLevel
			// runs twice per month selection, in whatever order the replies come; the progress
			// started above is ended there.
			requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_XXGetDegree2LevelName, true, "responseScienceLevel");
			requestWebserviceNoAutoProgress(map, R.string.webservice_method_name_XXGetDegree2, true, "responseScienceLevel");	
		}
		@SuppressWarnings("unchecked")
		public void responseScienceLevel(Object response) {
			// A null reply counts as a failure; otherwise the reply type tells which of the two
			// requests answered.
			if(response == null){
				nullCount++;
			}else{
				if(response instanceof ScencePupilLevel){
					responseCount ++;
					ScencePupilLevel s = (ScencePupilLevel) response;
					tvLevel.setText("等级："+ s.getLevelName());
				}
				if(response instanceof List){
					responseCount ++;
					List<ScencePupilLevelInfo> list = (List<ScencePupilLevelInfo>) response;
					List<Map<String, String>> itemList = new ArrayList<Map<String, String>>();
					//装填列表
					for (int i = 0; i < list.size()-1; i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("c1", list.get(i).getWeekNo() + "");
						map.put("c2", list.get(i).getScienceBefore() + "");
						map.put("c3", list.get(i).getScienceAfter() + "");
						map.put("c4", list.get(i).getClassScore()+ "");
						map.put("c5", list.get(i).getParentScore()+ "");
						itemList.add(map);
					}
					//列表适配器:
					simpleAdapter = 
							new SimpleAdapter(this, itemList,
									R.layout.black_list_5colforsciencescorepupil,
									new String[] { "c1", "c2", "c3", "c4","c5" },
									new int[] {R.id.c1,R.id.c2, R.id.c3,  R.id.c4,R.id.c5 });
					// The same footer view is reused for each reply, so removing it first keeps
					// the list at one footer after a new month is picked.
					lvList.removeFooterView(viewFooter);
					lvList.addFooterView(viewFooter);
					lvList.setAdapter(simpleAdapter);
					
					tv1.setText(list.get(list.size()-1).getWeekNo()+"");
					tv2.setText(list.get(list.size()-1).getScienceBefore()+"");
					tv3.setText(list.get(list.size()-1).getScienceAfter()+"");
					tv4.setText(list.get(list.size()-1).getClassScore()+"");
					tv5.setText(list.get(list.size()-1).getParentScore()+"");
				}
				
			}
			// Two non-null replies mean both the level and the table are set, so the panel is
			// shown. With one null and one non-null reply (1+1) or two nulls (0+2), the branch
			// below ends progress and shows the no-data toast instead.
			if(responseCount == 2){
				endProgress();
				llayoutList.setVisibility(View.VISIBLE);
				responseCount = 0;
				nullCount = 0;
			}
			if(nullCount != 0 && (nullCount + responseCount ==2) ){
				endProgress();
				Toast.makeText(this.getApplicationContext(), "没有相关的信息 或 网络请求失败！", Toast.LENGTH_LONG).show();
				 responseCount = 0;
				 nullCount = 0;
			}
		}
		
		//请求 月份
		public void requestMonth() {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("termID", termId);
			requestWebservice(map, R.string.webservice_method_name_GetMonth, true, GET_MONTH);
		}
		@SuppressWarnings("unchecked")
		public void responseMonth(Object response) {
			if (response == null) {
				Toast.makeText(this.getApplicationContext(), "没有获取任何月份！",Toast.LENGTH_SHORT).show();
			}
			else {
				monthList = (List<Month>) response;
				c.fillDataForSpMonth(monthList, spMonth);
				spMonth.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void refresh() {
		}
	
		@Override
		public void back() {
		}

		/* ******************************摇一摇********************************* */
		Shake shake;
		ShakeListener mShakeListener = null;
		Boolean flag = false;

		@Override
		public void onShake() {
			// A shake is handled only when shake.judgeSDCard() passes and the shared
			// Alert.shakeFlag is -1; setting it to 0 blocks later shakes until other code changes
			// it.
			if (!shake.judgeSDCard() || Alert.shakeFlag != -1) {
				return;
			}
			Alert.shakeFlag = 0;
			mShakeListener.stop();
			shake.startVibrato(); // 开始 震动
			// After 2000 ms the vibration is cancelled and listening resumes, unless onPause has
			// set flag in the meantime.
			new Handler().postDelayed(new Runnable() {

				public void run() {
					shake.mVibrator.cancel();
					if (!flag) {
						mShakeListener.start();
					}
					if (shake.versionNames() && shake.versionName()) {
						shake.getHttp();
					}
					else
						shake.getHttp();
				}
			}, 2000);
		}

		@Override
		public void onResume() {
			super.onResume();

			// flag is cleared on every resume, whether or not the listener was restarted.
			if (flag) {
				// ******************************摇一摇**************************
				mShakeListener.start();
			}
			flag = false;
		}
		@Override
		protected void onPause() {
			super.onPause();
			// This marks that the listener was stopped, so onResume restarts it only after a pause
			// and not on the first resume.
			flag = true;
			mShakeListener.stop();
		}

		// 学期、月份下拉框的选择监听
		AdapterView.OnItemSelectedListener spOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Any new selection hides the list panel until fresh data comes back.
				llayoutList.setVisibility(View.GONE);
				if(arg0 == spTerm ){
					// spinnerFlag is false only for the first term callback, the one the spinner
					// fires after being filled, so that call skips only the visual changes; the
					// month request below still follows if its position is not 0.
					if (spinnerFlag) {// 过虑掉默认的响应
						spMonth.setVisibility(View.VISIBLE);
						spTerm.setBackgroundResource(R.drawable.select_bg_1);
					}
					spinnerFlag = true;
					//判断是否选择了 任何一项
					if(arg2 != 0 ){
						//把学期id 赋值
						termId = termList.get(arg2-1).getTermId();
						//请求月份
						requestMonth();
					}
				}else if(arg0 == spMonth){
					if (spinnerFlags) {// 过虑掉默认的响应
						spMonth.setBackgroundResource(R.drawable.select_bg_3);
					}
					spinnerFlags = true;
					//判断是否选择了 任何一项
					if(arg2 != 0 ){
						//判断是否选择了 学期
						if(spTerm.getSelectedItemPosition() == 0){
							Toast.makeText(getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
						}else{
							//把月份id 赋值
							monthId = monthList.get(arg2-1).getBlongToMonth();
							//请求 科学文化等级
							requestScienceLevel();
						}
					}
				}
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
		private boolean spinnerFlag;
		private boolean spinnerFlags;
	}
