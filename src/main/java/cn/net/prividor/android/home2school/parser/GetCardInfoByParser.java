/*
 * Parses a card-info reply into a list of Card objects, each holding an info id and content. Rows
 * sit under NewDataSet.ds, which may be a single object or an array, and both shapes are read the
 * same way, with the lowercase key tried before the uppercase one. An empty reply returns null
 * rather than an empty list.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Card;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class GetCardInfoByParser implements IParser {

	public Object parse(Object data) {
		Log.i("GetCardInfoBy返回json:", data.toString());
		List<Card> list = null;
		if (data.toString().equals("")) {
			list = null;
		} else {
			list = new ArrayList<Card>();
			JSONObject json = null;
			try {
				json = new JSONObject(data.toString())
						.getJSONObject("NewDataSet");
				JSONObject row = null;
				Card ndc = null;
				// A lone row arrives as an object rather than a one-element array, so it is
				// handled before the array case.
				if (json.get("ds") instanceof JSONObject) {
					row = json.getJSONObject("ds");
					ndc = new Card();
					if (row.has("infoid")) {
						ndc.setInfoId(row.getString("infoid"));
					} else if (row.has("INFOID")) {
						ndc.setInfoId(row.getString("INFOID"));
					}
					if (row.has("infocontent")) {
						ndc.setInfocontent(row.getString("infocontent"));
					} else if (row.has("INFOCONTENT")) {
						ndc.setInfocontent(row.getString("INFOCONTENT"));
					}

					list.add(ndc);
				}
				if (json.get("ds") instanceof JSONArray) {
					JSONArray jsonArr = json.getJSONArray("ds");
					for (int i = 0; i < jsonArr.length(); i++) {
						row = jsonArr.getJSONObject(i);
						ndc = new Card();
						if (row.has("infoid")) {
							ndc.setInfoId(row.getString("infoid"));
						} else if (row.has("INFOID")) {
							ndc.setInfoId(row.getString("INFOID"));
						}
						if (row.has("infocontent")) {
							ndc.setInfocontent(row.getString("infocontent"));
						} else if (row.has("INFOCONTENT")) {
							ndc.setInfocontent(row.getString("INFOCONTENT"));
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
