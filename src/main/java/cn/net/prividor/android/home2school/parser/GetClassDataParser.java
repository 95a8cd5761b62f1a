/*
 * Parses a class-list reply into ClassModel entries with an id and a name, reading NewDataSet.ds
 * as one object or as an array of rows. For an empty reply it returns an empty list, not null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.ClassModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class GetClassDataParser implements IParser {

	public Object parse(Object jsonData) {
		Log.e("获得返回的班级列表json", "看下面，看下面，看下面");
		Log.i("获得返回的班级列表json", jsonData.toString());
		List<ClassModel> list = new ArrayList<ClassModel>();
		if (!jsonData.toString().equals("")) {

			JSONObject json = null;
			try {
				json = new JSONObject(jsonData.toString())
						.getJSONObject("NewDataSet");
				JSONObject row = null;
				ClassModel ndc = null;
				if (json.get("ds") instanceof JSONObject) {
					row = json.getJSONObject("ds");
					ndc = new ClassModel();
					// The single-object branch reads only the lowercase keys, and get throws
					// JSONException when one is missing, which leaves the list empty.
					ndc.setClassid(row.get("classid").toString());
					ndc.setClassName(row.get("className").toString());
					list.add(ndc);
				}
				if (json.get("ds") instanceof JSONArray) {
					JSONArray jsonArr = json.getJSONArray("ds");
					for (int i = 0; i < jsonArr.length(); i++) {
						row = jsonArr.getJSONObject(i);
						ndc = new ClassModel();
						if (row.has("classid")) {
							ndc.setClassid(row.get("classid").toString());
						}
						// Uppercase keys are checked after lowercase ones, so when both are
						// present the uppercase value wins.
						if (row.has("CLASSID")) {
							ndc.setClassid(row.get("CLASSID").toString());
						}
						if (row.has("className")) {
							ndc.setClassName(row.get("className").toString());
						}
						if (row.has("CLASSNAME")) {
							ndc.setClassName(row.get("CLASSNAME").toString());
						}
						list.add(ndc);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
