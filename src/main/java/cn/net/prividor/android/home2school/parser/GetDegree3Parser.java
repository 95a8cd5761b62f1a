/*
 * Builds one display string for a health level and returns it wrapped in an Entity. Alert.AREAFLAG
 * selects the formatter. When the flag is anything but "10", the raw JSON goes to
 * SplitUtil.jsonToStr. When it is "10", the level and DESCRIPTION/SCORE pairs from "ds" are
 * formatted here. A null or empty input returns null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 运动健康等级解析器
 * 
 */
public class GetDegree3Parser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.e("中学运动健康等级json：", "=MONO=" + jsonData);
		Entity entity = new Entity();
		String strBack = "";
		if (jsonData == null || "".equals("" + jsonData)) {
			entity = null;
		} else {
			try {
				// This parse runs before the flag check, so the SplitUtil branch also needs valid
				// JSON containing "NewDataSet". Without it the exception leaves strBack as "".
				JSONObject jsonChild = new JSONObject(jsonData.toString())
						.getJSONObject("NewDataSet");
				if (!Alert.AREAFLAG.equals("10")) {
					strBack = SplitUtil.jsonToStr(jsonData + "");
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

						// "LEVELNAME" takes priority over "等级" when both are present.
						if (jsonChilds.has("LEVELNAME")) {
							strBack = "等级: " + jsonChilds.getString("LEVELNAME");
						} else if (jsonChilds.has("等级")) {
							strBack = "等级: " + jsonChilds.getString("等级");
						}
						// A row with "DESCRIPTION" must also have "SCORE"; otherwise getString
						// throws and only the level line is kept.
						if (jsonChilds.has("DESCRIPTION")) {
							strBack += "\n\n" + jsonChilds.getString("DESCRIPTION")
									+ ": " + jsonChilds.getString("SCORE");
						}

					} else if (jsonChild.get("ds") instanceof JSONArray) {
						// 如果 ds 是一个 jsonArray
						jsonArr = jsonChild.getJSONArray("ds");
						for (i = 0; i < jsonArr.length(); i++) {
							jsonArrChild = jsonArr.getJSONObject(i);
							// Only the first row supplies the level heading. For example, rows (A,
							// d1, 90) and (A, d2, 80) give "等级: A\n\nd1: 90\n\nd2: 80\n\n".
							if (flag == true) {
								if (jsonArrChild.has("LEVELNAME")) {
									levelName = "等级: "
											+ jsonArrChild.getString("LEVELNAME")
											+ "\n";
								} else if (jsonArrChild.has("等级")) {
									levelName = "等级: "
											+ jsonArrChild.getString("等级") + "\n";

								}

								flag = false;
							}
							// Semicolons are removed from each description before it is joined
							// with its score.
							level += (jsonArrChild.getString("DESCRIPTION"))
									.replace(";", "") + ": "
									+ jsonArrChild.getString("SCORE") + "\n\n";
						}
						strBack += levelName + "\n" + level;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This still runs after a caught exception, storing whatever strBack held at that
			// point.
			entity.setData(strBack);
		}
		return entity;
	}
}
