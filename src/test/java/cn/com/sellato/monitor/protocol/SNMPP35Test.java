/*
 * Checks the SNMPP35 layouts for single- and three-phase wiring, the temperature unit taken from
 * settings, the protocol id, and which work modes allow a battery test. JUnit creates a fresh
 * SNMPP35 for each test; within a test it is switched between phases with setIoPhase before each
 * read. Settings written through TestSettings are deleted after every test.
 */
package cn.com.sellato.monitor.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestSettings;
import cn.com.sellato.data.bean.HistoryDataItem;
import cn.com.sellato.data.bean.HistoryMonitorItem;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusPowerFlowItem;
import cn.com.sellato.data.bean.StatusUPSInfoItem;
import cn.com.sellato.data.bean.StatusUPSInfoList;
import cn.com.sellato.data.bean.WorkInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SNMPP35Test {
	private SNMPP35 snmp = new SNMPP35();

	@After
	public void resetSettings() {
		// Removes the config.properties that a test wrote, so the next test sees only the main
		// settings.
		TestSettings.reset();
	}

	/**
	 * Sets the phase first because the column list depends on it, then collects only the label
	 * keys, in order.
	 */
	private List<String> historyLabels(boolean threePhase) {
		snmp.setIoPhase(threePhase);
		List<String> labels = new ArrayList<String>();
		for (HistoryDataItem item : snmp.getHistoryColumns().getColumns()) {
			labels.add(item.getLabel());
		}
		return labels;
	}

	@Test
	public void historyTableHasOutputPhasesOnlyWhenThreePhase() {
		List<String> single = historyLabels(false);
		List<String> three = historyLabels(true);
		// Three-phase adds seven columns: 22 - 15 = 7.
		assertEquals(15, single.size());
		assertEquals(22, three.size());
		assertFalse(single.contains("text.outputV[ L2-N]"));
		assertEquals("text.outputV[ L2-N]", three.get(6));
		// The bypass L3-N column is present even in single-phase, so only the output phases depend
		// on the phase setting.
		assertTrue(single.contains("text.bypassVoltage[ L3-N]"));
		// The temperature column is the last one, index 21 of 22.
		assertEquals("text.upsTemperature", three.get(21));
	}

	@Test
	public void historyChartMatchesTheTableRowsWithRangeAndUnit() {
		// Both passes use the same object, so the second pass also checks that setIoPhase switches
		// the columns on an object that has already been read.
		for (boolean threePhase : new boolean[] { false, true }) {
			List<String> table = historyLabels(threePhase);
			List<HistoryMonitorItem> chart = snmp.getHistoryMonitorColumns().getColumns();
			List<String> labels = new ArrayList<String>();
			for (HistoryMonitorItem item : chart) {
				labels.add(item.getLabel());
			}
			// The chart is expected to have the table's labels without its first column, so a
			// 15-column table gives 14 chart columns.
			assertEquals(table.subList(1, table.size()), labels);
			// Chart index 3 lines up with table index 4.
			HistoryMonitorItem frequency = chart.get(3);
			assertEquals("{workInfo.inputFrequency}", frequency.getValue());
			assertEquals(70.0, frequency.getMax(), 0);
			assertEquals("Hz", frequency.getUnit());
		}
	}

	@Test
	public void powerFlowLinesAndTemperatureUnitFromSettings() throws Exception {
		StatusPowerFlow flow = snmp.getStatusPowerFlow();
		assertEquals(4, flow.getInput().size());
		assertEquals(3, flow.getOutput().size());
		assertEquals(1, flow.getBattery().size());
		assertEquals(4, flow.getBypassInfoLines().size());
		StatusPowerFlowItem temperature = flow.getUpsInfo().get(1);
		assertEquals("{workInfo.temperatureView}", temperature.getValue());
		// Expects °C before any setting is written, so the main config.properties must not turn
		// fahrenheit on.
		assertEquals("°C", temperature.getUnit());

		// Written in the middle of the test; the next read sees it because Config reloads the file
		// on every call.
		TestSettings.set("fahrenheit=true");
		snmp.setIoPhase(true);
		flow = snmp.getStatusPowerFlow();
		assertEquals("°F", flow.getUpsInfo().get(1).getUnit());
		// Three-phase output has 8 lines, compared with 3 in single-phase.
		assertEquals(8, flow.getOutput().size());
	}

	@Test
	public void upsInfoSectionsInOrder() throws Exception {
		TestSettings.set("fahrenheit=true");
		List<StatusUPSInfoList> info = snmp.getStatusUPSInfo().getInfo();
		String[] labels = { "label.inputInfo", "text.bypassInfo", "label.upsInfo", "label.batteryInfo",
				"label.outputInfo" };
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], info.get(i).getLabel());
		}
		// Section 2 is label.upsInfo, and its row 1 is the temperature row.
		StatusUPSInfoItem temperature = info.get(2).getLines().get(1);
		assertEquals("°F", temperature.getUnit());
		assertEquals(4, info.get(4).getLines().size());
		snmp.setIoPhase(true);
		// The output section grows from 4 rows to 11 in three-phase.
		assertEquals(11, snmp.getStatusUPSInfo().getInfo().get(4).getLines().size());
	}

	@Test
	public void protocolId() {
		assertEquals("SNMPP35", snmp.getProtocolID());
	}

	@Test
	public void batteryTestOnlyInLineConverterAndEcoMode() {
		WorkInfo workInfo = new WorkInfo();
		String[] allowed = { "Line mode", "Converter mode", "ECO mode" };
		for (String mode : allowed) {
			workInfo.setWorkMode(mode);
			assertTrue(mode, snmp.isCouldExcuteBatteryTest(workInfo));
		}
		// The match is case-sensitive: "line mode" is refused even though "Line mode" is allowed.
		String[] refused = { "Battery mode", "Bypass mode", "line mode" };
		for (String mode : refused) {
			workInfo.setWorkMode(mode);
			assertFalse(mode, snmp.isCouldExcuteBatteryTest(workInfo));
		}
	}
}
