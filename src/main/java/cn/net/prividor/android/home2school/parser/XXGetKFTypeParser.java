/*
 * Reads the ds entries under NewDataSet into a list of XXGetKFType, each holding an activity ID
 * and name. ds may be one object or an array, and each record becomes one list entry.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.XXGetKFType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class XXGetKFTypeParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		List<XXGetKFType> xxs = null;
		Log.i("XXGetKFTypeParser", "已经进入了这个方法");
		// jsonData must be non-null. An empty string returns null, while any other input returns a
		// list, possibly empty.
		if(jsonData.toString().equals("")){
			Log.i("当json为空时返回", "没有这个数据");
			return xxs;
		}
		else{
			Log.i("parser", jsonData.toString());
			xxs = new ArrayList<XXGetKFType>();
			try{
				JSONObject json = new JSONObject(jsonData.toString());
				JSONObject j = json.getJSONObject("NewDataSet");
				//ds是数组
				if(j.get("ds") instanceof JSONArray){
					JSONArray jsonArr = j.getJSONArray("ds");
					for(int x=0; x< jsonArr.length(); x++){
						JSONObject jsonObj = jsonArr.getJSONObject(x);
						XXGetKFType xx = new XXGetKFType();
						// The mixed-case key is read when present, otherwise the upper-case one;
						// if neither exists, getString throws.
						xx.setActiveID(jsonObj.has("ActiveID")?jsonObj.getString("ActiveID"):jsonObj.getString("ACTIVEID"));
						xx.setActiveName(jsonObj.has("ActiveName")?jsonObj.getString("ActiveName"):jsonObj.getString("ACTIVENAME"));
						xxs.add(xx);
					}
				}
				//ds是对象
				if(j.get("ds") instanceof JSONObject){				
					JSONObject jsonObj = j.getJSONObject("ds");
					XXGetKFType xx = new XXGetKFType();
					xx.setActiveID(jsonObj.has("ActiveID")?jsonObj.getString("ActiveID"):jsonObj.getString("ACTIVEID"));
					xx.setActiveName(jsonObj.has("ActiveName")?jsonObj.getString("ActiveName"):jsonObj.getString("ACTIVENAME"));
					xxs.add(xx);				
				}
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		return xxs;
	}
}
