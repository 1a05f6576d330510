package cn.com.sellato.utilities;

/**
 * The requests that the USB helper reads: two fields separated by "##".
 */
public class UPSCmdutils {
	private static final String SEPARATOR = "##";

	/**
	 * Asks the helper to pass command to the UPS with this USB id.
	 */
	public static String cmdtoString(String userId, String command) {
		return userId + SEPARATOR + command;
	}

	public static String actiontoString(String action, String value) {
		return action + SEPARATOR + value;
	}
}
