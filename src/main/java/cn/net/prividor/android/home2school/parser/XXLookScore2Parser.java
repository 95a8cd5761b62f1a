/*
 * Parses the ds records under NewDataSet into LookScore2 items carrying exam integral, paper
 * integral, point test, score and term month. ds may be a single object, giving one item, or an
 * array, giving one item per element in order. Null or empty input returns null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.LookScore2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class XXLookScore2Parser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("科学文化积分", "看下面，看下面，看下面");
		Log.e("科学文化积分", String.valueOf(jsonData)+"       null");
		List<LookScore2> list = new ArrayList<LookScore2>();
		// Only here does the result become null. Every other path returns the list, which stays
		// empty when ds is neither object nor array.
		if(jsonData ==null || jsonData.toString().equals("")){
			list = null;
		}else{
			try{
				JSONObject json = new JSONObject(jsonData.toString());
				JSONObject json2 = json.getJSONObject("NewDataSet");
				if(json2.get("ds") instanceof JSONObject){
					JSONObject jsonObj = json2.getJSONObject("ds");
					LookScore2 l = new LookScore2();
					// Each field accepts a mixed-case or an upper-case key; the upper-case check
					// runs second, so if both are present its value is kept. A stored text of
					// "null" becomes "", and a missing key leaves that setter uncalled.
					if(jsonObj.has("ExamIntegral")){
					l.setExamIntegral((jsonObj.getString("ExamIntegral").equals("null")?"":jsonObj.getString("ExamIntegral")));
					}
					if(jsonObj.has("EXAMINTEGRAL")){
					l.setExamIntegral((jsonObj.getString("EXAMINTEGRAL").equals("null")?"":jsonObj.getString("EXAMINTEGRAL")));
					}
					if(jsonObj.has("PaperIntegral")){
					l.setPaperIntegral((jsonObj.getString("PaperIntegral").equals("null")?"":jsonObj.getString("PaperIntegral")));
					}
					if(jsonObj.has("PAPERINTEGRAL")){
					l.setPaperIntegral((jsonObj.getString("PAPERINTEGRAL").equals("null")?"":jsonObj.getString("PAPERINTEGRAL")));
					}
					// PointTest and POINTTEST are passed to setPointText, in both the object and
					// the array branch.
					if(jsonObj.has("PointTest")){
					l.setPointText((jsonObj.getString("PointTest").equals("null")?"":jsonObj.getString("PointTest")));
					}
					if(jsonObj.has("POINTTEST")){
					l.setPointText((jsonObj.getString("POINTTEST").equals("null")?"":jsonObj.getString("POINTTEST")));
					}
					if(jsonObj.has("Score")){
					l.setScore((jsonObj.getString("Score").equals("null")?"":jsonObj.getString("Score")));
					}
					if(jsonObj.has("SCORE")){
					l.setScore((jsonObj.getString("SCORE").equals("null")?"":jsonObj.getString("SCORE")));
					}
					if(jsonObj.has("TermMonth")){
					l.setTermMonth((jsonObj.getString("TermMonth").equals("null")?"":jsonObj.getString("TermMonth")));
					}
					if(jsonObj.has("TERMMONTH")){
					l.setTermMonth((jsonObj.getString("TERMMONTH").equals("null")?"":jsonObj.getString("TERMMONTH")));
					}
					list.add(l);
			}
		 // This runs after the object check; since ds cannot be both, at most one branch adds
		 // items.
		 if(json2.get("ds") instanceof JSONArray){
			JSONArray jsonArr = json2.getJSONArray("ds");
			// Items are appended in array order; an element that is not an object throws and
			// leaves only the earlier items in the list.
			for(int i=0;i<jsonArr.length();i++){
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				LookScore2 l = new LookScore2();
				if(jsonObj.has("ExamIntegral")){
				l.setExamIntegral((jsonObj.getString("ExamIntegral").equals("null")?"":jsonObj.getString("ExamIntegral")));
				}
				if(jsonObj.has("EXAMINTEGRAL")){
				l.setExamIntegral((jsonObj.getString("EXAMINTEGRAL").equals("null")?"":jsonObj.getString("EXAMINTEGRAL")));
				}
				if(jsonObj.has("PaperIntegral")){
				l.setPaperIntegral((jsonObj.getString("PaperIntegral").equals("null")?"":jsonObj.getString("PaperIntegral")));
				}
				if(jsonObj.has("PAPERINTEGRAL")){
				l.setPaperIntegral((jsonObj.getString("PAPERINTEGRAL").equals("null")?"":jsonObj.getString("PAPERINTEGRAL")));
				}
				if(jsonObj.has("PointTest")){
				l.setPointText((jsonObj.getString("PointTest").equals("null")?"":jsonObj.getString("PointTest")));
				}
				if(jsonObj.has("POINTTEST")){
				l.setPointText((jsonObj.getString("POINTTEST").equals("null")?"":jsonObj.getString("POINTTEST")));
				}
				if(jsonObj.has("Score")){
				l.setScore((jsonObj.getString("Score").equals("null")?"":jsonObj.getString("Score")));
				}
				if(jsonObj.has("SCORE")){
				l.setScore((jsonObj.getString("SCORE").equals("null")?"":jsonObj.getString("SCORE")));
				}
				if(jsonObj.has("TermMonth")){
				l.setTermMonth((jsonObj.getString("TermMonth").equals("null")?"":jsonObj.getString("TermMonth")));
				}
				if(jsonObj.has("TERMMONTH")){
				l.setTermMonth((jsonObj.getString("TERMMONTH").equals("null")?"":jsonObj.getString("TERMMONTH")));
				}
				list.add(l);
			}
		   }
		}catch(JSONException e){
			e.printStackTrace();
		}
	  }
		return list;
	}

}
