/*
 * Parses the evaluation indicators from GetTeaEvaByStu into TeacherEvalBy objects, handling ds as
 * either one object or an array. Null or empty input and a result with no rows both return null,
 * so callers get either null or a non-empty list.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.TeacherEvalBy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 教师端 调用GetTeaEvaByStu 获取评价元素 返回数据解析
 *
 */
public class GetTeaEvaByStuParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("parserdddd", String.valueOf(jsonData));
		
		JSONObject json;
		// ""+jsonData turns a non-null value into its text, and the null case has already been
		// handled by the first test.
		if(jsonData==null||"".equals(""+jsonData)){
			return null;
		}
		
		List<TeacherEvalBy> evals=new ArrayList<TeacherEvalBy>();
		try {
			json = new JSONObject(jsonData.toString());
			json=json.getJSONObject("NewDataSet");
			if(json.get("ds") instanceof JSONObject){
				JSONObject objs=json.getJSONObject("ds");
				TeacherEvalBy e=new TeacherEvalBy();

				// IndicatorID, IndicatorName, FullScore, defaultscore and IndicatorName1 are read
				// with getString and so are required; a missing one throws, and that row along
				// with all later rows is dropped.
				e.setIndicatorId(objs.getString("IndicatorID"));
				e.setIndicatorName(objs.getString("IndicatorName"));
				if(objs.has("score")){
					e.setScore(objs.getString("score"));
				}
				if(objs.has("lowscore")){
					e.setLowscore(objs.getString("lowscore"));
				}else{
					// A row without lowscore gets "1" as its lower bound, while a missing score is
					// left unset.
					e.setLowscore("1");
				}
				
				e.setFullScore(objs.getString("FullScore"));
				e.setDefaultScore(objs.getString("defaultscore"));
				e.setIndicatorName1(objs.getString("IndicatorName1"));
				
				evals.add(e);
			}
			if(json.get("ds") instanceof JSONArray){
				JSONArray arr=json.getJSONArray("ds");
				for(int i = 0;i<arr.length();i++ ){
					JSONObject objs=arr.getJSONObject(i);
					TeacherEvalBy e=new TeacherEvalBy();

					e.setIndicatorId(objs.getString("IndicatorID"));
					e.setIndicatorName(objs.getString("IndicatorName"));
					if(objs.has("score")){
						e.setScore(objs.getString("score"));
					}
					if(objs.has("lowscore")){
						e.setLowscore(objs.getString("lowscore"));
					}else{
						e.setLowscore("1");
					}
					e.setFullScore(objs.getString("FullScore"));
					e.setDefaultScore(objs.getString("defaultscore"));
					e.setIndicatorName1(objs.getString("IndicatorName1"));
					
					evals.add(e);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("返回的评价列表长度", evals.size()+"******************");
		// An empty list is turned into null, so "no rows" and "parse failed before any row" look
		// the same as empty input.
		if(evals.size()>0){
			return evals;
		}else{
			return null;
		}
	}

}
