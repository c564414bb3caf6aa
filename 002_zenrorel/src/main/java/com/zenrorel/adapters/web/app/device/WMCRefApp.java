/*
 * Runs each web step on one Selenium driver that configureWebApp either borrows from the top
 * session of SessionManager or starts and registers there. openWebPage then picks the current page
 * from the APP_LIST cache entry for the configured application. Every element step resolves its
 * element by name in that page through getPld before WebValidator acts on the browser. Each step
 * reports through a ResponseMessage that starts successful and becomes a fault when a lookup or
 * check fails, so openWebPage must run before any element step.
 */
package com.zenrorel.adapters.web.app.device;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.ott.device.WebVideoPlayer;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.session.Session;
import com.zenrorel.adapters.ott.session.manager.SessionManager;
import com.zenrorel.adapters.web.application.Application;
import com.zenrorel.adapters.web.application.data.PageElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.application.validator.WebValidator;
import com.zenrorel.adapters.web.drivers.AbotWebDriver;
import com.zenrorel.adapters.web.interf.I_GuidGenerator;
import com.zenrorel.adapters.web.utilities.GuidGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;

/**
 * The web reference application player: drives the pages of a web application
 * described by its dictionary (WAD + PLDs) in a local browser. The OTT steps reach
 * it through the cached VIDEOPLAYER; its element work is done by {@link WebValidator}.
 */
public class WMCRefApp extends WebVideoPlayer {

	private static final Logger LOGGER = LogManager.getLogger(WMCRefApp.class);

	/** Element of a page whose value holds the player state */
	private static final String PLAYER_STATE = "Current State";

	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	private SessionManager sessionManager = SessionManager.getInstance();
	private I_GuidGenerator guidGenerator = GuidGenerator.getInstance();

	/**
	 * deviceName names the device in the configure log line.
	 */
	private String deviceName;
	private String platformVersionValue;
	private String platformNameValue;
	private String applicationName;
	private WebDriver driver;
	/**
	 * Current page, set by openWebPage and read by getPld; it stays null until a page has been
	 * opened, so element steps fail until then.
	 */
	private PageElement pageElement;

	public WMCRefApp(String deviceName, String platformVersionValue, String platformNameValue) {
		this.deviceName = deviceName;
		this.platformVersionValue = platformVersionValue;
		this.platformNameValue = platformNameValue;
	}

	/**
	 * Takes the browser of the current session, back on its first window (the page windows
	 * of the last scenario are closed), else starts the configured browser (chrome when none
	 * is configured) and adds its session to the session manager.
	 */
	@Override
	public ABOTResponse configureWebApp(String configDriverName, String webApplicationName) {
		ResponseMessage response = new ResponseMessage(true);
		// Set before the reuse branch, so a reused browser still serves the newly named
		// application in openWebPage.
		this.applicationName = webApplicationName;
		Stack<Session> sessions = sessionManager.getSessions();
		// A browser already held by the session manager is reused: no driver is started and no
		// session is added, and focus moves to whichever handle the window-handle set yields
		// first.
		if (null != sessions && !sessions.isEmpty()) {
			driver = sessions.peek().getDriver();
			driver.switchTo().window(driver.getWindowHandles().iterator().next());
			return response;
		}
		try {
			// An unset configuration starts Chrome with a 10 second implicit wait, while a named
			// driver gets 5 seconds; the match is exact, so "Firefox" or "chrome" falls to the
			// default branch and gives Chrome with 5 seconds.
			if (null == configDriverName) {
				LOGGER.warn("Configuration level driver not set using default driver \"Chrome\"");
				driver = AbotWebDriver.getChromeDriver("10");
			} else {
				switch (configDriverName) {
				case "firefox":
					driver = AbotWebDriver.getFirefoxDriver("5");
					break;
				case "edge":
					driver = AbotWebDriver.getEdgeDriver("5");
					break;
				default:
					driver = AbotWebDriver.getChromeDriver("5");
					break;
				}
			}
		} catch (WebDriverException | IllegalStateException e) {
			LOGGER.error("Failed to start the {} driver: {}", configDriverName, e.getMessage());
			response.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Failed to start the " + configDriverName + " driver for " + webApplicationName + ": " + e.getMessage());
			return response;
		}
		// Registering the session is what lets the next configureWebApp call take the reuse
		// branch.
		sessionManager.addSession(new Session(guidGenerator.getGUID(), driver));
		LOGGER.info("Web application {} configured on {}", webApplicationName, deviceName);
		return response;
	}

	@Override
	public WebDriver getWebDriver() {
		return driver;
	}

	/**
	 * Makes the named page of the application the current one, loading its URL when the
	 * browser is not on it.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public ABOTResponse openWebPage(String fname) {
		ResponseMessage response = new ResponseMessage(true);
		// APP_LIST maps application names to their parsed dictionaries; the page is looked up
		// under the name stored by configureWebApp.
		Map<String, Application> apps = (Map<String, Application>) abotBaseCache.getValueForKey("APP_LIST");
		PageElement page = apps.get(applicationName).getPageElement(fname);
		if (null == page) {
			response.setFaultDetails("INVALID_PAGE_DEFINITION", "Page definition [" + fname + "] not found");
			return response;
		}
		pageElement = page;
		String url = page.getName();
		// An empty page name keeps the browser where it is, and a page that is already loaded is
		// not reloaded, so repeated opens keep the page's state.
		if (!url.isEmpty() && !url.equals(driver.getCurrentUrl())) {
			driver.get(url);
		}
		return response;
	}

	@Override
	public ABOTResponse clickElement(String elementName) {
		ResponseMessage response = new ResponseMessage(true);
		// getPld writes its own fault into this response, so the response is returned as it is.
		Pld pld = getPld(elementName, response);
		if (null == pld) {
			return response;
		}
		// Two distinct faults are possible: the element is missing from the page definition, or
		// its defined locator matches nothing in the browser.
		WebElement element = WebValidator.getElementFromLocator(pld, driver);
		if (null == element) {
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT", "Element " + elementName + " not found in page");
			return response;
		}
		element.click();
		return response;
	}

	@Override
	public ABOTResponse setInputText(String searchKey, String elementName) {
		ResponseMessage response = new ResponseMessage(true);
		Pld pld = getPld(elementName, response);
		if (null != pld && !WebValidator.sendKeysToElement(driver, searchKey, pld)) {
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT", "Element " + elementName + " not found in page");
		}
		return response;
	}

	@Override
	public ABOTResponse validateIfTextPresentOnPageOrWindow(String elementName, String container,
			String elementType) {
		ResponseMessage response = new ResponseMessage(true);
		Pld pld = getPld(elementName, response);
		// WebValidator receives the response and may fill in the fault details itself; here only
		// the success flag is cleared.
		if (null != pld && !WebValidator.isTextVisibleOnPage(driver, pld, elementName, response)) {
			response.setSuccess(false);
		}
		return response;
	}

	@Override
	public ABOTResponse selectOneFromOptions(String option, String elementName) {
		ResponseMessage response = new ResponseMessage(true);
		Pld pld = getPld(elementName, response);
		if (null != pld) {
			// The outcome is left entirely to WebValidator, through the response it is given.
			WebValidator.selectOneOption(driver, option, pld, response);
		}
		return response;
	}

	@Override
	public ABOTResponse scrollWindowByUnits(int value) {
		// Always reported as success; no result of the scroll is checked.
		WebValidator.scrollWindow(value, driver);
		return new ResponseMessage(true);
	}

	@Override
	public ABOTResponse validatePlayerStatus(String expectedPlayerStatus) {
		ResponseMessage response = new ResponseMessage(true);
		Pld pld = getPld(PLAYER_STATE, response);
		// The current page must define an element named Current State; on a mismatch the browser
		// console logs are attached for diagnosis.
		if (null != pld && !WebValidator.validatePlayerState(driver, expectedPlayerStatus, pld)) {
			response.setFaultDetails("FAILED_TO_VALIDATE_VALUE", "Player state is not " + expectedPlayerStatus);
			response.setLogs(WebValidator.getConsoleLogs(driver));
		}
		return response;
	}

	/**
	 * Each row (parameter, value) must be met by a line of the browser console logs
	 * holding both.
	 */
	@Override
	public ABOTResponse validateStatusCodeFromLog(List<DataAttribute> dataAttributes) {
		ResponseMessage response = new ResponseMessage(true);
		// The logs are read once, so every row is checked against the same snapshot.
		List<String> logs = WebValidator.getConsoleLogs(driver);
		HashMap<String, String> status = new HashMap<String, String>();
		for (DataAttribute attribute : dataAttributes) {
			// Both strings may appear anywhere in the line: parameter "status" with value "200"
			// matches "GET /a status=200 ok".
			boolean found = logs.stream().anyMatch(
					log -> log.contains(attribute.getParameter()) && log.contains(attribute.getValue()));
			// Keyed "parameter : value", each row gets found or not found, so the result lists all
			// rows even after a failure; an empty list yields success with an empty map.
			status.put(attribute.getParameter() + " : " + attribute.getValue(), found ? "found" : "not found");
			if (!found) {
				// Each failing row overwrites the fault details, so the message names the last
				// failing row.
				response.setFaultDetails("FAILED_TO_VALIDATE_VALUE", "No console log holds " + attribute.getParameter()
						+ " with " + attribute.getValue());
				response.setLogs(logs);
			}
		}
		response.setResult(status);
		return response;
	}

	private Pld getPld(String elementName, ResponseMessage response) {
		// No page opened yet is treated the same as an element missing from the page.
		Pld pld = null == pageElement ? null : pageElement.getPld(elementName);
		if (null == pld) {
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT", "Element " + elementName + " not defined in the page");
		}
		return pld;
	}
}
