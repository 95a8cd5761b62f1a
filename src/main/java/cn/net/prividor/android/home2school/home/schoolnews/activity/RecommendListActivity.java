/*
 * Builds a tabbed news screen whose tabs come from the server. One background request fetches the
 * menu for the graduation level passed in the launching intent, and handleMessage then creates one
 * button and one ViewPagerItemFragment per menu entry. Button ids equal their list positions, so a
 * button, its fragment and its pager page share one index. Clicking a button and swiping the pager
 * both set the static index, select the page and scroll the tab strip, which keeps the two in
 * step. Back and the left title button return to MainMenuActivity.
 */
package cn.net.prividor.android.home2school.home.schoolnews.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.adapter.SectionsPagerAdapter;
import cn.net.prividor.android.home2school.home.schoolnews.entity.MenuModel;
import cn.net.prividor.android.home2school.home.schoolnews.view.RecommendPopupWindow;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.JsonUtils;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PubCall;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * 慧教育
 * 
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class RecommendListActivity extends FragmentActivity implements View.OnClickListener, PubCall, Handler.Callback{

	private ViewPager pager;
	private List<Button> btnList;// 按钮
	private LinearLayout linearLayout;// 主线性布局
	private FragmentManager managers;
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private ArrayList<Fragment> fragmentList; // viewpager的数据源
	private SectionsPagerAdapter adapter; // 适配器
	private Bundle bundle;
	private HorizontalScrollView scrollView;
	private TextView tv_title,tv_left;
	private ImageView collectImg ;
	private String responseData = "";
	// Per-tab offset step: 100 until the first layout pass, then the first button's width minus
	// 20.
	private float distance = 100;
	private String graduation ;
	private Map<String, ArrayList<MenuModel>> map ;
	private ArrayList<MenuModel> menuList ;
	private Handler handler ;
	private RecommendPopupWindow popupwindow ;
	// Shared by all instances and read by the click and page listeners as the current tab.
	public static int index;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend_news);
		MyApplication.getInstance().addActivity(this);
		// index is static; a new screen starts on tab 0 like its buttons and pager.
		index = 0;
		managers = getSupportFragmentManager();
		bundle = this.getIntent().getExtras();
		// graduation is sent with the menu request and given to the popup window;
		// CollectionListActivity leaves it out when its school type matches neither level.
		graduation = bundle.getString("graduation");
		initObj();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "慧教育页面");
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "慧教育页面");
	}
	
	public void init() {
		Alert.customDialog(RecommendListActivity.this);
		loadControl();
		getHttp();
	}
	
	//请求数据
	public void getHttp(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//推荐新闻
				responseData = Api.getInstance(RecommendListActivity.this)
				.getMenuData(
						"EasyApp/mobile/JSONRequest?",
						"req=cl","&graduation="+graduation);
				// The reply travels as msg.obj so that handleMessage, on the thread that created
				// the handler in initObj, can build views.
				Message msg = handler.obtainMessage() ;
				msg.obj = responseData ;
				handler.sendMessage(msg) ;
			}
		}).start();
	}

	//新闻加载成功   加载新闻类型
	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// The loading dialog opened in init is closed before parsing, whether or not the reply is
		// usable.
		if(Alert.dialog!=null&&Alert.dialog.isShowing())Alert.dialog.cancel();
		map = JsonUtils.json2GenericObject(msg.obj.toString(), new TypeReference<Map<String, ArrayList<MenuModel>>>() {
        });
        if(map == null){
        	Alert.showMsg("抱歉,网络异常", this,this);
        	return false;
        }
		// Tabs come from the reply's contents list; a missing or empty list leaves the screen
		// without tabs.
		menuList = map.get("contents");
		if(menuList==null || menuList.size() == 0){
			Alert.showMsg("抱歉,暂无数据", this,this);
			return false;
		}
		for (int i = 0; i < menuList.size(); i++) {
			MenuModel model = menuList.get(i);
			Button btn = new Button(RecommendListActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			btn.setLayoutParams(params);// 设置每个按钮的布局属性
			btn.setBackgroundResource(R.drawable.radiobtn_selector);// 设置每个按钮的样式
			btn.setTextColor(getResources().getColor(android.R.color.white));
			btn.setGravity(Gravity.CENTER);
			btn.setSingleLine(true);// 单行显示
			// The id equals i, which is the button's position in btnList and its page in the
			// pager, and BtnListener reads it back as the page index.
			btn.setId(i);
			btn.setText(model.getName());
			btn.setOnClickListener(new BtnListener());
			linearLayout.addView(btn);// 设置按钮添加到主线性布局上
			ViewPagerItemFragment fragment = new ViewPagerItemFragment();
			fragmentList.add(fragment);
			btnList.add(btn);
		}
		
		ViewTreeObserver vto2 = btnList.get(0).getViewTreeObserver();//做视图布局改变的监听
		// Widths are known only after layout, so distance is updated on each global layout pass;
		// for example, a first button 120 pixels wide gives a step of 100.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				/*
				 * 要移动的距离等于第一个按钮的宽度减去20
				 */
				distance = (btnList.get(0).getWidth() - 20);
			}
		});
		
		adapter = new SectionsPagerAdapter(managers,fragmentList,menuList);// 设置viewpager的适配器
		pager.setAdapter(adapter);
		// Selecting the first tab before reading its offset makes the starting offset that
		// button's left edge.
		btnList.get(0).setSelected(true);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		pager.setOnPageChangeListener(new MyPagerOnPageChangeListener());
		return false;
	}
	
	/**
	 * 计算出应该移动的距离
	 */
	private void moveDistance() {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation;
		translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft,
				distance * index, 0f, 0f);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(false);
		animationSet.setFillAfter(true);// true:图片停在动画结束位置
		animationSet.setDuration(100);
		// When the page changes, the pager reports it to onPageSelected, which clicks the button
		// again; on that pass the item is already current, so the calls stop.
		pager.setCurrentItem(index);// 设置当前页面
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		// The tab strip scrolls so the chosen button is at its left edge, using the button's own
		// left position.
		scrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft, 0);
	}

	/**
	 * 获取当前按钮状态
	 * 
	 * @return
	 */
	private float getCurrentCheckedRadioLeft() {
		// Reads btnList at the static index, so index must lie within the buttons already built.
		Button btn = btnList.get(index);
		if (btn.isSelected()) {
			// The offset is the button's left position in the strip, but only for a selected
			// button. An unselected one gives 0.
			return btn.getLeft();
		} else {
			return 0;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		}
		return false;
	}

	class BtnListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// moveDistance runs before setBtnBackGround, so its offset is read while the newly
			// chosen button may still be unselected.
			index = arg0.getId();
			moveDistance();
			setBtnBackGround();// 设置按钮背景
		}

		/**
		 * 设置按钮背景
		 */
		public void setBtnBackGround() {
			for (int i = 0; i < btnList.size(); i++) {
				Button btn = btnList.get(i);
				if (index == i) {
					btn.setSelected(true);
					// The chosen button is also disabled, while every other button is re-enabled.
					btn.setEnabled(false);
				} else {
					btn.setEnabled(true);
					btn.setSelected(false);
				}
			}
		}
	}

	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// A swipe sets index first, then clicks the matching button, which updates button
			// states and scrolls the strip.
			index = arg0;
			setBtnSelected(arg0);// 设置状态
			moveDistance();// 计算距离
			pager.setCurrentItem(arg0);
		}

		/**
		 * 设置当前按钮状态
		 * 
		 * @param arg0
		 */
		private void setBtnSelected(int arg0) {
			Button btn = btnList.get(arg0);
			btn.performClick();// 模拟点击事件
		}
	}

	//退出该activity
	@Override
	public void finishing() {
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// index is reset to 0 on any key press, before the back check.
		index=0;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainMenuActivity.class);
			// CLEAR_TOP returns to an existing MainMenuActivity in the task and closes the screens
			// above it, and this screen finishes as well.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		return false;
	}
	
	public void loadControl() {
		pager = (ViewPager) findViewById(R.id.viewpager);// 得到viewpager的控件
		linearLayout = new LinearLayout(RecommendListActivity.this);// 创建主线性布局
		linearLayout.setPadding(0, 0, 4, 0);
		scrollView = (HorizontalScrollView)findViewById(R.id.gridview);
		// The button row is built in code and placed inside the horizontal scroll view, so buttons
		// added later scroll sideways.
		scrollView.addView(linearLayout);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_left.setText("掌上校园");
		tv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("慧教育");
		collectImg = (ImageView) findViewById(R.id.image);
		collectImg.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.image:
			// The popup receives the current graduation each time before it is shown at the bottom
			// of the root layout.
			popupwindow.setGuid(graduation);
			popupwindow.showAtLocation((View) findViewById(R.id.LinearLayout), Gravity.BOTTOM,
					0, 0);
			break;
		case R.id.tv_left:
			index=0;
			Intent intent = new Intent(this, MainMenuActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void initObj() {
		fragmentList = new ArrayList<Fragment>();// 得到要传递的fragment
		handler = new Handler(this) ;
		btnList = new ArrayList<Button>();// 所有的按钮
		// initObj must run before init, because loadControl, the request and its reply handler use
		// these lists, the handler and the popup.
		popupwindow = new RecommendPopupWindow(this);
	}
}
