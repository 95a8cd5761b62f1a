/*
 * Tries to read an EvalName (ID and name) from a single "ds" object. On any JSON failure it
 * instead returns a CheckEval holding the trimmed raw text with check set to 0. Callers therefore
 * receive either an EvalName or a CheckEval and must test the type.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.CheckEval;
import cn.net.prividor.android.home2school.entity.EvalName;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class GetEvalNameParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.e("学生互评调用接口GetEvalName", "看下面，看下面，看下面");
		Log.e("学生互评调用接口GetEvalName", jsonData.toString() + "****null");
		try {
			// 首先解析整个数据对象
			JSONObject jsonChild = new JSONObject(jsonData.toString());
			// 得到jsonChild对象的数据对象NewDataSet
			jsonChild = jsonChild.getJSONObject("NewDataSet");
			// 取出数据对象ds
			JSONObject jsonArrChild = jsonChild.getJSONObject("ds");
			EvalName evalName = new EvalName();
			// The mixed-case key is preferred and the upper-case one is the fallback. If neither
			// exists, getString throws, and the CheckEval path is taken.
			if (jsonArrChild.has("EvalID")) {
				evalName.setEvalId(jsonArrChild.getString("EvalID"));
			} else {
				evalName.setEvalId(jsonArrChild.getString("EVALID"));
			}

			if (jsonArrChild.has("EvalName")) {
				evalName.setEvalName(jsonArrChild.getString("EvalName"));
			} else {
				evalName.setEvalName(jsonArrChild.getString("EVALNAME"));
			}
			// Returning inside the try means the code below runs only after an exception. That
			// includes the case where "ds" is an array rather than an object.
			return evalName;
		} catch (JSONException e) {
			// 解析失败时返回原始数据
		}
		String json = jsonData.toString().trim();
		CheckEval checkEval = new CheckEval();
		checkEval.setData(json);
		// A check value of 0 separates this fallback result from the CheckEval that
		// GetEvalStatusParser produces, which uses 1.
		checkEval.setCheck(0);

		return checkEval;
	}

}
