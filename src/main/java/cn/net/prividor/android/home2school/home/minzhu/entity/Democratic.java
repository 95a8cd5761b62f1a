package cn.net.prividor.android.home2school.home.minzhu.entity;

import java.util.List;

/**
 * 民主评价的一组：评价类型及其班级平均分、个人评分、差值，elements 是这一组的各项教育元素。
 * The scores are text already rounded to one decimal by the parser.
 */
public class Democratic {
	/** 评价类型（evalType） */
	private String name;
	/** 班级平均分 */
	private String average;
	/** 个人评分 */
	private String averagePersonal;
	/** 差值 */
	private String diffrence;
	/** 各项教育元素；DemocraticAdapter needs it non-null */
	private List<DemocraticElement> elements;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAverage() {
		return average;
	}

	public void setAverage(String average) {
		this.average = average;
	}

	public String getAveragePersonal() {
		return averagePersonal;
	}

	public void setAveragePersonal(String averagePersonal) {
		this.averagePersonal = averagePersonal;
	}

	public String getDiffrence() {
		return diffrence;
	}

	public void setDiffrence(String diffrence) {
		this.diffrence = diffrence;
	}

	public List<DemocraticElement> getElements() {
		return elements;
	}

	public void setElements(List<DemocraticElement> elements) {
		this.elements = elements;
	}
}
