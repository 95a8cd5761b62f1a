/*
 * Parses an element-score reply into a list of StudentElement rows, or hands special replies back.
 * An empty reply becomes null, and the reply "-2" is returned as the same object. Anything else is
 * read as {"NewDataSet":{"ds":...}}, where ds is one row or an array of rows. Element ids and
 * scores come either from comma-separated ElementID and ElementScore fields split with SplitUtil,
 * or from a single ELEMENTSCORE field passed to InterceptionCalculate. Callers therefore receive
 * null, the original reply or a list, and must check the type of the result.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.StudentElement;
import cn.net.prividor.android.home2school.utils.InterceptionCalculate;
import cn.net.prividor.android.home2school.utils.SplitUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

/**
 * 要素得分 获取要素得分（分数）
 *
 */
public class SelStudentScoreParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("要素得分","看下面，看下面，看下面");
		// jsonData must not be null, because toString runs here before any check.
		Log.e("要素得分",jsonData.toString());
		if("".equals(jsonData.toString())){
			jsonData=null;
		}else{
			// Comparing jsonData+"" means a non-String reply whose text is -2 is also returned
			// unchanged.
			if(!"-2".equals(jsonData+"")){//"-2" 原样返回
				List<StudentElement> list=new ArrayList<StudentElement>();
				try {
					JSONObject json=new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
					if(json.get("ds") instanceof JSONObject){ //ds中包含的若是一个object
						JSONObject jsonObj=json.getJSONObject("ds");//ds就是表，这个表的行；
						StudentElement s=new StudentElement();
						// ELEMENTSCORE is checked after the split fields. When both forms are
						// present, the ids and scores taken from ELEMENTSCORE replace those set
						// from ElementID and ElementScore.
						if(jsonObj.has("ElementID")){
							List<String> names=SplitUtil.splitStr(",", jsonObj.getString("ElementID"));
							s.setElementId(names);
						}
						if(jsonObj.has("ElementScore")){
							List<String> names=SplitUtil.splitStr(",", jsonObj.getString("ElementScore"));
							s.setElementScore(names);
						}
						if(jsonObj.has("ELEMENTSCORE")){
							s.setElementId(InterceptionCalculate.getName(jsonObj.getString("ELEMENTSCORE")));
							s.setElementScore(InterceptionCalculate.getScore(jsonObj.getString("ELEMENTSCORE")));
						}
						// Each of the four id fields must appear in one spelling or the other. If
						// the mixed-case key is absent, getString on the upper-case key throws
						// JSONException when that key is missing too, which ends parsing.
						if(jsonObj.has("EvalID")){
							s.setEvalID(jsonObj.getString("EvalID"));
						}else{
							s.setEvalID(jsonObj.getString("EVALID"));
						}
						if(jsonObj.has("EvalUserID")){
							s.setEvalUserId(jsonObj.getString("EvalUserID"));
						}else{
							s.setEvalUserId(jsonObj.getString("EVALUSERID"));
						}
						if(jsonObj.has("InputerID")){
							s.setInputerId(jsonObj.getString("InputerID"));
						}else{
							s.setInputerId(jsonObj.getString("INPUTERID"));
						}
						if(jsonObj.has("StudentID")){
							s.setStudentId(jsonObj.getString("StudentID"));
						}else{
							s.setStudentId(jsonObj.getString("STUDENTID"));
						}
						list.add(s);
					}
					if(json.get("ds") instanceof JSONArray){
						JSONArray jsonArr=json.getJSONArray("ds");
						for(int i=0;i<jsonArr.length();i++){
							JSONObject jsonObj=jsonArr.getJSONObject(i);
							StudentElement s=new StudentElement();
							// Array rows follow the same mapping as the single-row case above,
							// including the ELEMENTSCORE override and the required id fields.
							if(jsonObj.has("ElementID")){
								List<String> names=SplitUtil.splitStr(",", jsonObj.getString("ElementID"));
								s.setElementId(names);
							}
							if(jsonObj.has("ElementScore")){
								List<String> names=SplitUtil.splitStr(",", jsonObj.getString("ElementScore"));
								s.setElementScore(names);
							}
							if(jsonObj.has("ELEMENTSCORE")){
								s.setElementId(InterceptionCalculate.getName(jsonObj.getString("ELEMENTSCORE")));
								s.setElementScore(InterceptionCalculate.getScore(jsonObj.getString("ELEMENTSCORE")));
							}
							if(jsonObj.has("EvalID")){
								s.setEvalID(jsonObj.getString("EvalID"));
							}else{
								s.setEvalID(jsonObj.getString("EVALID"));
							}
							if(jsonObj.has("EvalUserID")){
								s.setEvalUserId(jsonObj.getString("EvalUserID"));
							}else{
								s.setEvalUserId(jsonObj.getString("EVALUSERID"));
							}
							if(jsonObj.has("InputerID")){
								s.setInputerId(jsonObj.getString("InputerID"));
							}else{
								s.setInputerId(jsonObj.getString("INPUTERID"));
							}
							if(jsonObj.has("StudentID")){
								s.setStudentId(jsonObj.getString("StudentID"));
							}else{
								s.setStudentId(jsonObj.getString("STUDENTID"));
							}
							list.add(s);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The list replaces jsonData even after a JSONException, so a malformed reply
				// yields an empty or partly filled list rather than the raw text.
				jsonData=list;
			}
		}
		return jsonData;
	}

}
