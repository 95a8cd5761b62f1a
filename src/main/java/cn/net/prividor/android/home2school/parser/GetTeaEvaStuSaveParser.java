/*
 * Interprets the teacher evaluation save reply. Null or empty gives null, an exact "1" or "-1"
 * gives that Integer, text containing 评分范围 is returned as the String itself, and anything else
 * gives 0.
 */
package cn.net.prividor.android.home2school.parser;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 教师端 评价保存 返回数据解析 
 */
public class GetTeaEvaStuSaveParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("parser", ""+jsonData);
		
		if(jsonData==null||"".equals(""+jsonData)){
			return null;
		}
		
		Log.i("parserdddd", jsonData.toString());
		if(jsonData.equals("1")||jsonData.equals("-1")){
			return Integer.parseInt(jsonData.toString());
		}else{
			String str=(""+jsonData);
			// A reply mentioning the score range is passed through whole, so the caller receives
			// the server's message text instead of a code.
			if(str.indexOf("评分范围")!=-1){
				return str;
			}
			return 0;
		}
	}

}
