/*
 * Shows the class-performance history as an expandable list grouped by date, with two toggle
 * buttons that choose whether record type 2 or type 1 is requested. onCreate reads mistakeType
 * from the intent, sets up the views and adapter in init, and then requests the chosen type. The
 * web-service result comes back to responseClassBetterList, which appends a blank-dated marker
 * entry and regroups the adapter. The back key leaves for MainMenuActivity.
 */
package cn.net.prividor.android.home2school.home.classbetter.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.classbetter.adapter.ClassBetterAdapter;
import cn.net.prividor.android.home2school.home.classbetter.entity.ClassBetter;
import cn.net.prividor.android.home2school.home.classbetter.listener.BackOnClickListener;
import cn.net.prividor.android.home2school.home.classbetter.util.ExpandViewUtil;
import cn.net.prividor.android.home2school.utils.Commons;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 课堂表现
 * 
 */
public class ClassBetterActivity extends BaseActivity implements View.OnClickListener {

	/** 加精/扣分 按钮*/
	private Button btnBY, btnPP;

	private TextView tvTitle, tvTitle1;
	
	private ExpandableListView lvClassBetter;

	private ClassBetterAdapter adapter;

	private List<ClassBetter> list = new ArrayList<ClassBetter>();

	/** 返回键 */
	private TextView btnBack;

	private String userId;
	
	private String mistakeType = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_classbetter);
		
		// Read before init, because init uses it to decide which button starts out selected.
		mistakeType = getIntent().getStringExtra("mistakeType");
		
		// Must run before the request: it sets userId, which goes into the request map, and
		// creates the adapter that the response fills.
		init();
		
		try{
			// "".equals and "null".equals are null-safe, so a missing, empty or "null" value falls
			// back to type 2, as does a non-numeric one through the catch below.
			if("".equals(mistakeType) || mistakeType == null || "null".equals(mistakeType)){
				requestClassBetter(2);
			}else{
				requestClassBetter(Integer.parseInt(mistakeType));
			}
		} catch (NumberFormatException e) {
			requestClassBetter(2);
		}
	}

	private void init() {

		userId = Commons.getUserID(this);

		btnBack = (TextView) findViewById(R.id.tv_left);
		btnBack.setText("掌上校园");
		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		tvRight.setText("");
		btnBY = (Button) findViewById(R.id.btn_cl_by);
		// Type 2 is the default, so its button starts disabled; only a mistakeType of "1" swaps
		// the two states.
		btnBY.setEnabled(false);
		btnPP = (Button) findViewById(R.id.btn_cl_pp);
		if ("1".equals(mistakeType)) {
			btnPP.setBackgroundResource(R.drawable.select_bg_3);
			btnBY.setBackgroundResource(R.drawable.select_bg_1_no);
			btnPP.setEnabled(false);
			btnBY.setEnabled(true);
		}
		btnBY.setOnClickListener(this);
		btnPP.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle1 = (TextView) findViewById(R.id.tv_title_small);
		tvTitle1.setText("课堂表现历史记录");
		tvTitle.setText("课堂表现历史");
		lvClassBetter = (ExpandableListView) findViewById(R.id.lv_classbetter);

		adapter = new ClassBetterAdapter(this, list);
		lvClassBetter.setAdapter(adapter);

		btnBack.setOnClickListener(new BackOnClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same page name so the two calls pair
		// up.
		StatService.onPageStart(this,"课堂表现页面");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this,"课堂表现页面");
	}
	
	private void requestClassBetter(int state) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userId);
		map.put("pageIndex", 1);
		map.put("PageSize", 1000);
		map.put("jOrkType", state);
		Commons.schoolParagraph(this, map);
		
		// The last argument matches the name of responseClassBetterList below, so the two must be
		// kept in step.
		requestWebservice(map, R.string.webservice_method_name_parentClassBetterList, true, "responseClassBetterList");
	}

	@Override
	public void response(Object... result) {

	}

	@SuppressWarnings("unchecked")
	public void responseClassBetterList(Object result) {
		Log.i("返回课堂表现查询结果","返回课堂表现查询结果");
		// A null result empties the list and regroups it to zero groups, so records of the
		// previous type vanish before the toast.
		if (result == null) {
			list.clear();
			adapter.init(list);
			adapter.notifyDataSetChanged();
			
			Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
			return;
		}
		// The field now points at the result list, while the adapter's stored list stays the one
		// from its construction; the marker is appended to the result itself.
		list = (List<ClassBetter>) result;
		
		// 末尾追加空日期元素，使最后一组也能被分出
		ClassBetter cb = new ClassBetter();
		cb.setDateTime("");
		list.add(cb);
		
		// For dates A, B, B the marker makes the last B differ from its neighbour, so groups A and
		// B both form; without it, B's run would be dropped.
		adapter.init(list);
		adapter.notifyDataSetChanged();

		ExpandViewUtil.expendGroupView(lvClassBetter,adapter);
	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}

	@Override
	public void onClick(View v) {
		// btnBY requests type 2 and btnPP type 1; the pressed button is disabled so it cannot send
		// the same request again.
		if (v == btnBY) {
			// 设置点击加精时的背景图片
			btnBY.setBackgroundResource(R.drawable.select_bg_1);
			btnPP.setBackgroundResource(R.drawable.select_bg_3_no);
			btnBY.setEnabled(false);
			btnPP.setEnabled(true);
			
			requestClassBetter(2);
		} else if (v == btnPP) {
			// 设置点击扣分时的背景图片
			btnPP.setBackgroundResource(R.drawable.select_bg_3);
			btnBY.setBackgroundResource(R.drawable.select_bg_1_no);
			btnPP.setEnabled(false);
			btnBY.setEnabled(true);
			
			requestClassBetter(1);
		}
	}
	
	/**
	 * 重写返回键方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		//掌上校园主页
		Intent intent = null;
		if("10".equals(Commons.getSchoolType4Area(getApplicationContext()))){
			intent = new Intent(this, MainMenuActivity.class);
		}else{
			intent = new Intent(this, MainMenuActivity.class);
		}
		// This runs only for the back key: it opens MainMenuActivity and finishes this
		// screen.
		startActivity(intent);
		this.finish();
		return false;
	}
}
