/*
 * Shows a weekly table of aesthetic-performance scores for a chosen term and month. Two spinners
 * share spListener. Choosing a term stores termId and calls requestMonth, whose reply in
 * responseMonth fills and shows the month spinner; choosing a month then stores monthId and calls
 * requestLookScore4, whose reply goes through responseLookScore4 into showList. Opening with a
 * non-empty "channelId" extra skips the spinners, takes termID and monthID from the intent and
 * requests the scores at once. A shake vibrates for 2000 ms and then calls shake.getHttp, while
 * onPause and onResume stop and restart the shake listener through flag.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Month;
import cn.net.prividor.android.home2school.entity.ScoreLook;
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

public class ChengYuPublicAestheticsScoreActivity extends BaseActivity implements ShakeListener.OnShakeListener {
	Shake shake;
	Commons c = new Commons();
	Spinner spMonth, spTerm = null;
	List<Term> termList = new ArrayList<Term>();
	List<Month> monthList = new ArrayList<Month>();
	/**
	 * viewFooter is inflated once in showMain and reused as the list footer that holds the last
	 * score row.
	 */
	View llayoutList = null, viewFooter;
	ListView lvList = null;
	TextView tvC1, tvC2, tvC3, tvC4 = null;

	/**
	 * termId stays null until a term is picked or the "termID" extra is read on the direct path.
	 */
	String termId;
	String monthId = "";

	/**
	 * Both constants equal the names of the response methods below and are passed as the reply
	 * targets of the web-service calls.
	 */
	final String GET_MONTH = "responseMonth";
	final String Get_LOOK_SCORE_4 = "responseLookScore4";
	String userID = "";
	 SimpleAdapter simpleAdapter = null;
	LinearLayout lineTop=null;
	ShakeListener mShakeListener = null;
	Boolean flag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_public_aesthetics_score);
		MyApplication.getInstance().addActivity(this);
		shake = new Shake(this);
		//抖动监听
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		userID = super.getSharedPreferences("loginStatus",MODE_PRIVATE).getString("AdminID", "");
        termList = (List<Term>) getIntent().getSerializableExtra("terms");
        String channelId = getIntent().getStringExtra("channelId");
        // An empty channelId counts as missing, so the spinner path is used.
        if ("".equals(channelId)) channelId = null;
		// showMain must run first, since it assigns lineTop, which the direct path hides.
		showMain();
		if(channelId!=null){
			
			termId = getIntent().getStringExtra("termID");
			monthId = getIntent().getStringExtra("monthID");
			lineTop.setVisibility(View.GONE);
			requestLookScore4();
			
		}

	}
@Override
public void onResume(){
	super.onResume();
	if(flag){
   	  mShakeListener.start();
   	  // flag is cleared only here, after a pause has been seen; the delayed shake runnable reads
   	  // it.
   	  flag = false;
     }
}
	@Override
	public void response(Object... objs) {

	}
	
	@Override
	public void refresh() {
		
	}
	
	@Override
	public void back() {
	}

	public void showMain() {
		c.setActivity(this);
		c.mergeTop("审美表现积分","学生评价公示");
		spTerm = (Spinner) findViewById(R.id.sp_terms);
		spMonth = (Spinner) findViewById(R.id.sp_terms2);

		llayoutList = findViewById(R.id.score_llayout);
		
		lvList = (ListView) findViewById(R.id.score_listView);
		viewFooter = getLayoutInflater().inflate(R.layout.black_botton_4col_2, null);
		tvC1 = (TextView) viewFooter.findViewById(R.id.c1);
		tvC2 = (TextView) viewFooter.findViewById(R.id.c2);
		tvC3 = (TextView) viewFooter.findViewById(R.id.c3);
		tvC4 = (TextView) viewFooter.findViewById(R.id.c4);
		lineTop = (LinearLayout) findViewById(R.id.line_asethetics_score); 
		/**
		 * 隐藏月份选框和展示区
		 */
		spMonth.setVisibility(View.GONE);
		llayoutList.setVisibility(View.GONE);

		c.fillDataForSpTerm(termList, spTerm);
		spTerm.setOnItemSelectedListener(spListener);
		// One listener serves both spinners; onItemSelected tells them apart by comparing parent.
		spMonth.setOnItemSelectedListener(spListener);

	}
	
	/** 请求月份 */
	public void requestMonth() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("termID", termId);
		super.requestWebservice(map, R.string.webservice_method_name_GetMonth, true, GET_MONTH);
	}

	/** 请求审美与表现积分 */
	public void requestLookScore4() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userID", userID);
		map.put("termID", termId);
		map.put("month", monthId);
		map.put("h_publicity_score_sense",ChengYuCheckUpgrade.productID("h_publicity_score_sense"));
		map.put("versionID",Pull.product().getVERSIONID());
		map.put("userType", Commons.getUser_role(this));
		Commons.schoolParagraph(getApplicationContext(), map);
		super.requestWebservice(map, R.string.webservice_method_name_LookScore4, true, Get_LOOK_SCORE_4);
	}

	public void responseMonth(Object obj) {
		// On a null reply the month spinner keeps its previous contents and visibility.
		if (obj == null) {
			Toast.makeText(ChengYuPublicAestheticsScoreActivity.this.getApplicationContext(), "没有获取任何月份！", Toast.LENGTH_SHORT).show();
		} else {
			// monthList is replaced here because the month branch of spListener indexes it by
			// spinner position.
			monthList = (List<Month>) obj;
			c.fillDataForSpMonth(monthList, spMonth);
			spMonth.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unchecked")
	public void responseLookScore4(Object obj) {
		if (obj == null) {
			Toast.makeText(ChengYuPublicAestheticsScoreActivity.this.getApplicationContext(), "没有获取审美与表现积分信息！", Toast.LENGTH_SHORT).show();
			// A null reply hides the table, so scores from an earlier choice are not left on
			// screen.
			llayoutList.setVisibility(View.GONE);
		} else {
			showList((List<ScoreLook>) obj);
			llayoutList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 学期、月份选择监听器
	 */
	private boolean spinnerFlag, spinnerFlags;
	AdapterView.OnItemSelectedListener spListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Any selection hides the table first; it reappears only when new scores arrive.
			llayoutList.setVisibility(View.GONE);
			if (parent != null && parent == spTerm) {
				// The first call for each spinner leaves its look unchanged; from the second
				// selection on, the term spinner also reveals the month spinner.
				if (spinnerFlag) {
					spMonth.setVisibility(View.VISIBLE);
					spTerm.setBackgroundResource(R.drawable.select_bg_1);
				}
				spinnerFlag = true;
				// Position 0 holds no term, so position 2 reads termList.get(1).
				if (position == 0) {
					return;
				}
				termId = termList.get(position - 1).getTermId();

				requestMonth();
			}
			if (parent != null && parent == spMonth){
				// A month choice is ignored, with a toast, while the term spinner is still at
				// position 0.
				if (spTerm.getSelectedItemPosition() == 0) {
					Toast.makeText(ChengYuPublicAestheticsScoreActivity.this.getApplicationContext(), "请选择学期！", Toast.LENGTH_LONG).show();
					return;
				}
				if (spinnerFlags) {
					spMonth.setBackgroundResource(R.drawable.select_bg_3);
				}
				spinnerFlags = true;
				if (position == 0) {
					return;
				}
				// As with terms, the month list is shifted by one, so position 1 reads
				// monthList.get(0).
				monthId = monthList.get(position - 1).getBlongToMonth();
			
				requestLookScore4();
			}
			
		}
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    };

   /**
    * 从listView展示信息，最后一项显示在表尾
    */
   public void showList(List<ScoreLook> list) {
	   // Every item but the last becomes a row and the last fills the footer, so the list must
	   // hold at least one item; five items give four rows plus the footer.
	   List<Map<String, String>> listItem = new ArrayList<Map<String, String>>();
	   for (int i = 0; i < list.size() - 1; i++) {
	   Map<String, String> map = new HashMap<String, String>();
	   map.put("c1", list.get(i).getWeekNo() + "");
	   map.put("c2", list.get(i).getArtCourse() + "");
	   map.put("c3", list.get(i).getMusicCourse() + "");
	   map.put("c4", list.get(i).getActivityCourse() + "");
	   listItem.add(map);
	   }
	   simpleAdapter = new SimpleAdapter(this,listItem,R.layout.black_botton_4col_1,new String[] { "c1", "c2", "c3", "c4" }, 
	   new int[] { R.id.c1, R.id.c2, R.id.c3, R.id.c4 });
	   // Removing the footer before adding it keeps repeated calls from stacking copies; it is
	   // added before setAdapter, which older Android versions require.
	   lvList.removeFooterView(viewFooter);
	   lvList.addFooterView(viewFooter);
	   lvList.setAdapter(simpleAdapter);
	   tvC1.setText(list.get(list.size() - 1).getWeekNo());
	   tvC2.setText(list.get(list.size() - 1).getArtCourse());
	   tvC3.setText(list.get(list.size() - 1).getMusicCourse());
	   tvC4.setText(list.get(list.size() - 1).getActivityCourse());
}
   @Override
	public void onShake() {
		if(shake.judgeSDCard()==true){
			// This proceeds only while Alert.shakeFlag is -1 and shake.judgeSDCard() is true;
			// setting the flag to 0 ignores further shakes until it is -1 again.
			if(Alert.shakeFlag == -1){
				Alert.shakeFlag = 0;
				 mShakeListener.stop();
				 shake.startVibrato();
				 Handler handler=new Handler(); 
                 handler.postDelayed(new Runnable() { 
                	 
						@Override 
                         public void run() { 
                        	 shake.mVibrator.cancel(); 
                        	 // The listener is restarted only if the activity has not paused
                        	 // during the 2000 ms; otherwise onResume does it.
                        	 if (!flag) {
                        	 	mShakeListener.start();
                        	 }
                        	if(shake.versionNames()==true&&shake.versionName()==true){
                        		shake.getHttp();
        		    		    
        		    		    }else{
        		    		    	shake.getHttp();
        		    		    }
                         } 
                 }, 2000); 
			}
		}
	}
   
@Override 
 protected void onPause() {
	 super.onPause();
	 // Marks that the activity is paused, so onResume restarts the listener on return.
	 flag=true;
	 mShakeListener.stop();
} 
}
