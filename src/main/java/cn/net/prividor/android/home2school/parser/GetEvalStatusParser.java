/*
 * Wraps the trimmed raw response text in a CheckEval with check set to 1, without parsing it. The
 * value 1 distinguishes this result from the check value of 0 that GetEvalNameParser sets on its
 * fallback path.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.CheckEval;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class GetEvalStatusParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.e("学生互评调用接口GetEvalStatus", "看下面，看下面，看下面");
		Log.e("学生互评调用接口GetEvalStatus", jsonData.toString() + "***null");
		String json = jsonData.toString().trim();
		CheckEval checkEval = new CheckEval();
		checkEval.setData(json);
		checkEval.setCheck(1);

		return checkEval;
	}

}
