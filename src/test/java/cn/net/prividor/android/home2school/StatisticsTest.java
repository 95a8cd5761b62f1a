/*
 * Checks that the main menu passes the school's area and name to StatService as event labels for a
 * user whose login look-up answers false, and that the recommend-list screen reports its page
 * start and end. Both look-up addresses are pointed at the test server, and the once-per-process
 * guard and recorded events are cleared before the menu is launched.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.net.prividor.android.home2school.chengyu.home.baidu.BaiDuEventStatistics;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.RecommendListActivity;

import com.baidu.mobstat.StatService;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Usage statistics: the look-ups' labels and the screens' page calls reach StatService. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends AppTestSupport {

	@Test
	public void theMenuReportsTheLabelsOfAnUnregisteredUserAndScreensTheirPages() throws Exception {
		String base = "http://127.0.0.1:18080/feemanage_local/";
		// Both look-up addresses are static fields, so setting them here sends the menu's requests
		// to the test server set up by the rules loaded next.
		BaiDuEventStatistics.USER_LOGIN_URL = base + "getUserLogin_telephone";
		BaiDuEventStatistics.AREA_URL = base + "getArea_telephone";
		server.load("{\"getUserLogin_telephone\":[{\"when\":{\"userId\":\"U0001\",\"userType\":\"2\"},\"reply\":{\"result\":\"false\"}}],"
				+ "\"getArea_telephone\":[{\"when\":{\"schoolId\":\"S1\"},\"reply\":{\"area\":\"锦江区\",\"school\":\"第一中学\"}}]}");
		saveSchool("0");
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U0001").putInt("role", 2).commit();
		// as the login does
		BaiDuEventStatistics.setRecordUserId("U0001");
		BaiDuEventStatistics.setRecordSchoolId("S1");
		BaiDuEventStatistics.setState(2);
		// the menu starts the look-ups once a process
		Field once = MainMenuActivity.class.getDeclaredField("baidu");
		once.setAccessible(true);
		once.set(null, null);
		StatService.reset();

		launch(MainMenuActivity.class, new Intent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StatService.events.size() == 2;
			}
		});
		// Each label is recorded exactly once, as the x1 counts show.
		assertEquals("[area=锦江区x1, school=第一中学x1]", StatService.events.toString());

		Intent news = new Intent(app, RecommendListActivity.class);
		news.putExtra("graduation", "2");
		// setup() runs the screen up to resumed and pause() then ends it, so the page-start and
		// page-end calls carry the same page name.
		Robolectric.buildActivity(RecommendListActivity.class, news).setup().pause();
		assertTrue(StatService.pageStarts.contains("慧教育页面"));
		assertTrue(StatService.pageEnds.contains("慧教育页面"));
	}
}
