/*
 * Finds one element with a Selenium FluentWait that retries a lookup by id, class name or XPath
 * until a timeout, 40 s by default with a check every 2 s. Callers share a single lazily created
 * instance, and its element, type and driver fields carry over between calls. fetchElement with a
 * driver stores all three, so the parameterless fetchelement() can later repeat the same lookup.
 * The fetch methods return null instead of throwing when the wait fails.
 */
package com.zenrorel.adapters.mobile.device;

import io.appium.java_client.functions.ExpectedCondition;

import java.time.Duration;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.FluentWait;
import org.openqa.selenium.support.ui.Wait;

public class WaitOnElement implements ExpectedCondition<WebElement>
{
	private static final Logger LOGGER = LogManager.getLogger(WaitOnElement.class);

    private String element = null;
    private String elementType = null;
    private WebDriver driver = null;
    /**
     * Timeout in seconds used by every fetch method except fetchelement(long, long).
     */
    long waitTIme = 40;
    /**
     * Time in seconds between polls.
     */
    long poolingInterval = 2;

    private static WaitOnElement INSTANCE =null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static WaitOnElement getInstance()
    {
    	if( INSTANCE == null)
        {
            synchronized (WaitOnElement.class)
            {
                if( INSTANCE == null)
                {
                	INSTANCE = new WaitOnElement();
                }
            }
        }
    	
    	return INSTANCE;
    }
    
    /**
     * The argument is not used; the driver has to come from setDriver or the three-argument
     * fetchElement.
     */
    private WaitOnElement(WebDriver driver)
    {
    }

    private WaitOnElement()
    {
    }
    
    public void setDriver(WebDriver driver)
    {
    	this.driver = driver;
    }
    
    public void setElement(String element,String elementType)
    { 
    	setElement(element);
    	setElementType(elementType);
    }


    /**
     * This overload stores the locator, type and driver on the shared instance before waiting, so
     * later calls reuse them.
     */
    public WebElement fetchElement(String element,String elementType,WebDriver driver)
    {
    	setElement(element);
    	setElementType(elementType);
    	this.driver = driver;
    	Wait wait = new FluentWait(driver).withTimeout(Duration.ofSeconds(waitTIme))
                .pollingEvery(Duration.ofSeconds(poolingInterval))
                .ignoring(NoSuchElementException.class);
    	WebElement webElement = null;
		try
		{
			// Because NoSuchElementException is ignored, a missing element does not end the wait
			// early. Only the timeout or another RuntimeException reaches the catch block, which
			// returns null.
			webElement = (WebElement) wait.until(new CustomFunction(elementType,driver,element));
		}
		catch( RuntimeException re)
		{
			LOGGER.warn("Element not found {} ", element);
		}
		
		return webElement;
    }

    /**
     * Uses the stored driver, but passes element and type straight to the lookup without storing
     * them.
     */
    public WebElement fetchElement(String element,String elementType)
    {
    	Wait wait = new FluentWait(driver).withTimeout(Duration.ofSeconds(waitTIme))
                .pollingEvery(Duration.ofSeconds(poolingInterval))
                .ignoring(NoSuchElementException.class);
    	WebElement webElement = null;
		try
		{
			webElement = (WebElement) wait.until(new CustomFunction(elementType,driver,element));
		}
		catch( RuntimeException re)
		{
			LOGGER.warn("Element not found {} ", element);
		}
		
		return webElement;
    }

    /**
     * Depends entirely on driver, element and elementType having been set beforehand.
     */
    public WebElement fetchelement()
    {
    	
        Wait wait = new FluentWait(driver).withTimeout(Duration.ofSeconds(waitTIme))
                .pollingEvery(Duration.ofSeconds(poolingInterval))
                .ignoring(NoSuchElementException.class);
    	WebElement webElement = null;
		try
		{
			webElement = (WebElement) wait.until(new CustomFunction(elementType,driver,element));
		}
		catch( RuntimeException re)
		{
			LOGGER.warn("Element not found {} ", element);
		}
		
		return webElement;
    }


	/**
	 * These parameters shadow the fields, so the defaults are unchanged. For example,
	 * fetchelement(10, 1) waits up to 10 s and checks once a second.
	 */
	public WebElement fetchelement(long waitTIme, long poolingInterval)
	{
		
		Wait wait = new FluentWait(driver).withTimeout(Duration.ofSeconds(waitTIme))
				.pollingEvery(Duration.ofSeconds(poolingInterval))
				.ignoring(NoSuchElementException.class);
		WebElement webElement = null;
		try
		{
			webElement = (WebElement) wait.until(new CustomFunction(elementType,driver,element));
			return webElement;
		}
		catch( org.openqa.selenium.NoSuchElementException re)
		{
			return null;
		}
		catch (RuntimeException nfe)
		{
			return null;
		}

	}



	@Override
	public WebElement apply(WebDriver d)
	{
		try
		{
			// Locator types are matched case-insensitively, so "ID" and "id" both use By.id. An
			// unknown type returns null, and a null elementType throws NullPointerException.
			if ( elementType.equalsIgnoreCase("id"))
			{
				return d.findElement(By.id(element)); 
			}
			else if( elementType.equalsIgnoreCase("class"))
			{
				return d.findElement(By.className(element)); 
			}
			else if( elementType.equalsIgnoreCase("xpath"))
			{
				return d.findElement(By.xpath(element)); 
			}
			return null;
		}
		catch( org.openqa.selenium.NoSuchElementException e)
		{
			System.out.println("Exception caught while fetching element ...");
			return null;
		}

		
		
	}


	public String getElement() {
		return element;
	}

	public void setElement(String element) {
		this.element = element;
	}

	public String getElementType() {
		return elementType;
	}

	public void setElementType(String elementType) {
		this.elementType = elementType;
	}
}
