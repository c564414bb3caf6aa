/*
 * Locates a UI element through the Selenium driver by polling until it appears or a time limit
 * passes, returning null instead of throwing when it never shows up. One lazily created shared
 * instance holds the driver, locator string, locator type and timing, so any caller's setDriver or
 * setElement changes what the next fetch on that instance uses. Each fetch method builds a
 * FluentWait over the stored or passed driver and hands it a CustomFunction built from type,
 * driver and locator. The no-argument fetch methods depend on setDriver and setElement having been
 * called first.
 */
package com.zenrorel.adapters.ott.device;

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

public class WaitOnElement implements ExpectedCondition<WebElement>  {
	private static final Logger LOGGER = LogManager.getLogger(WaitOnElement.class);
	
    private  String element = null;
    private  String elementType = null;
    private WebDriver driver = null;
    /**
     * Seconds. With the 2-second interval below, a fetch checks roughly 20 times before giving up.
     */
    long waitTIme = 40;  // default 40 seconds
    long poolingInterval = 2;  // default is 2 seconds
    

    /**
     * Created on first getInstance call and then reused by every caller, so its fields are shared
     * state.
     */
    private static WaitOnElement INSTANCE = null;
    
    
    /**
     * Checks for null a second time inside the lock so that two threads arriving together create
     * only one instance.
     */
    public static WaitOnElement getInstance(){
    	if(INSTANCE == null){
    		synchronized(WaitOnElement.class){
    			if(INSTANCE == null){
    				INSTANCE = new WaitOnElement();
    			}
    		}
    	}
    	return INSTANCE;
    }
     
    
    private WaitOnElement(WebDriver drv){
    }
    
    private WaitOnElement(){}
    
    
     public void setDriver(WebDriver drv){
    	this.driver = drv;
    }
    
    /**
     * Stores both the locator and its type ("id", "class" or "xpath", as matched in apply) for the
     * no-argument fetch methods.
     */
    public void setElement(String value, String type){
    	setElement(value);
    	setElementType(type);
    }
    
    /**
     * Stores all three arguments on the shared instance before waiting, so later no-argument
     * fetches reuse this locator and driver.
     */
    public WebElement fetchElement( String element , String elementType ,WebDriver driver){
        setElement(element);
        setElementType(elementType);
        this.driver = driver;
        // FluentWait keeps polling while the function yields null and throws a timeout exception
        // once waitTIme elapses, which the catch below turns into a logged null.
        Wait<WebDriver> wait = new FluentWait<WebDriver>(driver)
        	  .withTimeout(Duration.ofSeconds(waitTIme))
        	   .pollingEvery(Duration.ofSeconds(poolingInterval))
        	   .ignoring(NoSuchElementException.class);
         
         WebElement webElement = null;
         try{
         	webElement = wait.until(new CustomFunction(elementType, driver, element));
         }
         catch (RuntimeException re){
        	 LOGGER.warn("Element not found {} ",element);
        	 
         }
         return webElement;
    }
    /**
     * Uses the stored driver but the passed locator, leaving the stored locator fields unchanged.
     */
    public WebElement fetchElement( String element , String elementType){
         Wait<WebDriver> wait = new FluentWait<WebDriver>(driver)
         	  .withTimeout(Duration.ofSeconds(waitTIme))
         	   .pollingEvery(Duration.ofSeconds(poolingInterval))
         	   .ignoring(NoSuchElementException.class);
          
          WebElement webElement = null;
          try{
          	webElement = wait.until(new CustomFunction(elementType, driver, element));
          }
          catch (RuntimeException re){
         	 LOGGER.warn("Element not found {} ",element);
         	 
          }
          return webElement;
     }
    
    
    
    /**
     * Requires setDriver and setElement to have been called.
     */
    public WebElement fetchelement(){
         Wait<WebDriver> wait = new FluentWait<WebDriver>(driver)
         	  .withTimeout(Duration.ofSeconds(waitTIme))
         	   .pollingEvery(Duration.ofSeconds(poolingInterval))
         	   .ignoring(NoSuchElementException.class);
          
          WebElement webElement = null;
          try{
          	webElement = wait.until(new CustomFunction(elementType, driver, element));
          }
          catch (RuntimeException re){
         	 LOGGER.warn("Element not found {} ",element);
         	 
          }
          return webElement;
     }
    /**
     * Overrides the shared timing for this call only. For example, time 10 and interval 2 give up
     * after about 10 seconds.
     */
    public WebElement fetchelement(long time, long interval){
        Wait<WebDriver> wait = new FluentWait<WebDriver>(driver)
        	  .withTimeout(Duration.ofSeconds(time))
        	   .pollingEvery(Duration.ofSeconds(interval))
        	   .ignoring(NoSuchElementException.class);
         
         WebElement webElement = null;
         try{
         webElement = wait.until(new CustomFunction(elementType, driver, element));
         return webElement;
         }
         catch (org.openqa.selenium.NoSuchElementException nfe){
        	 return null;
         }
         
         catch (RuntimeException re){
        	 // Unlike the other fetch methods, a failure here returns null without logging.
        	 return null; 
         }
    }
    
    @Override
     public WebElement apply(WebDriver driver) {
         try{
             // Type names match case-insensitively, so "ID" and "XPath" are also accepted.
             if(elementType.equalsIgnoreCase("id")){
            return driver.findElement(By.id(element));
             }
             else if(elementType.equalsIgnoreCase("class")){
              return driver.findElement(By.className(element));
             }
             
             else if(elementType.equalsIgnoreCase("xpath")){
                 return driver.findElement(By.xpath(element));
             }
             
         }
         catch (NoSuchElementException e){
        	 System.out.println("Exception caught while fetching element ...");
        	 return null;
          }
         // Reached for any type other than the three handled. Returning null makes a wait built on
         // this condition keep polling until it times out.
         return null;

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
