/*
 * Jackson-bound reply wrapper. success is kept as the raw string, so callers compare text rather
 * than a boolean, and unknown properties are skipped.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * at=districts 的返回：success 为 "true" 时 list 是该城市的区域。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class District {
	private String success;
	private List<DistrictModel> list;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public List<DistrictModel> getList() {
		return list;
	}

	public void setList(List<DistrictModel> list) {
		this.list = list;
	}
}
