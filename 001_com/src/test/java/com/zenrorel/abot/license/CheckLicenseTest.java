/*
 * Runs CheckLicense's main with the connectivity address pointed at a loopback socket that is
 * listening but never read. It then checks that main started at least one new thread, that every
 * such thread ends, and that the licence refusal was printed. Standard output and the property are
 * restored whatever happens.
 */
package com.zenrorel.abot.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * CheckLicense main: the heartbeat reaches the (local) connectivity address, asks the licence service, prints its
 * refusal and stops.
 */
public class CheckLicenseTest {

	@Test(timeout = 60000)
	public void heartbeatPrintsTheRefusalAndStops() throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Port 0 lets the system pick a free port, so the URL set below names a port that is
		// surely listening on 127.0.0.1.
		try (ServerSocket reachable = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			System.setProperty("ABOT.Connectivity.Url", "http://127.0.0.1:" + reachable.getLocalPort() + "/");
			// Threads alive before main; those present after it but not here are the ones main
			// started.
			Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
			System.setOut(new PrintStream(printed, true));
			CheckLicense.main(new String[0]);
			Set<Thread> heartbeat = new HashSet<>(Thread.getAllStackTraces().keySet());
			heartbeat.removeAll(before);
			assertFalse("the heartbeat runs", heartbeat.isEmpty());
			for (Thread thread : heartbeat) {
				// Each new thread gets up to 30 seconds to end, inside the 60-second limit of the
				// whole test.
				thread.join(30000);
				assertFalse("the heartbeat stops", thread.isAlive());
			}
		} finally {
			System.setOut(original);
			System.clearProperty("ABOT.Connectivity.Url");
		}
		// The printed text is the assertion message, so a failure shows what was printed instead.
		assertTrue(printed.toString(), printed.toString().contains("the license server refused the request"));
	}
}
