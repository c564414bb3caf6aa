package com.zenrorel.adapters.web.application;

/**
 * Holds where the application dictionaries are based (APP.DICT.BASE).
 */
public class ApplicationContainer {

	/** The dictionary base of the applications. */
	private String base;

	public void setBase(String base) {
		this.base = base;
	}
}
