/*
 * Checks the helper rules behind the study screens: message rows, homework grouping by send day
 * with a page size, exam totals and the day the timetable opens on. Small builders at the end make
 * the entity objects each test feeds in, setting only the fields the rules read.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;

import cn.net.prividor.android.home2school.entity.Homework;
import cn.net.prividor.android.home2school.entity.MessageReceiveOrSend;
import cn.net.prividor.android.home2school.entity.SingleExamAchieve;
import cn.net.prividor.android.home2school.entity.Stuts;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.utils.AchieveActivityUtil;
import cn.net.prividor.android.home2school.utils.HomeworkUtil;
import cn.net.prividor.android.home2school.utils.MessageUtil;
import cn.net.prividor.android.home2school.utils.WeekDayButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the study screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest {

	@Test
	public void messageRowsMarkUnreadAndRead() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Status "0" maps to the unread drawable and "1" to the read one; each row map keys the
		// drawable under c0, the title under c1 and the message id under id.
		MessageUtil.getListForMessageListView(rows, Arrays.asList(message("M1", "0"), message("M2", "1")));
		assertEquals(String.valueOf(R.drawable.status_no_read), rows.get(0).get("c0"));
		assertEquals(String.valueOf(R.drawable.status_read), rows.get(1).get("c0"));
		assertEquals("M2", rows.get(1).get("id"));
		assertEquals("标题M2", rows.get(1).get("c1"));
	}

	@Test
	public void homeworkGroupsBySendDateHoldingBackAFullPagesLastItem() {
		List<Homework> works = Arrays.asList(homework("W1", "2024-05-20 09:00:00"),
				homework("W2", "2024-05-19 09:00:00"), homework("W3", "2024-05-20 10:00:00"),
				homework("W4", "2024-05-18 09:00:00"));
		// With page size 5 and four works, the days come out in order of first appearance, not
		// sorted; W1 and W3 share a day and fall into group 0 in input order.
		assertEquals(Arrays.asList("2024-05-20", "2024-05-19", "2024-05-18"),
				HomeworkUtil.getdateList(works, null, 5));
		Map<Integer, List<Homework>> groups = HomeworkUtil.getHomeworkMap(works, null, 5);
		assertEquals("[W1, W3] [W2] [W4]", ids(groups.get(0)) + " " + ids(groups.get(1)) + " "
				+ ids(groups.get(2)));
		// a full page keeps its last item for the next page
		assertEquals(Arrays.asList("2024-05-20", "2024-05-19"), HomeworkUtil.getdateList(works, null, 4));
		// With page size 4 and exactly four works, W4 is the held item, so only two days remain:
		// two dates and two groups.
		assertEquals(2, HomeworkUtil.getHomeworkMap(works, null, 4).size());
	}

	@Test
	public void examTotalAddsScoresEmptyAsZero() {
		// The empty score counts as zero, so 90 + 0 + 85.5 gives 175.5, printed with one decimal;
		// a null list gives 0.0.
		assertEquals("175.5", AchieveActivityUtil.getTotalAchieve(scores("90", "", "85.5")));
		assertEquals("90.0", AchieveActivityUtil.getTotalAchieve(scores("90", "缺考", "10")));
		assertEquals("0.0", AchieveActivityUtil.getTotalAchieve(null));
	}

	@Test
	public void timetableOpensOnTodayOrTheNextLessonDay() {
		List<Stuts> days = new ArrayList<Stuts>();
		for (int d : new int[] {1, 3, 5}) {
			Stuts s = new Stuts();
			s.setStuts(d);
			days.add(s);
		}
		// Calendar.DAY_OF_WEEK: 1 Sunday ... 7 Saturday; lesson days: 1 Monday ... 7 Sunday
		assertEquals(3, WeekDayButton.setCurrentWeek(4, days)); // Wednesday
		assertEquals(5, WeekDayButton.setCurrentWeek(5, days)); // Thursday
		assertEquals(1, WeekDayButton.setCurrentWeek(7, days)); // Saturday: next Monday
		assertEquals(1, WeekDayButton.setCurrentWeek(1, days)); // Sunday: next Monday
	}

	/**
	 * Every message gets the same send time, so only id, title and status tell rows apart; the
	 * title is the id after a fixed prefix.
	 */
	private static MessageReceiveOrSend message(String id, String status) {
		MessageReceiveOrSend m = new MessageReceiveOrSend();
		m.setMessageId(id);
		m.setMessageTitle("标题" + id);
		m.setMessageStatus(status);
		m.setSendTime("2024-05-20 08:30:00");
		return m;
	}

	private static Homework homework(String id, String sendTime) {
		Homework h = new Homework();
		h.setWorkId(id);
		h.setSendTime(sendTime);
		return h;
	}

	private static String ids(List<Homework> works) {
		List<String> ids = new ArrayList<String>();
		for (Homework h : works) {
			ids.add(h.getWorkId());
		}
		return ids.toString();
	}

	private static List<SingleExamAchieve> scores(String... scores) {
		List<SingleExamAchieve> list = new ArrayList<SingleExamAchieve>();
		for (String s : scores) {
			SingleExamAchieve a = new SingleExamAchieve();
			a.setAchieve(s);
			list.add(a);
		}
		return list;
	}
}
