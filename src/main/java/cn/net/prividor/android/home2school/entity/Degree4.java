/*
 * Plain holder for a level paired with music and art values; all three are strings stored as
 * given, with no checks.
 */
package cn.net.prividor.android.home2school.entity;

public class Degree4 {
	
	private String level;
	
	private String music;
	
	private String art;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMusic() {
		return music;
	}

	public void setMusic(String music) {
		this.music = music;
	}

	public String getArt() {
		return art;
	}

	public void setArt(String art) {
		this.art = art;
	}
	
	

}
