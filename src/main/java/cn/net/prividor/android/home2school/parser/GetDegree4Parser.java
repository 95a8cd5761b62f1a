/*
 * Builds one display string for the art and music level and returns it wrapped in an Entity.
 * Unless Alert.AREAFLAG is "10", the raw JSON is formatted by SplitUtil.jsonToStr. Otherwise "ds"
 * is formatted here, either as a single object or as an array of DESCRIPTION/SCORE rows. A null or
 * empty input returns null. A JSON error leaves the data as "" or as the text built so far.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 美术、音乐等级解析器
 * 
 *
 */
public class GetDegree4Parser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Entity entity = new Entity();
		String strBack = "";
		if (jsonData == null || "".equals("" + jsonData)) {
			entity = null;
		} else {
			try {
				JSONObject jsonChild = new JSONObject(jsonData.toString())
						.getJSONObject("NewDataSet");
				// Even the SplitUtil branch requires "NewDataSet" to parse first.
				if (!Alert.AREAFLAG.equals("10")) {
					strBack = SplitUtil.jsonToStr(jsonData
							+ "");
				} else {
					boolean flag = true;
					JSONObject jsonChilds;
					JSONArray jsonArr;
					JSONObject jsonArrChild;
					int i;
					String levelName = "";
					String level = "";
					if (jsonChild.get("ds") instanceof JSONObject) {
						// 如果 ds 是一个JSONObject对象
						jsonChilds = jsonChild.getJSONObject("ds");
						// Unlike the health-level parser, "等级" is checked before "LEVELNAME". With
						// "等级" the row must also have "美术" and "音乐", or nothing is set.
						if (jsonChilds.has("等级")) {
							strBack = "等级: " + jsonChilds.getString("等级") + "\n\n"
									+ " 美术: " + jsonChilds.getString("美术") + "\n\n"
									+ " 音乐: " + jsonChilds.getString("音乐");
						} else if (jsonChilds.has("LEVELNAME")) {
							strBack = "等级: " + jsonChilds.getString("LEVELNAME") + "\n\n"
									+  jsonChilds.getString("DESCRIPTION")
									+ ": " + jsonChilds.getString("SCORE");
						}
					} else if (jsonChild.get("ds") instanceof JSONArray) {
						// 如果 ds 是一个 jsonArray
						jsonArr = jsonChild.getJSONArray("ds");
						for (i = 0; i < jsonArr.length(); i++) {
							jsonArrChild = jsonArr.getJSONObject(i);
							if (flag == true) {
								// The first array row must contain "LEVELNAME", with no "等级"
								// fallback. If it is missing, the exception leaves strBack as "".
								levelName = "等级: " + jsonArrChild.getString("LEVELNAME")
										+ "\n";
								flag = false;
							}
							level += (jsonArrChild.getString("DESCRIPTION"))
									.replace(";", "") + ": "
									+ jsonArrChild.getString("SCORE") + "\n\n";
						}
						// Strings built in the loop are only assigned here, so an error partway
						// through discards every row.
						strBack += levelName + "\n" + level;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			entity.setData(strBack);
		}
		return entity;
	}

}
