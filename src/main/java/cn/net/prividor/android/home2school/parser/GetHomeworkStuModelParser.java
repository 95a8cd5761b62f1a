/*
 * Maps the single JSON record at NewDataSet.ds into a HomeworkContent. It reads a fixed set of
 * mixed-case keys with getString, so each key must be present. Null or empty input returns null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.HomeworkContent;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 描述:获取单条作业信息解析器
 *
 */

public class GetHomeworkStuModelParser implements IParser {

	@Override
	public Object parse(Object jsonObject) {
		Log.i("查看单条作业信息返回json为", "看下面，看下面，看下面，看下面，看下面，看下面，看下面，");
		Log.i("查看单条作业信息返回json为", String.valueOf(jsonObject));
		HomeworkContent hwContent = new HomeworkContent();
		if (jsonObject != null && !jsonObject.toString().equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(jsonObject.toString());
				JSONObject rootObj = jsonObj.getJSONObject("NewDataSet");
					// ds must be an object here. An array or any missing key throws JSONException;
					// the fields set before it are kept, and the partly filled object is still
					// returned.
					JSONObject subObj = rootObj.getJSONObject("ds");

				
					hwContent.setClassID(subObj.getString("ClassID"));
					
					hwContent.setCourseID(subObj.getString("CourseID"));
					hwContent.setCourseName(subObj.getString("CourseName"));
					
					hwContent.setRemark(subObj.getString("Remark"));
					hwContent.setSendTime(subObj.getString("SendTime"));
					hwContent.setSendUser(subObj.getString("SendUser"));
			
					hwContent.setTermID(subObj.getString("TermID"));
					hwContent.setTitle(subObj.getString("Title"));
					hwContent.setTureName(subObj.getString("truename"));
					hwContent.setWorkID(subObj.getString("WorkID"));
					hwContent.setFinishTime(subObj.getString("FinishTime"));


				

			} catch (JSONException e) {
				e.printStackTrace();

			}
		} else {

			return null;
		}

		return hwContent;
	}

}
