/*
 * Wraps the raw server response in an Entity unchanged. An empty response returns null, and no
 * trimming or format check is done, so whitespace-only text is still wrapped.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Entity;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 获取系统时间判断是否到了发孝敬卡的时间
 *
 */
public class GetSystemTimeParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("发送孝敬卡显示发卡时间json", "看下面，看下面，看下面，看下面");
		Log.i("发送孝敬卡显示发卡时间json", jsonData.toString());
		
		Entity en =null;
		if(jsonData.toString().equals("")){
		
		}else{
			en=new Entity();
			en.setData(jsonData.toString());
		}
		return en;
	}

}
