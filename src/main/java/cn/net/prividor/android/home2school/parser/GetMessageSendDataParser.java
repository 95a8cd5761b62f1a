package cn.net.prividor.android.home2school.parser;

/**
 * GetMessageSendData的返回数据与GetMessageReciverData相同，按GetMessageReciverDataParser解析
 */
public class GetMessageSendDataParser extends GetMessageReciverDataParser {
}
