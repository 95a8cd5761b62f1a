/*
 * Alarm record mapped to the hhalarm table by annotations, with one annotated column for each
 * field and id marked as the key.
 */
package cn.net.prividor.android.home2school.entity;

import cn.net.prividor.android.home2school.ahibernate.annotation.Column;
import cn.net.prividor.android.home2school.ahibernate.annotation.Id;
import cn.net.prividor.android.home2school.ahibernate.annotation.Table;

import java.io.Serializable;

@Table(name="hhalarm")
public class AlarmModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 错误信息
	 */
	@Column(name="error")
	public String error;
	/**
	 * 备注
	 */
	@Column(name="remark")
	public String remark;
	/**
	 * 时间
	 */
	@Column(name="longtime",type="long")
	public long longtime;
	@Id
	@Column(name="id")
	public int id;
	/**
	 * 报警ID
	 */
	@Column(name="alarm_id",type="INTEGER")
	public int alarm_id;
	
	/**
	 * The fields are public and also have accessors, so a value can be read or set either way.
	 */
	public int getAlarm_id() {
		return alarm_id;
	}
	public void setAlarm_id(int alarm_id) {
		this.alarm_id = alarm_id;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getLongtime() {
		return longtime;
	}
	public void setLongtime(long longtime) {
		this.longtime = longtime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
}
