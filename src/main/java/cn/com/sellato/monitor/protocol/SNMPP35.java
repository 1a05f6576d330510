/*
 * Builds the display layouts for a UPS reached through this SNMP protocol variant: column lists
 * for history tables and charts, the power-flow panel and the grouped status panel, plus a check
 * on whether a battery test may start. Each layout is a fresh list of items pairing a label key
 * with a "{workInfo.…}" placeholder that names a WorkInfo property. The ioPhase flag is the only
 * state the builders read. It decides whether output voltage, output current and per-phase load
 * appear for all three phases or only for L1. Input and bypass values are always listed for L1, L2
 * and L3. Set the flag before calling a builder, because each call reads it at that moment.
 */
package cn.com.sellato.monitor.protocol;

import cn.com.sellato.constants.Constants;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryDataItem;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.HistoryMonitorItem;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusPowerFlowItem;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.StatusUPSInfoItem;
import cn.com.sellato.data.bean.StatusUPSInfoList;
import cn.com.sellato.data.bean.WorkInfo;

import java.util.ArrayList;
import java.util.List;

public class SNMPP35 extends SNMP {
	private static P35 p35 = new P35();
	/**
	 * When false, every builder lists only the L1 output voltage and current and drops the three
	 * per-phase load rows, keeping just the overall load percentage; when true, the L2/L3 output
	 * rows and the L1–L3 load rows are inserted.
	 */
	protected boolean ioPhase = false;

	/**
	 * The flag is only read, never cached, so a change shows up in the next layout built, not in
	 * ones already returned.
	 */
	public boolean isIoPhase() {
		return ioPhase;
	}

	public void setIoPhase(boolean ioPhase) {
		this.ioPhase = ioPhase;
	}

	/**
	 * Items are appended in display order to the list owned by the new HistoryDataColumns. A date
	 * column comes first. With ioPhase false there are 15 columns: date, 4 input, 1 output
	 * voltage, 1 output current, 4 bypass, output frequency, overall load, battery voltage and
	 * temperature. With ioPhase true the 2 + 2 + 3 phase items bring it to 22.
	 */
	@Override
	public HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		List<HistoryDataItem> item = columns.getColumns();
		item.add(new HistoryDataItem("text.mv.col1", "{workInfo.currentTime}", "", "displayDate"));

		item.add(new HistoryDataItem("text.inputV[ L1-N]", "{workInfo.inputVoltage}", "inputVL1", ""));
		item.add(new HistoryDataItem("text.inputV[ L2-N]", "{workInfo.inputVoltageS}", "inputVL2", ""));
		item.add(new HistoryDataItem("text.inputV[ L3-N]", "{workInfo.inputVoltageT}", "inputVL3", ""));
		item.add(new HistoryDataItem("text.inputF", "{workInfo.inputFrequency}", "", "displayInputFrequency"));

		item.add(new HistoryDataItem("text.outputV[ L1-N]",
				"{workInfo.outputVoltage}", "outputVR", ""));
		
		// The two extra output-voltage phases are placed right after L1, so the L1–L3 columns stay
		// next to each other.
		if (ioPhase) {
		item.add(new HistoryDataItem("text.outputV[ L2-N]", "{workInfo.outputVoltageS}", "outputVS", ""));
		item.add(new HistoryDataItem("text.outputV[ L3-N]", "{workInfo.outputVoltageT}", "outputVT", ""));
		}
		

		item.add(new HistoryDataItem("text.loadEle[ L1-N]", "{workInfo.outputCurrent}", "outputCR", ""));
		if (ioPhase) {
		item.add(new HistoryDataItem("text.loadEle[ L2-N]", "{workInfo.outputCurrentS}","outputCS", ""));
		item.add(new HistoryDataItem("text.loadEle[ L3-N]", "{workInfo.outputCurrentT}", "outputCT",""));
		}

		item.add(new HistoryDataItem("text.bypassVoltage[ L1-N]",
				"{workInfo.bypassVoltage}", "bypassVR", ""));
		item.add(new HistoryDataItem("text.bypassVoltage[ L2-N]",
				"{workInfo.bypassVoltageS}", "bypassVS", ""));
		item.add(new HistoryDataItem("text.bypassVoltage[ L3-N]",
				"{workInfo.bypassVoltageT}", "bypassVT", ""));
		item.add(new HistoryDataItem("text.bypassFrequency", "{workInfo.bypassFrequency}","bypassF", ""));

		// Unlike the other value columns, output frequency and battery voltage pass empty strings
		// for both trailing arguments.
		item.add(new HistoryDataItem("text.outputF", "{workInfo.outputFrequency}", "", ""));
		// The per-phase load columns go before the overall load column, not after it.
		if (ioPhase) {
		item.add(new HistoryDataItem("label.loadPercents[ L1]",
				"{workInfo.loadLevel}", "loadR", ""));
		item.add(new HistoryDataItem("label.loadPercents[ L2]",
				"{workInfo.loadLevelS}", "loadS", ""));
		item.add(new HistoryDataItem("label.loadPercents[ L3]",
				"{workInfo.loadLevelT}", "loadT", ""));
		}
		item.add(new HistoryDataItem("label.loadPercents",
				"{workInfo.outputLoadPercent}", "", "displayOutpuLoadPercents"));

		item.add(new HistoryDataItem("text.BTV", "{workInfo.batteryVoltage}", "",""));

		item.add(new HistoryDataItem("text.upsTemperature",
				"{workInfo.temperatureView}", "", "calTemp"));

		return columns;
	}

	/**
	 * Mirrors getHistoryColumns, but has no date column and gives each item a number and a unit.
	 * Voltages use 300, frequencies 70, currents 80 and percentages 100. With ioPhase false that
	 * is 14 items, and 21 when it is true.
	 */
	@Override
	public HistoryMonitorColumns getHistoryMonitorColumns() {
		HistoryMonitorColumns columns = new HistoryMonitorColumns();
		List<HistoryMonitorItem> items = columns.getColumns();
		items.add(new HistoryMonitorItem("text.inputV[ L1-N]",
				"{workInfo.inputVoltage}", 300.0, "V", true));
		items.add(new HistoryMonitorItem("text.inputV[ L2-N]",
				"{workInfo.inputVoltageS}", 300.0, "V", true));
		items.add(new HistoryMonitorItem("text.inputV[ L3-N]",
				"{workInfo.inputVoltageT}", 300.0, "V", true));
		items.add(new HistoryMonitorItem("text.inputF",
				"{workInfo.inputFrequency}", 70.0, "Hz", true));

		items.add(new HistoryMonitorItem("text.outputV[ L1-N]",
				"{workInfo.outputVoltage}", 300.0, "V", true));
		if (ioPhase) {
		items.add(new HistoryMonitorItem("text.outputV[ L2-N]",
				"{workInfo.outputVoltageS}", 300.0, "V", true));
		items.add(new HistoryMonitorItem("text.outputV[ L3-N]",
				"{workInfo.outputVoltageT}", 300.0, "V", true));
		}

		items.add(new HistoryMonitorItem("text.loadEle[ L1-N]",
				"{workInfo.outputCurrent}", 80.0, "A", true));
		if (ioPhase) {
		items.add(new HistoryMonitorItem("text.loadEle[ L2-N]",
				"{workInfo.outputCurrentS}", 80.0, "A", true));
		items.add(new HistoryMonitorItem("text.loadEle[ L3-N]",
				"{workInfo.outputCurrentT}", 80.0, "A", true));
		}

		items.add(new HistoryMonitorItem("text.bypassVoltage[ L1-N]",
				"{workInfo.bypassVoltage}", 300.0, "V", true));
		items.add(new HistoryMonitorItem("text.bypassVoltage[ L2-N]",
				"{workInfo.bypassVoltageS}", 300.0, "V", true));
		items.add(new HistoryMonitorItem("text.bypassVoltage[ L3-N]",
				"{workInfo.bypassVoltageT}", 300.0, "V", true));
		items.add(new HistoryMonitorItem("text.bypassFrequency",
				"{workInfo.bypassFrequency}", 70.0, "Hz", true));

		items.add(new HistoryMonitorItem("text.outputF",
				"{workInfo.outputFrequency}", 70.0, "Hz", true));
		if (ioPhase) {
		items.add(new HistoryMonitorItem("label.loadPercents[ L1]",
				"{workInfo.loadLevel}", 100.0, "%", true));
		items.add(new HistoryMonitorItem("label.loadPercents[ L2]",
				"{workInfo.loadLevelS}", 100.0, "%", true));
		items.add(new HistoryMonitorItem("label.loadPercents[ L3]",
				"{workInfo.loadLevelT}", 100.0, "%", true));
		}
		items.add(new HistoryMonitorItem("label.loadPercents",
				"{workInfo.outputLoadPercent}", 100.0, "%", true));

		// These two items use the unit strings "Voltage" and "Degree" instead of the short "V"
		// used for voltages elsewhere, with 300 and 180 as their numbers.
		items.add(new HistoryMonitorItem("text.BTV",
				"{workInfo.batteryVoltage}", 300.0, "Voltage", true));
		items.add(new HistoryMonitorItem("text.upsTemperature",
				"{workInfo.temperatureView}", 180.0, "Degree", true));
		return columns;
	}

	/**
	 * This fixed ID names the protocol; it does not depend on ioPhase.
	 */
	@Override
	public String getProtocolID() {
		return "SNMPP35";

	}

	/**
	 * Fills the five groups held by the new StatusPowerFlow: input, UPS, output, battery and
	 * bypass. Label keys here carry a ":" inside the brackets, unlike the history labels. Output
	 * current is not shown in this panel in either phase mode.
	 */
	@Override
	public StatusPowerFlow getStatusPowerFlow() {
		StatusPowerFlow statusPowerFlow = new StatusPowerFlow();

		// Writes the current ioPhase value to standard output on every call.
		System.out.println("---------------snmp35---:" + ioPhase);
		List<StatusPowerFlowItem> inputlines = statusPowerFlow.getInput();
		inputlines.add(new StatusPowerFlowItem("text.inputV[ L1-N:]",
				"{workInfo.inputVoltage}", "V"));
		inputlines.add(new StatusPowerFlowItem("text.inputV[ L2-N:]",
				"{workInfo.inputVoltageS}", "V"));
		inputlines.add(new StatusPowerFlowItem("text.inputV[ L3-N:]",
				"{workInfo.inputVoltageT}", "V"));
		inputlines.add(new StatusPowerFlowItem("text.inputF[:]",
				"{workInfo.inputFrequency}", "Hz"));

		List<StatusPowerFlowItem> upslines = statusPowerFlow.getUpsInfo();
		upslines.add(new StatusPowerFlowItem("text.workMod[:]",
				"{workInfo.workMode}", ""));
		// The temperature unit is read from Constants each time the layout is built, so it follows
		// the current setting rather than a fixed "C" or "F".
		upslines.add(new StatusPowerFlowItem("text.internalTp[:]",
				"{workInfo.temperatureView}", Constants.getTempUnit()));

		List<StatusPowerFlowItem> outputlines = statusPowerFlow.getOutput();
		outputlines.add(new StatusPowerFlowItem("text.outputV[ L1-N:]",
				"{workInfo.outputVoltage}", "V"));
		if (ioPhase) {
		outputlines.add(new StatusPowerFlowItem("text.outputV[ L2-N:]",
				"{workInfo.outputVoltageS}", "V"));
		outputlines.add(new StatusPowerFlowItem("text.outputV[ L3-N:]",
				"{workInfo.outputVoltageT}", "V"));
		}
		outputlines.add(new StatusPowerFlowItem("text.outputF[:]",
				"{workInfo.outputFrequency}", "Hz"));
		// In three-phase mode the three per-phase load rows come before the overall load row,
		// matching the history layouts.
		if (ioPhase) {
		outputlines.add(new StatusPowerFlowItem("label.loadPercents[ L1:]",
				"{workInfo.loadLevel}", "%"));
		outputlines.add(new StatusPowerFlowItem("label.loadPercents[ L2:]",
				"{workInfo.loadLevelS}", "%"));
		outputlines.add(new StatusPowerFlowItem("label.loadPercents[ L3:]",
				"{workInfo.loadLevelT}", "%"));
		}
		outputlines.add(new StatusPowerFlowItem("label.loadPercents[:]",
				"{workInfo.outputLoadPercent}", "%"));

		List<StatusPowerFlowItem> batterylines = statusPowerFlow.getBattery();
		batterylines.add(new StatusPowerFlowItem("text.BTV[:]",
				"{workInfo.batteryVoltage}", "V"));
		
	
		// Bypass lines always cover all three phases plus frequency, whatever ioPhase says.
		List<StatusPowerFlowItem> bypasslines = statusPowerFlow
				.getBypassInfoLines();
		bypasslines.add(new StatusPowerFlowItem("text.bypassVoltage[ L1-N:]",
				"{workInfo.bypassVoltage}", "V"));
		bypasslines.add(new StatusPowerFlowItem("text.bypassVoltage[ L2-N:]",
				"{workInfo.bypassVoltageS}", "V"));
		bypasslines.add(new StatusPowerFlowItem("text.bypassVoltage[ L3-N:]",
				"{workInfo.bypassVoltageT}", "V"));
		bypasslines.add(new StatusPowerFlowItem("text.bypassFrequency[:]",
				"{workInfo.bypassFrequency}", "Hz"));

		return statusPowerFlow;
	}

	/**
	 * Builds five labelled groups, and the order they are added is the order shown: input, bypass,
	 * UPS state, battery, output. Each group gets its own new list through setLines before it is
	 * appended to info.
	 */
	@Override
	public StatusUPSInfo getStatusUPSInfo() {
		StatusUPSInfo statusUpsinfo = new StatusUPSInfo();
		List<StatusUPSInfoList> info = new ArrayList<StatusUPSInfoList>();

		StatusUPSInfoList statusUpsInfolist1 = new StatusUPSInfoList();
		statusUpsInfolist1.setLabel("label.inputInfo");
		List<StatusUPSInfoItem> item1 = new ArrayList<StatusUPSInfoItem>();
		item1.add(new StatusUPSInfoItem("text.inputV[ L1-N]",
				"{workInfo.inputVoltage}", "V"));
		item1.add(new StatusUPSInfoItem("text.inputV[ L2-N]",
				"{workInfo.inputVoltageS}", "V"));
		item1.add(new StatusUPSInfoItem("text.inputV[ L3-N]",
				"{workInfo.inputVoltageT}", "V"));
		item1.add(new StatusUPSInfoItem("text.inputF",
				"{workInfo.inputFrequency}", "Hz"));
		statusUpsInfolist1.setLines(item1);
		info.add(statusUpsInfolist1);

		StatusUPSInfoList statusUpsInfolist5 = new StatusUPSInfoList();
		statusUpsInfolist5.setLabel("text.bypassInfo");
		List<StatusUPSInfoItem> item5 = new ArrayList<StatusUPSInfoItem>();
		item5.add(new StatusUPSInfoItem("text.bypassVoltage[ L1-N]",
				"{workInfo.bypassVoltage}", "V"));
		item5.add(new StatusUPSInfoItem("text.bypassVoltage[ L2-N]",
				"{workInfo.bypassVoltageS}", "V"));
		item5.add(new StatusUPSInfoItem("text.bypassVoltage[ L3-N]",
				"{workInfo.bypassVoltageT}", "V"));
		item5.add(new StatusUPSInfoItem("text.bypassFrequency",
				"{workInfo.bypassFrequency}", "Hz"));
		statusUpsInfolist5.setLines(item5);
		info.add(statusUpsInfolist5);

		StatusUPSInfoList statusUpsInfolist2 = new StatusUPSInfoList();
		statusUpsInfolist2.setLabel("label.upsInfo");
		List<StatusUPSInfoItem> item2 = new ArrayList<StatusUPSInfoItem>();
		// The UPS group is the only one that lists mode and fault fields (auto reboot, converter,
		// ECO, bypass off or not allowed, fault type, warnings). All of them have an empty unit
		// except temperature.
		item2.add(new StatusUPSInfoItem("text.workMod",
				"{workInfo.workMode}", ""));
		item2.add(new StatusUPSInfoItem("text.upsTemperature",
				"{workInfo.temperatureView}", Constants.getTempUnit()));
		item2.add(new StatusUPSInfoItem("label.autoReboot", 
				"{workInfo.autoReboot}", ""));
		item2.add(new StatusUPSInfoItem("label.converterMode",
				"{workInfo.converterMode}", ""));
		item2.add(new StatusUPSInfoItem("label.eCOMode",
				"{workInfo.ecomode}", ""));
		item2.add(new StatusUPSInfoItem("label.bypassOff",
				"{workInfo.bypassOff}", ""));
		item2.add(new StatusUPSInfoItem("label.bypassNotAllowed",
				"{workInfo.bypassNotAllowed}", ""));
		item2.add(new StatusUPSInfoItem("label.faultType",
				"{workInfo.faultType}", ""));
		item2.add(new StatusUPSInfoItem("label.warn",
				"{workInfo.warnings}", ""));
		statusUpsInfolist2.setLines(item2);
		info.add(statusUpsInfolist2);

		StatusUPSInfoList statusUpsInfolist3 = new StatusUPSInfoList();
		statusUpsInfolist3.setLabel("label.batteryInfo");
		List<StatusUPSInfoItem> item3 = new ArrayList<StatusUPSInfoItem>();
		item3.add(new StatusUPSInfoItem("text.BTV",
				"{workInfo.batteryVoltage}", "V"));
		statusUpsInfolist3.setLines(item3);
		info.add(statusUpsInfolist3);

		StatusUPSInfoList statusUpsInfolist4 = new StatusUPSInfoList();
		statusUpsInfolist4.setLabel("label.outputInfo");
		// The output group is the only status group shaped by ioPhase. With ioPhase false it has 4
		// lines: L1 voltage, L1 current, frequency and load level. With ioPhase true it has 11.
		List<StatusUPSInfoItem> item4 = new ArrayList<StatusUPSInfoItem>();
		item4.add(new StatusUPSInfoItem("text.outputV[ L1-N]",
				"{workInfo.outputVoltage}", "V"));
		if (ioPhase) {
		item4.add(new StatusUPSInfoItem("text.outputV[ L2-N]",
				"{workInfo.outputVoltageS}", "V"));
		item4.add(new StatusUPSInfoItem("text.outputV[ L3-N]",
				"{workInfo.outputVoltageT}", "V"));
		}
		item4.add(new StatusUPSInfoItem("text.loadEle[ L1-N]",
				"{workInfo.outputCurrent}", "A"));
		if (ioPhase) {
		item4.add(new StatusUPSInfoItem("text.loadEle[ L2-N]",
				"{workInfo.outputCurrentS}", "A"));
		item4.add(new StatusUPSInfoItem("text.loadEle[ L3-N]",
				"{workInfo.outputCurrentT}", "A"));
		}
		item4.add(new StatusUPSInfoItem("text.outputF",
				"{workInfo.outputFrequency}", "Hz"));	
		if (ioPhase) {
		item4.add(new StatusUPSInfoItem("label.loadPercents[ L1]",
				"{workInfo.loadLevel}", "%"));	
		item4.add(new StatusUPSInfoItem("label.loadPercents[ L2]",
				"{workInfo.loadLevelS}", "%"));				
		item4.add(new StatusUPSInfoItem("label.loadPercents[ L3]",
				"{workInfo.loadLevelT}", "%"));
		}	
		// The overall load uses the key "label.loadLevel" here, while the other layouts use
		// "label.loadPercents" for the same property.
		item4.add(new StatusUPSInfoItem("label.loadLevel",
				"{workInfo.outputLoadPercent}", "%"));			
		statusUpsInfolist4.setLines(item4);
		info.add(statusUpsInfolist4);

		statusUpsinfo.setInfo(info);

		return statusUpsinfo;
	}


	/**
	 * Returns true only when the work mode string exactly matches "Line mode", "Converter mode" or
	 * "ECO mode". The match is case-sensitive, so "line mode" gives false. Any other mode,
	 * including an empty string, also gives false.
	 */
	@Override
	public boolean isCouldExcuteBatteryTest(WorkInfo workinfo) {

		// equals is called on the mode itself, so a null work mode throws a NullPointerException
		// instead of returning false.
		String cmdResult = workinfo.getWorkMode();
		if (cmdResult.equals("Line mode") || cmdResult.equals("Converter mode")
				|| cmdResult.equals("ECO mode")) {
			
			return true;
		}
		
		return false;
	}

}
