package cn.com.sellato.data.bean;

/**
 * What the UPS reports of its state; the layouts read only its work mode.
 */
public class WorkInfo {
	private String workMode;

	public String getWorkMode() {
		return workMode;
	}

	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}
}
