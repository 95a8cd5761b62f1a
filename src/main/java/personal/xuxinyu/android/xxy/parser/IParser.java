/*
 * Turns one server reply into the object a screen uses.
 */
package personal.xuxinyu.android.xxy.parser;

/**
 * 响应解析器接口：把服务器返回的文本解析成界面使用的对象
 */
public interface IParser {

	Object parse(Object data);
}
