/*
 * Parses the student list returned by GetStudentHTML into StudentEval objects. Empty input or "-2"
 * gives null. Any other input gives a List, which stays empty when NewDataSet or ds is missing or
 * the JSON is malformed.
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
 * 学生端 互评调用GetStudentHTML 评价时候用到 返回数据解析
 *
 */
public class GetStudentHTMLParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		JSONObject json;
		Log.i("学生互评调用GetWorkClassListParser返回json", "看下面，看下面，看下面");
	    Log.i("学生互评调用GetWorkClassListParser返回json", jsonData.toString()+"****null");
		List<StudentEval> evals=null;
		// null here is distinct from the empty list returned on parse failure, so callers can tell
		// "no data" from "unreadable data".
		if("".equals(jsonData.toString())||"-2".equals(jsonData.toString())){
			return evals;
		}
		
		evals=new ArrayList<StudentEval>();
		try {
			json = new JSONObject(jsonData.toString());
			json=json.getJSONObject("NewDataSet");
			// One row arrives as a bare object and several as an array; both branches fill
			// StudentEval the same way.
			if(json.get("ds") instanceof JSONObject){
				JSONObject obj=json.getJSONObject("ds");
				StudentEval e=new StudentEval();
				if(obj.has("StudentName")){
					e.setStudentName(obj.getString("StudentName"));
				}
				if(obj.has("STUDENTNAME")){
					e.setStudentName(obj.getString("STUDENTNAME"));
				}
				// Each upper-case key is checked after its mixed-case key, so the upper-case value
				// overrides when both are present.
				if(obj.has("StudentNo")){
					e.setStudentNo(obj.getString("StudentNo"));
				}
				if(obj.has("STUDENTNO")){
					e.setStudentNo(obj.getString("STUDENTNO"));
				}
				if(obj.has("StudentSysID")){
					e.setStudentSysId(obj.getString("StudentSysID"));
				}
				// The upper-case fallback for the system id is STUDENTID, not STUDENTSYSID; both
				// spellings feed the same setter.
				if(obj.has("STUDENTID")){
					e.setStudentSysId(obj.getString("STUDENTID"));
				}
				evals.add(e);
			}
			if(json.get("ds") instanceof JSONArray){
				JSONArray arr=json.getJSONArray("ds");
				for(int i = 0;i<arr.length();i++ ){
					JSONObject obj=arr.getJSONObject(i);
					StudentEval e=new StudentEval();
					if(obj.has("StudentName")){
						e.setStudentName(obj.getString("StudentName"));
					}
					if(obj.has("STUDENTNAME")){
						e.setStudentName(obj.getString("STUDENTNAME"));
					}
					if(obj.has("StudentNo")){
						e.setStudentNo(obj.getString("StudentNo"));
					}
					if(obj.has("STUDENTNO")){
						e.setStudentNo(obj.getString("STUDENTNO"));
					}
					if(obj.has("StudentSysID")){
						e.setStudentSysId(obj.getString("StudentSysID"));
					}
					if(obj.has("STUDENTID")){
						e.setStudentSysId(obj.getString("STUDENTID"));
					}
					evals.add(e);
				}
			}
		} catch (JSONException e) {
			// Rows parsed before a failing row are kept, so a partial list can be returned.
			e.printStackTrace();
		}
		
		return evals;
	}

}
