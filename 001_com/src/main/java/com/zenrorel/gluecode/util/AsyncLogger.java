/*
 * Logs at a fixed interval on a daemon Timer while a step runs. If a message was given, it logs
 * that message at a custom REPORT level. Otherwise it logs a debug line with the seconds elapsed.
 * start stops any running timer first, so each instance has at most one active timer. stop cancels
 * the task and the timer and resets the elapsed counter.
 */
package com.zenrorel.gluecode.util;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

public class AsyncLogger {
	/**
	 * With an int level of 250, REPORT is between ERROR (200) and WARN (300), so it passes filters
	 * set at WARN or any less severe level.
	 */
	private final Level REPORT = Level.forName("REPORT", 250);
	private final Logger logger;
	private String message;
	private int intervalInSeconds;
	
	private Timer timer;
	/**
	 * Elapsed seconds, shared with the waiting task and reset to zero by stop.
	 */
	private int startTime=0;
	private TimerTask timerTask = null;
	
	public AsyncLogger(int intervalInSeconds, Logger logger) {
		this.logger = logger;
		this.intervalInSeconds = intervalInSeconds;
	}
	
	public AsyncLogger(int intervalInSeconds, Logger logger, String message) {
		this.logger = logger;
		this.message = message;
		this.intervalInSeconds = intervalInSeconds;
	}
	
	public void start(String scenarioStep) {
		if (null != timer)
			stop();
			
		// A daemon timer thread does not keep the JVM running once the tests finish.
		timer = new Timer(true);
		if(null != message && !message.equals("")) {
			timerTask = new AsyncLoggerTimerTask(scenarioStep);
		}else {
			timerTask = new AsyncLoggerWaitingTask(scenarioStep);
		}
		// The first run comes after one full interval; with 5 seconds the delay and period are
		// both 5000 ms. A zero or negative interval makes scheduleAtFixedRate throw.
		timer.scheduleAtFixedRate(timerTask, intervalInSeconds * 1000, intervalInSeconds * 1000);
				
	}
	
	public void stop() {
		startTime=0;
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
		
		if (null != timer) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	
	private class AsyncLoggerTimerTask extends TimerTask {
	
		public AsyncLoggerTimerTask(String scenarioStep){
			super();
		}
		
			@Override
		    public void run() {
		        // Renames the timer thread so log lines from these tasks show the name "feedback".
		        Thread.currentThread().setName("feedback");
		        logger.log(REPORT, message);
		    }
	}
	
	private class AsyncLoggerWaitingTask extends TimerTask {
		
		private String scenarioStep;
		
		public AsyncLoggerWaitingTask(String scenarioStep) {
			this.scenarioStep = scenarioStep;
		}
		
			@Override
		    public void run() {
		        Thread.currentThread().setName("feedback");
		        // With an interval of 5, successive runs report 5, 10 and 15 seconds, because the
		        // counter grows after each line.
		        logger.debug("STEP : \""+scenarioStep+"\" Executing "+(intervalInSeconds+startTime)+" sec...");
		        startTime=startTime+intervalInSeconds;
		    }
	}
}
