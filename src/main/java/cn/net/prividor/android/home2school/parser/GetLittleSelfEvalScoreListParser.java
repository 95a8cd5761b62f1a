/*
 * Turns a JSON response into a list of StudentEvalSelf items, read from the "ds" entry under the
 * root's "NewDataSet" object. "ds" may be a single object or an array of objects, and each branch
 * maps fields the same way. Each field is taken from a mixed-case key, or else from an all-caps
 * key. When neither key exists, the two index fields fall back to fixed defaults. Null or empty
 * input gives null. A JSON error after parsing starts gives back the list with whatever entries
 * were added before the failure.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.StudentEvalSelf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * @ClassName: GetLittleSelfEvalScoreListParser
 * @Description: 听说模式、自我评价模式、课堂表演模式、游戏互动模式返回的数据
 * 
 */
public class GetLittleSelfEvalScoreListParser implements IParser {
	public Object parse(Object jsonData) {
		/*
		 * 如果输入的内容为空
		 */
		List<StudentEvalSelf> list = null;
		// Concatenating with "" uses the object's string form, so any object that prints as empty
		// is treated like null, and both cases return null.
		if (null == jsonData || "".equals(jsonData + "")) {
			list = null;
		} else {
			Log.i("GetLittleSelfEvalScoreListParser", jsonData.toString());
			list = new ArrayList<StudentEvalSelf>();
			try {
				// 第一步：获取根节点
				JSONObject rootJson = new JSONObject(jsonData.toString());
				// getJSONObject throws if "NewDataSet" is missing or not an object; the catch
				// below then leaves the list empty.
				JSONObject newDataSetJson = rootJson.getJSONObject("NewDataSet");
				// get throws JSONException when "ds" is absent, which also ends with an empty
				// list.
				if (newDataSetJson.get("ds") instanceof JSONObject) {
					JSONObject dsJson = newDataSetJson.getJSONObject("ds");
					StudentEvalSelf item = new StudentEvalSelf();
					// The mixed-case key is tested first, so it wins when both forms are present;
					// with neither, the index defaults to "1".
					if (dsJson.has("DefaultScoreIndex")) {
						item.setDefaultScoreIndex(dsJson
								.getString("DefaultScoreIndex"));
					} else if (dsJson.has("DEFAULTSCOREINDEX")) {
						item.setDefaultScoreIndex(dsJson
								.getString("DEFAULTSCOREINDEX"));
					} else {
						item.setDefaultScoreIndex("1");
					}
					if (dsJson.has("DimensionName")) {
						item.setDimensionName(dsJson.getString("DimensionName"));
					} else if (dsJson.has("DIMENSIONNAME")) {
						item.setDimensionName(dsJson.getString("DIMENSIONNAME"));
					}
					if (dsJson.has("ElementID")) {
						item.setElementId(dsJson.getString("ElementID"));
					} else if (dsJson.has("ELEMENTID")) {
						item.setElementId(dsJson.getString("ELEMENTID"));
					}
					if (dsJson.has("ElementName")) {
						item.setElementName(dsJson.getString("ElementName"));
					} else if (dsJson.has("ELEMENTNAME")) {
						item.setElementName(dsJson.getString("ELEMENTNAME"));
					}
					// Same precedence as the default index, but the fallback here is "3".
					if (dsJson.has("ScoreIndex")) {
						item.setScoreIndex(dsJson.getString("ScoreIndex"));
					} else if (dsJson.has("SCOREINDEX")) {
						item.setScoreIndex(dsJson.getString("SCOREINDEX"));
					} else {
						item.setScoreIndex("3");
					}
					// These score and dimension fields are read only from their all-caps keys;
					// when a key is missing the setter is not called at all.
					if (dsJson.has("DEFAULTSCORE")) {
						item.setDefaultScore(dsJson.getString("DEFAULTSCORE"));
					}
					if (dsJson.has("DIMENSIONID")) {
						item.setDimensionId(dsJson.getString("DIMENSIONID"));
					}
					if (dsJson.has("CRYSCORE")) {
						item.setCryScore(dsJson.getString("CRYSCORE"));
					}
					if (dsJson.has("PLATSCORE")) {
						item.setPlatScore(dsJson.getString("PLATSCORE"));
					}
					if (dsJson.has("SMILESCORE")) {
						item.setSmileScore(dsJson.getString("SMILESCORE"));
					}
					list.add(item);
				}
				// Only one of the two instanceof tests can match the same value, so at most one
				// branch runs.
				if (newDataSetJson.get("ds") instanceof JSONArray) {
					JSONArray arr = newDataSetJson.getJSONArray("ds");
					JSONObject dsJson;
					for (int i = 0; i < arr.length(); i++) {
						// A non-object element makes getJSONObject throw; the loop stops and
						// entries already added stay in the returned list.
						dsJson = arr.getJSONObject(i);
						StudentEvalSelf item = new StudentEvalSelf();
						if (dsJson.has("DefaultScoreIndex")) {
							item.setDefaultScoreIndex(dsJson
									.getString("DefaultScoreIndex"));
						} else if (dsJson.has("DEFAULTSCOREINDEX")) {
							item.setDefaultScoreIndex(dsJson
									.getString("DEFAULTSCOREINDEX"));
						} else {
							item.setDefaultScoreIndex("1");
						}
						if (dsJson.has("DimensionName")) {
							item.setDimensionName(dsJson
									.getString("DimensionName"));
						} else if (dsJson.has("DIMENSIONNAME")) {
							item.setDimensionName(dsJson
									.getString("DIMENSIONNAME"));
						}
						if (dsJson.has("ElementID")) {
							item.setElementId(dsJson.getString("ElementID"));
						} else if (dsJson.has("ELEMENTID")) {
							item.setElementId(dsJson.getString("ELEMENTID"));
						}
						if (dsJson.has("ElementName")) {
							item.setElementName(dsJson.getString("ElementName"));
						} else if (dsJson.has("ELEMENTNAME")) {
							item.setElementName(dsJson.getString("ELEMENTNAME"));
						}
						if (dsJson.has("ScoreIndex")) {
							item.setScoreIndex(dsJson.getString("ScoreIndex"));
						} else if (dsJson.has("SCOREINDEX")) {
							item.setScoreIndex(dsJson.getString("SCOREINDEX"));
						} else {
							item.setScoreIndex("3");
						}
						if (dsJson.has("DEFAULTSCORE")) {
							item.setDefaultScore(dsJson
									.getString("DEFAULTSCORE"));
						}
						if (dsJson.has("DIMENSIONID")) {
							item.setDimensionId(dsJson.getString("DIMENSIONID"));
						}
						if (dsJson.has("CRYSCORE")) {
							item.setCryScore(dsJson.getString("CRYSCORE"));
						}
						if (dsJson.has("PLATSCORE")) {
							item.setPlatScore(dsJson.getString("PLATSCORE"));
						}
						if (dsJson.has("SMILESCORE")) {
							item.setSmileScore(dsJson.getString("SMILESCORE"));
						}
						list.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The list cannot be null here, because this branch allocated it before the try.
			Log.w("返回分数的列表长度", list.size() + "***********");
		}
		return list;
	}
}
