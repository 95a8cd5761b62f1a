/*
 * Parses a monthly level reply into Degree1 entries, each with a level month, a card count and a
 * level name, reading NewDataSet.ds as one object or as an array of rows. For month and name the
 * uppercase key is read last and wins when both exist. Card count instead takes the first key
 * found and falls back to an empty string. An empty reply gives null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Degree1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 思想道德等级（单月格式）
 */
public class GetDegree1Parser implements IParser {

	public Object parse(Object jsonData) {
		Log.e("思想道德等级（单月等级）", "看下面，看下面");
		Log.e("思想道德等级（单月等级）", jsonData.toString() + "        "
				+ "null");
		List<Degree1> list = new ArrayList<Degree1>();
		if (jsonData.toString().equals("") || jsonData == null) {
			list = null;
		} else {
			JSONObject json = null;
			try {
				json = new JSONObject(jsonData.toString())
						.getJSONObject("NewDataSet");
				JSONObject row = null;
				Degree1 ndc = null;
				if (json.get("ds") instanceof JSONObject) {
					row = json.getJSONObject("ds");
					ndc = new Degree1();

					if (row.has("LevelMonth")) {
						ndc.setLevelMonth(row.getString("LevelMonth"));
					}

					if (row.has("LEVELMONTH")) {
						ndc.setLevelMonth(row.getString("LEVELMONTH"));
					}

					// Card count uses else-if, so CardCount beats CARDCOUNT, the reverse of the
					// order used for month and name; for example, CardCount "3" with CARDCOUNT "5"
					// stores "3".
					if (row.has("CardCount")) {
						ndc.setCardCount(row.getString("CardCount"));
					} else if (row.has("CARDCOUNT")) {
						ndc.setCardCount(row.getString("CARDCOUNT"));
					} else {
						ndc.setCardCount("");
					}
					// 如果他JSON中没有此项则不再赋值，而是默认值
					if (row.has("LevelName")) {
						ndc.setLevelName(row.getString("LevelName"));
					}
					if (row.has("LEVELNAME")) {
						ndc.setLevelName(row.getString("LEVELNAME"));
					}
					list.add(ndc);
				}
				// The array branch repeats the single-row mapping for each element, so the two
				// must be kept in step.
				if (json.get("ds") instanceof JSONArray) {
					JSONArray jsonArr = json.getJSONArray("ds");
					for (int i = 0; i < jsonArr.length(); i++) {
						row = jsonArr.getJSONObject(i);
						ndc = new Degree1();
						if (row.has("LevelMonth")) {
							ndc.setLevelMonth(row.getString("LevelMonth"));
						}
						if (row.has("LEVELMONTH")) {
							ndc.setLevelMonth(row.getString("LEVELMONTH"));
						}
						if (row.has("CardCount")) {
							ndc.setCardCount(row.getString("CardCount"));
						} else if (row.has("CARDCOUNT")) {
							ndc.setCardCount(row.getString("CARDCOUNT"));
						} else {
							ndc.setCardCount("");
						}
						// 如果他JSON中没有此项则不再赋值，而是默认值
						if (row.has("LevelName")) {
							ndc.setLevelName(row.getString("LevelName"));
						}
						if (row.has("LEVELNAME")) {
							ndc.setLevelName(row.getString("LEVELNAME"));
						}
						list.add(ndc);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A JSON error leaves in the list the rows added before it, so the list may be partial or
		// empty.
		return list;

	}
}
