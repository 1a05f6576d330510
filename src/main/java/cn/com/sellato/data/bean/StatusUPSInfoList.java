/*
 * Both the label and the rows stay null until set, and getLines returns the exact list given to
 * setLines, not a copy of it.
 */
package cn.com.sellato.data.bean;

import java.util.List;

/**
 * One titled section of the status UPS-info table.
 */
public class StatusUPSInfoList {
	private String label;
	private List<StatusUPSInfoItem> lines;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<StatusUPSInfoItem> getLines() {
		return lines;
	}

	public void setLines(List<StatusUPSInfoItem> lines) {
		this.lines = lines;
	}
}
