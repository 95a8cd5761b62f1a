/*
 * Turns the JSON reply for one news item or notice into a NewsContent by reading the object
 * NewDataSet.ds and copying six text fields from it. For each field the upper-case key is tried
 * first and the mixed-case key is the fallback.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.NewsContent;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 信息内容解析
 */
public class GetNewsAndNotifyModelParser implements IParser {

	/**
	 * Returns the NewsContent of the single "ds" record, or null when the reply has none.
	 */
	@Override
	public Object parse(Object jsonData) {
		Log.i("信息内容返回的json", jsonData.toString());
		try {
			// getJSONObject throws when NewDataSet or ds is missing or is not an object, for
			// example when ds holds an array, and that ends in the null return.
			JSONObject o = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet")
					.getJSONObject("ds");
			NewsContent n = new NewsContent();
			n.setNewsTitle(o.optString("NEWSTITLE", o.optString("NewsTitle")));
			n.setNewsContent(o.optString("NEWSCONTENT", o.optString("NewsContent")));
			n.setTeacherName(o.optString("TRUENAME", o.optString("TeacherName")));
			n.setPublishTime(o.optString("PUBLISHTIME", o.optString("PublishTime")));
			n.setNewsKindName(o.optString("NEWSKINDNAME", o.optString("NewsKindName")));
			// Unlike the other fields, a missing attachment ID falls back to the text "null"
			// rather than "".
			n.setAdjunctId(o.optString("ADJUNCTID", o.optString("AdjunctID", "null")));
			return n;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
