/*
 * Pairs a news category id with its name; both are plain strings with no checks, filled through
 * setters.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 资讯类别
 */
public class NewsKind {

	private String newsKindId;

	private String newsKindName;

	public String getNewsKindId() {
		return newsKindId;
	}

	public void setNewsKindId(String newsKindId) {
		this.newsKindId = newsKindId;
	}

	public String getNewsKindName() {
		return newsKindName;
	}

	public void setNewsKindName(String newsKindName) {
		this.newsKindName = newsKindName;
	}
}
