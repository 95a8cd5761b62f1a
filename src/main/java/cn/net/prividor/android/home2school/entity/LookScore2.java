/*
 * Plain holder for one term month's results: an activity value, paper and exam integrals, a score
 * and a point text.
 */
package cn.net.prividor.android.home2school.entity;

public class LookScore2 {
	
	private String termMonth;
	
	private String activity;
	
	private String paperIntegral;
	
	private String examIntegral;
	
	/**
	 * score is stored on its own; nothing here computes it from activity, paperIntegral or
	 * examIntegral.
	 */
	private String score;
	
	/**
	 * pointText holds text; the setters keep whatever string they receive, including null.
	 */
	private String pointText;

	public String getTermMonth() {
		return termMonth;
	}

	public void setTermMonth(String termMonth) {
		this.termMonth = termMonth;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getPaperIntegral() {
		return paperIntegral;
	}

	public void setPaperIntegral(String paperIntegral) {
		this.paperIntegral = paperIntegral;
	}

	public String getExamIntegral() {
		return examIntegral;
	}

	public void setExamIntegral(String examIntegral) {
		this.examIntegral = examIntegral;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPointText() {
		return pointText;
	}

	public void setPointText(String pointText) {
		this.pointText = pointText;
	}
	
	

}
