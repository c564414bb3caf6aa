package com.zenrorel.adapters.web.exception;

import com.zenrorel.adapters.base.exception.ABOTException;

/**
 * The Class WebClientException.
 *
 * ABOT Web Client adapter specific exception class
 */
public class WebClientException extends ABOTException {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4589825697090666360L;

	/**
	 * Instantiates a new web client exception.
	 *
	 * @param faultCodeMsg
	 *            the fault code msg
	 */
	public WebClientException(final String faultCodeMsg) {
		super(faultCodeMsg);
	}

	/**
	 * Instantiates a new web client exception.
	 *
	 * @param faultCodeMsg
	 *            the fault code msg
	 * @param message
	 *            the message
	 */
	public WebClientException(final String faultCodeMsg, final String message) {
		super(faultCodeMsg, message);
	}
}
