/*
 * Serializable bean for one self-evaluation element, holding its dimension name, element id and
 * element name, so it can be passed wherever Java serialization is used.
 */
package cn.net.prividor.android.home2school.entity;

import java.io.Serializable;

/**
 * 自评要素
 */
public class EvalSelf implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 维度名称
	 */
	private String dimensionName;

	private String elementId;

	private String elementName;

	public String getDimensionName() {
		return dimensionName;
	}

	public void setDimensionName(String dimensionName) {
		this.dimensionName = dimensionName;
	}

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public String getElementName() {
		return elementName;
	}

	public void setElementName(String elementName) {
		this.elementName = elementName;
	}
}
