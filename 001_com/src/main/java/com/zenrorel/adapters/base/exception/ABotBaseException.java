/*
 * Concrete exception that hands a fault code key and a message to its abstract parent, which
 * resolves the code.
 */
package com.zenrorel.adapters.base.exception;

/**
 * Base Exception for the ABOT framework
 * 
 */
public class ABotBaseException extends ABOTException {

	public ABotBaseException(String faultCodeMsg, String faultMessage) {
		super(faultCodeMsg, faultMessage);
	}

	private static final long serialVersionUID = -5952827057145664109L;

}
