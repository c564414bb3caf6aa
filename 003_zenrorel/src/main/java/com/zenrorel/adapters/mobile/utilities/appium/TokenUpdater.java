/*
 * Runs as a thread that pushes the current session's access-token cookie into the app under test
 * through a hidden text field and a hidden button. Each run makes a single pass. It reads the
 * running flag and the mobile driver from the shared cache, then takes the cookie from the current
 * session's web driver and stores it in the cache as CACHE_WEB_COOKIE. Finally it types the token
 * into the field and clicks the button. A missing piece ends the pass early with a log line, and
 * runtime errors inside the try block are logged rather than thrown.
 */
package com.zenrorel.adapters.mobile.utilities.appium;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.ott.interf.I_SessionManager;
import com.zenrorel.adapters.ott.session.Session;
import com.zenrorel.adapters.ott.session.manager.SessionManager;

import io.appium.java_client.AppiumDriver;
import io.appium.java_client.MobileElement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.Cookie;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

public class TokenUpdater extends Thread 
{
	private static final Logger LOGGER = LogManager.getLogger(TokenUpdater.class);
	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	private static I_SessionManager sessionManager = SessionManager.getInstance();
	
	@Override
	public void run() 
    {
		updateTokenPeriodically();
    }
	
	private void updateTokenPeriodically() 
	{
		LOGGER.info("Trying to update token in hidden field.");
		// The cache must already hold a Boolean under this key, since unboxing happens here,
		// outside the try block.
		boolean isTestCaseRunning = (boolean) abotBaseCache.getValueForKey("IsTestCaseRunning");
		if(!isTestCaseRunning)
		{	return;		}
		
		AppiumDriver<MobileElement> driver = (AppiumDriver<MobileElement>) abotBaseCache.getValueForKey("CurrentMobileDriver");
		if(null == driver)
		{
			LOGGER.error("Current mobile driver is null.");
			return;
		}
		
		try 
		{
			WebElement element1 = driver.findElement(By.id("com.ericsson.umcrefapp:id/aut_STSToken"));
			if(null == element1)
			{
				LOGGER.error("Hidden STS token field is null.");
				return;
			}
			
			// Read the 'access-token' cookie from the current session and cache it
			WebDriver cacheDriver = (WebDriver)abotBaseCache.getValueForKey("CACHE_WEB_DRIVER");
			Cookie oAuthCookie = null;
			String oAuthToken = null;

			// When a session exists, its driver replaces the value read from CACHE_WEB_DRIVER.
			// Without a session, no cookie is read and the pass stops at the null-token check
			// below.
			Session session = sessionManager.getCurrentSession();
			if(null != session)
			{
				cacheDriver = session.getDriver();
				oAuthCookie = cacheDriver.manage().getCookieNamed("access-token");
				
				if(null != oAuthCookie)
				{
					oAuthToken = oAuthCookie.getValue();
				}
				
				LOGGER.info("access-token retrieved : "+(null != oAuthToken));
				// The cache is written even when the cookie is absent, so the stored value is null
				// in that case.
				abotBaseCache.addKeyAndValue("CACHE_WEB_COOKIE", oAuthToken);		 
			}
			
			if(null == oAuthToken)
			{
				LOGGER.error("OAuthToken retrieved from session is null. Unable to update token.");
				return;
			}
			
			((MobileElement) element1).setValue(oAuthToken);
			LOGGER.info("Token updated successfully in hidden field");
			
			// The button is looked up and clicked only after the field holds the token.
			WebElement element2 = driver.findElement(By.id("com.ericsson.umcrefapp:id/aut_STSTokenBtn"));
			if(null == element2)
			{
				LOGGER.error("Hidden STS token button is null.");
				return;
			}
			element2.click();
			LOGGER.info("Token button clicked.");
			
		} 
		catch (RuntimeException e) 
		{
			// Only the exception message is logged, not the stack trace.
			LOGGER.error("Error occurred while updation token in hidden field: "+e.getMessage());
		}
	}
}
