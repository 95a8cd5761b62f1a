/*
 * Parses the recipient teachers from NewDataSet.ds into a List of Teacher, accepting ds as one
 * object or an array. Null or empty input returns null. A JSON fault returns the teachers already
 * added, which may be an empty list.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Teacher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 学生端 发送留言 获取收件人教师 返回数据解析
 *
 */
public class GetTeacherDataByStuIDParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.w("学生端 发送留言 获取收件人教师","在下面，在下面，在下面");
		Log.w("学生端 发送留言 获取收件人教师",String.valueOf(jsonData));
		JSONObject json;
		List<Teacher> list=new ArrayList<Teacher>();
		if(jsonData!=null && !jsonData.toString().equals("")){
			try {
				
				json = new JSONObject(jsonData.toString());
				json=json.getJSONObject("NewDataSet");
				if(json.get("ds") instanceof JSONObject){
					JSONObject jsonObj=json.getJSONObject("ds");
					Teacher obj=new Teacher();
					// When the lower-case key is absent, the upper-case key is read with
					// getString, which throws if that key is also missing and drops this row and
					// every later one.
					if(jsonObj.has("teachername")){
						obj.setTeacherName(jsonObj.getString("teachername"));
					}else{
						obj.setTeacherName(jsonObj.getString("TEACHERNAME"));
					}
					if(jsonObj.has("teachersysid")){
						obj.setTeacherSysId(jsonObj.getString("teachersysid"));
					}else{
						// The id fallback key is TEACHERID, not TEACHERSYSID.
						obj.setTeacherSysId(jsonObj.getString("TEACHERID"));
					}
					list.add(obj);
				}
				if(json.get("ds") instanceof JSONArray){
					JSONArray arr=json.getJSONArray("ds");
					for(int i = 0;i<arr.length();i++ ){
						JSONObject jsonObj=arr.getJSONObject(i);
						Teacher obj=new Teacher();
						if(jsonObj.has("teachername")){
							obj.setTeacherName(jsonObj.getString("teachername"));
						}else{
							obj.setTeacherName(jsonObj.getString("TEACHERNAME"));
						}
						if(jsonObj.has("teachersysid")){
							obj.setTeacherSysId(jsonObj.getString("teachersysid"));
						}else{
							obj.setTeacherSysId(jsonObj.getString("TEACHERID"));
						}
						list.add(obj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// null rather than an empty list, so callers can tell missing input apart from a reply
			// with no teachers.
			list=null;
		}

		return list;
	}

}
