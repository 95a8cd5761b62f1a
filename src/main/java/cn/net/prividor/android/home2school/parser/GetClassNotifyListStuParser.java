package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Notify;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class GetClassNotifyListStuParser implements IParser {

	/**
	 * Returns null for empty text. Otherwise it returns a list, which stays empty if "ds" is
	 * neither an array nor an object.
	 */
	public Object parse(Object jsonData) {
		Log.e("获取GetClassNotifyListStu", "看下面，看下面，看下面，看下面");
		Log.e("获取GetClassNotifyListStu", jsonData.toString());
		List<Notify> list = null;
		if (jsonData.toString().equals("")) {
			list = null;
			Log.e("没有GetClassNotifyListStu的数据", "没有Json,没有Json,没有Json");
		} else {
			list = new ArrayList<Notify>();
			JSONObject json = null;
			try {
				json = new JSONObject(jsonData.toString())
						.getJSONObject("NewDataSet");
				JSONObject nonce = null;
				Notify ndc = null;
				// The array and single-object forms of "ds" apply the same key rules, so a change
				// to one branch belongs in the other too.
				if (json.get("ds") instanceof JSONArray) {
					JSONArray jsonArr = json.getJSONArray("ds");
					for (int i = 0; i < jsonArr.length(); i++) {

						nonce = jsonArr.getJSONObject(i);
						ndc = new Notify();
						// 如果他JSON中没有此项则不再赋值，而是默认值
						if (nonce.has("ClassID")) {
							ndc.setClassId(nonce.getString("ClassID"));
						}
						// Later checks overwrite earlier ones: NotifyID beats MSGID, NotifyTitle
						// beats MESSAGETITLE and TRUENAME beats Publisher.
						if (nonce.has("MSGID")) {
							ndc.setNotifId(nonce.getString("MSGID"));
						}

						if (nonce.has("NotifyID")) {
							ndc.setNotifId(nonce.getString("NotifyID"));
						}

						if (nonce.has("NotifyTime")) {
							ndc.setNotifyTime(nonce.getString("NotifyTime"));
						}
						if (nonce.has("SENDTIME")) {
							ndc.setNotifyTime(nonce.getString("SENDTIME"));
						}

						// Checking NotifyTime again after SENDTIME makes NotifyTime win when both
						// are present.
						if (nonce.has("NotifyTime")) {
							ndc.setNotifyTime(nonce.getString("NotifyTime"));
						}
						if (nonce.has("MESSAGETITLE")) {
							ndc.setNotifyTitle(nonce.getString("MESSAGETITLE"));
						}
						if (nonce.has("NotifyTitle")) {
							ndc.setNotifyTitle(nonce.getString("NotifyTitle"));
						}

						if (nonce.has("Publisher")) {
							ndc.setPublisher(nonce.getString("Publisher"));
						}
						if (nonce.has("TRUENAME")) {
							ndc.setPublisher(nonce.getString("TRUENAME"));
						}
						if (nonce.has("PublisherID")) {
							ndc.setPublisherId(nonce.getString("PublisherID"));
						}

						list.add(ndc);
					}

				}
				if (json.get("ds") instanceof JSONObject) {
					nonce = json.getJSONObject("ds");
					ndc = new Notify();
					// 如果他JSON中没有此项则不再赋值，而是默认值
					if (nonce.has("ClassID")) {
						ndc.setClassId(nonce.getString("ClassID"));
					}

					if (nonce.has("MSGID")) {
						ndc.setNotifId(nonce.getString("MSGID"));
					}
					if (nonce.has("NotifyID")) {
						ndc.setNotifId(nonce.getString("NotifyID"));
					}

					if (nonce.has("NotifyTime")) {
						ndc.setNotifyTime(nonce.getString("NotifyTime"));
					}
					if (nonce.has("SENDTIME")) {
						ndc.setNotifyTime(nonce.getString("SENDTIME"));
					}

					if (nonce.has("NotifyTime")) {
						ndc.setNotifyTime(nonce.getString("NotifyTime"));
					}
					if (nonce.has("MESSAGETITLE")) {
						ndc.setNotifyTitle(nonce.getString("MESSAGETITLE"));
					}
					if (nonce.has("NotifyTitle")) {
						ndc.setNotifyTitle(nonce.getString("NotifyTitle"));
					}

					if (nonce.has("Publisher")) {
						ndc.setPublisher(nonce.getString("Publisher"));
					}
					if (nonce.has("TRUENAME")) {
						ndc.setPublisher(nonce.getString("TRUENAME"));
					}
					if (nonce.has("PublisherID")) {
						ndc.setPublisherId(nonce.getString("PublisherID"));
					}
					list.add(ndc);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;

	}
}
