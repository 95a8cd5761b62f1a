package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;

/**
 * 小学实践操作得分活动。Serializable, so a list of them can travel in an Intent extra.
 */
public class XXGetDFType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String activityId;

	private String activityName;

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
}
