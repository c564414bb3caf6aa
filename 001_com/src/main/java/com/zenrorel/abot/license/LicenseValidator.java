/*
 * Schedules a new LicenseValidatorTask on its own Timer at a fixed rate, with delay and period in
 * milliseconds.
 */
package com.zenrorel.abot.license;

import java.util.Timer;

public class LicenseValidator {
	Timer timer = new Timer();
	
	public void validateLicense(long delay,int period){
		 timer.scheduleAtFixedRate(new LicenseValidatorTask(), delay, period);
	}
}
