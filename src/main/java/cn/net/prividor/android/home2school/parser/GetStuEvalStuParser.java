/*
 * Turns a JSON response into one EvalStuInfoEntity by reading the single row under NewDataSet.ds.
 * Each field is taken from its camelCase key first and from the upper-case key only when the
 * camelCase key is absent. A new entity is always returned, even when the wrapper keys are missing
 * or the JSON is malformed; in those cases its fields are simply left unset.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.chengyu.home.evalstudent.EvalStuInfoEntity;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

public class GetStuEvalStuParser implements IParser{
	@Override
	public Object parse(Object jsonData) {
		// Created before parsing so the method never returns null; a missing NewDataSet or ds
		// leaves every field unset.
		EvalStuInfoEntity entity=new EvalStuInfoEntity();
		JSONObject json;
		try {
			json = new JSONObject(jsonData.toString());
			if(json.has("NewDataSet")){
				json=json.getJSONObject("NewDataSet");
				if(json.has("ds")){
					json=json.getJSONObject("ds");
					// When both spellings are present, the camelCase value is used and the
					// upper-case key is never read.
					if(json.has("evalID")){
						entity.setEvalId(json.getString("evalID"));
					}else{
						if(json.has("EVALID")){
							entity.setEvalId(json.getString("EVALID"));
						}
					}
					if(json.has("evalName")){
						entity.setEvalName(json.getString("evalName"));
					}else{
						if(json.has("EVALNAME")){
							entity.setEvalName(json.getString("EVALNAME"));
						}
					}
					if(json.has("evalState")){
						entity.setEvalState(json.getString("evalState"));
					}else{
						if(json.has("EVALSTATE")){
							entity.setEvalState(json.getString("EVALSTATE"));
						}
					}
					if(json.has("result")){
						entity.setEvalResult(json.getString("result"));
					}else{
						if(json.has("RESULT")){
							entity.setEvalResult(json.getString("RESULT"));
						}
					}
					if(json.has("msg")){
						entity.setMsg(json.getString("msg"));
					}else{
						if(json.has("MSG")){
							entity.setMsg(json.getString("MSG"));
						}
					}
				}
			}
		} catch (JSONException e) {
			// Any JSONException is swallowed, so a fault partway through returns an entity holding
			// only the fields already set.
			e.printStackTrace();
		}
		return entity;
	}
}
