/*
 * Plain bean that pairs an evaluation's id with its display name, both strings, through getters
 * and setters.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 评价名称
 */
public class EvalName {

	private String evalId;

	private String evalName;

	public String getEvalId() {
		return evalId;
	}

	public void setEvalId(String evalId) {
		this.evalId = evalId;
	}

	public String getEvalName() {
		return evalName;
	}

	public void setEvalName(String evalName) {
		this.evalName = evalName;
	}
}
