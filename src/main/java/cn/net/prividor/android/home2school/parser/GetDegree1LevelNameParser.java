/*
 * Parses a level-name reply into GetDegree1LevelName entries, each with a level name and a months
 * value, taken from NewDataSet.ds given as one object or as an array. For both fields the
 * mixed-case or lowercase key is read first and the uppercase key, when present, overwrites it. A
 * value equal to the text "null" is stored as an empty string. An empty reply gives null, and a
 * JSON error gives the entries collected so far.
 */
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
                JSONObject row = null;
                GetDegree1LevelName ndc = null;
                if (json.get("ds") instanceof JSONObject) {
                    row = json.getJSONObject("ds");

                    ndc = new GetDegree1LevelName();

                    if (row.has("LevelName")) {
                        // 字符串"null"当作空值
                        ndc.setLevelName(row.getString("LevelName").equals(
                                "null") ? "" : row.getString("LevelName"));
                    }
                    // Example: a row with LevelName "A" and LEVELNAME "null" ends with an empty
                    // level name, since the uppercase check runs second and turns "null" into "".
                    if (row.has("LEVELNAME")) {
                        ndc.setLevelName(row.getString("LEVELNAME").equals(
                                "null") ? "" : row.getString("LEVELNAME"));
                    }
                    // Months follow the same rule as the level name: MONTHS overrides months, and
                    // the text "null" becomes empty.
                    if (row.has("months")) {
                        ndc.setMonths(row.getString("months").equals("null") ? ""
                                : row.getString("months"));
                    }
                    if (row.has("MONTHS")) {
                        ndc.setMonths(row.getString("MONTHS").equals("null") ? ""
                                : row.getString("MONTHS"));
                    }
                    // The single row is added even when none of the four keys is present, so its
                    // fields stay at their defaults.
                    list.add(ndc);

                }

                // An array is mapped row by row in the same way. A non-object element makes
                // getJSONObject throw and ends the loop, but the rows before it are kept.
                if (json.get("ds") instanceof JSONArray) {
                    JSONArray jsonArr = json.getJSONArray("ds");
                    for (int i = 0; i < jsonArr.length(); i++) {
                        row = jsonArr.getJSONObject(i);
                        ndc = new GetDegree1LevelName();

                        if (row.has("LevelName")) {
                            ndc.setLevelName(row.getString("LevelName")
                                    .equals("null") ? "" : row
                                    .getString("LevelName"));
                        }
                        if (row.has("LEVELNAME")) {
                            ndc.setLevelName(row.getString("LEVELNAME")
                                    .equals("null") ? "" : row
                                    .getString("LEVELNAME"));
                        }

                        if (row.has("months")) {
                            ndc.setMonths(row.getString("months")
                                    .equals("null") ? "" : row
                                    .getString("months"));
                        }
                        if (row.has("MONTHS")) {
                            ndc.setMonths(row.getString("MONTHS")
                                    .equals("null") ? "" : row
                                    .getString("MONTHS"));
                        }
                        list.add(ndc);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The result may be null for an empty reply, empty, or partly filled after an error, so
        // callers need to handle all three.
        return list;

    }
}
