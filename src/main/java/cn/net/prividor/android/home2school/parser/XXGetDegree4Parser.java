/*
 * Turns the raw reply text into an Entity through SplitUtil.jsonToStr without parsing any JSON.
 * When Alert.AREAFLAG is "10", the keys ARTSCORE, LEVELNAME and MUSICSCORE are first replaced by
 * Chinese labels. Null input gives null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Entity;
import cn.net.prividor.android.home2school.utils.Alert;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import personal.xuxinyu.android.xxy.parser.IParser;

public class XXGetDegree4Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Entity entity = new Entity();
		//有数据进行解析，无数据设置为空
		String jsonTest = "";
		// The empty check compares the object itself, so it only matches an empty String instance.
		if (jsonData==null||"".equals(jsonData)) {
			entity=null;
		}else{
			/**判断区域=10单独处理*/
			if (!Alert.AREAFLAG.equals("10")) {
				//这里将json数据转换成字符串，之后在加以处理
				jsonTest = SplitUtil.jsonToStr(""+jsonData.toString());
			}else {
				/**考虑不需要进行json数据解析，采用如下的方式实现*/
				Object cc = jsonData.toString().replace("ARTSCORE", "美术").replace("LEVELNAME", "等级").replace("MUSICSCORE", "音乐");
				jsonTest = SplitUtil.jsonToStr(""+cc);
			}
			entity.setData(jsonTest);
		}
		
		return entity;
	}
}
