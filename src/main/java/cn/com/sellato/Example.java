/*
 * Runs one group of library calls chosen by the first one or two arguments: print the SNMPP35
 * layouts for single- or three-phase, ask whether a work mode allows a battery test, send the
 * remote shutdown messages, or drive the USB helper through MacUSBRemote. Any input that matches
 * no branch, including no arguments at all, prints USAGE.
 */
package cn.com.sellato;

import cn.com.sellato.data.bean.HistoryDataItem;
import cn.com.sellato.data.bean.HistoryMonitorItem;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusPowerFlowItem;
import cn.com.sellato.data.bean.StatusUPSInfoItem;
import cn.com.sellato.data.bean.StatusUPSInfoList;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.monitor.protocol.SNMPP35;
import cn.com.sellato.work.RemoteShutdownProcesser;
import usb.MacUSBRemote;

import java.util.List;

/**
 * What a caller of this library writes, with one argument form for each group of calls.
 */
public class Example {
	private static final String USAGE = "layouts [1|3] | batterytest MODE | remote battery|low|capacity"
			+ " | remote tcp IP | usb send ID COMMAND | usb devices|shutdown|suspend | usb beep TIME | usb close ID";

	public static void main(String[] args) {
		// Joins the first two arguments with one space, so ["remote", "tcp", "HOST"] gives "remote
		// tcp", a lone argument stays as it is, and no arguments gives "", which matches no
		// branch.
		String what = args.length > 1 ? args[0] + " " + args[1] : args.length > 0 ? args[0] : "";
		// Built before the dispatch, so it is constructed on every run, including the layouts and
		// usb branches.
		RemoteShutdownProcesser remote = new RemoteShutdownProcesser();
		if (what.startsWith("layouts")) {
			// Only exactly "layouts 3" selects three-phase; "layouts", "layouts 1" or any other
			// second word gives single-phase.
			layouts(what.equals("layouts 3"));
		} else if (what.startsWith("batterytest ")) {
			WorkInfo workInfo = new WorkInfo();
			// The mode is the whole second argument, so a mode containing a space, such as Line
			// mode, has to be passed quoted as one argument; unquoted it arrives as just "Line".
			workInfo.setWorkMode(args[1]);
			System.out.println("battery test allowed: " + new SNMPP35().isCouldExcuteBatteryTest(workInfo));
		} else if (what.equals("remote battery")) {
			remote.sendRemoteShutdownMsg();
		} else if (what.equals("remote low")) {
			remote.sendLowLevelRemoteShutdownMsg();
		} else if (what.equals("remote capacity")) {
			remote.sendRemoteBatCapShutdownMsg();
		} else if (what.equals("remote tcp")) {
			// The host to contact is the third argument, args[2].
			remote.sendShutdownUDP(args[2]);
		} else if (what.startsWith("usb ")) {
			// Gets the whole args array because the subcommand and its values are read from
			// args[1] onward.
			usb(args);
		} else {
			System.out.println("usage: " + USAGE);
		}
	}

	private static void layouts(boolean threePhase) {
		SNMPP35 snmp = new SNMPP35();
		// Set before any getter, because the layouts depend on the phase; the tests expect 15
		// history columns single-phase and 22 three-phase.
		snmp.setIoPhase(threePhase);
		System.out.println("protocol: " + snmp.getProtocolID());
		System.out.println("== history table columns");
		for (HistoryDataItem item : snmp.getHistoryColumns().getColumns()) {
			System.out.println(item.getLabel() + " " + item.getValue() + " " + item.getName() + " " + item.getFormat());
		}
		System.out.println("== history chart columns");
		for (HistoryMonitorItem item : snmp.getHistoryMonitorColumns().getColumns()) {
			// The chart range always starts at 0, so a max of 70 prints as "0-70".
			System.out.println(item.getLabel() + " " + item.getValue() + " 0-" + item.getMax() + " " + item.getUnit()
					+ (item.isShow() ? " shown" : " hidden"));
		}
		StatusPowerFlow flow = snmp.getStatusPowerFlow();
		lines("power flow: input", flow.getInput());
		lines("power flow: UPS", flow.getUpsInfo());
		lines("power flow: output", flow.getOutput());
		lines("power flow: battery", flow.getBattery());
		lines("power flow: bypass", flow.getBypassInfoLines());
		for (StatusUPSInfoList section : snmp.getStatusUPSInfo().getInfo()) {
			System.out.println("== UPS info: " + section.getLabel());
			for (StatusUPSInfoItem item : section.getLines()) {
				System.out.println(item.getLabel() + " " + item.getValue() + " " + item.getUnit());
			}
		}
	}

	/**
	 * Prints a heading and then one line of label, value and unit for each item; an empty list
	 * prints only the heading.
	 */
	private static void lines(String title, List<StatusPowerFlowItem> items) {
		System.out.println("== " + title);
		for (StatusPowerFlowItem item : items) {
			System.out.println(item.getLabel() + " " + item.getValue() + " " + item.getUnit());
		}
	}

	private static void usb(String[] args) {
		MacUSBRemote usb = new MacUSBRemote();
		// args[1] picks the action; send needs ID and COMMAND in args[2] and args[3], while beep
		// and close need one value in args[2].
		switch (args[1]) {
		case "send":
			System.out.println("reply: " + usb.sendCommand(args[2], args[3]));
			break;
		case "devices":
			System.out.println("devices: " + usb.findUSBDevices());
			break;
		case "beep":
			// TIME must be a decimal integer; anything else makes Integer.parseInt throw
			// NumberFormatException.
			usb.beep(Integer.parseInt(args[2]));
			break;
		case "close":
			usb.closeUSBPort(args[2]);
			break;
		case "shutdown":
			usb.shutdownOS();
			break;
		case "suspend":
			usb.suspendOS();
			break;
		// Reached by an unknown USB action; it prints the same usage line as main.
		default:
			System.out.println("usage: " + USAGE);
		}
	}
}
