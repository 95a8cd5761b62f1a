/*
 * Parses one notification detail reply into a single Notify, reading the object at NewDataSet.ds.
 * Several fields accept two key spellings, and the one applied last wins when both exist. On a
 * JSON error the partly filled Notify is returned if it was already created, or null if the reply
 * could not be read down to ds.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Notify;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class GetClassNotifyModelParser implements IParser {

	public Object parse(Object jsonData) {

		Log.i("返回的json", jsonData.toString());

		JSONObject json = null;
		Notify m = null;
		try {
			json = new JSONObject(jsonData.toString()).getJSONObject("NewDataSet")
					.getJSONObject("ds");
			m = new Notify();
			// 如果他JSON中没有此项则不再赋值，而是默认值

			if (json.has("AdjunctID")) {
				// A missing attachment id becomes the four-letter string "null", while missing
				// class and grade ids become empty strings.
				m.setAdjunctId(json.getString("AdjunctID"));
			} else {
				m.setAdjunctId("null");
			}
			if (json.has("ClassID")) {
				m.setClassId(json.getString("ClassID"));
			} else {
				m.setClassId("");
			}
			if (json.has("GradeID")) {
				m.setGradeId(json.getString("GradeID"));
			} else {
				m.setGradeId("");
			}
			// Content, id, time, publisher and title get no default when both spellings are
			// absent, so they keep whatever value a new Notify starts with.
			if (json.has("NotifyContent")) {
				m.setNotifyContent(json.getString("NotifyContent"));
			}
			if (json.has("CONTENT")) {
				m.setNotifyContent(json.getString("CONTENT"));
			}
			if (json.has("NotifyID")) {
				m.setNotifId(json.getString("NotifyID"));
			}
			if (json.has("MESSAGEID")) {
				m.setNotifId(json.getString("MESSAGEID"));
			}
			if (json.has("NotifyTime")) {
				m.setNotifyTime(json.getString("NotifyTime"));
			}
			if (json.has("SENDTIME")) {
				m.setNotifyTime(json.getString("SENDTIME"));
			}
			if (json.has("Publisher")) {
				m.setPublisher(json.getString("Publisher"));
			}
			if (json.has("TRUENAME")) {
				m.setPublisher(json.getString("TRUENAME"));
			}
			// Publisher id and read users fall back to empty strings when their keys are absent.
			if (json.has("PublisherID")) {
				m.setPublisherId(json.getString("PublisherID"));
			} else {
				m.setPublisherId("");
			}
			if (json.has("NotifyTitle")) {

				m.setNotifyTitle(json.getString("NotifyTitle"));
			}
			if (json.has("MESSAGETITLE")) {

				m.setNotifyTitle(json.getString("MESSAGETITLE"));
			}
			if (json.has("ReadUsers")) {
				m.setReadUsers(json.getString("ReadUsers"));
			} else {
				m.setReadUsers("");
			}
			if (json.has("USERNAME")) {

			}

		} catch (JSONException e) {

			e.printStackTrace();
		}
		return m;

	}
}
