/*
 * Logs the attachment reply as it arrives and returns null, so callers get no parsed value from
 * it.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 附件地址的回执，目前只记录返回的Json，不做解析
 */
public class GetAdjunctUrlParser implements IParser {

	public Object parse(Object jsonData) {
		Log.i("附件获取的Json为", jsonData.toString());
		return null;
	}


}
