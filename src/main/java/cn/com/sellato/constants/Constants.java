package cn.com.sellato.constants;

import cn.com.sellato.configure.Config;

public class Constants {
	public static final boolean IS_OS_LINUX = System.getProperty("os.name").startsWith("Linux");

	/**
	 * Celsius unless the setting fahrenheit is on; read on each call.
	 */
	public static String getTempUnit() {
		return Config.getBoolean("fahrenheit") ? "°F" : "°C";
	}
}
