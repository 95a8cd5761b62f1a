/*
 * Turns a service reply, given as JSON text, into a list of Month objects, one per record under
 * NewDataSet.ds. The reply may hold ds as a single object or as an array, and both shapes give the
 * same list form. Null or empty input returns null, while a JSON error returns the list as filled
 * before the error.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Month;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 获取月份列表解析类
 */
public class GetMonthParser implements IParser {

    @Override
    public Object parse(Object json) {
        List<Month> list = null;
        Log.i("parser", json + "");
        // Both null and empty text leave list null, so callers can tell "no reply" (null) apart
        // from "no records" (an empty list).
        if (null != json && !"".equals(json + "")) {
            list = new ArrayList<Month>();
            try {
                System.out.println(json.toString());
                JSONObject dataSet = new JSONObject(json.toString());
                dataSet = dataSet.getJSONObject("NewDataSet");
                // One record arrives as a bare object and several as an array, and the two checks
                // below handle each shape. A missing ds key makes get throw, which lands in the
                // catch and returns an empty list.
                if (dataSet.get("ds") instanceof JSONObject) {
                    JSONObject jsonObj = dataSet.getJSONObject("ds");

                    Month m = new Month();
                    if (jsonObj.has("BlongToMonth")) {
                        m.setBlongToMonth(jsonObj.getString("BlongToMonth"));
                    }
                    // The upper-case key is read after the mixed-case one, so if a record holds
                    // both, the upper-case value wins.
                    if (jsonObj.has("BLONGTOMONTH")) {
                        m.setBlongToMonth(jsonObj.getString("BLONGTOMONTH"));
                    }
                    list.add(m);
                }
                if (dataSet.get("ds") instanceof JSONArray) {
                    JSONArray jsonArray = dataSet.getJSONArray("ds");
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(x);
                        Month m = new Month();
                        if (jsonObj.has("BlongToMonth")) {
                            m.setBlongToMonth(jsonObj.getString("BlongToMonth"));
                        }
                        if (jsonObj.has("BLONGTOMONTH")) {
                            m.setBlongToMonth(jsonObj.getString("BLONGTOMONTH"));
                        }
                        list.add(m);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
