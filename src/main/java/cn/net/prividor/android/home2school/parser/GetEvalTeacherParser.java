/*
 * Reads course rows from the NewDataSet.ds part of a JSON reply, accepting ds as either an array
 * or a single object. It builds TeacherEval entries holding course ID, course name and teacher
 * system ID. Empty input, or a result with no entries, gives null instead of a list.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.TeacherEval;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class GetEvalTeacherParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		
		List<TeacherEval> tes;
		// Null is checked first, so the string concatenation never sees it; an empty string also
		// maps to null.
		if (jsonData==null||"".equals(""+jsonData)) {
			tes=null;
		}else{
			Log.i("parserdddd", jsonData.toString());
			 tes=new ArrayList<TeacherEval>();
			 JSONArray jsonArr = null;
			try {
				System.out.println(jsonData.toString());
				JSONObject jsonDataSet=new JSONObject(jsonData.toString())
				.getJSONObject("NewDataSet");
				if (jsonDataSet.get("ds") instanceof JSONArray) {
					jsonArr=jsonDataSet.getJSONArray("ds");
					for(int x = 0; x < jsonArr.length(); x++){
						JSONObject jsonObj = jsonArr.getJSONObject(x); 
						TeacherEval te=new TeacherEval();
						// All three keys are required: a missing one throws JSONException, which
						// ends the parse with only the rows added so far.
						te.setCourseId(jsonObj.getString("CourseId"));
						te.setCourseName(jsonObj.getString("CourseName"));
						te.setTeacherSysId(jsonObj.getString("TeacherSysId"));
						tes.add(te);
						}
				}
				if (jsonDataSet.get("ds") instanceof JSONObject) {
					JSONObject jsonObj =jsonDataSet.getJSONObject("ds"); 
						TeacherEval te=new TeacherEval();
						te.setCourseId(jsonObj.getString("CourseId"));
						te.setCourseName(jsonObj.getString("CourseName"));
						te.setTeacherSysId(jsonObj.getString("TeacherSysId"));
						tes.add(te);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An empty list, for example after a missing NewDataSet or ds, is turned into null, so
			// callers get either null or at least one entry.
			if (tes.size()<=0) {
				tes=null;
			}
		}
		return tes;
	}

}
