/*
 * Drives each study screen end to end from the main menu, once for a plain school ("0") and once
 * for an area school ("10"), against the test server. Each scenario first registers replies with
 * server.put(method, matching parameters or null for any call, reply body). fromMenu then logs a
 * student in, taps the menu item, checks which screen class the menu started and launches it with
 * that intent. The helpers read what lists show through their adapters, load the next page by
 * firing the list's own scroll listener, and build the matchers and NewDataSet reply bodies.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuAchieveActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLessonTableActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuMessageActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuTeacherCommentActivity;
import cn.net.prividor.android.home2school.chengyu.home.homework.ChengYuHomeworkActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.Menu;
import cn.net.prividor.android.home2school.chengyu.home.notice.ChengYuClassNoticeActivity;
import cn.net.prividor.android.home2school.home.AchieveActivity;
import cn.net.prividor.android.home2school.home.LessonTableActivity;
import cn.net.prividor.android.home2school.home.MessageActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.TeacherCommentActivity;
import cn.net.prividor.android.home2school.home.homework.HomeworkActivity;
import cn.net.prividor.android.home2school.home.notice.ClassNoticeActivity;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Messages, homework, class notices, teacher comments, timetable and exam scores, reached from
 * the main menu, for a plain school ("0") and an area school ("10").
 */
@RunWith(RobolectricTestRunner.class)
public class StudyScreensTest extends AppTestSupport {

	// ---------------------------------------------------------------- messages

	@Test
	public void messagesPlainSchool() throws Exception {
		messages("0");
	}

	@Test
	public void messagesAreaSchool() throws Exception {
		messages("10");
	}

	private void messages(String schoolType) throws Exception {
		// Both inbox tabs call the same method; the messageStatus parameter picks the unread reply
		// ("0") or the read one ("1").
		server.put("GetMessageReciverData", when("messageStatus", "0"),
				ds(row("MessageID", "M1", "MessageTitle", "明天家长会", "MessageStatus", "0",
						"SendTime", "2024-05-20 08:30:00")));
		server.put("GetMessageReciverData", when("messageStatus", "1"),
				ds(row("MessageID", "M2", "MessageTitle", "作业已批改", "MessageStatus", "1",
						"SendTime", "2024-05-19 17:00:00")));
		// Twenty sent rows fill the first page at positions 0 to 19, so scrolling to the footer
		// asks for pageIndex 2, whose single row then sits at position 20.
		List<Object> sent = new ArrayList<Object>();
		for (int i = 1; i <= 20; i++) {
			sent.add(row("MessageID", "S" + i, "MessageTitle", "请假" + i, "MessageStatus", "1",
					"SendTime", "2024-05-18 10:00:00"));
		}
		server.put("GetMessageSendData", when("pageIndex", "1"), ds(sent));
		server.put("GetMessageSendData", when("pageIndex", "2"), ds(row("MessageID", "S21",
				"MessageTitle", "请假21", "MessageStatus", "1", "SendTime", "2024-05-17 10:00:00")));
		// The detail reply is keyed on S1, the first row of the sent list, which is the row opened
		// below.
		server.put("GetMessageBy", when("messageID", "S1"), ds(row("MessageTitle", "请假1",
				"MessageReciver", "李老师", "MessageType", "2", "SenderID", "U0001",
				"SendTime", "2024-05-18 10:00:00", "MessageContent", "明天请假一天")));
		// The receiver dialog lists these two teachers in this order; index 1 is T2, the id later
		// expected in the send request.
		server.put("GetTeacherDataByStuID", null, ds(Arrays.asList(
				row("teachername", "李老师", "teachersysid", "T1"),
				row("teachername", "王老师", "teachersysid", "T2"))));
		// MessageSend answers -1 first, then empty, then 1; only the last counts as saved, as the
		// toasts below check.
		server.put("MessageSend", null, "-1");

		// The last two arguments are the screen for a plain school and the one for an area school;
		// fromMenu asserts which one the menu started.
		final Activity a = fromMenu(schoolType, "留言管理", MessageActivity.class,
				ChengYuMessageActivity.class);
		assertEquals("明天家长会", rowText(list(a), 0, R.id.c1));

		a.findViewById(R.id.rb_read).performClick();
		// The read tab is filled from a separate reply, so the test polls until its message shows
		// rather than asserting at once.
		waitFor(() -> "作业已批改".equals(rowText(list(a), 0, R.id.c1)));

		// the sent list, then its next page when the list is scrolled to the footer
		a.findViewById(R.id.my_send).performClick();
		waitFor(() -> "请假1".equals(rowText(list(a), 0, R.id.c1)));
		scrollToFooter(list(a));
		waitFor(() -> "请假21".equals(rowText(list(a), 20, R.id.c1)));

		// one message: title, receiver, date, body; the back arrow returns to the list
		list(a).performItemClick(null, 0, 0);
		waitFor(() -> a.findViewById(R.id.message_content_title) != null);
		assertEquals("请假1", text(a, R.id.message_content_title));
		assertTrue(text(a, R.id.message_send_name).contains("李老师"));
		assertTrue(text(a, R.id.message_send_name).contains("2024-05-18 10:00:00"));
		// The body is put into a WebView, so it is read from the shadow's last loadDataWithBaseURL
		// call rather than from a text view.
		assertEquals("明天请假一天", shadowOf((WebView) a.findViewById(R.id.text1))
				.getLastLoadDataWithBaseURL().data);
		a.findViewById(R.id.iv_back).performClick();
		// Until the list is shown again, content_list is not found and list(a) is null, hence the
		// null check before reading the row.
		waitFor(() -> list(a) != null && "请假1".equals(rowText(list(a), 0, R.id.c1)));

		// a new message to a chosen teacher: refused, then saved and back to the list
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> a.findViewById(R.id.choose_recivers) != null);
		a.findViewById(R.id.choose_recivers).performClick();
		AlertDialog teachers = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is the second teacher; the positive button confirms the choice, and the label
		// then names that teacher.
		teachers.getListView().performItemClick(null, 1, 1);
		teachers.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(a, R.id.choose_recivers).equals("发给：王老师"));
		((TextView) a.findViewById(R.id.mgtitle)).setText("请假");
		((TextView) a.findViewById(R.id.mgcontent)).setText("周五请假一天");
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
		// The toast is cleared so the next wait sees a new failure toast for the empty reply, not
		// the one left over from -1.
		ShadowToast.reset();
		server.put("MessageSend", null, "");
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
		// With 1 the send is reported saved and the screen goes back to its list, which list(a)
		// then finds again.
		server.put("MessageSend", null, "1");
		a.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(list(a) != null);
		// lastSent gives the latest recorded MessageSend request; its parameters carry the typed
		// title and content and the chosen teacher's id T2.
		RecordedRequest send = lastSent("MessageSend");
		assertEquals("请假", send.params.get("title"));
		assertEquals("周五请假一天", send.params.get("content"));
		assertEquals("T2", send.params.get("reciverID"));
	}

	@Test
	public void messagesOpenedAgainAfterTheSentBoxShowReceivedOnes() throws Exception {
		// Rules with a null match answer every call of that method, so each box has a single row
		// whatever the tab or page.
		server.put("GetMessageReciverData", null, ds(row("MessageID", "M1", "MessageTitle",
				"明天家长会", "MessageStatus", "0", "SendTime", "2024-05-20 08:30:00")));
		server.put("GetMessageSendData", null, ds(row("MessageID", "S1", "MessageTitle", "请假",
				"MessageStatus", "1", "SendTime", "2024-05-18 10:00:00")));
		server.put("GetMessageBy", when("messageID", "M1"), ds(row("MessageTitle", "明天家长会",
				"TrueName", "李老师", "MessageType", "2", "SenderID", "T1",
				"SendTime", "2024-05-20 08:30:00", "MessageContent", "下午三点")));
		final Activity a = fromMenu("0", "留言管理", MessageActivity.class, null);
		a.findViewById(R.id.my_send).performClick();
		waitFor(() -> "请假".equals(rowText(list(a), 0, R.id.c1)));
		// The left title button on the sent box starts the main menu.
		a.findViewById(R.id.tv_left).performClick();
		assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());

		// A new launch from the menu opens on the received box again, so row 0 is M1 rather than
		// the sent S1.
		final Activity b = fromMenu("0", "留言管理", MessageActivity.class, null);
		list(b).performItemClick(null, 0, 0);
		waitFor(() -> b.findViewById(R.id.message_send_name) != null);
		// The sender line puts the detail reply's TrueName after a spaced-out label.
		assertTrue(text(b, R.id.message_send_name).startsWith("发   件   人:李老师"));
		b.findViewById(R.id.iv_back).performClick();
		waitFor(() -> list(b) != null && "明天家长会".equals(rowText(list(b), 0, R.id.c1)));
	}

	// ---------------------------------------------------------------- homework

	@Test
	public void homeworkPlainSchool() throws Exception {
		homework("0");
	}

	@Test
	public void homeworkAreaSchool() throws Exception {
		homework("10");
	}

	private void homework(String schoolType) throws Exception {
		// Page 1 spans two send days, W1 and W2 on the first and W3 on the second; page 2 adds W4
		// on a third day, shown as a new group once loaded.
		server.put("GetHomeworkListStu", when("pageIndex", "1"), ds(Arrays.asList(
				row("WorkID", "W1", "Title", "数学练习册第12页", "TrueName", "李老师",
						"SendTime", "2024-05-20 09:00:00"),
				row("WorkID", "W2", "Title", "背诵古诗", "TrueName", "王老师",
						"SendTime", "2024-05-20 10:00:00"),
				row("WorkID", "W3", "Title", "英语听写", "TrueName", "赵老师",
						"SendTime", "2024-05-19 09:00:00"))));
		server.put("GetHomeworkListStu", when("pageIndex", "2"), ds(row("WorkID", "W4",
				"Title", "物理实验报告", "TrueName", "钱老师", "SendTime", "2024-05-18 09:00:00")));
		server.put("GetGradeList", null, ds(row("GRADEID", "G0007", "GRADENAME", "七年级")));
		server.put("GetClassData", null, ds(row("classid", "C0701", "className", "1班")));
		server.put("GetHomeworkModel", when("HomeworkID", "W2"), ds(row("HOMEWORKID", "W2",
				"HOMEWORKTITLE", "背诵古诗", "COURSENAME", "语文", "TRUENAME", "王老师",
				"CLASSID", "C0701", "CLASSNAME", "七年级1班", "SENDTIME", "2024-05-20 10:00:00",
				"ENDDATE", "2024-05-21", "CONTENT", "背诵《静夜思》")));

		final Activity a = fromMenu(schoolType, "作业信息", HomeworkActivity.class,
				ChengYuHomeworkActivity.class);
		final ExpandableListView lv = (ExpandableListView) a.findViewById(R.id.expandableListView);
		// Each group header shows a day and each child shows title then teacher; groups follow the
		// reply's order.
		assertEquals("2024-05-20[数学练习册第12页 李老师, 背诵古诗 王老师] 2024-05-19[英语听写 赵老师]",
				shown(lv));
		// The more link is found by its text and loads pageIndex 2.
		clickText(a, "点击查看更多");
		waitFor(() -> shown(lv).endsWith(" 2024-05-18[物理实验报告 钱老师]"));

		// Flat position 2 is W2: the first day's header is 0 and W1 is 1, with the groups
		// expanded.
		lv.performItemClick(null, 2, 0);
		waitFor(() -> a.findViewById(R.id.hw_sender) != null);
		assertEquals("背诵古诗", text(a, R.id.title1));
		String info = text(a, R.id.hw_sender);
		// The sender line gathers course, teacher, class, send time and end date; each one must
		// appear in it.
		for (String s : new String[] {"语文", "王老师", "七年级1班", "2024-05-20 10:00:00", "2024-05-21"}) {
			assertTrue(info, info.contains(s));
		}
		assertEquals("背诵《静夜思》", text(a, R.id.text1));
		a.findViewById(R.id.tv_left).performClick();
		// The back control starts the same homework screen class again, so the started intent is
		// compared with a's own class.
		assertEquals(a.getClass().getName(), nextStarted().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- class notices

	@Test
	public void classNoticesPlainSchool() throws Exception {
		classNotices("0");
	}

	@Test
	public void classNoticesAreaSchool() throws Exception {
		classNotices("10");
	}

	private void classNotices(String schoolType) throws Exception {
		// Twenty notices fill page 1; N21 comes on page 2 at position 20 and is the only notice
		// with a detail and attachments.
		List<Object> page = new ArrayList<Object>();
		for (int i = 1; i <= 20; i++) {
			page.add(row("NotifyID", "N" + i, "NotifyTitle", "通知" + i,
					"NotifyTime", "2024-05-18 10:00:00", "Publisher", "王老师"));
		}
		server.put("GetClassNotifyListStu", when("pageIndex", "1"), ds(page));
		server.put("GetClassNotifyListStu", when("pageIndex", "2"), ds(row("NotifyID", "N21",
				"NotifyTitle", "春游通知", "NotifyTime", "2024-05-10 10:00:00", "Publisher", "王老师")));
		server.put("GetClassNotifyModel", when("NotifyID", "N21"), ds(row("NotifyID", "N21",
				"NotifyTitle", "春游通知", "Publisher", "王老师", "NotifyTime", "2024-05-10 10:00:00",
				"NotifyContent", "周五春游，请带午餐。", "AdjunctID", "A1")));
		// Attachments are matched by the notice id sent under the messageID parameter, and their
		// names end up in the sender line.
		server.put("GetAdjunctData", when("messageID", "N21"), ds(Arrays.asList(
				row("AdjunctName", "春游须知.doc"), row("AdjunctName", "回执.doc"))));

		final Activity a = fromMenu(schoolType, "班级通知", ClassNoticeActivity.class,
				ChengYuClassNoticeActivity.class);
		assertEquals("通知1", rowText(list(a), 0, R.id.c1));
		scrollToFooter(list(a));
		waitFor(() -> "春游通知".equals(rowText(list(a), 20, R.id.c1)));

		list(a).performItemClick(null, 20, 0);
		waitFor(() -> a.findViewById(R.id.hw_sender) != null);
		assertEquals("春游通知", text(a, R.id.title1));
		String info = text(a, R.id.hw_sender);
		for (String s : new String[] {"王老师", "2024-05-10 10:00:00", "春游须知.doc", "回执.doc"}) {
			assertTrue(info, info.contains(s));
		}
		assertEquals("周五春游，请带午餐。", shadowOf((WebView) a.findViewById(R.id.text1))
				.getLastLoadDataWithBaseURL().data);
	}

	// ---------------------------------------------------------------- teacher comment

	@Test
	public void teacherCommentPlainSchool() throws Exception {
		teacherComment("0");
	}

	@Test
	public void teacherCommentAreaSchool() throws Exception {
		teacherComment("10");
	}

	private void teacherComment(String schoolType) throws Exception {
		// The term list is registered before the screen opens, since the spinner's entries come
		// from it.
		terms();
		server.put("StuLookComment", when("termID", "T2"), ds(row("Words", "学习认真，乐于助人。")));

		final Activity a = fromMenu(schoolType, "教师评语", TeacherCommentActivity.class,
				ChengYuTeacherCommentActivity.class);
		Spinner sp = (Spinner) a.findViewById(R.id.sp_terms);
		// Position 2 shows the second term, whose TermID T2 is the value the comment reply is
		// keyed on.
		assertEquals("2023-2024学年第二学期", sp.getItemAtPosition(2));
		choose(sp, 2);
		// The comment area turns visible only after the reply arrives, so the test waits on its
		// visibility.
		waitFor(() -> a.findViewById(R.id.comment_scroll).getVisibility() == View.VISIBLE);
		assertEquals("学习认真，乐于助人。", text(a, R.id.text_view_content));
	}

	// ---------------------------------------------------------------- timetable

	@Test
	public void timetablePlainSchool() throws Exception {
		timetable("0");
	}

	@Test
	public void timetableAreaSchool() throws Exception {
		timetable("10");
	}

	private void timetable(String schoolType) throws Exception {
		// Calendar counts Sunday as 1, the screen counts Monday as 1 and Sunday as 7: Sunday 1
		// becomes 7 and Monday 2 becomes 1; today % 7 + 1 wraps 7 to 1.
		int dayOfWeek = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK);
		int today = dayOfWeek == 1 ? 7 : dayOfWeek - 1;
		int tomorrow = today % 7 + 1;
		int afterTomorrow = tomorrow % 7 + 1;
		// Only today and tomorrow are lesson days, so the button for the day after is expected to
		// be hidden.
		server.put("GetWeekDayList", null, ds(Arrays.asList(row("FieldValue2", "" + today),
				row("FieldValue2", "" + tomorrow))));
		// Today's table has a second lesson without ClassCourse, which the row shows as empty
		// text; tomorrow's table has no rows.
		server.put("StudentCourseTable", when("weekDay", "" + today), Collections.singletonMap(
				"NewDataSet", Collections.singletonMap("Table1", Arrays.asList(
						row("ClassNo", "第1节", "ClassCourse", "数学"), row("ClassNo", "第2节")))));
		server.put("StudentCourseTable", when("weekDay", "" + tomorrow), Collections.singletonMap(
				"NewDataSet", Collections.singletonMap("Table1", new ArrayList<Object>())));

		final Activity a = fromMenu(schoolType, "课表查询", LessonTableActivity.class,
				ChengYuLessonTableActivity.class);
		waitFor(() -> "第1节".equals(rowText(list(a), 0, R.id.c1)));
		assertEquals("数学", rowText(list(a), 0, R.id.c2));
		assertEquals("第2节", rowText(list(a), 1, R.id.c1));
		assertEquals("", rowText(list(a), 1, R.id.c2));
		assertTrue(dayButton(a, today).isSelected());
		assertEquals(View.VISIBLE, dayButton(a, tomorrow).getVisibility());
		assertEquals(View.GONE, dayButton(a, afterTomorrow).getVisibility());

		dayButton(a, tomorrow).performClick();
		// An empty day gives the no-lessons toast and an empty adapter, yet still selects that
		// day's button.
		waitFor(() -> "太好了,今日不需要上课".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list(a).getAdapter().getCount());
		assertTrue(dayButton(a, tomorrow).isSelected());
		// Selected and unselected buttons are told apart by the current color of their background
		// drawable.
		assertNotEquals(((ColorDrawable) dayButton(a, today).getBackground().getCurrent()).getColor(),
				((ColorDrawable) dayButton(a, tomorrow).getBackground().getCurrent()).getColor());
	}

	// ---------------------------------------------------------------- exam scores

	@Test
	public void examScoresPlainSchool() throws Exception {
		examScores("0");
	}

	@Test
	public void examScoresAreaSchool() throws Exception {
		examScores("10");
	}

	private void examScores(String schoolType) throws Exception {
		terms();
		// Twenty exams fill page 1 for term T2; page 2 brings E21, the only exam with a detail
		// reply.
		List<Object> exams = new ArrayList<Object>();
		for (int i = 1; i <= 20; i++) {
			exams.add(row("ExamID", "E" + i, "ExamName", "单元测验" + i, "InputBeginTime", "2024-04-01"));
		}
		server.put("GetExamAchieve", when("termID", "T2", "pageIndex", "1"), ds(exams));
		server.put("GetExamAchieve", when("termID", "T2", "pageIndex", "2"), ds(row("ExamID",
				"E21", "ExamName", "期中考试", "InputBeginTime", "2024-04-25")));
		// The score rows use Chinese column names for course, paper score, class top and class
		// bottom; their two scores add to 175.5.
		server.put("GetSingleExamAchieve", when("examid", "E21"), Collections.singletonMap(
				"NewDataSet", Collections.singletonMap("Table1", Arrays.asList(
						row("courseid", "1", "课程名称", "语文", "卷分", "90", "班级最高分", "98",
								"班级最低分", "60"),
						row("courseid", "2", "课程名称", "数学", "卷分", "85.5", "班级最高分", "100",
								"班级最低分", "52")))));

		final Activity a = fromMenu(schoolType, "成绩查询", AchieveActivity.class,
				ChengYuAchieveActivity.class);
		// The exam list loads only after a term is chosen; position 2 is the second term, T2.
		choose((Spinner) a.findViewById(R.id.sp_terms), 2);
		waitFor(() -> "单元测验1".equals(rowText(list(a), 0, R.id.c1)));
		scrollToFooter(list(a));
		waitFor(() -> "期中考试".equals(rowText(list(a), 20, R.id.c1)));

		list(a).performItemClick(null, 20, 0);
		waitFor(() -> a.findViewById(R.id.list_with_4col) != null
				&& a.findViewById(R.id.list_with_4col).getVisibility() == View.VISIBLE);
		// The heading appends the total of the two scores: 90 + 85.5 = 175.5.
		assertEquals("期中考试    （总分：175.5）", text(a, R.id.text));
		// Each course row has four columns in the order course, score, class top, class bottom.
		assertEquals("语文 90 98 60", rowText(list(a), 0, R.id.c1) + " " + rowText(list(a), 0, R.id.c2)
				+ " " + rowText(list(a), 0, R.id.c3) + " " + rowText(list(a), 0, R.id.c4));
		assertEquals("数学", rowText(list(a), 1, R.id.c1));
	}

	/** The terms the menu asks for before the comment and score screens. */
	private void terms() {
		server.put("GetTermSetList", null, ds(Arrays.asList(
				row("TermID", "T1", "TermName", "2023-2024学年第一学期"),
				row("TermID", "T2", "TermName", "2023-2024学年第二学期"))));
	}

	// ---------------------------------------------------------------- helpers

	/** A logged-in student of the school, as the login screens leave it. */
	private void loggedIn(String schoolType) {
		// Stores the school of this type, then a student login (role 2) and grade and class ids in
		// the loginStatus and userInfo preferences; commit writes them before the menu is
		// launched.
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
		// Every grid item whose text matches is clicked; the menu's next started intent then names
		// the screen.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (item.equals(((Menu) grid.getAdapter().getItem(i)).getText())) {
				grid.performItemClick(null, i, i);
			}
		}
		Intent next = nextStarted();
		// Only "10" selects the area screen; every other type expects the plain one.
		Class<? extends Activity> screen = "10".equals(schoolType) ? area : school;
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return launch(screen, next);
	}

	/** The groups and rows the homework list shows: date[title sender, ...] ... */
	private static String shown(ExpandableListView lv) {
		ExpandableListAdapter ad = lv.getExpandableListAdapter();
		StringBuilder b = new StringBuilder();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			// Views are built fresh from the adapter with no recycled view; headers give the day
			// and children give title and sender.
			View gv = ad.getGroupView(g, true, null, lv);
			b.append(g == 0 ? "" : " ").append(((TextView) gv.findViewById(R.id.tv_date)).getText()).append('[');
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				View cv = ad.getChildView(g, c, false, null, lv);
				b.append(c == 0 ? "" : ", ").append(((TextView) cv.findViewById(R.id.tv_title)).getText())
						.append(' ').append(((TextView) cv.findViewById(R.id.tv_sender)).getText());
			}
			b.append(']');
		}
		return b.toString();
	}

	/** Clicks the shown view that has this text, once the screen has laid it out. */
	private static void clickText(Activity a, final String text) throws Exception {
		final View root = a.getWindow().getDecorView();
		// waitFor hands back the view once find stops returning null, and that view is clicked.
		waitFor(() -> find(root, text)).performClick();
	}

	/**
	 * Depth-first search of the view tree: the first TextView whose whole text equals the given
	 * text is returned, and null means no match.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Picks the spinner's item as its drop-down does (Robolectric's setSelection(int) reports twice). */
	private static void choose(Spinner sp, int position) {
		sp.setSelection(position, false);
	}

	private static Button dayButton(Activity a, int day) {
		int[] ids = {R.id.btn_day_1, R.id.btn_day_2, R.id.btn_day_3, R.id.btn_day_4,
				R.id.btn_day_5, R.id.btn_day_6, R.id.btn_day_7};
		// day runs 1 to 7 with Monday as 1, the same numbering timetable computes, and day - 1
		// indexes the id array.
		return (Button) a.findViewById(ids[day - 1]);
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
		// A missing list, a missing adapter or a position past the last row yields null, so
		// waitFor conditions can test it before the data arrives.
		if (lv == null || lv.getAdapter() == null || position >= lv.getAdapter().getCount()) {
			return null;
		}
		// A null convertView makes the adapter inflate a fresh row view.
		View v = lv.getAdapter().getView(position, null, lv).findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Scrolls the list until its footer row shows and the scroll comes to rest. */
	private static void scrollToFooter(ListView lv) {
		// onScroll reports every row, footer included, as visible, and the idle state that follows
		// lets the listener act on it.
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
		int count = lv.getAdapter().getCount();
		l.onScroll(lv, 0, count, count);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}


	/**
	 * A request matcher: key and value pairs that the call's parameters are matched against.
	 */
	private static Map<String, String> when(String... kv) {
		return row(kv);
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		// Arguments alternate key and value; an odd count throws when reading the missing value.
		// LinkedHashMap keeps the given order, so row columns stay in insertion order.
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
