/*
 * Builds an Entity holding one display string for a single activity's score, read from a JSON
 * reply with a NewDataSet root. Null or empty input returns null. Exceptions are caught and
 * ignored, so a reply that cannot be parsed returns the Entity without its data set.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 每个活动的分数
 */

public class XXGetDegree5_2Parser implements IParser {


	@Override
	public Object parse(Object jsonData) {
		Entity en = new Entity();
		Log.i("HHTAG",""+jsonData);
		String strBack;
		try {
			if(jsonData == null || "".equals("" + jsonData)){
				en = null;
			}else{
				JSONObject j = new JSONObject(jsonData.toString());
				JSONObject jsonChild = j.getJSONObject("NewDataSet");

				
				// Outside area flag "10" the SplitUtil.jsonToStr text is used. It is cut before
				// the first "WeekNo"; if there is none, each "00:00:00" is stripped instead.
				if(!Alert.AREAFLAG.equals("10")){
					strBack = SplitUtil.jsonToStr("" + jsonData);
					if(strBack.indexOf("WeekNo")!=-1){
						int i = strBack.indexOf("WeekNo");
						en.setData(strBack.substring(0,i));
					}else{
						en.setData(strBack.replace("00:00:00", ""));
					}
				}else{
						// ds must be a single object here; an array or a missing key throws, and
						// the Entity comes back without data. The date has its "00:00:00" time
						// part removed.
						JSONObject jsonChilds = jsonChild.getJSONObject("ds");
							strBack = "活动日期: " + jsonChilds.getString("ACTIVITYDATE").replace("00:00:00", "") +
									"\n\n" + " 活动名称: " +jsonChilds.getString("ACTIVITYNAME") +
									"\n\n" + " 活动得分: " +jsonChilds.getString("SCORE");
						en.setData(strBack);
				} 
						
			}		
		} catch (Exception e) {
			
		}
		
		return en;
	}

}
