/*
 * Walks each 评价公示 screen from the main menu under Robolectric. login writes the preferences for a
 * student of one variant, and hub clicks the menu item and starts the hub. open then clicks one of
 * the hub's reline rows, and started builds the screen that click launched. The stub server
 * answers from JSON fixtures whose when entries tie replies to request values, mostly termID T2
 * and month 5. choose picks spinner positions, and shows waits for a shown text, or fails with
 * every shown text and the requests made. kind repeats one kind of screen over middle and primary
 * schools in both variants.
 */
package cn.net.prividor.android.home2school.publicity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.AppTestSupport;
import cn.net.prividor.android.home2school.chengyu.home.*;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MenuAdapter;
import cn.net.prividor.android.home2school.entity.Term;
import cn.net.prividor.android.home2school.home.*;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.minzhu.main.MinZhuActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicityTest extends AppTestSupport {

	/**
	 * T2, the second term, is the ID named by the when entries of the fixtures below.
	 */
	private static final String TERMS = "{\"NewDataSet\":{\"ds\":[{\"TermID\":\"T1\",\"TermName\":\"2023-2024上学期\"},"
			+ "{\"TermID\":\"T2\",\"TermName\":\"2023-2024下学期\"}]}}";
	/**
	 * Months 4 and 5 fill the month spinners; the fixtures answer for month 5.
	 */
	private static final String MONTHS = "{\"NewDataSet\":{\"ds\":[{\"BlongToMonth\":\"4\"},{\"BlongToMonth\":\"5\"}]}}";

	/** Logs a student in at a school of the given variant and school type. */
	private void login(boolean area, String schoolType) {
		// Directory type "10" leads to the ChengYu screens and "0" to the others, as the class
		// check in hub shows.
		saveSchool(area ? "10" : "0");
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit().putString("AdminID", "U0001")
				.putInt("role", 2).putString("paragraphID", "P1").commit();
		// SchoolType picks between the middle and primary screens; in these runs the middle type
		// is 初中 for the plain variant and 中学 for the area variant.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("SchoolType", schoolType)
				.putString("GradeID", "G7").putString("ClassID", "C0701").commit();
	}

	/** Clicks 评价公示 in the main menu and shows the hub the menu opens. */
	private Activity hub(boolean area, String schoolType) throws Exception {
		login(area, schoolType);
		// The hub asks GetTermSetList, and the terms it gets are passed on to the screens its rows
		// open.
		server.put("GetTermSetList", null, TERMS);
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		MenuAdapter adapter = (MenuAdapter) grid.getAdapter();
		int pos = 0;
		// The menu items are scanned by label, so the item's place in the grid does not matter.
		while (!"评价公示".equals(adapter.getItem(pos).getText())) {
			pos++;
		}
		// GridView.performItemClick with a null view still reaches the grid's item-click listener.
		grid.performItemClick(null, pos, 0);
		Intent next = nextStarted();
		Class<? extends Activity> hubType = area ? ChengYuPblicityActivity.class : PblicityActivity.class;
		assertEquals(hubType.getName(), next.getComponent().getClassName());
		// The hub is built from the Intent the menu started, so its extras arrive.
		return Robolectric.buildActivity(hubType, next).setup().get();
	}

	/** From the menu through the hub: clicks the hub's row (1..10) and shows the screen it opens. */
	private Activity open(boolean area, String schoolType, int row, Class<? extends Activity> expected) throws Exception {
		Activity hub = hub(area, schoolType);
		// Row views are named reline1 to reline10 and looked up by name at runtime through
		// getIdentifier, so the row can be passed as a number.
		hub.findViewById(hub.getResources().getIdentifier("reline" + row, "id", hub.getPackageName())).performClick();
		return started(expected);
	}

	/** Shows the next screen the app starts, which must be of the expected type. */
	private Activity started(Class<? extends Activity> expected) throws Exception {
		Intent next = nextStarted();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// setup() runs create, start and resume and makes the window visible, which the isShown
		// checks in find need.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/**
	 * Waits until the spinner offers the position, then picks it as the user does (Robolectric's
	 * setSelection(int) tells the listener twice, setSelection(int, false) once).
	 */
	private static void choose(Activity a, int spinnerId, final int position) throws Exception {
		final Spinner sp = (Spinner) a.findViewById(spinnerId);
		// The adapter fills only after the screen's data arrives, so the wait keeps the pick from
		// targeting a position that is not there yet.
		waitFor(() -> sp.getAdapter() != null && sp.getAdapter().getCount() > position);
		sp.setSelection(position, false);
	}

	/** Waits until a shown text view holds the text. */
	private void shows(final Activity a, final String text) throws Exception {
		try {
			// Matches by substring, so 优秀 is also found inside 中学优秀.
			waitFor(() -> find(a.getWindow().getDecorView(), text));
		} catch (AssertionError e) {
			// If waitFor gives up with an AssertionError, the error is thrown again with every
			// shown text and the server's request log, to show what the screen held instead.
			StringBuilder all = new StringBuilder();
			collect(a.getWindow().getDecorView(), all);
			throw new AssertionError("no \"" + text + "\" in " + all + " after " + server.requests());
		}
	}

	private static boolean find(View v, String text) {
		// A view that is not shown has no shown children, so the walk stops there.
		if (!v.isShown()) {
			return false;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (find(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void collect(View v, StringBuilder all) {
		// Hidden groups are still walked, but their children are not shown either, so they add
		// nothing.
		if (v instanceof TextView && v.isShown()) {
			all.append('[').append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), all);
			}
		}
	}

	private static String ds(String rows) {
		// Wraps rows in the NewDataSet and ds envelope; either a single object or an array can go
		// inside.
		return "{\"NewDataSet\":{\"ds\":" + rows + "}}";
	}

	@Test
	public void menuItemAsksTermsAndOpensHub() throws Exception {
		for (boolean area : new boolean[] {false, true}) {
			Activity hub = hub(area, "初中");
			// the hub's rows take the terms on to the screens
			hub.findViewById(R.id.reline1).performClick();
			// The terms travel as a serializable extra named terms, in the order GetTermSetList
			// gave them.
			List<Term> terms = (List<Term>) nextStarted().getSerializableExtra("terms");
			assertEquals("2023-2024下学期", terms.get(1).getTermName());
		}
	}

	@Test
	public void moralityLevel() throws Exception {
		// GetDegree1 answers the middle screens and XXGetDegree1 the primary ones, both for term
		// T2; GetDegree1LevelName supplies the two-month level names.
		server.load("{\"GetSystemTime\":[{\"reply\":\"2024/5/20 10:00:00\"}],"
				+ "\"GetDegree1\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("[{\"LevelMonth\":\"4\",\"CardCount\":\"2\",\"LevelName\":\"良好\"},"
				+ "{\"LevelMonth\":\"5\",\"CardCount\":\"3\",\"LevelName\":\"中学优秀\"}]") + "}],"
				+ "\"GetDegree1LevelName\":[{\"reply\":" + ds("[{\"months\":\"3-4\",\"LevelName\":\"良好\"},{\"months\":\"5-6\",\"LevelName\":\"双月优秀\"}]") + "}],"
				+ "\"XXGetDegree1\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("[{\"LevelMonth\":\"4\",\"LevelName\":\"良好\"},"
				+ "{\"LevelMonth\":\"5\",\"LevelName\":\"小学优秀\"}]") + "}]}");
		// Each run gives the variant, the school type, the expected screen and the text that
		// proves its data arrived. Primary runs expect 小学优秀, which a middle reply's 中学优秀 would not
		// match.
		Object[][] runs = {{false, "初中", PublictyMoralityLevelActivity.class, "中学优秀"},
				{true, "中学", ChengYuPublictyMoralityLevelActivity.class, "中学优秀"},
				{false, "小学", PublictyPupilMoralityLevelActivity.class, "小学优秀"},
				{true, "小学", ChengYuPublictyPupilMoralityLevelActivity.class, "小学优秀"}};
		for (Object[] r : runs) {
			Activity a = open((Boolean) r[0], (String) r[1], 1, (Class<? extends Activity>) r[2]);
			// Position 2 of the term spinner is used as T2, the term the fixture answers for.
			choose(a, R.id.sp_terms, 2);
			shows(a, (String) r[3]);
			// the last row is the summary row under the list: one month row plus the footer
			assertEquals(2, ((ListView) a.findViewById(R.id.score_listView)).getAdapter().getCount());
			if (!((String) r[1]).equals("小学")) {
				// Only the middle screens show the two-month level name from GetDegree1LevelName.
				shows(a, "双月优秀");
			}
		}
	}

	/**
	 * Runs one kind for a middle and a primary school in both variants: menu, hub row, term (and
	 * month or week when the screen asks for one), then waits for the text the screen should show.
	 */
	/** Returns the last screen shown, the area primary one. */
	private Activity kind(int row, Class<? extends Activity> m, Class<? extends Activity> cyM, String mText,
			Class<? extends Activity> p, Class<? extends Activity> cyP, String pText, boolean mMonth, boolean pMonth)
			throws Exception {
		// Each run gives the variant, the school type, the expected screen, the text to wait for,
		// and whether a second spinner must be picked.
		Object[][] runs = {{false, "初中", m, mText, mMonth}, {true, "中学", cyM, mText, mMonth},
				{false, "小学", p, pText, pMonth}, {true, "小学", cyP, pText, pMonth}};
		Activity a = null;
		for (Object[] r : runs) {
			a = open((Boolean) r[0], (String) r[1], row, (Class<? extends Activity>) r[2]);
			choose(a, R.id.sp_terms, 2);
			if ((Boolean) r[4]) {
				// sp_terms2 holds months, or weeks on the primary sport screen. Position 2 is then
				// month 5 or week 2, the values the fixtures' when entries name.
				choose(a, R.id.sp_terms2, 2);
			}
			shows(a, (String) r[3]);
		}
		// a is reassigned on every pass, so the screen of the last run, the area primary one, is
		// returned.
		return a;
	}

	@Test
	public void moralityScore() throws Exception {
		// The middle screens show the month total from LookScore1MonthIntgral as 月积分：8; the
		// primary ones show the 小学合计 row of XXLookScore1.
		server.load("{\"GetMonth\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + MONTHS + "}],"
				+ "\"LookScore1\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("[{\"BlongToMonth\":\"5\",\"WeekNo\":\"1\",\"Integral\":\"3\"},"
				+ "{\"BlongToMonth\":\"合计\",\"WeekNo\":\"\",\"Integral\":\"8\"}]") + "}],"
				+ "\"LookScore1MonthIntgral\":[{\"when\":{\"month\":\"5\"},\"reply\":\"8\"}],"
				+ "\"XXLookScore1\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("[{\"WeekNo\":\"1\",\"Integral\":\"3\"},"
				+ "{\"WeekNo\":\"小学合计\",\"Integral\":\"7\"}]") + "}]}");
		kind(2, PublictyMoralityScoreActivity.class, ChengYuPublictyMoralityScoreActivity.class, "月积分：8",
				PublictyPupilMoralityScoreActivity.class, ChengYuPublictyPupilMoralityScoreActivity.class, "小学合计", true, true);
	}

	@Test
	public void scienceLevel() throws Exception {
		// The middle screens show the 中学合计 row from GetDegree2, and the primary ones show 等级：C
		// from XXGetDegree2LevelName.
		server.load("{\"GetMonth\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + MONTHS + "}],"
				+ "\"GetDegree2\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("[{\"BlongToMonth\":\"5\",\"WeekNo\":\"1\",\"ClassScore\":\"9\",\"ParentScore\":\"8\"},"
				+ "{\"BlongToMonth\":\"中学合计\",\"WeekNo\":\"\",\"ClassScore\":\"9\",\"ParentScore\":\"8\"}]") + "}],"
				+ "\"GetDegree2LevelName\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("[{\"months\":\"5-6\",\"LevelName\":\"B\"},"
				+ "{\"months\":\"5-6\",\"LevelName\":\"双月A\"}]") + "}],"
				+ "\"XXGetDegree2LevelName\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("{\"LevelName\":\"C\"}") + "}],"
				+ "\"XXGetDegree2\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("[{\"WeekNo\":\"1\",\"ScienceBefore\":\"1\",\"ScienceAfter\":\"2\",\"ClassScore\":\"3\",\"ParentScore\":\"4\"},"
				+ "{\"WeekNo\":\"小学合计\",\"ScienceBefore\":\"1\",\"ScienceAfter\":\"2\",\"ClassScore\":\"3\",\"ParentScore\":\"4\"}]") + "}]}");
		kind(3, PublicScienceLevelActivity.class, ChengYuPublicScienceLevelActivity.class, "中学合计",
				PublicScienceLevelPupilActivity.class, ChengYuPublicScienceLevelPupilActivity.class, "等级：C", true, true);
	}

	@Test
	public void scienceScore() throws Exception {
		// Both science score screens work by term only, so no month is picked.
		server.load("{\"LookScore2\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("[{\"TermMonth\":\"5\",\"ExamIntegral\":\"1\",\"PaperIntegral\":\"2\",\"PointTest\":\"3\",\"Activity\":\"4\",\"Score\":\"10\"},"
				+ "{\"TermMonth\":\"中学合计\",\"ExamIntegral\":\"1\",\"PaperIntegral\":\"2\",\"PointTest\":\"3\",\"Activity\":\"4\",\"Score\":\"10\"}]") + "}],"
				+ "\"XXLookScore2\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("[{\"TermMonth\":\"5\",\"ExamIntegral\":\"1\",\"PaperIntegral\":\"2\",\"PointTest\":\"3\",\"Score\":\"6\"},"
				+ "{\"TermMonth\":\"小学合计\",\"ExamIntegral\":\"1\",\"PaperIntegral\":\"2\",\"PointTest\":\"3\",\"Score\":\"6\"}]") + "}]}");
		kind(4, PublicScienceScoreActivity.class, ChengYuPublicScienceScoreActivity.class, "中学合计",
				PublicPupilScienceScoreActivity.class, ChengYuPublicPupilScienceScoreActivity.class, "小学合计", false, false);
	}

	@Test
	public void sportLevel() throws Exception {
		// Level screens take a single ds object rather than an array; middle screens are checked
		// by DESCRIPTION and primary ones by SCORE.
		server.load("{\"GetDegree3\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("{\"LEVELNAME\":\"A\",\"DESCRIPTION\":\"跳远\",\"SCORE\":\"80\"}") + "}],"
				+ "\"XXGetDegree3\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("{\"LEVELNAME\":\"B\",\"SCORE\":\"85\"}") + "}]}");
		kind(5, PublicitySportActivity.class, ChengYuPublicitySportActivity.class, "跳远",
				PublicityPupilSportActivity.class, ChengYuPublicityPupilSportActivity.class, "85", false, false);
	}

	@Test
	public void aestheticsLevel() throws Exception {
		// The primary aesthetics level carries ARTSCORE and MUSICSCORE, and 93 shows the music
		// score is displayed.
		server.load("{\"GetDegree4\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("{\"LEVELNAME\":\"A\",\"DESCRIPTION\":\"美术\",\"SCORE\":\"91\"}") + "}],"
				+ "\"XXGetDegree4\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("{\"LEVELNAME\":\"B\",\"ARTSCORE\":\"92\",\"MUSICSCORE\":\"93\"}") + "}]}");
		kind(7, PublicAestheticsLevelActivity.class, ChengYuPublicAestheticsLevelActivity.class, "91",
				PublicPupilAestheticsLevelActivity.class, ChengYuPublicPupilAestheticsLevelActivity.class, "93", false, false);
	}

	@Test
	public void aestheticsScore() throws Exception {
		// XXLookScore4 is keyed on TermId with a capital I, unlike termID elsewhere, and the
		// primary screen picks no month.
		server.load("{\"GetMonth\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + MONTHS + "}],"
				+ "\"LookScore4\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("[{\"WeekNo\":\"1\",\"ArtCourse\":\"1\",\"MusicCourse\":\"2\",\"ActivityCourse\":\"3\"},"
				+ "{\"WeekNo\":\"中学合计\",\"ArtCourse\":\"1\",\"MusicCourse\":\"2\",\"ActivityCourse\":\"3\"}]") + "}],"
				+ "\"XXLookScore4\":[{\"when\":{\"TermId\":\"T2\"},\"reply\":" + ds("[{\"ActivityName\":\"合唱\",\"ActivityDate\":\"2024-05-01\",\"Score\":\"2\"},"
				+ "{\"ActivityName\":\"小学合计\",\"ActivityDate\":\"\",\"Score\":\"2\"}]") + "}]}");
		Activity pupil = kind(8, PublicAestheticsScoreActivity.class, ChengYuPublicAestheticsScoreActivity.class, "中学合计",
				PublicPupilAestheticsScoreActivity.class, ChengYuPublicPupilAestheticsScoreActivity.class, "小学合计", true, false);
		// The headings are checked on the area primary screen that kind returned.
		for (String heading : new String[] {"活动名称", "活动时间", "得分"}) {
			shows(pupil, heading);
		}
	}

	@Test
	public void practiceScore() throws Exception {
		// LookScore5End supplies SJJF next to the weekly rows; only the 中学合计 and 小学合计 rows are
		// waited for.
		server.load("{\"GetMonth\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + MONTHS + "}],"
				+ "\"LookScore5\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("[{\"WeekNo\":\"1\",\"PhyCourse\":\"1\",\"CheCourse\":\"2\",\"OrgCourse\":\"3\",\"InfCourse\":\"4\"},"
				+ "{\"WeekNo\":\"中学合计\",\"PhyCourse\":\"1\",\"CheCourse\":\"2\",\"OrgCourse\":\"3\",\"InfCourse\":\"4\"}]") + "}],"
				+ "\"LookScore5End\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("{\"SJJF\":\"12\"}") + "}],"
				+ "\"XXLookScore5\":[{\"when\":{\"TermId\":\"T2\"},\"reply\":" + ds("[{\"ActivityName\":\"植树\",\"ActivityDate\":\"2024-03-12\",\"Score\":\"2\"},"
				+ "{\"ActivityName\":\"小学合计\",\"ActivityDate\":\"\",\"Score\":\"2\"}]") + "}]}");
		kind(10, PublicityPracticeScoreActivity.class, ChengYuPublicityPracticeScoreActivity.class, "中学合计",
				PublicityPracticeScorePupilActivity.class, ChengYuPublicityPracticeScorePupilActivity.class, "小学合计", true, false);
	}

	@Test
	public void sportScore() throws Exception {
		// The primary sport screen's second spinner holds the weeks from GetWeekListBy.
		// XXLookScore3 answers week 2 with a 小学本周 row, and its second entry, which has no when,
		// gives an empty reply.
		server.load("{\"GetMonth\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + MONTHS + "}],"
				+ "\"LookScore3\":[{\"when\":{\"month\":\"5\"},\"reply\":" + ds("[{\"WeekNo\":\"1\",\"Score\":\"2\"},"
				+ "{\"WeekNo\":\"中学合计\",\"Score\":\"2\"}]") + "}],"
				+ "\"XXLookScore3_1\":[{\"when\":{\"TermId\":\"T2\"},\"reply\":" + ds("[{\"ActivityName\":\"跳绳\",\"ActivityDate\":\"2024-05-01\",\"Score\":\"2\"},"
				+ "{\"ActivityName\":\"合计\",\"ActivityDate\":\"\",\"Score\":\"2\"}]") + "}],"
				+ "\"GetWeekListBy\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("[{\"WeekNo\":\"1\"},{\"WeekNo\":\"2\"}]") + "}],"
				+ "\"XXLookScore3\":[{\"when\":{\"Weekday\":\"2\"},\"reply\":" + ds("[{\"BlongToMonth\":\"5\",\"WeekNo\":\"2\",\"Score\":\"-1\"},"
				+ "{\"BlongToMonth\":\"小学本周\",\"WeekNo\":\"2\",\"Score\":\"-1\"}]") + "},"
				+ "{\"reply\":\"\"}]}");
		kind(6, PublicitySportScoreActivity.class, ChengYuPublicitySportScoreActivity.class, "中学合计",
				PublicitySportScorePupilActivity.class, ChengYuPublicitySportScorePupilActivity.class, "小学本周", true, true);
		// a week without deductions
		Activity a = open(false, "小学", 6, PublicitySportScorePupilActivity.class);
		choose(a, R.id.sp_terms, 2);
		choose(a, R.id.sp_terms2, 1);
		waitFor(() -> "本周没有扣分记录！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void practiceLevel() throws Exception {
		// Middle screens show SCORE 95 from GetDegree5, primary screens 86 from XXGetDegree5_1.
		server.load("{\"GetDegree5\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("{\"LEVELNAME\":\"A\",\"DESCRIPTION\":\"实验\",\"SCORE\":\"95\"}") + "}],"
				+ "\"XXGetDegree5_1\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("{\"LEVELNAME\":\"B\",\"SCORE\":\"86\"}") + "}]}");
		kind(9, PublicityPracticeLevelActivity.class, ChengYuPublicityPracticeLevelActivity.class, "95",
				PublicityPupilPracticeLevelActivity.class, ChengYuPublicityPupilPracticeLevelActivity.class, "86", false, false);
	}

	/** 得分活动 and 扣分活动 of the primary practice level, chosen twice each, in both variants. */
	@Test
	public void practiceLevelActivities() throws Exception {
		// XXGetDegree5_1 answers without a when. The KF path runs through GetWeekListBy,
		// XXGetKFType for week 2 and XXGetDegree5_3 for activity 7. The DF path runs through
		// XXGetDFType and XXGetDegree5_2 for activity 112 in term T2.
		server.load("{\"XXGetDegree5_1\":[{\"reply\":" + ds("{\"LEVELNAME\":\"B\",\"SCORE\":\"86\"}") + "}],"
				+ "\"XXGetDFType\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("[{\"ActivityID\":\"112\",\"ActivityName\":\"足球特长班\"}]") + "}],"
				+ "\"XXGetDegree5_2\":[{\"when\":{\"activityId\":\"112\",\"termID\":\"T2\"},\"reply\":"
				+ ds("{\"ACTIVITYDATE\":\"2024-03-12 00:00:00\",\"ACTIVITYNAME\":\"足球赛\",\"SCORE\":\"3\"}") + "}],"
				+ "\"GetWeekListBy\":[{\"when\":{\"termID\":\"T2\"},\"reply\":" + ds("[{\"WeekNo\":\"1\"},{\"WeekNo\":\"2\"}]") + "}],"
				+ "\"XXGetKFType\":[{\"when\":{\"weekNo\":\"2\"},\"reply\":" + ds("{\"ActiveID\":\"7\",\"ActiveName\":\"值日\"}") + "}],"
				+ "\"XXGetDegree5_3\":[{\"when\":{\"activityId\":\"7\"},\"reply\":"
				+ ds("{\"ACTIVITYDATE\":\"2024-03-13\",\"ACTIVITYNAME\":\"未值日\",\"SCORE\":\"-1\"}") + "}]}");
		for (boolean area : new boolean[] {false, true}) {
			Activity level = open(area, "小学", 9, area ? ChengYuPublicityPupilPracticeLevelActivity.class
					: PublicityPupilPracticeLevelActivity.class);
			choose(level, R.id.sp_terms, 2);
			// each type can be chosen again after coming back from its screen
			for (int round = 0; round < 2; round++) {
				// On the level screen's second spinner, position 2 starts the KF screen and
				// position 1 the DF screen.
				choose(level, R.id.sp_terms2, 2);
				Activity kf = started(area ? ChengYuPublicityKFActivity.class : PublicityKFActivity.class);
				// These picks lead to week 2 and then activity 7, the values the KF fixtures name.
				choose(kf, R.id.sp_terms, 2);
				choose(kf, R.id.sp_terms2, 1);
				shows(kf, "未值日");
				// finish() closes the KF screen before the next round, and the level screen is
				// picked again without being rebuilt.
				kf.finish();
			}
			for (int round = 0; round < 2; round++) {
				choose(level, R.id.sp_terms2, 1);
				Activity df = started(area ? ChengYuPublicityDFActivity.class : PublicityDFActivity.class);
				// Position 1 is the only type from XXGetDFType, activity 112.
				choose(df, R.id.sp_terms, 1);
				// The DF screen shows the term chosen on the level screen.
				shows(df, "学期：2023-2024下学期");
				shows(df, "足球赛");
				df.finish();
			}
		}
	}

	@Test
	public void democraticResultFromCurrentMonth() throws Exception {
		// The stubbed system time falls in month 5, the month the type-1 parentDemocratic entry
		// asks for together with term T2; the type-2 entry answers without those checks.
		server.load("{\"GetSystemTime\":[{\"reply\":\"2024/5/20 10:00:00\"}],"
				+ "\"GetDegree1\":[{\"reply\":" + ds("[{\"LevelMonth\":\"4\",\"CardCount\":\"2\",\"LevelName\":\"良好\"},"
				+ "{\"LevelMonth\":\"5\",\"CardCount\":\"3\",\"LevelName\":\"优秀\"}]") + "}],"
				+ "\"GetDegree1LevelName\":[{\"reply\":" + ds("{\"months\":\"5-6\",\"LevelName\":\"优秀\"}") + "}],"
				+ "\"parentDemocratic\":[{\"when\":{\"type\":\"1\",\"month\":\"5\",\"termid\":\"T2\"},\"reply\":"
				+ ds("{\"evalType\":\"家长评价\",\"classAverageScore\":\"80.25\",\"score\":\"85\",\"differenceValue\":\"4.75\"}") + "},"
				+ "{\"when\":{\"type\":\"2\"},\"reply\":"
				+ ds("{\"evalType\":\"教师评价\",\"classAverageScore\":\"70\",\"score\":\"90\",\"differenceValue\":\"20\"}") + "}],"
				+ "\"GetParentDemocraticList\":[{\"when\":{\"type\":\"1\"},\"reply\":"
				+ ds("[{\"elementName\":\"孝敬父母\",\"elementAverageScore\":\"8\",\"elementScore\":\"9\",\"differenceValue\":\"1\"}]") + "},"
				+ "{\"when\":{\"type\":\"2\"},\"reply\":"
				+ ds("[{\"elementName\":\"遵守纪律\",\"elementAverageScore\":\"7\",\"elementScore\":\"9\",\"differenceValue\":\"2\"}]") + "}]}");
		Activity level = open(false, "初中", 1, PublictyMoralityLevelActivity.class);
		choose(level, R.id.sp_terms, 2);
		shows(level, "优秀");
		ListView lv = (ListView) level.findViewById(R.id.score_listView);
		// the month-4 row opens nothing, the current month's summary row opens the result
		lv.performItemClick(null, 0, 0);
		// Position 1 is the summary row of the current month, and clicking it starts
		// MinZhuActivity.
		lv.performItemClick(null, 1, 0);
		Activity minZhu = started(MinZhuActivity.class);
		shows(minZhu, "家长评价");
		// The class average 80.25 is shown rounded to one decimal place, as 80.3.
		shows(minZhu, "80.3");
		shows(minZhu, "教师评价");
		// Element rows of both evaluation types, from the type-1 and type-2
		// GetParentDemocraticList replies, appear on the same screen.
		shows(minZhu, "孝敬父母");
		shows(minZhu, "遵守纪律");
	}
}
