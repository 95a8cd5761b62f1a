/*
 * Runs the shake-for-help flow for an activity: it picks storage folders by the logged-in role,
 * checks the SD card and any local package, asks the server whether a help package should be
 * fetched, and, if the user agrees, wipes the old files, downloads and unpacks the new zip, then
 * opens the picture viewer. Network and unzip work run on plain threads and report back through
 * the handler field, which is bound to the thread that built this object, so dialogs and toasts
 * are touched only there. intentToNext and versionNames read the listings judgeSDCard fills, and
 * getHttp sends the zipName set by versionName or versionNames, so judgeSDCard must run first. The
 * failure branches of the handler, the download and intentToNext set Alert.shakeFlag to -1.
 */
package cn.net.prividor.android.home2school.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuGestruedetectorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 摇一摇的处理
 * 
 * @自定义类名Shake
 * @表 述摇一摇的处理类
 */
@SuppressLint("HandlerLeak")
public class Shake {

	/** 帮助包信息的地址，接在Api.URL之后 */
	private static final String HELP_PATH = "feedbackRss/getHelpZip_tele?";

	private Activity context;

	private Api api;

	/**
	 * Raw server reply for the help query; the handler treats the literal "error" as a failed
	 * request and otherwise parses it as JSON.
	 */
	private String responseData;
	/**
	 * Package version from the reply: null when the reply could not be parsed, "-1" to go straight
	 * to the viewer, otherwise the base name of the zip to save.
	 */
	private String interName;
	private String downLoadUrl;
	private double rate;
	/**
	 * Set by init to "720*1280" or "480*800" and sent with the help query.
	 */
	private String screenRate = "";
	public ProgressDialog pBar;
	private File file;

	private File files;
	/**
	 * Once versionName finds a zip this stays true, also on later calls.
	 */
	private Boolean zipFlag = false;
	private String zipName;
	/**
	 * Listings of the zip folder and picture folder, filled by judgeSDCard and refreshed after
	 * unpacking; intentToNext needs both non-empty.
	 */
	private File[] cacheFiles;
	private File[] pictureFiles;

	/**
	 * Set to "error" by any download failure; down reads it to choose between the failure message
	 * and unpacking.
	 */
	private String errorFlag = "";
	private Dialog dialog;

	private DisplayMetrics display;// 获取屏幕信息
	/** 手机震动 */
	public Vibrator mVibrator;
	SharedPreferences share;
	/** 角色 */

	int role;
	/** zip文件保存地址 */

	String zippath;
	/** 图片保存地址 */

	String picpath;
	/**
	 * 删除原有包文件
	 */
	private Boolean deletedownFlag;
	/**
	 * 删除原有图片文件
	 */
	private Boolean deletehelpFlag;

	public Shake(Activity activity) {
		context = activity;
		api = new Api(context);

		display = context.getResources().getDisplayMetrics();
		// 手机震动设备
		mVibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
		share = activity.getSharedPreferences("loginStatus", Context.MODE_PRIVATE);
		// Only roles 2 and 3 get folder paths; for a missing or other role zippath and picpath
		// stay null.
		role = share.getInt("role", -1);
		if (role == 2) {
			zippath = "/hh/downloadStudent/";
			picpath = "/hh/helpStudent/";
		} else if (role == 3) {
			zippath = "/hh/downloadParents/";
			picpath = "/hh/helpParents/";

		}
	}

	/**
	 * 初始化
	 */
	public void init() {
		// 获取分辨率比例
		getSreenration(display.widthPixels, display.heightPixels);
		// Example: 480x800 gives rate 0.6, so diff480 is 0 and diff720 is 0.04, which picks
		// "480*800"; a tie also falls to "480*800".
		double diff720 = Math.abs(0.56 - rate);
		double diff480 = Math.abs(0.6 - rate);
		// 比较两个比例的差值，以获取合适的比例
		if (diff720 < diff480) {
			screenRate = "720*1280";
		} else {
			screenRate = "480*800";
		}
	}

	/**
	 * 获取屏幕分辩率的比例
	 */
	public void getSreenration(int width, int height) {
		// 保留两位小数
		double rateNum = width * 1.0 / height;
		// Locale.US keeps '.' as the decimal separator so parseDouble can read the formatted text;
		// ".##" keeps at most two decimals.
		DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
		String strratioNum = df.format(rateNum);
		rate = Double.parseDouble(strratioNum);
	}

	/**
	 * 判断SD卡是否存在
	 */
	public boolean judgeSDCard() {

		// Both folders are created when missing so the listings below are taken from existing
		// directories.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 获得这个文件夹中的所有缓存文件
			file = new File(Environment.getExternalStorageDirectory() + zippath);
			if (!file.exists()) {
				file.mkdirs();
			}
			files = new File(Environment.getExternalStorageDirectory() + picpath);
			if (!files.exists()) {
				files.mkdirs();
			}
			cacheFiles = file.listFiles();
			pictureFiles = files.listFiles();
			return true;
		} else {
			Toast.makeText(context, "sd卡不存在,不能进行摇一摇操作", Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * 向服务器请求帮助包信息{version,url}：带上本地包名（没有时为-1）、角色和屏幕比例，
	 * 返回交给handler
	 */
	public void getHttp() {
		init();
		// The request runs off the calling thread; the handler message carries no data, as the
		// reply is left in responseData.
		new Thread() {
			public void run() {
				responseData = api.getHelpData(HELP_PATH, "version=", zipName, "&role=", role + "",
						"&screenRate=", screenRate);
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	/**
	 * 删除文件夹
	 */
	public static boolean delAllFile(String path) {
		// Deletes every file under path and recurses into subfolders, leaving the folders
		// themselves; returns false if path is not a directory, true if it is empty, else true
		// when at least one entry was found.
		boolean flag = false;
		File file = new File(path);
		if (!file.isDirectory()) {
			return flag;
		}
		String[] tempList = file.list();
		if (tempList.length == 0) {
			return !flag;
		}
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			if (path.endsWith(File.separator)) {
				temp = new File(path + tempList[i]);
			} else {
				temp = new File(path + File.separator + tempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
				flag = true;
			}
			if (temp.isDirectory()) {
				// 先删除文件夹里面的文件
				delAllFile(path + "/" + tempList[i]);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 提示框
	 */
	public void showMsg(String msg) {
		try {
			dialog = new AlertDialog.Builder(context)
					.setTitle("温馨提示").setMessage(msg)
					// 点击"确定"按钮之后的事件
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						// Both folders are cleared before downloading; the download starts only
						// when both delete calls report true, otherwise the progress dialog is
						// never shown.
						public void onClick(DialogInterface dialog, int whichButton) {
							pBar = new ProgressDialog(context);
							pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							pBar.setTitle("删除");
							pBar.setMessage("正在进行清理,请稍候...");
							// 通过flag标志判断原文件是否删除成功
							deletedownFlag = delAllFile(Environment.getExternalStorageDirectory() + zippath);
							deletehelpFlag = delAllFile(Environment.getExternalStorageDirectory() + picpath);
							if (deletedownFlag && deletehelpFlag) {

								pBar.setTitle("下载");
								pBar.setMessage("正在下载助手包,请稍候...");
								pBar.setCanceledOnTouchOutside(false);
								pBar.setCancelable(false);
								downFile(downLoadUrl);
							}

						}
					})
					// 点击"取消"按钮之后的事件
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							intentToNext();
							dialog.dismiss();
						}
					}).create(); // 创建对话框
			// 显示对话框

			dialog.show();

		} catch (Exception e) {
			Log.e("HHTAG DIALOG", e.toString());
		}
	}

	/**
	 * 跳转到帮助图片页面
	 */
	public void intentToNext() {
		// The viewer opens only when both the zip folder and the picture folder hold at least one
		// entry.
		if (cacheFiles.length > 0 && pictureFiles.length > 0) {
			Intent in = new Intent(context, ChengYuGestruedetectorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("picpath", picpath);
			in.putExtras(bundle);
			context.startActivity(in);
		} else {
			Alert.shakeFlag = -1;
			Toast.makeText(context, "获取帮助信息失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * http下载文件
	 */
	private void downFile(final String url) {

		pBar.show();
		new Thread() {
			public void run() {

				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					// Any status other than 200 is reported as a failure through down without
					// reading the body.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						errorFlag = "error";
						down();
						return;
					}
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					try {
						if (is != null) {

							File dir = new File(Environment.getExternalStorageDirectory() + zippath);
							File file = new File(dir, interName + ".zip");
							// interName comes from the server, so the target is checked to resolve
							// inside the zip folder before anything is written.
							if (!isInsideDir(dir, file)) {
								throw new IOException("Invalid package name: " + interName);
							}
							fileOutputStream = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
							}
						}
						fileOutputStream.flush();
					} finally {
						try {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
						} finally {
							if (is != null) {
								is.close();
							}
						}
					}

					down();

				} catch (ClientProtocolException e1) {
					errorFlag = "error";
					down();
					e1.printStackTrace();
				} catch (IOException e2) {
					errorFlag = "error";
					down();
					e2.printStackTrace();
				}

			}
		}.start();

	}

	/**
	 * 判断文件是否位于指定文件夹内
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String dirPath = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as "/x/dir2" from passing as inside
		// "/x/dir".
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return target.getCanonicalPath().startsWith(dirPath);
	}

	void down() {
		// Posting moves the result handling from the download thread onto the handler's thread,
		// where the dialogs live.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (errorFlag.equals("error")) {
					pBar.cancel();
					dialog.dismiss();
					Alert.shakeFlag = -1;
					Toast.makeText(context, "下载帮助失败", Toast.LENGTH_LONG).show();

				} else {
					pBar.setTitle("解压");
					pBar.setMessage("正在进行解压操作,请稍候...");
					update();

				}
			}
		});
	}

	/**
	 * 解压包文件
	 */
	void update() {
		new Thread() {
			public void run() {
				// Unpacking runs on its own thread; the dialogs are closed and the viewer opened
				// only after it returns.
				new DecompressionZip(interName, picpath, zippath);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The listings are re-read so intentToNext sees the freshly unpacked
						// files.
						cacheFiles = file.listFiles();
						pictureFiles = files.listFiles();
						pBar.cancel();
						dialog.dismiss();
						intentToNext();
					}
				});
			}
		}.start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs after getHttp's thread finishes; both a network "error" and an unparsable reply
			// end with the same toast.
			if (!responseData.equals("error")) {
				getJson();
				if (interName == null) {
					Alert.shakeFlag = -1;
					Toast.makeText(context, "网络异常,请再次摇动手机或继续浏览", Toast.LENGTH_SHORT).show();
				} else if (interName.equals("-1")) {
					intentToNext();
				} else {
					showMsg("是否下载助手包？");
				}
			} else {
				Alert.shakeFlag = -1;
				Toast.makeText(context, "网络异常,请再次摇动手机或继续浏览", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 开始震动，直到调用者mVibrator.cancel()
	 */
	public void startVibrato() {
		// Pattern is wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400 ms; repeat index 0
		// loops it until mVibrator.cancel().
		mVibrator.vibrate(new long[] { 100, 400, 100, 400 }, 0);
	}

	/**
	 * 獲取文件夹包文件
	 */
	public Boolean versionName() {
		try {
			if (cacheFiles != null && cacheFiles.length > 0) {
				for (File f : cacheFiles) {
					if (f.getPath().endsWith(".zip")) {
						// zipName is the first zip's name without its extension, for example
						// "abc.zip" gives "abc".
						zipName = f.getName().substring(0, f.getName().lastIndexOf("."));
						zipFlag = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}

		return zipFlag;
	}

	// 判断包文件夹和图片文件夹内是否都有文件
	public Boolean versionNames() {
		Boolean flag = true;
		// When either folder is empty, zipName becomes "-1" so the server is told there is no
		// usable local package.
		if (!((cacheFiles.length > 0) & (pictureFiles.length > 0))) {
			flag = false;
			zipName = "-1";
		}

		return flag;
	}

	/**
	 * 解析服务器返回的包信息
	 */
	public void getJson() {
		try {
			JSONObject info = new JSONObject(responseData);
			interName = info.getString("version");
			downLoadUrl = info.getString("url");
		} catch (Exception e) {
			interName = null;

		}
	}
}
