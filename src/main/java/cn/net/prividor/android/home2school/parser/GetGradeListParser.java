/*
 * Maps the NewDataSet.ds part of a JSON reply to Grade objects holding a grade ID and a grade
 * name, handling ds either as a single object or as an array. Lowercase keys are applied first and
 * uppercase keys second, so the uppercase value wins when both appear. Null or empty input returns
 * null; any other input returns a list, which is empty if parsing fails.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Grade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class GetGradeListParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.w("所有年级列表", "看下面，看下面，看下面，看下面");
		// String.valueOf lets this log call run even when jsonData is null, before the null check
		// below.
		Log.w("所有年级列表", String.valueOf(jsonData));
		List<Grade> list;
		if (jsonData == null || jsonData.toString().equals("")) {
			list = null;
		} else {
			list = new ArrayList<Grade>();
			JSONObject json;
			
			try {
				json = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				// A one-grade reply comes as an object, not an array, and becomes a one-element
				// list.
				if (json.get("ds") instanceof JSONObject) {
					JSONObject jsonObj = json.getJSONObject("ds");
					Grade g = new Grade();
					if (jsonObj.has("gradeid"))
						g.setGradeId(jsonObj.getString("gradeid"));
					if (jsonObj.has("GRADEID"))
						g.setGradeId(jsonObj.getString("GRADEID"));
					
					if (jsonObj.has("gradename"))
						g.setGradeName(jsonObj.getString("gradename"));
					if (jsonObj.has("GRADENAME"))
						g.setGradeName(jsonObj.getString("GRADENAME"));
					
					if (jsonObj.has("ORDERID")) {
					}
					if (jsonObj.has("ROWNUMBER")) {
					}
					
					list.add(g);
				}
				
				if (json.get("ds") instanceof JSONArray) {
					JSONArray jsonArr = json.getJSONArray("ds");
					// A row missing both spellings of a key still produces a Grade, just with that
					// field unset.
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						Grade g = new Grade();
						if (jsonObj.has("gradeid"))
							g.setGradeId(jsonObj.getString("gradeid"));
						if (jsonObj.has("GRADEID"))
							g.setGradeId(jsonObj.getString("GRADEID"));
						
						if (jsonObj.has("gradename"))
							g.setGradeName(jsonObj.getString("gradename"));
						if (jsonObj.has("GRADENAME"))
							g.setGradeName(jsonObj.getString("GRADENAME"));
						
						if (jsonObj.has("ORDERID")) {
						}
						if (jsonObj.has("ROWNUMBER")) {
						}
						
						list.add(g);
					}
				}
				
			} catch (JSONException e) {
				// Errors are only printed; grades added before the failure stay in the list.
				e.printStackTrace();
			}
		}
		return list;
	}
}
