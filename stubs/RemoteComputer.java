/*
 * Stand-in for a remote computer that the UPS monitor tells to shut down. It shuts nothing down:
 * it prints what it is told, on 127.0.0.1 only.
 * - TCP 31234: prints the request line, answers OK to a shutdown request and ERR to anything else.
 * - UDP 51222: prints the message.
 * - SSH on port 22 (Apache MINA SSHD): takes the user and password it is started with, prints the
 *   command it is asked to run and reports success.
 * Start: java -cp target/test-classes:$(cat target/classpath.txt) stubs.RemoteComputer USER PASSWORD
 */
package stubs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class RemoteComputer {
	/** Every line printed, for a caller that runs it in its own JVM. */
	public static final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

	public static void main(String[] args) throws Exception {
		start(args[0], args[1]);
		System.out.println("remote computer stand-in on 127.0.0.1: TCP 31234, UDP 51222, SSH 22");
		Thread.currentThread().join();
	}

	static void print(String line) {
		System.out.println(line);
		heard.add(line);
	}

	/** Starts the three services; closing what it returns stops them. */
	public static List<Closeable> start(String user, String password) throws IOException {
		InetAddress local = InetAddress.getLoopbackAddress();
		ServerSocket tcp = new ServerSocket(31234, 50, local);
		DatagramSocket udp = new DatagramSocket(51222, local);
		SshServer ssh = SshServer.setUpDefaultServer();
		ssh.setHost(local.getHostAddress());
		ssh.setPort(22);
		ssh.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		ssh.setPasswordAuthenticator((u, p, session) -> u.equals(user) && p.equals(password));
		ssh.setCommandFactory((channel, command) -> new AbstractCommandSupport(command, null) {
			public void run() {
				print("SSH " + channel.getSession().getUsername() + ": " + command);
				onExit(0);
			}
		});
		ssh.start();
		Closeable tcpService = Background.run(tcp, () -> {
			while (true) {
				try (Socket socket = tcp.accept()) {
					String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
					print("TCP: " + line);
					socket.getOutputStream().write((line != null && line.startsWith("shutdown##") ? "OK\n" : "ERR\n").getBytes());
				}
			}
		});
		Closeable udpService = Background.run(udp, () -> {
			DatagramPacket packet = new DatagramPacket(new byte[8192], 8192);
			while (true) {
				udp.receive(packet);
				print("UDP: " + new String(packet.getData(), 0, packet.getLength()));
			}
		});
		return Arrays.asList(tcpService, udpService, ssh);
	}
}
