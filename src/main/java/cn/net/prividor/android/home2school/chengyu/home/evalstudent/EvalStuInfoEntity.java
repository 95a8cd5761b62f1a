/*
 * Holds the evaluation-info reply: id, name, state, a result flag and a message. The list screen
 * treats evalResult equal to "true" as evaluation being open and puts the name and state in its
 * title. Otherwise it shows msg.
 */
package cn.net.prividor.android.home2school.chengyu.home.evalstudent;

public class EvalStuInfoEntity {
	
	private String evalId; // 评价ID
	private String evalName; // 评价名称
	private String evalState; // 评价状态
	private String evalResult;// <EvalResult>true</EvalResult>
	private String msg;// 提示信息
	public String getEvalId() {
		return evalId;
	}
	public void setEvalId(String evalId) {
		this.evalId = evalId;
	}
	public String getEvalName() {
		return evalName;
	}
	public void setEvalName(String evalName) {
		this.evalName = evalName;
	}
	public String getEvalState() {
		return evalState;
	}
	public void setEvalState(String evalState) {
		this.evalState = evalState;
	}
	public String getEvalResult() {
		return evalResult;
	}
	public void setEvalResult(String evalResult) {
		this.evalResult = evalResult;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
