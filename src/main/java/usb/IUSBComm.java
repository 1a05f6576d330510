package usb;

/**
 * Talks to a UPS on a USB port.
 */
public interface IUSBComm {
	String sendCommand(String userId, String command);

	String findUSBDevices();

	void beep(int time);

	void closeUSBPort(String usbID);
}
