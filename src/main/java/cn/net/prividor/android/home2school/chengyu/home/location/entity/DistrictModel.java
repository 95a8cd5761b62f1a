/*
 * Jackson-bound district entry. Properties other than guid and name are ignored when parsing, and
 * a missing one leaves its field null.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 区域：at=districts 返回的 "list" 数组的一项。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistrictModel {
	/** 区域id，查询学校时作为 districtID 发送 */
	private String guid;
	/** 区域名字 */
	private String name;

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
}
