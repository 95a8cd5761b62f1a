/*
 * Checks both feedback screens end to end. Empty content and content made only of spaces are
 * refused with toasts. A picture is then picked through a content provider registered under the
 * authority "gallery", and the form is posted to feedbackRss/addFeedBack_tele on the stub server.
 * send holds the shared steps, and each test asserts on the upload it returns. The matching main
 * screen is launched before the feedback screen, because it sets up the Api address the feedback
 * screen posts to.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuMainActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuUserFeedbackActivity;
import cn.net.prividor.android.home2school.home.MainActivity;
import cn.net.prividor.android.home2school.home.UserFeedbackActivity;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;
import cn.net.prividor.android.home2school.utils.Pull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestSupport {

	/** The gallery: one picture, its path in the DATA column and its bytes through openFile. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates can see it; send sets it before
		 * registering the provider, and both query and openFile read it.
		 */
		static File picture;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Always one row whose single DATA column holds the picture's path, whatever
			// projection, selection or sort is asked for.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { picture.getPath() });
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		/**
		 * The write methods do nothing, since the screens only read from the gallery.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Opens the feedback screen as its main screen does (the main screen made the Api address),
	 * picks a picture, fills the form and sends it; returns the upload the stand-in saw.
	 */
	private <A extends Activity> RecordedRequest send(Class<? extends Activity> main, Class<A> feedback)
			throws Exception {
		Pull.product = null;
		Pull.getInstantiated().getData(Pull.getInstantiated().getAssestsXml(app));
		// Role 2 user U1, the same id that the school upload must send as feedBackPersonID.
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U1").putInt("role", 2).commit();
		// External storage is reported as mounted so the screen can write its copy of the picture,
		// which the school test then finds under hh/feedback.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Gallery.picture = new File(app.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(Gallery.picture);
		// A 20 by 20 PNG gives a real, non-empty file for the screen to decode and show.
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 90, out);
		out.close();
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// A single rule with no condition answers "1" to every upload and leads to the success
		// toast.
		server.load("{\"feedbackRss/addFeedBack_tele\":[{\"reply\":\"1\"}]}");

		saveSchool("0");
		launch(main, new Intent());
		A screen = launch(feedback, new Intent().putExtra("userid", "U1").putExtra("school_guid", "S1"));

		// The first click has empty content, the second has only spaces; each produces its own
		// toast and sends nothing.
		screen.findViewById(R.id.bt_submit_message).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.content)).setText("   ");
		screen.findViewById(R.id.bt_submit_message).performClick();
		assertEquals("反馈内容不能全部为空格", ShadowToast.getTextOfLatestToast());

		// Opening the image chooser and picking its first button starts a GET_CONTENT request for
		// a result, which is answered here with the gallery URI.
		screen.findViewById(R.id.select_image).performClick();
		screen.findViewById(R.id.imgbuttonone).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/images/1")));
		assertNotNull(((ImageView) screen.findViewById(R.id.img_way)).getDrawable());

		((EditText) screen.findViewById(R.id.content)).setText("希望增加成绩分析");
		((EditText) screen.findViewById(R.id.relation_way)).setText("13800000000");
		screen.findViewById(R.id.bt_submit_message).performClick();
		// Success shows a toast and clears the content field.
		waitFor(() -> "反馈内容提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) screen.findViewById(R.id.content)).getText().toString());
		// The upload is taken to be the last request the server recorded, so nothing may be sent
		// after it.
		List<RecordedRequest> sent = server.requests();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void schoolFeedbackSendsContentContactAndPicture() throws Exception {
		RecordedRequest upload = send(MainActivity.class, UserFeedbackActivity.class);
		assertEquals("/feedbackRss/addFeedBack_tele", upload.name);
		assertEquals("希望增加成绩分析", upload.params.get("content"));
		assertEquals("13800000000", upload.params.get("contactWay"));
		assertEquals("U1", upload.params.get("feedBackPersonID"));
		assertEquals("1002", upload.params.get("productID"));
		// The picked picture is copied to uppic.jpg on external storage, and a non-zero length
		// shows the copy was written.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "hh/feedback/uppic.jpg").length() > 0);
	}

	@Test
	public void areaFeedbackSendsContentContactAndPicture() throws Exception {
		RecordedRequest upload = send(ChengYuMainActivity.class, ChengYuUserFeedbackActivity.class);
		assertEquals("希望增加成绩分析", upload.params.get("content"));
		// The area screen sends the school guid from the launch intent as clientID.
		assertEquals("S1", upload.params.get("clientID"));
	}
}
