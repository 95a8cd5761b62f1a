/*
 * Converts a JSON reply with a NewDataSet.ds array into EvalStuStudentEntity objects, one per
 * item, each with name, number, ID and a list of Element entries. Besides element, element name,
 * element score and score, each Element here also takes platScore, smileScore, cryScore and type.
 * Student fields prefer camelCase keys and fall back to uppercase ones. The score array is read
 * with one casing throughout, chosen by whether its key is "score" or "SCORE". An empty list comes
 * back when NewDataSet or ds is missing.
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
public class GetEvalStuStudent_xxParser implements IParser{

	/**
	 * jsonData must be non-null because its toString() text is parsed directly; the returned value
	 * is a List<EvalStuStudentEntity> typed as Object.
	 */
	@Override
	public Object parse(Object jsonData) {
		List<EvalStuStudentEntity> list = new ArrayList<EvalStuStudentEntity>();
		try {
			JSONObject json = new JSONObject(jsonData.toString());
			if (json.has("NewDataSet")) {
				
				JSONObject jo = json.getJSONObject("NewDataSet");
				if (jo.has("ds")) {
					// Only an array is accepted for ds; a single object makes getJSONArray throw,
					// and the catch then leaves the list empty.
					JSONArray ja = jo.getJSONArray("ds");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObj = ja.getJSONObject(i);
						EvalStuStudentEntity entity = new EvalStuStudentEntity();
						// Because this is else-if, camelCase wins when both spellings exist; for
						// example studentName "A" plus STUDENTNAME "B" gives "A".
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
						// The lowercase branch checks "score" at two levels: first as the array
						// key on the student, then as the value key inside each entry.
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
								// Each optional key is tested with has(), so an entry lacking some
								// of these fields still becomes an Element, with those setters
								// left uncalled.
								if (jo1.has("platScore")) {
									element.setPlatScore(jo1.getString("platScore"));
								}
								if (jo1.has("smileScore")) {
									element.setSmileScore(jo1.getString("smileScore"));
								}
								if (jo1.has("cryScore")) {
									element.setCryScore(jo1.getString("cryScore"));
								}								
								if (jo1.has("type")) {
									element.setType(jo1.getString("type"));
								}
								if (jo1.has("score")) {
									element.setScore(jo1.getString("score"));
								}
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
								if (jo1.has("PLATSCORE")) {
									element.setPlatScore(jo1.getString("PLATSCORE"));
								}
								if (jo1.has("SMILESCORE")) {
									element.setSmileScore(jo1.getString("SMILESCORE"));
								}
								if (jo1.has("CRYSCORE")) {
									element.setCryScore(jo1.getString("CRYSCORE"));
								}
								if (jo1.has("TYPE")) {
									element.setType(jo1.getString("TYPE"));
								}
								if (jo1.has("SCORE")) {
									element.setScore(jo1.getString("SCORE"));
								}
								entity.elementList.add(element);
							}
						}
						
						// The entity is added even when it has no score array, in which case this
						// loop adds nothing to its elementList.
						list.add(entity);
					}
					return list;
				}
			}
		} catch (JSONException e) {
			// Parse errors are printed and swallowed; students added before the failure are still
			// returned.
			e.printStackTrace();
		}
		return list;
	}
}
