/*
 * Parses an element-score reply of the form {"NewDataSet":{"ds":...}} into a list of
 * StudentElement rows. The comma-separated ElementID and ElementScore fields are split with
 * SplitUtil. ds may be one row object or an array, and every row must carry all six keys in their
 * mixed-case spelling. Empty input gives null.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.StudentElement;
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
public class SelectStudentScoreParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("要素得分","看下面，看下面，看下面");
		Log.e("要素得分",jsonData.toString()+"              null");
		List<StudentElement> list=null;
		// jsonData must not be null, since toString runs on it first, here and in the log line
		// above.
		if("".equals(jsonData.toString())){
			list = null;
		}else{
			try {
				JSONObject json=new JSONObject(jsonData.toString()).getJSONObject("NewDataSet");
				if(json.get("ds") instanceof JSONObject){ //ds中包含的若是一个object
					// The list is created only once ds is known to be an object or an array. A
					// JSON error before that point, or a ds of any other type, therefore returns
					// null.
					list=new ArrayList<StudentElement>();
					JSONObject jsonObj=json.getJSONObject("ds");//ds就是表，这个表的行；
					StudentElement s=new StudentElement();
					// A missing key here throws JSONException, which ends parsing and drops this
					// row.
					List<String> names=SplitUtil.splitStr(",", jsonObj.getString("ElementID"));
					s.setElementId(names);
					names=SplitUtil.splitStr(",", jsonObj.getString("ElementScore"));
					s.setElementScore(names);
					s.setEvalID(jsonObj.getString("EvalID"));
					s.setEvalUserId(jsonObj.getString("EvalUserID"));
					s.setInputerId(jsonObj.getString("InputerID"));
					s.setStudentId(jsonObj.getString("StudentID"));
					list.add(s);
				}
				if(json.get("ds") instanceof JSONArray){
					// An error part way through the array returns the rows already added.
					list=new ArrayList<StudentElement>();
					JSONArray jsonArr=json.getJSONArray("ds");
					for(int i=0;i<jsonArr.length();i++){
						JSONObject jsonObj=jsonArr.getJSONObject(i);
						StudentElement s=new StudentElement();
						List<String> names=SplitUtil.splitStr(",", jsonObj.getString("ElementID"));
						s.setElementId(names);
						names=SplitUtil.splitStr(",", jsonObj.getString("ElementScore"));
						s.setElementScore(names);
						s.setEvalID(jsonObj.getString("EvalID"));
						s.setEvalUserId(jsonObj.getString("EvalUserID"));
						s.setInputerId(jsonObj.getString("InputerID"));
						s.setStudentId(jsonObj.getString("StudentID"));
						list.add(s);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

}
