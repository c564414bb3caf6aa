/*
 * Concrete response type that passes each constructor through to ABOTResponse, so callers can
 * build a response from a pass flag, a message, fault details or an ABOTException; the no-argument
 * form starts as a failure.
 */
package com.zenrorel.adapters.base.response;

import com.zenrorel.adapters.base.exception.ABOTException;

public class ABOTBaseResponse extends ABOTResponse{

	public ABOTBaseResponse() {
		super(false);
	}

	public ABOTBaseResponse(boolean isPassed) {
		super(isPassed);
	}

	public ABOTBaseResponse(boolean isPassed, String responseMessage) {
		super(isPassed, responseMessage);
	}
	
	public ABOTBaseResponse(String faultCodeMsg, String responseMessage) {
		super(faultCodeMsg, responseMessage);
	}	
	
	public ABOTBaseResponse(String faultCodeMsg, String faultMessageString, String responseMessage) {
		super(faultCodeMsg, responseMessage);
	}
	
	public ABOTBaseResponse(ABOTException ex) {
		super(ex);
	}
}
