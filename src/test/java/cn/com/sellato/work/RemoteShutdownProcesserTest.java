/*
 * Calls RemoteShutdownProcesser against two database hosts and local listeners that record what
 * they receive over SSH, TCP and UDP, then compares the sorted record with the expected messages.
 * Each test first clears the static timestamp of the last send and the SSH_INFO rows, then writes
 * its settings through TestSettings. Afterwards it closes every listener so their ports are free
 * for the next test.
 */
package cn.com.sellato.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.sellato.TestSettings;
import cn.com.sellato.data.dao.SSHInfoDao;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.Background;
import stubs.RemoteComputer;

/**
 * Two hosts in the database, both this machine: 127.0.0.1 by SSH and localhost without; the
 * remote computer stand-in answers on the ports that the code names.
 */
public class RemoteShutdownProcesserTest {
	private static final String SSH = "SSH admin: shutdown -h now";
	private static final String TCP = "TCP: shutdown##true";
	private RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
	private List<Closeable> remote;

	@Before
	public void setUp() throws Exception {
		Field lastSendTime = RemoteShutdownProcesser.class.getDeclaredField("lastSendTime");
		lastSendTime.setAccessible(true);
		// lastSendTime is static, so it is reset to 0 to keep a send from an earlier test from
		// putting this test inside the quiet period.
		lastSendTime.setLong(null, 0);
		// Called only for its side effect of running ssh_info.sql, so the SSH_INFO table exists
		// before the DELETE below.
		new SSHInfoDao().getSSHInfos();
		try (Connection conn = DriverManager.getConnection(SSHInfoDao.URL, "sa", "");
				Statement st = conn.createStatement()) {
			st.execute("DELETE FROM SSH_INFO");
			// One host that uses SSH and one that does not, so each test can tell the SSH path
			// from the other paths.
			st.execute("INSERT INTO SSH_INFO VALUES ('127.0.0.1', 'admin', 'secret', TRUE), ('localhost', '', '', FALSE)");
		}
		remote = RemoteComputer.start("admin", "secret");
		// The record is shared and static, so it is cleared to keep messages from earlier tests
		// out of the comparison.
		RemoteComputer.heard.clear();
	}

	@After
	public void tearDown() throws Exception {
		TestSettings.reset();
		for (Closeable service : remote) {
			service.close();
		}
	}

	/** What the remote computer heard, sorted; each UDP message is checked and counted as "UDP". */
	private List<String> heard() throws Exception {
		// Deliveries arrive asynchronously; the 300 ms pause gives them time before the queue is
		// drained.
		Thread.sleep(300);
		List<String> lines = new ArrayList<String>();
		RemoteComputer.heard.drainTo(lines);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (line.startsWith("UDP: ")) {
				List<String> ips = Arrays.asList(line.substring("UDP: shutdown#".length()).split("#"));
				assertTrue(line, line.startsWith("UDP: shutdown#") && ips.contains("127.0.0.1"));
				for (String ip : ips) {
					// Every field has to be a dotted IPv4 address.
					assertTrue(line, ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
				}
				// The address list can differ from machine to machine, so after its form is
				// checked the message counts only as "UDP".
				lines.set(i, "UDP");
			}
		}
		// Sorting makes arrival order irrelevant; the expected lists are sorted the same way, SSH
		// before TCP before UDP.
		Collections.sort(lines);
		return lines;
	}

	@Test
	public void batteryModeSendsSshToSshHostsAndTcpToOthers() throws Exception {
		TestSettings.set("batteryMode=true");
		processer.sendRemoteShutdownMsg();
		// With batteryMode on, the SSH host gets the shutdown command over SSH and the other host
		// gets one TCP request; no UDP is sent.
		assertEquals(Arrays.asList(SSH, TCP), heard());
	}

	@Test
	public void batteryLowSendsUdpToEveryHostThenTcpWhenSetThenSsh() throws Exception {
		TestSettings.set("batteryLowLevel=true", "useUDPShutdown=true");
		processer.sendLowLevelRemoteShutdownMsg();
		// Five messages for two hosts: one SSH command, two TCP requests with useUDPShutdown on,
		// and two UDP messages.
		assertEquals(Arrays.asList(SSH, TCP, TCP, "UDP", "UDP"), heard());
	}

	@Test
	public void batteryCapacityWithoutTcpSetting() throws Exception {
		TestSettings.set("batCapRemoteShutdown=true");
		processer.sendRemoteBatCapShutdownMsg();
		// Without useUDPShutdown there is no TCP request, so only the SSH command and two UDP
		// messages remain.
		assertEquals(Arrays.asList(SSH, "UDP", "UDP"), heard());
	}

	@Test
	public void settingOffSendsNothingAndQuietPeriodHoldsOffEverySend() throws Exception {
		processer.sendRemoteShutdownMsg();
		processer.sendLowLevelRemoteShutdownMsg();
		processer.sendRemoteBatCapShutdownMsg();
		assertEquals(Collections.emptyList(), heard());

		TestSettings.set("batteryMode=true", "batteryLowLevel=true", "batCapRemoteShutdown=true");
		// Every setting is on now, yet nothing is expected to be sent, because these calls follow
		// the earlier ones within the quiet period.
		processer.sendLowLevelRemoteShutdownMsg();
		processer.sendRemoteBatCapShutdownMsg();
		assertEquals(Collections.emptyList(), heard());
	}

	/** A computer on port 31234 that answers each request with the next reply. */
	private AtomicInteger answer(String... replies) throws Exception {
		// Closes the first listener first so that port 31234 can be bound again; closing waits for
		// its loop to end.
		remote.get(0).close();
		ServerSocket server = new ServerSocket(31234);
		AtomicInteger requests = new AtomicInteger();
		// Each connection reads one request line and answers with the next reply in order;
		// requests counts the connections answered.
		remote.set(0, Background.run(server, () -> {
			while (true) {
				try (Socket socket = server.accept()) {
					new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
					socket.getOutputStream().write((replies[requests.getAndIncrement()] + "\n").getBytes());
				}
			}
		}));
		return requests;
	}

	@Test
	public void tcpRequestIsRetriedUntilOkAtMostThreeTimes() throws Exception {
		AtomicInteger requests = answer("ERR", "OK", "ERR", "ERR", "ERR", "OK");
		processer.sendShutdownUDP("127.0.0.1");
		// The first call gets ERR and then OK, so it stops after 2 requests.
		assertEquals(2, requests.get());
		processer.sendShutdownUDP("127.0.0.1");
		// The second call gets ERR three times and gives up after its third try, bringing the
		// total to 5; the last OK is never used.
		assertEquals(5, requests.get());
	}
}
