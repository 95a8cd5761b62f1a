/*
 * Builds a list of CourseTableByClass from the NewDataSet.Table1 array of a JSON reply, one entry
 * per row that has one or two fields.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.CourseTableByClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 学生端课表的parser
 * */
public class StudentCourseTableParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("学生端  我的课表返回Json",jsonData.toString());
		List<CourseTableByClass> courses = new ArrayList<CourseTableByClass>();
		try {
			JSONObject jsonDataSet = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
			JSONArray jsonArray = jsonDataSet.getJSONArray("Table1");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				Log.i("jsonObj.length()", ""+jsonObj.length());
				// Rows are told apart by field count: {"ClassNo":"3"} gives an entry with only the
				// class number, a row that also has ClassCourse fills the course teacher too, and
				// rows with other counts are skipped.
				if (jsonObj.length()==1) {
					CourseTableByClass entiy = new CourseTableByClass();
					entiy.setClassNo(jsonObj.getString("ClassNo"));
					courses.add(entiy);
				}
				if (jsonObj.length()==2) {
					CourseTableByClass entiy = new CourseTableByClass();
					entiy.setClassNo(jsonObj.getString("ClassNo"));
					entiy.setCourseTeacher(jsonObj.getString("ClassCourse"));
					courses.add(entiy);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// After a JSON error the list keeps the rows already added plus one blank entry, so a
			// failure never yields an empty list.
			CourseTableByClass entiy = new CourseTableByClass();
			courses.add(entiy);
		}
		return courses;
	}

}
