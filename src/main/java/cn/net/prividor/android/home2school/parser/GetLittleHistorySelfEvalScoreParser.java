/*
 * Reads one self-evaluation history record from NewDataSet.ds and returns it in a list.
 * InterceptionCalculate splits its STUDENTSCORE string into element ids and scores. Null or empty
 * input returns an empty list, not null.
 */
package cn.net.prividor.android.home2school.parser;

import android.util.Log;

import cn.net.prividor.android.home2school.entity.AreaEvalSelfScore;
import cn.net.prividor.android.home2school.utils.InterceptionCalculate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import personal.xuxinyu.android.xxy.parser.IParser;

/**
 * 描述:获取小学生历史自评得分
 */

public class GetLittleHistorySelfEvalScoreParser implements IParser {

	@Override
	public Object parse(Object jsonObject) {
		Log.w("GetLittleHistorySelfEvalScoreParser:", jsonObject + "****************");
		List<AreaEvalSelfScore> historyEvals = new ArrayList<AreaEvalSelfScore>();
		if (jsonObject == null || jsonObject.equals("")) {
			Log.w("GetLittleHistorySelfEvalScoreParser返回空了", "****************");
			return historyEvals;
		}
		try {
			JSONObject obj = new JSONObject(jsonObject.toString());

			JSONObject dataSet = obj.getJSONObject("NewDataSet");

			AreaEvalSelfScore eval;

			// ds is read as a single object. An array or a missing key throws JSONException, which
			// is logged and leaves the list empty, because the record is added only after all its
			// fields are set.
			JSONObject jobj = dataSet.getJSONObject("ds");
			eval = new AreaEvalSelfScore();

			eval.setStudentId(jobj.getString("STUDENTID"));

			String studentScore = jobj.getString("STUDENTSCORE");

			eval.setStudentElementId(InterceptionCalculate.getName(studentScore));
			eval.setStudentScore(InterceptionCalculate.getScore(studentScore));

			historyEvals.add(eval);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return historyEvals;
	}

}
