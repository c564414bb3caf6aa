/*
 * JMeter-specific subclass of ABOTException whose two constructors pass the fault code message,
 * and optionally a message, straight to the parent.
 */
package com.zenrorel.adapters.jmeter.exception;

import com.zenrorel.adapters.base.exception.ABOTException;

/**
 * Wrapper class for ABOT Base Exception
 */
public class JMeterClientException extends ABOTException {

	private static final long serialVersionUID = 4589825697090666360L;

	public JMeterClientException(String faultCodeMsg) {
		super(faultCodeMsg);
	}

	public JMeterClientException(String faultCodeMsg, String message) {
		super(faultCodeMsg, message);
	}
}
