/*
 * Drives an interactive JSch shell channel. Callers queue commands, this thread writes them to the
 * shell, and a separate daemon reader collects the shell's output into a shared buffer. The
 * constructor queues the first command and binds the channel streams. run() starts the reader and
 * checks the queue every 25 ms until setTeminateShell(false) ends it. getMarkedResponse() returns
 * only the output received since its previous call, and interrupt() stops the reader and closes
 * the input stream.
 */
package com.zenrorel.adapters.ssh.service;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;
import com.zenrorel.adapters.ssh.data.I_ABotSshChannelTypes;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ABotSshCommandsExecutor extends Thread implements I_ABotSshChannelTypes {

	private static final Logger ABOTLOGGER = LogManager
			.getLogger(ABotSshCommandsExecutor.class);
	private static final String _VERIFIED = "$$$$$$ verified $$$$$$";
	private StringBuilder sshResponse = new StringBuilder();
	private InputStream channelInputstream;
	private OutputStream shellInput;
	private DataInputStream dataInputStream = null;
	private boolean isNotFinished = true;
	private ReadConsole readConsole;
	private String executorCmd;
	private ChannelShell channelOnShell;
	/**
	 * A LinkedBlockingQueue lets callers add commands while run() iterates and removes them,
	 * because its iterator tolerates concurrent changes.
	 */
	private Queue<String> executorCmdQueue = new LinkedBlockingQueue<String>();

	public ABotSshCommandsExecutor(String executorCmd, ChannelShell channelOnShell) {
		executorCmdQueue.add(executorCmd);
		this.channelOnShell = channelOnShell;
		try {
			// A failure here is only logged; the executor is still constructed.
			initialize();
		} catch (Exception ex) {
			ABOTLOGGER.error(" Error occured during initialize the channel on shell");
		}
	}

	// SSH command run section
	private boolean runCommand(String cmd) throws JSchException, IOException {
		if (!channelOnShell.isConnected())
			channelOnShell.connect();

		// A positive code means the command maps to a single control byte, which is written alone.
		// Otherwise the text is sent followed by CR LF, as if typed and entered.
		int signalCode = ABotSshShellCommands.ShellSigCommands.findSpecificShellCmd(cmd);
		ABOTLOGGER.info("Command has been executed {} and the signal code is {}", cmd, signalCode);
		if (signalCode > 0)
			shellInput.write(signalCode);
		else
			shellInput.write((cmd + "\r\n").getBytes());
		// Flushing pushes the bytes to the remote shell at once instead of leaving them buffered.
		shellInput.flush();
		return true;
	}
	// SSH command run section end

	private void initialize() throws IOException {
		shellInput = channelOnShell.getOutputStream();
		channelInputstream = channelOnShell.getInputStream();
		// The buffered data stream lets the reader check available() and then read exactly that
		// many bytes.
		dataInputStream = new DataInputStream(new BufferedInputStream(this.channelInputstream));
		readConsole = new ReadConsole(dataInputStream, sshResponse);

	}

	public Channel getChannel() {
		return channelOnShell;
	}

	public void setChannel(ChannelShell channel) {
		this.channelOnShell = channel;
	}

	public synchronized boolean isSshChannelOpen() {
		return isNotFinished;
	}

	@Override
	public void run() {
		ABOTLOGGER.info("Inside ABotSshCommandsExecutor run method");
		try {
			// Daemon, so the reader thread does not keep the JVM alive if it is never stopped.
			readConsole.setDaemon(true);
			readConsole.start();
			while (isNotFinished) {
				Iterator<String> itr = executorCmdQueue.iterator();
				// Each command is removed once written, so it is sent only once. Commands added
				// during this pass may go out in this pass or the next. A JSchException or
				// IOException from runCommand ends the whole loop through the outer catch.
				while (itr.hasNext()) {
					runCommand(itr.next());
					itr.remove();
				}
				try {
					sleep(25);
				} catch (InterruptedException ie) {
					ABOTLOGGER.error("Unexpected Error " + ie);
				}
			}
		} catch (JSchException jschEx) {
			ABOTLOGGER.error("ERROR : " + jschEx);
		} catch (IOException ioe) {
			ABOTLOGGER.error("Error occured during SSH execution due to : {} ", ioe.getMessage());
		}
	}

	/**
	 * {@link ReadConsole} is responsible to continuously read data from the shell's data stream. It 
	 * reads data from data stream as and when they become available. This process terminates whenever 
	 * {@link ReadConsole#stopTerminalRead} is true or reading fails. 
	 *
	 */
	public static class ReadConsole extends Thread {

		DataInputStream reader = null;
		private boolean stopTerminalRead = false;
		StringBuilder response;

		public ReadConsole(DataInputStream reader, StringBuilder response) {
			this.reader = reader;
			this.response = response;
		}

		/*
		 * Reads data from data stream
		 */
		@Override
		public void run() {
			// stopTerminalRead is set by the outer class and checked only between reads, so a stop
			// takes effect after the current read or the 100 ms sleep.
			while (!stopTerminalRead) {
				try {
					int available = reader.available();
					if (available > 0) {
						byte[] presentData = new byte[available]; // Read the available data.
						// readFully reads exactly the counted bytes, so each chunk is appended
						// whole. The bytes become text using the platform default charset.
						reader.readFully(presentData);
						// Locks the shared buffer itself, the same lock getMarkedResponse() takes,
						// so a slice never sees a half-appended chunk.
						synchronized (response) {
							response.append(new String(presentData));
						}
						ABOTLOGGER.debug("response " + new String(presentData));
					} else {
						try {
							sleep(100);
						} catch (Exception ex) {
							ABOTLOGGER.error("Error occured due to :" + ex.getMessage());
						}
					}
				} catch (Exception ex) {
					// Any read error ends the reader, including the stream being closed by
					// interrupt().
					ABOTLOGGER.error("Error occured due to :" + ex.getMessage());
					break;
				}
			}
		}
	}

	public synchronized String getMarkedResponse() {
		synchronized (getSshResponse()) {
			int markerIndex = getSshResponse().lastIndexOf(_VERIFIED);
			// Takes the text after the last marker, or the whole buffer if none exists yet.
			// Example: a buffer of "ls out" returns "ls out" and becomes "ls out\n" plus the
			// marker; once "pwd" arrives, the next call returns "pwd".
			String markedResponse = getSshResponse().substring(markerIndex < 0 ? 0 : markerIndex + _VERIFIED.length());
			ABOTLOGGER.debug("Shell response is : " + markedResponse);
			getSshResponse().append("\n").append(_VERIFIED);
			return markedResponse;
		}
	}

	@Override
	public void interrupt() {
		ABOTLOGGER.debug("The shell will be terminated");
		// Stops only the reader and the stream. The command loop in run() keeps checking the queue
		// until setTeminateShell(false) clears isNotFinished.
		readConsole.stopTerminalRead = true;
		try {
			if (null != channelInputstream) {
				channelInputstream.close();
			}
		} catch (IOException ioe) {
			ABOTLOGGER.error("Error occured during closing the output channel stream due to . " + ioe.getMessage());
		} finally {
			channelInputstream = null;
		}
	}

	public boolean isTeminateShell() {
		return isNotFinished;
	}

	public void setTeminateShell(boolean teminateShell) {
		// Passing false ends run()'s loop. The reader is told to stop whatever value is passed.
		this.isNotFinished = teminateShell;
		readConsole.stopTerminalRead = true;
	}

	public Queue<String> getCmdQueue() {
		return executorCmdQueue;
	}

	public void pushToQueue(String cmd) {
		// A queued command is picked up on run()'s next pass, within about 25 ms while the loop is
		// running.
		executorCmdQueue.add(cmd);
	}

	public void addMultipleCommandsToQueue(List<String> listOfCommands) {
		for (String cmd : listOfCommands)
			executorCmdQueue.add(cmd);
	}

	@Override
	public String getChannelType() {
		return "shell";
	}

	public String getExecCommand() {
		// Set only through setExecCommand. The constructor puts its command on the queue instead
		// of storing it here.
		return executorCmd;
	}

	public void setExecCommand(String execCommand) {
		this.executorCmd = execCommand;
	}

	public StringBuilder getSshResponse() {
		return sshResponse;
	}

	public void setSshResponse(StringBuilder sshResponse) {
		this.sshResponse = sshResponse;
	}
}
