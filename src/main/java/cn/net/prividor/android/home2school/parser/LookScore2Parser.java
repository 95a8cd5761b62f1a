/*
 * Reads the score-detail response into LookScore2 objects. Each object carries six fields: exam,
 * paper, point, score, term month and activity. Rows come from NewDataSet.ds, either one object or
 * an array, and both paths use the same checks. Each field accepts a mixed-case key or an
 * all-upper-case key. A value whose text is "null" is stored as an empty string. Empty input gives
 * null. On a JSON error the rows built so far are returned.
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

/**
 * 获取学生评价——科学文化积分 Json字符返回
 *
 */
public class LookScore2Parser implements IParser {

	@Override
	public Object parse(Object jsonData) {

		Log.e("科学文化积分", "看下面，看下面，看下面");
		Log.e("科学文化积分", jsonData.toString()+"       null");
		List<LookScore2>list=new ArrayList<LookScore2>();
		// toString is called before the null test, so the input must not be null. Empty text turns
		// the prepared list into null.
		if(jsonData.toString().equals("")||jsonData==null){
			list=null;
		}else{
			try {
				JSONObject json = new JSONObject(jsonData.toString());
				JSONObject json_ds = json.getJSONObject("NewDataSet");
				// This is a single-row reply. Several rows arrive as an array and are handled in
				// the next block.
				if(json_ds.get("ds")instanceof JSONObject){
					JSONObject obj = json_ds.getJSONObject("ds");
					LookScore2 l = new LookScore2();
					if(obj.has("ExamIntegral")){
						// A JSON null comes back from getString as the text "null", and this test
						// stores it as "". Any other text is stored as read.
						l.setExamIntegral(obj.getString("ExamIntegral").equals("null")?"":obj.getString("ExamIntegral"));
					}
					// The upper-case check runs second, so it overrides the mixed-case value. For
					// example, {"ExamIntegral":"3","EXAMINTEGRAL":"7"} gives an exam value of "7".
					if(obj.has("EXAMINTEGRAL")){
						l.setExamIntegral(obj.getString("EXAMINTEGRAL").equals("null")?"":obj.getString("EXAMINTEGRAL"));
					}
					if(obj.has("PaperIntegral")){
						l.setPaperIntegral(obj.getString("PaperIntegral").equals("null")?"":obj.getString("PaperIntegral"));
					}
					if(obj.has("PAPERINTEGRAL")){
						l.setPaperIntegral(obj.getString("PAPERINTEGRAL").equals("null")?"":obj.getString("PAPERINTEGRAL"));
					}
					if(obj.has("PointTest")){
						// The PointTest and POINTTEST keys feed setPointText.
						l.setPointText(obj.getString("PointTest").equals("null")?"":obj.getString("PointTest"));
					}
					if(obj.has("POINTTEST")){
						l.setPointText(obj.getString("POINTTEST").equals("null")?"":obj.getString("POINTTEST"));
					}
					// Every field uses two independent ifs. A row with neither key for a field
					// leaves that field unset, and no exception is thrown for it.
					if(obj.has("Score")){
						l.setScore(obj.getString("Score").equals("null")?"":obj.getString("Score"));
					}
					if(obj.has("SCORE")){
						l.setScore(obj.getString("SCORE").equals("null")?"":obj.getString("SCORE"));
					}
					if(obj.has("TermMonth")){
						l.setTermMonth(obj.getString("TermMonth").equals("null")?"":obj.getString("TermMonth"));
					}
					if(obj.has("TERMMONTH")){
						l.setTermMonth(obj.getString("TERMMONTH").equals("null")?"":obj.getString("TERMMONTH"));
					}
					if(obj.has("Activity")){
						l.setActivity(obj.getString("Activity").equals("null")?"":obj.getString("Activity"));
					}
					if(obj.has("ACTIVITY")){
						l.setActivity(obj.getString("ACTIVITY").equals("null")?"":obj.getString("ACTIVITY"));
					}
					// Each row is added only after all six fields have been checked. A getString
					// failure partway through drops that row.
					list.add(l);
				}
				// This is a separate if, not else-if. A ds of any other type adds nothing and
				// leaves the list empty.
				if(json_ds.get("ds")instanceof JSONArray){
					JSONArray arr = json_ds.getJSONArray("ds");
					// The array rows go through the same twelve key checks as the single row
					// above. Any change to the keys or null handling has to be made in both
					// blocks.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject obj = arr.getJSONObject(i);
						LookScore2 l = new LookScore2();
						if(obj.has("ExamIntegral")){
							l.setExamIntegral(obj.getString("ExamIntegral").equals("null")?"":obj.getString("ExamIntegral"));
						}
						if(obj.has("EXAMINTEGRAL")){
							l.setExamIntegral(obj.getString("EXAMINTEGRAL").equals("null")?"":obj.getString("EXAMINTEGRAL"));
						}
						if(obj.has("PaperIntegral")){
							l.setPaperIntegral(obj.getString("PaperIntegral").equals("null")?"":obj.getString("PaperIntegral"));
						}
						if(obj.has("PAPERINTEGRAL")){
							l.setPaperIntegral(obj.getString("PAPERINTEGRAL").equals("null")?"":obj.getString("PAPERINTEGRAL"));
						}
						if(obj.has("PointTest")){
							l.setPointText(obj.getString("PointTest").equals("null")?"":obj.getString("PointTest"));
						}
						if(obj.has("POINTTEST")){
							l.setPointText(obj.getString("POINTTEST").equals("null")?"":obj.getString("POINTTEST"));
						}
						if(obj.has("Score")){
							l.setScore(obj.getString("Score").equals("null")?"":obj.getString("Score"));
						}
						if(obj.has("SCORE")){
							l.setScore(obj.getString("SCORE").equals("null")?"":obj.getString("SCORE"));
						}
						if(obj.has("TermMonth")){
							l.setTermMonth(obj.getString("TermMonth").equals("null")?"":obj.getString("TermMonth"));
						}
						if(obj.has("TERMMONTH")){
							l.setTermMonth(obj.getString("TERMMONTH").equals("null")?"":obj.getString("TERMMONTH"));
						}
						if(obj.has("Activity")){
							l.setActivity(obj.getString("Activity").equals("null")?"":obj.getString("Activity"));
						}
						if(obj.has("ACTIVITY")){
							l.setActivity(obj.getString("ACTIVITY").equals("null")?"":obj.getString("ACTIVITY"));
						}
						// Rows keep their order in the array. Element i of ds becomes list entry i
						// unless an earlier row failed.
						list.add(l);
					}
				}
			} catch (JSONException e) {
				// The list is not cleared, so the caller gets every row added before the failing
				// one. That may be none.
				e.printStackTrace();
			}
		}
		return list;
	}

}
