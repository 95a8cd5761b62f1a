/*
 * Reads the reply text as JSON, takes NewDataSet.ds and turns each row into a MuliSchool with its
 * MSID and MSNAME.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.MuliSchool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 多校区学校的校区列表解析
 */
public class GetMultiSchoolParser implements IParser {

	/**
	 * Returns a List of MuliSchool; an empty reply or a JSON error gives the list filled so far.
	 */
	@Override
	public Object parse(Object jsonData) {
		Log.i("校区列表返回的json", jsonData.toString());
		List<MuliSchool> list = new ArrayList<MuliSchool>();
		try {
			// 一条记录时ds是对象，多条时是数组
			Object ds = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet").get("ds");
			// A row that is not an object makes getJSONObject throw, which ends the loop early and
			// keeps the rows added before it.
			JSONArray rows = ds instanceof JSONArray ? (JSONArray) ds : new JSONArray().put(ds);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject o = rows.getJSONObject(i);
				MuliSchool s = new MuliSchool();
				// Each value is read from the upper-case key, then from the lower-case one, and is
				// an empty string if both are missing.
				s.setMSID(o.optString("MSID", o.optString("msid")));
				s.setMSNAME(o.optString("MSNAME", o.optString("msname")));
				list.add(s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
