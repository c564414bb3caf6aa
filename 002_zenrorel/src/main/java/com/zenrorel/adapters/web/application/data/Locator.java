package com.zenrorel.adapters.web.application.data;

import java.io.Serializable;

/**
 * The class that defines Locator data
 */
public class Locator implements Serializable  {
	
	/** The serialVersionUID */
	private static final long serialVersionUID = -1879677770409083605L;

	/**
     * The property that identifies the locator type
     * of the Page Element
     */
    private String locatorType;
    
    /**
     * The property that identifies the locator string in
     * the Page Element
     */
    private String locatorString;
    
    /**
     * The property that identifies the locator display text
     * in the Page Element
     */
    private String displayText;

    /**
     * The default constructor
     */
	public Locator() {
	}
	
	/**
	 * The constructor with locator type and locator string
	 * 
	 * @param locatorType
	 * @param locatorString
	 */
	public Locator(String locatorType, String locatorString) {
		super();
		this.locatorType = locatorType;
		this.locatorString = locatorString;
	}

	/**
	 * The constructor with locator type, locator string
	 * and display text
	 * 
	 * @param locatorType
	 * @param locatorString
	 * @param displayText
	 */
	public Locator(String locatorType, String locatorString, String displayText) {
		super();
		this.locatorType = locatorType;
		this.locatorString = locatorString;
		this.displayText = displayText;
	}

	/**
	 * Getter method to return the locator type
	 * @return the locatorType
	 */
	public String getLocatorType() {
		return locatorType;
	}

	/**
	 * Setter method to set the locator type
	 * @param locatorType the locatorType to set
	 */
	public void setLocatorType(String locatorType) {
		this.locatorType = locatorType;
	}

	/**
	 * Getter method to return the locator string
	 * @return the locatorString
	 */
	public String getLocatorString() {
		return locatorString;
	}

	/**
	 * Setter method to set the locator string
	 * @param locatorString the locatorString to set
	 */
	public void setLocatorString(String locatorString) {
		this.locatorString = locatorString;
	}

	/**
	 * Getter method to return the locator display text
	 * @return the displayText
	 */
	public String getDisplayText() {
		return displayText;
	}

	/**
	 * Setter method to set the locator display text
	 * @param displayText the displayText to set
	 */
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
}
