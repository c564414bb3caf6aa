/*
 * Holds one event's description: its type, error codes, properties, key property and message type,
 * all mutable through setters. The constructor assigns the type directly and the rest through the
 * setters. The arrays are kept as the same references the caller passed, so later changes to them
 * show through.
 */
package com.zenrorel.adapters.web.device.generator;

public class Event {
	String type;
	String[] errorCodes;
	String[] eventProps;
	String keyProp;
	String messageType;
	
	public Event(String eventType, String[] eventErrorCodes, String[] eventProps, String keyProp, String messageType) {
		this.type = eventType;
		setErrorCodes(eventErrorCodes);
		setEventProps(eventProps);
		setKeyProp(keyProp);
		setMessageType(messageType);
	}
	
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String[] getErrorCodes() {
		return errorCodes;
	}
	public void setErrorCodes(String[] errorCodes) {
		this.errorCodes = errorCodes;
	}


	public String[] getEventProps() {
		return eventProps;
	}


	public void setEventProps(String[] eventProps) {
		this.eventProps = eventProps;
	}


	public String getKeyProp() {
		return keyProp;
	}


	public void setKeyProp(String keyProp) {
		this.keyProp = keyProp;
	}


	public String getMessageType() {
		return messageType;
	}


	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	
	
}
