/*
 * Plain holder for the evaluation elements. The setters keep the caller's lists by reference, so
 * all three lists must be replaced together to stay aligned.
 */
package cn.net.prividor.android.home2school.utils;

import java.util.List;

/**
 * 评价要素的ID、名称和默认得分（EvalPupilUtil 用）。The three lists run in parallel.
 */
public class ElementInfo {

	private List<String> elementId;
	private List<String> elementName;
	/**
	 * Default scores are Integers, unlike EleScore's text scores, so they can be summed without
	 * parsing.
	 */
	private List<Integer> elementScore;

	public List<String> getElementId() {
		return elementId;
	}

	public void setElementId(List<String> elementId) {
		this.elementId = elementId;
	}

	public List<String> getElementName() {
		return elementName;
	}

	public void setElementName(List<String> elementName) {
		this.elementName = elementName;
	}

	public List<Integer> getElementScore() {
		return elementScore;
	}

	public void setElementScore(List<Integer> elementScore) {
		this.elementScore = elementScore;
	}
}
