/*
 * Jackson fills one instance per column, skipping JSON fields that have no matching property. All
 * three values stay strings, so graduation holds the text "1" or "2", not a number.
 */
package cn.net.prividor.android.home2school.home.schoolnews.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 慧教育的栏目（"contents" 数组的一项）：每个栏目一个按钮和一页文章列表。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuModel {
	/** 栏目ID，请求文章列表时作为 key */
	private String id;
	/** 栏目名称 */
	private String name;
	/** 学段 1:小学 2:初中 */
	private String graduation;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGraduation() {
		return graduation;
	}

	public void setGraduation(String graduation) {
		this.graduation = graduation;
	}
}
