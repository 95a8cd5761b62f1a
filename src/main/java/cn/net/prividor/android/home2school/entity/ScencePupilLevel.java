/*
 * Wraps a single level name string, which is null until set.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * 小学科学文化月等级
 */
public class ScencePupilLevel {

	private String levelName;

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
}
