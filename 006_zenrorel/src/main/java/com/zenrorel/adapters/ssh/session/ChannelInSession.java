/*
 * Pairs a JSch channel with the SessionDetail it belongs to and a daemon flag; all three are fixed
 * in the constructor and only read back through getters.
 */
package com.zenrorel.adapters.ssh.session;

import com.jcraft.jsch.Channel;

class ChannelInSession {
	private Channel sshchannel  ;
	
	private SessionDetail sshSession;
	
	/**
	 * This class only stores and reports the flag; nothing in it acts on the value.
	 */
	private boolean daemon;

	public ChannelInSession(Channel sshchannel, SessionDetail sshSession,boolean daemon) {
		super();
		this.sshchannel = sshchannel;
		this.sshSession = sshSession;
		this.daemon=daemon;
	}

	public Channel getSshchannel() {
		return sshchannel;
	}

	public SessionDetail getSshSession() {
		return sshSession;
	}
	
	public boolean isDaemon() {
		return daemon;
	}

	@Override
	public String toString() {
		return "ChannelInSession [sshchannel=" + sshchannel + ", sshSession=" + sshSession + ", daemon=" + daemon + "]";
	}

}
