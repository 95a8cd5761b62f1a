/*
 * Builds ExamAchieve records (course names, exam ID, exam name and input begin time) from the
 * NewDataSet.ds part of a JSON reply. Here ds may be an array of rows or one row object. Each
 * field is read first from a mixed-case key and then from an uppercase key, so the uppercase value
 * is kept when both are present. Empty input text gives null; otherwise a list is returned, which
 * may be empty after a parse error.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.ExamAchieve;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class GetExamAchieveParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		// jsonData.toString() is called before any check, so the input must be non-null here.
		Log.i("学生家长端获取学生列表返回json为", jsonData.toString());
		List<ExamAchieve> list = new ArrayList<ExamAchieve>();
		if (jsonData.toString().equals("")) {
		 list = null;
		}else{
		try {
			JSONObject json = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
			 // Both instanceof tests run in turn, but ds holds one value, so at most one branch
			 // adds rows.
			 if (json.get("ds") instanceof JSONArray) {
				 
				 JSONArray jsonArr = json.getJSONArray("ds");
					for(int i = 0; i < jsonArr.length(); i++){ /*需要循环添加的 ，ds[], jsonArr用处*/
						JSONObject jsonObj = jsonArr.getJSONObject(i); 
						
						ExamAchieve examAch = new ExamAchieve();
						
						if (jsonObj.has("CourseNames")) {
							examAch.setCourseNames(jsonObj.getString("CourseNames"));
						}
						// These are separate if blocks, not else-if: with CourseNames "A" and
						// COURSENAMES "B", the record ends up with "B".
						if (jsonObj.has("COURSENAMES")) {
							examAch.setCourseNames(jsonObj.getString("COURSENAMES"));
						}
						if(jsonObj.has("ExamID")) {
							examAch.setExamId(jsonObj.getString("ExamID"));
						}
						if(jsonObj.has("EXAMID")) {
							examAch.setExamId(jsonObj.getString("EXAMID"));
						}
						
						if (jsonObj.has("ExamName"))
							examAch.setExamName(jsonObj.getString("ExamName"));
						if(jsonObj.has("EXAMNAME"))
							examAch.setExamName(jsonObj.getString("EXAMNAME"));
						
						
						// Unlike the other fields, the begin time is mandatory: if neither key
						// exists, getString throws, this row is dropped and the loop stops,
						// keeping the earlier rows.
						if(jsonObj.has("InputBeginTime")) {
						examAch.setInputBeginTime(jsonObj.getString("InputBeginTime"));
						} else {
							examAch.setInputBeginTime(jsonObj.getString("INPUTBEGINTIME"));
						}
						
						list.add(examAch);
						}
			 }
			 // Single-row replies arrive as a plain object; the same field mapping is repeated
			 // here so they still yield a one-element list.
			 if (json.get("ds") instanceof JSONObject) {
				JSONObject jsonObj = json.getJSONObject("ds"); 
				
				 ExamAchieve examAch = new ExamAchieve();
					
					if (jsonObj.has("CourseNames")) {
						examAch.setCourseNames(jsonObj.getString("CourseNames"));
					}
					if (jsonObj.has("COURSENAMES")) {
						examAch.setCourseNames(jsonObj.getString("COURSENAMES"));
					}
					if(jsonObj.has("ExamID")) {
						examAch.setExamId(jsonObj.getString("ExamID"));
					}
					if(jsonObj.has("EXAMID")) {
						examAch.setExamId(jsonObj.getString("EXAMID"));
					}
					
					if (jsonObj.has("ExamName"))
						examAch.setExamName(jsonObj.getString("ExamName"));
					if(jsonObj.has("EXAMNAME"))
						examAch.setExamName(jsonObj.getString("EXAMNAME"));
					
					
					if(jsonObj.has("InputBeginTime")) {
					examAch.setInputBeginTime(jsonObj.getString("InputBeginTime"));
					} else {
						examAch.setInputBeginTime(jsonObj.getString("INPUTBEGINTIME"));
					}
					
					list.add(examAch);
					}
		} catch (JSONException e) {
			// A missing NewDataSet or ds lands here and leaves the list empty rather than null.
			e.printStackTrace();
		}
		}
		return list;
	}

}
