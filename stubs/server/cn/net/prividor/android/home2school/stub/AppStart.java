/*
 * The host's part of the start command (README): runs the app's launcher in Robolectric, the app's
 * host here, with SchoolServerStub serving stubs/server/sample.json, follows the screens the app
 * opens by itself, prints the texts of the screen it shows and draws it to target/start.png.
 * Run with: mvn test -Dtest=AppStart (not part of the test run).
 */
package cn.net.prividor.android.home2school.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.baidu.BaiDuEventStatistics;
import cn.net.prividor.android.home2school.receive.PushReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import personal.xuxinyu.android.home2school.xxy.commons.Global;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Each step that starts a screen builds that screen, so `shown` ends as the last screen opened
	 * in the window. Any screen opened after about 300 rounds of 20 ms (roughly 6 seconds) is
	 * missed.
	 */
	@Test
	public void start() throws Exception {
		// The server must be listening before the launcher is built, because the launcher asks the
		// update server as soon as it starts.
		SchoolServerStub server = new SchoolServerStub();
		server.load(new File("stubs/server/sample.json"));
		server.start(SchoolServerStub.DEFAULT_PORT);
		String local = "http://127.0.0.1:" + SchoolServerStub.DEFAULT_PORT + "/";
		Global.SERVER_JSON_REQUEST_URL = local + "feemanage_local/getProvince_telephone";
		PushReceiver.FEE_SERVER_URL = local + "feemanage/";
		BaiDuEventStatistics.USER_LOGIN_URL = local + "feemanage_local/getUserLogin_telephone";
		BaiDuEventStatistics.AREA_URL = local + "feemanage_local/getArea_telephone";
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This makes the ConnectivityManager report an active, connected Wi-Fi network, so code
		// that asks it for the network finds one.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		try {
			Activity shown = Robolectric.buildActivity(ChengYuCheckUpgrade.class).setup().get();
			// the launcher hands on to the next screen once the update server has answered
			for (int i = 0; i < 300; i++) {
				// Idling the main looper for 10 ms runs the tasks due in that time; the sleep
				// gives the server's and the app's background threads real time to answer.
				shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
				// getNextStartedActivity takes the intent off the queue, so each started screen is
				// built only once.
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null) {
					@SuppressWarnings("unchecked")
					Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
							next.getComponent().getClassName());
					// The screen is built with the intent that started it, so that intent's extras
					// reach it.
					shown = Robolectric.buildActivity(type, next).setup().get();
				}
				Thread.sleep(10);
			}
			View root = shown.getWindow().getDecorView();
			System.out.println("Screen: " + shown.getClass().getName());
			printTexts(root);
			// Without an exact measure and layout the views would keep a zero size and draw
			// nothing; 720 by 1280 matches the bitmap.
			root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 720, 1280);
			Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// This throws if the target folder does not exist.
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Picture: target/start.png");
		} finally {
			// Stopping in finally frees port 18080 even when the run fails.
			server.stop();
		}
	}

	/**
	 * This walks depth first; a view that is not VISIBLE hides its whole subtree. TextView
	 * subclasses such as Button are printed too, but only when their text is not empty.
	 */
	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
