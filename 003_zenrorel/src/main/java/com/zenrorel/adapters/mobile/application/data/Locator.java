/*
 * A value object that pairs a locator kind with its locator string and an optional display text,
 * and is serializable.
 */
package com.zenrorel.adapters.mobile.application.data;

import java.io.Serializable;

public class Locator implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -1879677770409083605L;

	private String locatorType;  
	
	private String locatorString;
	
	private String displayText;
	
	public Locator( ) {

	}
	/**
	 * Leaves displayText null; use the three-argument form when a display text is needed.
	 */
	public Locator(String locatorType, String locatorString) {
		this.locatorType=locatorType;
		this.locatorString=locatorString;
	}
	
	public Locator(String locatorType, String locatorString, String displayText) {
		this.locatorType=locatorType;
		this.locatorString=locatorString;
		this.displayText=displayText;
		
	}
	public String getLocatorType() {
		return locatorType;
	}
	public void setLocatorType(String locatorType) {
		this.locatorType = locatorType;
	}
	public String getLocatorString() {
		return locatorString;
	}
	public void setLocatorString(String locatorString) {
		this.locatorString = locatorString;
	}
	
	public String getDisplayText() {
		return displayText;
	}
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
}
