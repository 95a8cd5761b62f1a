/*
 * Holds five text values for one row, with plain getters and setters. Nothing here parses, rounds
 * or checks them, so whatever strings the parser stores are shown unchanged.
 */
package cn.net.prividor.android.home2school.home.minzhu.entity;

/**
 * 民主评价列表的一项教育元素：班级平均分、个人平均分和差值。
 * The scores are text already rounded to one decimal by the parser.
 */
public class DemocraticElement {
	/** 评价类型（evalType） */
	private String type;
	/** 教育元素名称 */
	private String element;
	/** 班级平均分（每一项） */
	private String averageItem;
	/** 个人平均分（每一项） */
	private String averagePersonalItem;
	/** 差值（每一项） */
	private String diffrenceItem;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public String getAverageItem() {
		return averageItem;
	}

	public void setAverageItem(String averageItem) {
		this.averageItem = averageItem;
	}

	public String getAveragePersonalItem() {
		return averagePersonalItem;
	}

	public void setAveragePersonalItem(String averagePersonalItem) {
		this.averagePersonalItem = averagePersonalItem;
	}

	/**
	 * The difference is kept as its own string; nothing in this class derives it from the two
	 * averages, so setting an average leaves it as it was.
	 */
	public String getDiffrenceItem() {
		return diffrenceItem;
	}

	public void setDiffrenceItem(String diffrenceItem) {
		this.diffrenceItem = diffrenceItem;
	}
}
