package com.zenrorel.adapters.web.application.data;

/**
 * The class that defines Validation Elements of a page
 */
public class ValidationElement {
	/**
	 * The property that identifies the order property
	 * of Validation Element
	 */
	private int order;
	
	/**
	 * The property that identifies the locator property
	 * of Validation Element
	 */
	private Locator locator;

	/**
	 * The default constructor
	 */
	public ValidationElement() {
	}

	/**
	 * The constructor with order and locator attributes
	 * 
	 * @param order
	 * @param locator
	 */
	public ValidationElement(int order, Locator locator) {
		super();
		this.order = order;
		this.locator = locator;
	}

	/**
	 * Getter method to return the Validation Element order
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Setter method to set the Validation Element order
	 * @param order the order to set
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Getter method to return the Validation Element Locator
	 * @return the locator
	 */
	public Locator getLocator() {
		return locator;
	}

	/**
	 * Setter method to set the Validation Element Locator
	 * @param locator the locator to set
	 */
	public void setLocator(Locator locator) {
		this.locator = locator;
	}
}
