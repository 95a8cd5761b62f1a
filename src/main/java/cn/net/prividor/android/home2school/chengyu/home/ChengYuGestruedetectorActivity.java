/*
 * Browses PNG files in an external-storage folder named by the "picpath" extra, using names of the
 * form F<row>-<index>.png. Horizontal flings move hoResult between rows and show index 0; vertical
 * flings step slideResult within the current row. Alert.floor supplies the starting prefix, e.g.
 * "F2-". Initialisation checks the folder, deletes non-PNG files, builds the lists and loads the
 * first image through ImageLoaderTask.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.net.prividor.android.home2school.entity.ImageLoaderTask;
import cn.net.prividor.android.home2school.entity.TaskParam;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChengYuGestruedetectorActivity extends Activity {
	ImageView images;
	private GestureDetector gestureDetector;
	private String mainName;
	/**
	 * Replaced in onCreate by the intent extras; null extras make judgeSDCard throw on getString.
	 */
	Bundle bundle = new Bundle();
	/**
	 * slideResult is the index inside the current row; hoResult is the row number parsed from
	 * Alert.floor.
	 */
	int slideResult = 0;
	int hoResult = 1;
	/**
	 * list holds the files of the current row and is rebuilt before each vertical fling. holist
	 * holds one "-0" file per row and bounds horizontal flings.
	 */
	List<String> list = new ArrayList<String>();
	List<String> holist = new ArrayList<String>();
	String picpath;
	private String endName = ".png";
	private File file;
	private File[] image_filenames;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chengyu_gestruedetector);
		bundle = this.getIntent().getExtras();
		init();
		gestureDetector = new GestureDetector(
				new DefaultGestureDetector());
	}
	/*
	 * 作用：初始化
	 *  */
	public void init(){
		judgeSDCard();
		// finish() does not stop onCreate, so this check keeps initData from listing a missing
		// folder.
		if (isFinishing()) {// 图片目录不可用时不再加载
			return;
		}
		initData();
		setNewList();
		setholList();
		loadControl();
	}
	/*
	 * 作用：判断SD卡及图片目录是否存在
	 *  */
	public void judgeSDCard(){
		picpath=bundle.getString("picpath");
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// picpath is concatenated to the storage root as a string, so it must begin with a
			// separator, e.g. "/pics".
			file = new File(Environment.getExternalStorageDirectory()+picpath);//SD卡
			if(!file.exists()){
				ChengYuGestruedetectorActivity.this.finish();
			}
		} else {
			ChengYuGestruedetectorActivity.this.finish();
		}
		Log.i("HHTAG", "###YES###");
	}
	/*
	 * 作用：初始化数据
	 *  */
	public void initData(){
		mainName=Alert.floor;//主文件名
		// Example: "F2-" becomes "2", so hoResult is 2. "F-" would leave "" and parseInt would
		// throw.
		hoResult=Integer.parseInt(mainName.replace("F", "").replace("-", ""));
		// Deletes every non-PNG file from the folder on disk, not just from the list.
		for(File filescom:file.listFiles()){
			if(!filescom.getName().endsWith(endName)){//只存png文件
				filescom.delete();//删除所有非png文件
			}
		}
		image_filenames = file.listFiles();//把所有png文件存入图片组
	}
	/*
	 * 作用：加载控件
	 *  */
	public void loadControl(){
		images = (ImageView) this.findViewById(R.id.images);//接收图片ID
		// Example: "F2-" + "0" + ".png" gives "F2-0.png".
		AddImage(mainName + "0"+endName);// 导入第一张图片
	}
	/*
	 * 作用：添加图片
	 *  */
	private void AddImage(String filename) {
		// Keeps the prefix up to the last '-', e.g. "F3-0.png" gives "F3-", so setNewList filters
		// to the row now shown.
		mainName=filename.substring(0, filename.lastIndexOf("-")+1);//例如 F1-
		TaskParam param = new TaskParam();
		param.setFilename(filename);
		param.setPicpath(picpath);
		ImageLoaderTask task = new ImageLoaderTask(images, this);
		task.execute(new TaskParam[] { param });
	};
	/*
	 * 作用：上下滑动用NewList来填充
	 *  */
	private void setNewList(){
		list.clear();
		for(int i=0;i<image_filenames.length;i++){
			// This is a substring match, so "F1-" also matches "F11-0.png".
			if(image_filenames[i].getName().indexOf(mainName)>-1){
				list.add(image_filenames[i].getName());
			}
		}
	}
	/*
	 * 作用：左右滑动用HolList来填充
	 *  */
	private void setholList(){
		for(int j=0;j<image_filenames.length;j++){
			// One match per row, so holist.size() is the number of rows.
			if(image_filenames[j].getName().indexOf("-0")>-1){
				holist.add(image_filenames[j].getName());
			}
		}
	}
	/*
	 * 作用：返回键关闭页面
	 *  */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press closes the page. Other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Alert.shakeFlag=-1;
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/*
	 * 作用:手势滑动【左右滑是多张图片】【上下滑是同一张图片】
	 *  */
	public boolean onTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev);
	}
	class DefaultGestureDetector extends SimpleOnGestureListener {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A left fling needs more than 100 px of travel and more than 200 px/s horizontal
			// speed.
			if ((e1.getX() - e2.getX()) > 100
					&& (Math.abs(velocityX) > 200)) {// 左滑
				hoResult++;
				// The row is clamped to holist.size() above and to 1 below (see the right fling).
				if (hoResult > holist.size()) {
					hoResult = holist.size();
					Toast.makeText(
							ChengYuGestruedetectorActivity.this, "已经是最后一页",
							Toast.LENGTH_SHORT).show();
				}else{
					slideResult = 0;
					AddImage("F"+hoResult + "-" + slideResult+ endName);
				}
			} else if ((e2.getX() - e1.getX() > 100)
					&& (Math.abs(velocityX) > 200)) {// 右滑
				hoResult--;
				if (hoResult < 1) {
					hoResult = 1;
					Toast.makeText(
							ChengYuGestruedetectorActivity.this, "已经是第一页",
							Toast.LENGTH_SHORT).show();
				}else{
					slideResult = 0;
					AddImage("F"+hoResult + "-"+ slideResult+ endName);
				}
			} else if ((e1.getY() - e2.getY() > 200)
					&& (Math.abs(velocityY) > 200)) {// 上滑
				setNewList();
				slideResult++;
				// Example: a row with 3 images has indices 0 to 2; flinging up at 2 gives 3, which
				// is not below 3, so the index goes back to 2 and a toast is shown.
				if (slideResult < list.size()) {
					AddImage("F"+hoResult + "-" + slideResult+ endName);
				} else {
					slideResult = list.size() - 1;
					Toast.makeText(
							ChengYuGestruedetectorActivity.this, "已经是最后一页",
							Toast.LENGTH_SHORT).show();
				}
			} else if ((e2.getY() - e1.getY() > 200)
					&& (Math.abs(velocityY) > 200)) {// 下滑
				setNewList();
				slideResult--;
				if (slideResult < 0) {
					slideResult = 0;
					Toast.makeText(
							ChengYuGestruedetectorActivity.this, "已经是第一页",
							Toast.LENGTH_SHORT).show();
				}else{
					AddImage("F"+hoResult + "-"+ slideResult+ endName);
				}
			}
			return false;
		}
	}
}
