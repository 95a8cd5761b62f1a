/*
 * Checks the scoring helpers without any screens: InterceptionCalculate's split of packed id:score
 * strings, and EvalPupilUtil's merge of students, elements and recorded scores into one score list
 * per student.
 */
package cn.net.prividor.android.home2school.eval;

import static org.junit.Assert.assertEquals;

import cn.net.prividor.android.home2school.entity.ElementScore;
import cn.net.prividor.android.home2school.entity.PupilEvalElement;
import cn.net.prividor.android.home2school.entity.PupilEvalStudent;
import cn.net.prividor.android.home2school.entity.StudentElement;
import cn.net.prividor.android.home2school.utils.EvalPupilUtil;
import cn.net.prividor.android.home2school.utils.InterceptionCalculate;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluationRulesTest {

	@Test
	public void packedScoresSplitIntoIdsAndScores() {
		assertEquals(Arrays.asList("E1", "E2", "E3"), InterceptionCalculate.getName("E1:5,E2:4.5,E3:"));
		assertEquals(Arrays.asList("5", "4.5", ""), InterceptionCalculate.getScore("E1:5,E2:4.5,E3:"));
		// Decimal scores pass through as text, an absent id gives the literal null, and a bare
		// number with no id comes back whole.
		assertEquals("4.5", InterceptionCalculate.interString("E2", "E1:5,E2:4.5"));
		assertEquals("null", InterceptionCalculate.interString("E9", "E1:5,E2:4.5"));
		assertEquals("7", InterceptionCalculate.interString("E1", "7"));
	}

	/**
	 * Builds a minimal student whose id and number are the given id and whose name ends with it.
	 */
	private static PupilEvalStudent student(String id) {
		PupilEvalStudent s = new PupilEvalStudent();
		s.setStudentSysId(id);
		s.setStudentName("学生" + id);
		s.setStudentNo(id);
		return s;
	}

	private static PupilEvalElement element(String id, String smile) {
		PupilEvalElement e = new PupilEvalElement();
		e.setElementId(id);
		e.setElementName("要素" + id);
		e.setSmileScore(smile);
		return e;
	}

	@Test
	public void pupilScoresStartAtSmileAndTakeRecordedOnes() {
		// S2's record lists E2 before E1 and leaves E1's score empty.
		StudentElement recorded = new StudentElement();
		recorded.setStudentId("S2");
		recorded.setElementId(InterceptionCalculate.getName("E2:1,E1:"));
		recorded.setElementScore(InterceptionCalculate.getScore("E2:1,E1:"));
		// S1 has no record, so its scores are the elements' smile scores 5 and 3; lists come back
		// in student order and each follows element order, not the order in the record.
		List<ElementScore> list = new EvalPupilUtil().getFinalElementList(
				Arrays.asList(student("S1"), student("S2")),
				Arrays.asList(element("E1", "5"), element("E2", "3")), Arrays.asList(recorded));
		assertEquals(Arrays.asList(5, 3), list.get(0).getElementScore());
		// E2 recorded as 1, E1 recorded empty keeps its smile score
		assertEquals(Arrays.asList(5, 1), list.get(1).getElementScore());
		assertEquals(Arrays.asList("E1", "E2"), list.get(1).getElementId());
	}
}
