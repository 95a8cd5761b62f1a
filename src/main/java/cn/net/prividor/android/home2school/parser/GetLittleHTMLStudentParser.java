/*
 * Builds the student list for a pupil evaluation from a JSON reply whose NewDataSet.ds is one
 * object or an array. Each element becomes a PupilEvalStudent filled from whichever key spellings
 * it carries. The result is null for null or empty input and the string "-2" when the reply is
 * exactly that. Otherwise it is a List of students, which is empty when parsing fails before the
 * first element.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.PupilEvalStudent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 描述:评价小学生——学生列表
 */

public class GetLittleHTMLStudentParser implements IParser {

	@Override
	public Object parse(Object jsonObject) {
		Log.e("评价小学生——学生列表", "看下面，看下面，看下面");
		Log.e("评价小学生——学生列表", String.valueOf(jsonObject)+"       null");
		List<PupilEvalStudent> studentList = new ArrayList<>();
		// Declared as Object because the result can be null, a marker string or a list.
		Object stu;
		if (jsonObject == null || jsonObject.toString().equals("")) {
			stu = null;
		} else {
			// A reply of exactly -2 is passed through as a string instead of being parsed, so
			// callers can tell it apart from a list.
			if (("-2").equals("" + jsonObject)) {
				stu="-2";
			} else {

				PupilEvalStudent student = null;
				try {
					JSONObject jObject = new JSONObject(jsonObject.toString());
					JSONObject rootObj = jObject.getJSONObject("NewDataSet");

					if (rootObj.get("ds") instanceof JSONObject) {
						JSONObject subObj = rootObj.getJSONObject("ds");

						student = new PupilEvalStudent();

						if (subObj.has("ElementID")) {
							student.setElementId(subObj.getString("ElementID"));
						}

						if (subObj.has("ElementScore")) {
							student.setElementScore(subObj.getString("ElementScore"));
						}

						if (subObj.has("StudentName")) {
							student.setStudentName(subObj.getString("StudentName"));
						}

						// Upper-case keys override the mixed-case value when both are present.
						if (subObj.has("STUDENTNAME")) {
							student.setStudentName(subObj.getString("STUDENTNAME"));
						}

						if (subObj.has("StudentNo")) {
							student.setStudentNo(subObj.getString("StudentNo"));
						}

						if (subObj.has("STUDENTNO")) {
							student.setStudentNo(subObj.getString("STUDENTNO"));
						}

						// Unlike the name and number, the id uses else-if, so StudentSysID wins
						// over STUDENTID when both exist.
						if (subObj.has("StudentSysID")) {
							student.setStudentSysId(subObj.getString("StudentSysID"));
						} else if (subObj.has("STUDENTID")) {
							student.setStudentSysId(subObj.getString("STUDENTID"));
						}

						studentList.add(student);
					}

					// A ds of any other type leaves the list empty.
					if (rootObj.get("ds") instanceof JSONArray) {
						JSONArray subArry = rootObj.getJSONArray("ds");
						for (int i = 0; i < subArry.length(); i++) {
							JSONObject subObj = subArry.getJSONObject(i);

							student = new PupilEvalStudent();

							if (subObj.has("ElementID")) {
								student.setElementId(subObj.getString("ElementID"));
							}

							if (subObj.has("ElementScore")) {
								student.setElementScore(subObj.getString("ElementScore"));
							}

							if (subObj.has("StudentName")) {
								student.setStudentName(subObj.getString("StudentName"));
							}

							if (subObj.has("STUDENTNAME")) {
								student.setStudentName(subObj.getString("STUDENTNAME"));
							}

							if (subObj.has("StudentNo")) {
								student.setStudentNo(subObj.getString("StudentNo"));
							}

							if (subObj.has("STUDENTNO")) {
								student.setStudentNo(subObj.getString("STUDENTNO"));
							}

							if (subObj.has("StudentSysID")) {
								student.setStudentSysId(subObj.getString("StudentSysID"));
							} else if (subObj.has("STUDENTID")) {
								student.setStudentSysId(subObj.getString("STUDENTID"));
							}

							studentList.add(student);
						}
					}

				} catch (JSONException e) {
					// Students added before a failure are still returned, because the list is
					// assigned after the catch.
					e.printStackTrace();
				}
				stu = studentList;
			}


		}
		return stu;
	}

}
