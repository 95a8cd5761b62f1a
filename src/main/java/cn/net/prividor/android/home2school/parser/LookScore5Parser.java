/*
 * Maps a {"NewDataSet":{"ds":...}} reply to a list of Look5 rows, each holding four course values
 * and a week number. A single ds object and a ds array go through the same field mapping, giving
 * one Look5 per row. Null or empty input gives null. JSON errors are printed, and the rows
 * gathered so far are returned.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Look5;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 实践本周积分   这周的月积分 *
 *
 */
public class LookScore5Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		// String.valueOf keeps this log call working when jsonData is null, because the null check
		// comes after it.
		Log.e("学生评价——思想道德积分",String.valueOf(jsonData));
		List<Look5> list=new ArrayList<Look5>();
		if(jsonData==null||jsonData.toString().equals("")){
			list = null;
		}else {
			try {
				JSONObject json=new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				if(json.get("ds") instanceof JSONObject){ //ds中包含的若是一个object
					JSONObject jsonObj=json.getJSONObject("ds");//ds就是表，这个表的行
					Look5 s=new Look5();
					// Each course field is optional: a missing key and a value whose text is
					// "null" both give an empty string, so {} and {"CheCourse":null} both set "".
					// The has test runs first, so getString is never called for an absent key.
					s.setCheCourse(jsonObj.has("CheCourse") && !jsonObj.getString("CheCourse").equals("null") ? jsonObj.getString("CheCourse") : "");
					s.setInfCourse(jsonObj.has("InfCourse") && !jsonObj.getString("InfCourse").equals("null") ? jsonObj.getString("InfCourse") : "");
					s.setOrgCourse(jsonObj.has("OrgCourse") && !jsonObj.getString("OrgCourse").equals("null") ? jsonObj.getString("OrgCourse") : "");
					s.setPhyCourse(jsonObj.has("PhyCourse") && !jsonObj.getString("PhyCourse").equals("null") ? jsonObj.getString("PhyCourse") : "");
					// A row with both spellings ends with the WEEKNO value. With neither spelling,
					// setWeekNo is not called.
					if(jsonObj.has("WeekNo")){
						s.setWeekNo(jsonObj.has("WeekNo") && !jsonObj.getString("WeekNo").equals("null") ? jsonObj.getString("WeekNo") : "");
					}
					if(jsonObj.has("WEEKNO")){
						s.setWeekNo(jsonObj.has("WEEKNO") && !jsonObj.getString("WEEKNO").equals("null") ? jsonObj.getString("WEEKNO") : "");
					}
					list.add(s);
				}
				if(json.get("ds") instanceof JSONArray){
					JSONArray jsonArr=json.getJSONArray("ds");
					for(int i=0;i<jsonArr.length();i++){
						JSONObject jsonObj=jsonArr.getJSONObject(i);
						Look5 s=new Look5();
						s.setCheCourse(jsonObj.has("CheCourse") && !jsonObj.getString("CheCourse").equals("null") ? jsonObj.getString("CheCourse") : "");
						s.setInfCourse(jsonObj.has("InfCourse") && !jsonObj.getString("InfCourse").equals("null") ? jsonObj.getString("InfCourse") : "");
						s.setOrgCourse(jsonObj.has("OrgCourse") && !jsonObj.getString("OrgCourse").equals("null") ? jsonObj.getString("OrgCourse") : "");
						s.setPhyCourse(jsonObj.has("PhyCourse") && !jsonObj.getString("PhyCourse").equals("null") ? jsonObj.getString("PhyCourse") : "");
						if(jsonObj.has("WeekNo")){
							s.setWeekNo(jsonObj.has("WeekNo") && !jsonObj.getString("WeekNo").equals("null") ? jsonObj.getString("WeekNo") : "");
						}
						if(jsonObj.has("WEEKNO")){
							s.setWeekNo(jsonObj.has("WEEKNO") && !jsonObj.getString("WEEKNO").equals("null") ? jsonObj.getString("WEEKNO") : "");
						}
						list.add(s);
					}
					
				}
				
			} catch (JSONException e) {
				// Rows added before the failure remain in the returned list.
				e.printStackTrace();
			}
		}
		
		return list;
	}

}
