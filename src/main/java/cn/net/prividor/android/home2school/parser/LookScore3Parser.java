/*
 * Turns a JSON reply shaped as {"NewDataSet":{"ds":...}} into a list of Look3 rows for the IParser
 * contract. ds may hold a single row object or an array of rows. Each row becomes one Look3
 * carrying a score and a week number. Null or empty input gives null, and a JSON error returns
 * whatever rows were already added.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Look3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 实践本周积分(评分)   这周综合得分
 *
 */
public class LookScore3Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		List<Look3> list=null;
		if(jsonData!=null&&!"".equals(jsonData)){
			Log.i("返回获取的年级json",jsonData.toString());
			list=new ArrayList<Look3>();
			try {
				// Throws JSONException, caught below, when the text is not JSON or NewDataSet or
				// ds is missing; the empty list created above is then returned.
				JSONObject json=new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				if(json.get("ds") instanceof JSONObject){ //ds中包含的若是一个object
					JSONObject jsonObj=json.getJSONObject("ds");//ds就是表，这个表的行；
					Look3 lookjf3=new Look3();
					// Both key spellings are tried and the upper-case one is set second, so it
					// wins when a row has both. A value whose text is "null" is stored as an empty
					// string.
					if(jsonObj.has("Score")){
						lookjf3.setScore((jsonObj.getString("Score").equals("null"))?"":jsonObj.getString("Score"));
					}
					if(jsonObj.has("SCORE")){
						lookjf3.setScore((jsonObj.getString("SCORE").equals("null"))?"":jsonObj.getString("SCORE"));
					}
					if(jsonObj.has("WeekNo")){
						lookjf3.setWeekNo((jsonObj.getString("WeekNo").equals("null"))?"":jsonObj.getString("WeekNo"));
					}
					if(jsonObj.has("WEEKNO")){
						lookjf3.setWeekNo((jsonObj.getString("WEEKNO").equals("null"))?"":jsonObj.getString("WEEKNO"));
					}
					
					list.add(lookjf3);
				}
				// At most one of the two type checks can hold, so each row is added once.
				if(json.get("ds") instanceof JSONArray){
					JSONArray jsonArr=json.getJSONArray("ds");
					for(int i=0;i<jsonArr.length();i++){
						JSONObject jsonObj=jsonArr.getJSONObject(i);
						Look3 lookjf3=new Look3();
						if(jsonObj.has("Score")){
							lookjf3.setScore((jsonObj.getString("Score").equals("null"))?"":jsonObj.getString("Score"));
						}
						if(jsonObj.has("SCORE")){
							lookjf3.setScore((jsonObj.getString("SCORE").equals("null"))?"":jsonObj.getString("SCORE"));
						}
						if(jsonObj.has("WeekNo")){
							lookjf3.setWeekNo((jsonObj.getString("WeekNo").equals("null"))?"":jsonObj.getString("WeekNo"));
						}
						if(jsonObj.has("WEEKNO")){
							lookjf3.setWeekNo((jsonObj.getString("WEEKNO").equals("null"))?"":jsonObj.getString("WEEKNO"));
						}
						
						list.add(lookjf3);
					}
					
				}
			} catch (JSONException e) {
				// Rows added before the failing row stay in the returned list.
				e.printStackTrace();
			}
		}
		
		return list;
	}

}
