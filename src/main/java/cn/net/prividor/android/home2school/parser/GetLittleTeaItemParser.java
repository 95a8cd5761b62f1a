/*
 * Turns the "ds" entry under "NewDataSet" into a list of PupilEvalElement; "ds" may be one object
 * or an array, and both branches use the same mapping. The error codes "-2" and "-3" come back as
 * the same strings, and empty input gives null. Callers therefore receive null, a String or a List
 * and must check which. Each field tests its mixed-case key and then, in a separate if, its
 * all-caps key, so the all-caps value is kept when both exist. A JSON error returns the entries
 * parsed so far.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.PupilEvalElement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * @ClassName: GetLittleTeaItemParser
 * @Description: 返回小学生评价小学生的要素列表
 *
 */
public class GetLittleTeaItemParser implements IParser{

	public Object parse(Object jsonData) {
		Log.e("评价小学生——要素列表", "看下面，看下面，看下面");
		// toString is called on jsonData before any null test, so the method needs a non-null
		// argument.
		Log.e("评价小学生——要素列表", jsonData.toString()+"      null");
		// Allocated before the branches, but returned only from the parsing branch.
		List<PupilEvalElement> list = new ArrayList<PupilEvalElement>();	
		if (jsonData.toString().equals("") || jsonData == null) {
			return null;
		} else if("-2".equals(jsonData.toString())) {	
			// 错误码原样返回
			return "-2";
		} else if("-3".equals(jsonData.toString())) {
			// 错误码原样返回
			return "-3";
		}
		else {      
			JSONObject rootJson;
			try {
				rootJson = new JSONObject(jsonData.toString());
				// 第一步：获取根节点
				JSONObject newDataSetJson = rootJson.getJSONObject("NewDataSet");
				if (newDataSetJson.get("ds") instanceof JSONObject) {
					JSONObject dsJson = newDataSetJson.getJSONObject("ds");
					PupilEvalElement e = new PupilEvalElement();
					// These are separate ifs, not else-if, so a following all-caps key overwrites
					// the value set from the mixed-case key.
					if (dsJson.has("CryScore")) {
						e.setCryScore(dsJson.getString("CryScore"));
					}
					if (dsJson.has("CRYSCORE")) {
						e.setCryScore(dsJson.getString("CRYSCORE"));
					}
					if (dsJson.has("ElementID")) {
						e.setElementId(dsJson.getString("ElementID"));
					}
					if (dsJson.has("ELEMENTID")) {
						e.setElementId(dsJson.getString("ELEMENTID"));
					}
					if (dsJson.has("ElementName")) {
						e.setElementName(dsJson.getString("ElementName"));
					}
					if (dsJson.has("ELEMENTNAME")) {
						e.setElementName(dsJson.getString("ELEMENTNAME"));
					}
					if (dsJson.has("ElementRemark")) {
						e.setElementRemark(dsJson.getString("ElementRemark"));
					}
					if (dsJson.has("ELEMENTREMARK")) {
						e.setElementRemark(dsJson.getString("ELEMENTREMARK"));
					}
					if (dsJson.has("PlatScore")) {
						e.setPlatScore(dsJson.getString("PlatScore"));
					}
					if (dsJson.has("PLATSCORE")) {
						e.setPlatScore(dsJson.getString("PLATSCORE"));
					}
					if (dsJson.has("SmileScore")) {
						e.setSmileScore(dsJson.getString("SmileScore"));
					}
					if (dsJson.has("SMILESCORE")) {
						e.setSmileScore(dsJson.getString("SMILESCORE"));
					}
					list.add(e);
				}	
				// Element by element, this repeats the single-object mapping, so any key added or
				// renamed must be changed in both places.
				if (newDataSetJson.get("ds") instanceof JSONArray) {
					JSONArray arr = newDataSetJson.getJSONArray("ds");
					JSONObject dsJson;
					for (int i = 0; i < arr.length(); ++i) {
						// A non-object element throws; the catch ends the loop and keeps the
						// entries already added.
						dsJson = arr.getJSONObject(i);
						PupilEvalElement e = new PupilEvalElement();
						if (dsJson.has("CryScore")) {
							e.setCryScore(dsJson.getString("CryScore"));
						}
						if (dsJson.has("CRYSCORE")) {
							e.setCryScore(dsJson.getString("CRYSCORE"));
						}
						if (dsJson.has("ElementID")) {
							e.setElementId(dsJson.getString("ElementID"));
						}
						if (dsJson.has("ELEMENTID")) {
							e.setElementId(dsJson.getString("ELEMENTID"));
						}
						if (dsJson.has("ElementName")) {
							e.setElementName(dsJson.getString("ElementName"));
						}
						if (dsJson.has("ELEMENTNAME")) {
							e.setElementName(dsJson.getString("ELEMENTNAME"));
						}
						if (dsJson.has("ElementRemark")) {
							e.setElementRemark(dsJson.getString("ElementRemark"));
						}
						if (dsJson.has("ELEMENTREMARK")) {
							e.setElementRemark(dsJson.getString("ELEMENTREMARK"));
						}
						if (dsJson.has("PlatScore")) {
							e.setPlatScore(dsJson.getString("PlatScore"));
						}
						if (dsJson.has("PLATSCORE")) {
							e.setPlatScore(dsJson.getString("PLATSCORE"));
						}
						if (dsJson.has("SmileScore")) {
							e.setSmileScore(dsJson.getString("SmileScore"));
						}
						if (dsJson.has("SMILESCORE")) {
							e.setSmileScore(dsJson.getString("SMILESCORE"));
						}
						list.add(e);
					}
				}
			} 
			catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The list is empty when "NewDataSet" or "ds" is missing, or when "ds" is neither an
			// object nor an array.
			return list;
		}	
	}
}
