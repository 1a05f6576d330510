package cn.com.sellato.utilities;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.InputStream;

/**
 * Logs in to a computer with SSH on port 22 by password and runs the OS shutdown command.
 */
public class SSHShutdown {
	private static final String COMMAND = "shutdown -h now";
	private static final int TIMEOUT = 10000;
	private String ip;
	private String user;
	private String password;

	public SSHShutdown(String ip, String user, String password) {
		this.ip = ip;
		this.user = user;
		this.password = password;
	}

	/**
	 * Accepts a host key it has not seen, and waits until the command ends or the computer goes
	 * down. A failure is printed, not thrown.
	 */
	public void sendShutdownCommand() {
		Session session = null;
		try {
			session = new JSch().getSession(user, ip, 22);
			session.setPassword(password);
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect(TIMEOUT);
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(COMMAND);
			InputStream in = channel.getInputStream();
			channel.connect(TIMEOUT);
			in.readAllBytes();
		} catch (Exception e) {
			System.out.println("SSH shutdown of " + ip + " failed: " + e);
		} finally {
			if (session != null) {
				session.disconnect();
			}
		}
	}
}
