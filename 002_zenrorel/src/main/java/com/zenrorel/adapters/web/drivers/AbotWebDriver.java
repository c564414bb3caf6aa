package com.zenrorel.adapters.web.drivers;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.edge.EdgeOptions;

/**
 * The local browsers of the OTT part's driver factory, and Edge for the web part
 * (driver executable from the config key or system property webdriver.edge.driver).
 */
public class AbotWebDriver extends com.zenrorel.adapters.ott.drivers.AbotWebDriver {

	public static WebDriver getEdgeDriver(String waitSeconds) {
		setDriverPath("webdriver.edge.driver", "/usr/bin/msedgedriver");
		return withWait(new EdgeDriver(new EdgeOptions()), waitSeconds);
	}
}
