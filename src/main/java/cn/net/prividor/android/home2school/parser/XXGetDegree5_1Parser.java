/*
 * Turns a JSON reply whose root holds a NewDataSet object into an Entity whose data is one display
 * string. Null or empty input returns null. Otherwise the area flag in Alert decides the text:
 * either the output of SplitUtil.jsonToStr, or a level-and-score text built from the ds rows. Any
 * exception during parsing sets the data to "无".
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class XXGetDegree5_1Parser implements IParser {


	@Override
	public Object parse(Object jsonData) {
		Entity en = new Entity();
		String strBack = "";
		if(jsonData == null || "".equals("" + jsonData)){
			en = null;
		}else{
			try {
				JSONObject j = new JSONObject(jsonData.toString());
				// NewDataSet is looked up before the flag check, so a reply without it fails in
				// both branches and ends with "无".
				JSONObject jsonChild = j.getJSONObject("NewDataSet");

				
				if(!Alert.AREAFLAG.equals("10")){
					strBack = SplitUtil.jsonToStr("" + jsonData);
					// Only the text before the first "WeekNo" is kept; if there is none, the whole
					// string is used.
					if(strBack.indexOf("WeekNo")!=-1){
						int i = strBack.indexOf("WeekNo");
						en.setData(strBack.substring(0,i));
					}else{
						en.setData(strBack);
					}
				}else{
						boolean flag = true;
						String levelName = "";
						String level = "";
						if(jsonChild.get("ds") instanceof JSONObject){
							JSONObject jsonChilds = jsonChild.getJSONObject("ds");
							strBack = "等级: " + jsonChilds.getString("LEVELNAME") +
									"\n\n" + " 分数: " +jsonChilds.getString("SCORE");
						}else if(jsonChild.get("ds") instanceof JSONArray){
							JSONArray jsonArr = jsonChild.getJSONArray("ds");
							// The level label comes from the first row only, while each row adds
							// its own score line: rows A/90 and A/85 give "等级: A\n\n分数: 90\n\n分数:
							// 85\n\n". An empty array leaves just "\n".
							for(int i=0;i<jsonArr.length();i++){
								JSONObject jsonArrChild = jsonArr.getJSONObject(i);
								if(flag){
									levelName = "等级: " + jsonArrChild.getString("LEVELNAME") + "\n" ;
									flag = false;
								}
								level += "分数: " +jsonArrChild.getString("SCORE") +
										"\n\n";
							}
							strBack = strBack + levelName + "\n" + level;
						}else{
							// A ds value that is neither object nor array gives "无"; a missing ds
							// key throws and also ends as "无".
							strBack = "无";
						}
						en.setData(strBack);
				} 
						
						
			} catch (Exception e) {
				en.setData("无");
			}
		}
		return en;
	}

}
