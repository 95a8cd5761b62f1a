package cn.net.prividor.android.home2school.parser;

/**
 * GetSaveLittleTeaEval的返回数据与SaveSendCard相同，按SaveSendCardParser解析
 */
public class GetSaveLittleTeaEvalParser extends SaveSendCardParser {
}
