/*
 * Wraps the raw self-assessment-name reply, trimmed, in a CheckEval with check flag 0, or returns
 * null when the reply is null or empty; no JSON parsing takes place.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.CheckEval;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 获取学生测评自评名称
 */
public class GetSelfAssessmentNameParser implements IParser {

    @Override
    public Object parse(Object json) {
        CheckEval ce = null;
        Log.e("学生自评调用GetSelfAssessmentName", "看下面，看下面，看下面，看下面");
        Log.e("学生自评调用GetSelfAssessmentName", json + "****null");
        if (null != json && !"".equals(json + "")) {
            Log.i("parser", json.toString());
            String s = json.toString().trim();
            ce = new CheckEval();
            ce.setData(s);
            // Flag 0 sets this result apart from GetSelfStatusParser, which builds the same type
            // with 1.
            ce.setCheck(0);
        } else {
            Log.i("返回了null", "返回了null");
        }
        return ce;
    }
}
