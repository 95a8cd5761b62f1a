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
		// The reply is a bare integer; an empty or other reply counts as a failure (-1).
		try {
			stuts.setStuts(Integer.parseInt(jsonData.toString()));
		} catch (NumberFormatException e) {
			stuts.setStuts(-1);
		}
		
		return stuts;
	}

}
