package cn.net.prividor.android.home2school.home.schoolnews.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 文章列表的一项（"articles" 数组）。createTime starts with the date as yyyy-MM-dd; isCollect is
 * "1" when the user has collected the article.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsModel {
	/** 文章ID */
	private String id;
	/** 标题 */
	private String title;
	/** 图片地址，可为空 */
	private String imgUrl;
	/** 发布时间 */
	private String createTime;
	/** 收藏标识 1:已收藏 0:未收藏 */
	private String isCollect;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}
}
