/*
 * Turns a single exam's score reply into a list of SingleExamAchieve rows, one per course record
 * under NewDataSet.Table1. Table1 may be a single object or an array, and the else-if takes one
 * path or the other. Each row gets a course id, a course name, the paper score, and the class
 * lowest and highest scores, with JSON nulls turned into empty strings. Empty input returns null,
 * and a JSON error returns the rows added before it.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.SingleExamAchieve;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 获取单次考试成绩信息解析类
 */
public class GetSingleExamAchieveParser implements IParser {

    @Override
    public Object parse(Object json) {
        List<SingleExamAchieve> list = null;
        Log.i("获取单条成绩信息json为", "看下面，看下面，看下面，看下面");
        Log.i("获取单条成绩信息json为", json.toString());
        // Only the empty string counts as no data. A reply without Table1 throws on get and ends
        // with an empty list.
        if (json.toString().equals("")) {
            Log.i("json返回值为null", "json返回值为null，json返回值为null");
            list = null;
        } else {
            list = new ArrayList<SingleExamAchieve>();
            try {
                JSONObject jo = new JSONObject(json.toString());
                JSONObject dataSet = jo.getJSONObject("NewDataSet");
                if (dataSet.get("Table1") instanceof JSONObject) {
                    JSONObject jsonObj = dataSet.getJSONObject("Table1");
                    SingleExamAchieve sea = new SingleExamAchieve();
                    // courseid, 卷分 and 课程名称 are read through getString with no has check, so a
                    // record missing any of them throws, and parsing stops at that record.
                    sea.setCourseid(jsonObj.getString("courseid"));
                    // getString returns a JSON null as the text "null", and the ternary maps that
                    // text to "". An absent class-low key also gives "", so both paths set the
                    // field.
                    if (jsonObj.has("班级最低分")) {
                        sea.setLowAchieve(jsonObj.getString("班级最低分").equals("null") ? "" :
                                jsonObj.getString("班级最低分"));
                        Log.e("***************","*****"+sea.getLowAchieve()+"*****");
                    }else{
                        sea.setLowAchieve("");
                    }
                    if (jsonObj.has("班级最高分")) {
                        sea.setHeighAchieve(jsonObj.getString("班级最高分").equals("null") ? "" :
                                jsonObj.getString("班级最高分"));
                    }else{
                        sea.setHeighAchieve("");
                    }
                    sea.setAchieve(jsonObj.getString("卷分").equals("null") ? "" :
                            jsonObj.getString("卷分"));
                    sea.setCourse(jsonObj.getString("课程名称").equals("null") ? "" :
                            jsonObj.getString("课程名称"));
                    list.add(sea);
                } else if (dataSet.get("Table1") instanceof JSONArray) {
                    JSONArray ja = dataSet.getJSONArray("Table1");
                    // Array records use the same mapping as the single object and are appended in
                    // array order.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonObj = ja.getJSONObject(i);
                        SingleExamAchieve sea = new SingleExamAchieve();
                        sea.setCourseid(jsonObj.getString("courseid"));
                        if (jsonObj.has("班级最低分")) {
                            sea.setLowAchieve(jsonObj.getString("班级最低分").equals("null") ? "" :
                                    jsonObj.getString("班级最低分"));
                        }else{
                            sea.setLowAchieve("");
                        }
                        if (jsonObj.has("班级最高分")) {
                            sea.setHeighAchieve(jsonObj.getString("班级最高分").equals("null") ? "" :
                                    jsonObj.getString("班级最高分"));
                        }else{
                            sea.setHeighAchieve("");
                        }
                        sea.setAchieve(jsonObj.getString("卷分").equals("null") ? "" :
                                jsonObj.getString("卷分"));
                        sea.setCourse(jsonObj.getString("课程名称").equals("null") ? "" :
                                jsonObj.getString("课程名称"));
                        list.add(sea);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
