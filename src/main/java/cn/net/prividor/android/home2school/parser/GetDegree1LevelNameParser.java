package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.GetDegree1LevelName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 思想道德等级（双月格式）
 */
public class GetDegree1LevelNameParser implements IParser {

    /**
     * Returns null for empty text. Otherwise it returns a list, and rows parsed before any JSON
     * error are kept.
     */
    public Object parse(Object jsonData) {
        Log.e("思想道德等级（双月等级）", "看下面，看下面");
        Log.e("思想道德等级（双月等级）", jsonData.toString() + "        "
                + "null");
        List<GetDegree1LevelName> list = new ArrayList<GetDegree1LevelName>();
        if (jsonData.toString().equals("") || jsonData == null) {
            list = null;
        } else {

            JSONObject json = null;
            try {
                json = new JSONObject(jsonData.toString())
                        .getJSONObject("NewDataSet");
                JSONObject nonce = null;
                GetDegree1LevelName ndc = null;
                if (json.get("ds") instanceof JSONObject) {
                    nonce = json.getJSONObject("ds");

                    ndc = new GetDegree1LevelName();

                    if (nonce.has("LevelName")) {
                        // 字符串"null"当作空值
                        ndc.setLevelName(nonce.getString("LevelName").equals(
                                "null") ? "" : nonce.getString("LevelName"));
                    }
                    // Uppercase is checked after camel case, so LEVELNAME and MONTHS win when both
                    // spellings exist. For example, {"months":"1-2","MONTHS":"null"} leaves months
                    // as "".
                    if (nonce.has("LEVELNAME")) {
                        ndc.setLevelName(nonce.getString("LEVELNAME").equals(
                                "null") ? "" : nonce.getString("LEVELNAME"));
                    }
                    if (nonce.has("months")) {
                        ndc.setMonths(nonce.getString("months").equals("null") ? ""
                                : nonce.getString("months"));
                    }
                    if (nonce.has("MONTHS")) {
                        ndc.setMonths(nonce.getString("MONTHS").equals("null") ? ""
                                : nonce.getString("MONTHS"));
                    }
                    list.add(ndc);

                }

                // The array form applies the same rules to each row. A non-object element throws
                // and ends parsing, keeping the earlier rows.
                if (json.get("ds") instanceof JSONArray) {
                    JSONArray jsonArr = json.getJSONArray("ds");
                    for (int i = 0; i < jsonArr.length(); i++) {
                        nonce = jsonArr.getJSONObject(i);
                        ndc = new GetDegree1LevelName();

                        if (nonce.has("LevelName")) {
                            ndc.setLevelName(nonce.getString("LevelName")
                                    .equals("null") ? "" : nonce
                                    .getString("LevelName"));
                        }
                        if (nonce.has("LEVELNAME")) {
                            ndc.setLevelName(nonce.getString("LEVELNAME")
                                    .equals("null") ? "" : nonce
                                    .getString("LEVELNAME"));
                        }

                        if (nonce.has("months")) {
                            ndc.setMonths(nonce.getString("months")
                                    .equals("null") ? "" : nonce
                                    .getString("months"));
                        }
                        if (nonce.has("MONTHS")) {
                            ndc.setMonths(nonce.getString("MONTHS")
                                    .equals("null") ? "" : nonce
                                    .getString("MONTHS"));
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
