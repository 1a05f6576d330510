package cn.com.sellato.data.bean;

/**
 * One history chart column: label key, value, top of the range, unit and whether it is shown.
 */
public class HistoryMonitorItem {
	private String label;
	private String value;
	private double max;
	private String unit;
	private boolean show;

	public HistoryMonitorItem(String label, String value, double max, String unit, boolean show) {
		this.label = label;
		this.value = value;
		this.max = max;
		this.unit = unit;
		this.show = show;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public double getMax() {
		return max;
	}

	public String getUnit() {
		return unit;
	}

	public boolean isShow() {
		return show;
	}
}
