package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;

/**
 * 学期。Serializable, so a list of them can travel in an Intent extra.
 */
public class Term implements Serializable {

	private static final long serialVersionUID = 1L;

	private String termId;

	private String termName;

	public String getTermId() {
		return termId;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public String getTermName() {
		return termName;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}
}
