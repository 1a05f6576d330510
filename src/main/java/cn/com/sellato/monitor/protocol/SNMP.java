/*
 * Contract for one SNMP protocol: it describes the history table and chart, the power-flow picture
 * and the UPS-info sections, gives its protocol id, and decides from a WorkInfo whether a battery
 * test may run.
 */
package cn.com.sellato.monitor.protocol;

import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WorkInfo;

/**
 * The screen and history layouts that each SNMP protocol gives.
 */
public abstract class SNMP {
	public abstract HistoryDataColumns getHistoryColumns();

	public abstract HistoryMonitorColumns getHistoryMonitorColumns();

	public abstract String getProtocolID();

	public abstract StatusPowerFlow getStatusPowerFlow();

	public abstract StatusUPSInfo getStatusUPSInfo();

	public abstract boolean isCouldExcuteBatteryTest(WorkInfo workinfo);
}
