package com.zenrorel.adapters.web.application.dictionary;

import com.zenrorel.adapters.web.application.data.Locator;

import java.io.Serializable;

/**
 * Page level definition (PLD) of one element of a page: the &lt;Element&gt; entry of a
 * PLD file with its action, type, locator and validation text. Sent over RabbitMQ, so
 * it is serializable.
 */
public class Pld implements Serializable {

	private static final long serialVersionUID = 4218733349286311957L;

	/** The element's name in the page (fname attribute). */
	private String fname;

	/** Whether the page is scrolled to reach the element. */
	private boolean scroll;

	/** The scroll width (scrollby attribute). */
	private int scrollWidth;

	private String action;
	private String type;
	private String delay;
	private String validationText;
	private String validateAs;
	private Locator locator;

	public Pld(String fname, boolean scroll, int scrollWidth) {
		this.fname = fname;
		this.scroll = scroll;
		this.scrollWidth = scrollWidth;
	}

	public String getFname() {
		return fname;
	}

	public boolean isScroll() {
		return scroll;
	}

	public int getScrollWidth() {
		return scrollWidth;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public String getValidationText() {
		return validationText;
	}

	public void setValidationText(String validationText) {
		this.validationText = validationText;
	}

	public String getValidateAs() {
		return validateAs;
	}

	public void setValidateAs(String validateAs) {
		this.validateAs = validateAs;
	}

	public Locator getLocator() {
		return locator;
	}

	public void setLocator(Locator locator) {
		this.locator = locator;
	}
}
