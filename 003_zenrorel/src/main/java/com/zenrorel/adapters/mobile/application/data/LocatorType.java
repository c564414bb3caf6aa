/*
 * Holds two private string constants naming locator kinds, readable only inside this class.
 */
package com.zenrorel.adapters.mobile.application.data;

public class LocatorType {
	
	private static final String LOCATOR_TYPE_XPATH = "XPATH";
	private static final String LOCATOR_TYPE_CLASS = "CLASS";
	
	public LocatorType() {
		
	}

}
