/*
 * Holds a session identifier together with the WebDriver it belongs to, so both travel as one
 * object; the constructor sets both and either can be replaced later.
 */
package com.zenrorel.adapters.ott.session;

import org.openqa.selenium.WebDriver;

public class Session {

    private String sessionID;
    private WebDriver driver;
    
    public Session(String guuid, WebDriver driver) {
        this.sessionID = guuid;
        this.driver = driver;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public WebDriver getDriver() {
        return driver;
    }

    public void setDriver(WebDriver driver) {
        this.driver = driver;
    }
}
