/*
 * Parses the element list returned by GetStudentElementHTML. Empty input gives null, and the codes
 * "-2" and "-3" are returned as the same strings. Any other input gives a List of Element, which
 * is empty when parsing fails before any row is read.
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
 * 学生端 互评调用GetStudentElementHTML 评价时候用到 返回数据解析
 *
 */
public class GetStudentElementHTMLParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		JSONObject json;
		Log.e("学生互评调用GetStudentElementHTMLParser返回json", "看下面，看下面，看下面");
	    Log.e("学生互评调用GetStudentElementHTMLParser返回json", jsonData.toString()+"****null");
		 
		
		// These sentinel strings are checked before JSON parsing because none of them is a JSON
		// object, so they would otherwise throw. The comparison is exact, so " -2" with a leading
		// space goes on to parsing and ends in an empty list.
		if("".equals(jsonData.toString())){
			return null;
		}else if("-2".equals(jsonData.toString())){
			return "-2";
		}else if("-3".equals(jsonData.toString())){
			return "-3";
		}
		
		List<Element> evals=new ArrayList<Element>();
		try {
			json = new JSONObject(jsonData.toString());
			// getJSONObject throws when NewDataSet is absent; the catch below then returns the
			// list still empty.
			json=json.getJSONObject("NewDataSet");
			// ds arrives as a single object for one row and as an array for several rows, so each
			// shape gets its own branch.
			if(json.get("ds") instanceof JSONObject){
				JSONObject obj=json.getJSONObject("ds");
				Element e=new Element();
				if(obj.has("ElementID")){
					e.setElementId(obj.getString("ElementID"));
				}
				// The upper-case key is read after the mixed-case key, so its value wins when both
				// are present.
				if(obj.has("ELEMENTID")){
					e.setElementId(obj.getString("ELEMENTID"));
				}
				if(obj.has("ElementName")){
					e.setElementName(obj.getString("ElementName"));
				}
				if(obj.has("ELEMENTNAME")){
					e.setElementName(obj.getString("ELEMENTNAME"));
				}
				// The remark is read only from its mixed-case key; there is no upper-case
				// fallback.
				if(obj.has("ElementRemark")){
					e.setElementRemark(obj.getString("ElementRemark"));
				}
				if(obj.has("FullScore")){
					e.setFullScore(obj.getString("FullScore"));
				}
				if(obj.has("FULLSCORE")){
					e.setFullScore(obj.getString("FULLSCORE"));
				}
				evals.add(e);
			}
			if(json.get("ds") instanceof JSONArray){
				JSONArray arr=json.getJSONArray("ds");
				for(int i = 0;i<arr.length();i++ ){
					JSONObject obj=arr.getJSONObject(i);
					Element e=new Element();
					if(obj.has("ElementID")){
						e.setElementId(obj.getString("ElementID"));
					}
					if(obj.has("ELEMENTID")){
						e.setElementId(obj.getString("ELEMENTID"));
					}
					if(obj.has("ElementName")){
						e.setElementName(obj.getString("ElementName"));
					}
					if(obj.has("ELEMENTNAME")){
						e.setElementName(obj.getString("ELEMENTNAME"));
					}
					if(obj.has("ElementRemark")){
						e.setElementRemark(obj.getString("ElementRemark"));
					}
					if(obj.has("FullScore")){
						e.setFullScore(obj.getString("FullScore"));
					}
					if(obj.has("FULLSCORE")){
						e.setFullScore(obj.getString("FULLSCORE"));
					}
					evals.add(e);
				}
			}
		} catch (JSONException e) {
			// Rows added before the failing one stay in the returned list, so a bad third array
			// row yields a list of two elements.
			e.printStackTrace();
		}
		return evals;
	}

}
