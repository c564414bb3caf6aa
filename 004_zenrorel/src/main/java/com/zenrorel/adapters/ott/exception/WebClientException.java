package com.zenrorel.adapters.ott.exception;

import com.zenrorel.adapters.base.exception.ABOTException;

public class WebClientException extends ABOTException {

	/**
	 * The serialVersionUID is our required serial number while dealing with
	 * classes that implement interface Serializable.
	 */
	private static final long serialVersionUID = 4589825697090666360L;

	public WebClientException(final String faultCodeMsg) {
		super(faultCodeMsg);
	}

	public WebClientException(final String faultCodeMsg, final String message) {
		super(faultCodeMsg, message);
	}
}
