/*
 * Reads the reply text as JSON, takes NewDataSet.ds and turns each row into a News with its id,
 * title and publish time.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 信息列表解析
 */
public class GetNewAndNotifyListParser implements IParser {

	/**
	 * Returns a List of News, or null when the reply is empty or holds no record.
	 */
	@Override
	public Object parse(Object jsonData) {
		Log.i("信息列表返回的json", jsonData.toString());
		List<News> list = new ArrayList<News>();
		try {
			// 一条记录时ds是对象，多条时是数组
			Object ds = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet").get("ds");
			JSONArray rows = ds instanceof JSONArray ? (JSONArray) ds : new JSONArray().put(ds);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject o = rows.getJSONObject(i);
				News n = new News();
				// Upper-case keys are tried first, then mixed-case ones; a field missing under
				// both becomes an empty string.
				n.setNewsId(o.optString("NEWSID", o.optString("NewsID")));
				n.setNewsTitle(o.optString("NEWSTITLE", o.optString("NewsTitle")));
				n.setPublishTime(o.optString("PUBLISHTIME", o.optString("PublishTime")));
				list.add(n);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike GetAdjunctDataParser and GetMultiSchoolParser, this parser turns an empty result
		// into null, so callers must test for null rather than for an empty list.
		return list.isEmpty() ? null : list;
	}
}
