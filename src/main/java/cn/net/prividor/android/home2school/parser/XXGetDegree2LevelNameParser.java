/*
 * Reads one level name from NewDataSet.ds into a ScencePupilLevel, showing the text "null" as 无.
 * Empty input gives an object with no level name set; a JSON error gives null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.ScencePupilLevel;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 科学文化等级（月等级）的parser
 * */
public class XXGetDegree2LevelNameParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("科学文化等级——月等级", "看下面，看下面，看下面");
		Log.e("科学文化等级——月等级",jsonData.toString()+"****null****");
		/*<?xml version="1.0" encoding="utf-8"?>
		<NewDataSet>
		 <ds>
		  <LevelName>C</LevelName>
		 </ds>
		</NewDataSet>*/
		ScencePupilLevel scence= null;
		//没有数据
		if (jsonData.toString().equals("")||jsonData==null) {
			scence=new ScencePupilLevel();
		}else{
			scence = new ScencePupilLevel();
			try {
				JSONObject jsonDataSet = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				JSONObject jsonChild = jsonDataSet.getJSONObject("ds");
				// If LevelName is absent, LEVELNAME is read instead; when neither key exists
				// getString throws and the method returns null. For the sample above the level
				// name is C.
				if (jsonChild.has("LevelName")) {
					scence.setLevelName("null".equals(jsonChild.getString("LevelName"))?"无":jsonChild.getString("LevelName"));
				}else{
					scence.setLevelName("null".equals(jsonChild.getString("LEVELNAME"))?"无":jsonChild.getString("LEVELNAME"));
				}
			} catch (JSONException e) {
				scence=null;
			}
		}
		return scence;
	}
}
