/*
 * Converts "NewDataSet"/"ds" into a list of StudentEval records, each holding a score, student
 * name, number and system ID. Unlike the other list parsers, it requires "ds" to be an array. A
 * single object throws, and the result is an empty list. A null or empty input returns null before
 * anything is logged.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.StudentEval;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 元素每个对象解析器
 * 
 */
public class GetElementEachParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		// This check precedes the logging so that toString() is not called on null.
		if (jsonData == null || "".equals(jsonData + "")) {
			return null;
		}
		Log.i("parserdddd", jsonData.toString());
		List<StudentEval> students = new ArrayList<StudentEval>();
		try {
			JSONObject jsonChild = new JSONObject(jsonData.toString());
			jsonChild = jsonChild.getJSONObject("NewDataSet");
			JSONArray jsonArr = jsonChild.getJSONArray("ds");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonArrChild = jsonArr.getJSONObject(i);
				StudentEval s = new StudentEval();
				// The keys are case-sensitive and have no upper-case alternative; note that
				// "score" is lower case. A missing key stops the loop but keeps the students added
				// before it.
				s.setScore(jsonArrChild.getString("score"));
				s.setStudentName(jsonArrChild.getString("StudentName"));
				s.setStudentNo(jsonArrChild.getString("StudentNo"));
				s.setStudentSysId(jsonArrChild.getString("StudentSysID"));
				students.add(s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return students;
	}

}
