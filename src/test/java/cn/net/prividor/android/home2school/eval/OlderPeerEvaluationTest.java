/*
 * Drives the older peer-evaluation screens end to end under Robolectric and checks the score rules
 * they rely on. Each screen test runs two passes: directory type "0" opens the MainActivity
 * screens and "10" the ChengYu ones. In each pass, loggedIn writes the login preferences and
 * fromMain walks from the main screen's expandable list to the evaluation screen. The stub server
 * feeds that screen from a JSON fixture keyed by service name. row, openRow and press read list
 * rows and work the score dialogs, and the request sent by the save button is then checked field
 * by field. The last test calls StudentEvalByUtils directly.
 */
package cn.net.prividor.android.home2school.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.prividor.android.home2school.AppTestSupport;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuMainActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuStudentEvalByActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuTeacherEvalPupilActivity;
import cn.net.prividor.android.home2school.entity.Element;
import cn.net.prividor.android.home2school.entity.StudentElement;
import cn.net.prividor.android.home2school.entity.StudentEval;
import cn.net.prividor.android.home2school.home.MainActivity;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.StudentEvalByActivity;
import cn.net.prividor.android.home2school.home.TeacherEvalPupilActivity;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;
import cn.net.prividor.android.home2school.utils.Pull;
import cn.net.prividor.android.home2school.utils.StudentEvalByUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Peer evaluation on the older screens, opened from the "学生评价" branch of the older main screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderPeerEvaluationTest extends AppTestSupport {

	/** A logged-in student of a school of the given directory type and school type. */
	private void loggedIn(String type4Area, String schoolType) throws Exception {
		// Pull.product is static, so it is cleared and then filled again from the assets XML on
		// every call; both screen tests call this once per loop pass.
		Pull.product = null;
		Pull.getInstantiated().getData(Pull.getInstantiated().getAssestsXml(app));
		saveSchool(type4Area);
		// AdminID U1 is the same ID as EvalUserID and InputerID in the saved-score rows of both
		// fixtures.
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U1").putInt("role", 2).putString("paragraphID", "M1").commit();
		// GradeID G1 comes back as the gradeID parameter of GetElementBiLiMessage in the area
		// passes.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("SchoolType", schoolType).putString("ClassID", "C1")
				.putString("GradeID", "G1").commit();
	}

	/** Opens the main screen, clicks 学生互评 under 学生评价 and returns the screen it starts. */
	private <A extends Activity> A fromMain(Class<? extends Activity> main, Class<A> type) throws Exception {
		// The main screen is started with an empty Intent; its lineStuEval list holds group labels
		// that begin with a name followed by a comma.
		ExpandableListView list = (ExpandableListView) launch(main, new Intent()).findViewById(R.id.lineStuEval);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if (String.valueOf(adapter.getGroup(g)).startsWith("学生评价,")) {
				list.expandGroup(g);
				// performItemClick takes a flat position that counts group headers, so the packed
				// position of child 0 is converted only after the group is expanded and the child
				// has a place in the flat list.
				int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0));
				assertEquals("学生互评,学生互评        互助交流", adapter.getChild(g, 0));
				list.performItemClick(null, flat, 0);
				// Only the target class of the started Intent is checked; that same Intent then
				// launches the screen, so whatever extras the main screen set reach it.
				Intent next = nextStarted();
				assertEquals(type.getName(), next.getComponent().getClassName());
				return launch(type, next);
			}
		}
		// Reached only when no group label starts with 学生评价 followed by a comma.
		throw new AssertionError("no group 学生评价");
	}


	/**
	 * Depth-first walk in child order that also tests the root and returns the list it was given,
	 * so matches come in tree order; ets.get(0) and ets.get(1) below rely on that order matching
	 * the elements' order.
	 */
	private static <T extends View> List<T> collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
		return out;
	}

	/** The texts of a list row (number, name, total). */
	private static String row(ListView lv, int position) {
		// A null convertView makes the adapter build a fresh row, so the texts read belong to the
		// position asked for and not to a recycled view.
		View r = lv.getAdapter().getView(position, null, lv);
		StringBuilder sb = new StringBuilder();
		for (TextView tv : collect(r, TextView.class, new ArrayList<TextView>())) {
			// Texts are joined with | in tree order, and an empty text still gets its separator,
			// so a student without a total reads 02|李四|. The check is on the builder's length, so
			// if the first text were empty the second would also go in without a separator.
			sb.append(sb.length() == 0 ? "" : "|").append(tv.getText());
		}
		return sb.toString();
	}

	private static AlertDialog openRow(ListView lv, int position) {
		// Reset first so that getLatestAlertDialog can only return a dialog opened by the click
		// below.
		ShadowAlertDialog.reset();
		shadowOf(lv).performItemClick(position);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d != null && d.isShowing());
		return d;
	}

	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Idling the main looper runs the work the button posted, such as a dismiss or a toast,
		// before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- middle school: scores typed per element

	private static final String MIDDLE = "{\"GetEvalName\":[{\"reply\":{\"NewDataSet\":{\"ds\":{\"EvalID\":\"V1\",\"EvalName\":\"期中互评\"}}}}],"
			+ "\"GetEvalStatus\":[{\"reply\":\"未评价\"}],"
			+ "\"SelStudentScore\":[{\"reply\":{\"NewDataSet\":{\"ds\":"
			+ "{\"StudentID\":\"S1\",\"ELEMENTSCORE\":\"E1:8,E2:9\",\"EvalID\":\"V1\",\"EvalUserID\":\"U1\",\"InputerID\":\"U1\"}}}}],"
			+ "\"GetStudentHTML\":[{\"reply\":{\"NewDataSet\":{\"ds\":["
			+ "{\"StudentSysID\":\"S1\",\"StudentName\":\"张三\",\"StudentNo\":\"01\"},"
			+ "{\"StudentSysID\":\"S2\",\"StudentName\":\"李四\",\"StudentNo\":\"02\"}]}}}],"
			+ "\"GetStudentElementHTML\":[{\"reply\":{\"NewDataSet\":{\"ds\":["
			+ "{\"ElementID\":\"E1\",\"ElementName\":\"合作\",\"FullScore\":\"10\"},"
			+ "{\"ElementID\":\"E2\",\"ElementName\":\"守纪\",\"FullScore\":\"10\"}]}}}],"
			+ "\"GetStudentElementSave\":[{\"reply\":\"1\"}],"
			+ "\"GetElementBiLiMessage\":[{\"reply\":\"优秀比例不能超过30%\"}]}";

	/**
	 * MIDDLE gives student S1 the saved scores 8 and 9 for E1 and E2, so its total is 17. S2 has
	 * no saved scores and shows an empty total. Both elements have a full score of 10.
	 */
	@Test
	public void middleSchoolPeerEvaluationShowsStudentsAndSavesBothVariants() throws Exception {
		server.load(MIDDLE);
		// The fixture is loaded once and serves both passes; only the login, the screens and the
		// stub's save reply change between them.
		for (String type : new String[] { "0", "10" }) {
			server.clear();
			loggedIn(type, "初中");
			Activity a = "0".equals(type) ? fromMain(MainActivity.class, StudentEvalByActivity.class)
					: fromMain(ChengYuMainActivity.class, ChengYuStudentEvalByActivity.class);
			final ListView lv = (ListView) a.findViewById(R.id.stueval_list);
			waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3); // two students and the footer
			assertEquals("期中互评", ((TextView) a.findViewById(R.id.tv_evalname)).getText().toString());
			assertEquals("(未评价)", ((TextView) a.findViewById(R.id.tv_evalstate)).getText().toString());
			assertEquals("01|张三|17", row(lv, 0));
			assertEquals("02|李四|", row(lv, 1));
			View save = a.findViewById(R.id.tv_right);
			assertEquals(View.VISIBLE, save.getVisibility());

			// the second student has no scores yet: fill with full scores, one above it is refused
			AlertDialog d = openRow(lv, 1);
			// The dialog holds one EditText per element, in the order E1, E2.
			List<EditText> ets = collect(d.findViewById(R.id.slineContent), EditText.class, new ArrayList<EditText>());
			assertEquals(2, ets.size());
			assertEquals("", ets.get(0).getText().toString());
			// The neutral button fills the empty field with its element's full score, 10 here.
			press(d, AlertDialog.BUTTON_NEUTRAL);
			assertEquals("10", ets.get(0).getText().toString());
			ets.get(1).setText("11");
			press(d, AlertDialog.BUTTON_POSITIVE);
			// The message counts items from 1, so the refused 11 in the second field names item 2,
			// and the dialog stays open for a correction.
			assertEquals("输入的第2项分数不应大于该项的满分！", ShadowToast.getTextOfLatestToast());
			assertTrue(d.isShowing());
			ets.get(1).setText("7");
			press(d, AlertDialog.BUTTON_POSITIVE);
			assertFalse(d.isShowing());
			// The accepted scores 10 and 7 give the row total 17.
			assertEquals("02|李四|17", row(lv, 1));

			save.performClick();
			RecordedRequest r = lastSent("GetStudentElementSave");
			assertEquals("S1,S2", r.params.get("studentID"));
			assertEquals("E1,E2", r.params.get("ElementID"));
			// Score holds one group per student in studentID order, separated by |. Inside a
			// group, scores are joined by commas in ElementID order: S1's saved 8,9 comes first,
			// then S2's new 10,7.
			assertEquals("8,9|10,7", r.params.get("Score"));
			// On area "0" the stub's reply 1 gives the success toast. The put below changes the
			// save reply to -1 for the next loop pass, the "10" one.
			if ("0".equals(type)) {
				waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
				// the refused save of the area variant below shows the server's reason
				server.put("GetStudentElementSave", null, "-1");
			} else {
				// With the -1 reply, the ChengYu screen asks GetElementBiLiMessage for the reason
				// and shows that reply as the toast; the request carries the grade from userInfo.
				waitFor(() -> "优秀比例不能超过30%".equals(ShadowToast.getTextOfLatestToast()));
				assertEquals("G1", sent("GetElementBiLiMessage").get(0).params.get("gradeID"));
			}
		}
	}

	// ---- primary school: a face per element

	private static final String PRIMARY = "{\"GetEvalName\":[{\"reply\":{\"NewDataSet\":{\"ds\":{\"EvalID\":\"V2\",\"EvalName\":\"小学互评\"}}}}],"
			+ "\"TeaEvalStuStatus\":[{\"reply\":\"未评价\"}],"
			+ "\"GetEvalStatus\":[{\"reply\":\"未评价\"}],"
			+ "\"GetLittleHTMLStudent\":[{\"reply\":{\"NewDataSet\":{\"ds\":["
			+ "{\"StudentSysID\":\"S1\",\"StudentName\":\"张三\",\"StudentNo\":\"01\"},"
			+ "{\"StudentSysID\":\"S2\",\"StudentName\":\"李四\",\"StudentNo\":\"02\"}]}}}],"
			+ "\"GetLittleTeaItem\":[{\"reply\":{\"NewDataSet\":{\"ds\":["
			+ "{\"ElementID\":\"E1\",\"ElementName\":\"礼貌\",\"SmileScore\":\"5\",\"PlatScore\":\"3\",\"CryScore\":\"1\"},"
			+ "{\"ElementID\":\"E2\",\"ElementName\":\"专心\",\"SmileScore\":\"5\",\"PlatScore\":\"3\",\"CryScore\":\"1\"}]}}}],"
			+ "\"GetLittleHistorySave\":[{\"reply\":{\"NewDataSet\":{\"ds\":"
			+ "{\"StudentID\":\"S1\",\"ELEMENTSCORE\":\"E1:3,E2:1\",\"EvalID\":\"V2\",\"EvalUserID\":\"U1\",\"InputerID\":\"U1\"}}}}],"
			+ "\"GetSaveLittleTeaEval\":[{\"reply\":\"1\"}],"
			+ "\"GetElementBiLiMessage\":[{\"reply\":\"优秀比例不能超过30%\"}]}";

	/**
	 * PRIMARY scores each element with a face: smile 5, plain 3, cry 1. S1's history E1:3,E2:1
	 * gives a total of 4. S2 has no history and starts at the smile scores, 5 plus 5 = 10.
	 */
	@Test
	public void primaryPeerEvaluationShowsFacesAndSavesBothVariants() throws Exception {
		server.load(PRIMARY);
		for (String type : new String[] { "0", "10" }) {
			server.clear();
			loggedIn(type, "小学");
			Activity a = "0".equals(type) ? fromMain(MainActivity.class, TeacherEvalPupilActivity.class)
					: fromMain(ChengYuMainActivity.class, ChengYuTeacherEvalPupilActivity.class);
			final ListView lv = (ListView) a.findViewById(R.id.teacher_eval_pupil_list);
			waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3); // two students and the footer
			assertEquals("小学互评", ((TextView) a.findViewById(R.id.tv_evalname)).getText().toString());
			// This screen writes its state in full-width parentheses, unlike the middle-school
			// screen.
			assertEquals("（未评价）", ((TextView) a.findViewById(R.id.tv_evalstate)).getText().toString());
			// the first student's saved faces, the second at the smile scores
			assertEquals("01|张三|4", row(lv, 0));
			assertEquals("02|李四|10", row(lv, 1));

			// the second element's face: cry -> normal
			AlertDialog d = openRow(lv, 0);
			// The face list is found by type in the dialog's decor view, and the first ListView in
			// tree order is taken.
			ListView faces = collect(d.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
			// A ListView creates its child rows only on layout, so it is measured and laid out by
			// hand, at a size the child-count check shows is big enough for both rows.
			faces.measure(0, 0);
			faces.layout(0, 0, 480, 800);
			assertEquals(2, faces.getChildCount());
			// The second element starts at cry (1); clicking its face turns it to plain, so its
			// score text becomes the plain score 3.
			faces.getChildAt(1).findViewById(R.id.eval_face).performClick();
			assertEquals("3", ((TextView) faces.getChildAt(1).findViewById(R.id.eval_score)).getText().toString());
			press(d, AlertDialog.BUTTON_POSITIVE);
			assertFalse(d.isShowing());
			// After OK the row total is 3 plus 3 = 6.
			assertEquals("01|张三|6", row(lv, 0));

			// The save control is btn_save on the MainActivity path and tv_right on the ChengYu
			// path.
			View save = a.findViewById("0".equals(type) ? R.id.btn_save : R.id.tv_right);
			assertEquals(View.VISIBLE, save.getVisibility());
			save.performClick();
			RecordedRequest r = lastSent("GetSaveLittleTeaEval");
			assertEquals("V2", r.params.get("EvalID"));
			assertEquals("S1,S2", r.params.get("Stu"));
			assertEquals("E1,E2", r.params.get("Item"));
			// As on the middle screens, | separates students and commas separate element scores:
			// S1's 3,3 comes first, then S2's unchanged 5,5.
			assertEquals("3,3|5,5", r.params.get("Score"));
			// On area "0" the stub's reply 1 gives the success toast; the put below makes the save
			// reply -2 for the next pass.
			if ("0".equals(type)) {
				waitFor(() -> "保存评价成功！".equals(ShadowToast.getTextOfLatestToast()));
				// the area variant's save below is refused for the ratio: the server's reason shows
				server.put("GetSaveLittleTeaEval", null, "-2");
			} else {
				// On the -2 reply, the ChengYu screen shows the GetElementBiLiMessage reply, which
				// was requested with gradeID G1.
				waitFor(() -> "优秀比例不能超过30%".equals(ShadowToast.getTextOfLatestToast()));
				assertEquals("G1", sent("GetElementBiLiMessage").get(0).params.get("gradeID"));
			}
		}
	}

	// ---- the rules the middle-school screens rest on

	private static Element element(String id) {
		// Every element gets a full score of 10; only the ID differs.
		Element e = new Element();
		e.setElementId(id);
		e.setFullScore("10");
		return e;
	}

	@Test
	public void peerScoresMatchByStudentAndElementAndCountOnlyWhenComplete() {
		StudentEvalByUtils u = new StudentEvalByUtils();
		StudentElement saved = new StudentElement();
		saved.setStudentId("S1");
		// The saved IDs run E2, E1, the reverse of the elements list, and the scores pair with
		// them by index: E2 is 9 and E1 is 8.5.
		saved.setElementId(Arrays.asList("E2", "E1"));
		saved.setElementScore(Arrays.asList("9", "8.5"));
		List<Element> elements = Arrays.asList(element("E1"), element("E2"), element("E3"));

		// in the elements' order whatever the server's order, "" for an element or student not saved
		List<String> s1 = u.prepareStuScore("S1", new ArrayList<String>(), Arrays.asList(saved), elements);
		// E3 was never saved, so its slot is empty, and the result follows the order E1, E2, E3.
		assertEquals(Arrays.asList("8.5", "9", ""), s1);
		// S2 has no saved row and the second argument is null, yet the result is still one empty
		// string per element.
		assertEquals(Arrays.asList("", "", ""), u.prepareStuScore("S2", null, Arrays.asList(saved), elements));
		// Looks up S1's saved score for E2, which is 9.
		assertEquals("9", u.fillDataForEditText("S1", Arrays.asList(saved), elements, "E2", 1));

		// the total only once every element is scored
		StudentEval partial = u.fillDataForStu("张三", "01", "S1", s1, u.getElementIds(elements));
		assertEquals("", partial.getScore());
		// 8.5 + 9 + 2.5 = 20, and the total comes out without a decimal part.
		StudentEval full = u.fillDataForStu("张三", "01", "S1", Arrays.asList("8.5", "9", "2.5"), u.getElementIds(elements));
		assertEquals("20", full.getScore());
		// isNoneScore is true as soon as any student's total is empty, here the partial one.
		assertTrue(u.isNoneScore(Arrays.asList(full, partial)));
		assertFalse(u.isNoneScore(Arrays.asList(full)));

		// a field left empty or at 0 is refused, 0.5 is a score
		Context c = RuntimeEnvironment.getApplication();
		EditText a = new EditText(c), b = new EditText(c);
		a.setText("0.5");
		b.setText("0");
		// checkZero is true when any field is 0 or empty; 0.5 does not trip it.
		assertTrue(u.checkZero(Arrays.asList(a, b)));
		b.setText("");
		assertTrue(u.checkZero(Arrays.asList(a, b)));
		b.setText("10");
		// 0.5 and 10 both pass, so the result is false.
		assertFalse(u.checkZero(Arrays.asList(a, b)));
	}
}
