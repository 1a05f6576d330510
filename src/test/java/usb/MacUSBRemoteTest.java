/*
 * Checks MacUSBRemote against a local USB helper that records each request, inside a temporary
 * folder whose two scripts only append their own path to a file named ran. user.dir points at that
 * folder during each test and is restored afterwards; a helper, if one was started, is closed too.
 */
package usb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.UsbHelper;

/**
 * The working directory is a folder whose pre/clearusb and lib/usbserver only record that they ran.
 */
public class MacUSBRemoteTest {
	private static final String USER_DIR = System.getProperty("user.dir");
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File dir;
	private Closeable helper;

	@Before
	public void setUp() throws Exception {
		dir = folder.getRoot();
		for (String script : new String[] { "pre/clearusb", "lib/usbserver" }) {
			File file = new File(dir, script);
			file.getParentFile().mkdirs();
			// Each run appends the script's relative path, such as pre/clearusb, as one line of
			// ran.
			Files.write(file.toPath(), ("#!/bin/sh\necho " + script + " >> " + dir + "/ran\n").getBytes());
			file.setExecutable(true);
		}
		System.setProperty("user.dir", dir.getPath());
		UsbHelper.heard.clear();
	}

	@After
	public void tearDown() throws Exception {
		System.setProperty("user.dir", USER_DIR);
		if (helper != null) {
			helper.close();
		}
	}

	private List<String> ran() throws Exception {
		File file = new File(dir, "ran");
		// A missing file means that no script ran, so the result is an empty list.
		return file.exists() ? Files.readAllLines(file.toPath()) : Collections.<String>emptyList();
	}

	private List<String> heard() throws Exception {
		// Waits 200 ms for requests still in flight before draining them.
		Thread.sleep(200);
		List<String> requests = new ArrayList<String>();
		UsbHelper.heard.drainTo(requests);
		return requests;
	}

	@Test
	public void sendCommandReturnsTheReplyUpToCr() throws Exception {
		helper = UsbHelper.start("usb1");
		MacUSBRemote usb = new MacUSBRemote();
		assertEquals("(Q1", usb.sendCommand("usb1", "Q1"));
		// An unknown device returns "", but its request still reaches the helper.
		assertEquals("", usb.sendCommand("usb2", "Q1"));
		// A blank id returns "" and is never sent, which is why only two requests are expected.
		assertEquals("", usb.sendCommand(" ", "Q1"));
		assertEquals(Arrays.asList("usb1##Q1", "usb2##Q1"), heard());
	}

	@Test
	public void findUSBDevicesListsTheHelpersDevices() throws Exception {
		helper = UsbHelper.start("usb1", "usb2");
		// The devices are expected joined by commas in the order the helper lists them.
		assertEquals("usb1,usb2", new MacUSBRemote().findUSBDevices());
	}

	@Test
	public void shutdownSuspendBeepAndCloseReachTheHelper() throws Exception {
		helper = UsbHelper.start("usb1");
		MacUSBRemote usb = new MacUSBRemote();
		usb.shutdownOS();
		usb.suspendOS();
		usb.beep(3);
		usb.closeUSBPort("usb1");
		usb.closeUSBPort("");
		// An empty id is not sent, so closeUSBPort adds only one request to the four expected.
		assertEquals(Arrays.asList("shutdownOS", "suspendOS", "beep##3", "closeUSBPort##usb1"), heard());
		// With the helper answering, only the one clearusb run from construction is expected, and
		// usbserver never runs.
		assertEquals(Arrays.asList("pre/clearusb"), ran());
	}

	@Test
	public void silentHelperIsRestartedAndUsbClearedOnlyOnce() throws Exception {
		MacUSBRemote usb = new MacUSBRemote();
		// Construction alone runs clearusb once.
		assertEquals(Arrays.asList("pre/clearusb"), ran());
		assertEquals("", usb.findUSBDevices());
		usb.suspendOS();
		// With no helper answering, the two calls add one more clearusb and two usbserver runs.
		assertEquals(Arrays.asList("pre/clearusb", "pre/clearusb", "lib/usbserver", "lib/usbserver"), ran());
	}
}
