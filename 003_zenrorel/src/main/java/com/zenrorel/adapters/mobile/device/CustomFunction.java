/*
 * Finds one element through the given WebDriver, choosing the locator from a type string that is
 * matched case-insensitively: "id", "class" or "xpath".
 */
package com.zenrorel.adapters.mobile.device;

import java.util.function.Function;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

class CustomFunction implements Function
{

	private String elementType = null;
	private WebDriver driver = null;
	private String element = null;
	
	public CustomFunction(String elementType, WebDriver driver, String element)
	{
		this.elementType = elementType;
		this.driver = driver;
		this.element = element;
	}

	@Override
	public Object apply(Object t)
	{
		if ( elementType.equalsIgnoreCase("id"))
		{
			return driver.findElement(By.id(element)); 
		}
		else if( elementType.equalsIgnoreCase("class"))
		{
			return driver.findElement(By.className(element)); 
		}
		else if( elementType.equalsIgnoreCase("xpath"))
		{
			return driver.findElement(By.xpath(element)); 
		}
		return null;
	}

}
