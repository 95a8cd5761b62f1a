/*
 * Reads saved element scores for pupils from a JSON reply whose NewDataSet.ds is one object or an
 * array, producing a StudentElement per element. Element ids and scores come either from
 * comma-separated ElementID and ElementScore values split by SplitUtil, or from a single
 * ELEMENTSCORE value passed to InterceptionCalculate for names and scores. The evaluation,
 * evaluator, inputer and student ids must each be present in one of two spellings. Empty input
 * returns null; otherwise a list is returned, which may be empty.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.StudentElement;
import cn.net.prividor.android.home2school.utils.InterceptionCalculate;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 描述:获取评价小学生要素得分
 */

public class GetLittleHistorySaveParser implements IParser {

	@Override
	public Object parse(Object jsonObject) {

		// jsonObject must not be null, since its toString is called here and in the empty check.
		Log.e("要素得分", jsonObject.toString());
		if ("".equals(jsonObject.toString())) {
			return null;
		} else {
			List<StudentElement> studs = new ArrayList<>();

			StudentElement student;

			try {
				JSONObject jObject = new JSONObject(jsonObject.toString());
				JSONObject rootObj = jObject.getJSONObject("NewDataSet");

				if (rootObj.get("ds") instanceof JSONObject) {
					JSONObject subObj = rootObj.getJSONObject("ds");

					student = new StudentElement();

					if (subObj.has("ElementID")) {
						student.setElementId(SplitUtil.splitStr(",", subObj.getString("ElementID")));
					}

					if (subObj.has("ElementScore")) {
						student.setElementScore(SplitUtil.splitStr(",", subObj.getString("ElementScore")));
					}

					// Checked after the split keys, so when ELEMENTSCORE is present its ids and
					// scores replace any taken from ElementID or ElementScore.
					if (subObj.has("ELEMENTSCORE")) {
						student.setElementId(InterceptionCalculate.getName(subObj.getString("ELEMENTSCORE")));
						student.setElementScore(InterceptionCalculate.getScore(subObj.getString("ELEMENTSCORE")));
					}

					// Each id falls back to the upper-case key through getString, so an element
					// lacking both spellings throws JSONException and ends the parse.
					if (subObj.has("EvalID")) {
						student.setEvalID(subObj.getString("EvalID"));
					} else {
						student.setEvalID(subObj.getString("EVALID"));
					}

					if (subObj.has("EvalUserID")) {
						student.setEvalUserId(subObj.getString("EvalUserID"));
					} else {
						student.setEvalUserId(subObj.getString("EVALUSERID"));
					}

					if (subObj.has("InputerID")) {
						student.setInputerId(subObj.getString("InputerID"));
					} else {
						student.setInputerId(subObj.getString("INPUTERID"));
					}

					if (subObj.has("StudentID")) {
						student.setStudentId(subObj.getString("StudentID"));
					} else {
						student.setStudentId(subObj.getString("STUDENTID"));
					}
					studs.add(student);
				}

				// Applies the same mapping as the single-object case to each array element in
				// order.
				if (rootObj.get("ds") instanceof JSONArray) {
					JSONArray subArry = rootObj.getJSONArray("ds");
					for (int i = 0; i < subArry.length(); i++) {
						JSONObject subObj = subArry.getJSONObject(i);

						student = new StudentElement();

						if (subObj.has("ElementID")) {
							student.setElementId(SplitUtil.splitStr(",", subObj.getString("ElementID")));
						}

						if (subObj.has("ElementScore")) {
							student.setElementScore(SplitUtil.splitStr(",", subObj.getString("ElementScore")));
						}

						if (subObj.has("ELEMENTSCORE")) {
							student.setElementId(InterceptionCalculate.getName(subObj.getString("ELEMENTSCORE")));
							student.setElementScore(InterceptionCalculate.getScore(subObj.getString("ELEMENTSCORE")));
						}

						if (subObj.has("EvalID")) {
							student.setEvalID(subObj.getString("EvalID"));
						} else {
							student.setEvalID(subObj.getString("EVALID"));
						}

						if (subObj.has("EvalUserID")) {
							student.setEvalUserId(subObj.getString("EvalUserID"));
						} else {
							student.setEvalUserId(subObj.getString("EVALUSERID"));
						}

						if (subObj.has("InputerID")) {
							student.setInputerId(subObj.getString("InputerID"));
						} else {
							student.setInputerId(subObj.getString("INPUTERID"));
						}

						if (subObj.has("StudentID")) {
							student.setStudentId(subObj.getString("StudentID"));
						} else {
							student.setStudentId(subObj.getString("STUDENTID"));
						}
						studs.add(student);
					}
				}

			} catch (JSONException e) {
				// Elements parsed before a failure remain in the returned list.
				e.printStackTrace();
			}

			return studs;
		}

	}

}
