/*
 * Parses a {"NewDataSet":{"ds":...}} reply into a list of ScoreLook rows holding art, music and
 * activity course values plus a week number. ds may be one row object or an array of rows, and
 * both shapes go through the same field mapping. Null or empty input returns null, while a JSON
 * error leaves whatever rows were already added.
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

/** 展示审美与表现积分
 * 
 */
public class LookScore4Parser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.e("审美与表现积分","看下面，看下面，看下面");
		Log.e("审美与表现积分",jsonData+"       null");
		// The list is created first and set back to null for null or empty input, so in that case
		// callers get null rather than an empty list.
		List<ScoreLook> list=new ArrayList<ScoreLook>();
		if(jsonData==null||jsonData.toString().equals("")){
			list = null;
		}else{
			try {
				JSONObject json=new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				if(json.get("ds") instanceof JSONObject){ //ds中包含的若是一个object
					JSONObject jsonObj=json.getJSONObject("ds");//ds就是表，这个表的行；
					ScoreLook s=new ScoreLook();
					// ArtCourse and MusicCourse are read without a has check, so a row lacking
					// either one throws JSONException and parsing stops. WeekNo and ActivityCourse
					// are optional and are left unset when absent.
					s.setArtCourse(jsonObj.getString("ArtCourse").equals("null")?"":jsonObj.getString("ArtCourse"));
					s.setMusicCourse(jsonObj.getString("MusicCourse").equals("null")?"":jsonObj.getString("MusicCourse"));
					if(jsonObj.has("WeekNo")){
						s.setWeekNo(jsonObj.getString("WeekNo").equals("null")?"":jsonObj.getString("WeekNo"));
					}
					// When both WeekNo and WEEKNO exist, the WEEKNO value is the one kept.
					if(jsonObj.has("WEEKNO")){
						s.setWeekNo(jsonObj.getString("WEEKNO").equals("null")?"":jsonObj.getString("WEEKNO"));
					}
					if(jsonObj.has("ActivityCourse")){
						s.setActivityCourse(jsonObj.getString("ActivityCourse").equals("null")?"":jsonObj.getString("ActivityCourse"));
					}
					list.add(s);
				}
				if(json.get("ds") instanceof JSONArray){
					JSONArray jsonArr=json.getJSONArray("ds");
					for(int i=0;i<jsonArr.length();i++){
						JSONObject jsonObj=jsonArr.getJSONObject(i);
						ScoreLook s=new ScoreLook();
						s.setArtCourse(jsonObj.getString("ArtCourse").equals("null")?"":jsonObj.getString("ArtCourse"));
						s.setMusicCourse(jsonObj.getString("MusicCourse").equals("null")?"":jsonObj.getString("MusicCourse"));
						if(jsonObj.has("WeekNo")){
							s.setWeekNo(jsonObj.getString("WeekNo").equals("null")?"":jsonObj.getString("WeekNo"));
						}
						if(jsonObj.has("WEEKNO")){
							s.setWeekNo(jsonObj.getString("WEEKNO").equals("null")?"":jsonObj.getString("WEEKNO"));
						}
						if(jsonObj.has("ActivityCourse")){
							s.setActivityCourse(jsonObj.getString("ActivityCourse").equals("null")?"":jsonObj.getString("ActivityCourse"));
						}
						list.add(s);
					}
				}
				
			} catch (JSONException e) {
				// Parsing ends here, but the list is still returned, either partly filled or
				// empty.
				e.printStackTrace();
			}
		}
		return list;
	}

}
