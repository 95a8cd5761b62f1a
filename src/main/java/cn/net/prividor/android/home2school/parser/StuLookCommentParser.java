/*
 * Reads a teacher's comment from NewDataSet.ds in JSON text and wraps it in an Entity; an empty
 * reply gives null.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Entity;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 获取教师评语的parser
 * */
public class StuLookCommentParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("获取教师评语json", "看下面，看下面，看下面，看下面");
		Log.i("获取教师评语json", jsonData.toString()+"       5555");
		Entity en = new Entity();
		if (jsonData.toString().equals("")) {
			Log.e("没有评语", "没有评语，没有评语，没有评语");
			en=null;
		}else{
			try {
				JSONObject jsonDataSet = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				JSONObject jsonChild = jsonDataSet.getJSONObject("ds");
				// Both spellings are checked; when both are present WORDS wins because it is set
				// last, and when neither is, the Entity comes back with no data set.
				if (jsonChild.has("Words")) {
					en.setData(jsonChild.getString("Words"));
				}
				if (jsonChild.has("WORDS")) {
					en.setData(jsonChild.getString("WORDS"));
				}
			 
			} catch (JSONException e) {
				// A parse failure returns null, the same as an empty reply.
				e.printStackTrace();
				en = null;
			}
		
		}
		return en;
	}

}
