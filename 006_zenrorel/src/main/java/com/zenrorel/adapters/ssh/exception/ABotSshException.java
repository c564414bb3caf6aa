/*
 * Carries an SSH adapter failure as a fault code and message, both passed to ABOTException.
 */
package com.zenrorel.adapters.ssh.exception;

import com.zenrorel.adapters.base.exception.ABOTException;

/**
 * Exception raised by the SSH adapter.
 */
public class ABotSshException extends ABOTException {

	private static final long serialVersionUID = 2304619523417392855L;

	public ABotSshException(String faultCodeMsg, String message) {
		super(faultCodeMsg, message);
	}
}
