/*
 * Wraps any non-empty response, trimmed, in a CheckEval with check set to 1, without parsing it;
 * null input, or input that prints as empty, gives null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.CheckEval;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * @ClassName: GetLittleSelfStatusParser
 * @Description: 将返回的原始数据包装为已检查的 CheckEval
 *
 */
public class GetLittleSelfStatusParser implements IParser{

	public Object parse(Object jsonData) {
		Log.e("", "");;
		/*
		 * 如果输入的内容为空
		 */
		CheckEval check = null;
		// The emptiness test runs on the untrimmed string, so whitespace-only input still yields a
		// CheckEval holding an empty string.
		if (null == jsonData || "".equals(jsonData + "")) {
			Log.i("返回了null", "返回了null");
			check = null;
		} else {
			Log.i("parser", jsonData.toString());
			String jsonStr = jsonData.toString().trim();
			check = new CheckEval();
			check.setData(jsonStr);
			check.setCheck(1);
		}
		return check;
		
	
	}

}
