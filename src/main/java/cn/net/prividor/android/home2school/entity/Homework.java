/*
 * Holds one row of a homework list as plain strings: id, title, the assigning teacher's name in
 * trueName, course name, send and finish times, and a user id. Every field starts null and is
 * filled one by one through its setter. Nothing is checked or converted, so times stay in whatever
 * text form they were given. The fixed serialVersionUID lets a serialized list be read back as
 * long as the field set stays the same.
 */
package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;

/**
 * 作业列表中的一项。Serializable, so a list of them can travel in an Intent extra.
 */
public class Homework implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workId;

	private String title;

	/**
	 * 布置教师
	 */
	private String trueName;

	private String courseName;

	/**
	 * 布置时间
	 */
	private String sendTime;

	/**
	 * 完成时间
	 */
	private String finishTime;

	private String userId;

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
