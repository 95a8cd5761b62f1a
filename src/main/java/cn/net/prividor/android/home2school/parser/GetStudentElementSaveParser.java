/*
 * Turns the GetStudentElementSave reply into an Integer. An exact "1" gives 1, an exact "-1" gives
 * -1, and anything else, including blank or padded text, gives 0.
 */
package cn.net.prividor.android.home2school.parser;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 学生端 互评调用GetStudentElementSave 评价时候用到 返回数据解析
 *
 */
public class GetStudentElementSaveParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("学生互评调用GetStudentElementSave ", "看下面，看下面，看下面，看下面");
	    Log.e("学生互评调用GetStudentElementSave ", jsonData.toString()+"***null");
		Log.i("parser", jsonData.toString());
		// Object.equals against a String literal matches only when jsonData is a String holding
		// exactly that text; no trimming is done.
		if(jsonData.equals("1")||jsonData.equals("-1")){
			return Integer.parseInt(jsonData.toString());
		}else{
			return 0;
		}
	}

}
