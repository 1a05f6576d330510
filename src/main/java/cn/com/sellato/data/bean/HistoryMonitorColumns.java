/*
 * Ordered history chart columns; getColumns returns the mutable list itself, so changes made
 * through it stay in this object.
 */
package cn.com.sellato.data.bean;

import java.util.ArrayList;
import java.util.List;

public class HistoryMonitorColumns {
	private List<HistoryMonitorItem> columns = new ArrayList<HistoryMonitorItem>();

	public List<HistoryMonitorItem> getColumns() {
		return columns;
	}
}
