/*
 * Parses the ds records under NewDataSet into ScoreEthics items holding an integral and a week
 * number, accepting ds as one object or an array. Null or empty input returns null. A
 * JSONException stops parsing and returns the items added so far.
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

public class XXLookScore1Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("学生评价——思想道德积分", "看下面，看下面，看下面");		
		Log.e("学生评价——思想道德积分", String.valueOf(jsonData)+"       null");
		List<ScoreEthics> list = new ArrayList<ScoreEthics>();
		// Only this path gives null; a reply whose ds is neither object nor array returns an empty
		// list.
		if(jsonData ==null || jsonData.toString().equals("")){
			list=null;
		}else{
			try{
				JSONObject json = new JSONObject(jsonData.toString());
				JSONObject json2 = json.getJSONObject("NewDataSet");
				if(json2.get("ds") instanceof JSONObject){
					JSONObject jsonObj = json2.getJSONObject("ds");
					ScoreEthics s = new ScoreEthics();
					// Each field is read under both a mixed-case and an upper-case name; when both
					// appear, the upper-case value, set second, wins. A value that reads as the
					// text "null" is stored as "", and an absent key leaves that setter uncalled.
					if(jsonObj.has("Integral")){
					s.setIntegral((jsonObj.getString("Integral").equals("null")?"":jsonObj.getString("Integral")));
					}
					if(jsonObj.has("INTEGRAL")){
					s.setIntegral((jsonObj.getString("INTEGRAL").equals("null")?"":jsonObj.getString("INTEGRAL")));
					}
					if(jsonObj.has("WeekNo")){
					s.setWeekNo((jsonObj.getString("WeekNo").equals("null")?"":jsonObj.getString("WeekNo")));
					}
					if(jsonObj.has("WEEKNO")){
					s.setWeekNo((jsonObj.getString("WEEKNO").equals("null")?"":jsonObj.getString("WEEKNO")));
					}
					list.add(s);
				}
				if(json2.get("ds") instanceof JSONArray){
					JSONArray jsonArr = json2.getJSONArray("ds");
					// The same field mapping as the single-object case is applied to each array
					// element in order.
					for(int i=0;i<jsonArr.length();i++){
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						ScoreEthics s = new ScoreEthics();
						if(jsonObj.has("Integral")){
						s.setIntegral((jsonObj.getString("Integral").equals("null")?"":jsonObj.getString("Integral")));
						}
						if(jsonObj.has("INTEGRAL")){
						s.setIntegral((jsonObj.getString("INTEGRAL").equals("null")?"":jsonObj.getString("INTEGRAL")));
						}
						if(jsonObj.has("WeekNo")){
						s.setWeekNo((jsonObj.getString("WeekNo").equals("null")?"":jsonObj.getString("WeekNo")));
						}
						if(jsonObj.has("WEEKNO")){
						s.setWeekNo((jsonObj.getString("WEEKNO").equals("null")?"":jsonObj.getString("WEEKNO")));
						}
						list.add(s);
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return list;
	}

}
