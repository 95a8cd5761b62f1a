/*
 * Turns a {NewDataSet:{ds:...}} JSON reply into a list of Democratic rows, one per ds object,
 * whether ds is a single object or an array. evalType is stored as the name unchanged.
 * classAverageScore, score and differenceValue each pass through DotUtil.dotKeep1 and are stored
 * as strings. Empty input returns null, while a JSON error is printed and the rows parsed so far
 * are returned.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.home.minzhu.entity.Democratic;
import cn.net.prividor.android.home2school.utils.DotUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 民主评议解析器
 * 
 */

public class parentDemocraticParser implements IParser {

	/**
	 * 解析 NewDataSet 下的 ds 节点，ds 可以是单个对象或数组
	 * */

	@Override
	public Object parse(Object jsonData) {
		Log.i("parentDemocraticParser返回的json为", "看下面，看下面，看下面，看下面"
				+ jsonData.toString());
		List<Democratic> democraticList;
		if (jsonData.toString().equals("")) {
			return null;
		}
		// The list is created before the try, so a JSON error still returns a list instead of
		// null.
		democraticList = new ArrayList<Democratic>();
		try {
			JSONObject json = new JSONObject(jsonData.toString());
			json = json.getJSONObject("NewDataSet");
			if (json.get("ds") instanceof JSONObject) {
				JSONObject jsonObj = json.getJSONObject("ds");
				Democratic demo = new Democratic();
				if (jsonObj.has("evalType")) {
					demo.setName(jsonObj.getString("evalType"));
				}
				if (jsonObj.has("classAverageScore")) {
					// Appending an empty string turns the dotKeep1 result into the String the
					// setter takes.
					demo.setAverage(DotUtil.dotKeep1(jsonObj
							.getString("classAverageScore"))
							+ "");
				}

				if (jsonObj.has("score")) {
					demo.setAveragePersonal(DotUtil.dotKeep1(jsonObj
							.getString("score"))
							+ "");
				}

				if (jsonObj.has("differenceValue")) {
					demo.setDiffrence(DotUtil.dotKeep1(jsonObj
							.getString("differenceValue"))
							+ "");
				}
				democraticList.add(demo);
			}
			// Only one of the two instanceof tests can hold, so a ds of any other type leaves the
			// list empty.
			if (json.get("ds") instanceof JSONArray) {
				
				JSONArray jsonArr = json.getJSONArray("ds");
				for (int i = 0; i < jsonArr.length(); i++) {
					// A non-object element throws here and ends the loop, keeping only the rows
					// already added.
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					Democratic demo = new Democratic();
					if (jsonObj.has("evalType")) {
						demo.setName(jsonObj.getString("evalType"));
					}

					if (jsonObj.has("classAverageScore")) {
						demo.setAverage(DotUtil.dotKeep1(jsonObj
								.getString("classAverageScore"))
								+ "");
					}

					if (jsonObj.has("score")) {
						demo.setAveragePersonal(DotUtil.dotKeep1(jsonObj
								.getString("score"))
								+ "");
					}

					if (jsonObj.has("differenceValue")) {
						demo.setDiffrence(DotUtil.dotKeep1(jsonObj
								.getString("differenceValue"))
								+ "");
					}
					democraticList.add(demo);
				}
			}

		} catch (JSONException e) {
			// The error is only printed, and the caller gets whatever rows were added before it.
			e.printStackTrace();
		}
		return democraticList;
	}
}
