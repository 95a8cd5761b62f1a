/*
 * Parses a level reply into a list of Degree1, one per record under NewDataSet.ds, each with a
 * month and a level name. Empty input gives null; a single ds object gives a one-item list and a
 * ds array gives one item per element.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Degree1;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 思想道德等级的parser
 * */
public class XXGetDegree1Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("思想道德等级（单月等级）", "看下面，看下面");
		Log.e("思想道德等级（单月等级）",jsonData.toString()+"        null");
		/*<?xml version="1.0" encoding="utf-8"?>
		<NewDataSet>
		 <ds>
		  <LevelMonth>5</LevelMonth>
		  <LevelName>A</LevelName>
		  <CardCount>2</CardCount>
		 </ds>
		</NewDataSet>*/
		
		List<Degree1> degree1s = new ArrayList<Degree1>();
		//没有数据
		if (jsonData.toString().equals("")||jsonData==null) {
			degree1s = null;
		}else{
			try {
				JSONObject jsonDataSet = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				// A ds value that is neither object nor array leaves the list empty. For the
				// sample above, one Degree1 with month 5 and level A is added; its CardCount of 2
				// is not read, and CardCount is set to an empty string.
				if (jsonDataSet.get("ds") instanceof JSONObject) {
					JSONObject jsonChild = jsonDataSet.getJSONObject("ds");
					Degree1 degree1 = new Degree1();
					// Upper-case keys are checked after mixed-case ones, so they win when both are
					// present.
					if (jsonChild.has("LevelMonth")) {
						degree1.setLevelMonth(jsonChild.getString("LevelMonth"));
					}
					if (jsonChild.has("LEVELMONTH")) {
						degree1.setLevelMonth(jsonChild.getString("LEVELMONTH"));
					}
					if (jsonChild.has("LevelName")) {
						degree1.setLevelName(jsonChild.getString("LevelName"));
					}
					if (jsonChild.has("LEVELNAME")) {
						degree1.setLevelName(jsonChild.getString("LEVELNAME"));
					}
					//暂时没有第四个参数
					degree1.setCardCount("");
					degree1s.add(degree1);
				}
				if (jsonDataSet.get("ds") instanceof JSONArray) {
					JSONArray jsonArray = jsonDataSet.getJSONArray("ds");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonChild = jsonArray.getJSONObject(i);
						Degree1 degree1 = new Degree1();
						if (jsonChild.has("LevelMonth")) {
							degree1.setLevelMonth(jsonChild.getString("LevelMonth"));
						}
						if (jsonChild.has("LEVELMONTH")) {
							degree1.setLevelMonth(jsonChild.getString("LEVELMONTH"));
						}
						if (jsonChild.has("LevelName")) {
							degree1.setLevelName(jsonChild.getString("LevelName"));
						}
						if (jsonChild.has("LEVELNAME")) {
							degree1.setLevelName(jsonChild.getString("LEVELNAME"));
						}
						//暂时没有第四个参数
						degree1.setCardCount("");
						degree1s.add(degree1);
					}
				}
				
			} catch (JSONException e) {
				// The error is only printed, so the list comes back holding the records added
				// before the failure, possibly none, rather than null.
				e.printStackTrace();
			}
		}
		return degree1s;
	}
	
}
