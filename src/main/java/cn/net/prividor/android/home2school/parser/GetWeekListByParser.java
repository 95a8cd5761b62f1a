/*
 * Reads the week-number response into WeekNo objects, one for each row under NewDataSet.ds. ds may
 * be a bare object or an array. Empty input gives null, and so does any JSON error. Otherwise the
 * result is a list, empty if ds is of neither type.
 */
package cn.net.prividor.android.home2school.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 获取周次列表根据条件
 * @return WeekNo集合
 *
 */
public class GetWeekListByParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		
		Log.e("获取周次列表根据条件", "看下面，看下面，看下面");
		Log.e("获取周次列表根据条件", jsonData.toString()+"****null****");
		List<WeekNo>list=null;
		// toString runs first, so the input must not be null. Empty text leaves list null.
		if(jsonData.toString().equals("")||jsonData==null){
			
		}else{
			 try {
				 JSONObject json = new JSONObject(jsonData.toString());
				 JSONObject json_ds = json.getJSONObject("NewDataSet");
				 // The list is created only after NewDataSet has been found.
				 list=new ArrayList<WeekNo>();
				if(json_ds.get("ds") instanceof JSONObject){ //不包转成jsonArray
					JSONObject obj = json_ds.getJSONObject("ds");
					WeekNo w = new WeekNo();
					if(obj.has("WeekNo")){
						w.setWeekNo(obj.getString("WeekNo"));
					}else{
						w.setWeekNo(obj.getString("WEEKNO"));
					}
					list.add(w);
				}
				if(json_ds.get("ds") instanceof JSONArray){ //包转成jsonArray
					JSONArray array = json_ds.getJSONArray("ds");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						WeekNo w = new WeekNo();
						if(obj.has("WeekNo")){
							w.setWeekNo(obj.getString("WeekNo"));
						}else{
							w.setWeekNo(obj.getString("WEEKNO"));
						}
						list.add(w);
					}
				}
			} catch (JSONException e) {
				Log.e("解析类错误", "解析JSON错误");
				// Any rows already added are dropped along with the list.
				list=null;
			}
		}
		return list;
	}

}
