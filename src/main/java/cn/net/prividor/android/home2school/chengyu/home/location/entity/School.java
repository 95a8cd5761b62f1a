/*
 * Same shape as the district reply: the raw success text plus a list, with unknown JSON properties
 * ignored. list stays null when the reply omits it.
 */
package cn.net.prividor.android.home2school.chengyu.home.location.entity;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * at=schools 的返回：success 为 "true" 时 list 是该区域的学校。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class School {
	private String success;
	private List<SchoolModel> list;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public List<SchoolModel> getList() {
		return list;
	}

	public void setList(List<SchoolModel> list) {
		this.list = list;
	}
}
