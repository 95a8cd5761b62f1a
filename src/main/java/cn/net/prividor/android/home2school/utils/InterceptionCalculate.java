package cn.net.prividor.android.home2school.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 截取打包的要素得分文本。
 * A packed score text lists "elementId:score" pairs separated by commas, for example
 * "12:5,13:4,14:3". getName gives the IDs in order, getScore the scores in the same order, and
 * interString the score of one element.
 */
public class InterceptionCalculate {

	private static final String PAIR_SEPARATOR = ",";
	private static final String ID_SEPARATOR = ":";

	/**
	 * 取出全部要素ID
	 */
	public static List<String> getName(String packed) {
		List<String> names = new ArrayList<String>();
		for (String pair : pairs(packed)) {
			int i = pair.indexOf(ID_SEPARATOR);
			names.add(i > -1 ? pair.substring(0, i).trim() : pair.trim());
		}
		return names;
	}

	/**
	 * 取出全部得分，与 getName 的ID一一对应；没有得分的要素为 ""
	 */
	public static List<String> getScore(String packed) {
		List<String> scores = new ArrayList<String>();
		for (String pair : pairs(packed)) {
			int i = pair.indexOf(ID_SEPARATOR);
			scores.add(i > -1 ? pair.substring(i + 1).trim() : "");
		}
		return scores;
	}

	/**
	 * 取出要素 elementId 的得分。
	 * A text without any "elementId:score" pair is a plain score and is returned unchanged; an
	 * element that is not listed gives "null", as a server's empty score arrives.
	 */
	public static String interString(String elementId, String packed) {
		if (packed == null) {
			return "";
		}
		if (packed.indexOf(ID_SEPARATOR) < 0) {
			return packed.trim();
		}
		List<String> names = getName(packed);
		List<String> scores = getScore(packed);
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equals(elementId == null ? "" : elementId.trim())) {
				return scores.get(i);
			}
		}
		return "null";
	}

	private static List<String> pairs(String packed) {
		List<String> list = new ArrayList<String>();
		if (packed == null) {
			return list;
		}
		for (String pair : packed.split(PAIR_SEPARATOR)) {
			if (pair.trim().length() > 0) {
				list.add(pair);
			}
		}
		return list;
	}
}
