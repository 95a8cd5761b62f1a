/*
 * Parses a JSON reply whose NewDataSet.ds is an array into Homework items, each with course name,
 * send time, title, true name, user ID and work ID.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Homework;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**教师获取作业列表
 */
public class GetHomeworkListParser implements IParser {
	
	@Override
	public Object parse(Object jsonData) {
		Log.i("parser", jsonData.toString());
		List<Homework> works = new ArrayList<Homework>();
		JSONArray jsonArr = null;
		JSONObject jsonObj;
		try {
			// ds must be an array here; a single object or a missing key throws, and the caught
			// exception leaves the list empty.
			jsonArr = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet").getJSONArray("ds");
			Log.i("返回的json中有条数为",jsonArr.length()+"");
			for(int x = 0; x < jsonArr.length(); x++){
				jsonObj = jsonArr.getJSONObject(x); 
				Homework h=new Homework();
				// Every key is required with this exact casing; a missing one throws, which stops
				// the loop with the earlier items kept.
				h.setCourseName(jsonObj.getString("CourseName"));
				h.setSendTime(jsonObj.getString("SendTime"));
				h.setTitle(jsonObj.getString("Title"));
				h.setTrueName(jsonObj.getString("TrueName"));
				h.setUserId(jsonObj.getString("UserID"));
				h.setWorkId(jsonObj.getString("WorkID"));
				works.add(h);
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return works;
	}

}
