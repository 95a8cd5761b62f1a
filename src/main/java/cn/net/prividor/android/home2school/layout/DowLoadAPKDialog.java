/*
 * Shows a modal dialog that downloads the app's new APK as soon as the dialog is created and
 * reports the outcome through a DownLoadCallBack. A worker thread posts a form request, streams
 * the response into a fixed file on external storage and reports each stage as a message code. A
 * Handler with this class as its callback turns those codes into progress text and callback calls
 * on the thread that constructed the dialog. The cancel area only clears a flag, which the worker
 * loop checks between reads.
 */
package cn.net.prividor.android.home2school.layout;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Api;
import cn.net.prividor.android.home2school.utils.DownLoadCallBack;
import cn.net.prividor.android.home2school.utils.Pull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class DowLoadAPKDialog extends Dialog implements View.OnClickListener,Runnable,Handler.Callback{
	
	
	private Context cxt;
	
	private LinearLayout cancelLine;
	
	private TextView content;
	private TextView title;
	
	private TextView precent;
	
	private ProgressBar progress;
	
	private DownLoadCallBack callBack;
	
	private boolean downLoadPrecent = true;
	
	private DisplayMetrics display;
	
	private String fileSizesPre = "";
	
	/**
	 * The cancel area clears this flag; the worker checks it after each read and again before
	 * finishing.
	 */
	private boolean isNotCancel = true;
	
	/**当前下载大小*/
	private int downloadSize = 0;
	/**当前要下载的总大小*/
	private long fileSize = 0;
	
	private static final int DOWNLOAD_PREPARE = 0;//准备下载
	private static final int DOWNLOAD_WORK = 1;//正在下载
	private static final int DOWNLOAD_OK = 2;//下载完成
	private static final int DOWNLOAD_ERROR = 3;//下载错误
	private static final int DOWNLOAD_CANCEL = 4;//下载中断
	
	/**
	 * The Handler is built on the constructing thread's Looper, so handleMessage runs there,
	 * normally the UI thread.
	 */
	private Handler handler = new Handler(this);
	
	private Thread downLoadThread;
	
	/**
	 * The download is written to appPath plus appName, replacing any earlier file of that name.
	 */
	public static final String appPath = Environment.getExternalStorageDirectory()+"/hh/downloadAPP/";
	
	public static final String appName="app.apk";

	public DowLoadAPKDialog(Context context,DownLoadCallBack callBack) {
		super(context);
		this.cxt = context;
		this.callBack = callBack;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		display = context.getResources().getDisplayMetrics();
		
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.download_dialog_layout);
		getWindow().setLayout(setWidth(400), ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawableResource(R.color.white);
		// The back key and outside touches cannot close the dialog; it is cancelled only on error
		// or after a cancel message.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		content = (TextView)findViewById(R.id.text);
		title = (TextView)findViewById(R.id.title);
		progress = (ProgressBar)findViewById(R.id.progress);
		precent = (TextView)findViewById(R.id.text_one);
		title.setText("下载新版本");
		cancelLine = (LinearLayout)findViewById(R.id.linearlayout);
		cancelLine.setOnClickListener(this);
		// The download starts only once the layout exists, so the views the handler updates are
		// already bound.
		downAPK();
	}
	
	
	public void downAPK(){
		
		downLoadThread = new Thread(this);
		downLoadThread.start();
		
	}
	
	
	/**
	 * 发送消息
	 * @param what
	 */
	private void sendMessage(int what){
		Message m = handler.obtainMessage();
		m.what = what;
		handler.sendMessage(m);
	}


	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		String url = Api.URL+"feedbackRss/downLoadNewVersion_tele";
		HttpPost httpPost = new HttpPost(url);
		FileOutputStream fileOutputStream = null;
		
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("productId", Pull.product().getPRODUCTID()));
			// The only form parameter is the product id, sent UTF-8 encoded.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpResponse httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				sendMessage(DOWNLOAD_ERROR);
				return;
			}
			HttpEntity httpEntity = httpResponse.getEntity();
			fileSize = httpEntity.getContentLength();
			InputStream is = httpEntity.getContent();
			// A missing or non-positive Content-Length counts as an error, because the progress
			// bar needs the total; a response of unknown length reports a negative value and is
			// rejected here.
			if (fileSize < 1 || is == null) {
				sendMessage(DOWNLOAD_ERROR);
				return;
			}else{
				sendMessage(DOWNLOAD_PREPARE);
				if(is != null){
					new File(appPath).mkdirs();
					File file = new File(appPath,appName);
					fileOutputStream = new FileOutputStream(file);
					// The loop reads up to 1 KB at a time and posts one DOWNLOAD_WORK message per
					// chunk, so a 2 MB file produces at least 2048 progress messages.
					byte[] buf = new byte[1024];
					int ch;
					while((ch = is.read(buf)) != -1 && isNotCancel) {
						if (ch != -1) {
							fileOutputStream.write(buf,0,ch);
							downloadSize += ch;
							sendMessage(DOWNLOAD_WORK);
						}
					}
					// A cancelled loop skips the flush and reports DOWNLOAD_CANCEL, leaving the
					// partial file for the handler to delete.
					if (isNotCancel) {
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						sendMessage(DOWNLOAD_OK);
					}else{
						sendMessage(DOWNLOAD_CANCEL);
					}
				}
			}
		} catch (ClientProtocolException e) {
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		} catch (IOException e) {
			sendMessage(DOWNLOAD_ERROR);
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The connection manager is shut down on every exit path, including the early error
			// returns.
			client.getConnectionManager().shutdown();
		}
		
	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case DOWNLOAD_PREPARE:
			setProgress(fileSize);
			break;
			
		case DOWNLOAD_WORK:
			setProgressPrecent(downloadSize,fileSize);
			break;
		case DOWNLOAD_OK:
			setProgressOk();
			// Success does not cancel the dialog, unlike the error and cancel cases.
			callBack.succDownLoad();
			break;
		case DOWNLOAD_ERROR:
			callBack.errorDownLoad();
			this.cancel();
			break;
		case DOWNLOAD_CANCEL:
			if (downLoadThread != null && downLoadThread.isAlive()) {
				downLoadThread.interrupt();
			}
			// The counters are reset and the partial file removed before the callback hears of the
			// cancel.
			downloadSize = 0;
			fileSize = 0;
			deleteAPK(appPath+appName);
			CustomToast.newToastCenter(cxt, "下载取消");
			callBack.cancelDownLoad();
			this.cancel();
			break;
		default:
			break;
		}
		// Returning false also lets the Handler's own handleMessage run, which does nothing by
		// default.
		return false;
	}
	
	
	public int setWidth(int width){
		// Scales a width given for a 540-pixel-wide reference screen; on a 1080-pixel screen, 400
		// becomes 1080*400/540 = 800.
		return display.widthPixels*width/540;
	}
	
	public void setProgress(long fileSize){
		String data = String.valueOf(fileSize);
		// The progress bar's maximum is the byte count as an int, so progress is later set in
		// bytes.
		progress.setMax(Integer.valueOf(data));
		content.setText("0/"+fileSize);
	}
	
	public void setProgressPrecent(int downloadSize,long fileSize){
		progress.setProgress(downloadSize);
		// The percentage uses long arithmetic so the multiplication cannot overflow; 524288 of
		// 1048576 bytes gives 50.
		long res = (long)downloadSize*100/fileSize;
		precent.setText("已下载："+res+"%");
		
		// Sizes are shown in megabytes with two decimals; for example, 524288 bytes becomes 0.50.
		float downloadSizes = (float)downloadSize/(1024*1024);
		String down = String.format("%.2f", downloadSizes);
		if (downLoadPrecent) {
			float fileSizes = (float)fileSize/(1024*1024);
			fileSizesPre = String.format("%.2f", fileSizes);
		}
		content.setText(down+"M/"+fileSizesPre+"M");
	}
	
	
	public void setProgressOk(){
		content.setText("下载完毕");
		precent.setText("已下载:100%");
	}

	@Override
	public void onClick(View v) {
		// This only clears the flag. The worker stops after its current read and sends
		// DOWNLOAD_CANCEL, whose handler does the cleanup.
		isNotCancel = false;
	}
	
	private void deleteAPK(String path){
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

}
