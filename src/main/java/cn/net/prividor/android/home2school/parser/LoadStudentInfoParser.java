/*
 * Reads the student list into StudentLoad objects, taking id, name, orderid and type from each row
 * under NewDataSet.ds. The result is never null.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.StudentLoad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class LoadStudentInfoParser implements IParser {

	@Override
	public Object parse(Object jsonData) {

		Log.i("parser", jsonData.toString());
		List<StudentLoad>datas=new ArrayList<StudentLoad>();
		try {
			JSONObject json = new JSONObject(jsonData.toString());
			JSONObject json_ds = json.getJSONObject("NewDataSet");
			// ds is read only as an array. If getJSONArray throws, or any of the four keys is
			// missing, the catch returns the entries added so far. That may be an empty list.
			JSONArray arr = json_ds.getJSONArray("ds");
			for (int x = 0; x < arr.length(); x++) {
				JSONObject jsonObj = arr.getJSONObject(x);
				StudentLoad data = new StudentLoad();
				data.setId(jsonObj.getString("id"));
				data.setName(jsonObj.getString("name"));
				data.setOrderid(jsonObj.getString("orderid"));
				data.setType(jsonObj.getString("type"));
				datas.add(data);
			}
			return datas;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return datas;
	}

}
