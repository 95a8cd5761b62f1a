/*
 * Describes one evaluation element: id, name, remark, and the scores for the smile, plat and cry
 * faces. The scores are strings, so they must be parsed, for example with Integer.parseInt, before
 * any arithmetic. Used directly, "3" and "2" concatenate to "32", and a null or non-numeric value
 * makes parseInt throw NumberFormatException.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 小学评价要素，三个表情各对应一个分数（文本形式的整数）
 */
public class PupilEvalElement {

	private String elementId;

	private String elementName;

	private String elementRemark;

	private String smileScore;

	private String platScore;

	private String cryScore;

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}

	public String getElementRemark() {
		return elementRemark;
	}

	public void setElementRemark(String elementRemark) {
		this.elementRemark = elementRemark;
	}

	public String getSmileScore() {
		return smileScore;
	}

	public void setSmileScore(String smileScore) {
		this.smileScore = smileScore;
	}

	public String getPlatScore() {
		return platScore;
	}

	public void setPlatScore(String platScore) {
		this.platScore = platScore;
	}

	public String getCryScore() {
		return cryScore;
	}

	public void setCryScore(String cryScore) {
		this.cryScore = cryScore;
	}
}
