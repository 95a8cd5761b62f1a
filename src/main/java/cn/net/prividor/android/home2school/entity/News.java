/*
 * One row of a news list: id, title and publish time as plain strings with no parsing. Unlike
 * Message it is not Serializable.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 资讯列表中的一项
 */
public class News {

	private String newsId;

	private String newsTitle;

	private String publishTime;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}
}
