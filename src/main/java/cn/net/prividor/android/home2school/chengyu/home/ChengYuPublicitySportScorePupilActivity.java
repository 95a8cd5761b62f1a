/*
 * Shows a pupil's sport and health score listings for a chosen term and week. Picking a term fires
 * two web requests whose replies both land in responseListAndWeek, which tells them apart by the
 * type of the first list element. It then fills the activity table and the week spinner, and uses
 * two counters to end the progress indicator once both requests have answered. Picking a week
 * requests per-week records, handled by responseScore2. In each list every element but the last
 * becomes a row and the last fills a footer row, after which the ListView is resized to fit. A
 * shake starts a vibration and a request through Shake, with detection paused during the vibration
 * and while the screen is paused.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.entity.XXLookScore3;
import cn.net.prividor.android.home2school.entity.XXLookScore3_1;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.layout.GlobalListView;
import cn.net.prividor.android.home2school.parser.WeekNo;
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

//ListView高度问题

public class ChengYuPublicitySportScorePupilActivity extends BaseActivity implements ShakeListener.OnShakeListener{

	
	/**
	 * False until the first onItemSelected call for spTerm (spinnerFlags does the same for
	 * spWeek), so that first call leaves the spinner background unchanged and later calls switch
	 * it.
	 */
	private boolean spinnerFlag;
	private boolean spinnerFlags;
	private TableLayout table;
	/**
	 * Set from the selected term and reused by requestScore2, so a week request always carries the
	 * term picked last.
	 */
	String termId;
	/**
	 * Counts non-null replies to the two requests from requestListAndWeek; together with nullCount
	 * it decides when progress ends, and both are reset to 0 after each decision.
	 */
	int responseCount;
	TextView tv1;
	TextView tv2;
	TextView tv21;
	TextView tv22;
	String userID = "";
	SimpleAdapter simpleAdapter = null;
	SimpleAdapter simpleAdapter2 = null;
	Commons c = new Commons();
	Spinner spTerm = null;
	View llayoutBig = null;
	GlobalListView lvFirst = null;
	Spinner spWeek = null;
	View llayoutSmall = null;
	GlobalListView lvLast = null;
	View viewFooter = null;
	View viewFooter2 = null;
	TextView tv3 = null;
	TextView tv23 = null;
	List<Term> termList = null;
	List<WeekNo> weekList = null;
	String weekNo = "";
	int nullCount = 0;
	Shake shake ;     //摇一摇
	ShakeListener mShakeListener = null;//摇一摇
	/**
	 * True from onPause until the next onResume; it keeps the delayed shake runnable from
	 * restarting detection while the screen is paused.
	 */
	Boolean flag = false;//摇一摇
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_publicity_sport_score_pupil);
		MyApplication.getInstance().addActivity(this); 
		/*摇一摇结构*/
		shake = new Shake(this);
		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(this);
		// Falls back to an empty string when no "AdminID" is stored.
		userID = super.getSharedPreferences(// 获得登录状态
				"loginStatus",MODE_PRIVATE)
				.getString("AdminID", "");
		
		c.setActivity(this);
		c.mergeTop("运动健康积分", "学生评价公示");
		
		spTerm = (Spinner)findViewById(R.id.sp_terms);
		llayoutBig = findViewById(R.id.score_llayout);
		lvFirst = (GlobalListView)findViewById(R.id.score_listView);
		
		spWeek = (Spinner)findViewById(R.id.sp_terms2);
		llayoutSmall = findViewById(R.id.score_llayout2);
		lvLast = (GlobalListView)findViewById(R.id.score_listView2);
		
		viewFooter = this.getLayoutInflater().inflate(R.layout.black_public_bottom_3col_1, null);
		tv1 = (TextView)viewFooter.findViewById(R.id.c1);
		tv2 = (TextView)viewFooter.findViewById(R.id.c2);
		tv3 = (TextView)viewFooter.findViewById(R.id.c3);
		
		viewFooter2 = this.getLayoutInflater().inflate(R.layout.black_public_bottom_3col_1, null);
		tv21 = (TextView)viewFooter2.findViewById(R.id.c1);
		tv22 = (TextView)viewFooter2.findViewById(R.id.c2);
		tv23 = (TextView)viewFooter2.findViewById(R.id.c3);
		
		table= (TableLayout) findViewById(R.id.table);
		
		// Both result areas stay hidden until a reply fills them.
		llayoutBig.setVisibility(View.GONE);
		llayoutSmall.setVisibility(View.GONE);

		spWeek.setVisibility(View.GONE);
		table.setVisibility(View.GONE);
		// Selection maps spinner position n to termList index n-1, so this list must match the
		// spinner entries that follow its leading entry.
		termList = (List<Term>) getIntent().getSerializableExtra("terms");
    	c.fillDataForSpTerm(termList, spTerm);
		// One listener serves both spinners and branches on which spinner fired.
		spTerm.setOnItemSelectedListener(spListener);
		spWeek.setOnItemSelectedListener(spListener);
	}
	
	AdapterView.OnItemSelectedListener spListener = new AdapterView.OnItemSelectedListener(){
    	public void onItemSelected(AdapterView<?> parent, View view,
    			int position, long id) {
    		// A new term hides the old table and the week spinner before any new data arrives.
    		if(parent == spTerm){
    			llayoutBig.setVisibility(View.GONE);
    			spWeek.setVisibility(View.GONE);
    			
    			if(spinnerFlag){
    				spTerm.setBackgroundResource(R.drawable.spinner_long_press_bg);
    			}
    			spinnerFlag = true;
    			
    			// Position 0 requests nothing; position 3 reads termList.get(2).
    			if(0 == position){
    				return;
    			}
    			termId = termList.get(position-1).getTermId();
				requestListAndWeek();
			}
    		if(parent == spWeek){
    			llayoutSmall.setVisibility(View.GONE);
    			
    			if(spinnerFlags){
    				spWeek.setBackgroundResource(R.drawable.spinner_long_press_bg);
    			}
    			spinnerFlags = true;
    			
    			// Week position n maps to weekList index n-1; position 0 only hides the old list.
    			if(0 != position){
        			weekNo = weekList.get(position-1).getWeekNo()+"";
            		requestScore2();
    			}
			}
    	};

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
    };
	
  //请求List and Week
	public void requestListAndWeek(){
		// Progress is started by hand because both requests use the NoAutoProgress variant, so
		// only responseListAndWeek ends it.
		startProgress();
		Map<String, Object> properties = new HashMap<String, Object>();
		properties.put("UserID", userID);
		properties.put("TermId", termId);
		// The same termId goes under two key spellings, since one map serves both requests.
		properties.put("termID", termId);	
		Commons.schoolParagraph(getApplicationContext(), properties);
		// Both requests name responseListAndWeek as their handler, and their replies may arrive in
		// either order.
		requestWebserviceNoAutoProgress(properties, R.string.webservice_method_name_XXLookScore3_1, true,"responseListAndWeek");
		requestWebserviceNoAutoProgress(properties, R.string.webservice_method_name_GetWeekListBy, true,"responseListAndWeek");
	}
	
	//响应List and Week
	public void responseListAndWeek(Object object){
		// A null reply counts as a failed request.
		if(object == null){
			nullCount++;
		}else{
			List list = (List) object;
			// The type of the first element identifies which request answered.
			if(list.get(0) instanceof WeekNo){
				responseCount++;
				weekList = (List<WeekNo>)object;
				c.fillDataForSpWeek(weekList, spWeek);
	    		spWeek.setVisibility(View.VISIBLE);
	    		llayoutBig.setVisibility(View.VISIBLE);
			}
			if(list.get(0) instanceof XXLookScore3_1){
				responseCount++;
				List<XXLookScore3_1> xx3List = (List<XXLookScore3_1>)object;
				
				List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
				// The loop stops before the last element. With 4 elements, elements 0 to 2 become
				// rows and element 3 fills the footer; with a single element only the footer is
				// filled.
				for (int i = 0; i < xx3List.size()-1; i++) {
					Map<String, String> map = new HashMap<String, String>();
						map.put("c1", xx3List.get(i).getActivityName()+"");
						map.put("c2", xx3List.get(i).getActivityData()+"");
						map.put("c3", xx3List.get(i).getScore()+"");
					list2.add(map);
				}
				simpleAdapter = new SimpleAdapter(this, list2, R.layout.black_list_3colformoralityscore, new String[] {"c1","c2","c3"}, new int[] {R.id.c1,R.id.c2,R.id.c3});
				// Removing before adding keeps a single footer across repeated term picks. The
				// footer is added before setAdapter, so the list wraps the adapter with it.
				lvFirst.removeFooterView(viewFooter);
				lvFirst.addFooterView(viewFooter);
				lvFirst.setAdapter(simpleAdapter);
				tv1.setText(xx3List.get(xx3List.size()-1).getActivityName()+"");
				tv2.setText(xx3List.get(xx3List.size()-1).getActivityData()+"");
				tv3.setText(xx3List.get(xx3List.size()-1).getScore()+"");
				
				ChengYuPublicitySportScorePupilActivity.setListViewHeightBasedOnChildren(lvFirst);
				
				table.setVisibility(View.VISIBLE);
	    		llayoutBig.setVisibility(View.VISIBLE);
			}
		}
		
		// One null reply plus one answer gives a sum of 2 with nullCount 1, which shows the
		// partial-failure toast. Two nulls also sum to 2 but skip this branch, and the check below
		// shows the full-failure toast instead. Two answers reach the last check, which ends
		// progress without a toast.
		if(nullCount+responseCount == 2){
	    	if(nullCount == 1){
    			endProgress();
    			Toast.makeText(getApplicationContext(), "部分信息无法显示！", Toast.LENGTH_LONG).show();
    			nullCount = 0;
    			responseCount = 0;
    		}
		}
		if(nullCount == 2){
			endProgress();
			Toast.makeText(getApplicationContext(), "信息无法显示！", Toast.LENGTH_LONG).show();
			nullCount = 0;
			responseCount = 0;
		}
		if(responseCount == 2){
			endProgress();
			nullCount = 0;
			responseCount = 0;
		}
		
	}
	
	//请求扣分
	public void requestScore2(){
		Map<String, Object> properties = new HashMap<String, Object>();
		Commons.schoolParagraph(getApplicationContext(), properties);
		properties.put("UserID", userID);//用户ID
		properties.put("TermId", termId);//学期ID
		properties.put("Weekday", weekNo);//周次
    	// Adds product, version and user-role keys that requestListAndWeek does not send.
    	properties.put("h_publicity_score_sport",ChengYuCheckUpgrade.productID("h_publicity_score_sport"));
        properties.put("versionID", Pull.product().getVERSIONID());
        properties.put("userType", Commons.getUser_role(this));
		Log.e("userID:", userID+"*************");
		Log.e("termId:", termId+"*************");
		Log.e("weekNo:", weekNo+"*************");
		requestWebservice(properties, R.string.webservice_method_name_XXLookScore3, true,"responseScore2");
	}
	
	
	public void responseScore2(Object object){
		
		// A null reply is treated as "no deduction records this week": the list is hidden and a
		// toast says so.
		if(object != null){
			List<XXLookScore3> xx3List2 = (List<XXLookScore3>)object;
			List<Map<String, String>> list2 = new ArrayList<Map<String, String>>();
			// Uses the same split as responseListAndWeek: every element but the last becomes a
			// row, and the last fills viewFooter2.
			for (int i = 0; i < xx3List2.size()-1; i++) {
				Map<String, String> map = new HashMap<String, String>();
					map.put("c1", xx3List2.get(i).getBlongToMonth()+"");
					map.put("c2", xx3List2.get(i).getWeekNo()+"");
					map.put("c3", xx3List2.get(i).getScore()+"");
				list2.add(map);
			}
			simpleAdapter2 = new SimpleAdapter(this, list2, R.layout.black_list_3colformoralityscore, new String[] {"c1","c2","c3"}, new int[] {R.id.c1,R.id.c2,R.id.c3});
			lvLast.removeFooterView(viewFooter2);
			lvLast.addFooterView(viewFooter2);
			lvLast.setAdapter(simpleAdapter2);
			tv21.setText(xx3List2.get(xx3List2.size()-1).getBlongToMonth()+"");
			tv22.setText(xx3List2.get(xx3List2.size()-1).getWeekNo()+"");
			tv23.setText(xx3List2.get(xx3List2.size()-1).getScore()+"");
			
			ChengYuPublicitySportScorePupilActivity.setListViewHeightBasedOnChildren(lvLast);

			llayoutSmall.setVisibility(View.VISIBLE);
		}else{
			llayoutSmall.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "本周没有扣分记录！", Toast.LENGTH_LONG).show();
		}
    		
	}
	
	/**
	 * Sets the list height to the sum of every item's natural height plus the dividers between
	 * them, so all rows show without the list scrolling on its own. It does nothing when no
	 * adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				// Each item is built fresh with a null convertView and measured with 0,0, an
				// unspecified MeasureSpec, so it reports its natural height.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			// With 3 items of 40 px and a 1 px divider, the height is 120 + 1*2 = 122. getCount
			// includes the footer, because the list wraps its adapter once a footer has been
			// added.
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
	}

	/**
	 * These overrides are left empty; replies here go to the handler methods named in each request
	 * call.
	 */
	@Override
	public void response(Object... objects) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void back() {
		
	}

	@Override
	public void onShake() {
	// Runs only when shake.judgeSDCard passes and the shared Alert.shakeFlag is -1. Setting the
	// flag to 0 at once makes further shakes skip this block while it stays 0.
	if (shake.judgeSDCard()) {
		  if(Alert.shakeFlag==-1){
			  	Alert.shakeFlag = 0;
		    	// Shake detection is off during the 2-second vibration and turned back on when it
		    	// ends, unless the screen is paused by then.
		    	mShakeListener.stop();		
		    	shake.startVibrato();    //开始 震动
			    // After 2000 ms the vibration is cancelled, detection restarts unless flag shows
			    // the screen is paused, and shake.getHttp sends the request.
			    new Handler().postDelayed(new Runnable() {
				public void run() {
					shake.mVibrator.cancel();
					if(!flag){
					mShakeListener.start();
					}
		    		
		    		if(shake.versionNames()&&shake.versionName()){
		    			shake.getHttp();   //发送请求
		    		}else{
		    			shake.getHttp();   //发送请求
		    		}
				}
				}, 2000);
			}
	}
	}
	

	@Override
	protected void onResume() {
	    super.onResume();
	    // Restarts shake detection only after onPause has run, so the first onResume does not call
	    // start.
	    if(flag){
	    mShakeListener.start();
	    flag = false;
	    }
	}

	@Override
	protected void onPause() {
    super.onPause();
    // The flag is set before detection stops, so the pending shake runnable and onResume both see
    // that a pause happened.
    flag = true;
    mShakeListener.stop();
}
}
