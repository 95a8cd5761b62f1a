/*
 * None of these fields is set here. Each subclass assigns the widgets it inflates and the data it
 * fetches, and any field a subclass leaves unset stays null.
 */
package cn.net.prividor.android.home2school.utils;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import personal.xuxinyu.android.xxy.activity.BaseActivity;

/**
 * 公共界面基类（支付、反馈、资讯收藏等界面）：提供这些界面共用的控件和数据字段，
 * 以及空的回调实现，子类按需覆盖。
 */
public class PubActivity extends BaseActivity {

	/** 网络请求接口 */
	protected Api api;
	/** 当前用户ID */
	protected String userId;
	/** 后台线程取回的数据，交给 Handler 处理 */
	protected String responseData;
	protected String responseDataOne;
	protected Bundle bundle;

	/**
	 * These widgets are generic slots; each subclass decides which view each one holds, so the
	 * names say nothing about their role.
	 */
	protected ListView listview;
	protected Spinner spinner;
	protected LinearLayout footerProgressBarLayout;
	protected TextView textone;
	protected TextView texttwo;
	protected TextView textthree;
	protected TextView textfour;
	protected Button btnone;
	protected Button btntwo;
	protected Button btnthree;
	protected Button btnfour;
	protected EditText editone;
	protected EditText edittwo;
	protected ImageView imageone;
	protected ImageButton imbtnone;

	/**
	 * Left empty; a subclass that needs the result overrides it.
	 */
	@Override
	public void response(Object... result) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void back() {
	}

	/**
	 * 提示框确认后关闭当前界面（PubCall）
	 */
	public void finishing() {
		finish();
	}
}
