/*
 * Bottom popup menu for school news with three buttons. One opens SearchNewsActivity carrying the
 * stored graduation value, one opens CollectionListActivity, and the third only closes the popup.
 * Every constructor inflates the same layout and wires the buttons through init and initObj. Each
 * button click ends by dismissing the window.
 */
package cn.net.prividor.android.home2school.home.schoolnews.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.net.prividor.android.home2school.chengyu.home.location.pubcall.HttpDataCallBack;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.schoolnews.activity.CollectionListActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.SearchNewsActivity;

/**
 * 校园新闻
 */

public class RecommendPopupWindow extends PopupWindow implements android.view.View.OnClickListener{
	private View popupView;
	private Context cxt;
	private DisplayMetrics display;
	private Button btn_save;
	private Button btn_collect;
	private Button btn_1;
	/**
	 * Sent as the "gra" extra; it stays empty unless setGuid is called before the search button is
	 * pressed.
	 */
	private String graduation = "";
	public RecommendPopupWindow(Activity context,AttributeSet set){
		super(context, set);
		this.cxt=context;
		init();
	}

	public RecommendPopupWindow(Context context){
		this.cxt=context;
		init();
	}
	
	public RecommendPopupWindow(Context context,HttpDataCallBack call){
		this.cxt=context;
		init();
	}

	public void setGuid(String graduation) {
		this.graduation = graduation;
	}
	
	@SuppressWarnings("deprecation")
	private void init(){
		display=cxt.getResources().getDisplayMetrics();
		LayoutInflater inflater=(LayoutInflater)cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView=inflater.inflate(R.layout.popupwindow_recommend,null);
		setContentView(popupView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The height is a quarter of the screen height plus 40 pixels; a 1920-pixel-tall screen
		// gives 1920/4+40 = 520.
		setHeight(display.heightPixels/4+40);
		setAnimationStyle(R.style.anim_menu_bottombar);
		// A background drawable, here wrapping a null bitmap, is set so that touches outside the
		// focusable popup can dismiss it.
		setBackgroundDrawable(new BitmapDrawable(cxt.getResources(), (Bitmap)null));
		setFocusable(true);
		setOutsideTouchable(true);
		initObj();
	}
	
	private void initObj(){
		 btn_save=(Button)popupView.findViewById(R.id.btn_save);
		 btn_collect=(Button)popupView.findViewById(R.id.btn_collect);
		 btn_1 = (Button)popupView.findViewById(R.id.btn_1);
		 btn_save.setOnClickListener(this);
		 btn_collect.setOnClickListener(this);
		 btn_1.setOnClickListener(this);
	}

	/**
	 * The context must be an Activity for the casts below. startActivity is called before dismiss,
	 * so the popup closes only after the launch is requested.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			Intent in = new Intent(this.cxt, SearchNewsActivity.class);
			in.putExtra("gra", graduation);
			((Activity) this.cxt).startActivity(in);
			this.dismiss();
			break;
		case R.id.btn_collect:
			Intent ins = new Intent(this.cxt,CollectionListActivity.class);
			((Activity) this.cxt).startActivity(ins);
			this.dismiss();
			break;
		case R.id.btn_1:
			this.dismiss();
			break;
		default:
			break;
		}
	}

}
