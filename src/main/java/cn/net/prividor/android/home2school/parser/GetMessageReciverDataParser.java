/*
 * Turns a received-message response into a list of MessageReceiveOrSend, one per entry of "ds"
 * under "NewDataSet". "ds" may be an array, handled in a loop, or a single object, handled by a
 * copy of the loop body. Each field checks its mixed-case key and then its all-caps key in a
 * separate if, so the all-caps value is kept when both are present. The real-name flag goes
 * through Boolean.parseBoolean, and every other field is stored as a string. An empty string
 * returns null, while a JSON error returns the entries added so far.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.MessageReceiveOrSend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * @ClassName: GetMessageReciverDataParser
 * @Description: 解析获取的接受的信息列表
 * 
 */
public class GetMessageReciverDataParser implements IParser {
	public Object parse(Object jsonData) {
		/*
		 * 如果输入的内容为空
		 */
		Log.i("GetMessageReciverDataParser", "已经进入了这个方法");
		List<MessageReceiveOrSend> list = null;
		// Calling toString here needs a non-null jsonData; an empty string returns null before any
		// list exists.
		if (jsonData.toString().equals("")) {
			Log.i("当json为空时返回", "没有这个数据");
			return null;
		} else {
			Log.i("parser", jsonData.toString());
			list = new ArrayList<MessageReceiveOrSend>();	
			try {
				JSONObject jsonObject = new JSONObject(jsonData.toString());
				// Throws if "NewDataSet" is missing; the catch then returns the empty list.
				JSONObject NewDataSetJson = jsonObject.getJSONObject("NewDataSet");
				// The array branch comes first and the object branch after, but only one can match
				// the same value.
				if (NewDataSetJson.get("ds") instanceof JSONArray) {
					Log.i("Json数据有很多条", NewDataSetJson.getJSONArray("ds").length()+"");
					JSONArray dsJsonArr = NewDataSetJson.getJSONArray("ds");
					JSONObject dsJson;
					for (int i = 0; i < dsJsonArr.length(); ++i) {
						// A non-object element throws; the loop stops and earlier entries stay in
						// the list.
						dsJson = dsJsonArr.getJSONObject(i);
						MessageReceiveOrSend messageReceiver = new MessageReceiveOrSend();
						// Separate ifs: when both "MessageID" and "MESSAGEID" exist, the second
						// assignment wins.
						if (dsJson.has("MessageID")) {
							messageReceiver.setMessageId(dsJson.getString("MessageID"));
						}
						if (dsJson.has("MESSAGEID")) {
							messageReceiver.setMessageId(dsJson.getString("MESSAGEID"));
						}
						if (dsJson.has("SenderID")) {
							messageReceiver.setSenderId(dsJson.getString("SenderID"));
						}
						if (dsJson.has("SENDERID")) {
							messageReceiver.setSenderId(dsJson.getString("SENDERID"));
						}
						if (dsJson.has("MessageTitle")) {
							messageReceiver.setMessageTitle(dsJson.getString("MessageTitle"));
						}
						if (dsJson.has("MESSAGETITLE")) {
							messageReceiver.setMessageTitle(dsJson.getString("MESSAGETITLE"));
						}
						if (dsJson.has("SendTime")) {
							messageReceiver.setSendTime(dsJson.getString("SendTime"));
						}
						if (dsJson.has("SENDTIME")) {
							messageReceiver.setSendTime(dsJson.getString("SENDTIME"));
						}
						if (dsJson.has("MessageType")) {
							messageReceiver.setMessageType(dsJson.getString("MessageType"));
						}
						if (dsJson.has("MESSAGETYPE")) {
							messageReceiver.setMessageType(dsJson.getString("MESSAGETYPE"));
						}
						// parseBoolean is true only for "true" in any letter case; for example "1"
						// or "true " with a trailing space gives false.
						if (dsJson.has("IsRealName")) {
							messageReceiver.setRealName(Boolean.parseBoolean(dsJson.getString("IsRealName")));
						}
						if (dsJson.has("ISREALNAME")) {
							messageReceiver.setRealName(Boolean.parseBoolean(dsJson.getString("ISREALNAME")));
						}
						if (dsJson.has("MessageStatus")) {
							messageReceiver.setMessageStatus(dsJson.getString("MessageStatus"));
						}
						if (dsJson.has("MESSAGESTATUS")) {
							messageReceiver.setMessageStatus(dsJson.getString("MESSAGESTATUS"));
						}
						// The row number is kept as text and not checked as a number.
						if (dsJson.has("RowNumber")) {
							messageReceiver.setRowNumber(dsJson.getString("RowNumber"));
						}
						if (dsJson.has("ROWNUMBER")) {
							messageReceiver.setRowNumber(dsJson.getString("ROWNUMBER"));
						}
						list.add(messageReceiver);
					}
				}
				// This must stay in step with the loop body above, because the keys and precedence
				// are duplicated here.
				if (NewDataSetJson.get("ds") instanceof JSONObject) {
					Log.i("Json数据只有一条", "只有一条只有一条只有一条只有一条只有一条只有一条");
					JSONObject dsJson = NewDataSetJson.getJSONObject("ds");
					MessageReceiveOrSend messageReceiver = new MessageReceiveOrSend();
					if (dsJson.has("MessageID")) {
						messageReceiver.setMessageId(dsJson.getString("MessageID"));
					}
					if (dsJson.has("MESSAGEID")) {
						messageReceiver.setMessageId(dsJson.getString("MESSAGEID"));
					}
					if (dsJson.has("SenderID")) {
						messageReceiver.setSenderId(dsJson.getString("SenderID"));
					}
					if (dsJson.has("SENDERID")) {
						messageReceiver.setSenderId(dsJson.getString("SENDERID"));
					}
					if (dsJson.has("MessageTitle")) {
						messageReceiver.setMessageTitle(dsJson.getString("MessageTitle"));
					}
					if (dsJson.has("MESSAGETITLE")) {
						messageReceiver.setMessageTitle(dsJson.getString("MESSAGETITLE"));
					}
					if (dsJson.has("SendTime")) {
						messageReceiver.setSendTime(dsJson.getString("SendTime"));
					}
					if (dsJson.has("SENDTIME")) {
						messageReceiver.setSendTime(dsJson.getString("SENDTIME"));
					}
					if (dsJson.has("MessageType")) {
						messageReceiver.setMessageType(dsJson.getString("MessageType"));
					}
					if (dsJson.has("MESSAGETYPE")) {
						messageReceiver.setMessageType(dsJson.getString("MESSAGETYPE"));
					}
					if (dsJson.has("IsRealName")) {
						messageReceiver.setRealName(Boolean.parseBoolean(dsJson.getString("IsRealName")));
					}
					if (dsJson.has("ISREALNAME")) {
						messageReceiver.setRealName(Boolean.parseBoolean(dsJson.getString("ISREALNAME")));
					}
					if (dsJson.has("MessageStatus")) {
						messageReceiver.setMessageStatus(dsJson.getString("MessageStatus"));
					}
					if (dsJson.has("MESSAGESTATUS")) {
						messageReceiver.setMessageStatus(dsJson.getString("MESSAGESTATUS"));
					}
					if (dsJson.has("RowNumber")) {
						messageReceiver.setRowNumber(dsJson.getString("RowNumber"));
					}
					if (dsJson.has("ROWNUMBER")) {
						messageReceiver.setRowNumber(dsJson.getString("ROWNUMBER"));
					}
					// In this case the list holds exactly one entry.
					list.add(messageReceiver);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null only for empty input; otherwise a list, possibly empty or partly filled after a
		// JSON error.
		return list;
	}
}
