package cn.net.prividor.android.home2school.parser;

/**
 * GetGradeNo的返回数据与Login相同，按LoginParser解析
 */
public class GetGradeNoParser extends LoginParser {
}
