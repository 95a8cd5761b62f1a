/*
 * Wraps the trimmed raw response in a CheckEval without parsing it. The check flag is always set
 * to 1, so the stored text is the only part that varies.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.CheckEval;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 学生端 获取本学期测评情况 返回数据解析
 *
 */
public class GetStuTeaEvalStatusParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("parser", jsonData.toString());
		
		String json=jsonData.toString().trim();
		CheckEval e = new CheckEval();
		e.setData(json);//如果有数据不用管，如果没有数据，表示学生不用测评
		e.setCheck(1);//默认学生要测评
		return e;
	}

}
