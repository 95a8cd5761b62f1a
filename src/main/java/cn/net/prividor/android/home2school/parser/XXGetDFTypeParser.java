/*
 * Parses a JSON reply into a list of XXGetDFType, each holding an activity id and name taken from
 * NewDataSet.ds. Empty input gives null; otherwise ds is read either as an array of records or as
 * a single record, and each record becomes one entry.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.XXGetDFType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class XXGetDFTypeParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("GetMessageReciverDataParser", "已经进入了这个方法");
		List<XXGetDFType> llf = null;
		//没有数据
		if (jsonData.toString().equals("")) {
			Log.i("当json为空时返回", "没有这个数据");
			llf=null;
		}else{
			//有数据
			Log.i("parser",jsonData.toString());
		/*	<?xml version="1.0" encoding="utf-8"?>
			<NewDataSet>
			 <ds>
			  <ActivityID>112</ActivityID>
			  <ActivityName>足球特长班</ActivityName>
			 </ds>
			 <ds>
			  <ActivityID>114</ActivityID>
			  <ActivityName>舞蹈特长班</ActivityName>
			 </ds>
			</NewDataSet>*/
			llf = new ArrayList<XXGetDFType>();
			try {
				JSONObject jsonObj = new JSONObject(jsonData.toString());
				JSONObject jsonDataSet = jsonObj.getJSONObject("NewDataSet");
				// The two checks are separate ifs on the same value, so at most one runs; if ds is
				// neither an array nor an object the list comes back empty. With the two ds
				// records in the sample above, the result holds ids 112 and 114 in that order.
				if (jsonDataSet.get("ds") instanceof JSONArray) {
					Log.i("Json数据有很多条", jsonDataSet.getJSONArray("ds").length()+"");
					JSONArray jsonArray = jsonDataSet.getJSONArray("ds");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonChild = jsonArray.getJSONObject(i);
						XXGetDFType f = new XXGetDFType();
						// Mixed-case and upper-case keys are both accepted; if a record has both,
						// the upper-case value is set last and wins, and a missing field stays
						// unset.
						if (jsonChild.has("ActivityID")) {
							f.setActivityId(jsonChild.getString("ActivityID"));
						}
						if (jsonChild.has("ACTIVITYID")) {
							f.setActivityId(jsonChild.getString("ACTIVITYID"));
						}
						if (jsonChild.has("ActivityName")) {
							f.setActivityName(jsonChild.getString("ActivityName"));
						}
						if (jsonChild.has("ACTIVITYNAME")) {
							f.setActivityName(jsonChild.getString("ACTIVITYNAME"));
						}
						llf.add(f);
					}
				}
				if (jsonDataSet.get("ds") instanceof JSONObject) {
					Log.i("Json数据只有一条", "只有一条只有一条只有一条只有一条只有一条");
					JSONObject jsonChild = jsonDataSet.getJSONObject("ds");
					XXGetDFType f = new XXGetDFType();
					if (jsonChild.has("ActivityID")) {
						f.setActivityId(jsonChild.getString("ActivityID"));
					}
					if (jsonChild.has("ACTIVITYID")) {
						f.setActivityId(jsonChild.getString("ACTIVITYID"));
					}
					if (jsonChild.has("ActivityName")) {
						f.setActivityName(jsonChild.getString("ActivityName"));
					}
					if (jsonChild.has("ACTIVITYNAME")) {
						f.setActivityName(jsonChild.getString("ACTIVITYNAME"));
					}
					llf.add(f);
				}
			} catch (JSONException e) {
				// The error is only printed, so the list is returned with whatever entries were
				// added before it, not null.
				e.printStackTrace();
			}
		}
		return llf;
	}

}
