/*
 * Parses a JSON reply into a list of ScencePupilLevelInfo, one per record under NewDataSet.ds,
 * each holding a week number, class and parent scores, and before and after science values. Empty
 * input and any JSON error both give null, so a non-null list means no JSON error occurred. A
 * single ds object gives a one-item list, a ds array one item per element, and any other ds value
 * an empty list.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.ScencePupilLevelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class XXGetDegree2Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("科学文化等级——月详情","看下面，看下面，看下面");
		Log.e("科学文化等级——月详情",jsonData.toString()+"****null****");
		/*<?xml version="1.0" encoding="utf-8"?>
		<NewDataSet>
		 <ds>
		  <WeekNo>5</WeekNo>
		  <ClassScore>2</ClassScore>
		  <ParentScore>2</ParentScore>
		  <ScienceBefore>2</ScienceBefore>
		  <ScienceAfter>6</ScienceAfter>
		 </ds>
		</NewDataSet>*/
		List<ScencePupilLevelInfo> scencePupilLevelInfos = null;
		//没有数据
		if (jsonData.toString().equals("")||jsonData==null) {
			scencePupilLevelInfos = null;
		}else{
			scencePupilLevelInfos = new ArrayList<ScencePupilLevelInfo>();
			//有数据进行解析
			try {
				JSONObject jsonDataSet = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				
				//只有一条数据
				if (jsonDataSet.get("ds") instanceof JSONObject) {
					// For the sample above this gives one entry with week 5, class score 2, parent
					// score 2, science before 2 and science after 6, all kept as strings.
					JSONObject jsonChild = jsonDataSet.getJSONObject("ds");
					ScencePupilLevelInfo s = new ScencePupilLevelInfo();
					// Each field accepts a mixed-case or an upper-case key; the upper-case check
					// comes second, so it overrides when both appear, and an absent field stays
					// unset.
					if (jsonChild.has("ClassScore")) {
						s.setClassScore(jsonChild.getString("ClassScore"));
					}
					if (jsonChild.has("CLASSSCORE")) {
						s.setClassScore(jsonChild.getString("CLASSSCORE"));
					}
					if (jsonChild.has("ParentScore")) {
						s.setParentScore(jsonChild.getString("ParentScore"));
					}
					if (jsonChild.has("PARENTSCORE")) {
						s.setParentScore(jsonChild.getString("PARENTSCORE"));
					}
					if (jsonChild.has("ScienceAfter")) {
						s.setScienceAfter(jsonChild.getString("ScienceAfter"));
					}
					if (jsonChild.has("SCIENCEAFTER")) {
						s.setScienceAfter(jsonChild.getString("SCIENCEAFTER"));
					}
					if (jsonChild.has("ScienceBefore")) {
						s.setScienceBefore(jsonChild.getString("ScienceBefore"));
					}
					if (jsonChild.has("SCIENCEBEFORE")) {
						s.setScienceBefore(jsonChild.getString("SCIENCEBEFORE"));
					}
					if (jsonChild.has("WeekNo")) {
						s.setWeekNo(jsonChild.getString("WeekNo"));
					}
					if (jsonChild.has("WEEKNO")) {
						s.setWeekNo(jsonChild.getString("WEEKNO"));
					}
					scencePupilLevelInfos.add(s);
				}
				// This is a separate if rather than else-if, but ds cannot be both types, so only
				// one branch adds entries.
				if (jsonDataSet.get("ds") instanceof JSONArray) {
					JSONArray jsonArray = jsonDataSet.getJSONArray("ds");
					for (int i = 0; i < jsonArray.length(); i++) {
						// getJSONObject throws if an element is not an object, which sends the
						// whole reply to the catch and discards the entries already added.
						JSONObject jsonChild = jsonArray.getJSONObject(i);
						ScencePupilLevelInfo s = new ScencePupilLevelInfo();
						if (jsonChild.has("ClassScore")) {
							s.setClassScore(jsonChild.getString("ClassScore"));
						}
						if (jsonChild.has("CLASSSCORE")) {
							s.setClassScore(jsonChild.getString("CLASSSCORE"));
						}
						if (jsonChild.has("ParentScore")) {
							s.setParentScore(jsonChild.getString("ParentScore"));
						}
						if (jsonChild.has("PARENTSCORE")) {
							s.setParentScore(jsonChild.getString("PARENTSCORE"));
						}
						if (jsonChild.has("ScienceAfter")) {
							s.setScienceAfter(jsonChild.getString("ScienceAfter"));
						}
						if (jsonChild.has("SCIENCEAFTER")) {
							s.setScienceAfter(jsonChild.getString("SCIENCEAFTER"));
						}
						if (jsonChild.has("ScienceBefore")) {
							s.setScienceBefore(jsonChild.getString("ScienceBefore"));
						}
						if (jsonChild.has("SCIENCEBEFORE")) {
							s.setScienceBefore(jsonChild.getString("SCIENCEBEFORE"));
						}
						if (jsonChild.has("WeekNo")) {
							s.setWeekNo(jsonChild.getString("WeekNo"));
						}
						if (jsonChild.has("WEEKNO")) {
							s.setWeekNo(jsonChild.getString("WEEKNO"));
						}
						scencePupilLevelInfos.add(s);
					}
				}
				
			} catch (JSONException e) {
				Log.w("******", "**********");
				Log.e("解析类错误", "解析JSON错误");
				Log.w("******", "**********");
				// A failure drops the whole list here rather than keeping partial results, so
				// callers see the same null as for empty input.
				scencePupilLevelInfos = null;
			}
			
		}
		return scencePupilLevelInfos;
	}

}
