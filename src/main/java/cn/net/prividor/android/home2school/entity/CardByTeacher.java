/*
 * A Card with the student it belongs to attached: student number, system id and name, added to the
 * inherited card fields.
 */
package cn.net.prividor.android.home2school.entity;

public class CardByTeacher extends Card {

	/**
	 * Its own serialVersionUID, also 1, for the serialized form of this subclass.
	 */
	private static final long serialVersionUID = 1L;
	
	private String studentNo;
	
	private String studentSysId;
	
	private String studentName;

	public String getStudentNo() {
		return studentNo;
	}

	public void setStudentNo(String studentNo) {
		this.studentNo = studentNo;
	}

	public String getStudentSysId() {
		return studentSysId;
	}

	public void setStudentSysId(String studentSysId) {
		this.studentSysId = studentSysId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

}
