/*
 * Singleton service that drives a web application under test through Selenium and a
 * WebVideoPlayer. configureWebApp looks up the named Application in the cache's APP_LIST and gets
 * a player from ApplicationBuilder. It stores the resulting driver on a new WebWorker, the service
 * and the cache, and restarts Firefox after a configured number of calls. openWebPage opens the
 * home page in a new tab once per worker and selects a page definition, which
 * validateTextInElement then searches. The calls must run in that order, because each reads the
 * worker, application or player set by the one before, and closeWebDriver closes the worker's
 * driver.
 */
package com.zenrorel.adapters.web.service.client;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.implementation.ABotCommonGrammarsProcessor;
import com.zenrorel.adapters.ott.device.WebVideoPlayer;
import com.zenrorel.adapters.ott.interf.I_SessionManager;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.ott.session.Session;
import com.zenrorel.adapters.ott.session.manager.SessionManager;
import com.zenrorel.adapters.web.app.builder.ApplicationBuilder;
import com.zenrorel.adapters.web.application.Application;
import com.zenrorel.adapters.web.application.data.PageElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.application.reader.TestDataReader;
import com.zenrorel.adapters.web.application.validator.WebValidator;
import com.zenrorel.adapters.web.application.worker.WebWorker;
import com.zenrorel.adapters.web.base.data.DataAttribute;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.web.client.WebClientAdapter;
import com.zenrorel.adapters.web.interf.I_WebClientService;
import com.zenrorel.adapters.web.interf.I_XMLReader;
import com.zenrorel.adapters.web.response.ResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

public class WebClientServiceImpl extends WebClientAdapter
		implements I_WebClientService, I_WebFaultMessageCodes {

	private static final Logger LOGGER = LogManager.getLogger(WebClientServiceImpl.class);

	public static Map<String, byte[]> imageMap = new HashMap<>();

	static WebDriver driver = null;
	protected static WebDriverWait waitVar = null;

	private static WebClientServiceImpl INSTANCE = null;

	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor
			.getInstance();

	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	private WebDriver webDriver = null;

	private Application application;
	private WebWorker webworker;
	private List<DataAttribute> failedElements = new ArrayList<DataAttribute>();

	private I_XMLReader testDataReader = TestDataReader.getInstance();

	private List<WebMessage> webMessages = new ArrayList<WebMessage>();

	private ABotCommonGrammarsProcessor commonGrammarProcessor = new ABotCommonGrammarsProcessor();

	private static ApplicationBuilder applicationBuilder = ApplicationBuilder.getInstance();

	private static I_SessionManager sessionManager = SessionManager.getInstance();

	private WebVideoPlayer webVideoPlayer;

	/**
	 * Static count of configureWebApp calls since the last Firefox restart; only calls that get
	 * past the application lookup increment it.
	 */
	private static int firefoxCounter = 0;

	/**
	 * Obtains singleton instance of WebClientServiceImpl
	 */
	public static WebClientServiceImpl getInstance() {
		// Lazily creates the one instance; the second check inside the class lock stops two racing
		// threads from each building one.
		if (INSTANCE == null) {
			synchronized (WebClientServiceImpl.class) {
				if (INSTANCE == null) {
					INSTANCE = new WebClientServiceImpl();
				}
			}
		}
		return INSTANCE;
	}

	public WebDriver getWebDriver() {
		return webDriver;
	}

	public void setWebDriver(WebDriver webDriver) {
		this.webDriver = webDriver;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	public WebWorker getWebworker() {
		return webworker;
	}

	public void setWebworker(WebWorker webworker) {
		this.webworker = webworker;
	}

	public List<DataAttribute> getFailedElements() {
		return failedElements;
	}

	public void setFailedElements(List<DataAttribute> failedElements) {
		this.failedElements = failedElements;
	}

	private List<String> getValueFromMessageBundle(final String elementName) {
		return testDataReader.getValueFromMessageBundle(elementName);
	}

	/**
	 * Needs openWebPage to have set the worker's page element. A name missing from that page's Pld
	 * dictionary returns a failure whose result is the null Pld; otherwise the Pld becomes the
	 * worker's current one and WebValidator searches the worker's driver for the text, with a miss
	 * reported as FAILED_TO_FIND_ELEMENT.
	 */
	public ResponseMessage validateTextInElement(final String elementName, final String textToMatch) {
		ResponseMessage response = new ResponseMessage(true);
		PageElement pageElement = webworker.getPageElement();
		Pld pld = pageElement.getPld(elementName);
		if (null == pld) {
			LOGGER.error("Element {} not found in page {}", elementName, pageElement.getFname());
			response.setSuccess(false);
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT",
					"Element " + elementName + " not found in " + pageElement.getFname() + " page");
			response.setResult(pld);
			return response;
		}

		webworker.setCurrentPld(pld);

		boolean elementFound = WebValidator.findWebElement(webworker.getDriver(), elementName, textToMatch, pld);

		if (!elementFound) {
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT",
					"Element " + elementName + " not found in " + pageElement.getFname() + " page");
			response.setSuccess(false);
			return response;
		}

		LOGGER.info("Element {} found in page {}", elementName, pageElement.getFname());

		return response;
	}

	/**
	 * Returns true when any Pld's fname equals pldName; an empty list always yields false.
	 */
	private boolean checkPageElementInPlds(final PageElement pageElement, final String pldName) {
		Pld pld = pageElement.getPlds().stream()
				.filter(pe -> pe.getFname().equals(pldName))
				.findFirst()
				.orElse(null);
		return null != pld;
	}

	@Override
	public ABOTResponse configureWebApp(final String webApplicationName) {

		ABOTResponse response = new ResponseMessage(true);

		WebDriver driver = null;

		// Get Application objects here..
		Map<String, Application> apps = (Map<String, Application>) abotBaseCache
				.getValueForKey("APP_LIST");
		Application application = apps.get(webApplicationName);

		if (null == application) {
			LOGGER.error("Application reference [{}] not found; Possibly reference not in config.properties file",
							webApplicationName);
			response.setFaultDetails("APPLICATION_REFERENCE_MISSING",
					"Application reference [" + webApplicationName + "] not found; Possibly reference not in config.properties file" );
			return response;
		}

		setApplication(application);

		WebWorker webWorker = new WebWorker();
		webWorker.setApplication(application);

		// This player stays in the field and later serves openWebPage, saveCurrentPlayingTime and
		// validateBookmark.
		webVideoPlayer = applicationBuilder.getRefApp(webApplicationName, null, null);		

		String configDriverName = abotConfigProprtExtractor.getProperty("APP.WEB.DRIVER");
		// The player's own response replaces the initial success response and is what the caller
		// receives.
		response = webVideoPlayer.configureWebApp(configDriverName, webApplicationName);		
		driver = webVideoPlayer.getWebDriver();				

		int configFirefoxCounter = 0;

		String configFirefoxResetCounterString = abotConfigProprtExtractor
				.getProperty("Firefox.Reset.Count");

		// A missing or blank value falls back to 5, and parseInt then fails on it too, so the
		// catch sets 5 again and both paths end at 5.
		if (null == configFirefoxResetCounterString || configFirefoxResetCounterString.isEmpty()) {
			LOGGER.warn("{} is NULL or EMPTY; switching to default value {} ",
					"Firefox.Reset.Count", 5);
			configFirefoxCounter = 5;
		}

		try {
			configFirefoxCounter = Integer.parseInt(configFirefoxResetCounterString);
		} catch (NumberFormatException nfe) {
			LOGGER.warn("{} invalid number; switching to default value {} ",
					"Firefox.Reset.Count", 5);
			configFirefoxCounter = 5;
		}

		// With a count of 5, calls one to five see the counter at 0 to 4 and take the else branch;
		// the sixth sees 5 and restarts, but only when the configured driver is firefox.
		if (firefoxCounter == configFirefoxCounter && configDriverName.equalsIgnoreCase("firefox")) {
			LOGGER.info("Firefox has reached {} iterations", configFirefoxCounter);
			LOGGER.info("Closing firefox driver; and removing current session from session manager");
			// The driver just built is quit and the current session dropped, then a second
			// configureWebApp on the player builds a fresh one.
			driver.quit();
			sessionManager.removeCurrentSession();
			LOGGER.info("Successfully quit driver and removed current session from session manager");

			LOGGER.info("Initiating fresh logging for MediaFirst Application and environment");
			// start a fresh driver after the reset count is reached
			response = webVideoPlayer.configureWebApp(configDriverName, webApplicationName);
			driver = webVideoPlayer.getWebDriver();
			// Clears the home-page-loaded flag on the worker still held from the previous call,
			// before it is replaced below.
			webworker.setHomePageLoaded(Boolean.FALSE);
			LOGGER.info("Fresh login successful");

			// Both branches hand the same driver to the cache, the service and the new worker, and
			// store the player under VIDEOPLAYER.
			abotBaseCache.addTestDataKeyAndValue("CACHE_APP_WEB_DRIVER", driver);
			setWebDriver(driver);
			webWorker.setDriver(driver);
			setWebworker(webWorker);
			abotBaseCache.addKeyAndValue("VIDEOPLAYER",webVideoPlayer);

			// reset the counter
			firefoxCounter = 0;
		} else {
			abotBaseCache.addTestDataKeyAndValue("CACHE_APP_WEB_DRIVER", driver);
			setWebDriver(driver);
			webWorker.setDriver(driver);
			setWebworker(webWorker);
			abotBaseCache.addKeyAndValue("VIDEOPLAYER",webVideoPlayer);
		}
		// Runs after either branch, so right after a restart the counter reads 1, not 0.
		firefoxCounter++;
		return response;
	}

	@Override
	public ResponseMessage closeWebDriver() {
		// A missing worker gives a plain failure and a missing driver a
		// WEB_DRIVER_IS_ALREADY_NOT_INITIALIZED fault; neither touches the browser.
		ResponseMessage response = new ResponseMessage(true);

		WebWorker webWorker = getWebworker();

		if (null == webWorker) {
			LOGGER.error("Failed to find web worker");
			response.setSuccess(false);
			return response;
		}

		WebDriver driver = getWebworker().getDriver();
		if (null == driver) {
			LOGGER.error(
					"Web driver is currently not initialized. \nThis test may have failed before driver initialization.");
			response.setFaultDetails("WEB_DRIVER_IS_ALREADY_NOT_INITIALIZED",
					"Web driver is currently not initialized. \nThis test may have failed before driver initialization.");
			return response;
		}
		
		// The one-second pause precedes close; an interrupt is only printed, and close still runs.
		try {
			// Wait for 1 second
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// close ends only the current window, whereas the Firefox restart in configureWebApp uses
		// quit to end the whole driver.
		getWebworker().getDriver().close();

		return response;
	}

	@Override
	public ResponseMessage validateMediaPlayback(String timeInSeconds) {
		return null;
	}

	@Override
	public ResponseMessage validateCurrentState(String playerState) {
		return null;
	}

	@Override
	public ResponseMessage openWebPage(final String pageName) {
		// Requires configureWebApp to have set the application, worker and player; a null
		// application here throws rather than returning a fault.
		ResponseMessage response = new ResponseMessage(true);

		Map<String, Application> apps = (Map<String, Application>) abotBaseCache
				.getValueForKey("APP_LIST");

		Application application = getApplication();

		// Replaces the stored application with the APP_LIST entry of the same name, so the cached
		// definition is the one used.
		application = apps.get(getApplication().getName());

		String applicationName = application.getName();

		if (null == applicationName) {
			LOGGER.error("Application not available");
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT", "Application not available");
			return response;
		}

		// The home page is opened only while the worker's flag says it is not loaded; later calls
		// just switch the page definition.
		if (!webworker.isHomePageLoaded()) {

			String appLicationHomePage = null;

			boolean isConfigurationAvailable = true;

			String applicationHomeURL = abotConfigProprtExtractor.
					getProperty("Endpoint.Application.Environment.Url");
			String applicationUsername = abotConfigProprtExtractor.
					getProperty("Endpoint.Application.Environment.Username");
			String applicationPassword = abotConfigProprtExtractor.
					getProperty("Endpoint.Application.Environment.Password");

			// All three endpoint properties must be non-blank, and any missing one drops back to
			// the application's own home page.
			if (null == applicationHomeURL || applicationHomeURL.trim().length() == 0) {
				isConfigurationAvailable = false;
				LOGGER.warn("Application URL is NULL or EMPTY");
			}

			if (null == applicationUsername || applicationUsername.trim().length() == 0) {
				isConfigurationAvailable = false;
				LOGGER.warn("Application Username is NULL or EMPTY");
			}
			if (null == applicationPassword || applicationPassword.trim().length() == 0) {
				isConfigurationAvailable = false;
				LOGGER.warn("Application Password is NULL or EMPTY");
			}

			LOGGER.info("Will take the home page URL from dictionary only");
			// The URL carries a "{}" placeholder, so a username u and password p turn "{}@" into
			// "u:p@".
			if (isConfigurationAvailable) {
				// the configured URL carries a "{}" placeholder for user:password
				String credentials = applicationUsername + ":" + applicationPassword;
				applicationHomeURL = applicationHomeURL.replace("{}", credentials);
				appLicationHomePage = applicationHomeURL;
			} else {
				appLicationHomePage = application.getHomePage();
			}

			WebDriver cacheWebDriver = null;

			Session session = sessionManager.getCurrentSession();

			cacheWebDriver = session.getDriver();
			setWebDriver(cacheWebDriver);
			((JavascriptExecutor) cacheWebDriver).executeScript("window.open('" + appLicationHomePage + "','_blank')");

			// Switches to the second window handle, which needs at least two windows open after
			// the new tab.
			ArrayList<String> tabs = new ArrayList<>(getWebDriver().getWindowHandles());
			cacheWebDriver.switchTo().window(tabs.get(1));
			setWebDriver(cacheWebDriver);
			webworker.setDriver(cacheWebDriver);

			LOGGER.info("Getting page elements for {} page", applicationName);
		}

		PageElement pageElement = application.getPageElement(pageName);

		if (null == pageElement) {
			LOGGER.error("Page definition [{}] not found", pageName);
			response.setFaultDetails("INVALID_PAGE_DEFINITION", "Page definition [" + pageName + "] not found");
			return response;
		}
		// When the page has no Plds the lookup below always fails, so an empty page definition is
		// reported as INVALID_PAGE_DEFINITION.
		if (pageElement.getPlds().size() == 0) {
			if (!checkPageElementInPlds(pageElement, pageName)) {
				LOGGER.error("Page definition [{}] not found", pageName);
				response.setFaultDetails("INVALID_PAGE_DEFINITION", "Page definition [" + pageName + "] not found");
				return response;
			}
		}
		// The page element is set before the player opens the page, and validateTextInElement
		// later reads it from the worker.
		webworker.setPageElement(pageElement);

		// The player opens the page by the definition's fname, not by the pageName argument.
		webVideoPlayer.openWebPage(pageElement.getFname());

		return response;
	}

	@Override
	public WebWorker getWebWorker() {
		return webworker;
	}

	@Override
	public ResponseMessage checkProgramBoundary(String channelId, String programUnits) {
		return null;
	}

	@Override
	public ABOTResponse saveCurrentPlayingTime() {
		
		ABOTResponse response = new ResponseMessage(true);
		
		// The player's response replaces the default success one.
		response = webVideoPlayer.saveCurrentPlayingTime();
		
		return response;
	}

	@Override
	public ABOTResponse validateBookmark(String elementName) {
		ABOTResponse response = new ResponseMessage(true);		
		// Delegates to the player's media position check with the fixed key bookmark; elementName
		// plays no part in the result.
		response = webVideoPlayer.validateMediaPosition("bookmark");
		return response;
	}

}
