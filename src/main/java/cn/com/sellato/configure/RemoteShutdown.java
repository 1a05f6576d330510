package cn.com.sellato.configure;

/**
 * Which UPS events tell the remote computers to shut down; filled by PropertiesUtils.
 */
public class RemoteShutdown {
	private boolean batteryMode;
	private boolean batteryLowLevel;
	private boolean batCapRemoteShutdown;

	public boolean isBatteryMode() {
		return batteryMode;
	}

	public boolean isBatteryLowLevel() {
		return batteryLowLevel;
	}

	public boolean isBatCapRemoteShutdown() {
		return batCapRemoteShutdown;
	}
}
