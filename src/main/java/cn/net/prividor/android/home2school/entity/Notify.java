/*
 * Holds one class notice: id, title, body, time, publisher name and id, target class and grade,
 * attachment id and a readers field. All values are strings filled one by one through setters,
 * with nothing checked or parsed. The fixed serialVersionUID keeps serialized lists readable while
 * the fields stay the same.
 */
package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;

/**
 * 班级通知。Serializable, so a list of them can travel in an Intent extra.
 */
public class Notify implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This field is spelled notifId while the others use notify; its accessors follow it as
	 * getNotifId and setNotifId.
	 */
	private String notifId;

	private String notifyTitle;

	private String notifyContent;

	private String notifyTime;

	private String publisher;

	private String publisherId;

	private String classId;

	private String gradeId;

	/**
	 * 附件ID；无附件时为 "null"
	 */
	private String adjunctId;

	private String readUsers;

	public String getNotifId() {
		return notifId;
	}

	public void setNotifId(String notifId) {
		this.notifId = notifId;
	}

	public String getNotifyTitle() {
		return notifyTitle;
	}

	public void setNotifyTitle(String notifyTitle) {
		this.notifyTitle = notifyTitle;
	}

	public String getNotifyContent() {
		return notifyContent;
	}

	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}

	public String getNotifyTime() {
		return notifyTime;
	}

	public void setNotifyTime(String notifyTime) {
		this.notifyTime = notifyTime;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	/**
	 * Returns the stored text as is, so an absent attachment comes back as the four-letter string
	 * "null", not a Java null; test it with equals rather than a null check.
	 */
	public String getAdjunctId() {
		return adjunctId;
	}

	public void setAdjunctId(String adjunctId) {
		this.adjunctId = adjunctId;
	}

	public void setReadUsers(String readUsers) {
		this.readUsers = readUsers;
	}
}
