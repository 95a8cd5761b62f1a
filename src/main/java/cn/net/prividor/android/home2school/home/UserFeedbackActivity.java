/*
 * Collects a feedback message, a contact detail and an optional picture, then posts them through
 * UploadUtil on a background thread and reports the outcome with toasts. The select-image button
 * opens a sliding drawer, and its gallery button starts an image picker. onActivityResult shrinks
 * the chosen image, previews it and writes it to external storage so sumbmit can attach that file.
 * The flag field records which input surface is active; onClick, onTouch and onKeyDown read it to
 * decide whether to close the drawer or hide the keyboard. The worker thread stores the reply in
 * responseData, then messages handler, which reads it on the UI thread.
 */
package cn.net.prividor.android.home2school.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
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
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Toast;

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

public class UserFeedbackActivity extends PubActivity implements
		View.OnClickListener, View.OnTouchListener {
	private LinearLayout lin_name_state;
	private InputMethodManager inmanager; // 软键盘
	private SlidingDrawer slidingDrawer;
	/**
	 * flag is 1 after the drawer is opened, 2 after a text field is touched and 3 after the drawer
	 * is closed; selectpic becomes 1 once a picked picture is shown and goes back to 0 after a
	 * successful submit.
	 */
	private int flag, selectpic;
	/**
	 * Directory under external storage that savesfPic creates and writes into, and that onKeyDown
	 * clears.
	 */
	private String filePath = Environment.getExternalStorageDirectory()
			+ "/hh/feedback/";
	/**
	 * Absolute path of the saved picture; sumbmit attaches it only while selectpic is also 1.
	 */
	private String fileName;
	int mInitSucc = 0;
	private final int mMicNum = 8;
	private String mRecognizerResult;

	private ImageView mAudioMicImage;
	private Button btn_normal_wxvoice;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_feedback);
		MyApplication.getInstance().addActivity(this);
		inmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		init();
	}

	public void init() {
		loadControler();
	}

	public void loadControler() {
		// Fields such as bundle, editone and btnone are assigned here but declared in PubActivity;
		// every button routes to this activity's onClick and both text fields to its onTouch.
		bundle = getIntent().getExtras();
		edittwo = (EditText) findViewById(R.id.content);
		imageone = (ImageView) findViewById(R.id.img_way);
		editone = (EditText) findViewById(R.id.relation_way);
		imbtnone = (ImageButton) findViewById(R.id.select_image);
		btnone = (Button) findViewById(R.id.bt_submit_message);
		btntwo = (Button) findViewById(R.id.btn_back);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.sliding);
		btnthree = (Button) findViewById(R.id.imgbuttonone);
		btnfour = (Button) findViewById(R.id.imgbuttontwo);
		btntwo.setOnClickListener(this);
		imbtnone.setOnClickListener(this);
		btnthree.setOnClickListener(this);
		btnfour.setOnClickListener(this);
		btnone.setOnClickListener(this);
		edittwo.setOnTouchListener(this);
		editone.setOnTouchListener(this);
		// Lets the multi-line feedback text scroll inside its field.
		edittwo.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_image:
			// When a text field was active, the keyboard is hidden first so it does not cover the
			// drawer.
			if (flag == 2) {
				inmanager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			flag = 1;
			// Raises the drawer above sibling views so it draws over the form when opened.
			slidingDrawer.bringToFront();
			slidingDrawer.animateOpen();

			break;
		case R.id.imgbuttonone:// 打开图库

			Intent intent = new Intent();
			/* 开启Pictures画面Type设定为image */
			intent.setType("image/*");
			/* 使用Intent.ACTION_GET_CONTENT这个Action */
			intent.setAction(Intent.ACTION_GET_CONTENT);
			/* 取得相片后返回本画面 */
			startActivityForResult(intent, 1);
			flag = 3;
			slidingDrawer.animateClose();
			break;

		case R.id.imgbuttontwo: // 关闭图片操作面板

			flag = 3;
			slidingDrawer.animateClose();

			break;
		case R.id.bt_submit_message: // 意见点击事件
			// Closes the drawer only when it had been opened; flag itself is left unchanged here.
			if (flag == 1) {
				slidingDrawer.animateClose();
			}
			sumbmit();
			break;

		case R.id.btn_back: // 返回事件
			UserFeedbackActivity.this.finish();
			break;

		default:
			break;

		}
	}

	public void sumbmit() { // 提交
		String ralation = editone.getText().toString().trim();

		String content = edittwo.getText().toString().trim();
		// The raw text is checked before the trimmed text, so "   " passes the first check (length
		// 3) and is caught by the second (trimmed length 0), which shows the whitespace-only
		// message. The contact field is checked the same way.
		if (edittwo.getText().toString().length() == 0) {
			Toast.makeText(UserFeedbackActivity.this, "反馈内容不能为空",
					Toast.LENGTH_LONG).show();

		} else if (content.length() == 0) {
			Toast.makeText(UserFeedbackActivity.this, "反馈内容不能全部为空格",
					Toast.LENGTH_LONG).show();
		} else if (editone.getText().toString().length() == 0) {
			Toast.makeText(UserFeedbackActivity.this, "联系方式不能为空",
					Toast.LENGTH_LONG).show();
		} else if ("".equals(ralation)) {
			Toast.makeText(UserFeedbackActivity.this, "联系方式不能全部为空格",
					Toast.LENGTH_LONG).show();

		} else {

			// The progress dialog shown here is dismissed in handler once the upload thread
			// reports back.
			Alert.showDialog(UserFeedbackActivity.this);

			Map<String, String> params = new HashMap<String, String>();
			params.put("contactWay", ralation);
			params.put("content", content);

			params.put("productID", Pull.product().getPRODUCTID());
			params.put("feedBackPersonID", Commons.getUser_ID(getApplicationContext()));
			params.put("clientID", Commons.getSchoolID(getApplicationContext()));
			params.put("versions", Pull.product().getVERSIONID());

			Map<String, File> files = null;
			// The picture is sent only when one was saved from the picker; otherwise files stays
			// null and only the text fields are posted.
			if (selectpic == 1 && fileName != null) { // 如果有上传图片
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
			// The network call runs off the UI thread. Its result goes back through the shared
			// responseData field and an empty message, so handler reads responseData only after
			// this message arrives.
			new Thread() {
				public void run() {
					responseData = UploadUtil.post(params, files);
					Message msg = new Message();
					handler.sendMessage(msg);
				}
			}.start();

		} catch (Exception e) {

		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// "error" means the post failed. Any other reply containing the character 1 counts as
			// accepted, and then the form, preview and picture state are reset so the next submit
			// starts empty.
			if (!responseData.equals("error")) {
				if (responseData.indexOf("1") > -1) {
					edittwo.setText("");
					editone.setText("");

					imageone.setImageBitmap(null);
					selectpic = 0;
					fileName = null;
					Toast.makeText(UserFeedbackActivity.this, "反馈内容提交成功！",
							Toast.LENGTH_LONG).show();

				} else {

					Toast.makeText(UserFeedbackActivity.this, "反馈内容提交失败！",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Alert.mProgressDialog.dismiss();
				Toast.makeText(UserFeedbackActivity.this, "网络异常,请重新发送",
						Toast.LENGTH_LONG).show();

			}

			// Reached on both the success and failure branches, so the dialog is dismissed
			// whatever the reply.
			Alert.mProgressDialog.dismiss();

		}

	};

	@Override
	public void response(Object... paramVarArgs) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {

		// Handles only the reply to the gallery request started in onClick with code 1, and only
		// when a picture was actually chosen.
		if (1 == requestCode && resultCode == Activity.RESULT_OK) {

			Uri uri = imageReturnedIntent.getData();

			try {

				String[] projection = { MediaStore.Images.Media.DATA };

				// Looks up the file path behind the returned content URI, which is used only to
				// check the extension; the image itself is read through the ContentResolver from
				// the same URI.
				Cursor cursor = managedQuery(uri, projection, null, null, null);

				if (cursor != null) {

					ContentResolver cr = this.getContentResolver();

					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

					cursor.moveToFirst();

					String path = cursor.getString(colunm_index);
					// Accepts jpg, jpeg and png endings only in all-lower or all-upper case;
					// anything else shows the invalid-picture message.
					if (path.endsWith("jpg") || path.endsWith("jpeg")
							|| path.endsWith("png") || path.endsWith("JPEG")
							|| path.endsWith("JPG") || path.endsWith("PNG")) {
						InputStream in = cr.openInputStream(uri);
						Bitmap sfbitmap;
						// The stream is closed in finally, so it is released even when decoding
						// throws.
						try {
							sfbitmap = BitmapFactory.decodeStream(in);
						} finally {
							if (in != null) {
								in.close();
							}
						}

						// The full-size image is shrunk to 300 by 300 before the preview and the
						// save, which keeps the uploaded file small.
						Bitmap bitmap = UploadUtil.resizeImage(sfbitmap, 300,
								300);

						imageone.setImageBitmap(bitmap);

						selectpic = 1;

						// Writes the resized bitmap to disk and sets fileName, which sumbmit needs
						// alongside selectpic to attach the picture.
						savesfPic(bitmap);
					} else {
						Alert.showMsg("您选择的不是有效的图片", UserFeedbackActivity.this);
					}

				} else {
					Alert.showMsg("您选择的不是有效的图片", UserFeedbackActivity.this);
				}

			} catch (Exception e) {
				// Any failure while querying, decoding or saving ends in the same invalid-picture
				// message.
				Alert.showMsg("您选择的不是有效的图片", UserFeedbackActivity.this);
			}

		}
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

	}

	public void savesfPic(Bitmap b) {

		// Writes only when external storage is mounted; otherwise fileName is left unchanged and
		// the user is warned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File file1 = new File(filePath);

			if (!file1.exists()) {
				file1.mkdirs();
			}

			// The name is fixed, so each newly picked picture overwrites the previous one in the
			// same directory.
			fileName = Environment.getExternalStorageDirectory()
					+ "/hh/feedback/uppic.jpg";
			try {
				FileOutputStream fout = new FileOutputStream(fileName);

				// PNG is lossless, so the quality value 90 has no effect on the output.
				b.compress(Bitmap.CompressFormat.PNG, 90, fout);

				fout.flush();

				fout.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			Toast.makeText(UserFeedbackActivity.this, "sd卡不存在,图片上传可能会失败",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching either text field first closes the drawer if it is open, then marks the
		// keyboard as active.
		switch (v.getId()) {
		case R.id.content:
			if (flag == 1) {
				slidingDrawer.animateClose();
			}
			break;
		case R.id.relation_way:
			if (flag == 1) {
				slidingDrawer.animateClose();
			}
			break;
		default:
			break;

		}
		flag = 2;
		inmanager.showSoftInput(v, 0);
		// Returning false leaves the touch unconsumed, so the EditText still takes focus and
		// places the cursor.
		return false;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press of Back is handled; held-key repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// With the drawer open, Back only closes it and the activity stays.
			if (flag == 1) {
				flag = 3;
				slidingDrawer.animateClose();
			} else {
				if (selectpic == 1) { // 详细资料未提交 上传有图片，则删除SD卡图片上传
					// Deletes files under filePath only while a picked picture has not been
					// submitted successfully; after a successful submit selectpic is 0 and nothing
					// is deleted.
					Shake.delAllFile(filePath);
				}
				UserFeedbackActivity.this.finish();
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}

		return false;

	}

	@Override
	public void refresh() {

	}

	@Override
	public void back() {

	}

	private void initRecognizerUI() {
		lin_name_state.setVisibility(View.VISIBLE);

	}

}
