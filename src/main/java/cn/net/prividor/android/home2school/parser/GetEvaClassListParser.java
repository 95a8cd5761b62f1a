package cn.net.prividor.android.home2school.parser;

/**
 * GetEvaClassList的返回数据与GetClassData相同，按GetClassDataParser解析
 */
public class GetEvaClassListParser extends GetClassDataParser {
}
