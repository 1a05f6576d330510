/*
 * Ordered history table columns, kept in one mutable list that getColumns returns directly.
 */
package cn.com.sellato.data.bean;

import java.util.ArrayList;
import java.util.List;

public class HistoryDataColumns {
	private List<HistoryDataItem> columns = new ArrayList<HistoryDataItem>();

	public List<HistoryDataItem> getColumns() {
		return columns;
	}
}
