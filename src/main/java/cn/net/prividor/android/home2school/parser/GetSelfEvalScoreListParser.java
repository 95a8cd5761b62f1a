/*
 * Converts the student self-evaluation reply into a list of StudentEvalSelf rows, one per record
 * under NewDataSet.ds, whether ds is a single object or an array. Each row collects the default,
 * full, low and actual scores, the dimension and element names, and an element id, reading each
 * field under a mixed-case or an upper-case key. An upper-case SCORE value is not stored as it is.
 * It goes through InterceptionCalculate.interString together with the upper-case element id. Null
 * or empty input returns null, and a JSON error returns the rows added before it.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.StudentEvalSelf;
import cn.net.prividor.android.home2school.utils.InterceptionCalculate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 获取学生测评自评信息列表数据
 */
public class GetSelfEvalScoreListParser implements IParser {

    @Override
    public Object parse(Object json) {
        List<StudentEvalSelf> list = null;
        Log.e("学生自评调用GetSelfEvalScoreList", "看下面，看下面，看下面，看下面");
        Log.e("学生自评调用GetSelfEvalScoreList", json+"****null");
        // Null and empty text both give null, which callers can tell apart from an empty list of
        // rows.
        if (null != json && !"".equals(json + "")) {
            Log.i("parser", json.toString());
            list = new ArrayList<StudentEvalSelf>();
            try {
                JSONObject jo = new JSONObject(json.toString());
                JSONObject dataSet = jo.getJSONObject("NewDataSet");
                if (dataSet.get("ds") instanceof JSONObject) {
                    JSONObject jsonObj = dataSet.getJSONObject("ds");
                    StudentEvalSelf e = new StudentEvalSelf();
                    // Where both spellings of a key exist, the upper-case one is read second and
                    // overrides the mixed-case value.
                    if (jsonObj.has("DefaultScore")) {
                        e.setDefaultScore(jsonObj.getString("DefaultScore"));
                    }
                    if (jsonObj.has("DEFAULTSCORE")) {
                        e.setDefaultScore(jsonObj.getString("DEFAULTSCORE"));
                    }
                    if (jsonObj.has("DimensionName")) {
                        e.setDimensionName(jsonObj.getString("DimensionName"));
                    }
                    if (jsonObj.has("DIMENSIONNAME")) {
                        e.setDimensionName(jsonObj.getString("DIMENSIONNAME"));
                    }
                    // s holds the upper-case ELEMENTID for the SCORE step below. It stays empty
                    // when the record uses ElementID instead.
                    String s ="";
                    // ElementID is taken when present. Otherwise ELEMENTID is read through
                    // getString, which throws when that key is also absent, so parsing stops and
                    // the rows built so far are returned.
                    if (jsonObj.has("ElementID")) {
                        e.setElementId(jsonObj.getString("ElementID"));
                    }else{
                        s=jsonObj.getString("ELEMENTID");
                        e.setElementId(s);
                    }
                    if (jsonObj.has("ElementName")) {
                        e.setElementName(jsonObj.getString("ElementName"));
                    }
                    if (jsonObj.has("ELEMENTNAME")) {
                        e.setElementName(jsonObj.getString("ELEMENTNAME"));
                    }
                    if (jsonObj.has("FullScore")) {
                        e.setFullScore(jsonObj.getString("FullScore"));
                    }
                    if (jsonObj.has("FULLSCORE")) {
                        e.setFullScore(jsonObj.getString("FULLSCORE"));
                    }
                    if (jsonObj.has("Score")) {
                        e.setScore(jsonObj.getString("Score"));
                    }
                    // SCORE goes through interString with the element id held in s, and the result
                    // replaces any Score set above. For an upper-case record, the stored score is
                    // therefore the derived value, not the raw one.
                    if(jsonObj.has("SCORE")){
                        String ss=jsonObj.getString("SCORE");
                        String sss=InterceptionCalculate.interString(s, ss);
                        e.setScore(sss);
                    }
                    // lowscore is taken if present, otherwise LOWSCORE. A record carrying neither
                    // key raises JSONException here.
                    if(jsonObj.has("lowscore")){
                        e.setLowScore(jsonObj.getString("lowscore"));
                    }else{
                        e.setLowScore(jsonObj.getString("LOWSCORE"));
                    }
                    list.add(e);
                }
                if (dataSet.get("ds") instanceof JSONArray) {
                    JSONArray ja = dataSet.getJSONArray("ds");
                    // Array records follow the same field rules as the single object, apart from
                    // the low-score default below. Rows are appended in array order.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonObj = ja.getJSONObject(i);
                        StudentEvalSelf e = new StudentEvalSelf();
                        if (jsonObj.has("DefaultScore")) {
                            e.setDefaultScore(jsonObj.getString("DefaultScore"));
                        }
                        if (jsonObj.has("DEFAULTSCORE")) {
                            e.setDefaultScore(jsonObj.getString("DEFAULTSCORE"));
                        }
                        if (jsonObj.has("DimensionName")) {
                            e.setDimensionName(jsonObj.getString("DimensionName"));
                        }
                        if (jsonObj.has("DIMENSIONNAME")) {
                            e.setDimensionName(jsonObj.getString("DIMENSIONNAME"));
                        }
                        String s="";
                        if (jsonObj.has("ElementID")) {
                            e.setElementId(jsonObj.getString("ElementID"));
                        }else{
                            s=jsonObj.getString("ELEMENTID");
                            e.setElementId(s);
                        }
                        if (jsonObj.has("ElementName")) {
                            e.setElementName(jsonObj.getString("ElementName"));
                        }
                        if (jsonObj.has("ELEMENTNAME")) {
                            e.setElementName(jsonObj.getString("ELEMENTNAME"));
                        }
                        if (jsonObj.has("FullScore")) {
                            e.setFullScore(jsonObj.getString("FullScore"));
                        }
                        if (jsonObj.has("FULLSCORE")) {
                            e.setFullScore(jsonObj.getString("FULLSCORE"));
                        }
                        if (jsonObj.has("Score")) {
                            e.setScore(jsonObj.getString("Score"));
                        }
                        if(jsonObj.has("SCORE")){
                            String ss=jsonObj.getString("SCORE");
                            String sss=InterceptionCalculate.interString(s, ss);
                            e.setScore(sss);
                        }
                        // Here a record with neither low-score key gets "1" and is still added to
                        // the list.
                        if(jsonObj.has("lowscore")){
                            e.setLowScore(jsonObj.getString("lowscore"));
                        }else if(jsonObj.has("LOWSCORE")){
                            e.setLowScore(jsonObj.getString("LOWSCORE"));
                        }else{
                            e.setLowScore("1");
                        }
                        list.add(e);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.i("返回了null", "返回了null");
        }
        return list;
    }
}
