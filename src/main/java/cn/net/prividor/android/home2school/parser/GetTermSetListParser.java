/*
 * Turns the term-list response into a list of Term objects, each holding a term id and a term
 * name. The rows sit under NewDataSet.ds, and ds can be either an array of rows or one bare row.
 * Each row is read by the same key checks. Null or empty input gives null. Any other input gives a
 * list, which may be empty.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.Term;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 获取学期集合的解析器类
 *
 */
public class GetTermSetListParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.i("parser", jsonData+"");
		List<Term>terms=null;
		// A null input, or one whose text is empty, leaves terms null. So callers get null here,
		// not an empty list.
		if(jsonData==null||("".equals(jsonData+""))){
			
		}else{
			terms=new ArrayList<Term>();
			try {
				JSONObject json = new JSONObject(jsonData.toString());
				JSONObject json_ds = json.getJSONObject("NewDataSet");
				// The two ds checks are separate ifs, not if/else. If ds is neither an array nor
				// an object, nothing is added and the empty list is returned.
				if(json_ds.get("ds")instanceof JSONArray){//如果有多个，则会封装成jsonarray
					JSONArray arr = json_ds.getJSONArray("ds");
					for (int x = 0; x < arr.length(); x++) {
						JSONObject jsonObj = arr.getJSONObject(x);
						Term t = new Term();
						//字段名可能为原样或全大写
						if(jsonObj.has("TermID")){
							t.setTermId(jsonObj.getString("TermID"));
						}
						// This check runs after the mixed-case one, so the upper-case value wins.
						// For example, {"TermID":"3","TERMID":"4"} gives termId "4".
						if(jsonObj.has("TERMID")){
							t.setTermId(jsonObj.getString("TERMID"));
						}
						if(jsonObj.has("TermName")){
							t.setTermName(jsonObj.getString("TermName"));
						}
						if(jsonObj.has("TERMNAME")){
							//重复设置
							t.setTermName(jsonObj.getString("TERMNAME"));
						}
						terms.add(t);
					}
				}
				if(json_ds.get("ds")instanceof JSONObject){//不包装成jsonarray
					JSONObject jsonObj = json_ds.getJSONObject("ds");
					Term t = new Term();
					if(jsonObj.has("TermID")){
						t.setTermId(jsonObj.getString("TermID"));
					}
					if(jsonObj.has("TERMID")){
						t.setTermId(jsonObj.getString("TERMID"));
					}
					if(jsonObj.has("TermName")){
						t.setTermName(jsonObj.getString("TermName"));
					}
					if(jsonObj.has("TERMNAME")){
						//重复设置
						t.setTermName(jsonObj.getString("TERMNAME"));
					}
					terms.add(t);
				}
			} catch (JSONException e1) {
				// Terms added before the failing row stay in the list, and that partial list is
				// still returned.
				e1.printStackTrace();
			}
		}
		return terms;
	}

}
