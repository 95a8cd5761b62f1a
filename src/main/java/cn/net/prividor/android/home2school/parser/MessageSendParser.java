package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Stuts;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 消息发送
 * 
 * 
 */
public class MessageSendParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("MessageSend返回的数据为", jsonData.toString());
		Stuts stuts=new Stuts();
		// The reply must be a bare integer; other text throws an unchecked NumberFormatException
		// here.
		stuts.setStuts(Integer.parseInt(jsonData.toString()));
		
		return stuts;
	}

}
