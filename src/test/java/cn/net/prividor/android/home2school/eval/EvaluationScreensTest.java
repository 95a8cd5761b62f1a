/*
 * Drives the evaluation and class-performance screens end to end under Robolectric. Each test
 * loads the test server with canned replies, logs a student in through shared preferences, and
 * opens the screen from the main menu or with an explicit intent. It then edits the generated
 * fields or face buttons and checks the parameters of the save request the server recorded.
 * Directory type 0 or 10 and the middle or primary school type choose which activity or layout
 * runs, so several tests repeat one flow for each. The helpers poll with waitFor because replies
 * arrive on background tasks.
 */
package cn.net.prividor.android.home2school.eval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.net.prividor.android.home2school.AppTestSupport;
import cn.net.prividor.android.home2school.chengyu.home.menu.MainMenuActivity;
import cn.net.prividor.android.home2school.chengyu.home.menu.MenuAdapter;
import cn.net.prividor.android.home2school.home.R;
import cn.net.prividor.android.home2school.home.TeacherEvalActivity;
import cn.net.prividor.android.home2school.home.classbetter.adapter.ClassBetterAdapter;
import cn.net.prividor.android.home2school.home.classbetter.entity.ClassBetter;
import cn.net.prividor.android.home2school.home.classbetter.main.ClassBetterActivity;
import cn.net.prividor.android.home2school.chengyu.home.evalstudent.EvalStuEditActivity;
import cn.net.prividor.android.home2school.chengyu.home.evalstudent.EvalStuListActivity;
import cn.net.prividor.android.home2school.home.LittleStudentEvalSelfActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuLittleStudentEvalSelfActivity;
import cn.net.prividor.android.home2school.home.StudentEvalSelfActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuStudentEvalSelfActivity;
import cn.net.prividor.android.home2school.home.TeacherEvalByActivity;
import cn.net.prividor.android.home2school.chengyu.home.ChengYuTeacherEvalByActivity;
import cn.net.prividor.android.home2school.stub.SchoolServerStub.RecordedRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvaluationScreensTest extends AppTestSupport {

	/** A logged-in student of a school of the given directory type ("0" plain, "10" area). */
	private void loggedIn(String type4Area, String schoolType) {
		// The directory type is saved first, then the login and user preferences; commit writes
		// synchronously, so the screen launched next reads them.
		saveSchool(type4Area);
		// AdminID U1 is the id the screens later send as studentId and userID, which the save
		// assertions check.
		app.getSharedPreferences("loginStatus", Context.MODE_PRIVATE).edit()
				.putString("AdminID", "U1").putInt("role", 2).putString("paragraphID", "M1").commit();
		// SchoolType holds the type name; the middle-school value gives numeric score fields and
		// the primary value gives faces.
		app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("SchoolType", schoolType).putString("ClassID", "C1")
				.putString("GradeID", "G1").commit();
	}

	/** Opens the main menu, clicks the item with the label and returns the screen it starts. */
	private <A extends Activity> A fromMenu(String label, Class<? extends A> type) throws Exception {
		// A fresh menu is launched on each call; items are matched by their text, and the click
		// passes a null view because only the position is needed.
		MainMenuActivity menu = launch(MainMenuActivity.class, new Intent());
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		MenuAdapter adapter = (MenuAdapter) grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (label.equals(adapter.getItem(i).getText())) {
				grid.performItemClick(null, i, 0);
				// The started intent's target is asserted, then the screen is launched with that
				// same intent so its extras arrive.
				Intent next = nextStarted();
				assertEquals(type.getName(), next.getComponent().getClassName());
				return launch(type, next);
			}
		}
		// Reached only when no item carries the label, which fails the test instead of returning
		// null.
		throw new AssertionError("no menu item " + label);
	}


	/** Lets the requests a selection starts (a spinner may report it more than once) all answer. */
	private void settle() throws Exception {
		// Starting at -1 forces at least one pass; the loop ends once a full wait adds no request,
		// so chained requests, such as a spinner reporting its selection twice, have all been
		// sent.
		int n = -1;
		while (n != server.requests().size()) {
			n = server.requests().size();
			final int[] rounds = { 0 };
			// The callable only counts its calls, so this is a fixed wait of 50 polls rather than
			// a condition.
			waitFor(() -> ++rounds[0] >= 50);
		}
	}

	/**
	 * Depth-first, parent before children and root included, so result indexes follow the view
	 * tree order the tests rely on.
	 */
	private static void collect(View v, Class<?> type, List<View> out) {
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	/**
	 * Returns the EditTexts under root only once exactly count of them exist, and null before
	 * that, so a field list still being built is never taken early.
	 */
	private static List<EditText> fields(final View root, final int count) throws Exception {
		return waitFor(new Callable<List<EditText>>() {
			public List<EditText> call() {
				List<View> views = new ArrayList<View>();
				collect(root, EditText.class, views);
				List<EditText> ets = new ArrayList<EditText>();
				for (View v : views) {
					ets.add((EditText) v);
				}
				return ets.size() == count ? ets : null;
			}
		});
	}

	private static String dialogMessage() {
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown; otherwise the message as a string, which the tests
		// search with contains.
		return d == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
	}

	// ---- Evaluate a teacher

	private static final String INDICATORS_T1 = "{\"NewDataSet\":{\"ds\":["
			+ "{\"IndicatorID\":\"11\",\"IndicatorName\":\"备课\",\"FullScore\":\"5\",\"lowscore\":\"1\",\"defaultscore\":\"5\",\"IndicatorName1\":\"教学\",\"score\":\"null\"},"
			+ "{\"IndicatorID\":\"12\",\"IndicatorName\":\"上课\",\"FullScore\":\"5\",\"lowscore\":\"1\",\"defaultscore\":\"5\",\"IndicatorName1\":\"教学\",\"score\":\"null\"},"
			+ "{\"IndicatorID\":\"13\",\"IndicatorName\":\"师德\",\"FullScore\":\"10\",\"lowscore\":\"2\",\"defaultscore\":\"10\",\"IndicatorName1\":\"品德\",\"score\":\"null\"}]}}";
	/**
	 * T1's three indicators allow 1 to 5, 1 to 5 and 2 to 10, with defaults at the full score and
	 * a score of null meaning nothing saved yet; T2's one indicator allows 1 to 20, wider than any
	 * of T1's.
	 */
	private static final String INDICATORS_T2 = "{\"NewDataSet\":{\"ds\":["
			+ "{\"IndicatorID\":\"21\",\"IndicatorName\":\"作业\",\"FullScore\":\"20\",\"lowscore\":\"1\",\"defaultscore\":\"20\",\"IndicatorName1\":\"教学\",\"score\":\"null\"}]}}";

	@Test
	public void evaluateTeacherFromMenuChecksScoresAndSaves() throws Exception {
		loggedIn("0", "初中");
		// Indicator sets are picked by teacherID, and every save answers 1, which the screen
		// reports with its success toast.
		server.load("{\"GetEvalTeacher\":[{\"reply\":{\"NewDataSet\":{\"ds\":["
				+ "{\"CourseId\":\"K1\",\"CourseName\":\"语文\",\"TeacherSysId\":\"T1\"},"
				+ "{\"CourseId\":\"K2\",\"CourseName\":\"数学\",\"TeacherSysId\":\"T2\"}]}}}],"
				+ "\"GetStuTeaEvalStatus\":[{\"reply\":\"未评价\"}],"
				+ "\"GetJSPName\":[{\"reply\":\"2026学年评教\"}],"
				+ "\"GetTeaEvaByStu\":[{\"when\":{\"teacherID\":\"T1\"},\"reply\":" + INDICATORS_T1 + "},"
				+ "{\"when\":{\"teacherID\":\"T2\"},\"reply\":" + INDICATORS_T2 + "}],"
				+ "\"GetTeaEvaStuSave\":[{\"reply\":\"1\"}]}");
		final TeacherEvalActivity a = fromMenu("评价教师", TeacherEvalActivity.class);
		final Spinner sp = (Spinner) a.findViewById(R.id.sp_terms);
		// The spinner fills asynchronously and holds three entries for the two teachers; index 1
		// is T1, as the save's TeacherId confirms.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sp.getAdapter() != null && sp.getAdapter().getCount() == 3;
			}
		});
		sp.setSelection(1);
		// Selecting a teacher fires further requests, so settle waits until none are added before
		// the fields are read.
		settle();
		View content = a.findViewById(R.id.lineContent);
		List<EditText> ets = fields(content, 3);
		// Fields start at defaultscore formatted as a decimal, so 5 shows as 5.0.
		assertEquals("5.0", ets.get(0).getText().toString());
		TextView name = (TextView) a.findViewById(R.id.tv_evalname);
		// The evaluation name comes from a separate reply, so the wait yields null until the view
		// has text.
		assertEquals("2026学年评教", waitFor(() -> "".equals(name.getText().toString()) ? null : name.getText().toString()));

		// above the full score, then below the low score: refused
		ets.get(2).setText("11");
		// Indicator 13 allows 2 to 10: 11 trips the full-score check and 1 trips the low-score
		// check, each raising a dialog and sending nothing.
		a.findViewById(R.id.tv_right).performClick();
		assertTrue(dialogMessage().contains("大于默认总分"));
		ets.get(2).setText("1");
		a.findViewById(R.id.tv_right).performClick();
		assertTrue(dialogMessage().contains("低于最低分"));
		assertTrue(sent("GetTeaEvaStuSave").isEmpty());

		ets.get(1).setText("4.5");
		ets.get(2).setText("8");
		// Scores go out as the fields' text in indicator order, so the untouched first field sends
		// 5.0 beside the typed 4.5 and 8.
		a.findViewById(R.id.tv_right).performClick();
		RecordedRequest save = lastSent("GetTeaEvaStuSave");
		assertEquals("T1", save.params.get("TeacherId"));
		assertEquals("11,12,13", save.params.get("ItemId"));
		assertEquals("5.0,4.5,8", save.params.get("Score"));
		waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));

		// the next teacher's own limits apply, not the previous teacher's
		sp.setSelection(2);
		settle();
		ets = fields(content, 1);
		// 18 is above T1's largest full score of 10 but within indicator 21's range of 1 to 20, so
		// this save succeeds only if T2's limits have replaced T1's.
		ets.get(0).setText("18");
		a.findViewById(R.id.tv_right).performClick();
		// The save is sent asynchronously after the click, so the second recorded save is awaited.
		RecordedRequest save2 = waitFor(() -> sent("GetTeaEvaStuSave").size() == 2 ? sent("GetTeaEvaStuSave").get(1) : null);
		assertEquals("21", save2.params.get("ItemId"));
		assertEquals("18", save2.params.get("Score"));
	}
	@Test
	public void teacherEvalByShowsIndicatorsAndSaves() throws Exception {
		loggedIn("0", "初中");
		// Both when keys must match; replacing null with 3 gives every indicator a saved score,
		// which shows as written with no decimal.
		server.load("{\"GetTeaEvaByStu\":[{\"when\":{\"teacherID\":\"T1\",\"courseID\":\"K1\"},\"reply\":"
				+ INDICATORS_T1.replace("\"null\"", "\"3\"") + "}],"
				+ "\"GetTeaEvaEvaTeacherSelfSave\":[{\"reply\":\"1\"}]}");
		Intent it = new Intent().putExtra("teacherId", "T1").putExtra("courseId", "K1");
		// The same extras drive both the plain and the ChengYu variant, and each pass must behave
		// the same way.
		for (Class<? extends Activity> type : java.util.Arrays.asList(TeacherEvalByActivity.class,
				ChengYuTeacherEvalByActivity.class)) {
			// clear drops the requests recorded by the previous pass so lastSent sees only this
			// one; the loaded replies still answer afterwards.
			server.clear();
			Activity a = launch(type, it);
			List<EditText> ets = fields(a.findViewById(R.id.lineContent), 3);
			assertEquals("3", ets.get(0).getText().toString());
			// 12 exceeds indicator 13's full score of 10; 9 passes, and the two untouched fields
			// send their shown 3.
			ets.get(2).setText("12");
			a.findViewById(R.id.btn_save).performClick();
			assertTrue(dialogMessage().contains("大于默认总分"));
			ets.get(2).setText("9");
			a.findViewById(R.id.btn_save).performClick();
			RecordedRequest save = lastSent("GetTeaEvaEvaTeacherSelfSave");
			assertEquals("11,12,13", save.params.get("ItemId"));
			assertEquals("3,3,9", save.params.get("Score"));
			// A successful save disables the fields, which is awaited before the toast is checked.
			waitFor(() -> !ets.get(0).isEnabled());
			assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		}
	}
	// ---- Self-evaluation, middle school

	@Test
	public void selfEvaluationMiddleSchoolBothVariants() throws Exception {
		// Both rows carry SCORE E1:3, so E1 finds its saved 3 and E2 finds no entry in that packed
		// string.
		server.load("{\"GetSelfStatus\":[{\"reply\":\"进行中\"}],"
				+ "\"GetSelfAssessmentName\":[{\"reply\":\"本学期自评\"}],"
				+ "\"GetSelfEvalScoreList\":[{\"reply\":{\"NewDataSet\":{\"ds\":["
				+ "{\"DIMENSIONNAME\":\"品德\",\"ELEMENTID\":\"E1\",\"ELEMENTNAME\":\"诚信\",\"FULLSCORE\":\"5\",\"SCORE\":\"E1:3\",\"LOWSCORE\":\"1\"},"
				+ "{\"DIMENSIONNAME\":\"学习\",\"ELEMENTID\":\"E2\",\"ELEMENTNAME\":\"主动\",\"FULLSCORE\":\"10\",\"SCORE\":\"E1:3\",\"LOWSCORE\":\"1\"}]}}}],"
				+ "\"SaveSelfEvalScore\":[{\"reply\":\"1\"}]}");
		// Directory type 0 opens StudentEvalSelfActivity and type 10 the ChengYu variant; the same
		// replies serve both.
		for (String type : new String[] { "0", "10" }) {
			server.clear();
			loggedIn(type, "初中");
			Activity a = this.<Activity>fromMenu("学生自评", "0".equals(type) ? StudentEvalSelfActivity.class
					: ChengYuStudentEvalSelfActivity.class);
			List<EditText> ets = fields(a.findViewById(R.id.lineContent), 2);
			// E2 has no saved score in SCORE: its field still shows, holding the full score
			waitFor(() -> "3.0".equals(ets.get(0).getText().toString()));
			assertEquals("10.0", ets.get(1).getText().toString());
			ets.get(1).setText("4.5");
			// E1's full score is 5: 6 is refused as too high and 0 by a separate zero check, each
			// with a dialog.
			ets.get(0).setText("6");
			a.findViewById(R.id.tv_right).performClick();
			assertTrue(dialogMessage().contains("大于默认总分"));
			ets.get(0).setText("0");
			a.findViewById(R.id.tv_right).performClick();
			assertTrue(dialogMessage().contains("分数为0"));
			ets.get(0).setText("4");
			// A non-numeric score sends nothing, which the count of one save below confirms.
			ets.get(1).setText("abc");
			a.findViewById(R.id.tv_right).performClick();
			ets.get(1).setText("4.5");
			a.findViewById(R.id.tv_right).performClick();
			RecordedRequest save = lastSent("SaveSelfEvalScore");
			assertEquals("U1", save.params.get("studentId"));
			assertEquals("E1,E2", save.params.get("ElementIDs"));
			// Values go out as typed and in element order, so 4 carries no decimal.
			assertEquals("4,4.5", save.params.get("ScoreLists"));
			waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(1, sent("SaveSelfEvalScore").size());
			// Resetting the toasts keeps the next pass from matching this pass's success message.
			ShadowToast.reset();
		}
	}
	// ---- Self-evaluation, primary (faces)

	private static final String LITTLE_LIST = "{\"NewDataSet\":{\"ds\":["
			+ "{\"DIMENSIONNAME\":\"品德\",\"ELEMENTID\":\"E1\",\"ELEMENTNAME\":\"礼貌\",\"SCOREINDEX\":\"1\",\"DEFAULTSCORE\":\"1\",\"SMILESCORE\":\"5\",\"PLATSCORE\":\"3\",\"CRYSCORE\":\"1\"},"
			+ "{\"DIMENSIONNAME\":\"学习\",\"ELEMENTID\":\"E2\",\"ELEMENTNAME\":\"专心\",\"SCOREINDEX\":\"2\",\"DEFAULTSCORE\":\"2\",\"SMILESCORE\":\"5\",\"PLATSCORE\":\"3\",\"CRYSCORE\":\"1\"}]}}";

	/**
	 * Waits for exactly two face buttons, one per element in LITTLE_LIST, in tree order.
	 */
	private static List<View> faces(final Activity a) throws Exception {
		return waitFor(() -> {
			List<View> l = new ArrayList<View>();
			collect(a.findViewById(R.id.lineContent), android.widget.Button.class, l);
			return l.size() == 2 ? l : null;
		});
	}

	@Test
	public void selfEvaluationPrimaryFacesCycleAndSave() throws Exception {
		server.load("{\"GetLittleSelfStatus\":[{\"reply\":\"进行中\"}],"
				+ "\"GetLittleSelfAssessmentName\":[{\"reply\":\"小学自评\"}],"
				+ "\"GetLittleSelfEvalScoreList\":[{\"reply\":" + LITTLE_LIST + "}],"
				+ "\"GetLittleHistorySelfEvalScore\":[{\"reply\":{\"NewDataSet\":{\"ds\":"
				+ "{\"STUDENTID\":\"U1\",\"STUDENTSCORE\":\"E1:5,E2:1\"}}}}],"
				+ "\"SaveLittleSelfEvalScore\":[{\"reply\":\"1\"}]}");

		// school: the faces stand for indexes 1 laugh, 2 normal, 3 cry
		loggedIn("0", "小学");
		Activity a = fromMenu("学生自评", LittleStudentEvalSelfActivity.class);
		List<View> faces = faces(a);
		faces.get(0).performClick(); // laugh -> normal
		faces.get(1).performClick(); // normal -> cry
		faces.get(1).performClick(); // cry -> laugh
		// Each click moves a face one step, laugh to normal to cry and back to laugh: E1 goes from
		// index 1 to 2, and E2 goes from 2 through 3 and wraps to 1, giving 2,1.
		a.findViewById(R.id.tv_right).performClick();
		RecordedRequest save = lastSent("SaveLittleSelfEvalScore");
		assertEquals("E1,E2", save.params.get("ElementIDs"));
		assertEquals("2,1", save.params.get("ScoreIndex"));
		waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));

		// area: the history's scores pick the faces, and a face sends its element's score
		server.clear();
		loggedIn("10", "小学");
		a = fromMenu("学生自评", ChengYuLittleStudentEvalSelfActivity.class);
		faces = faces(a);
		// The history is requested for the logged-in U1; its E1:5,E2:1 puts E1 on laugh, the smile
		// score 5, and E2 on cry, the cry score 1.
		assertEquals("U1", lastSent("GetLittleHistorySelfEvalScore").params.get("userID"));
		faces.get(1).performClick(); // cry (history 1) -> laugh
		a.findViewById(R.id.tv_right).performClick();
		save = lastSent("SaveLittleSelfEvalScore");
		assertEquals("E1,E2", save.params.get("ElementIDs"));
		// Here the ScoreIndex parameter carries scores, not indexes: E1 keeps 5, and E2, moved
		// from cry to laugh, sends its smile score 5.
		assertEquals("5,5", save.params.get("ScoreIndex"));
	}
	// ---- Peer evaluation

	/** Opens the edit screen for the list's first row, lets the action run there and brings the result back. */
	private void editFirst(EvalStuListActivity list, java.util.function.Consumer<EvalStuEditActivity> action)
			throws Exception {
		final android.widget.ListView lv = (android.widget.ListView) list.findViewById(R.id.listview);
		// Row 0 can only be clicked once the list holds both student rows.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		shadowOf(lv).performItemClick(0);
		Intent edit = nextStarted();
		EvalStuEditActivity e = launch(EvalStuEditActivity.class, edit);
		action.accept(e);
		// The confirm click must finish the edit screen; its result intent is then handed to the
		// list as a returned result, which is how the list receives the edits.
		e.findViewById(R.id.tv_right).performClick();
		assertTrue(e.isFinishing());
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
	}

	@Test
	public void peerEvaluationListEditAndSave() throws Exception {
		// The list screen requests GetEvalStuStudent for the middle-school run and
		// GetEvalStuStudent_xx for the primary run. The primary save answers 0, and
		// GetElementBiLiMessage supplies the text shown for that refusal.
		server.load("{\"GetStuEvalStu\":[{\"reply\":{\"NewDataSet\":{\"ds\":{\"evalID\":\"V1\",\"evalName\":\"期中互评\",\"evalState\":\"未评价\",\"result\":\"true\"}}}}],"
				+ "\"GetEvalStuStudent\":[{\"reply\":{\"NewDataSet\":{\"ds\":["
				+ "{\"studentID\":\"S1\",\"studentName\":\"张三\",\"studentNO\":\"01\",\"score\":[{\"element\":\"E1\",\"elementName\":\"合作\",\"elementScore\":\"10\",\"score\":\"0\"},{\"element\":\"E2\",\"elementName\":\"守纪\",\"elementScore\":\"10\",\"score\":\"7\"}]},"
				+ "{\"studentID\":\"S2\",\"studentName\":\"李四\",\"studentNO\":\"02\",\"score\":[{\"element\":\"E1\",\"elementName\":\"合作\",\"elementScore\":\"10\",\"score\":\"8\"},{\"element\":\"E2\",\"elementName\":\"守纪\",\"elementScore\":\"10\",\"score\":\"9\"}]}]}}}],"
				+ "\"GetEvalStuStudent_xx\":[{\"reply\":{\"NewDataSet\":{\"ds\":["
				+ "{\"studentID\":\"S1\",\"studentName\":\"张三\",\"score\":[{\"element\":\"E1\",\"elementName\":\"合作\",\"smileScore\":\"5\",\"platScore\":\"3\",\"cryScore\":\"1\",\"type\":\"1\",\"score\":\"1\"}]},"
				+ "{\"studentID\":\"S2\",\"studentName\":\"李四\",\"score\":[{\"element\":\"E1\",\"elementName\":\"合作\",\"smileScore\":\"5\",\"platScore\":\"3\",\"cryScore\":\"1\",\"type\":\"2\",\"score\":\"3\"}]}]}}}],"
				+ "\"GetStudentElementSave\":[{\"reply\":\"1\"}],"
				+ "\"GetSaveLittleTeaEval\":[{\"reply\":\"0\"}],"
				+ "\"GetElementBiLiMessage\":[{\"reply\":\"优秀比例不能超过30%\"}]}");

		// middle school: numbers, a score above the element's full score is refused
		loggedIn("10", "初中");
		EvalStuListActivity list = fromMenu("学生互评", EvalStuListActivity.class);
		editFirst(list, e -> {
			try {
				// The two fields are E1 and E2 for the first student S1, and they must take plain
				// numbers.
				List<EditText> ets = fields(e.findViewById(R.id.listview), 2);
				assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, ets.get(1).getInputType());
				// 11 exceeds E2's elementScore of 10, so a toast appears and the screen stays
				// open; 10 is then accepted by the confirm click in editFirst.
				ets.get(1).setText("11");
				e.findViewById(R.id.tv_right).performClick();
				assertEquals("您输入有误", ShadowToast.getTextOfLatestToast());
				assertTrue(!e.isFinishing());
				ets.get(1).setText("10");
			} catch (Exception x) {
				throw new RuntimeException(x);
			}
		});
		list.findViewById(R.id.tv_right).performClick();
		RecordedRequest save = lastSent("GetStudentElementSave");
		assertEquals("S1,S2", save.params.get("studentID"));
		// Elements within a student are joined by commas and students by a bar: S1 sends 10 for E1
		// and 10 for E2, and S2 keeps its 8 and 9.
		assertEquals("E1,E2", save.params.get("ElementID"));
		// a stored 0 (not yet scored) is saved as the full score that the box shows
		assertEquals("10,10|8,9", save.params.get("Score"));
		TextView title = (TextView) list.findViewById(R.id.title1);
		// After the save, the title gains a suffix marking the evaluation as done.
		waitFor(() -> "期中互评(已评价)".equals(title.getText().toString()));

		// primary school: faces; a refused save shows the server's reason
		server.clear();
		loggedIn("10", "小学");
		list = fromMenu("学生互评", EvalStuListActivity.class);
		editFirst(list, e -> {
			List<View> faces = new ArrayList<View>();
			// Faces are image views; hidden ones are skipped so each click lands on a shown face.
			collect(e.findViewById(R.id.listview), android.widget.ImageView.class, faces);
			for (View f : faces) {
				if (f.getVisibility() == View.VISIBLE) {
					f.performClick(); // cry -> laugh
				}
			}
		});
		list.findViewById(R.id.tv_right).performClick();
		save = lastSent("GetSaveLittleTeaEval");
		assertEquals("V1", save.params.get("EvalID"));
		assertEquals("S1,S2", save.params.get("Stu"));
		assertEquals("E1", save.params.get("Item"));
		// S1's face, moved from cry to laugh, sends the smile score 5; S2 was not edited and sends
		// its stored 3.
		assertEquals("5|3", save.params.get("Score"));
		// The save's 0 reply makes the screen show the GetElementBiLiMessage text as a toast.
		waitFor(() -> "优秀比例不能超过30%".equals(ShadowToast.getTextOfLatestToast()));
	}
	// ---- Class performance

	@Test
	public void classPerformanceGroupsByDateAndGoesBack() throws Exception {
		// The request with jOrkType 2 returns three records over two days, and the one with
		// jOrkType 1 returns a single record.
		server.load("{\"parentClassBetterList\":["
				+ "{\"when\":{\"jOrkType\":\"2\"},\"reply\":{\"NewDataSet\":{\"ds\":["
				+ "{\"course\":\"语文\",\"dateTime\":\"2026-12-01 08:00:00\",\"descr\":\"回答问题积极\",\"jieCi\":\"1\",\"teacherName\":\"王老师\"},"
				+ "{\"course\":\"数学\",\"dateTime\":\"2026-12-01 10:00:00\",\"descr\":\"作业工整\",\"jieCi\":\"3\",\"teacherName\":\"李老师\"},"
				+ "{\"course\":\"英语\",\"dateTime\":\"2026-12-02\",\"descr\":\"朗读好\",\"jieCi\":\"2\",\"teacherName\":\"赵老师\",\"jOrkType\":null}]}}},"
				+ "{\"when\":{\"jOrkType\":\"1\"},\"reply\":{\"NewDataSet\":{\"ds\":"
				+ "{\"course\":\"体育\",\"dateTime\":\"2026-12-03 14:00:00\",\"descr\":\"迟到\",\"jieCi\":\"5\",\"teacherName\":\"孙老师\"}}}}]}");
		loggedIn("0", "初中");
		ClassBetterActivity a = fromMenu("课堂表现", ClassBetterActivity.class);
		final android.widget.ExpandableListView lv = (android.widget.ExpandableListView) a.findViewById(R.id.lv_classbetter);
		final ClassBetterAdapter adapter = (ClassBetterAdapter) lv.getExpandableListAdapter();
		// Records group by the day part of dateTime with the time removed, and a dateTime with no
		// time groups as it is.
		waitFor(() -> adapter.getGroupCount() == 2);
		assertEquals("2026-12-01", adapter.getGroupList().get(0).getDateTime());
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("英语", ((ClassBetter) adapter.getChild(1, 0)).getCourse());

		// This button loads the jOrkType 1 records, replacing the groups rather than adding to
		// them.
		a.findViewById(R.id.btn_cl_pp).performClick();
		waitFor(() -> adapter.getGroupCount() == 1 && "2026-12-03".equals(adapter.getGroupList().get(0).getDateTime()));
		assertEquals("迟到", ((ClassBetter) adapter.getChild(0, 0)).getDescr());

		// The left title button starts the main menu and finishes this screen.
		a.findViewById(R.id.tv_left).performClick();
		assertEquals(MainMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}
}
