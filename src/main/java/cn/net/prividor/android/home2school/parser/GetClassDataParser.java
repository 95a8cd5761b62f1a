package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.ClassModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class GetClassDataParser implements IParser {

	/**
	 * Never returns null. Empty text or a JSON error yields the list as filled so far, which may
	 * be empty.
	 */
	public Object parse(Object jsonData) {
		Log.e("获得返回的班级列表json", "看下面，看下面，看下面");
		Log.i("获得返回的班级列表json", jsonData.toString());
		List<ClassModel> list = new ArrayList<ClassModel>();
		if (!jsonData.toString().equals("")) {

			JSONObject json = null;
			try {
				json = new JSONObject(jsonData.toString())
						.getJSONObject("NewDataSet");
				JSONObject nonce = null;
				ClassModel ndc = null;
				if (json.get("ds") instanceof JSONObject) {
					nonce = json.getJSONObject("ds");
					ndc = new ClassModel();
					// The single-object form requires the lowercase keys. A missing one throws,
					// and the list comes back empty.
					ndc.setClassid(nonce.get("classid").toString());
					ndc.setClassName(nonce.get("className").toString());
					list.add(ndc);
				}
				if (json.get("ds") instanceof JSONArray) {
					JSONArray jsonArr = json.getJSONArray("ds");
					for (int i = 0; i < jsonArr.length(); i++) {
						nonce = jsonArr.getJSONObject(i);
						ndc = new ClassModel();
						if (nonce.has("classid")) {
							ndc.setClassid(nonce.get("classid").toString());
						}
						// The uppercase key is checked last, so it overwrites the lowercase value
						// when both are present.
						if (nonce.has("CLASSID")) {
							ndc.setClassid(nonce.get("CLASSID").toString());
						}
						if (nonce.has("className")) {
							ndc.setClassName(nonce.get("className").toString());
						}
						if (nonce.has("CLASSNAME")) {
							ndc.setClassName(nonce.get("CLASSNAME").toString());
						}
						list.add(ndc);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
