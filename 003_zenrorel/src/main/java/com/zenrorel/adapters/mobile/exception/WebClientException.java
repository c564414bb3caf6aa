/*
 * Exception for web client failures that hands a fault code message, and optionally a message, to
 * ABOTException.
 */
package com.zenrorel.adapters.mobile.exception;

import com.zenrorel.adapters.base.exception.ABOTException;

public class WebClientException extends ABOTException {

    private static final long serialVersionUID = 4589825697090666360L;

    public WebClientException(String faultCodeMsg) {
        super(faultCodeMsg);
    }

    public WebClientException(String faultCodeMsg, String message) {
        super(faultCodeMsg, message);
    }
}
