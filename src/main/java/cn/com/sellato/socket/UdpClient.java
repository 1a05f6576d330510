/*
 * Sends text datagrams from a socket on any free local port to one address and port that are fixed
 * by the constructor.
 */
package cn.com.sellato.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient {
	private InetAddress address;
	private int port;
	private DatagramSocket socket;

	public UdpClient(String ip, String port) throws IOException {
		this.address = InetAddress.getByName(ip);
		// A port that is not a number throws NumberFormatException here, before the socket is
		// opened.
		this.port = Integer.parseInt(port);
		this.socket = new DatagramSocket();
	}

	public void send(String msg) throws IOException {
		// Encoded with the platform default charset.
		byte[] data = msg.getBytes();
		socket.send(new DatagramPacket(data, data.length, address, port));
	}

	/**
	 * Closes the socket; a second call does nothing.
	 */
	public void disconnect() {
		socket.close();
	}
}
