/*
 * Reads one message from the "ds" object under "NewDataSet" into a MessageBy. Content and true
 * name default to "", and the receiver is optional. Title, type, sender ID and send time fall back
 * to their all-caps keys with no presence check, so if both keys are missing getString throws. The
 * catch then returns the MessageBy filled up to that point. If "ds" is absent or not an object,
 * the exception comes before the MessageBy is created and the result is null. The argument must be
 * non-null because toString is called on it at once.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.MessageBy;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * @Description 解析得到的信息数据
 */
public class GetMessageByParser implements IParser{

	public Object parse(Object jsonData) {
		// Stays null when the failure happens before the MessageBy is created.
		MessageBy messageBy = null;
		Log.i("返回的json", jsonData.toString());
		JSONObject json;
		try {
			json = new JSONObject(jsonData.toString());
			json = json.getJSONObject("NewDataSet");
			// "ds" must be a single object; an array here throws, and the method returns null.
			json = json.getJSONObject("ds");
				messageBy = new MessageBy();
				if (json.has("MessageContent")) {
					messageBy.setMessageContent(json.getString("MessageContent"));
				} else if (json.has("MESSAGECONTENT")) {
					messageBy.setMessageContent(json.getString("MESSAGECONTENT"));
				} else {
					messageBy.setMessageContent("");
				}
				// When "MessageTitle" is absent, getString on "MESSAGETITLE" throws if that key is
				// missing too, ending parsing with the fields set so far.
				if (json.has("MessageTitle")) {
					messageBy.setMessageTitle(json.getString("MessageTitle"));
				} else {
					messageBy.setMessageTitle(json.getString("MESSAGETITLE"));
				}
				// The receiver has no default; with neither key present the setter is not called.
				if (json.has("MessageReciver")) {
					messageBy.setMessageReceiver(json.getString("MessageReciver"));
				} else if (json.has("MESSAGERECIVER")) {
					messageBy.setMessageReceiver(json.getString("MESSAGERECIVER"));
				}
				if (json.has("MessageType")) {
					messageBy.setMessageType(json.getString("MessageType"));
				} else {
					messageBy.setMessageType(json.getString("MESSAGETYPE"));
				}
				if (json.has("SenderID")) {
					messageBy.setSenderId((json.getString("SenderID")));
				} else {
					messageBy.setSenderId((json.getString("SENDERID")));
				}
				if (json.has("SendTime")) {
					messageBy.setSendTime((json.getString("SendTime")));
				} else {
					messageBy.setSendTime((json.getString("SENDTIME")));
				}
				if (json.has("TrueName")) {
					messageBy.setTrueName((json.getString("TrueName")));
				} else if (json.has("TRUENAME")) {
					messageBy.setTrueName((json.getString("TRUENAME")));
				} else {
					messageBy.setTrueName("");
				}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		// Either null or a MessageBy, which may be only partly filled if a required key was
		// missing.
		return messageBy;
	}
}
