package cn.net.prividor.android.home2school.home.schoolnews.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 文章的一块内容。type is "txt", "img", "url", "video" or "audio": value holds the text, or the
 * address of the image, link, video or audio; descn is the caption; frame is the address of a
 * video's preview picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SingleNewsContentModel {
	/** 内容类型 */
	private String type;
	/** 文字内容或地址 */
	private String value;
	/** 描述 */
	private String descn;
	/** 视频预览图地址 */
	private String frame;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescn() {
		return descn;
	}

	public void setDescn(String descn) {
		this.descn = descn;
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}
}
