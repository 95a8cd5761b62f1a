package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class XXGetDegree3Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		/*<?xml version="1.0" encoding="utf-8" ?>  
			<NewDataSet>
			 <ds>
			  <LEVELNAME>A</LEVELNAME>
			  <SCORE>100.0</SCORE>
			 </ds>
			</NewDataSet>*/
		Entity entity = new Entity();
		//有数据进行解析，无数据设置为空
		if (jsonData==null||"".equals(""+jsonData)) {
			entity=null;
		}else {
			String strBak = "";
			try {
				JSONObject jsonChild = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				// Only area "10" is formatted here from LEVELNAME and SCORE. Every other area
				// passes the raw text to SplitUtil.jsonToStr. The NewDataSet lookup above runs for
				// all areas, so without it null is returned.
				if (!Alert.AREAFLAG.equals("10")) {
					//这里将json数据转换成字符串，之后在加以处理
					strBak = SplitUtil.jsonToStr(""+jsonData);
				}else {
					//区分单条数据和多条数据
					boolean oneOrMany = true;
					String jsonStrOne = "";
					String jsonStrMany = "";
					if (jsonChild.get("ds") instanceof JSONObject) {
						JSONObject jsonChild1 = jsonChild.getJSONObject("ds");
						strBak = "等级: "+jsonChild1.getString("LEVELNAME")+"\n\n "+"分数: "+jsonChild1.getString("SCORE");
					}else if (jsonChild.get("ds") instanceof JSONArray){
						JSONArray jsonArray = jsonChild.getJSONArray("ds");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonChild2 = jsonArray.getJSONObject(i);
								// With several records, the level is taken from the first one only
								// and every score is listed. For example, two records give "等级:
								// A\n\n分数: 100.0\n\n分数: 90.0\n\n".
								if (oneOrMany) {
									jsonStrOne = "等级: "+jsonChild2.getString("LEVELNAME")+"\n";
									oneOrMany = false;
								}
								jsonStrMany += "分数: "+jsonChild2.getString("SCORE")+"\n"+"\n";
							}
							strBak = strBak+jsonStrOne+"\n"+jsonStrMany;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			// On a parse error, null is returned, as for empty input.
			entity.setData(strBak);
			
		}
		return entity;
	}

}
