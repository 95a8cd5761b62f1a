/*
 * Puts the raw response text, unparsed, into a new Entity's data field. Empty text gives null
 * instead.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Entity;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 发放孝敬卡显示孩子名称
 * json返回
 */
public class GetUserTrueNameParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
	
		Log.i("GetUserTrueNameParser发放孝敬卡显示孩子姓名的json返回","看下面，看下面，看下面，看下面");
		Log.i("GetUserTrueNameParser发放孝敬卡显示孩子姓名的json返回",jsonData.toString());
		Entity en=null;
		// toString is called on the input before any check, so the input must not be null.
		if(jsonData.toString().equals("")){
			en=null;
		}else{
			en=new Entity();
			en.setData(jsonData.toString());
		}
		return en;
	}

}
