/*
 * Drives a local helper process over UDP at localhost:33656 to reach USB UPS functions and OS
 * shutdown or suspend. Every public operation locks one per-instance monitor and first calls
 * startUSBSRVTest. That call sends "TEST" and, without an "(ACK" reply, starts lib/usbserver, and
 * the first time also pre/clearusb. The operation then opens a fresh client, sends its command and
 * closes it, and only sendCommand and findUSBDevices read a reply.
 */
package usb;

import cn.com.sellato.socket.SystemTrayUDPClient;
import cn.com.sellato.utilities.UPSCmdutils;
import cn.com.sellato.work.ShutdownInterface;

import java.io.File;

import org.apache.log4j.Logger;

public class MacUSBRemote implements ShutdownInterface, IUSBComm {
	private static Logger log = Logger.getLogger(MacUSBRemote.class);
	/**
	 * Java monitors are reentrant, so public methods holding this lock can call startUSBSRVTest,
	 * which locks it again.
	 */
	private Object lock = new Integer(1);

	/**
	 * Makes the recovery path run clearusb at most once per instance; the constructor's own run
	 * does not set it.
	 */
	private boolean runFlag = false;

	public MacUSBRemote() {
		// Runs pre/clearusb under the working directory and waits one second before the object is
		// used.
		clearUSB();
	}

	private void clearUSB() {
		try {
			String clearUsbPath = System.getProperty("user.dir")
					+ File.separator + "pre" + File.separator + "clearusb";
			Runtime.getRuntime().exec(clearUsbPath);
			log.info(clearUsbPath);
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startUSBSRVTest() {
		synchronized (lock) {
			boolean success = false;
			SystemTrayUDPClient client = null;
			try {
				client = new SystemTrayUDPClient("localhost", 33656);
				String result = "";
				client.send("TEST".getBytes());
				result = client.receiveString().trim();
				// Only an exact "(ACK" after trimming counts; any other reply or exception
				// triggers the restart below.
				if(result.equals("(ACK")){
					success=true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
				if(!success){
				
				try {
					if(!runFlag){
						String clearUsbPath = System.getProperty("user.dir")
								+ File.separator + "pre" + File.separator
								+ "clearusb";
						Runtime.getRuntime().exec(clearUsbPath);
						log.info(clearUsbPath);
						runFlag=true;
					}
					String usbServerPath = System.getProperty("user.dir")
							+ File.separator + "lib" + File.separator
							+ "usbserver";
					Runtime.getRuntime().exec(usbServerPath);
					// Waits one second after launching usbserver before the caller sends its own
					// command.
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		}
	}

	@Override
	public String sendCommand(String userId, String command) {
		synchronized (lock) {
			// A blank userId returns "" without contacting the helper.
			if (userId.trim().length() == 0) {
				return "";
			}

			String result = "";
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();
				String cmd = UPSCmdutils.cmdtoString(userId, command);
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());

				// 读取到回车符为止,没有回车符则返回空串
				StringBuilder sb = new StringBuilder();
				int ch;
				boolean crFound = false;
				// One datagram is read; text after the first '\r' is discarded.
				byte[] bytes = client.receive();
				for (int i = 0; i < bytes.length; i++) {
					ch = bytes[i];
					if (ch == '\r') {
						crFound = true;
						break;
					} else if (ch < 0) {
						sb.append((char) (ch & 0xff));
					} else {
						sb.append((char) ch);
					}
				}
				String text = sb.toString();
				// Without a '\r' control falls through and "" is returned, the same as on an
				// exception.
				if (crFound) {
					return text;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
				}
			}
			return result;
		}
	}

	@Override
	public String findUSBDevices() {
		synchronized (lock) {
			String result = "";
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();
				String cmd = "findUSBDevices";
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());
				// The reply is trimmed; a failure leaves "".
				result = client.receiveString().trim();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
			}
			return result;
		}
	}

	@Override
	public void shutdownOS() {
		synchronized (lock) {
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();
				String cmd = "shutdownOS";
				client = new SystemTrayUDPClient("localhost", 33656);
				// No reply is read, so nothing confirms the helper acted.
				client.send(cmd.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
			}
		}
	}

	@Override
	public void beep(int time) {
		synchronized (lock) {
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();
				// The beep length is passed as text through actiontoString, and no reply is read.
				String cmd = UPSCmdutils.actiontoString("beep", String.valueOf(time));
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
			}
		}
	}

	@Override
	public void suspendOS() {
		synchronized (lock) {
			SystemTrayUDPClient client = null;
			try {
				startUSBSRVTest();
				String cmd = "suspendOS";
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
			}
		}

	}

	@Override
	public void closeUSBPort(String usbID) {
		synchronized (lock) {
			SystemTrayUDPClient client = null;
			try {
				// Returning here still runs the finally block, where client is still null.
				if (usbID.trim().length() == 0) {
					return;
				}
				startUSBSRVTest();
				String cmd = UPSCmdutils.actiontoString("closeUSBPort", usbID);
				client = new SystemTrayUDPClient("localhost", 33656);
				client.send(cmd.getBytes());

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					client.close();
					client = null;
				}
			}
		}

	}
}
