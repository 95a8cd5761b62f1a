/*
 * Reads a JSON reply shaped as NewDataSet.ds into a list of CardEntity records, each carrying a
 * card flag, id, time and name. ds may be a single object or an array, and every record gets the
 * same four lookups. Each lookup prefers the camel-case key, falls back to the upper-case key, and
 * leaves the field unset if neither exists. Exceptions are caught and printed, and the list as
 * built so far is returned, so it may be empty or partial but is not null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.home.card.entity.CardEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class parentCardListParser implements IParser{
	// 转换成List类型返回
	@Override
	public Object parse(Object stringOrJSON) {
		Log.i("parentCardListParser返回获取的json", stringOrJSON.toString()+"        null");
		JSONObject json = null;
		JSONObject js = null;
		List<CardEntity> list = new ArrayList<CardEntity>();
		try {
			json = new JSONObject(stringOrJSON.toString());
			json = json.getJSONObject("NewDataSet");
			if (json.get("ds") instanceof JSONObject ) {
				js = json.getJSONObject("ds");
				CardEntity cardEntity = new CardEntity();
				//卡片状态
				if(js.has("cardFlag")){
					// toString keeps non-string values, so a numeric flag or id arrives as its
					// digits; for example, 3 becomes "3".
					cardEntity.setCardFlag(js.get("cardFlag").toString());
				}else if(js.has("CARDFLAG")){
					cardEntity.setCardFlag(js.get("CARDFLAG").toString());
				}
				//卡片Id
				if(js.has("cardId")){
					cardEntity.setCardId(js.get("cardId").toString());
				}else if(js.has("CARDID")){
					cardEntity.setCardId(js.get("CARDID").toString());
				}
				//卡片时间
				if(js.has("cardTime")){
					cardEntity.setCardTime(js.get("cardTime").toString());
				}else if(js.has("CARDTIME")){
					cardEntity.setCardTime(js.get("CARDTIME").toString());
				}
				//卡片名称
				if(js.has("cardName")){
					cardEntity.setCardName(js.get("cardName").toString());
				}else if(js.has("CARDNAME")){
					cardEntity.setCardName(js.get("CARDNAME").toString());
				}
				list.add(cardEntity);


			}else if (json.get("ds") instanceof JSONArray) {
				JSONArray ja=json.getJSONArray("ds");
				for (int i=0;i<ja.length();i++) {
					CardEntity cardEntity = new CardEntity();
					// getJSONObject throws if an element is not an object. The catch then returns
					// the cards read before that element.
					js=ja.getJSONObject(i);
					if(js.has("cardFlag")){
						cardEntity.setCardFlag(js.get("cardFlag").toString());
					}else if(js.has("CARDFLAG")){
						cardEntity.setCardFlag(js.get("CARDFLAG").toString());
					}
					//卡片Id
					if(js.has("cardId")){
						cardEntity.setCardId(js.get("cardId").toString());
					}else if(js.has("CARDID")){
						cardEntity.setCardId(js.get("CARDID").toString());
					}
					//卡片时间
					if(js.has("cardTime")){
						cardEntity.setCardTime(js.get("cardTime").toString());
					}else if(js.has("CARDTIME")){
						cardEntity.setCardTime(js.get("CARDTIME").toString());
					}
					//卡片名称
					if(js.has("cardName")){
						cardEntity.setCardName(js.get("cardName").toString());
					}else if(js.has("CARDNAME")){
						cardEntity.setCardName(js.get("CARDNAME").toString());
					}
					list.add(cardEntity);
				}
			}
		} catch (Exception e) {
			// Catching Exception also covers a missing NewDataSet or ds, which returns an empty
			// list.
			e.printStackTrace();
		}
		return list;
	}

}
