/*
 * Converts "NewDataSet"/"ds" into a list of Element records, each holding an ID, name, remark and
 * full score. "ds" may be one object or an array; a single object yields a one-element list. An
 * empty string returns null. A JSON error returns the elements parsed before it.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.Element;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 
 * <p>
 * 学生互评调用方法GetElementHTML获取元素信息解析
 * </p>
 * 
 */
public class GetElementHTMLParser implements IParser {

	@Override
	public Object parse(Object jsonData) {
		Log.e("学生互评调用GetElementHTMLParser返回json", "看下面，看下面，看下面");
		Log.e("学生互评调用GetElementHTMLParser返回json", jsonData.toString() + "****null");
		List<Element> elements = new ArrayList<Element>();
		// Only an empty string maps to null. Any other text goes through JSON parsing.
		if ("".equals(jsonData.toString())) {
			elements = null;
		} else {
			try {

				// 首先解析整个数据对象
				JSONObject jsonChild = new JSONObject(jsonData.toString());
				// 得到jsonChild对象的数据对象NewDataSet
				jsonChild = jsonChild.getJSONObject("NewDataSet");

				JSONArray jsonArr;
				JSONObject jsonArrChild;
				if (jsonChild.get("ds") instanceof JSONObject) {
					jsonArrChild = jsonChild.getJSONObject("ds");
					Element e = new Element();
					// All four keys are required under these exact spellings. One missing key
					// throws before the add, so that row and any after it are dropped.
					e.setElementId(jsonArrChild.getString("ElementID"));
					e.setElementName(jsonArrChild.getString("ElementName"));
					e.setElementRemark(jsonArrChild.getString("ElementRemark"));
					e.setFullScore(jsonArrChild.getString("FullScore"));
					elements.add(e);
				}
				// If "ds" is neither an object nor an array, neither branch matches and the list
				// stays empty.
				if (jsonChild.get("ds") instanceof JSONArray) {
					// 遍历数据数组ds中的每一个对象
					jsonArr = jsonChild.getJSONArray("ds");
					for (int i = 0; i < jsonArr.length(); i++) {
						jsonArrChild = jsonArr.getJSONObject(i);
						Element e = new Element();
						e.setElementId(jsonArrChild.getString("ElementID"));
						e.setElementName(jsonArrChild.getString("ElementName"));
						e.setElementRemark(jsonArrChild
								.getString("ElementRemark"));
						e.setFullScore(jsonArrChild.getString("FullScore"));
						elements.add(e);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return elements;
	}

}
