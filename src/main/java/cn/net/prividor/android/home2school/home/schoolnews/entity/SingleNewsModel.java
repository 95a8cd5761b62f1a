/*
 * Jackson fills this from one article reply, ignoring unknown JSON fields; the content blocks keep
 * the order of the JSON array.
 */
package cn.net.prividor.android.home2school.home.schoolnews.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 单条文章：标题、发布时间和按顺序排列的内容块。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SingleNewsModel {
	/** 标题 */
	private String title;
	/** 发布时间 */
	private String createTime;
	/** 文章内容，每一块是文字、图片、链接、视频或音频 */
	private ArrayList<SingleNewsContentModel> articleContent;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns the stored list itself, and null when the reply had no articleContent, so callers
	 * walking the blocks must allow for null.
	 */
	public ArrayList<SingleNewsContentModel> getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(ArrayList<SingleNewsContentModel> articleContent) {
		this.articleContent = articleContent;
	}
}
