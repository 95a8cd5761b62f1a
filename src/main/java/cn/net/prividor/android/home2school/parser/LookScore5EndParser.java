/*
 * Pulls one term score string out of a {"NewDataSet":{"ds":{...}}} reply, trying the keys Score,
 * SCORE and then SJJF, in that order.
 */
package cn.net.prividor.android.home2school.parser;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 展示实践 学生学期积分
 * 
 */
public class LookScore5EndParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.e("实践操作积分月积分","看下面，看下面，看下面");
		Log.e("实践操作积分月积分",jsonData+"***********null");
		String str = "";
		// Null or empty input returns "无", and so does a value whose text is "null". An empty
		// string is returned when ds is an array, when no key matches, or when parsing fails.
		if(jsonData==null||jsonData.toString().equals("")){
			str = "无";
		}else {
			
			try {
				JSONObject json=new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				if(json.get("ds") instanceof JSONObject){ //ds中包含的若是一个object
					JSONObject jsonObj=json.getJSONObject("ds");//ds就是表，这个表的行；
					if(jsonObj.has("Score")){
						str=jsonObj.getString("Score");
					}else if(jsonObj.has("SCORE")){
						str=jsonObj.getString("SCORE");
					}else if(jsonObj.has("SJJF")){
						str=jsonObj.getString("SJJF");
					}
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			if("null".equals(str)){
				str="无";}
		
			}
		
		return str;
	}

}
