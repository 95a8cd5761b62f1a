/*
 * Jackson-bound city record. Unknown JSON properties are ignored, so extra server fields do not
 * break parsing, and a missing property leaves its field null.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 城市：raw/citys 中 "list" 数组的一项。pinyin 决定城市列表的字母分组。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityModel {
	/** 城市id */
	private String guid;
	/** 城市名字 */
	private String name;
	/** 城市名字的拼音，首字母用作分组 */
	private String pinyin;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
