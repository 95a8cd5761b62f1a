/*
 * Turns a parent-registration reply, given as JSON text, into a ResponseState holding the state
 * and errorMessage fields of NewDataSet.ds. Null or empty input, a ds array or any other ds value,
 * and any JSON error all give null.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.ResponseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class SetParentsRegisterParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		ResponseState ret  = null;
		if (jsonData == null || jsonData.toString().equals("")) {
			Log.e("PARSER ERROR", "注册功能解析类中——JSON为空");
		}else{
			try {
				ret = new ResponseState();
				JSONObject jsonDataSet = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet"); 
				// ds must be a single object, and getString throws if state or errorMessage is
				// missing, which lands in the catch and returns null.
				if (jsonDataSet.get("ds") instanceof JSONObject) {
					JSONObject jsonChild = jsonDataSet.getJSONObject("ds");
					ret.setState(jsonChild.getString("state"));//返回父母是否注册成功了
					ret.setErrorMessage(jsonChild.getString("errorMessage"));//返回父母注册成功了信息的提示
				}else if (jsonDataSet.get("ds") instanceof JSONArray){
					Log.e("ERROR", "此处不应有多条JSON数据");
					ret = null;
				}else{
					Log.e("PARSER ERROR", "==解析类错误(1)==");
					ret = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("PARSER ERROR", "==解析类错误(2)==");
				ret = null;
			}
		}
		return ret;
	}
}
