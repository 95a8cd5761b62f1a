/*
 * Turns one JSON reply into a single HomeworkContent. The reply's NewDataSet.ds may be one object
 * or an array of objects. Each element is mapped key by key into its own HomeworkContent,
 * accepting both mixed-case and upper-case spellings, and the class names from every element are
 * joined into the classNames field. Only the first element's object is returned, with the joined
 * class names set on it. Null or empty input, and a reply that yields no element, return null.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.HomeworkContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 描述:获取单条作业信息解析器
 *
 */

public class GetHomeworkModelParser implements IParser {

	/**
	 * Collects class names across the elements of a reply. It starts empty when the parser is
	 * created, and parse only appends to it or trims a trailing comma, so text from an earlier
	 * call on the same instance stays at its front.
	 */
	private String classNames = "";
	@Override
	public Object parse(Object jsonObject) {
		Log.i("查看单条作业信息返回json为", "看下面，看下面，看下面，看下面，看下面，看下面，看下面，");
		Log.i("查看单条作业信息返回json为", String.valueOf(jsonObject));
		// Gets one entry per ds element, but only its first entry is returned.
		List<HomeworkContent> list = new ArrayList<HomeworkContent>();
		HomeworkContent hwContent = null;
		// Input whose toString is empty is treated like null and falls to the else branch, which
		// returns null.
		if (jsonObject != null && !jsonObject.toString().equals("")) {
			try {
				// Reparses the toString form, so the input may be a String or a JSONObject. A
				// missing NewDataSet or ds throws JSONException, which is caught below and leaves
				// the list empty.
				JSONObject jsonObj = new JSONObject(jsonObject.toString());
				JSONObject rootObj = jsonObj.getJSONObject("NewDataSet");
				// ds is an object when the reply holds one record and an array when it holds
				// several; both branches map the same keys.
				if (rootObj.get("ds") instanceof JSONObject) {
					JSONObject subObj = rootObj.getJSONObject("ds");
					hwContent = new HomeworkContent();

					if (subObj.has("ClassID")) {
						hwContent.setClassID(subObj.getString("ClassID"));
					}
					// In the single-object case no comma is added. If both spellings are present,
					// the two names are joined with no separator.
					if (subObj.has("classname")) {
						classNames += subObj.getString("classname");
					}
					if (subObj.has("CLASSNAME")) {
						classNames += subObj.getString("CLASSNAME");
						
					}

					if (subObj.has("CourseID")) {
						hwContent.setCourseID(subObj.getString("CourseID"));
					}

					// Upper-case keys are checked after their mixed-case twins, so when both
					// spellings are present the upper-case value wins.
					if (subObj.has("COURSEID")) {
						hwContent.setCourseID(subObj.getString("COURSEID"));
					}

					if (subObj.has("CLASSID")) {
						hwContent.setClassID(subObj.getString("CLASSID"));
					}

					if (subObj.has("SendUser")) {
						hwContent.setSendUser(subObj.getString("SendUser"));
					}

					if (subObj.has("TermID")) {
						hwContent.setTermID(subObj.getString("TermID"));
					}

					if (subObj.has("CourseName")) {
						hwContent.setCourseName(subObj.getString("CourseName"));
					}

					if (subObj.has("COURSENAME")) {
						hwContent.setCourseName(subObj.getString("COURSENAME"));
					}

					
					if (subObj.has("SendTime")) {
						hwContent.setSendTime(subObj.getString("SendTime"));
					}
					
					
					if (subObj.has("SENDTIME")) {
						hwContent.setSendTime(subObj.getString("SENDTIME"));
					}
					
					
					if (subObj.has("Title")) {
						hwContent.setTitle(subObj.getString("Title"));
					}
					
					
					if (subObj.has("HOMEWORKTITLE")) {
						hwContent.setTitle(subObj.getString("HOMEWORKTITLE"));
					}

					if (subObj.has("truename")) {
						hwContent.setTureName(subObj.getString("truename"));
					}

					
					if (subObj.has("TRUENAME")) {
						hwContent.setTureName(subObj.getString("TRUENAME"));
					}
					

					if (subObj.has("WorkID")) {
						hwContent.setWorkID(subObj.getString("WorkID"));
					}

					if (subObj.has("HOMEWORKID")) {
						hwContent.setWorkID(subObj.getString("HOMEWORKID"));
					}
				

					if (subObj.has("FinishTime")) {
						hwContent.setFinishTime(subObj.getString("FinishTime"));
					}

					// ENDDATE feeds the same finish-time field as FinishTime, and CONTENT below
					// feeds the same remark field as Remark.
					if (subObj.has("ENDDATE")) {
						hwContent.setFinishTime(subObj.getString("ENDDATE"));
					}
				

					if (subObj.has("Remark")) {
						hwContent.setRemark(subObj.getString("Remark"));
					}

					if (subObj.has("CONTENT")) {
						hwContent.setRemark(subObj.getString("CONTENT"));
					}
				

					list.add(hwContent);
				}
				// Checked independently of the branch above. A ds that is neither an object nor an
				// array adds nothing, and the method then returns null.
				if (rootObj.get("ds") instanceof JSONArray) {

					JSONArray jArray = rootObj.getJSONArray("ds");

					for (int i = 0; i < jArray.length(); i++) {

						JSONObject subObj = jArray.getJSONObject(i);
						hwContent = new HomeworkContent();

						if (subObj.has("ClassID")) {
							hwContent.setClassID(subObj.getString("ClassID"));
						}
						if (subObj.has("classname")) {
							// A comma follows each element's name except the one at the last
							// index, so names A, B, C give "A,B,C". If the last element has no
							// class name, the string ends in a comma, which the trim below
							// removes.
							if (i<jArray.length()-1) {
								classNames += subObj.getString("classname")+",";
							} else {
								classNames += subObj.getString("classname");
							}
						}
						// An element carrying both spellings contributes both names, each followed
						// by its own comma when it is not last.
						if (subObj.has("CLASSNAME")) {
							if (i<jArray.length()-1) {
								classNames += subObj.getString("CLASSNAME")+",";
							} else {
								classNames += subObj.getString("CLASSNAME");
							}
						}

						if (subObj.has("CourseID")) {
							hwContent.setCourseID(subObj.getString("CourseID"));
						}

						if (subObj.has("COURSEID")) {
							hwContent.setCourseID(subObj.getString("COURSEID"));
						}

						if (subObj.has("CLASSID")) {
							hwContent.setClassID(subObj.getString("CLASSID"));
						}

						if (subObj.has("SendUser")) {
							hwContent.setSendUser(subObj.getString("SendUser"));
						}

						if (subObj.has("TermID")) {
							hwContent.setTermID(subObj.getString("TermID"));
						}

						if (subObj.has("CourseName")) {
							hwContent.setCourseName(subObj.getString("CourseName"));
						}

						if (subObj.has("COURSENAME")) {
							hwContent.setCourseName(subObj.getString("COURSENAME"));
						}

						
						if (subObj.has("SendTime")) {
							hwContent.setSendTime(subObj.getString("SendTime"));
						}
						
						
						if (subObj.has("SENDTIME")) {
							hwContent.setSendTime(subObj.getString("SENDTIME"));
						}
						
						
						if (subObj.has("Title")) {
							hwContent.setTitle(subObj.getString("Title"));
						}
						
						
						if (subObj.has("HOMEWORKTITLE")) {
							hwContent.setTitle(subObj.getString("HOMEWORKTITLE"));
						}

						if (subObj.has("truename")) {
							hwContent.setTureName(subObj.getString("truename"));
						}

						
						if (subObj.has("TRUENAME")) {
							hwContent.setTureName(subObj.getString("TRUENAME"));
						}
						

						if (subObj.has("WorkID")) {
							hwContent.setWorkID(subObj.getString("WorkID"));
						}

						if (subObj.has("HOMEWORKID")) {
							hwContent.setWorkID(subObj.getString("HOMEWORKID"));
						}
					

						if (subObj.has("FinishTime")) {
							hwContent.setFinishTime(subObj.getString("FinishTime"));
						}

						if (subObj.has("ENDDATE")) {
							hwContent.setFinishTime(subObj.getString("ENDDATE"));
						}
					

						if (subObj.has("Remark")) {
							hwContent.setRemark(subObj.getString("Remark"));
						}

						if (subObj.has("CONTENT")) {
							hwContent.setRemark(subObj.getString("CONTENT"));
						}
					

						list.add(hwContent);
					}

				}

			} catch (JSONException e) {
				// A parse failure is only logged. Elements added before it stay in the list, so a
				// partly parsed array can still return its first entry.
				e.printStackTrace();

			}
		} else {
			return null;
		}

		// Covers an empty array, a ds of another type and a failure before the first element.
		if (list.isEmpty()) {
			return null;
		}
		HomeworkContent content =list.get(0);
		
		// 去掉班级名称末尾多余的逗号
		if(classNames.length()>1&& classNames.lastIndexOf(",") == classNames.length()-1){
			classNames = classNames.substring(0, classNames.length()-1);
		}
		content.setClassname(classNames);
		// This is the same object as content, now holding the joined class names; the other list
		// entries are dropped.
		return list.get(0);
	}

}
