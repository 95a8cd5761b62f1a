/*
 * Builds a list of PracticeScorePupil records, each with an activity date, name and score, from a
 * JSON reply shaped as NewDataSet.ds. ds is either one object or an array of them. Here the
 * upper-case key is read first and the mixed-case key is only the fallback. Any JSONException,
 * including a record carrying neither form of a key, makes the whole result null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.PracticeScorePupil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/*
 * 小学评价公示——实践操作积分
 */
public class XXLookScore5Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		List<PracticeScorePupil> list = null;
		JSONObject json = null;
		JSONObject js = null;
		Log.e("小学评价公示——实践操作积分", "看下面，看下面，看下面");
		Log.e("小学评价公示——实践操作积分", jsonData.toString()+"*****null******");
		// An empty payload skips parsing and returns null.
		if(!jsonData.toString().equals("") && jsonData != null){
			list = new ArrayList<PracticeScorePupil>();
			try {
				json = new JSONObject(jsonData.toString());
				json = json.getJSONObject("NewDataSet");
				if (json.get("ds") instanceof JSONObject) {  
					js = json.getJSONObject("ds");
					PracticeScorePupil psp = new PracticeScorePupil();
					//活动日期
					if(js.has("ACTIVITYDATE")){
						// Upper-case values are stored as read, so the text "null" is kept. Only
						// the mixed-case fallback turns "null" into an empty string.
						psp.setActivityData(js.getString("ACTIVITYDATE").replace(" 00:00:00", ""));
					}else{
						// getString throws when ActivityDate is also absent, which ends in the
						// null result. " 00:00:00" includes its leading space, so "D 00:00:00"
						// becomes "D".
						psp.setActivityData(js.getString("ActivityDate").equals("null")?"":js.getString("ActivityDate").replace(" 00:00:00", ""));
					}
					//活动名称
					if(js.has("ACTIVITYNAME")){
						psp.setActivityName(js.getString("ACTIVITYNAME"));
					}else{
						psp.setActivityName(js.getString("ActivityName").equals("null")?"":js.getString("ActivityName"));
					}
					//成绩
					if(js.has("SCORE")){
						psp.setScore(js.getString("SCORE"));
					}else{
						psp.setScore(js.getString("Score").equals("null")?"":js.getString("Score"));
					}
					
					list.add(psp);
				} 
				// Only one of the two branches can match, since ds is either an object or an
				// array.
				if (json.get("ds") instanceof JSONArray) { 
					JSONArray array = json.getJSONArray("ds");
					JSONObject jsonObject = null;
					for(int i=0; i<array.length(); i++){
						jsonObject = array.getJSONObject(i);
						PracticeScorePupil psp = new PracticeScorePupil();
						//活动日期
						if(jsonObject.has("ACTIVITYDATE")){
							psp.setActivityData(jsonObject.getString("ACTIVITYDATE").replace(" 00:00:00", ""));
						}else{
							psp.setActivityData(jsonObject.getString("ActivityDate").equals("null")?"":jsonObject.getString("ActivityDate").replace(" 00:00:00", ""));
						}
						//活动名称
						if(jsonObject.has("ACTIVITYNAME")){
							psp.setActivityName(jsonObject.getString("ACTIVITYNAME"));
						}else{
							psp.setActivityName(jsonObject.getString("ActivityName").equals("null")?"":jsonObject.getString("ActivityName"));
						}
						//成绩
						if(jsonObject.has("SCORE")){
							psp.setScore(jsonObject.getString("SCORE"));
						}else{
							psp.setScore(jsonObject.getString("Score").equals("null")?"":jsonObject.getString("Score"));
						}

						list.add(psp);
					}
				} 
			} catch (JSONException e) {
				// Records parsed before the failure are dropped along with the list.
				list = null;
			}
		}
		
	
		return list;
	}

}
