/*
 * Reads student records from NewDataSet.ds into StudentInfo objects. ds holds either one object or
 * an array of them. The school type is normalised to one of two labels: "0" or 小学 becomes 小学, and
 * every other value becomes 初中, so "1" gives 初中. Empty input returns an empty list rather than
 * null, and a JSON fault keeps only the rows added before it.
 */
package cn.net.prividor.android.home2school.parser;

import cn.net.prividor.android.home2school.entity.StudentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;
import personal.xuxinyu.android.xxy.utils.Log;

public class GetStudentParentNameAndSchoolTypeParser implements IParser{

	@Override
	public Object parse(Object jsonData) {
		Log.e("GetStudentParentNameAndSchoolType返回json", jsonData.toString()+"*****===============null");
		
		List<StudentInfo> list = new ArrayList<StudentInfo>();
		if (!jsonData.toString().equals("")) {
			JSONObject json;
			try {
				json = new JSONObject(jsonData.toString());
				json = json.getJSONObject("NewDataSet");
				// A single-row ds is handled separately because getJSONArray would throw on an
				// object.
				if (json.get("ds") instanceof JSONObject) {// json只有1条数据，自创建
					JSONObject jsonObj = json.getJSONObject("ds");
					StudentInfo obj = new StudentInfo();
					if (jsonObj.has("SchoolType")) {
						String schType = jsonObj.getString("SchoolType");
						if (schType.equals("0") || schType.equals("小学")) {
							obj.setSchoolType("小学");
						} else {
							obj.setSchoolType("初中");
						}
					} else {
						// getString throws when SCHOOLTYPE is also absent; the exception skips
						// list.add, so a single row without either key leaves the list empty.
						String schType = jsonObj.getString("SCHOOLTYPE");
						if (schType.equals("0") || schType.equals("小学")) {
							obj.setSchoolType("小学");
						} else {
							obj.setSchoolType("初中");
						}
					}
					// Three spellings are checked in turn, so TRUENAME beats truename, which beats
					// TrueName, whenever more than one is present.
					if (jsonObj.has("TrueName")) {
						obj.setTrueName(jsonObj.getString("TrueName"));
					}
					if (jsonObj.has("truename")) {
						obj.setTrueName(jsonObj.getString("truename"));
					}
					if (jsonObj.has("TRUENAME")) {
						obj.setTrueName(jsonObj.getString("TRUENAME"));
					}
					if (jsonObj.has("GradeID")) {
						obj.setGradeId(jsonObj.getString("GradeID"));
					}
					if (jsonObj.has("GRADEID")) {
						obj.setGradeId(jsonObj.getString("GRADEID"));
					}
					// The order id is read only from its upper-case key.
					if (jsonObj.has("ORDERID")) {
						obj.setOrderId(jsonObj.getString("ORDERID"));
					}
					if (jsonObj.has("ClassID")) {
						obj.setClassId(jsonObj.getString("ClassID"));
					}
					if (jsonObj.has("CLASSID")) {
						obj.setClassId(jsonObj.getString("CLASSID"));
					}
					
					list.add(obj);
				}
				if (json.get("ds") instanceof JSONArray) {// 数据大于一条，new数据JSONArray arr传递
					JSONArray arr = json.getJSONArray("ds");
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonObj = arr.getJSONObject(i);
						StudentInfo obj = new StudentInfo();

						// Array rows map SchoolType, or SCHOOLTYPE when absent, the same way as
						// a single row: 0 or 小学 maps to 小学, and any other value maps to 初中.
						String schType = jsonObj.has("SchoolType") ? jsonObj.getString("SchoolType") : jsonObj.optString("SCHOOLTYPE");
						// Unlike the single-row path, optString gives an empty string when neither
						// key exists, so such a row is kept and mapped to 初中 instead of aborting.
						if (schType.equals("0") || schType.equals("小学")) {
							obj.setSchoolType("小学");
						} else {
							obj.setSchoolType("初中");
						}
						if (jsonObj.has("TrueName")) {
							obj.setTrueName(jsonObj.getString("TrueName"));
						}
						if (jsonObj.has("truename")) {
							obj.setTrueName(jsonObj.getString("truename"));
						}
						if (jsonObj.has("TRUENAME")) {
							obj.setTrueName(jsonObj.getString("TRUENAME"));
						}
						if (jsonObj.has("GradeID")) {
							obj.setGradeId(jsonObj.getString("GradeID"));
						} 
						if (jsonObj.has("GRADEID")) {
							obj.setGradeId(jsonObj.getString("GRADEID"));
						}
						if (jsonObj.has("ORDERID")) {
							obj.setOrderId(jsonObj.getString("ORDERID"));
						} 
						if (jsonObj.has("ClassID")) {
							obj.setClassId(jsonObj.getString("ClassID"));
						}
						if (jsonObj.has("CLASSID")) {
							obj.setClassId(jsonObj.getString("CLASSID"));
						}
						list.add(obj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The size is logged only for non-empty input; it can be zero when parsing failed
			// before any row was added.
			Log.e("集合长度", list.size()+"=============");
		}
		
	
		return list;
	}

}
