/*
 * Runs one command over a JSch exec channel on its own thread and gathers the command's output
 * into a string buffer that other threads read in slices. run() sets the command, connects, and
 * appends each output line until the stream ends. getMarkedResponse() returns what arrived since
 * its previous call. interrupt() closes the stream to end the reading early.
 */
package com.zenrorel.adapters.ssh.service;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSchException;
import com.zenrorel.adapters.ssh.data.I_ABotSshChannelTypes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABotSshChannelExecutor extends Thread implements I_ABotSshChannelTypes {

	private static final Logger ABOTLOGGER = LogManager.getLogger(ABotSshChannelExecutor.class);
	private static final String SSH_RESPONSE_MARKER = "$$$$$ verified $$$$$";
	private StringBuilder sshResponse = new StringBuilder();
	private InputStream channelInputstream;
	private String executorCmd;
	private ChannelExec channelExecutor;

	public ABotSshChannelExecutor(String executorCmd, ChannelExec channelExecutor) throws Exception {
		this.executorCmd = executorCmd;
		this.channelExecutor = channelExecutor;

	}

	public String getExecutorCmd() {
		return executorCmd;
	}

	public void setExecutorCmd(String executorCmd) {
		this.executorCmd = executorCmd;
	}

	public Channel getChannel() {
		return channelExecutor;
	}

	public void setChannel(ChannelExec channel) {
		this.channelExecutor = channel;
	}

	@Override
	public void run() {
		BufferedReader bufferedReader;
		String line;
		try {
			channelExecutor.setCommand(executorCmd);
			// The stream is taken before connect(), the order JSch expects, so output from the
			// start of the command is captured.
			channelInputstream = channelExecutor.getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(channelInputstream));
			if (!channelExecutor.isConnected())
				channelExecutor.connect();

			ABOTLOGGER.debug("connection is up now ");
			int index = 0;
			// readLine() drops line terminators, so lines are joined with no separator. The loop
			// ends at end of stream, or when interrupt() closes the stream, which lands in the
			// catch below.
			while ((line = bufferedReader.readLine()) != null) {
				ABOTLOGGER.debug("{} : {}", Integer.valueOf(++index), line);
				// Locks on this, the same monitor the synchronized getMarkedResponse() uses, so a
				// slice is never taken in the middle of an append.
				synchronized (this) {
					sshResponse.append(line);
				}
			}
		} catch (JSchException jschEx) {
			ABOTLOGGER.error("ERROR : " + jschEx);
		} catch (Exception ex) {
			ABOTLOGGER.error("Error occured during SSH execution: {} ", ex.getMessage());
		}
	}

	@Override
	public void interrupt() {
		// Does not set the thread's interrupt flag. Stopping run() relies only on closing the
		// stream it is reading.
		if (null != channelInputstream) {

			try {
				ABOTLOGGER.debug("SSH channel will be closed");
				channelInputstream.close();
				ABOTLOGGER.debug("SSH channel has been closed");
			} catch (IOException ioe) {
				ABOTLOGGER.error("SSH channel could not close due to :" + ioe.getMessage());
			}
		}
		channelInputstream = null;
	}

	@Override
	public String getChannelType() {
		return "exec";
	}

	public StringBuilder getSshResponse() {
		return sshResponse;
	}

	public void setSshResponse(StringBuilder sshResponse) {
		this.sshResponse = sshResponse;
	}

	public synchronized String getMarkedResponse() {
		int markerIndex = getSshResponse().lastIndexOf(SSH_RESPONSE_MARKER);
		// Takes the text after the last marker, or everything if no marker exists yet. Example: a
		// buffer of "abc" returns "abc" and becomes "abc" plus the marker; after "def" arrives,
		// the next call returns "def".
		String markedResponse = getSshResponse().substring(markerIndex < 0 ? 0 : markerIndex + SSH_RESPONSE_MARKER.length());
		getSshResponse().append(SSH_RESPONSE_MARKER);
		return markedResponse;
	}
}
