/*
 * Wraps the integer reply to a send-card request in a Stuts object, returning null when the reply
 * is empty.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Stuts;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 发送孝敬卡
 * 
 * 
 */
public class SaveSendCardParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("发送孝敬卡json返回值为: ", "看下面，看下面，看下面，看下面");
		// jsonData must not be null, since toString is called on it here before any check.
		Log.i("发送孝敬卡json返回值为: ", jsonData.toString());
		Stuts stuts=null;
		if(jsonData.toString().equals("")){
			stuts = null;
		}else {
			stuts=new Stuts();
			// Non-numeric text makes parseInt throw NumberFormatException to the caller.
			stuts.setStuts(Integer.parseInt(jsonData.toString()));
		}
		return stuts;
	}

}
