/*
 * Passes the trimmed reply text through unparsed inside a CheckEval whose check is 0. Null or
 * empty input gives null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.CheckEval;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 描述:小学生自评名称
 */

public class GetLittleSelfAssessmentNameParser implements IParser {

	@Override
	public Object parse(Object jsonObject) {
		// The "" + prefix turns any input into its string form before the empty comparison.
		if (jsonObject == null || "".equals("" + jsonObject)) {
			Log.i("返回了null", "返回了null");
			return null;
		} else {
			Log.i("parser", jsonObject.toString());
			String data = jsonObject.toString().trim();
			CheckEval checkEval = new CheckEval();
			checkEval.setData(data);
			checkEval.setCheck(0);
			return checkEval;
		}
	}
}
