/*
 * Reads a JSON reply shaped as NewDataSet.ds into a list of CardContent records, each holding the
 * card text and the background stream. ds may be one object or an array. Each field takes the
 * camel-case key when present and the upper-case one otherwise; a record with neither key leaves
 * that field unset. Every exception inside the parse is caught and printed, and the list built so
 * far is returned, so that list may be empty or partial but is never null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.home.card.entity.CardContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class parentCardContentParser implements IParser{
	// 转换成List类型返回
	@Override
	public Object parse(Object stringOrJSON) {
		Log.e("parentCardContentParser返回获取的json", stringOrJSON.toString()+"        null");
		JSONObject json = null;
		JSONObject js = null;
		List<CardContent> list = new ArrayList<CardContent>();
		try {
			json = new JSONObject(stringOrJSON.toString());
			json = json.getJSONObject("NewDataSet");
			if (json.get("ds") instanceof JSONObject ) {
				js = json.getJSONObject("ds");
				CardContent cardEntity = new CardContent();
				//卡片内容
				if(js.has("cardContent")){
					// get().toString() accepts any JSON type: a number arrives as its text, and a
					// JSON null arrives as "null".
					cardEntity.setCardContent(js.get("cardContent").toString());
				}else if(js.has("CARDCONTENT")){
					cardEntity.setCardContent(js.get("CARDCONTENT").toString());
				}
				//卡片背景图
				if(js.has("cardBackgroundStream")){
					cardEntity.setCardBackgroundStream(js.get("cardBackgroundStream").toString());
				}else if(js.has("CARDBACKGROUNDSTREAM")){
					cardEntity.setCardBackgroundStream(js.get("CARDBACKGROUNDSTREAM").toString());
				}
				list.add(cardEntity);
			}else if (json.get("ds") instanceof JSONArray) {
				JSONArray ja=json.getJSONArray("ds");
				for (int i=0;i<ja.length();i++) {
					CardContent cardEntity = new CardContent();
					js=ja.getJSONObject(i);
					if(js.has("cardContent")){
						cardEntity.setCardContent(js.get("cardContent").toString());
					}else if(js.has("CARDCONTENT")){
						cardEntity.setCardContent(js.get("CARDCONTENT").toString());
					}
					//卡片背景图
					if(js.has("cardBackgroundStream")){
						cardEntity.setCardBackgroundStream(js.get("cardBackgroundStream").toString());
					}else if(js.has("CARDBACKGROUNDSTREAM")){
						cardEntity.setCardBackgroundStream(js.get("CARDBACKGROUNDSTREAM").toString());
					}
					list.add(cardEntity);
				}
			}
		} catch (Exception e) {
			// Records added before the failure remain in the returned list.
			e.printStackTrace();
		}
		return list;
	}

}
