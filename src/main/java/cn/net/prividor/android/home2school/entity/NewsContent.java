/*
 * Holds the full text of one news item together with its publisher, publish time, category name
 * and attachment ids. All values are strings set one by one through setters, and nothing here
 * validates or converts them.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 资讯详情
 */
public class NewsContent {

	private String newsTitle;

	private String newsContent;

	/**
	 * 发布人
	 */
	private String teacherName;

	private String publishTime;

	private String newsKindName;

	/**
	 * 附件ID，逗号分隔；无附件时为 "null" 或空
	 */
	private String adjunctId;

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getNewsKindName() {
		return newsKindName;
	}

	public void setNewsKindName(String newsKindName) {
		this.newsKindName = newsKindName;
	}

	/**
	 * Returned exactly as stored, so "12,15" splits on commas into two ids, while the text "null"
	 * splits into one element that is not a real id.
	 */
	public String getAdjunctId() {
		return adjunctId;
	}

	public void setAdjunctId(String adjunctId) {
		this.adjunctId = adjunctId;
	}
}
