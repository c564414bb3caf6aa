/*
 * Holds the state every adapter response carries: a success flag, message, result, logs, fault
 * code, fault code string, message packet and screenshot bytes. The fault constructors and the
 * setFaultDetails overloads clear success. The one- and two-argument fault forms get the fault
 * code by looking up the given key in ABOTBaseFaultCodeHandler, while the three-argument form
 * stores both values as given. getResponseCode and getFaultResponseForReport then format these
 * fields for output.
 */
package com.zenrorel.adapters.base.response;

import com.zenrorel.adapters.base.exception.ABOTBaseFaultCodeHandler;
import com.zenrorel.adapters.base.exception.ABOTException;

import org.apache.commons.lang3.StringUtils;

public abstract class ABOTResponse {

	private boolean success = false;
	private String message = "";
	private Object result = null;
	private Object logs = null;
	private String faultCode;
	/**
	 * With faultCode still null, getResponseCode on an untouched response gives "null-NA".
	 */
	private String faultCodeString = "NA";
	private String messagePacket = null;
	private byte[] screenshot = null;
	
	public ABOTResponse(boolean success) {
		this.success = success;
	}
	
	public ABOTResponse(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public ABOTResponse(String faultCodeMsg, String message) {
		this.success = false;
		this.message = message;
		// faultCodeString is left at "NA" here, so the lookup key itself is not kept.
		this.faultCode = ABOTBaseFaultCodeHandler.getPropertyValue(faultCodeMsg);
	}

public ABOTResponse(ABOTException e) {
		
		this.faultCode = e.getfaultCode();
		this.message = e.getMessage();
		this.faultCodeString = e.getFaultCodeString();
		this.success = false;
		// The code copied from the exception is replaced by the one looked up from its fault code
		// string.
		setFaultDetails(e.getFaultCodeString(),e.getMessage());
	}
	
	public void setFaultDetails(String faultCodeMsg, String message) {
		this.faultCode = ABOTBaseFaultCodeHandler.getPropertyValue(faultCodeMsg);
		this.message = message;
		this.success = false;
		this.faultCodeString = faultCodeMsg;
	}
	
	/**
	 * The first parameter goes to faultCodeString and the second to faultCode, with no lookup.
	 */
	public void setFaultDetails(String faultCode, String faultCodeMsg, String message) {
		this.faultCode = faultCodeMsg;
		this.message = message;
		this.success = false;
		this.faultCodeString = faultCode;
	}
	
	/**
	 * The fault code fields stay as they were, so earlier values still show in reports.
	 */
	public void setFaultDetails(String message) {
		this.message = message;
		this.success = false;
	}
	
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public final String getResponseCode() {
		return faultCode + "-" + faultCodeString;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
	
	/**
	 * Nulls are written back to the fields as "", so a later getResponseCode gives "-" rather than
	 * "null-". For example, faultCodeString "TIMEOUT", faultCode "E1" and message "x" give
	 * "TIMEOUT(E1): x". If either field is blank, only the message is returned.
	 */
	public final String getFaultResponseForReport() {
		if (null == faultCode || faultCode.isEmpty())
			faultCode = "";
		if (null == faultCodeString || faultCodeString.isEmpty())
			faultCodeString = "";
		if (StringUtils.isBlank(faultCode) || StringUtils.isBlank(faultCodeString)) {
			return getMessage();
		}
		return faultCodeString + "(" + faultCode + "): " + getMessage();
	}
	
	public String getFaultCodeString() {
		return faultCodeString;
	}

	public void setFaultCodeString(String faultCodeString) {
		this.faultCodeString = faultCodeString;
	}

	public String getfaultCode() {
		return faultCode;
	}
	
	public String getMessagePacket() {
		return messagePacket;
	}

	public void setMessagePacket(String messagePacket) {
		this.messagePacket = messagePacket;
	}

	public Object getLogs() {
		return logs;
	}

	public void setLogs(Object logs) {
		this.logs = logs;
	}

	/**
	 * The message packet, logs and screenshot are left out of this text.
	 */
	@Override
	public String toString() {
		return "ABOTResponse [success=" + success + ", message=" + message + ", faultCode=" + faultCode + ","
				+ " faultCodeString=" + faultCodeString + ", result=" + result + "]";
	}

	public void setScreenshot(byte[] screenshot) {
		this.screenshot = screenshot;
	}
	
	public byte[] getScreenshot() {
		return screenshot;
	}
}
