/*
 * Robolectric tests of the main menu and the older main screens, each driven by the login helper.
 * That helper writes the shared preferences the login screens would leave and reloads the product
 * file. The menu grid's items depend on role and school type, so tests log in again before each
 * case and open a new MainMenuActivity. The open helper clicks a label and returns the first
 * screen started that is not the menu itself. Replies to the screens' requests are loaded into the
 * test server as JSON keyed by request name, and recorded requests are checked afterwards.
 */
package cn.net.prividor.android.home2school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.chengyu.home.ChengYuAchieveActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLessonTableActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLoginActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuMainActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuMessageActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuPblicityActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuStudentEvalSelfActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuTeacherCommentActivity;
import cn.net.prividor.android.home2school.chengyu.home.card.main.ChengYuCardMainActivity;
import cn.net.prividor.android.home2school.chengyu.home.evalstudent.EvalStuListActivity;
import cn.net.prividor.android.home2school.chengyu.home.homework.ChengYuHomeworkActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.Menu;
import cn.net.prividor.android.home2school.chengyu.home.menu.MenuAdapter;
import cn.net.prividor.android.home2school.chengyu.home.notice.ChengYuClassNoticeActivity;
import cn.net.prividor.android.home2school.home.MainActivity;
import cn.net.prividor.android.home2school.home.MessageActivity;
import cn.net.prividor.android.home2school.home.TeacherEvalActivity;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.home.classbetter.main.ClassBetterActivity;
import cn.net.prividor.android.home2school.home.schoolnews.activity.RecommendListActivity;
import cn.net.prividor.android.home2school.xxy.commons.UserSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends AppTestSupport {

	/**
	 * Single-term reply, T1, given as the GetTermSetList answer in the first test.
	 */
	private static final String TERMS = "{\"NewDataSet\":{\"ds\":[{\"TermID\":\"T1\",\"TermName\":\"2026学年上学期\"}]}}";

	/** Logs a user in as the login screens leave it: role 2 student, 3 parent; "10" an area school. */
	private void login(int role, String schoolType4Area) throws Exception {
		// The launcher reads the product file before any later screen runs.
		Pull.product = null;
		// Pull.product is cleared on the line above and the assets XML is parsed again through the
		// Pull singleton, so every login reads the product file afresh rather than keep what an
		// earlier login in the same test left.
		Pull.getInstantiated().getData(Pull.getInstantiated().getAssestsXml(app));
		saveSchool(schoolType4Area);
		// AdminID U1 comes back as the key parameter of the validity request, and the role int
		// decides the menu items and the role extra checked later.
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U1").putInt("role", role).commit();
		// SchoolType goes under userInfo, a separate preferences file from loginStatus.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("SchoolType", "初中").commit();
	}

	/**
	 * Collects the text of each grid item in adapter order, so a label's index is the position to
	 * click; each item is cast to Menu, which the grid's adapter must hold.
	 */
	private static List<String> labels(GridView grid) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			texts.add(((Menu) grid.getAdapter().getItem(i)).getText());
		}
		return texts;
	}

	/** Clicks the item of a freshly opened menu and returns the screen it starts. */
	private Intent open(String label) throws Exception {
		// A new menu for each click, since the earlier one has already started another screen.
		MainMenuActivity menu = launch(MainMenuActivity.class, new Intent());
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		int position = labels(grid).indexOf(label);
		// Fails with the label as message when this login's role or school hides the item.
		assertTrue(label, position >= 0);
		grid.performItemClick(null, position, 0);
		Intent next = nextStarted();
		// Starts of MainMenuActivity itself are skipped, so the intent returned is the first other
		// screen the click started.
		while (MainMenuActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = nextStarted();
		}
		return next;
	}

	@Test
	public void menuItemsOpenTheirScreensWithWhatTheyRead() throws Exception {
		// One reply per request name, covering the term, message, homework, notice and card lists,
		// the user name and the system time.
		server.load("{\"GetTermSetList\":[{\"reply\":" + TERMS + "}],"
				+ "\"GetMessageReciverData\":[{\"reply\":{\"NewDataSet\":{\"ds\":[{\"MessageID\":\"M1\",\"MessageTitle\":\"家长会\"}]}}}],"
				+ "\"GetHomeworkListStu\":[{\"reply\":{\"NewDataSet\":{\"ds\":[{\"WorkID\":\"W1\",\"Title\":\"练习\"}]}}}],"
				+ "\"GetClassNotifyListStu\":[{\"reply\":{\"NewDataSet\":{\"ds\":[{\"NotifyID\":\"N1\",\"NotifyTitle\":\"春游\"}]}}}],"
				+ "\"GetUserTrueName\":[{\"reply\":\"张小明\"}],"
				+ "\"GetCardInfoBy\":[{\"reply\":{\"NewDataSet\":{\"ds\":[{\"infoid\":\"C1\",\"infocontent\":\"乐于助人\"}]}}}],"
				+ "\"GetSystemTime\":[{\"reply\":\"2026-12-16\"}]}");

		// An area school's student: no 评价教师 (plain schools only), no 慧教育 (parents only).
		login(2, "10");
		// Insertion order is click order. Each value holds the expected screen class and the name
		// of a serializable extra that must be present, or null when only the class is checked.
		Map<String, Object[]> screens = new LinkedHashMap<String, Object[]>();
		screens.put("留言管理", new Object[] { ChengYuMessageActivity.class, "messageList" });
		screens.put("作业信息", new Object[] { ChengYuHomeworkActivity.class, "homeworkList" });
		screens.put("课堂表现", new Object[] { ClassBetterActivity.class, null });
		screens.put("成绩查询", new Object[] { ChengYuAchieveActivity.class, "achieveTerms" });
		screens.put("教师评语", new Object[] { ChengYuTeacherCommentActivity.class, "CommentTerms" });
		screens.put("课表查询", new Object[] { ChengYuLessonTableActivity.class, null });
		screens.put("评价公示", new Object[] { ChengYuPblicityActivity.class, "terms" });
		screens.put("学生自评", new Object[] { ChengYuStudentEvalSelfActivity.class, null });
		screens.put("学生互评", new Object[] { EvalStuListActivity.class, null });
		screens.put("评价卡", new Object[] { ChengYuCardMainActivity.class, "cardInfo" });
		screens.put("班级通知", new Object[] { ChengYuClassNoticeActivity.class, "classNoticeList" });
		for (Map.Entry<String, Object[]> e : screens.entrySet()) {
			Intent next = open(e.getKey());
			// The label comes first, so a failure names the menu item.
			assertEquals(e.getKey(), ((Class<?>) e.getValue()[0]).getName(), next.getComponent().getClassName());
			if (e.getValue()[1] != null) {
				assertNotNull(e.getKey(), next.getSerializableExtra((String) e.getValue()[1]));
			}
		}
		// nameAndTime joins the two string replies with a comma: GetUserTrueName 张小明 and
		// GetSystemTime 2026-12-16 give 张小明,2026-12-16.
		assertEquals("张小明,2026-12-16", open("评价卡").getStringExtra("nameAndTime"));

		// A plain school's parent gets the school screens, 评价教师 and 慧教育.
		login(3, "0");
		// Same menu, new login: role 3 at school type 0 now shows 评价教师, and its screen gets
		// checkActivity 1.
		Intent next = open("评价教师");
		assertEquals(TeacherEvalActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("checkActivity"));
		next = open("慧教育");
		assertEquals(RecommendListActivity.class.getName(), next.getComponent().getClassName());
		// graduation 2 is the extra the news screen is opened with.
		assertEquals("2", next.getStringExtra("graduation"));
		next = open("留言管理");
		// At a plain school 留言管理 leads to MessageActivity instead of ChengYuMessageActivity,
		// passing the role as an int extra, 3 here.
		assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("role", 0));
	}

	@Test
	public void logoutReturnsToLoginAndSettingsOpen() throws Exception {
		// The left title button logs out: login opens with exit true and the menu is finishing;
		// the right button opens user settings.
		login(2, "10");
		MainMenuActivity menu = launch(MainMenuActivity.class, new Intent());
		menu.findViewById(R.id.tv_left).performClick();
		Intent next = nextStarted();
		assertEquals(ChengYuLoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("exit", false));
		assertTrue(menu.isFinishing());

		// Relaunched because the first menu is already finishing.
		menu = launch(MainMenuActivity.class, new Intent());
		menu.findViewById(R.id.tv_right).performClick();
		assertEquals(UserSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void unpaidUserSeesTheArrearsDialog() throws Exception {
		login(3, "10");
		// With jump 3 the menu's first request is validity for the logged-in key, and the arrears
		// dialog follows.
		launch(MainMenuActivity.class, new Intent().putExtra("jump", 3));
		// The dialog shows only after the reply, so waitFor polls until the latest alert dialog is
		// not null.
		AlertDialog dialog = waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("亲爱的用户,您已欠费,请进行充值.", shadowOf(dialog).getMessage().toString());
		// Prefixing req= on both sides makes a missing parameter fail as req=null.
		assertEquals("req=validity", "req=" + server.requests().get(0).params.get("req"));
		assertEquals("U1", server.requests().get(0).params.get("key"));
	}

	@Test
	public void olderMainScreensListGroupsAndChildren() throws Exception {
		// A plain-school student's MainActivity shows ten groups; an area parent's
		// ChengYuMainActivity shows nine.
		login(2, "0");
		ExpandableListView list = (ExpandableListView) launch(MainActivity.class, new Intent())
				.findViewById(R.id.lineStuEval);
		assertEquals(10, list.getExpandableListAdapter().getGroupCount());
		assertChildrenUnder("学生评价", list);

		login(3, "10");
		list = (ExpandableListView) launch(ChengYuMainActivity.class, new Intent())
				.findViewById(R.id.lineStuEval);
		assertEquals(9, list.getExpandableListAdapter().getGroupCount());
		assertChildrenUnder("学生评价", list);
	}

	/** The evaluation children sit under the named group and under no other. */
	private static void assertChildrenUnder(String group, ExpandableListView list) {
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			String title = ((String) list.getExpandableListAdapter().getGroup(g)).split(",")[0];
			int children = list.getExpandableListAdapter().getChildrenCount(g);
			if (title.equals(group)) {
				assertEquals(3, children);
				// expandGroup returns true only when the group was collapsed, so this also checks
				// it starts collapsed.
				assertTrue(list.expandGroup(g));
				assertEquals("学生互评,学生互评        互助交流", list.getExpandableListAdapter().getChild(g, 0));
			} else {
				assertEquals(title, 0, children);
			}
		}
		// Measuring and laying out at 480 by 4000 makes the list create its row views, so the
		// first row's text can be read; the TextView sits two ViewGroups deep inside the row.
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		assertTrue(list.getChildCount() > 0);
		assertTrue(((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) list.getChildAt(0))
				.getChildAt(1)).getChildAt(0)).getText().length() > 0);
	}

	@Test
	public void menuAdapterKeepsTheItemsOfVariantAndRole() throws Exception {
		// Going by the expected lists, the first number selects the school kind (1 area, 2 other
		// schools, 3 both) and the second the role (1 student, 2 parent, 3 both).
		List<Menu> all = Arrays.asList(new Menu(1, 3, "area", 0), new Menu(2, 3, "plain", 0),
				new Menu(3, 1, "student", 0), new Menu(3, 2, "parent", 0), new Menu(3, 3, "all", 0),
				new Menu(1, 2, "areaParent", 0));
		// Each case is role, school type and the expected texts; school type 3 behaves like 0, not
		// like the area value 10.
		Object[][] cases = { { 2, "10", "[area, student, all]" }, { 3, "10", "[area, parent, all, areaParent]" },
				{ 2, "0", "[plain, student, all]" }, { 3, "3", "[plain, parent, all]" } };
		for (Object[] c : cases) {
			login((Integer) c[0], (String) c[1]);
			// Built after each login, since the same item list yields different items per login.
			MenuAdapter adapter = new MenuAdapter(app, all);
			List<String> texts = new ArrayList<String>();
			for (int i = 0; i < adapter.getCount(); i++) {
				texts.add(adapter.getItem(i).getText());
			}
			// The message reads role/school, for example 3/10.
			assertEquals(c[0] + "/" + c[1], c[2], texts.toString());
		}
	}
}
