/*
 * Turns a JSON reply that holds a NewDataSet.ds array into a list of EvalStuStudentEntity objects,
 * one per array item. Each entity carries the student's name, number and ID, plus a list of
 * Element score entries. Every student field is read from a camelCase key when present and
 * otherwise from an all-uppercase key. The casing of the score array's own key decides which
 * casing is used for the keys inside its entries. The list being built is returned on every path,
 * and it is left empty when NewDataSet or ds is absent.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.chengyu.home.evalstudent.EvalStuStudentEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 学校平台长端--点击孩子名称后获取孩子具体信息
 *
 */
public class GetEvalStuStudentParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		List<EvalStuStudentEntity> list = new ArrayList<EvalStuStudentEntity>();
		try {
			JSONObject json = new JSONObject(jsonData.toString());
			if (json.has("NewDataSet")) {
				
				JSONObject jo = json.getJSONObject("NewDataSet");
				if (jo.has("ds")) {
					// getJSONArray throws JSONException when ds is a single object rather than an
					// array, so that shape ends in the catch below with an empty list.
					JSONArray ja = jo.getJSONArray("ds");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObj = ja.getJSONObject(i);
						EvalStuStudentEntity entity = new EvalStuStudentEntity();
						// Each student field uses else-if, so when both spellings are present the
						// camelCase value wins; a record with neither spelling leaves that setter
						// uncalled.
						if (jsonObj.has("studentName")) {
							entity.setStudentName(jsonObj.getString("studentName"));
						} else if (jsonObj.has("STUDENTNAME")) {
							entity.setStudentName(jsonObj.getString("STUDENTNAME"));
						}
						if (jsonObj.has("studentNO")) {
							entity.setStudentNO(jsonObj.getString("studentNO"));
						}else if (jsonObj.has("STUDENTNO")) {
							entity.setStudentNO(jsonObj.getString("STUDENTNO"));
						}
						if (jsonObj.has("studentID")) {
							entity.setStudentID(jsonObj.getString("studentID"));
						}else if (jsonObj.has("STUDENTID")) {
							entity.setStudentID(jsonObj.getString("STUDENTID"));
						}
						// A camelCase score array is read with camelCase inner keys only; for
						// example {"score":[{"ELEMENT":"x"}]} gives one Element with no element
						// value set.
						if (jsonObj.has("score")) {
							JSONArray ja1 = jsonObj.getJSONArray("score");
							for (int j = 0; j < ja1.length(); j++) {
								JSONObject jo1 = ja1.getJSONObject(j);
								EvalStuStudentEntity.Element element = new EvalStuStudentEntity.Element();
								if (jo1.has("element")) {
									element.setElement(jo1.getString("element"));
								}
								if (jo1.has("elementName")) {
									element.setElementName(jo1.getString("elementName"));
								}
								if (jo1.has("elementScore")) {
									element.setElementScore(jo1.getString("elementScore"));
								}
								if (jo1.has("score")) {
									element.setScore(jo1.getString("score"));
								}
								// Elements are added straight to the entity's elementList field,
								// so this relies on the entity constructor creating that list.
								entity.elementList.add(element);
							}
						}else if (jsonObj.has("SCORE")) {
							JSONArray ja1 = jsonObj.getJSONArray("SCORE");
							for (int j = 0; j < ja1.length(); j++) {
								JSONObject jo1 = ja1.getJSONObject(j);
								EvalStuStudentEntity.Element element = new EvalStuStudentEntity.Element();
								if (jo1.has("ELEMENT")) {
									element.setElement(jo1.getString("ELEMENT"));
								}
								if (jo1.has("ELEMENTNAME")) {
									element.setElementName(jo1.getString("ELEMENTNAME"));
								}
								if (jo1.has("ELEMENTSCORE")) {
									element.setElementScore(jo1.getString("ELEMENTSCORE"));
								}
								if (jo1.has("SCORE")) {
									element.setScore(jo1.getString("SCORE"));
								}
								entity.elementList.add(element);
							}
						}
						
						list.add(entity);
					}
					return list;
				}
			}
		} catch (JSONException e) {
			// On a parse error the exception is only printed; records parsed before the failing
			// one remain in the list that is returned.
			e.printStackTrace();
		}
		return list;
	}
}
