/*
 * Plain bean for one evaluation element, with id, name and remark strings and a full score.
 * Callers doing arithmetic on the score must parse it and handle null or non-numeric text.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 评价要素
 */
public class Element {

	private String elementId;

	private String elementName;

	/**
	 * 要素说明
	 */
	private String elementRemark;

	/**
	 * 满分，文本形式
	 */
	private String fullScore;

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

	public String getFullScore() {
		return fullScore;
	}

	public void setFullScore(String fullScore) {
		this.fullScore = fullScore;
	}
}
