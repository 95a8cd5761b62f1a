/*
 * Reads the reply text as JSON, takes NewDataSet.ds and turns each row into an Adjunct that holds
 * only its name.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Adjunct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 班级通知附件列表解析
 */
public class GetAdjunctDataParser implements IParser {

	/**
	 * Returns a List of Adjunct; an empty reply or a JSON error gives the list filled so far.
	 */
	@Override
	public Object parse(Object jsonData) {
		// jsonData must not be null: toString runs here, before the try block.
		Log.i("附件列表返回的json", jsonData.toString());
		List<Adjunct> list = new ArrayList<Adjunct>();
		try {
			// 一条记录时ds是对象，多条时是数组
			Object ds = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet").get("ds");
			JSONArray rows = ds instanceof JSONArray ? (JSONArray) ds : new JSONArray().put(ds);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject o = rows.getJSONObject(i);
				Adjunct a = new Adjunct();
				// The upper-case key wins; if it is absent AdjunctName is tried, and if both are
				// missing the name is an empty string.
				a.setAdjunctName(o.optString("ADJUNCTNAME", o.optString("AdjunctName")));
				list.add(a);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
