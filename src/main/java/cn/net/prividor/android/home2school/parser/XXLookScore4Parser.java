/*
 * Maps a JSON reply shaped as NewDataSet.ds into a list of ScoreLook records. The activity name
 * goes into the art course field, the activity date into the music course field and the score into
 * the week number field. ds may be one object or an array, and both take the same per-record
 * mapping. A key that is absent simply leaves its setter uncalled. A JSON error does not discard
 * records: the list built so far is returned.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.ScoreLook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/*
 * 小学评价公示——审美与表现积分
 */
public class XXLookScore4Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		// The list is created up front, so a parse error or a ds of neither shape returns it as it
		// stood. Only an empty payload replaces it with null.
		List<ScoreLook> list = new ArrayList<ScoreLook>();
		JSONObject json = null;
		JSONObject js = null;
		Log.e("审美与表现积分", "看下面，看下面，看下面");
		Log.e("审美与表现积分", jsonData.toString()+"       null");
		if(!jsonData.toString().equals("") && jsonData != null){
			try {
				json = new JSONObject(jsonData.toString());
				json = json.getJSONObject("NewDataSet");
				if (json.get("ds") instanceof JSONObject) {
					js = json.getJSONObject("ds");
					ScoreLook sl = new ScoreLook();
					//艺术课程
					if(js.has("ActivityName")){
						// The literal text "null" is stored as an empty string.
						sl.setArtCourse(js.getString("ActivityName").equals("null")?"":js.getString("ActivityName"));
					}
					if(js.has("ACTIVITYNAME")){
						// The upper-case key is checked after the mixed-case one without an else.
						// When both keys are present, the upper-case value wins.
						sl.setArtCourse(js.getString("ACTIVITYNAME").equals("null")?"":js.getString("ACTIVITYNAME"));
					}
					//音乐课程
					if(js.has("ActivityDate")){
						// " 00:00:00" is removed together with its leading space, so "D 00:00:00"
						// becomes "D". A value carrying any other time is kept whole.
						sl.setMusicCourse(js.getString("ActivityDate").equals("null")?"":js.getString("ActivityDate").replace(" 00:00:00", ""));
					}
					if(js.has("ACTIVITYDATE")){
						sl.setMusicCourse(js.getString("ACTIVITYDATE").equals("null")?"":js.getString("ACTIVITYDATE").replace(" 00:00:00", ""));
					}
					//周次
					if(js.has("Score")){
						sl.setWeekNo(js.getString("Score").equals("null")?"":js.getString("Score"));
					}
					if(js.has("SCORE")){
						sl.setWeekNo(js.getString("SCORE").equals("null")?"":js.getString("SCORE"));
					}
					list.add(sl);
				} 
				// This branch runs only when ds is an array, each element being mapped exactly
				// like the single-object case above.
				if (json.get("ds") instanceof JSONArray) {
					JSONArray array = json.getJSONArray("ds");
					JSONObject jsonObject = null;
					for(int i=0; i<array.length(); i++){
						jsonObject = array.getJSONObject(i);
						ScoreLook sl = new ScoreLook();
						//艺术课程
						if(jsonObject.has("ActivityName")){
							sl.setArtCourse(jsonObject.getString("ActivityName").equals("null")?"":jsonObject.getString("ActivityName"));
						}
						if(jsonObject.has("ACTIVITYNAME")){
							sl.setArtCourse(jsonObject.getString("ACTIVITYNAME").equals("null")?"":jsonObject.getString("ACTIVITYNAME"));
						}
						//音乐课程
						if(jsonObject.has("ActivityDate")){
							sl.setMusicCourse(jsonObject.getString("ActivityDate").equals("null")?"":jsonObject.getString("ActivityDate").replace(" 00:00:00", ""));
						}
						if(jsonObject.has("ACTIVITYDATE")){
							sl.setMusicCourse(jsonObject.getString("ACTIVITYDATE").equals("null")?"":jsonObject.getString("ACTIVITYDATE").replace(" 00:00:00", ""));
						}
						//周次
						if(jsonObject.has("Score")){
							sl.setWeekNo(jsonObject.getString("Score").equals("null")?"":jsonObject.getString("Score"));
						}
						if(jsonObject.has("SCORE")){
							sl.setWeekNo(jsonObject.getString("SCORE").equals("null")?"":jsonObject.getString("SCORE"));
						}
						list.add(sl);
					}
				} 
			} catch (JSONException e) {
				// The error is only printed, and records added before it stay in the returned
				// list.
				e.printStackTrace();
			}
		}else{
			// An empty payload returns null, which callers can tell apart from an empty list.
			list = null;
		}

		return list;
	}

}
