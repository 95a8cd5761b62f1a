/*
 * Returns the response text itself, unparsed, as the month's score string. Empty text gives null.
 */
package cn.net.prividor.android.home2school.parser;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 获取学生评价——思想道德积分表 根据月份获取该月的积分 Json返回
 * @return String的积分值
 *
 */
public class LookScore1MonthIntgralParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		
		Log.e("思想道德积分月积分", "看下面，看下面，看下面");
		Log.e("思想道德积分月积分", jsonData.toString());
		String jifen=null;
		// toString is called first, so the input must not be null.
		if(jsonData.toString().equals("")||jsonData==null){
		}else{
			jifen= jsonData.toString();
		}
		return jifen;
	}

}
