/*
 * Stand-in for the local USB helper that usb.MacUSBRemote talks to, on UDP localhost:33656. It
 * drives no USB device and shuts nothing down:
 * - TEST is answered "(ACK", findUSBDevices with the USB ids it was started with, comma-separated;
 * - "id##command" for one of those ids is answered "(" + command + CR, for another id "(NAK"
 *   without CR;
 * - every request but TEST is printed (beep, closeUSBPort, shutdownOS, suspendOS and commands).
 * Start: java -cp target/test-classes stubs.UsbHelper ID..., or stubs/lib/usbserver.
 */
package stubs;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UsbHelper {
	/** Every request printed, for a caller that runs it in its own JVM. */
	public static final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

	public static void main(String[] args) throws Exception {
		start(args);
		System.out.println("USB helper stand-in on localhost:33656, devices " + Arrays.toString(args));
		Thread.currentThread().join();
	}

	/** Starts answering; closing what it returns stops it. */
	public static Closeable start(String... ids) throws IOException {
		DatagramSocket socket = new DatagramSocket(33656, InetAddress.getLoopbackAddress());
		return Background.run(socket, () -> {
			DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
			while (true) {
				socket.receive(packet);
				String reply = answer(new String(packet.getData(), 0, packet.getLength()), Arrays.asList(ids));
				if (reply != null) {
					byte[] data = reply.getBytes();
					socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
				}
			}
		});
	}

	static String answer(String request, List<String> ids) {
		if (request.equals("TEST")) {
			return "(ACK";
		}
		System.out.println("USB helper: " + request);
		heard.add(request);
		String[] parts = request.split("##", 2);
		if (request.equals("findUSBDevices")) {
			return String.join(",", ids);
		} else if (parts.length < 2 || parts[0].equals("beep") || parts[0].equals("closeUSBPort")) {
			return null;
		}
		return ids.contains(parts[0]) ? "(" + parts[1] + "\r" : "(NAK";
	}
}
