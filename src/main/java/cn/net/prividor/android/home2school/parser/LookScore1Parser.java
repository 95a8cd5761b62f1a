/*
 * Reads score rows into ScoreEthics objects. Each row can hold a month, a score and a week number.
 * Rows come from NewDataSet.ds, one object or an array, and both paths fill fields the same way.
 * Each value whose text is "null" is stored as an empty string. Empty input gives null. On a JSON
 * error the rows added so far are returned.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.ScoreEthics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 获取学生评价—思想道德积分  Json返回
 *
 */
public class LookScore1Parser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		
		Log.e("学生评价——思想道德积分", "看下面，看下面，看下面");
		Log.e("学生评价——思想道德积分", jsonData.toString()+"       null");
		List<ScoreEthics>list=new ArrayList<ScoreEthics>();
		// Empty text replaces the prepared list with null.
		if(jsonData.toString().equals("")||jsonData==null){
			list=null;
		}else{
			 try {
				 JSONObject json = new JSONObject(jsonData.toString());
				 JSONObject json_ds = json.getJSONObject("NewDataSet");
				 if(json_ds.get("ds")instanceof JSONObject){
					 JSONObject obj = json_ds.getJSONObject("ds");
					 ScoreEthics s = new ScoreEthics();
					 //添加月份
					 if(obj.has("BlongToMonth")){
						 // A JSON null reaches getString as the text "null", and this test stores
						 // it as "". For example, "BlongToMonth":"null" gives an empty month.
						 s.setBlongToMonth(obj.getString("BlongToMonth").equals("null")?"":obj.getString("BlongToMonth"));
					 }
					 // This check runs after the mixed-case one, so the upper-case value overrides
					 // it when both keys are present.
					 if(obj.has("BLONGTOMONTH")){
						 //这里重复获取添加
						 s.setBlongToMonth(obj.getString("BLONGTOMONTH").equals("null")?"":obj.getString("BLONGTOMONTH"));
					 }
					//获取积分
					if(obj.has("Integral")){
						s.setIntegral(obj.getString("Integral").equals("null")?"":obj.getString("Integral"));
					}else if(obj.has("INTEGRAL")){
						//如果没有该属性，则会产生异常，需要判断
						s.setIntegral(obj.getString("INTEGRAL").equals("null")?"":obj.getString("INTEGRAL"));
					}else{
						s.setIntegral("");
					}
					//获取周次
					if(obj.has("WeekNo")){
						// The week follows the month's pattern: the upper-case key is checked last
						// and wins. A row with neither key leaves the week unset.
						s.setWeekNo(obj.getString("WeekNo").equals("null")?"":obj.getString("WeekNo"));
					}
					if(obj.has("WEEKNO")){
						//重复获取设置
						 s.setWeekNo(obj.getString("WEEKNO").equals("null")?"":obj.getString("WEEKNO"));
					}
					list.add(s);
				 }
				 // This is a separate if, so a ds that is neither an object nor an array leaves
				 // the list empty.
				 if(json_ds.get("ds") instanceof JSONArray){
					 JSONArray arr = json_ds.getJSONArray("ds");
					 for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						ScoreEthics s = new ScoreEthics();
						//月份添加到对象
						if(obj.has("BlongToMonth")){
							s.setBlongToMonth(obj.getString("BlongToMonth").equals("null")?"":obj.getString("BlongToMonth"));
						}
						if(obj.has("BLONGTOMONTH")){
							//这里重复获取添加
							 s.setBlongToMonth(obj.getString("BLONGTOMONTH").equals("null")?"":obj.getString("BLONGTOMONTH"));
						}
						//积分
						if(obj.has("Integral")){
							s.setIntegral(obj.getString("Integral").equals("null")?"":obj.getString("Integral"));
						}else if(obj.has("INTEGRAL")){
							//如果没有该属性，则会产生异常，需要判断
							s.setIntegral(obj.getString("INTEGRAL").equals("null")?"":obj.getString("INTEGRAL"));
						}else{
							s.setIntegral("");
						}
						//周次
						if(obj.has("WeekNo")){
							s.setWeekNo(obj.getString("WeekNo").equals("null")?"":obj.getString("WeekNo"));
						}
						if(obj.has("WEEKNO")){
							//重复获取设置
							 s.setWeekNo(obj.getString("WEEKNO").equals("null")?"":obj.getString("WEEKNO"));
						}
						list.add(s);
					}
				 }
			} catch (JSONException e) {
				// The list is not reset, so the rows added before the bad one are still returned.
				e.printStackTrace();
			}
		}
		return list;
	}

}
