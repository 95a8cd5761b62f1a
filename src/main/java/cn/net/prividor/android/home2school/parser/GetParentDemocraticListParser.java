/*
 * Reads the democratic-evaluation reply and builds one DemocraticElement per record under
 * NewDataSet.ds, whether ds is a single object or an array. Each element carries a type, a name
 * and three score strings. Each score passes through DotUtil.dotKeep1 and is joined with "" so the
 * setter receives text. Empty input returns null, and a JSON error leaves the list as built up to
 * that point.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.home.minzhu.entity.DemocraticElement;
import cn.net.prividor.android.home2school.utils.DotUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 民主测评列表解析类
 */
public class GetParentDemocraticListParser implements IParser {

    @Override
    public Object parse(Object json) {
        List<DemocraticElement> list = null;
        Log.i("GetParentDemocraticListParser返回的json为", "看下面，看下面，看下面，看下面"+json.toString());
        // Only the empty string maps to null. A well-formed reply without records yields an empty
        // list instead.
        if (json.toString().equals("")) {
            list = null;
        } else {
            list = new ArrayList<DemocraticElement>();
            try {
                JSONObject jo = new JSONObject(json.toString());
                JSONObject dataSet = jo.getJSONObject("NewDataSet");
                if (dataSet.get("ds") instanceof JSONObject) {
                    JSONObject jsonObj = dataSet.getJSONObject("ds");
                    DemocraticElement d = new DemocraticElement();
                    // evalType is copied as it is, with only one spelling accepted, unlike the
                    // element name below.
                    if(jsonObj.has("evalType")){
                        d.setType(jsonObj.getString("evalType"));
                    }
                    if (jsonObj.has("elementName")) {
                        d.setElement(jsonObj.getString("elementName"));

                    }
                    // ElementName is read after elementName, so when a record holds both spellings
                    // the capitalised one is kept.
                    if (jsonObj.has("ElementName")) {
                        d.setElement(jsonObj.getString("ElementName"));
                    }
                    // A score is set only when its key is present, so a missing key leaves that
                    // field at the value DemocraticElement starts with. Each score is read through
                    // getString, so numeric JSON values also reach dotKeep1 as strings.
                    if (jsonObj.has("elementAverageScore")) {
                        d.setAverageItem(DotUtil.dotKeep1(jsonObj.getString("elementAverageScore")) +"");
                    }
                    if (jsonObj.has("elementScore")){
                        d.setAveragePersonalItem(DotUtil.dotKeep1(jsonObj.getString("elementScore")) +"");
                    }
                    if (jsonObj.has("differenceValue")) {
                        d.setDiffrenceItem(DotUtil.dotKeep1(jsonObj.getString("differenceValue")) +"");
                    }
                    list.add(d);
                }
                if (dataSet.get("ds") instanceof JSONArray) {
                    JSONArray ja = dataSet.getJSONArray("ds");
                    // Array records are handled field for field like the single-object branch, so
                    // a change to one branch must be copied to the other.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonObj = ja.getJSONObject(i);
                        DemocraticElement d = new DemocraticElement();
                        if(jsonObj.has("evalType")){
                            d.setType(jsonObj.getString("evalType"));
                        }
                        if (jsonObj.has("elementName")) {
                            d.setElement(jsonObj.getString("elementName"));
                        }
                        if (jsonObj.has("ElementName")) {
                            d.setElement(jsonObj.getString("ElementName"));
                        }
                        if (jsonObj.has("elementAverageScore")) {
                            d.setAverageItem(DotUtil.dotKeep1(jsonObj.getString("elementAverageScore")) +"");
                        }
                        if (jsonObj.has("elementScore")) {
                            d.setAveragePersonalItem(DotUtil.dotKeep1(jsonObj.getString("elementScore")) +"");
                        }
                        if (jsonObj.has("differenceValue")) {
                            d.setDiffrenceItem(DotUtil.dotKeep1(jsonObj.getString("differenceValue")) +"");
                        }
                        list.add(d);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
