/*
 * ImageLoaderTask appends picpath straight after the external storage path with no separator
 * added, so picpath needs its own leading slash.
 */
package cn.net.prividor.android.home2school.entity;

/**
 * ImageLoaderTask 的参数：picpath 为外部存储下的图片目录，filename 为其中的文件名
 */
public class TaskParam {

	private String picpath;

	private String filename;

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
}
