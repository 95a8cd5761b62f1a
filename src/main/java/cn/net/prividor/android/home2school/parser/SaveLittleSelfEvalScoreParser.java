/*
 * Turns a save reply into an Integer result code, or into null when the reply is null or empty.
 */
package cn.net.prividor.android.home2school.parser;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 小动态评价
 * 
 * 
 */
public class SaveLittleSelfEvalScoreParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.i("parser",jsonData+"");
		Integer resultCode = null;
		
		if (jsonData != null&&!"".equals(jsonData+"")) {
			// The reply text must be a plain integer such as "1". Any other text makes parseInt
			// throw NumberFormatException to the caller.
			resultCode = Integer.parseInt(jsonData+"");
		}else{
			Log.i("返回了null", "返回了null");
		}

		return resultCode;
	}

}
