/*
 * Reduces a self-evaluation save reply to an Integer. "1" and "-1" pass through as numbers, any
 * other non-empty reply becomes 0, and a null or empty reply gives null.
 */
package cn.net.prividor.android.home2school.parser;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 学生自评调用 SaveSelfEvalScore（分数）
 * 
 */
public class SaveSelfEvalScoreParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.e("学生自评调用SaveSelfEvalScore","看下面，看下面，看下面，看下面");
		Log.e("学生自评调用SaveSelfEvalScore",jsonData+"****null");
		Integer resultCode = null;

		if (jsonData != null && !"".equals(jsonData + "")) {
			Log.i("parser", jsonData.toString());
			// equals on the raw object matches only when jsonData is itself the String "1" or
			// "-1". A non-String object with the same text maps to 0.
			if(jsonData.equals("1") || jsonData.equals("-1")){
				return Integer.parseInt(jsonData.toString());
			}
			else{
				return 0;
			}
			
		} else {
			Log.i("返回了null", "返回了null");
		}

		return resultCode;
	}

}
