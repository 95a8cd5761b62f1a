package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuMessageActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.Menu;
import cn.net.prividor.android.home2school.home.MessageActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 10-15, reached from the main menu, for a plain school ("0") and an area school ("10"). */
@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest extends AppTestSupport {

	// ---------------------------------------------------------------- 10. messages

	@Test
	public void messagesPlainSchool() throws Exception {
		messages("0");
	}

	@Test
	public void messagesAreaSchool() throws Exception {
		messages("10");
	}

	private void messages(String schoolType) throws Exception {
		server.put("GetMessageReciverData", when("messageStatus", "0"),
				ds(row("MessageID", "M1", "MessageTitle", "明天家长会", "MessageStatus", "0",
						"SendTime", "2024-05-20 08:30:00")));
		server.put("GetMessageReciverData", when("messageStatus", "1"),
				ds(row("MessageID", "M2", "MessageTitle", "作业已批改", "MessageStatus", "1",
						"SendTime", "2024-05-19 17:00:00")));
		List<Object> sent = new ArrayList<Object>();
		for (int i = 1; i <= 20; i++) {
			sent.add(row("MessageID", "S" + i, "MessageTitle", "请假" + i, "MessageStatus", "1",
					"SendTime", "2024-05-18 10:00:00"));
		}
		server.put("GetMessageSendData", when("pageIndex", "1"), ds(sent));
		server.put("GetMessageSendData", when("pageIndex", "2"), ds(row("MessageID", "S21",
				"MessageTitle", "请假21", "MessageStatus", "1", "SendTime", "2024-05-17 10:00:00")));
		server.put("GetMessageBy", when("messageID", "S1"), ds(row("MessageTitle", "请假1",
				"MessageReciver", "李老师", "MessageType", "2", "SenderID", "U0001",
				"SendTime", "2024-05-18 10:00:00", "MessageContent", "明天请假一天")));
		server.put("GetTeacherDataByStuID", null, ds(Arrays.asList(
				row("teachername", "李老师", "teachersysid", "T1"),
				row("teachername", "王老师", "teachersysid", "T2"))));
		server.put("MessageSend", null, "-1");

		final Activity a = fromMenu(schoolType, "留言管理", MessageActivity.class,
				ChengYuMessageActivity.class);
		assertEquals("明天家长会", rowText(list(a), 0, R.id.c1));

		a.findViewById(R.id.rb_read).performClick();
		waitFor(() -> "作业已批改".equals(rowText(list(a), 0, R.id.c1)));

		// the sent list, then its next page when the list is scrolled to the footer
		a.findViewById(R.id.my_send).performClick();
		waitFor(() -> "请假1".equals(rowText(list(a), 0, R.id.c1)));
		scrollToFooter(list(a));
		waitFor(() -> "请假21".equals(rowText(list(a), 20, R.id.c1)));
		assertEquals("20", last("GetMessageSendData").params.get("pageSize"));

		// one message: title, receiver, date, body; the back arrow returns to the list
		list(a).performItemClick(null, 0, 0);
		waitFor(() -> a.findViewById(R.id.message_content_title) != null);
		assertEquals("请假1", text(a, R.id.message_content_title));
		assertTrue(text(a, R.id.message_send_name).contains("李老师"));
		assertTrue(text(a, R.id.message_send_name).contains("2024-05-18 10:00:00"));
		assertEquals("明天请假一天", shadowOf((WebView) a.findViewById(R.id.text1))
				.getLastLoadDataWithBaseURL().data);
		a.findViewById(R.id.iv_back).performClick();
		waitFor(() -> list(a) != null && "请假1".equals(rowText(list(a), 0, R.id.c1)));

		// a new message to a chosen teacher: refused, then saved and back to the list
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> a.findViewById(R.id.choose_recivers) != null);
		a.findViewById(R.id.choose_recivers).performClick();
		AlertDialog teachers = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		teachers.getListView().performItemClick(null, 1, 1);
		teachers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(a, R.id.choose_recivers).equals("发给：王老师"));
		((TextView) a.findViewById(R.id.mgtitle)).setText("请假");
		((TextView) a.findViewById(R.id.mgcontent)).setText("周五请假一天");
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
		server.put("MessageSend", null, "1");
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(list(a) != null);
		RecordedRequest send = last("MessageSend");
		assertEquals("请假", send.params.get("title"));
		assertEquals("周五请假一天", send.params.get("content"));
		assertEquals("T2", send.params.get("reciverID"));
	}

	// ---------------------------------------------------------------- helpers

	/** A logged-in student of the school, as the login screens leave it. */
	private void loggedIn(String schoolType) {
		saveSchool(schoolType);
		app.getSharedPreferences("loginStatus", 0).edit().putString("AdminID", "U0001")
				.putInt("role", 2).putString("paragraphID", "P1").commit();
		app.getSharedPreferences("userInfo", 0).edit().putString("SchoolType", "初中")
				.putString("GradeID", "G0007").putString("ClassID", "C0701").commit();
	}

	/** Taps the menu item and shows the screen the menu starts, with the extras it put. */
	private Activity fromMenu(String schoolType, String item, Class<? extends Activity> school,
			Class<? extends Activity> area) throws Exception {
		loggedIn(schoolType);
		MainMenuActivity menu = launch(MainMenuActivity.class, new Intent());
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (item.equals(((Menu) grid.getAdapter().getItem(i)).getText())) {
				grid.performItemClick(null, i, i);
			}
		}
		Intent next = nextStarted();
		Class<? extends Activity> screen = "10".equals(schoolType) ? area : school;
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return launch(screen, next);
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.content_list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> row(ListView lv, int position) {
		return (Map<String, String>) lv.getAdapter().getItem(position);
	}

	/** The text the list's row shows in the view of that id; null past the rows. */
	private static String rowText(ListView lv, int position, int id) {
		if (lv == null || lv.getAdapter() == null || position >= lv.getAdapter().getCount()) {
			return null;
		}
		View v = lv.getAdapter().getView(position, null, lv).findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Scrolls the list until its footer row shows and the scroll comes to rest. */
	private static void scrollToFooter(ListView lv) {
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
		int count = lv.getAdapter().getCount();
		l.onScroll(lv, 0, count, count);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private RecordedRequest last(String method) {
		RecordedRequest found = null;
		for (RecordedRequest r : server.requests()) {
			if (r.name.equals(method)) {
				found = r;
			}
		}
		return found;
	}

	private static Map<String, String> when(String... kv) {
		return row(kv);
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The reply body of the school's web service: {"NewDataSet":{"ds":rows}}. */
	private static Map<String, Object> ds(Object rows) {
		return Collections.<String, Object>singletonMap("NewDataSet",
				Collections.singletonMap("ds", rows));
	}
}
