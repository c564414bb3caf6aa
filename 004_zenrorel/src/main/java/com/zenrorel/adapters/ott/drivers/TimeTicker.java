/*
 * Runs a background thread per instance that counts seconds in a static counter shared by all
 * instances and, when the count reaches 600, copies the access-token cookie value from the cached
 * driver into the shared cache. The constructor starts the thread at once, and run then sleeps one
 * second per tick until the active flag is true.
 */
package com.zenrorel.adapters.ott.drivers;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.WebDriver;

public class TimeTicker implements Runnable {

	private static final Logger LOGGER = LogManager.getLogger(TimeTicker.class);

	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	private Thread worker;

	private String name;

	private boolean active;

	/**
	 * Seconds counted since the last token refresh; shared by all tickers.
	 * */
	private static int secondsElapsed = 0;

	public TimeTicker(String name) {
		this.setName(name);
		// The thread runs this object's run method and starts before the constructor returns, so
		// it may already be ticking when the caller first calls setActive.
		this.worker = new Thread(this);
		this.worker.start();
	}

	@Override
	public void run() {

		while (true) {
			// The loop ends only when the active flag is true; while it is false, the ticker keeps
			// counting.
			if (isActive()) {
				LOGGER.info("################################# Time ticker currently de-activated");
				LOGGER.info("################################# Time ticker stopped");
				return;
			}

			try {
				/**
				 * refresh the auth token every 10 minutes
				 * */
				synchronized (TimeTicker.class) {
					// The check, the reset and the increment all hold the class lock, so no tick
					// is lost between them. With two tickers each adding one per second, 600 is
					// reached in about 300 seconds.
					if (secondsElapsed >= 600) {
						resetTimer();
					}
				}

				Thread.sleep(1000);
				synchronized (TimeTicker.class) {
					secondsElapsed++;
				}
			} catch (InterruptedException e) {
				// The interrupt is only logged and the loop goes on, so interrupting the worker
				// does not end it.
				LOGGER.error("Interrupted");
			}
		}
	}
	
	/**
	 * Reads the access token cookie from the cached driver, stores it in the
	 * cache and restarts the count.
	 * */
	private void resetTimer() {
		LOGGER.info("Retrieving driver information from cache");
		WebDriver driver = (WebDriver) abotBaseCache
						.getValueForKey("CACHE_WEB_DRIVER");

		if (null == driver) {
			LOGGER.warn("No driver information found ");
		} else {

			Cookie oAuthCookie = driver.manage().getCookieNamed(
							"access-token");
			if (null == oAuthCookie) {
				LOGGER.warn("No access-token cookie found ");
			} else {
				String oAuthToken = oAuthCookie.getValue();
				LOGGER.info("");
				LOGGER.info("access-token retrieved");
				LOGGER.info("");

				// Add updated value as cookie in the cache
				abotBaseCache.addKeyAndValue("CACHE_WEB_COOKIE",
								oAuthToken);
				LOGGER.info("Token successfully updated");
			}
		}
		// The count restarts even when no driver or cookie was found, so the next attempt waits
		// another 600 ticks.
		secondsElapsed = 0;
	}

	public Thread getWorker() {
		return worker;
	}

	public void setWorker(Thread worker) {
		this.worker = worker;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
