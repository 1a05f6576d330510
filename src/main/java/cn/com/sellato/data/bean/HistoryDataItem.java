package cn.com.sellato.data.bean;

/**
 * One history table column: its label key, the value it shows, its series name and the method
 * that formats the value ("" where none is needed).
 */
public class HistoryDataItem {
	private String label;
	private String value;
	private String name;
	private String format;

	public HistoryDataItem(String label, String value, String name, String format) {
		this.label = label;
		this.value = value;
		this.name = name;
		this.format = format;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getFormat() {
		return format;
	}
}
