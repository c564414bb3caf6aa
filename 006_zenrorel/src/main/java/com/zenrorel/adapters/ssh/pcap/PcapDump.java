/*
 * Records packets from an open pcap4j handle into a file under the working directory's log folder,
 * on a background thread, and stops the capture in a way that depends on the OS. run() opens the
 * dumper and blocks in the capture loop. shutdown() is called from another thread: on Windows it
 * breaks that loop and closes the handle and dumper, and on Unix it destroys the external capture
 * process passed in. Capture errors in run() are logged and turned into JUnit assertion failures.
 */
package com.zenrorel.adapters.ssh.pcap;

import com.zenrorel.adapters.ssh.data.I_ABotSshConstants;
import com.zenrorel.adapters.ssh.utilities.ABotSshDataProcessorUtility;

import java.io.File;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.Assert;
import org.pcap4j.core.NotOpenException;
import org.pcap4j.core.PcapDumper;
import org.pcap4j.core.PcapHandle;
import org.pcap4j.core.PcapNativeException;

class PcapDump extends Thread implements I_ABotSshConstants {

	private static final Logger ABOTLOGGER = LogManager.getLogger(ABotSshIpPacketCaptureImpl.class);
	private static final String LOG_DIR = System.getProperty("user.dir") + File.separator + "log";
	private static final String KEY_FOR_PCAP_COUNT = ABotSshIpPacketCaptureImpl.class.getName() + ".count";
	/**
	 * Read from a system property named after the capture class plus ".count". The default of -1
	 * makes loop() keep capturing until breakLoop() or an error, rather than stopping after a
	 * fixed number of packets.
	 */
	private static final int PCAP_COUNT = Integer.getInteger(KEY_FOR_PCAP_COUNT, Integer.parseInt("-1"));
	private static String OPERATING_SYSTEM = System.getProperty("os.name").toLowerCase();
	PcapHandle pacpHandle = null;
	PcapDumper pcapDumper = null;
	String pcapFile = null;
	Process process = null;

	public PcapDump(PcapHandle handle, PcapDumper pcapDumper, String pcapFile, Process process) {
		this.pacpHandle = handle;
		this.pcapDumper = pcapDumper;
		this.pcapFile = pcapFile;
		this.process = process;
	}

	@Override
	public void run() {
		try {
			// Replaces any dumper passed to the constructor with one that writes to
			// LOG_DIR/pcapFile. The handle must already be open.
			pcapDumper = pacpHandle.dumpOpen(LOG_DIR + File.separator + pcapFile);
			pacpHandle.loop(PCAP_COUNT, pcapDumper);
		} catch (PcapNativeException pne) {
			ABOTLOGGER.error("\nInvalid port number for PCAP in ABotConfig.properties. Detail error is : "
					+ pne.getMessage());
			// Assert.fail throws AssertionError, so after logging, the thread ends with that
			// error.
			Assert.fail(
					"\nInvalid port number for PCAP in ABotConfig.properties. Detail error is : " + pne.getMessage());
		} catch (InterruptedException ie) {
			ABOTLOGGER.error("\n Detail error is: " + ie.getMessage());
			Assert.fail("\n Detail error is: " + ie.getMessage());
		} catch (NotOpenException noe) {
			ABOTLOGGER.error("\nDetail error is: " + noe.getMessage());
			Assert.fail("\n Detail error is: " + noe.getMessage());
		}
	}

	public void shutdown() {
		if (ABotSshDataProcessorUtility.isOsWindows(OPERATING_SYSTEM))
			terminatePcapForWindows();
		else if (ABotSshDataProcessorUtility.isOsUnix(OPERATING_SYSTEM))
			terminatePcapForUnix();
		else
			ABOTLOGGER.error("\nPacket capture feature is not availble " + OPERATING_SYSTEM);
	}

	private void terminatePcapForWindows() {
		try {
			if (null != pacpHandle && pacpHandle.isOpen()) {
				ABOTLOGGER.debug("Closing pcap handler for windows");
				// breakLoop() makes the blocked loop() call in run() return, so the handle can
				// then be closed.
				pacpHandle.breakLoop();
				closePcapHandle();
			}
			if (null != pcapDumper && pcapDumper.isOpen()) {
				ABOTLOGGER.debug("Closing pcapDumper for windows");
				pcapDumper.flush();
				closePcapDump();
			}
		} catch (Exception ex) {
			ABOTLOGGER.error("\n Packet capture is terminated. Detail error is: " + ex.getMessage());
		} finally {
			// Repeated here so both resources are released even if a step above threw. The isOpen
			// checks and the nulling turn a second close into a no-op.
			closePcapDump();
			closePcapHandle();
			ABOTLOGGER.debug("Packet capture process has been completed..");
		}	
	}

	private void closePcapDump() {
		if (pcapDumper != null && pcapDumper.isOpen()) {
			pcapDumper.close();
			pcapDumper = null;
		}
	}

	private void closePcapHandle() {
		if (null != pacpHandle && pacpHandle.isOpen()) {
			pacpHandle.close();
			pacpHandle = null;
		}
	}

	private void terminatePcapForUnix() {
		try {
			if (null != process) {
				ABOTLOGGER.debug("Terminating packet capture for Unix");
				// On Unix the capture runs in the external process, so destroying it is the whole
				// stop. The handle and dumper are not touched.
				process.destroy();
				ABOTLOGGER.debug("Packet capture process has been terminated for Unix");
				process=null;
			}
		} catch (Exception ex) {
			ABOTLOGGER.error("\nError occured during terminating packet capture for Unix. Detail error is: "
					+ ex.getMessage());
		}
	}
}
