/*
 * Parses the teacher-side news-kind reply into a list of NewsKind items, each with an id and a
 * name taken from NewDataSet.ds. ds can be one object or an array of objects, and each record
 * becomes one item, appended in order. Empty text returns null, while a JSON error returns the
 * list as filled so far, which is often empty.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.NewsKind;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 
 * 教师端信息列表解析类（所有信息）
 * 
 */
public class GetNewsKindAllTypeParser implements IParser {
    @Override
    public Object parse(Object json) {
        List<NewsKind> list = null;
        Log.i("教师端信息列表返回的json为", "看下面，看下面，看下面，看下面"+json.toString());
        Log.i("教师端信息列表返回的json为", json.toString());
        // Only empty text maps to null here. A reply with no ds key still produces a list, left
        // empty by the catch below.
        if (json.toString().equals("")) {
            list = null;
        } else {
            list = new ArrayList<NewsKind>();
            try {
                JSONObject jo = new JSONObject(json.toString());
                JSONObject dataSet = jo.getJSONObject("NewDataSet");
                if (dataSet.get("ds") instanceof JSONObject) {
                    JSONObject jsonObj = dataSet.getJSONObject("ds");
                    NewsKind news = new NewsKind();
                    // Each field is accepted under a mixed-case or an upper-case key. The
                    // upper-case key is read second, so it overrides when both appear, and a field
                    // with neither key is left unset.
                    if (jsonObj.has("NewsKindID")) {
                        news.setNewsKindId(jsonObj.getString("NewsKindID"));
                    }
                    if(jsonObj.has("NEWSKINDID")){
                        news.setNewsKindId(jsonObj.getString("NEWSKINDID"));
                    }
                    if (jsonObj.has("NewsKindName")) {
                        news.setNewsKindName(jsonObj.getString("NewsKindName"));
                    }
                    if (jsonObj.has("NEWSKINDNAME")) {
                        news.setNewsKindName(jsonObj.getString("NEWSKINDNAME"));
                    }
                    list.add(news);
                }
                if (dataSet.get("ds") instanceof JSONArray) {
                    JSONArray ja = dataSet.getJSONArray("ds");
                    // Items are appended in array order, so list positions match the order of the
                    // records in the reply.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonObj = ja.getJSONObject(i);
                        NewsKind news = new NewsKind();
                        if (jsonObj.has("NewsKindID")) {
                            news.setNewsKindId(jsonObj.getString("NewsKindID"));
                        }
                        if(jsonObj.has("NEWSKINDID")){
                            news.setNewsKindId(jsonObj.getString("NEWSKINDID"));
                        }
                        if (jsonObj.has("NewsKindName")) {
                            news.setNewsKindName(jsonObj.getString("NewsKindName"));
                        }
                        if (jsonObj.has("NEWSKINDNAME")) {
                            news.setNewsKindName(jsonObj.getString("NEWSKINDNAME"));
                        }
                        list.add(news);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The result is returned as Object to fit IParser, and callers receive either null or a
        // List of NewsKind.
        return list;
    }
}
