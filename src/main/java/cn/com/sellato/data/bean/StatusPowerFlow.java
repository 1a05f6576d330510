/*
 * All five lists start empty and each getter returns its own list rather than a copy, so a
 * protocol builds the picture by adding lines to them. No getter returns null.
 */
package cn.com.sellato.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the status power-flow picture, one list for each part of it.
 */
public class StatusPowerFlow {
	/**
	 * Example prints these under "power flow: input"; in single-phase the tests expect four lines
	 * here.
	 */
	private List<StatusPowerFlowItem> input = new ArrayList<StatusPowerFlowItem>();
	private List<StatusPowerFlowItem> upsInfo = new ArrayList<StatusPowerFlowItem>();
	private List<StatusPowerFlowItem> output = new ArrayList<StatusPowerFlowItem>();
	private List<StatusPowerFlowItem> battery = new ArrayList<StatusPowerFlowItem>();
	private List<StatusPowerFlowItem> bypassInfoLines = new ArrayList<StatusPowerFlowItem>();

	public List<StatusPowerFlowItem> getInput() {
		return input;
	}

	public List<StatusPowerFlowItem> getUpsInfo() {
		return upsInfo;
	}

	public List<StatusPowerFlowItem> getOutput() {
		return output;
	}

	public List<StatusPowerFlowItem> getBattery() {
		return battery;
	}

	public List<StatusPowerFlowItem> getBypassInfoLines() {
		return bypassInfoLines;
	}
}
