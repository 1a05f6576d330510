package cn.com.sellato.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TCPShutdownClient {
	private static final int TIMEOUT = 5000;
	private String ip;
	private int port;

	public TCPShutdownClient(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Sends cmd as one line on a new connection and returns the reply line, or "" when the host
	 * can't be reached or does not answer.
	 */
	public String sendAndReceived(String cmd) {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			OutputStream out = socket.getOutputStream();
			out.write((cmd + "\n").getBytes());
			out.flush();
			String reply = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
			return reply == null ? "" : reply;
		} catch (IOException e) {
			System.out.println("TCP shutdown request to " + ip + ":" + port + " failed: " + e);
			return "";
		}
	}
}
