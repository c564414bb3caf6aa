/*
 * Holds the state of one mobile automation session: the WebDriver, the application, the loaded
 * page data, the current Pld and a flag for whether the home page is loaded. Supplying page data
 * through setPageElement also sets that flag, and getPld searches that page data by name.
 */
package com.zenrorel.adapters.mobile.application.worker;

import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.mobile.application.data.PageElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;

import org.openqa.selenium.WebDriver;

public class Worker
{
    private WebDriver driver;
    private  Application application;
    private  PageElement pageElement;
    private  Pld currentPld;
    private boolean homePageLoaded;

    public PageElement getPageElement()
    {
        return pageElement;
    }

    public void setPageElement(PageElement pageElement)
    {
        this.pageElement = pageElement;
        // Setting page data marks the home page as loaded; setHomePageLoaded is the only way to
        // clear the flag again.
        homePageLoaded = true;
    }

    public Application getApplication()
    {
        return application;
    }

    public void setApplication(Application application)
    {
        this.application = application;
    }

    public  WebDriver getDriver()
    {
        return driver;
    }

    public void setDriver(WebDriver driver)
    {
        this.driver = driver;
    }

    public Pld getCurrentPld()
    {
        return currentPld;
    }

    public void setCurrentPld(Pld currentPld)
    {
        this.currentPld = currentPld;
    }

    public Pld getPld(String pldName)
    {
        // Linear search with a case-sensitive exact match on fname; returns the first match or
        // null. It throws NullPointerException if setPageElement has not been called yet.
        Pld thisPld = pageElement.getPlds().stream()
        		.filter(pld -> pld.getFname().equals(pldName))
        		.findFirst().orElse(null);

        return thisPld;
    }

    public boolean isHomePageLoaded()
    {
        return homePageLoaded;
    }

    public void setHomePageLoaded(boolean homePageLoaded)
    {
        this.homePageLoaded = homePageLoaded;
    }
}
