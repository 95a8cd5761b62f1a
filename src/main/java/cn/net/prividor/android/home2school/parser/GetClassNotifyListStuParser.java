/*
 * Parses a student's class notification list into Notify objects, reading NewDataSet.ds as an
 * array of rows or as a single row object. Each row copies class id, notify id, time, title,
 * publisher and publisher id from whichever of two key spellings are present, and a missing key
 * leaves the Notify default. An empty reply logs a note and returns null. A JSON error returns
 * whatever rows were collected before it.
 */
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
				JSONObject row = null;
				Notify ndc = null;
				// The array case is tested first here, and a ds value that is neither an array nor
				// an object adds nothing.
				if (json.get("ds") instanceof JSONArray) {
					JSONArray jsonArr = json.getJSONArray("ds");
					for (int i = 0; i < jsonArr.length(); i++) {

						row = jsonArr.getJSONObject(i);
						ndc = new Notify();
						// 如果他JSON中没有此项则不再赋值，而是默认值
						if (row.has("ClassID")) {
							ndc.setClassId(row.getString("ClassID"));
						}
						if (row.has("MSGID")) {
							ndc.setNotifId(row.getString("MSGID"));
						}

						// NotifyID is applied after MSGID, so a row carrying both keeps the
						// NotifyID value.
						if (row.has("NotifyID")) {
							ndc.setNotifId(row.getString("NotifyID"));
						}

						if (row.has("NotifyTime")) {
							ndc.setNotifyTime(row.getString("NotifyTime"));
						}
						if (row.has("SENDTIME")) {
							ndc.setNotifyTime(row.getString("SENDTIME"));
						}

						// NotifyTime is read again after SENDTIME, so when both keys exist the
						// final time comes from NotifyTime; for example, NotifyTime "08:00" and
						// SENDTIME "09:00" give "08:00".
						if (row.has("NotifyTime")) {
							ndc.setNotifyTime(row.getString("NotifyTime"));
						}
						if (row.has("MESSAGETITLE")) {
							ndc.setNotifyTitle(row.getString("MESSAGETITLE"));
						}
						// NotifyTitle overrides MESSAGETITLE, and further down TRUENAME overrides
						// Publisher, when both spellings appear.
						if (row.has("NotifyTitle")) {
							ndc.setNotifyTitle(row.getString("NotifyTitle"));
						}

						if (row.has("Publisher")) {
							ndc.setPublisher(row.getString("Publisher"));
						}
						if (row.has("TRUENAME")) {
							ndc.setPublisher(row.getString("TRUENAME"));
						}
						if (row.has("PublisherID")) {
							ndc.setPublisherId(row.getString("PublisherID"));
						}

						list.add(ndc);
					}

				}
				// The single-object branch keeps the same key precedence as the array loop, so a
				// change to one mapping must be mirrored in the other.
				if (json.get("ds") instanceof JSONObject) {
					row = json.getJSONObject("ds");
					ndc = new Notify();
					// 如果他JSON中没有此项则不再赋值，而是默认值
					if (row.has("ClassID")) {
						ndc.setClassId(row.getString("ClassID"));
					}

					if (row.has("MSGID")) {
						ndc.setNotifId(row.getString("MSGID"));
					}
					if (row.has("NotifyID")) {
						ndc.setNotifId(row.getString("NotifyID"));
					}

					if (row.has("NotifyTime")) {
						ndc.setNotifyTime(row.getString("NotifyTime"));
					}
					if (row.has("SENDTIME")) {
						ndc.setNotifyTime(row.getString("SENDTIME"));
					}

					if (row.has("NotifyTime")) {
						ndc.setNotifyTime(row.getString("NotifyTime"));
					}
					if (row.has("MESSAGETITLE")) {
						ndc.setNotifyTitle(row.getString("MESSAGETITLE"));
					}
					if (row.has("NotifyTitle")) {
						ndc.setNotifyTitle(row.getString("NotifyTitle"));
					}

					if (row.has("Publisher")) {
						ndc.setPublisher(row.getString("Publisher"));
					}
					if (row.has("TRUENAME")) {
						ndc.setPublisher(row.getString("TRUENAME"));
					}
					if (row.has("PublisherID")) {
						ndc.setPublisherId(row.getString("PublisherID"));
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
