/*
 * Only logs the raw response and always returns null, so callers never receive a parsed result
 * from it.
 */
package cn.net.prividor.android.home2school.parser;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * @ClassName: GetLittleTeaEvalParser
 * @Description: 教师评价小学生——评价名称，只记录返回的数据，不做解析
 * 
 */
public class GetLittleTeaEvalParser implements IParser{

	public Object parse(Object jsonData) {
		Log.e("教师评价小学生——评价名称", "看下面，看下面，看下面");
		// The toString call requires a non-null argument.
		Log.e("教师评价小学生——评价名称", jsonData.toString()+"      null");
		return null;
	}

}
