package cn.net.prividor.android.home2school.parser;

/**
 * UpdatePassword的返回数据与Login相同，按LoginParser解析
 */
public class UpdatePasswordParser extends LoginParser {
}
