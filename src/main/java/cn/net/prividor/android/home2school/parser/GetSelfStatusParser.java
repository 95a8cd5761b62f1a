package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.CheckEval;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 获取学生测评自评状态
 */
public class GetSelfStatusParser implements IParser {

    /**
     * Wraps the trimmed raw reply as CheckEval data with check 1, which tells it apart from the
     * name reply (check 0). Empty input gives null.
     */
    @Override
    public Object parse(Object json) {
        CheckEval ce = null;
        Log.e("学生自评调用GetSelfStatus", "看下面，看下面，看下面，看下面");
        Log.e("学生自评调用GetSelfStatus", json.toString()+"****null");
        if (null != json && !"".equals(json + "")) {
            Log.i("parser", json.toString());
            String s = json.toString().trim();
            ce = new CheckEval();
            ce.setData(s);
            ce.setCheck(1);
        } else {
            Log.i("返回了null", "返回了null");
        }
        return ce;
    }
}
