package cn.com.sellato.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Exchanges datagrams with one local helper. The socket is connected, so a helper that is not
 * running makes receive fail at once; one that does not answer makes it fail after TIMEOUT ms.
 */
public class SystemTrayUDPClient {
	private static final int TIMEOUT = 3000;
	private DatagramSocket socket;

	public SystemTrayUDPClient(String host, int port) throws IOException {
		socket = new DatagramSocket();
		socket.connect(InetAddress.getByName(host), port);
		socket.setSoTimeout(TIMEOUT);
	}

	public void send(byte[] data) throws IOException {
		socket.send(new DatagramPacket(data, data.length));
	}

	/**
	 * The bytes of the next datagram.
	 */
	public byte[] receive() throws IOException {
		byte[] buf = new byte[8192];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		socket.receive(packet);
		return Arrays.copyOf(buf, packet.getLength());
	}

	public String receiveString() throws IOException {
		return new String(receive());
	}

	public void close() {
		socket.close();
	}
}
