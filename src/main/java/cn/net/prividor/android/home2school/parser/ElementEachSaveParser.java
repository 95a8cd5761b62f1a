/*
 * Turns a save-status reply into an Integer: the text "1" or "-1" is parsed to that number, and
 * any other reply yields 0.
 */
package cn.net.prividor.android.home2school.parser;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 各种元素保存状态的回执 状态 1.修改状态成功          -1.修改状态失败
 */

public class ElementEachSaveParser implements IParser {

    @Override
    public Object parse(Object jsonData) {
        Log.i("parser",jsonData.toString());
        if(jsonData.equals("1")||jsonData.equals("-1")){
            return Integer.parseInt(jsonData.toString());
        }
        return 0;
    }
}
