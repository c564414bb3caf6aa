/*
 * Keeps one shared map from host string to JSch Session, so a session opened for a host can be
 * stored and later looked up, checked or dropped by that host.
 */
package com.zenrorel.adapters.ssh.service;

import com.jcraft.jsch.Session;

import java.util.HashMap;
import java.util.Map;

public class ABotSshConnectionHolder {

	/**
	 * A plain HashMap, guarded only because every instance method below is synchronized on the
	 * single instance.
	 */
	private Map<String, Session> sshSessionMap = new HashMap<String, Session>();
	private static final ABotSshConnectionHolder sshConnectionHolderObj = new ABotSshConnectionHolder();

	private ABotSshConnectionHolder() {
	}

	public synchronized static ABotSshConnectionHolder getConnectionHolder() {
		return sshConnectionHolderObj;
	}

	public synchronized void deleteSession(String host) {
		sshConnectionHolderObj.sshSessionMap.remove(host);
	}

	public synchronized boolean isConnectionExist(String host) {
		return sshConnectionHolderObj.sshSessionMap.containsKey(host);
	}

	/**
	 * Yields null when no session is stored for the host.
	 */
	public synchronized Session getSession(String host) {
		return sshConnectionHolderObj.sshSessionMap.get(host);
	}

	/**
	 * Saving again for the same host replaces the earlier Session.
	 */
	public synchronized void saveSession(String host, Session session) {
		sshConnectionHolderObj.sshSessionMap.put(host, session);
	}
}
