/*
 * Converts a JSON response into a list of Degree2 records, each holding a month, class score,
 * parent score and week number. The records come from "NewDataSet"/"ds", which may be one object
 * or an array; a single object yields a one-element list. Each field is read from a mixed-case key
 * or an upper-case key. Values are copied as given, so the text "null" is not mapped to "" as in
 * the level-name parser. A null or empty input returns null, and a JSON error returns whatever was
 * parsed before it.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Degree2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 科学文化等级数据对象解析器
 *
 */
public class GetDegree2Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("科学文化等级GetDegree2", "看下面，看下面，看下面");
		Log.e("科学文化等级GetDegree2", String.valueOf(jsonData) + "     null");
		List<Degree2> result = new ArrayList<Degree2>();
		// The null check runs before toString(), so null input never throws here.
		if(jsonData==null || jsonData.toString().equals("")){
			return result=null;
		}
		try {
			// If "NewDataSet" or its "ds" entry is missing, a JSONException is thrown and caught
			// below, and an empty list is returned.
			JSONObject json = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
			JSONObject jsonChild;
			JSONArray jsonArr;
			if(json.get("ds") instanceof JSONObject){
				jsonChild = json.getJSONObject("ds");
				Degree2 temp = new Degree2();
				if(jsonChild.has("BlongToMonth")){
					temp.setBlongToMonth(jsonChild.getString("BlongToMonth"));
				}
				// The upper-case key is read after the mixed-case one, so it wins when both are
				// present.
				if(jsonChild.has("BLONGTOMONTH")){
					temp.setBlongToMonth(jsonChild.getString("BLONGTOMONTH"));
				}

				
				if(jsonChild.has("ClassScore")){
					temp.setClassScore(jsonChild.getString("ClassScore"));
				}
				if(jsonChild.has("CLASSSCORE")){
					temp.setClassScore(jsonChild.getString("CLASSSCORE"));
				}

				
				if(jsonChild.has("ParentScore")){
					temp.setParentScore(jsonChild.getString("ParentScore"));
				}
				if(jsonChild.has("PARENTSCORE")){
					temp.setParentScore(jsonChild.getString("PARENTSCORE"));
				}

				
				if(jsonChild.has("WeekNo")){
					temp.setWeekNo(jsonChild.getString("WeekNo"));
				}
				if(jsonChild.has("WEEKNO")){
					temp.setWeekNo(jsonChild.getString("WEEKNO"));
				}
				
				result.add(temp);
			}
			// For an array, each element must be an object. A non-object element throws and ends
			// the loop, keeping the earlier records.
			if(json.get("ds")instanceof JSONArray){
				jsonArr = json.getJSONArray("ds");
				for (int i = 0; i < jsonArr.length(); i++) {
					jsonChild = jsonArr.getJSONObject(i);
					Degree2 temp = new Degree2();
					if(jsonChild.has("BlongToMonth")){
						temp.setBlongToMonth(jsonChild.getString("BlongToMonth"));
					}
					if(jsonChild.has("BLONGTOMONTH")){
						temp.setBlongToMonth(jsonChild.getString("BLONGTOMONTH"));
					}
	
					
					if(jsonChild.has("ClassScore")){
						temp.setClassScore(jsonChild.getString("ClassScore"));
					}
					if(jsonChild.has("CLASSSCORE")){
						temp.setClassScore(jsonChild.getString("CLASSSCORE"));
					}
	
					
					if(jsonChild.has("ParentScore")){
						temp.setParentScore(jsonChild.getString("ParentScore"));
					}
					if(jsonChild.has("PARENTSCORE")){
						temp.setParentScore(jsonChild.getString("PARENTSCORE"));
					}
	
					
					if(jsonChild.has("WeekNo")){
						temp.setWeekNo(jsonChild.getString("WeekNo"));
					}
					if(jsonChild.has("WEEKNO")){
						temp.setWeekNo(jsonChild.getString("WEEKNO"));
					}
					
					// Fields missing from a row under both spellings stay at whatever Degree2
					// starts with.
					result.add(temp);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
