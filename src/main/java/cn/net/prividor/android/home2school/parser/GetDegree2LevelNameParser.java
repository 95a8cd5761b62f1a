/*
 * Converts a JSON response into a list of GetDegree1LevelName records, each holding a level name
 * and a months value. The records come from the "ds" entry inside "NewDataSet". That entry may be
 * a single object or an array, and both shapes go through the same field mapping, so a single
 * object yields a one-element list. A null or empty input returns null instead of a list. A JSON
 * error is printed and the list built up to that point is returned.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.GetDegree1LevelName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class GetDegree2LevelNameParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("科学文化等级（双月）", "看下面，看下面，看下面");
		Log.e("科学文化等级（双月）", jsonData + "     null");
		List<GetDegree1LevelName> result = new ArrayList<GetDegree1LevelName>();
		// The null test comes first so that toString() is never called on null.
		if(jsonData==null || jsonData.toString().equals("")){
			// Callers must tell this null apart from an empty list, which is what valid JSON with
			// no usable "ds" produces.
			return result=null;
		}
		try {
			JSONObject json = new JSONObject(jsonData.toString())
					.getJSONObject("NewDataSet");
			JSONObject jsonChild;
			JSONArray jsonArr;
			
			if(json.get("ds") instanceof JSONObject){
				jsonChild = json.getJSONObject("ds");
				GetDegree1LevelName temp = new GetDegree1LevelName();
				// When a row has both "LevelName" and "LEVELNAME", the upper-case value wins
				// because it is set second. The literal text "null" is stored as "".
				if (jsonChild.has("LevelName")) {
					temp
							.setLevelName((jsonChild.getString("LevelName")
									.equals("null")) ? ""
									: jsonChild.getString("LevelName"));
				}
				if (jsonChild.has("LEVELNAME")) {
					temp
							.setLevelName((jsonChild.getString("LEVELNAME")
									.equals("null")) ? ""
									: jsonChild.getString("LEVELNAME"));
				}
				

				// Months follow the same rule as the level name: the upper-case key overrides the
				// other, and "null" becomes "".
				if (jsonChild.has("months")) {
					temp
							.setMonths((jsonChild.getString("months").equals("null")) ? ""
									: jsonChild.getString("months"));
				}
				if (jsonChild.has("MONTHS")) {
					temp
							.setMonths((jsonChild.getString("MONTHS").equals("null")) ? ""
									: jsonChild.getString("MONTHS"));
				}

				result.add(temp);
			}
			// This is a separate if rather than an else, but an object and an array cannot both
			// match. If "ds" is missing, get throws and the list stays empty.
			if(json.get("ds")instanceof JSONArray){
				jsonArr  = json.getJSONArray("ds");
				for (int i = 0; i < jsonArr.length(); i++) {
					jsonChild = jsonArr.getJSONObject(i);
					GetDegree1LevelName temp = new GetDegree1LevelName();
					if (jsonChild.has("LevelName")) {
						temp
								.setLevelName((jsonChild.getString("LevelName")
										.equals("null")) ? ""
										: jsonChild.getString("LevelName"));
					}
					if (jsonChild.has("LEVELNAME")) {
						temp
								.setLevelName((jsonChild.getString("LEVELNAME")
										.equals("null")) ? ""
										: jsonChild.getString("LEVELNAME"));
					}

					if (jsonChild.has("months")) {
						temp
								.setMonths((jsonChild.getString("months").equals("null")) ? ""
										: jsonChild.getString("months"));
					}
					if (jsonChild.has("MONTHS")) {
						temp
								.setMonths((jsonChild.getString("MONTHS").equals("null")) ? ""
										: jsonChild.getString("MONTHS"));
					}

					result.add(temp);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
