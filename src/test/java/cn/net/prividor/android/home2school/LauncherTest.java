/*
 * Checks where the upgrade-check launcher screen sends the user. With no school saved it starts
 * ChengYuCheckActivity, and once saveSchool has stored "0" it starts ChengYuLoginActivity. The
 * test server gets one reply for the forceUpdateForAndroid_tele request, and each launch is a full
 * Robolectric setup whose started screen nextStarted returns.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuCheckUpgrade;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLoginActivity;
import cn.net.prividor.android.home2school.chengyu.home.location.ChengYuCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTestSupport {

	@Test
	public void freshInstallOpensSchoolChoiceAndSavedSchoolOpensLogin() throws Exception {
		server.load("{\"feedbackRss/forceUpdateForAndroid_tele\":[{\"reply\":{\"updateSet\":\"2\"}}]}");
		Robolectric.buildActivity(ChengYuCheckUpgrade.class).setup();
		assertEquals(ChengYuCheckActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The second launch differs from the first only in this saved school.
		saveSchool("0");
		Robolectric.buildActivity(ChengYuCheckUpgrade.class).setup();
		Intent next = nextStarted();
		assertEquals(ChengYuLoginActivity.class.getName(), next.getComponent().getClassName());
	}
}
