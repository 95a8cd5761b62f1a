/*
 * Parses a course-list reply into Course objects, taking an id and a name from each element of the
 * NewDataSet.ds array. It expects ds to be an array and both keys to exist; otherwise the
 * JSONException is printed and the courses read so far are returned.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Course;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class GetCourListParser implements IParser {

	public Object parse(Object jsonData) {
		Log.i("parser",jsonData.toString());
		List<Course> c = new ArrayList<Course>();
		List<Course> list = c;
		try {
			System.out.println(jsonData.toString());
			JSONObject json = new JSONObject(jsonData.toString())
					.getJSONObject("NewDataSet");

			// A single course sent as an object rather than an array makes getJSONArray throw, and
			// the result is then empty.
			JSONArray jsonArr = json.getJSONArray("ds");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject row = jsonArr.getJSONObject(i);
				Course nn = new Course();
				nn.setCourseId(row.getString("CourseID"));
				nn.setCourseName(row.getString("CourseName"));
				list.add(nn);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
