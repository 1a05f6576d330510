/*
 * One row of a UPS-info section: label key, value and unit, all set by the constructor and only
 * read afterwards.
 */
package cn.com.sellato.data.bean;

public class StatusUPSInfoItem {
	private String label;
	private String value;
	private String unit;

	public StatusUPSInfoItem(String label, String value, String unit) {
		this.label = label;
		this.value = value;
		this.unit = unit;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}
}
