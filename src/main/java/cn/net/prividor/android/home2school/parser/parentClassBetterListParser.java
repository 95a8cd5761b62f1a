/*
 * Turns a JSON reply of the form {NewDataSet:{ds:...}} into a list of ClassBetter records. When ds
 * is a single object the list has one record, and when it is an array there is one record per
 * element, kept in order. Each field is read from a camel-case key first, and from an upper-case
 * key only when the camel-case key is absent. Both branches apply the same mapping. An empty input
 * string returns null, while a JSON error is printed and the records already added are returned,
 * so callers must handle null, empty and partial lists.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.home.classbetter.entity.ClassBetter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 教师端信息列表解析器
 * 
 */
public class parentClassBetterListParser implements IParser {

	/**
	 * 解析 NewDataSet 下的 ds 节点，ds 可以是单个对象或数组
	 * */
	public Object parse(Object jsonData) {
		Log.i("parentClassBetterListParser返回的json为", "看下面，看下面，看下面，看下面"
				+ jsonData.toString());
		List<ClassBetter> classBetters;
		Log.i("教师端信息列表返回的json为", jsonData.toString());
		// Only the empty string returns null; jsonData must be non-null, since toString is already
		// called on it above.
		if (jsonData.toString().equals("")) {
			return null;
		}

		// The list is created before the try, so a JSONException still yields a non-null list that
		// may be empty.
		classBetters = new ArrayList<ClassBetter>();
		try {
			JSONObject json = new JSONObject(jsonData.toString());
			// getJSONObject throws when NewDataSet is missing or is not an object, which ends in
			// the catch with an empty list.
			json = json.getJSONObject("NewDataSet");
			// json.get throws when ds is absent, so a reply with no ds key returns an empty list
			// rather than null.
			if (json.get("ds") instanceof JSONObject) {
				JSONObject jsonObj = json.getJSONObject("ds");

				ClassBetter classBetter = new ClassBetter();
				// The camel-case key wins; the upper-case key is read only when the camel-case one
				// is missing, and a record with neither leaves course unset.
				if (jsonObj.has("course")) {
					classBetter.setCourse(jsonObj.getString("course"));
				} else if (jsonObj.has("COURSE")) {
					classBetter.setCourse(jsonObj.getString("COURSE"));
				}

				if (jsonObj.has("dateTime")) {
					String date = jsonObj.getString("dateTime");
					// Only the first ten characters are kept, so a 19-character value is cut to
					// its first 10; a value shorter than ten characters leaves dateTime unset.
					if (date.length() >= 10) {
						classBetter.setDateTime(date.substring(0, 10));
					}
				} else if (jsonObj.has("DATETIME")) {
					String date = jsonObj.getString("DATETIME");
					if (date.length() >= 10) {
						classBetter.setDateTime(date.substring(0, 10));
					}
				}

				if (jsonObj.has("descr")) {
					classBetter.setDescr(jsonObj.getString("descr"));
				} else if (jsonObj.has("DESCR")) {
					classBetter.setDescr(jsonObj.getString("DESCR"));
				}

				// The two codes 1001 and 1002 map to the fixed labels 早自习 and 晚自习, and any other
				// value is wrapped as 第N节, so a jieCi of 3 gives 第3节.
				if (jsonObj.has("jieCi")) {
					if ("1001".equals(jsonObj.getString("jieCi"))) {
						classBetter.setJieci("早自习");

					} else if ("1002".equals(jsonObj.getString("jieCi"))) {
						classBetter.setJieci("晚自习");
					} else {
						classBetter.setJieci("第" + jsonObj.getString("jieCi") + "节");
					}

				} else if (jsonObj.has("JIECI")) {
					if ("1001".equals(jsonObj.getString("JIECI"))) {
						classBetter.setJieci("早自习");

					} else if ("1002".equals(jsonObj.getString("JIECI"))) {
						classBetter.setJieci("晚自习");
					} else {
						classBetter.setJieci("第" + jsonObj.getString("JIECI") + "节");
					}
				}

				if (jsonObj.has("jOrkType")) {
					// optInt returns 0 when the value is not numeric instead of throwing, so
					// jOrKType can be 0 both from the data and from an unreadable value.
					classBetter.setjOrKType(jsonObj.optInt("jOrkType"));
				} else if (jsonObj.has("JORKTYPE")) {
					classBetter.setjOrKType(jsonObj.optInt("JORKTYPE"));
				}

				// The upper-case fallback key for rows is ROWES.
				if (jsonObj.has("rows")) {
					classBetter.setRows(jsonObj.getString("rows"));
				} else if (jsonObj.has("ROWES")) {
					classBetter.setRows(jsonObj.getString("ROWES"));
				}

				if (jsonObj.has("teacherName")) {
					classBetter.setTeacherName(jsonObj.getString("teacherName"));
				} else if (jsonObj.has("TEACHERNAME")) {
					classBetter.setTeacherName(jsonObj.getString("TEACHERNAME"));
				}

				classBetters.add(classBetter);
			}
			// This is not an else-if, but a value cannot be both an object and an array, so at
			// most one branch runs; a ds of any other type, such as a string, gives an empty list.
			if (json.get("ds") instanceof JSONArray) {
				JSONArray jsonArr = json.getJSONArray("ds");
				for (int i = 0; i < jsonArr.length(); i++) {
					// getJSONObject throws on a non-object element, which stops the loop and
					// returns only the records parsed before it.
					JSONObject jsonObj = jsonArr.getJSONObject(i);

					ClassBetter classBetter = new ClassBetter();
					if (jsonObj.has("course")) {
						classBetter.setCourse(jsonObj.getString("course"));
					} else if (jsonObj.has("COURSE")) {
						classBetter.setCourse(jsonObj.getString("COURSE"));
					}

					if (jsonObj.has("dateTime")) {
						String date = jsonObj.getString("dateTime");
						if (date.length() >= 10) {
							classBetter.setDateTime(date.substring(0, 10));
						}
					} else if (jsonObj.has("DATETIME")) {
						String date = jsonObj.getString("DATETIME");
						if (date.length() >= 10) {
							classBetter.setDateTime(date.substring(0, 10));
						}
					}

					if (jsonObj.has("descr")) {
						classBetter.setDescr(jsonObj.getString("descr"));
					} else if (jsonObj.has("DESCR")) {
						classBetter.setDescr(jsonObj.getString("DESCR"));
					}

					if (jsonObj.has("jieCi")) {
						if ("1001".equals(jsonObj.getString("jieCi"))) {
							classBetter.setJieci("早自习");

						} else if ("1002".equals(jsonObj.getString("jieCi"))) {
							classBetter.setJieci("晚自习");
						} else {
							classBetter.setJieci("第" + jsonObj.getString("jieCi") + "节");
						}

					} else if (jsonObj.has("JIECI")) {
						if ("1001".equals(jsonObj.getString("JIECI"))) {
							classBetter.setJieci("早自习");

						} else if ("1002".equals(jsonObj.getString("JIECI"))) {
							classBetter.setJieci("晚自习");
						} else {
							classBetter.setJieci("第" + jsonObj.getString("JIECI") + "节");
						}
					}

					if (jsonObj.has("jOrkType")) {
						classBetter.setjOrKType(jsonObj.optInt("jOrkType"));
					} else if (jsonObj.has("JORKTYPE")) {
						classBetter.setjOrKType(jsonObj.optInt("JORKTYPE"));
					}

					if (jsonObj.has("rows")) {
						classBetter.setRows(jsonObj.getString("rows"));
					} else if (jsonObj.has("ROWES")) {
						classBetter.setRows(jsonObj.getString("ROWES"));
					}

					if (jsonObj.has("teacherName")) {
						classBetter.setTeacherName(jsonObj.getString("teacherName"));
					} else if (jsonObj.has("TEACHERNAME")) {
						classBetter.setTeacherName(jsonObj.getString("TEACHERNAME"));
					}
					classBetters.add(classBetter);
				}
			}

		} catch (JSONException e) {
			// The error is only printed, so the caller cannot tell a malformed reply from one that
			// had no rows.
			e.printStackTrace();
		}
		return classBetters;
	}
}
