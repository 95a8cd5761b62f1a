/*
 * Checks that shaking the phone on the settings screen offers the help package, downloads and
 * unpacks it, and opens the picture viewer on it. The test writes a two-picture zip into a
 * temporary folder and restarts the server from that folder so it can serve the file, then loads
 * the replies for the package query and the download. From the main menu it opens settings, gives
 * the sensor manager an accelerometer before setup so the screen can register its listener, and
 * sends two readings as the shake. The rest follows the dialog, the download and the viewer.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuGestruedetectorActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.stub.SchoolServerStub;
import cn.net.prividor.android.home2school.xxy.commons.UserSettingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class ShakeHelpTest extends AppTestSupport {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds one accelerometer event with the same value on all three axes, read from the sensor
	 * added to the manager.
	 */
	private static SensorEvent reading(SensorManager sensors, float value) {
		return SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				new float[] { value, value, value }).build();
	}

	@Test
	public void shakeDownloadsTheHelpPicturesAndShowsThem() throws Exception {
		// The help package the stand-in serves: two pictures of floor 1.
		File zip = folder.newFile("help1.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : new String[] { "F1-0.png", "F1-1.png" }) {
			out.putNextEntry(new ZipEntry("help/" + name));
			// Each entry holds only these few bytes; the test checks that a picture is shown, not
			// its content.
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
			out.closeEntry();
		}
		out.close();
		server.stop();
		// The restarted server is rooted at the temporary folder, which is where its file reply
		// for help/help1.zip is read from.
		server = new SchoolServerStub(folder.getRoot());
		server.start(SchoolServerStub.DEFAULT_PORT);
		// The first rule answers the package query with version help1 and a download URL on the
		// same server; the second serves the zip at that URL.
		server.load("{\"getHelpZip_tele\":[{\"reply\":{\"version\":\"help1\",\"url\":\"http://127.0.0.1:"
				+ SchoolServerStub.DEFAULT_PORT + "/help/help1.zip\"}}],"
				+ "\"help/help1.zip\":[{\"reply\":{\"file\":\"help1.zip\"}}]}");

		saveSchool("10");
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U1").putInt("role", 2).commit();
		// With external storage reported as mounted, the app has somewhere to save and unpack the
		// download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainMenuActivity menu = launch(MainMenuActivity.class, new Intent());
		menu.findViewById(R.id.tv_right).performClick();
		ActivityController<UserSettingActivity> settings = Robolectric.buildActivity(UserSettingActivity.class,
				nextStarted());
		SensorManager sensors = (SensorManager) settings.get().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer must be added before settings.setup(), or the screen finds no sensor
		// when it registers on resume.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		settings.setup();

		// A shake: a still reading, then a sharp change.
		shadowOf(sensors).sendSensorEventToListeners(reading(sensors, 0));
		// The pause puts time between the still reading and the jump to 200.
		Thread.sleep(100);
		shadowOf(sensors).sendSensorEventToListeners(reading(sensors, 200));

		AlertDialog ask = waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("是否下载助手包？", shadowOf(ask).getMessage().toString());
		// The query sends version -1 and role 2, taken from the saved login.
		assertEquals("-1", server.requests().get(0).params.get("version"));
		assertEquals("2", server.requests().get(0).params.get("role"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the download and unpacking started by the positive button finish before the
		// viewer intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent viewer = nextStarted();
		assertEquals(ChengYuGestruedetectorActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer is told to read the pictures from /hh/helpStudent/, where the package is
		// unpacked for a role-2 login.
		assertEquals("/hh/helpStudent/", viewer.getStringExtra("picpath"));
		ChengYuGestruedetectorActivity pictures = launch(ChengYuGestruedetectorActivity.class, viewer);
		// waitFor gets the image view's drawable, which stays null until the viewer has loaded a
		// picture from the unpacked files.
		assertNotNull(waitFor(() -> ((ImageView) pictures.findViewById(R.id.images)).getDrawable()));
	}
}
