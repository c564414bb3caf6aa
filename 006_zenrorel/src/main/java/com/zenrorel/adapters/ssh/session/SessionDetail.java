/*
 * Holds one JSch session together with the outcome of setting it up and two separate running
 * counts, one for channels created and one for channels released. Each count rises by one through
 * its increment method or is overwritten by its setter. No live total is kept, so 5 created and 2
 * released show a gap of 3 only to a caller that compares them.
 */
package com.zenrorel.adapters.ssh.session;

import com.jcraft.jsch.Session;

class SessionDetail {

	private int createdChannelCounter = 0;
	private int releasedChannelCounter = 0;

	/**
	 * Neither limit is checked inside this class, so the counters can pass 10 without any error.
	 */
	public static final byte MAX_CHANNEL_CAN_OPEN = 10;
	public static final byte CHANNEL_THRESHOLD = 8;

	/**
	 * Starts as false with an empty message until the setters record how setup went.
	 */
	private boolean success = false ;
	private String sessionResponseMessage = ""; 
	private Session sshSession; 

	
	public Session getSshSession() {
		return sshSession;
	}

	public void setSshSession(Session sshSession) {
		this.sshSession = sshSession;
	}

	public boolean isSuccess() {
		return success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getSessionResponseMessage() {
		return sessionResponseMessage;
	}

	public void setSessionResponseMessage(String sessionResponseMessage) {
		this.sessionResponseMessage = sessionResponseMessage;
	}

	public int getCreatedChannelCounter() {
		return createdChannelCounter;
	}

	public void setCreatedChannelCounter(int createdChannelCounter) {
		this.createdChannelCounter = createdChannelCounter;
	}

	public int getReleasedChannelCounter() {
		return releasedChannelCounter;
	}

	public void setReleasedChannelCounter(int releasedChannelCounter) {
		this.releasedChannelCounter = releasedChannelCounter;
	}
	
	/**
	 * Adds one to the released count without checking it against createdChannelCounter, so it can
	 * end up larger.
	 */
	public void releaseChannelCounter()
	{
		this.releasedChannelCounter++;
	}
	
	public void increaseChannelCounter()
	{
		this.createdChannelCounter++;
	}

	@Override
	public String toString() {
		return "SessionDetail [createdChannelCounter=" + createdChannelCounter + ", releasedChannelCounter="
				+ releasedChannelCounter + ", success=" + success + ", sessionResponseMessage="
				+ sessionResponseMessage + ", sshSession=" + sshSession + "]";
	}

	
	
	
}
