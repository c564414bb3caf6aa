/*
 * Each browser getter first resolves the driver executable through setDriverPath, then builds
 * headless options, and finally passes the new driver to withWait, which applies the implicit wait
 * and logs the start. The two public helpers are shared with the web part's subclass, which builds
 * Edge the same way.
 */
package com.zenrorel.adapters.ott.drivers;

import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.ott.interf.I_OTTContants;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.logging.LoggingPreferences;

/**
 * Creates the local browsers the web and mobile adapters drive: headless, with
 * browser and performance logs kept, and the given implicit wait (seconds).
 * The driver executables are read from the config keys webdriver.chrome.driver /
 * webdriver.gecko.driver, else the system properties, else Debian's paths.
 */
public class AbotWebDriver {

	private static final Logger LOGGER = LogManager.getLogger(AbotWebDriver.class);

	public static WebDriver getChromeDriver(String waitSeconds) {
		setDriverPath("webdriver.chrome.driver", "/usr/bin/chromedriver");
		ChromeOptions options = new ChromeOptions();
		// The Chromium binary is used only when it is present there; otherwise ChromeDriver looks
		// up Chrome itself.
		if (new File("/usr/bin/chromium").exists()) {
			options.setBinary("/usr/bin/chromium");
		}
		// Each driver gets its own fresh temporary profile directory, so successive browsers share
		// no profile; a failure to create it surfaces as IllegalStateException.
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--no-first-run", "--user-data-dir=" + tempDir("abot-chrome"));
		LoggingPreferences logs = new LoggingPreferences();
		logs.enable(LogType.BROWSER, Level.ALL);
		logs.enable(LogType.PERFORMANCE, Level.ALL);
		// This lets browser and performance log entries be fetched through the driver.
		options.setCapability("goog:loggingPrefs", logs);
		return withWait(new ChromeDriver(options), waitSeconds);
	}

	public static WebDriver getFirefoxDriver(String waitSeconds) {
		setDriverPath("webdriver.gecko.driver", "/usr/bin/geckodriver");
		// Firefox's browser log goes to the file path held in I_OTTContants.
		System.setProperty(FirefoxDriver.SystemProperty.BROWSER_LOGFILE, I_OTTContants.FIREFOX_TEMP_LOG_FILE_PATH);
		FirefoxOptions options = new FirefoxOptions();
		options.setHeadless(true);
		return withWait(new FirefoxDriver(options), waitSeconds);
	}

	public static WebDriver withWait(WebDriver driver, String waitSeconds) {
		// waitSeconds must be a whole decimal number: "5" gives a 5 second implicit wait, while
		// "5s" throws NumberFormatException before the driver is returned.
		driver.manage().timeouts().implicitlyWait(Long.parseLong(waitSeconds), TimeUnit.SECONDS);
		LOGGER.info("Web driver {} started", driver);
		return driver;
	}

	/**
	 * A config value always overrides the system property, and an existing system property is
	 * kept; the fallback path is set only when neither exists and the file is there, otherwise
	 * nothing is set.
	 */
	public static void setDriverPath(String key, String debianPath) {
		String path = ABotConfigurationPropertiesExtractor.getInstance().getProperty(key);
		if (null != path) {
			System.setProperty(key, path);
		} else if (null == System.getProperty(key) && new File(debianPath).exists()) {
			System.setProperty(key, debianPath);
		}
	}

	private static String tempDir(String prefix) {
		try {
			return Files.createTempDirectory(prefix).toString();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot create a browser profile directory", e);
		}
	}
}
