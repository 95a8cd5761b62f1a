/*
 * Turns a JSON homework reply into Homework objects built from NewDataSet.ds, which may be one
 * object or an array of objects. Each field is filled first from a camelCase key and then from an
 * uppercase key, which can have a different name: HOMEWORKTITLE for the title, HOMEWORKID for the
 * work ID and ENDDATE for the finish time. Because of that order, the second spelling overrides
 * the first. Null or empty input yields null. Any other input yields a list, which is empty when
 * NewDataSet or ds is missing or unreadable.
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

public class GetHomeworkListStuParser implements IParser {

	//解析学生端作业列表
	@Override
	public Object parse(Object result) {
		// String.valueOf keeps these log calls valid when result is null, a case the check below
		// then maps to null.
		Log.e("学生端——作业列表", "看下面，看下面，看下面");
		Log.e("学生端——作业列表", String.valueOf(result));
		List<Homework> list;		
		if (result == null || result.toString().equals("")) {
			list = null;
		} else {
			list = new ArrayList<Homework>();
			JSONObject json;
			try {
				json = new JSONObject(result.toString()).getJSONObject("NewDataSet");
				// The object and array shapes are tested separately; ds holds one value, so only
				// one branch runs.
				if (json.get("ds") instanceof JSONObject) {
					JSONObject jsonObj = json.getJSONObject("ds");
					Homework h = new Homework();
					// With Title "A" and HOMEWORKTITLE "B" both present, the second if runs last
					// and the title becomes "B".
					if (jsonObj.has("Title"))
						h.setTitle(jsonObj.getString("Title"));
					if (jsonObj.has("HOMEWORKTITLE"))
						h.setTitle(jsonObj.getString("HOMEWORKTITLE"));
					
					if (jsonObj.has("TrueName"))
						h.setTrueName(jsonObj.getString("TrueName"));
					if (jsonObj.has("TRUENAME"))
						h.setTrueName(jsonObj.getString("TRUENAME"));
					
					if (jsonObj.has("WorkID")) 
						h.setWorkId(jsonObj.getString("WorkID"));
					if (jsonObj.has("HOMEWORKID")) 
						h.setWorkId(jsonObj.getString("HOMEWORKID"));
					
					if (jsonObj.has("CourseName")) {
						h.setCourseName(jsonObj.getString("CourseName"));
					}
					if (jsonObj.has("COURSENAME")) {
						h.setCourseName(jsonObj.getString("COURSENAME"));
					}
					
					// The finish time is set only from these keys; a row with neither key leaves
					// it unset rather than failing.
					if (jsonObj.has("FinishTime")) {
						h.setFinishTime(jsonObj.getString("FinishTime"));
					}
					if (jsonObj.has("ENDDATE")) {
						h.setFinishTime(jsonObj.getString("ENDDATE"));
					}
					
					if (jsonObj.has("SendTime")) {
						h.setSendTime(jsonObj.getString("SendTime"));
					}
					if (jsonObj.has("SENDTIME")) {
						h.setSendTime(jsonObj.getString("SENDTIME"));
					}
					
					// Every key here is optional, unlike in GetHomeworkListParser, so rows with
					// partial data are still added.
					if (jsonObj.has("UserID")) {
						h.setUserId(jsonObj.getString("UserID"));
					}
					if (jsonObj.has("USERID")) {
						h.setUserId(jsonObj.getString("USERID"));
					}
					
					list.add(h);
				}
				// Array replies repeat the same key mapping for each row, so both blocks must stay
				// in step when a field is added.
				if (json.get("ds") instanceof JSONArray) {
					JSONArray jsonArr = json.getJSONArray("ds");
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						Homework h = new Homework();
						if (jsonObj.has("Title"))
							h.setTitle(jsonObj.getString("Title"));
						if (jsonObj.has("HOMEWORKTITLE"))
							h.setTitle(jsonObj.getString("HOMEWORKTITLE"));
						
						if (jsonObj.has("TrueName"))
							h.setTrueName(jsonObj.getString("TrueName"));
						if (jsonObj.has("TRUENAME"))
							h.setTrueName(jsonObj.getString("TRUENAME"));
						
						if (jsonObj.has("WorkID")) 
							h.setWorkId(jsonObj.getString("WorkID"));
						if (jsonObj.has("HOMEWORKID")) 
							h.setWorkId(jsonObj.getString("HOMEWORKID"));
						
						if (jsonObj.has("CourseName")) {
							h.setCourseName(jsonObj.getString("CourseName"));
						}
						if (jsonObj.has("COURSENAME")) {
							h.setCourseName(jsonObj.getString("COURSENAME"));
						}
						
						if (jsonObj.has("FinishTime")) {
							h.setFinishTime(jsonObj.getString("FinishTime"));
						}
						if (jsonObj.has("ENDDATE")) {
							h.setFinishTime(jsonObj.getString("ENDDATE"));
						}
						
						if (jsonObj.has("SendTime")) {
							h.setSendTime(jsonObj.getString("SendTime"));
						}
						if (jsonObj.has("SENDTIME")) {
							h.setSendTime(jsonObj.getString("SENDTIME"));
						}
						
						if (jsonObj.has("UserID")) {
							h.setUserId(jsonObj.getString("UserID"));
						}
						if (jsonObj.has("USERID")) {
							h.setUserId(jsonObj.getString("USERID"));
						}
						
						list.add(h);
					}
				}
			} catch (JSONException e) {
				// Any JSONException, such as one from a missing NewDataSet, is printed, and the
				// list parsed so far is returned.
				e.printStackTrace();
			}
		}
		return list;
	}

}
