/*
 * ABOTResponse subtype that adds an optional message packet string, which stays null until set.
 * The no-argument constructor starts as a failed response (false), and every other constructor
 * passes its arguments unchanged to the parent.
 */
package com.zenrorel.adapters.web.response;

import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.web.exception.WebClientException;

public class ResponseMessage extends ABOTResponse{

	private String messagePacket = null;

	public ResponseMessage() {
		super(false);
	}

	public ResponseMessage(boolean isSuccess) {
		super(isSuccess);
	}

	public ResponseMessage(boolean isSuccess, String message) {
		super(isSuccess, message);
	}

	public ResponseMessage(String faultCodeMsg, String message) {
		super(faultCodeMsg, message);
	}

	public ResponseMessage(WebClientException sce) {
		super(sce);
	}

	public String getMessagePacket() {
		return messagePacket;
	}

	public void setMessagePacket(String messagePacket) {
		this.messagePacket = messagePacket;
	}
	
}
