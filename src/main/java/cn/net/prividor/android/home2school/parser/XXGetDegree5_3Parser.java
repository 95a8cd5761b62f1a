/*
 * Formats one activity record from a NewDataSet JSON reply into an Entity's display string. Which
 * of two record shapes it uses depends on the keys ds carries. Null or empty input returns null,
 * and a caught exception leaves the Entity without data.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class XXGetDegree5_3Parser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Entity en = new Entity();
		String strBack = "";
		Log.i("HHTAG",""+jsonData);
		try {
			if(jsonData == null || "".equals("" + jsonData)){
				en = null;
			}else{
				JSONObject j = new JSONObject(jsonData.toString());
				JSONObject jsonChild = j.getJSONObject("NewDataSet");
				
				// Outside area flag "10" the SplitUtil.jsonToStr text is used. It is cut before
				// the first "WeekNo", or else stripped of each "00:00:00".
				if(!Alert.AREAFLAG.equals("10")){
					strBack = SplitUtil.jsonToStr("" + jsonData);
					if(strBack.indexOf("WeekNo")!=-1){
						int i = strBack.indexOf("WeekNo");
						en.setData(strBack.substring(0,i));
					}else{
						en.setData(strBack.replace("00:00:00", ""));
					}
				}else{
						// ds must be one object; an array makes getJSONObject throw, and the
						// Entity is returned without data.
						JSONObject jsonChilds = jsonChild.getJSONObject("ds");
						// ISPARTICIPATE takes priority over ACTIVITYDATE when both exist; with
						// neither, strBack stays "" and the data becomes empty. Each absent field
						// becomes an empty string instead of throwing.
						if(jsonChilds.has("ISPARTICIPATE")){
							strBack = "活动: " + (jsonChilds.has("ISPARTICIPATE")?jsonChilds.getString("ISPARTICIPATE"):"") +
									"\n\n" + " 活动得分: " +(jsonChilds.has("SCORE")?jsonChilds.getString("SCORE"):"") + 
									"\n\n" + " 周次: " + (jsonChilds.has("WEEKNO")?jsonChilds.getString("WEEKNO"):"");							
						}else if(jsonChilds.has("ACTIVITYDATE")){
							strBack = "活动日期: " + (jsonChilds.has("ACTIVITYDATE")?jsonChilds.getString("ACTIVITYDATE").replace("00:00:00", ""):"") +
									"\n\n" + " 活动名称: " +(jsonChilds.has("ACTIVITYNAME")?jsonChilds.getString("ACTIVITYNAME"):"") +
									"\n\n" + " 活动得分: " +(jsonChilds.has("SCORE")?jsonChilds.getString("SCORE"):"");
						}
						en.setData(strBack);
				} 		
			}
		} catch (Exception e) {
			
		}
		
		return en;
	}

}
