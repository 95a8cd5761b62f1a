/*
 * Parses ds records under NewDataSet into XXLookScore3 items with month, score and week number,
 * taking ds as one object or an array. Unlike the parsers beside it, any JSON error returns null
 * instead of a partial list.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.XXLookScore3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class XXLookScore3Parser implements IParser{
	@Override
	public Object parse(Object jsonData) {
		List<XXLookScore3> list=null;
		Log.e("小学评价公示——运动积分1", "看下面，看下面，看下面");
		Log.e("小学评价公示——运动积分1", jsonData.toString()+"****null****");
		// jsonData must be non-null; empty input returns null.
		if(jsonData.toString().equals("") || jsonData ==null){
			list=null;
		}else{
			try{
				JSONObject json = new JSONObject(jsonData.toString());
				JSONObject json2 = json.getJSONObject("NewDataSet");
				// The list is created only once NewDataSet has been found, so a reply without it
				// returns null.
				list = new ArrayList<XXLookScore3>();
				if(json2.get("ds") instanceof JSONObject){
					JSONObject jsonObj = json2.getJSONObject("ds");
					XXLookScore3 x = new XXLookScore3();
					// The key case is chosen by BlongToMonth. When that key exists, Score and
					// WeekNo must exist in the same case, or getString throws and the whole result
					// becomes null. With neither spelling, an empty item is still added.
					if(jsonObj.has("BlongToMonth")){
						x.setBlongToMonth(jsonObj.getString("BlongToMonth"));
						x.setScore(jsonObj.getString("Score"));
						x.setWeekNo(jsonObj.getString("WeekNo"));
					}else if(jsonObj.has("BLONGTOMONTH")){
						x.setBlongToMonth(jsonObj.getString("BLONGTOMONTH"));
						x.setScore(jsonObj.getString("SCORE"));
						x.setWeekNo(jsonObj.getString("WEEKNO"));
					}
					list.add(x);
				}
				if(json2.get("ds") instanceof JSONArray){
					JSONArray jsonArr = json2.getJSONArray("ds");
					// Each element is mapped the same way, in array order.
					for(int i=0;i<jsonArr.length();i++){
						JSONObject jsonObj = jsonArr.getJSONObject(i);
						XXLookScore3 x = new XXLookScore3();
						if(jsonObj.has("BlongToMonth")){
							x.setBlongToMonth(jsonObj.getString("BlongToMonth"));
							x.setScore(jsonObj.getString("Score"));
							x.setWeekNo(jsonObj.getString("WeekNo"));
						}else if(jsonObj.has("BLONGTOMONTH")){
							x.setBlongToMonth(jsonObj.getString("BLONGTOMONTH"));
							x.setScore(jsonObj.getString("SCORE"));
							x.setWeekNo(jsonObj.getString("WEEKNO"));
						}
						list.add(x);
					}
				}
			}catch(JSONException e){
				Log.w("********", "*****************");
				Log.e("解析类错误", "解析JSON错误");
				Log.w("********", "*****************");
				// Items already added are discarded, so callers get either every record or null.
				list=null;
			}
    	}
		return list;
	}

}
