/*
 * Keeps one process-wide list of LogInstance objects, reached through getInstance. Callers append
 * entries with addLogInstance and read how many are held with getLogsSize. getLogs returns a new
 * empty list whatever start and end times are passed.
 */
package com.zenrorel.adapters.ott.session.log.manager;

import com.zenrorel.adapters.ott.interf.I_CommonLogManager;
import com.zenrorel.adapters.ott.session.log.LogInstance;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommonLogManager implements I_CommonLogManager {

	private static final org.apache.logging.log4j.Logger LOGGER = LogManager.getLogger(CommonLogManager.class);
	private static CommonLogManager INSTANCE;

	/**
	 * Grows without bound, since no code in this class removes entries. It is an ArrayList with no
	 * synchronization of its own.
	 */
	List<LogInstance> logs = new ArrayList<LogInstance>();

	public static CommonLogManager getInstance() {
		if (INSTANCE == null) {
			synchronized (CommonLogManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new CommonLogManager();
				}
			}
		}
		return INSTANCE;
	}

	@Override
	public void addLogInstance(LogInstance logInstance) {
		 this.logs.add(logInstance);
	}

	@Override
	public List<String> getLogs(String startTime, String endTime) {
		return new ArrayList<String>();
	}

	@Override
	public int getLogsSize() {
		return this.logs.size();
	}

}
