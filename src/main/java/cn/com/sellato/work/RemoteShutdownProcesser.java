/*
 * Sends shutdown requests to the remote hosts listed by SSHInfoDao, but only when a RemoteShutdown
 * setting read through PropertiesUtils allows it. Three public entry points, for battery mode, low
 * battery and battery capacity, share one 60-second throttle. Each then loops over the stored
 * hosts. Per host it can send a UDP message listing this machine's IPv4 addresses, a retried
 * "shutdown##true" command through TCPShutdownClient, and an SSH shutdown command.
 */
package cn.com.sellato.work;

import cn.com.sellato.configure.Config;
import cn.com.sellato.configure.PropertiesUtils;
import cn.com.sellato.configure.RemoteShutdown;
import cn.com.sellato.constants.Constants;
import cn.com.sellato.data.bean.SSHInfo;
import cn.com.sellato.data.dao.SSHInfoDao;
import cn.com.sellato.socket.UdpClient;
import cn.com.sellato.utilities.SSHShutdown;
import cn.com.sellato.utilities.TCPShutdownClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public class RemoteShutdownProcesser {
	/**
	 * Static, so one throttle window covers all three entry points and every instance; 0 lets the
	 * first call through.
	 */
	private static long lastSendTime = 0;

	public void sendRemoteShutdownMsg() {
		// 避免多次调用,如果距离上次调用时间小于60秒就直接返回
		if (System.currentTimeMillis() - lastSendTime <= 60000) {
			return;
		}
		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);
		// 电池模式下才发送远程关机命令
		if (shutdown.isBatteryMode()) {
			SSHInfoDao dao = new SSHInfoDao();
			List<SSHInfo> infos = dao.getSSHInfos();
			// Here each host gets exactly one method, SSH or the TCP command, chosen by sshMode,
			// with no local OS check.
			for (SSHInfo info : infos) {
				String ipAddr = info.getIp();
				String user = info.getUser();
				String password = info.getPassword();
				boolean sshmode = info.isSshMode();
				if (sshmode) {
					System.out.println("=======ssh shutdown ip: " + ipAddr);
					new SSHShutdown(ipAddr, user, password)
							.sendShutdownCommand();
				} else {
					System.out
							.println("=======normal shutdown ip: " + ipAddr);
					sendShutdownUDP(ipAddr);
				}
			}
		}
		// Stamped even when the flag is off, so a disabled call still blocks the other entry
		// points for 60 seconds.
		lastSendTime = System.currentTimeMillis();
	}

	public void sendLowLevelRemoteShutdownMsg() {
		// 避免多次调用,如果距离上次调用时间小于60秒就直接返回
		if (System.currentTimeMillis() - lastSendTime <= 60000) {
			return;
		}
		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);
		// 电池低电量时才发送远程关机命令
		if (shutdown.isBatteryLowLevel()) {
			SSHInfoDao dao = new SSHInfoDao();
			List<SSHInfo> infos = dao.getSSHInfos();
			for (SSHInfo info : infos) {
				String ipAddr = info.getIp();
				String user = info.getUser();
				String password = info.getPassword();
				boolean sshmode = info.isSshMode();
				// 开启远程关机
				shutdownRemoteUps(ipAddr);

				if (Config.getBoolean("useUDPShutdown")) {
					sendShutdownUDP(ipAddr);
				}

				// SSH is used only when the host is marked sshMode and this machine runs Linux.
				if (sshmode&&Constants.IS_OS_LINUX) {
					new SSHShutdown(ipAddr, user, password)
							.sendShutdownCommand();
				}
			}
		}
		lastSendTime = System.currentTimeMillis();
	}

	public void sendRemoteBatCapShutdownMsg() {
		// 避免多次调用,如果距离上次调用时间小于60秒就直接返回
		if (System.currentTimeMillis() - lastSendTime <= 60000) {
			return;
		}
		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);
		// 只有启用电池容量远程关机时才发送远程关机命令
		if (shutdown.isBatCapRemoteShutdown()) {
			// Applies the same per-host sequence as the low-level path.
			handleSSHShutdown();
		}
		lastSendTime = System.currentTimeMillis();
	}

	private void handleSSHShutdown() {
		SSHInfoDao dao = new SSHInfoDao();
		List<SSHInfo> infos = dao.getSSHInfos();
		for (SSHInfo info : infos) {
			String ipAddr = info.getIp();
			String user = info.getUser();
			String password = info.getPassword();
			boolean sshmode = info.isSshMode();

			// 开启远程关机
			shutdownRemoteUps(ipAddr);

			if (Config.getBoolean("useUDPShutdown")) {
				sendShutdownUDP(ipAddr);
			}
			if (sshmode&&Constants.IS_OS_LINUX) {
				new SSHShutdown(ipAddr, user, password).sendShutdownCommand();
			}
		}
	}

	/**
	 * Uses a TCPShutdownClient on port 31234 and sends at most three times, stopping at the first
	 * reply starting with "OK": a first "OK" means one send, three non-OK replies mean three
	 * sends.
	 */
	public void sendShutdownUDP(String ipAddr) {
         TCPShutdownClient tcp = new TCPShutdownClient(ipAddr, 
          31234);
          int times = 0;
          String rtnstr = "";
          // 最多发送3次,直到返回OK
          do {
              String cmd = "shutdown##true";
              rtnstr = tcp.sendAndReceived(cmd);
          } while (++times < 3 && !rtnstr.startsWith("OK"));
	}

	// 调用UDP远程关机方法
	private void shutdownRemoteUps(String ipAddr) {
		UdpClient udp = null;
		try {
			udp = new UdpClient(ipAddr, "51222");

			// The payload is "shutdown#" followed by the IPv4 addresses returned by
			// getAllLocalIPAddress, separated by "#".
			udp.send("shutdown#" + getAllLocalIPAddress());
			udp.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (udp != null) {
				udp.disconnect();
				udp = null;
			}
		}
	}

	// 返回所有的本机地址
	private String getAllLocalIPAddress() {
		// Accumulates IPv4 addresses joined by "#", and IPv6 addresses are skipped.
		String ips = "";
		try {
			final Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface
					.getNetworkInterfaces();
			InetAddress ip = null;
			while (allNetInterfaces.hasMoreElements()) {
				final NetworkInterface netInterface = allNetInterfaces
						.nextElement();
				System.out.println(netInterface.getName());
				final Enumeration<InetAddress> addresses = netInterface
						.getInetAddresses();
				while (addresses.hasMoreElements()) {
					ip = addresses.nextElement();
					if (ip != null && ip instanceof Inet4Address) {
						ips = ips + (ips.length() > 0 ? "#" : "") + ip.getHostAddress();
					}
				}
			}
		} catch (final Exception e) {

		}
		// If enumeration throws, the addresses gathered so far are returned, possibly "", which
		// leaves the payload as "shutdown#".
		return ips;
	}
}
