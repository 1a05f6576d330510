/*
 * The UPS-info table as an ordered list of sections; info stays null until setInfo is called.
 */
package cn.com.sellato.data.bean;

import java.util.List;

public class StatusUPSInfo {
	private List<StatusUPSInfoList> info;

	public List<StatusUPSInfoList> getInfo() {
		return info;
	}

	public void setInfo(List<StatusUPSInfoList> info) {
		this.info = info;
	}
}
