/*
 * ABOTResponse for the JMeter adapter; the no-argument form starts unsuccessful.
 */
package com.zenrorel.adapters.jmeter.response;

import com.zenrorel.adapters.base.response.ABOTResponse;

public class ResponseMessage extends ABOTResponse {

	public ResponseMessage() {
		super(false);
	}

	public ResponseMessage(boolean isSuccess) {
		super(isSuccess);
	}
}
