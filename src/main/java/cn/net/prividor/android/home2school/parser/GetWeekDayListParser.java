/*
 * Reads the week-day list response into Stuts objects. It takes one int from each row under
 * NewDataSet.ds, whether ds is an array of rows or one bare row. Any JSON error, including a
 * missing ds, gives null. A ds of any other type gives an empty list.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Stuts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 获取周次列表
 *
 */
public class GetWeekDayListParser implements IParser {

	@Override
	public Object parse(Object jsonData) {

		List<Stuts> list=new ArrayList<Stuts>();
		try {
			JSONObject json = new JSONObject(jsonData.toString());
			JSONObject json_ds = json.getJSONObject("NewDataSet");
			if (json_ds.get("ds") instanceof JSONArray) {// 如果有多个，则会封装成jsonarray
				JSONArray arr = json_ds.getJSONArray("ds");

				for (int i = 0; i < arr.length(); i++) {
					JSONObject jsonObj = arr.getJSONObject(i);
					Stuts s = new Stuts();
					// The mixed-case key is preferred. If it is absent, FIELDVALUE2 is required.
					// With neither key, or a value that getInt cannot turn into an int, a
					// JSONException is thrown and the whole result becomes null.
					if(jsonObj.has("FieldValue2")){
						s.setStuts(jsonObj.getInt("FieldValue2"));
					}else{
						s.setStuts(jsonObj.getInt("FIELDVALUE2"));
					}
					
					
					list.add(s);
				}
				// The array branch returns early. The single-object branch falls through to the
				// shared return below.
				return list;
			} else if (json_ds.get("ds") instanceof JSONObject) {// 如果有一个，则不会封装成jsonarray
				JSONObject jsonObj = json_ds.getJSONObject("ds");
				Stuts s = new Stuts();
				if(jsonObj.has("FieldValue2")){
					s.setStuts(jsonObj.getInt("FieldValue2"));
				}else{
					s.setStuts(jsonObj.getInt("FIELDVALUE2"));
				}
				list.add(s);
			}
			
		} catch (JSONException e) {
			// Rows already parsed are thrown away. A parse error always gives null, never a
			// partial list.
			list=null;
			e.printStackTrace();
		}
		return list;
	}

}
