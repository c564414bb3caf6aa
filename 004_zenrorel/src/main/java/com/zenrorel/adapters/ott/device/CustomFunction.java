/*
 * Finds a Selenium element from a locator type and value fixed at construction, as a function from
 * a driver to an element of the kind used for wait conditions.
 */
package com.zenrorel.adapters.ott.device;

import java.util.function.Function;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

class CustomFunction implements Function<WebDriver, WebElement> {

	private String elementType = null;
	private WebDriver driver = null;
	private String element = null;

	public CustomFunction(String elementType, WebDriver driver, String element) {
		this.elementType = elementType;
		this.driver = driver;
		this.element = element;
	}

	// Looks up the element by the configured locator type; unknown types yield null
	public WebElement apply(WebDriver t) {
		// Type names match regardless of case, so "ID" or "XPath" select the same lookups as "id"
		// or "xpath".
		if (elementType.equalsIgnoreCase("id")) {
			// The driver passed in as t is not used; each lookup runs on the driver given to the
			// constructor.
			return driver.findElement(By.id(this.element));
		} else if (elementType.equalsIgnoreCase("class")) {
			return driver.findElement(By.className(this.element));
		} else if (elementType.equalsIgnoreCase("xpath")) {
			return driver.findElement(By.xpath(this.element));
		}

		return null;
	}

}
