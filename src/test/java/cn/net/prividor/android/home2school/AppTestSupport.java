package cn.net.prividor.android.home2school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.net.prividor.android.home2school.stub.SchoolServerStub;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import personal.xuxinyu.android.home2school.xxy.commons.Global;

/**
 * Shared set-up of the app tests: the school-server stand-in on its loopback port, the directory
 * address pointed at it, and waiting for the app's background work.
 */
public abstract class AppTestSupport {

	protected SchoolServerStub server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = new SchoolServerStub();
		server.start(SchoolServerStub.DEFAULT_PORT);
		Global.SERVER_JSON_REQUEST_URL = "http://127.0.0.1:" + SchoolServerStub.DEFAULT_PORT
				+ "/feemanage_local/getProvince_telephone";
		app = RuntimeEnvironment.getApplication();
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** Makes the given network type the connected one; -1: no network. */
	protected void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Saves the chosen school as the school screens do, pointing its web service at the stand-in. */
	protected void saveSchool(String schoolType) {
		app.getSharedPreferences("school_info", Context.MODE_PRIVATE).edit()
				.putString("school_guid", "S1").putString("dwid", "S1")
				.putString("school_name", "第一中学").putString("school_ip", "127.0.0.1")
				.putInt("school_port", SchoolServerStub.DEFAULT_PORT)
				.putString("school_webservice_url", "http://127.0.0.1:"
						+ SchoolServerStub.DEFAULT_PORT + "/CIS_Server.asmx?wsdl")
				.putString("school_schoolType", schoolType).commit();
	}

	/**
	 * Runs the main looper, its clock moving on, until the value is there (not null or false),
	 * letting background threads answer.
	 */
	protected static <T> T waitFor(Callable<T> value) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			T v = value.call();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting");
	}

	/** The requests the stand-in got for that SOAP method or path (its last segments), oldest first. */
	protected List<RecordedRequest> sent(String name) {
		List<RecordedRequest> list = new ArrayList<RecordedRequest>();
		for (RecordedRequest r : server.requests()) {
			if (r.name.equals(name) || r.name.endsWith("/" + name)) {
				list.add(r);
			}
		}
		return list;
	}

	/** Waits for a request for that SOAP method or path and returns the latest. */
	protected RecordedRequest lastSent(final String name) throws Exception {
		return waitFor(new Callable<RecordedRequest>() {
			public RecordedRequest call() {
				List<RecordedRequest> list = sent(name);
				return list.isEmpty() ? null : list.get(list.size() - 1);
			}
		});
	}

	/** Waits for the next activity the app starts and returns its intent. */
	protected Intent nextStarted() throws Exception {
		return waitFor(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(app).getNextStartedActivity();
			}
		});
	}

	/** Builds and shows the activity the intent names, as the host would. */
	protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
