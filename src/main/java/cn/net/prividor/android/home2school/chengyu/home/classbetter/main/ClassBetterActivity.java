/*
 * Shows a class-performance history as an expandable list grouped by date. onCreate sets the
 * layout, reads the mistakeType extra, and runs init to wire the views and an adapter over an
 * empty list. It then sends one webservice request that names responseClassBetterList as its
 * handler. That handler either empties the list or takes the returned list, appends an empty-date
 * entry and regroups. The back key returns to MainMenuActivity.
 */
package cn.net.prividor.android.home2school.chengyu.home.classbetter.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.classbetter.adapter.ClassBetterAdapter;
import cn.net.prividor.android.home2school.home.classbetter.entity.ClassBetter;
import cn.net.prividor.android.home2school.home.classbetter.listener.BackOnClickListener;
import cn.net.prividor.android.home2school.home.classbetter.util.ExpandViewUtil;
import cn.net.prividor.android.home2school.utils.Commons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 课堂表现
 * @description 课堂表现
 *
 */
public class ClassBetterActivity extends BaseActivity {

	private String userId; //用户ID
	private TextView tvTitle; //标题
	private TextView btnBack; //返回按钮

	private ExpandableListView lvClassBetter; //课堂表现列表
	private ClassBetterAdapter adapter; //课堂表现适配器
	private List<ClassBetter> list = new ArrayList<ClassBetter>(); //课堂表现集合
	private String mistakeType = "";//查询类型参数，默认2
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.black_activity_classbetter);
		mistakeType = this.getIntent().getStringExtra("mistakeType");
		// init must run first, since the request reads userId and the response handler uses the
		// adapter it creates.
		init();
		// A null, empty or literal "null" extra, or one that is not an integer, falls back to 2;
		// an extra of "3" requests 3.
		try{
		if(!"".equals(mistakeType) && (null!=mistakeType)&&!"null".equals(mistakeType)){
			requestClassBetter(Integer.parseInt(mistakeType));
		}else{
			requestClassBetter(2);
		}
		}catch(NumberFormatException e){
			requestClassBetter(2);
		}
	}
	
	/**
	 * 初始化
	 */
	private void init(){
		userId = Commons.getUserID(this);
		
		btnBack = (Button)this.findViewById(R.id.tv_left);
		btnBack.setText("掌上校园");
		
		//隐藏选择区域
		LinearLayout selectLayout = (LinearLayout) this.findViewById(R.id.ll_select);
		selectLayout.setVisibility(View.GONE);
		
		tvTitle = (TextView)this.findViewById(R.id.col2);
		tvTitle.setText("课堂表现历史");
		
		lvClassBetter = (ExpandableListView)this.findViewById(R.id.lv_classbetter);
		adapter = new ClassBetterAdapter(this, list);
		lvClassBetter.setAdapter(adapter);
		
		btnBack.setOnClickListener(new BackOnClickListener(this));
	}
	
	/**
	 * 请求课堂表现集合
	 */
	private void requestClassBetter(int state){
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("userid", userId);
		// A single page of up to 1000 entries is requested, so no further paging happens here.
		paramsMap.put("pageIndex", 1);
		paramsMap.put("PageSize", 1000);
		paramsMap.put("jOrkType", state);
		Commons.schoolParagraph(this, paramsMap);
		this.requestWebservice(paramsMap,
				R.string.webservice_method_name_parentClassBetterList, true,
				"responseClassBetterList");
	}
	
	@Override
	public void response(Object... result) {
	}
	
	@SuppressWarnings("unchecked")
	public void responseClassBetterList(Object result){
		Log.i("返回课堂表现查询结果","返回课堂表现查询结果");
		if(result == null){
			// With no result, the shared list is emptied and regrouped so the view shows no
			// groups, then a no-data toast appears.
			list.clear();
			adapter.init(list);
			adapter.notifyDataSetChanged();
			Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_LONG).show();
		}else{
			// The returned list replaces the field; the cast assumes the reply is a List of
			// ClassBetter.
			list = (List<ClassBetter>)result;
			// The empty-date entry makes the last real entry's date differ from its successor, so
			// init closes the final group and then drops the sentinel's own group.
			ClassBetter cb = new ClassBetter();
			cb.setDateTime("");
			list.add(cb);
			adapter.init(list);
			adapter.notifyDataSetChanged();
			ExpandViewUtil.expendGroupView(lvClassBetter, adapter);
		}
	}
	
	@Override
	public void refresh() {
	}
	@Override
	public void back() {
		
	}
	/**
	 * 覆盖系统返回按钮，直接回到掌上校园
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Intent intent = null;					
			if("10".equals(Commons.getSchoolType4Area(getApplicationContext()))){
				intent = new Intent(ClassBetterActivity.this,MainMenuActivity.class);
			}else{
				intent = new Intent(ClassBetterActivity.this,MainMenuActivity.class);
			}
			startActivity(intent);

			ClassBetterActivity.this.finish();
		}
		// False is returned for every key, including back after the menu has been started.
		return false;
	}

}
