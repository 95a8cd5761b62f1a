/*
 * Wraps the trimmed reply text, unparsed, in a CheckEval with check flag 1; empty text gives null.
 * The name parser does the same with flag 0.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.CheckEval;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 老师考评页面的解析类,获取考评状态
 * */
public class TeaEvalStuStatusParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("parser", jsonData.toString());
		CheckEval entity = null;
		if ("".equals(jsonData.toString())) {
		}else{
			String json = jsonData.toString().trim();
			entity = new CheckEval();
			entity.setData(json);
			entity.setCheck(1);
		}
		return entity;
	}
}
