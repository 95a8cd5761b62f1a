/*
 * Builds one display string for the chemistry, biology, physics and information levels and returns
 * it wrapped in an Entity. Unless Alert.AREAFLAG is "10", the raw JSON goes to
 * SplitUtil.jsonToStr. Otherwise "ds" is read either as one object or as an array of
 * DESCRIPTION/SCORE rows. A null or empty input returns null.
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
 * 化学、生物、物理、信息等级解析器
 *
 */
public class GetDegree5Parser implements IParser {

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
				// "NewDataSet" is parsed before this branch, so malformed JSON yields "" even on
				// the SplitUtil path.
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
						/* true表示可以转成JSONObject对象 */
						jsonChilds = jsonChild.getJSONObject("ds");
						// A row with "等级" must carry all four subject keys. If one is missing,
						// getString throws, and strBack stays "" because it has not yet been
						// assigned.
						if (jsonChilds.has("等级")) {
							strBack = "等级: " + jsonChilds.getString("等级") + "\n\n"
									+ " 化学：" + jsonChilds.getString("化学") + "\n\n"
									+ " 生物：" + jsonChilds.getString("生物");
							// The subject labels use a full-width colon, while the level and
							// DESCRIPTION lines use ": ".
							strBack += "\n\n" + " 物理：" + jsonChilds.getString("物理")
									+ "\n\n" + " 信息：" + jsonChilds.getString("信息");
						} else if (jsonChilds.has("LEVELNAME")) {
							strBack = "等级: " + jsonChilds.getString("LEVELNAME") + "\n\n"
									+  jsonChilds.getString("DESCRIPTION")
									+ ": " + jsonChilds.getString("SCORE");
						}
					} else if (jsonChild.get("ds") instanceof JSONArray) {
						// 如果 ds 是一个JSONArray
						jsonArr = jsonChild.getJSONArray("ds");
						for (i = 0; i < jsonArr.length(); i++) {
							jsonArrChild = jsonArr.getJSONObject(i);
							// Only the first row's "LEVELNAME" becomes the heading; later rows
							// contribute only their description and score.
							if (flag == true) {
								levelName = "等级: " + jsonArrChild.getString("LEVELNAME")
										+ "\n";
								flag = false;
							}
							level += (jsonArrChild.getString("DESCRIPTION")).replace(
									";", "")
									+ ": "
									+ jsonArrChild.getString("SCORE")
									+ "\n\n";

						}
						// The accumulated text reaches strBack only here, so an exception inside
						// the loop leaves it "".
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
