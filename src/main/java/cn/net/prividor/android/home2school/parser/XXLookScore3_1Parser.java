/*
 * Turns a JSON reply shaped as NewDataSet.ds into a list of XXLookScore3_1 records, each holding
 * an activity date, an activity name and a score. parse takes the payload as any object and works
 * on its toString text. ds may be a single object or an array, and both shapes get the same field
 * mapping. Each field is read under the mixed-case key first and the upper-case key second. An
 * empty payload or any JSONException gives null instead of a list.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.XXLookScore3_1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/*
 * 小学评价公示——运动积分2
 */
public class XXLookScore3_1Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		List<XXLookScore3_1> list = null;
		JSONObject json = null;
		JSONObject js = null;
		Log.e("小学评价公示——运动积分2", "看下面，看下面，看下面");
		Log.e("小学评价公示——运动积分2", jsonData.toString()+"****null****");
		// An empty payload skips parsing and returns the null that the list started with.
		if(!jsonData.toString().equals("") && jsonData != null){
			try {
				// The list is created only once parsing begins. A ds of neither shape therefore
				// yields an empty list, while an empty payload or a failure yields null.
				list = new ArrayList<XXLookScore3_1>();
				json = new JSONObject(jsonData.toString());
				json = json.getJSONObject("NewDataSet");
				if (json.get("ds") instanceof JSONObject) { 
					js = json.getJSONObject("ds");
					XXLookScore3_1 xx = new XXLookScore3_1();
					//活动日期
					String activityData = "";
					// The date falls back to an empty string when neither key is present, so a
					// missing date never fails the record.
					if(js.has("ActivityDate")){
						activityData = js.getString("ActivityDate");
					}else if(js.has("ACTIVITYDATE")){
						activityData = js.getString("ACTIVITYDATE");
					}
					// Only the time text is removed, not the space before it: "D 00:00:00" becomes
					// "D " with a trailing space.
					xx.setActivityData(activityData.replace("00:00:00", ""));
					if(js.has("ActivityName")){
						xx.setActivityName(js.getString("ActivityName"));
					}else{
						// No has check guards the upper-case key, so a record lacking both name
						// keys throws. That sends the whole result to null.
						xx.setActivityName(js.getString("ACTIVITYNAME"));
					}
					if(js.has("Score")){
						xx.setScore(js.getString("Score"));
					}else{
						xx.setScore(js.getString("SCORE"));
					}
					list.add(xx);
				} 
				// ds is either an object or an array, so at most one of the two branches adds
				// records.
				if (json.get("ds") instanceof JSONArray) { 
					JSONArray array = json.getJSONArray("ds");
					JSONObject jsonObject = null;
					for(int i=0; i<array.length(); i++){
						jsonObject = array.getJSONObject(i);
						XXLookScore3_1 xx = new XXLookScore3_1();
						//活动日期
						String activityData = "";
						if(jsonObject.has("ActivityDate")){
							activityData = jsonObject.getString("ActivityDate");
						}else if(jsonObject.has("ACTIVITYDATE")){
							activityData = jsonObject.getString("ACTIVITYDATE");
						}
						xx.setActivityData(activityData.replace("00:00:00", ""));
						if(jsonObject.has("ActivityName")){
							xx.setActivityName(jsonObject.getString("ActivityName"));
						}else{
							xx.setActivityName(jsonObject.getString("ACTIVITYNAME"));
						}
						if(jsonObject.has("Score")){
							xx.setScore(jsonObject.getString("Score"));
						}else{
							xx.setScore(jsonObject.getString("SCORE"));
						}
						list.add(xx);
					}
				} 
			} catch (JSONException e) {
				Log.e("解析类错误", "解析JSON错误");
				// Rows already added are discarded, so one bad record nulls the whole result.
				list = null;
			}
		}
		
	
		return list;
	}

}
