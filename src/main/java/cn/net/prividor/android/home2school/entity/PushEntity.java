/*
 * Holds one flag per push category: message, homework, exam, notice and information, each as a
 * string. The class only stores and returns them. It defines no set of allowed values, so any
 * text, including null, is kept as given.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 各类推送的标记
 */
public class PushEntity {

	private String pushMessage;

	private String pushHomework;

	private String pushExam;

	private String pushNotice;

	private String pushInformation;

	public String getPushMessage() {
		return pushMessage;
	}

	public void setPushMessage(String pushMessage) {
		this.pushMessage = pushMessage;
	}

	public String getPushHomework() {
		return pushHomework;
	}

	public void setPushHomework(String pushHomework) {
		this.pushHomework = pushHomework;
	}

	public String getPushExam() {
		return pushExam;
	}

	public void setPushExam(String pushExam) {
		this.pushExam = pushExam;
	}

	public String getPushNotice() {
		return pushNotice;
	}

	public void setPushNotice(String pushNotice) {
		this.pushNotice = pushNotice;
	}

	public String getPushInformation() {
		return pushInformation;
	}

	public void setPushInformation(String pushInformation) {
		this.pushInformation = pushInformation;
	}
}
