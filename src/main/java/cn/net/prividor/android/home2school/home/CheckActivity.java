/*
 * School-selection step: onCreate hands off to SpecifySchool.initSchool, and the reply comes back
 * through response with a School at index 3. That titles the window with the school name, makes it
 * full screen, starts LoginActivity and finishes this activity. onResume and onPause report page
 * start and end to StatService under one page name.
 */
package cn.net.prividor.android.home2school.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.WindowManager;

import cn.net.prividor.android.home2school.entity.School;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.Product;

import com.baidu.mobstat.StatService;

import java.util.List;

import personal.xuxinyu.android.home2school.xxy.commons.SpecifySchool;
import personal.xuxinyu.android.xxy.activity.BaseActivity;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 选择学校界面
 */
public class CheckActivity extends BaseActivity {
	static List<Product> list;
	// 显示界面
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 添加Activity到堆栈
		MyApplication.getInstance().addActivity(this);
		initSchool();
		
	}
	
	/**
     * 统计操作 
     */
    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the start and end pair up.
        StatService.onPageStart(this,"选择学校列表页面");
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"选择学校列表页面");
    }

	// 加载信息
	private void initSchool() {
		SpecifySchool ss = new SpecifySchool(this);
		ss.initSchool();
	}

	// 请求返回信息
	@Override
	public void response(Object... result) {
		// result needs at least four entries with a School at index 3; otherwise this cast or the
		// index throws.
		School s = (School) result[3];
		initUI(s.getName());
	}

	private void initUI(String name) {
		// 标题
		setTitle(name);
		// 隐藏信号
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 跳转到登录页面
		Intent intent = new Intent(CheckActivity.this, LoginActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so back from login does not return to it.
		finish();
	}

	@Override
	public void back() {
		Log.i("back", "to");

	}

	@Override
	public void refresh() {

	}

	// 创建设置
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true with no items added.
		return true;
	}
	
}
