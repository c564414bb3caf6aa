/*
 * Plain holder pairing a response result string with an existence string, filled by the
 * two-argument constructor or the setters, with no checks, so either value may stay null.
 */
package com.zenrorel.adapters.base.response;

public class ABOTBaseResponseResultExistAttr {

	private String responseResult;
	private String existence;
	
	public ABOTBaseResponseResultExistAttr() {

	}
	
	public ABOTBaseResponseResultExistAttr(String responseResult, String existence) {
		this.responseResult = responseResult;
		this.existence = existence;
	}

	public String getResponseResult() {
		return responseResult;
	}
	public String getExistence() {
		return existence;
	}
	public void setResponseResult(String responseResult) {
		this.responseResult = responseResult;
	}

	public void setExistence(String existence) {
		this.existence = existence;
	}
}
