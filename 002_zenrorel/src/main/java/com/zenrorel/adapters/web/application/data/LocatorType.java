package com.zenrorel.adapters.web.application.data;

/**
 * The class that defines different Locator types
 */
public class LocatorType {
	
	/**
	 * Constant to set the locator type to XPATH
	 */
	private static final String LOCATOR_TYPE_XPATH = "XPATH";
	
	/**
	 * Constant to set the locator type to CLASS
	 */
	private static final String LOCATOR_TYPE_CLASS = "CLASS";
}
