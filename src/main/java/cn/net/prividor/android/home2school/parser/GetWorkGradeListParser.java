/*
 * Turns the grade-list response into Grade objects with id, name and order id. Rows come from
 * NewDataSet.ds, either one object or an array of them. Empty input text gives null. On a JSON
 * error the list built so far is returned, which may be empty.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Grade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 获取GetWorkGradeList的json返回 对Json字符串进行解析
 *
 */
public class GetWorkGradeListParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.i("GetWorkGradeList返回Json为","看下面，看下面，看下面，看下面");
		Log.i("GetWorkGradeList返回Json为",jsonData.toString());
		List<Grade>list=null;
		if(jsonData.toString().equals("")){
			
		}else{
			 // The list exists before parsing starts. So a failure at NewDataSet or ds returns an
			 // empty list, not null.
			 list=new ArrayList<Grade>();
			 try {
				 //解析物理结构
				JSONObject json = new JSONObject(jsonData.toString());
				JSONObject json_ds = json.getJSONObject("NewDataSet");
				//解析逻辑结构
				if(json_ds.get("ds")instanceof JSONObject){
					JSONObject jsonobj = json_ds.getJSONObject("ds");
					Grade gr = new Grade();
					// Only the lower-case keys are read. If any of the three is missing, getString
					// throws and parsing stops at that row.
					gr.setGradeId(jsonobj.getString("gradeid"));
					gr.setGradeName(jsonobj.getString("gradename"));
					gr.setOrderId(jsonobj.getString("orderid"));
					list.add(gr);
				}
				// This is a separate if, not else-if. If ds is neither type, nothing is added.
				if(json_ds.get("ds")instanceof JSONArray){
					JSONArray arr = json_ds.getJSONArray("ds");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonobj = arr.getJSONObject(i);
						Grade gr = new Grade();
						gr.setGradeId(jsonobj.getString("gradeid"));
						gr.setGradeName(jsonobj.getString("gradename"));
						gr.setOrderId(jsonobj.getString("orderid"));
						list.add(gr);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
