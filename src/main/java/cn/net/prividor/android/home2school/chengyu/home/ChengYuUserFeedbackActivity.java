/*
 * Collects a feedback text and a contact detail, optionally with one picked image, and posts them
 * to a server on a background thread. The field flag tracks the last input UI the user saw: 1
 * after the image button opens the sliding drawer, 2 after a text field is touched, and 3 after
 * the drawer is closed from a drawer button or the back key. The click, touch and key handlers
 * read flag to close the drawer or hide the keyboard before switching. A picked image goes through
 * onActivityResult, which scales it, shows it and saves it to a fixed file, setting selectpic and
 * fileName so sumbmit attaches it. The upload thread stores the reply in responseData and messages
 * handler, which reports the outcome on the main thread and dismisses the progress dialog that
 * sumbmit opened.
 */
package cn.net.prividor.android.home2school.chengyu.home;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.Commons;
import cn.net.prividor.android.home2school.utils.MyApplication;
import cn.net.prividor.android.home2school.utils.PubActivity;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.Shake;
import cn.net.prividor.android.home2school.utils.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ChengYuUserFeedbackActivity extends PubActivity implements
		View.OnClickListener, View.OnTouchListener {

	private SlidingDrawer sd;
	/**
	 * flag holds 1 (drawer open), 2 (keyboard for a text field) or 3 (drawer closed); selectpic
	 * becomes 1 once a picked image has been decoded and shown.
	 */
	private int flag, selectpic;
	private InputMethodManager inmanager;
	/**
	 * Directory that savesfPic creates and writes into, and whose files the back key deletes when
	 * an image was picked.
	 */
	private String filePath = Environment.getExternalStorageDirectory()
			+ "/hh/feedback/";
	/**
	 * Absolute path of the saved image; null until savesfPic runs with storage mounted, and reset
	 * to null after a successful submission.
	 */
	private String fileName;

	@SuppressLint("WorldReadableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengyu_user_feedback);
		MyApplication.getInstance().addActivity(this);
		inmanager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		init();

	}

	public void init() {
		bundle = this.getIntent().getExtras();
		edittwo = (EditText) findViewById(R.id.content);
		imageone = (ImageView) findViewById(R.id.img_way);
		editone = (EditText) findViewById(R.id.relation_way);
		imbtnone = (ImageButton) findViewById(R.id.select_image);
		btnone = (Button) findViewById(R.id.bt_submit_message);
		btntwo = (Button) findViewById(R.id.btn_back);
		sd = (SlidingDrawer) findViewById(R.id.sliding);
		btnthree = (Button) findViewById(R.id.imgbuttonone);
		btnfour = (Button) findViewById(R.id.imgbuttontwo);

		btntwo.setOnClickListener(this);
		imbtnone.setOnClickListener(this);
		btnthree.setOnClickListener(this);
		btnfour.setOnClickListener(this);
		btnone.setOnClickListener(this);
		edittwo.setOnTouchListener(this);
		editone.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.bt_submit_message:
			// Closes an open drawer first so it does not stay over the form while submitting.
			if (flag == 1) {
				sd.animateClose();
			}

			sumbmit();

			break;
		case R.id.select_image:

			// flag 2 means onTouch showed the keyboard, so it is hidden before the drawer opens.
			if (flag == 2) {
				inmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

			flag = 1;
			// Raises the drawer above the form views so it draws on top when opened.
			sd.bringToFront();
			sd.animateOpen();

			break;
		case R.id.imgbuttonone:
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 1 is the one onActivityResult matches to handle the chosen image.
			startActivityForResult(intent, 1);

			flag = 3;
			sd.animateClose();
			break;
		case R.id.imgbuttontwo:

			flag = 3;
			sd.animateClose();
			break;
		default:
			break;

		}
	}

	// 调用提交数据接口
	public void sumbmit() {
		String ralation = editone.getText().toString().trim();
		String content = edittwo.getText().toString().trim();
		// The raw check rejects an empty field; the trimmed check then rejects spaces only, e.g. "
		// " passes the first test and fails the second.
		if (edittwo.getText().toString().length() == 0) {
			Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_LONG).show();

		} else if (content.length() == 0) {
			Toast.makeText(this, "反馈内容不能全部为空格", Toast.LENGTH_LONG).show();

		} else if (editone.getText().toString().length() == 0) {
			Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_LONG).show();

		} else if ("".equals(ralation)) {
			Toast.makeText(this, "联系方式不能全部为空格", Toast.LENGTH_LONG).show();

		} else {
			// Opened here and dismissed by handler once the upload thread replies.
			Alert.showDialog(this);
			Map<String, String> params = new HashMap<String, String>();
			params.put("contactWay", ralation);
			params.put("content", content);
			params.put("productID", Pull.product().getPRODUCTID());
			params.put("feedBackPersonID", Commons
					.getUser_ID(getApplicationContext()));
			params.put("clientID", Commons
					.getSchoolID(getApplicationContext()));
			params.put("versions", Pull.product().getVERSIONID());
			Map<String, File> files = null;
			// fileName is null when storage was not mounted or after a successful send, so no
			// earlier picture is attached again.
			if (selectpic == 1 && fileName != null) {
				File file = new File(fileName);
				files = new HashMap<String, File>();
				files.put("uploadImage", file);

			}

			getHttp(params, files);
		}
	}

	public void getHttp(final Map<String, String> params,
			final Map<String, File> files) {
		try {
			// The network call runs off the main thread; its result goes back through the
			// responseData field, and the empty Message only triggers handler.
			new Thread() {
				public void run() {
					responseData = UploadUtil.post(params, files);
					// 传值给Message
					Message msg = new Message();
					// 发送值给主线程
					handler.sendMessage(msg);

				}
			}.start();

		} catch (Exception e) {
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// "error" means the request failed; otherwise any reply containing the character 1
			// counts as success.
			if (!responseData.equals("error")) {

				if (responseData.indexOf("1") > -1) {

					// Clears the form and fileName so the next submission starts empty and without
					// the old image.
					edittwo.setText("");
					editone.setText("");
					imageone.setImageBitmap(null);
					fileName = null;
					Toast.makeText(ChengYuUserFeedbackActivity.this, "反馈内容提交成功！",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(ChengYuUserFeedbackActivity.this, "反馈内容提交失败！",
							Toast.LENGTH_LONG).show();

				}
			} else {
				Toast.makeText(ChengYuUserFeedbackActivity.this, "网络异常",
						Toast.LENGTH_LONG).show();
			}
			// Runs on every branch, so the dialog from sumbmit always closes.
			Alert.mProgressDialog.dismiss();
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			try {
				String[] projection = { MediaStore.Images.Media.DATA };
				// Looks up the file path behind the content URI; the path is used only to check
				// its extension.
				Cursor cursor = this.managedQuery(uri, projection, null, null, null);
				if (cursor != null) {
					ContentResolver cr = this.getContentResolver();
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);
					if (path.endsWith("jpg") || path.endsWith("png")) {
						InputStream in = cr.openInputStream(uri);
						Bitmap sfbitmap;
						try {
							// Decodes from the URI stream, not the path; the finally block closes
							// the stream even if decoding throws.
							sfbitmap = BitmapFactory.decodeStream(in);
						} finally {
							if (in != null) {
								in.close();
							}
						}

						// Scales to 300 by 300 before both display and saving, so the uploaded
						// file is this small copy.
						sfbitmap = UploadUtil
								.resizeImage(sfbitmap, 300, 300);

						imageone.setImageBitmap(sfbitmap);
						selectpic = 1;
						savesfPic(sfbitmap);
					} else {
						Alert.showMsg("您选择的不是有效的图片", this);
					}
				} else {
					Alert.showMsg("您选择的不是有效的图片", this);
				}
			} catch (Exception e) {
				// Any exception during the lookup or decode shows the same invalid-image message.
				Alert.showMsg("您选择的不是有效的图片", this);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void savesfPic(Bitmap bitmap) {
		{
			// SD卡是否存在
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist) {

				File file = new File(filePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				// The same fixed name is used each time, so a new pick overwrites the previous
				// file.
				fileName = Environment.getExternalStorageDirectory()
						+ "/hh/feedback/uppic.jpg";

				try {
					FileOutputStream out = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				// fileName is left as it was, so with nothing saved earlier sumbmit sends no
				// image.
				Toast.makeText(this, "sd卡不存在,图片上传可能会失败", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (v.getId()) {

		case R.id.content:
			if (flag == 1) {
				sd.animateClose();
			}

			break;
		case R.id.relation_way:

			if (flag == 1) {
				sd.animateClose();
			}
			break;
		default:
			break;
		}
		// Every touch on a text field sets flag 2 and shows the keyboard; returning false lets the
		// EditText handle the touch itself.
		flag = 2;
		inmanager.showSoftInput(v, 0);
		return false;
	}

	@Override
	public void response(Object... params) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 makes a held back key act only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// With the drawer open, back only closes it; a second press leaves the screen.
			if (flag == 1) {
				flag = 3;
				sd.animateClose();
			} else {

				if (selectpic == 1) {
					// Removes the saved picture files from the feedback directory before leaving.
					Shake.delAllFile(filePath);
				}
				finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}

		}

		return false;

	}
}
