/*
 * Pairs a position number with a locator from the web data package, not the mobile Locator beside
 * it.
 */
package com.zenrorel.adapters.mobile.application.data;

import com.zenrorel.adapters.web.application.data.Locator;

public class ValidationElement {
	
	private int order;
	private Locator locator;
	
	/**
	 * Leaves order at 0 and locator null.
	 */
	public ValidationElement() {
		
	}
	
	public ValidationElement(int order, Locator locator) {
		this.order=order;
		this.locator=locator;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Locator getLocator() {
		return locator;
	}

	public void setLocator(Locator locator) {
		this.locator = locator;
	}

	
}
