/*
 * Implements web-client test steps on top of Selenium: selecting a configured application and
 * starting a browser driver, opening a named page definition, checking an element's text,
 * validating player state through a RabbitMQ request, and watching program changes on a channel.
 * configureWebApp has to run first, because it builds the WebWorker and stores the driver that the
 * other steps read. It looks the Application up in the cached APP_LIST and keeps the driver both
 * on this object and on the worker. Each step returns a ResponseMessage that starts as successful
 * and gets fault details when a check fails. closeWebDriver quits the worker's driver and clears
 * both references, and getInstance lazily creates one shared instance.
 */
package com.zenrorel.adapters.web.service.client;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.implementation.ABotCommonGrammarsProcessor;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.web.application.Application;
import com.zenrorel.adapters.web.application.data.PageElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.web.application.reader.PLDReader;
import com.zenrorel.adapters.web.application.reader.TestDataReader;
import com.zenrorel.adapters.web.application.validator.WebValidator;
import com.zenrorel.adapters.web.application.worker.WebWorker;
import com.zenrorel.adapters.web.base.data.DataAttribute;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.web.client.WebClientAdapter;
import com.zenrorel.adapters.web.drivers.AbotWebDriver;
import com.zenrorel.adapters.web.interf.I_WebClientService;
import com.zenrorel.adapters.web.interf.I_XMLReader;
import com.zenrorel.adapters.web.rabbitmq.Daemon;
import com.zenrorel.adapters.web.rabbitmq.DaemonFactory;
import com.zenrorel.adapters.web.rabbitmq.DaemonType;
import com.zenrorel.adapters.web.rabbitmq.IRabbitMQ;
import com.zenrorel.adapters.web.rabbitmq.I_RMQConstants;
import com.zenrorel.adapters.web.rabbitmq.Message;
import com.zenrorel.adapters.web.rabbitmq.RabbitMQImpl;
import com.zenrorel.adapters.web.response.ResponseMessage;
import com.zenrorel.adapters.web.utilities.Utility;
import com.zenrorel.adapters.web.utilities.appium.WebLogReader;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Per-instance state (application, worker, driver, message list) is written by configureWebApp and
 * read by the step methods without any synchronization, while the maps and driver fields marked
 * static are shared by every instance.
 */
public class WebClientServiceImpl2 extends WebClientAdapter implements I_WebClientService, I_WebFaultMessageCodes,
		I_RMQConstants {

	private static final Logger LOGGER = LogManager.getLogger(WebClientServiceImpl2.class);

	private static final long AVG_TIME = 200;

	private static Map<String, WebDriver> sessions = new HashMap<>();

	private static Map<String, String> devices = new HashMap<>();
	
	public static Map<String, byte[]> imageMap = new HashMap<String, byte[]>();

	private static I_XMLReader pldReader = PLDReader.getInstance();
	static WebDriver driver = null;
	protected static WebDriverWait waitVar = null;

	/**
	 * Holder for the single instance created by getInstance under a lock on the class.
	 */
	private static WebClientServiceImpl2 INSTANCE = null;

	private static HashMap<String, String> HM_ERROR_ERRORDETAILS = new HashMap<String, String>();
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor
			.getInstance();

	private boolean activeLogStatus = Boolean.FALSE;

	private static WebLogReader appiumLogger = WebLogReader.getInstance();

	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	/**
	 * Driver used by openWebPage, validateMediaPlayback, validateCurrentState and
	 * checkProgramBoundary; configureWebApp sets it together with the worker's driver, and
	 * closeWebDriver clears it.
	 */
	private WebDriver webDriver = null;

	/**
	 * Chosen in configureWebApp; openWebPage uses only its name to fetch the cached entry again
	 * from APP_LIST.
	 */
	private Application application;

	/**
	 * Rebuilt on every configureWebApp call and null before the first one, so steps that read it,
	 * such as validateTextInElement and closeWebDriver, throw NullPointerException if
	 * configureWebApp has not run.
	 */
	private WebWorker webworker;

	private List<DataAttribute> failedElements = new ArrayList<DataAttribute>();

	private I_XMLReader testDataReader = TestDataReader.getInstance();

	/**
	 * When non-empty, getValueForDob resolves names only against this list; when empty, it
	 * searches the whole message bundle.
	 */
	private List<WebMessage> webMessages = new ArrayList<>();
	
	private ABotCommonGrammarsProcessor commonGrammarProcessor = new ABotCommonGrammarsProcessor();

	/**
	 * Queue client through which validateCurrentState sends its player-state request.
	 */
	private IRabbitMQ rabbitMQImpl = RabbitMQImpl.getInstance();

	/**
	 * Its getResult supplies the reply that validateCurrentState reads after pushing its request.
	 */
	private ServiceImplHelper serviceHelper = ServiceImplHelper.getInstance();

	/**
	 * Static and therefore shared; set by any getInstance call that finds INSTANCE null at the
	 * outer check, from RETRY.COUNT, or 20 when the property is missing or is not an integer
	 * (parseInt of null also throws and is caught).
	 */
	private static int retryCount;
	
	public WebClientServiceImpl2() {

	}

	/**
	 * Double-checked lazy creation: the unlocked check skips the lock once the instance exists,
	 * and the second check inside the lock stops two threads that both passed the first check from
	 * each creating an instance.
	 */
	public static WebClientServiceImpl2 getInstance() {

		if (INSTANCE == null) {

			synchronized (WebClientServiceImpl2.class) {

				if (INSTANCE == null) {
					INSTANCE = new WebClientServiceImpl2();

				}

				// reading retry count from config file, falling back to 20
				try {
					retryCount = Integer.parseInt(abotConfigProprtExtractor.getProperty("RETRY.COUNT"));
				} catch (Exception e) {
					retryCount = 20;
				}

			}
		}

		return INSTANCE;
	}

	// ======================================================
	// WEB CLIENT BACKEND IMPLEMENTATIONS
	// ======================================================

	// ------------------------------------------------------

	
	/*
	 * (non-Javadoc)
	 * @see com.zenrorel.adapters.web.interf.I_WebClientService#openWebPage(java.lang.String)
	 */
	@Override
	public ResponseMessage openWebPage(String pageName) {

		ResponseMessage response = new ResponseMessage(true);

		// The application is looked up again by the name of the one chosen in configureWebApp, so
		// the cached entry is used; if that name is absent from the map, application becomes null
		// and the getName call below throws.
		Map<String, Application> apps = (Map<String, Application>) abotBaseCache
				.getValueForKey("APP_LIST");

		Application application = this.getApplication();
		application = apps.get(this.getApplication().getName());

		String applicationName = application.getName();

		if (null == applicationName) {
			LOGGER.error("Application not available");
			response.setFaultDetails("FAILED_TO_FIND_EMENENT", "Application not available");
			return response;
		}

		// Navigates to the application's home page only when the worker reports it is not yet
		// loaded; the page name is then resolved from the application's definitions, not from the
		// loaded DOM.
		if (!webworker.isHomePageLoaded()) {
			String appLicationHomePage = application.getHomePage();
			getWebDriver().get(appLicationHomePage);
			LOGGER.info("Getting page elements for {} page", appLicationHomePage);
		}

		PageElement pageElement = application.getPageElement(pageName);

		if (null == pageElement) {
			LOGGER.error("Page definition [{}] not found", pageName);
			response.setFaultDetails("INVALID_PAGE_DEFINITION",
					"Page definition [" + pageName + "] not found");
			return response;
		}

		// A page element whose Pld list is empty goes through checkPageElementInPlds, and the step
		// fails with INVALID_PAGE_DEFINITION when no Pld named pageName is found.
		if (pageElement.getPlds().size() == 0) {

			if (!checkPageElementInPlds(pageElement, pageName)) {
				LOGGER.error("Page definition [{}] not found", pageName);
				response.setFaultDetails("INVALID_PAGE_DEFINITION",
						"Page definition [" + pageName + "] not found");
				return response;
			}

		}

		// validateTextInElement and checkProgramBoundary read the current page from the worker, so
		// this assignment must come before them.
		webworker.setPageElement(pageElement);

		String authToken = null;
		// For an application named refapp in any letter case, fills the STS token field from the
		// cached AUTHENTICATION_TOKEN and clears the app-token field when its value equals
		// app_token ignoring case; a missing field throws NoSuchElementException, which is not
		// caught here.
		if (applicationName.equalsIgnoreCase("refapp")) {
			authToken = (String) abotBaseCache.getValueForKey("AUTHENTICATION_TOKEN");
			getWebDriver().findElement(By.xpath("//input[@id='amc_stsToken']")).sendKeys(authToken);
			WebElement app_token = getWebDriver().findElement(By.xpath("//input[@id='amc_appToken']"));
			if (app_token.getAttribute("value").equalsIgnoreCase("app_token"))
				app_token.clear();
		}
		return response;
	}
	
	@Deprecated
	private void getPreconditions(WebDriver driver) throws InterruptedException {
		// login to the web client
		driver.get("http://webclient.example/?oauth=liveid");
		WebDriverWait pageWait = new WebDriverWait(driver, 30);
		pageWait.until(ExpectedConditions.titleContains("Sign in to your Microsoft account"));
		Thread.sleep(5000);
		driver.findElement(By.xpath("//input[@id='i0116']")).sendKeys("user@mail.example", Keys.ENTER);
		Thread.sleep(5000);
		driver.findElement(By.xpath("//input[@id='i0118']")).sendKeys("<PASSWORD>");
		driver.findElement(By.xpath("//form")).submit();
		Thread.sleep(10000);
		
		//fetching handles of both the tabs
		String previous_handle=driver.getWindowHandle();
		driver.findElement(By.xpath("//body")).sendKeys(Keys.CONTROL+"t");
		String next_handle = driver.getWindowHandle();
		
		driver.switchTo().window(previous_handle).close();
		driver.close();

		driver.switchTo().window(next_handle);
		
	}

	/**
	 * True when some Pld in the element has an Fname exactly equal (case-sensitive) to pldName;
	 * the stream stops at the first match.
	 */
	private boolean checkPageElementInPlds(PageElement element, String pldName) {

		Pld pld = element.getPlds().stream().filter(pe -> pe.getFname().equals(pldName)).findFirst().orElse(null);
		return null != pld;
	}

	// ------------------------------------------------------
	/*
	 * (non-Javadoc)
	 * @see com.zenrorel.adapters.web.interf.I_WebClientService#configureWebApp(java.lang.String)
	 */
	@Override
	public ResponseMessage configureWebApp(String webApplicationName) {
		ResponseMessage response = new ResponseMessage(true);
		Map<String, Application> apps = (Map<String, Application>) abotBaseCache
				.getValueForKey("APP_LIST");
		Application application = apps.get(webApplicationName);

		if (null == application) {
			LOGGER.error("Application reference [{}] not found; Possibly reference not in config.properties file",
					webApplicationName);
			response.setFaultDetails("APPLICATION_REFERENCE_MISSING",
					"Application reference [" + webApplicationName
							+ "] not found; Possibly reference not in config.properties file");
			return response;
		}

		// The worker is replaced on each call, so any page element or current Pld chosen before is
		// dropped.
		this.setApplication(application);
		this.webworker = new WebWorker();
		this.webworker.setApplication(application);
		WebDriver driver = null;
		// Driver choice: with no APP.WEB.DRIVER property, Chrome is built with argument "10";
		// chrome, firefox and edge, matched exactly in lower case, get their own driver with "5",
		// and any other value falls back to Chrome with "5".
		String configDriverName = abotConfigProprtExtractor.getProperty("APP.WEB.DRIVER");

		if (null == configDriverName) {
			LOGGER.warn("Configuration level driver not set using default driver \"Chrome\"");
			driver = AbotWebDriver.getChromeDriver("10");
		} else {
			switch (configDriverName) {
			case "chrome":
				driver = AbotWebDriver.getChromeDriver("5");
				break;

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

		// The driver is also placed in the shared cache under CACHE_APP_WEB_DRIVER, where code
		// reading that cache can reach the same browser session.
		abotBaseCache.addTestDataKeyAndValue("CACHE_APP_WEB_DRIVER", driver);

		// Both this object and the worker keep the same driver; closeWebDriver quits the worker's
		// copy and nulls both fields.
		this.setWebDriver(driver);
		this.webworker.setDriver(driver);
		return response;
	}

	
	/**
	 * Resolves a test-data name to its value. With webMessages non-empty, only that list is
	 * searched, and an unknown name is used as a literal value. Otherwise the whole bundle is
	 * searched: more than one hit gives a DUPLICATE_TEST_DATA_OBJECT fault, a single hit equal to
	 * the name (ignoring case) counts as not found, a single other hit is the value, and no hit
	 * returns the name itself. Both faults return null, so callers must check the response.
	 */
	public String getValueForDob(String elementName, ResponseMessage response) {
		// webMsgBundle references within test case
		
		String tempVal = null;
		if (null != webMessages && webMessages.size() > 0) {

			tempVal = this.getValueFromTestData(elementName);

			if (null == tempVal) {
				LOGGER.warn("Value {} does no exists in message bundle. Considering it as user defined value",
						elementName);
				tempVal = elementName;
			}

		} else {
			LOGGER.warn("No message bundle ID is referenced. Looking through the entire message  bundle");
			List<String> fetchedResult = this.getValueFromMessageBundle(elementName);

			if (fetchedResult.size() > 1) {
				LOGGER.warn("Multiple test data found for {}. Possible duplicate entry in message bundle.", elementName);
				response.setFaultDetails("DUPLICATE_TEST_DATA_OBJECT", "Multiple test data found for <"
						+ elementName + ">. Possible duplicate entry in message bundle.");
				return null;
			}

			// >>> result = 1
			if (fetchedResult.size() == 1) {
				// Example: looking up "dob" and getting ["DOB"] back is reported as
				// FAILED_TO_FIND_DATA_OBJECT, while getting ["01-01-2000"] returns that string.
				if (fetchedResult.get(0).equalsIgnoreCase(elementName)) {
					LOGGER.warn("No data object found for {} across message bundle", elementName);
					response.setFaultDetails("FAILED_TO_FIND_DATA_OBJECT",
							"No data object found for " + elementName
									+ " across message bundle");
					return null;
				}
				tempVal = fetchedResult.get(0);

			} else {
				// the values expected to be as custom input value
				// perhaps no messagebundle reference (OR) not in messagebundle
				tempVal = elementName;
			}
		}
		return tempVal;
	}

	/**
	 * Returns every bundle value the reader finds for the name; getValueForDob decides what to do
	 * from the size of this list.
	 */
	private List<String> getValueFromMessageBundle(String elementName) {
		return testDataReader.getValueFromMessageBundle(elementName);
	}
	// ------------------------------------------------------

	public ResponseMessage validateTextInElement(String elementName, String textToMatch) {

		// Looks the element up in the worker's current page, which openWebPage must have set; an
		// unknown name fails before any browser lookup, and the null Pld is stored as the result.
		ResponseMessage response = new ResponseMessage(true);

		PageElement pageElement = webworker.getPageElement();

		Pld pld = pageElement.getPld(elementName);

		if (null == pld) {
			LOGGER.error("Element {} not found in page {}", elementName, pageElement.getFname());
			response.setSuccess(false);
			response.setFaultDetails("FAILED_TO_FIND_EMENENT",
					"Element " + elementName + " not found in " + pageElement.getFname()
							+ " page");
			response.setResult(pld);
			return response;
		}

		// Stored as the worker's current Pld before the browser check, so it stays set even when
		// that check fails.
		webworker.setCurrentPld(pld);

		// WebValidator decides the match from the driver, the element name, the expected text and
		// the Pld; a false result is reported with the same not-found fault as a missing
		// definition.
		boolean elementFound = WebValidator.findWebElement(webworker.getDriver(), elementName, textToMatch, pld);

		if (!elementFound) {
			response.setFaultDetails("FAILED_TO_FIND_EMENENT",
					"Element " + elementName + " not found in " + pageElement.getFname()
							+ " page");
			response.setSuccess(false);
			return response;
		}
		
		LOGGER.info("Element {} found in page {}", elementName, pageElement.getFname());
		return response;

	}

	
	/**
	 * Takes the first WebMessage whose name exactly equals the value and returns its message item,
	 * or null when none matches.
	 */
	private String getValueFromTestData(String value) {
		WebMessage updatedValue = webMessages.stream().filter(msg -> msg.getName().equals(value)).findFirst()
				.orElse(null);
		return null == updatedValue ? null : updatedValue.getMessageItem();
	}

	/**
	 * Lower-cases the Pld type and accepts textbox and select by setting success; any other type
	 * gets an INVALID_ACTION_REQUEST fault that names the Pld's action and type. The response is
	 * changed in place and also returned.
	 */
	private ResponseMessage checkPermissibleComponentsForInputAction(Pld pld, ResponseMessage response) {
		String typeDirective = pld.getType();
		switch (typeDirective.toLowerCase()) {
		case "textbox":
			response.setSuccess(Boolean.TRUE);
			return response;

		case "select":
			response.setSuccess(Boolean.TRUE);
			return response;

		default:
			response.setFaultDetails("INVALID_ACTION_REQUEST",
					"Invalid action directive [" + pld.getAction() + "] on element type ["
							+ pld.getType() + "]; \nPossible incorrect element type");
			return response;
		}

	}

	// ------------------------------------------------------
	
	/*
	 * (non-Javadoc)
	 * @see com.zenrorel.adapters.web.interf.I_WebClientService#closeWebDriver()
	 */
	@Override
	public ResponseMessage closeWebDriver() {
		ResponseMessage response = new ResponseMessage(true);

		// Reads the driver from the worker, not from this object's field; after configureWebApp
		// both hold the same driver.
		WebDriver driver = this.getWebworker().getDriver();

		if (null == driver) {
			LOGGER.error("Web driver is currently not initialized. \nThis test may have failed before driver initialization.");
			response.setFaultDetails("WEB_DRIVER_IS_ALREADY_NOT_INITIALIZED",
					"Web driver is currently not initialized. \nThis test may have failed before driver initialization.");
			return response;
		}

		try {
			// Waits one second before quitting; an interrupt only prints the stack trace, and the
			// quit still goes ahead.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		driver.quit();
		// Both references are cleared, so a second call reports the not-initialized fault instead
		// of quitting again.
		this.getWebworker().setDriver(null);
		this.setWebDriver(null);
		return response;
	}

	// ======================================================
	// WEB CLIENT SERVICE OVERRIDES
	// ======================================================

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

	@Override
	public WebWorker getWebWorker() {
		return this.webworker;
	}

	public List<DataAttribute> getFailedElements() {
		return failedElements;
	}

	public void setFailedElements(List<DataAttribute> failedElements) {
		this.failedElements = failedElements;
	}

	
	/*
	 * (non-Javadoc)
	 * @see com.zenrorel.adapters.web.interf.I_WebClientService#validateMediaPlayback(java.lang.String)
	 */
	@Override
	public ResponseMessage validateMediaPlayback(String timeInSeconds) {
		ResponseMessage response = new ResponseMessage(true);

		// Uses the worker's Pld named position, and WebValidator waits and checks playback against
		// timeInSeconds; only an InterruptedException is turned into a fault here.
		Pld pld = this.webworker.getPld("position");

		try {
			WebValidator.validateWaitDuration(this.getWebDriver(), timeInSeconds, pld);
		} catch (InterruptedException e) {
			LOGGER.error("Exception in Media playback wait.");
			response.setFaultDetails("FAILED_TO_VALIDATE_VIDEO_PLAYED_TIME",
					"Exception in Media playback wait and validating playback time duration.");
			e.printStackTrace();
		}

		return response;
	}
	
	@Override
	public ResponseMessage validateCurrentState(String playerState) {

		LOGGER.info("Performing  validateCurrentState step via RMQ");
		long startTime = System.currentTimeMillis();

		ResponseMessage response = new ResponseMessage(true);

		int i = 0;

		// The worker's Pld named Current State is sent with the request so the receiving side
		// knows which element to read.
		Pld pld = this.webworker.getPld("Current State");

		// checking status of the player
		checkPermissibleStatesForPlayer(playerState, response);

		if (!response.isSuccess()) {
			response.setResult(WebValidator.getConsoleLogs(this.getWebDriver()));
			return response;
		}

		// Builds a Request message with the trigger validatePlayerState, carrying the wanted state
		// and the Pld, and pushes it through RabbitMQ with a WEB_REQ daemon.
		Message reqMsg = new Message("Request");

		reqMsg.setTriggerAction("validatePlayerState");

		reqMsg.addMsg("playerState", playerState);
		reqMsg.addMsg("Pld", pld);

		// The daemon receives its own new ResponseMessage, separate from the one this method
		// returns.
		Daemon daemon = DaemonFactory.getDaemon(DaemonType.WEB_REQ, new ResponseMessage(true));

		try {
			rabbitMQImpl.putObjectInQueue(reqMsg, daemon);
		} catch (IOException e1) {
			LOGGER.error("Unable to push object from queue due to: {}", e1.getMessage());
			response.setFaultDetails("FAILED_TO_FIND_EMENENT", "Unable to push object from queue due to: ",
					e1.getMessage());
			return response;
		}

		boolean result = false;

		// The reply comes from the service helper; a null reply leaves result false, so it is
		// reported as an invalid player state.
		Message msg = serviceHelper.getResult();

		if (null == msg) {
			LOGGER.error("Failed to retrieve value from queue");
		} else {
			Map<String, Object> objectMap = msg.getObjectMap();
			// The reply map must hold a Boolean under success; a missing key makes the unboxing
			// throw NullPointerException.
			result = (boolean) objectMap.get("success");
		}

		if (!result) {
			LOGGER.error("Plyaer state is not valid.");
			response.setFaultDetails("FAILED_TO_VALIDATE_VALUE", "Player state is not valid.");
			response.setResult(WebValidator.getConsoleLogs(this.getWebDriver()));
			return response;
		}

		LOGGER.info("Time taken: " + (System.currentTimeMillis() - startTime));
		return response;
	}

	/**
	 * Lower-cases the state and accepts playing, resumed, paused, done, seeking and play started;
	 * resumed and paused fall through into the done case, which returns. Anything else gets
	 * INVALID_ACTION_REQUEST. The response is changed in place and also returned, and a null state
	 * throws.
	 */
	private ResponseMessage checkPermissibleStatesForPlayer(String currentPlayerState, ResponseMessage response) {
		switch (currentPlayerState.toLowerCase()) {
		case "playing":
			response.setSuccess(Boolean.TRUE);
			return response;
		case "resumed":
		case "paused":
			response.setSuccess(Boolean.TRUE);

		case "done":
			response.setSuccess(Boolean.TRUE);
			return response;

		case "seeking":
			response.setSuccess(Boolean.TRUE);
			return response;
			
		case "play started":
			response.setSuccess(Boolean.TRUE);
			return response;

		default:
			response.setFaultDetails("INVALID_ACTION_REQUEST", "Invalid player state specified.");
			return response;
		}

	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zenrorel.adapters.web.interf.I_WebClientService#checkProgramBoundary(java.lang.String, java.lang.String)
	 */
	@Override
	public ResponseMessage checkProgramBoundary(String channelId, String programUnits) {
		// Checks programUnits program changes on a channel in a row. For each one it reads the
		// title and schedule, checks the schedule span against the shown duration, sleeps until
		// the program should have ended plus 30 seconds, and then requires the position to parse
		// and the schedule text to have changed. Each pass adds a numbered line to channelInfo,
		// and any failure adds the console logs and returns.
		String programDuration = "duration"; // webpage
												// object
												// identification
												// name
		String programTime = "position"; // webpage
											// object
											// identification
											// name
		int waitTimeInSeconds = 30; // value in seconds to be considered for
									// validation
		String programs = "programs";
		ResponseMessage response = new ResponseMessage(true);

		boolean isValidated = true;

		// List to store the log of the switched channel
		List<String> channelInfo = new ArrayList<String>();
		channelInfo.add("--------------------\t\tCHANNEL_ID\t::\t" + channelId + "\t\t--------------------");

		PageElement pageElement = webworker.getPageElement();
		try {
			int i = 1;
			// programUnits is parsed again on every pass; non-numeric text throws
			// NumberFormatException, which the catch below does not handle.
			while (i <= Integer.parseInt(programUnits)) {
				// The title is the text of the first element whose text contains the channel id.
				String programTitle = getWebDriver()
						.findElement(By.xpath("//*[contains(text(),\"" + channelId + "\")]")).getText();
				if (!programTitle.isEmpty() && programTitle != null) {
					Pld programsPld = pageElement.getPld(programs);
					String programSchedule = getWebDriver()
							.findElement(By.xpath(programsPld.getLocator().getLocatorString())).getText();
					if (!programSchedule.isEmpty() && programSchedule != null) {

						// Example: "9:00:00 PM → 10:00:00 PM" gives start 9:00:00 PM and end
						// 10:00:00 PM; text without the arrow has only one part, and reading
						// programParts[1] throws ArrayIndexOutOfBoundsException.
						String[] programParts = programSchedule.split(" → ");
						String programStart = programParts[0];
						String programEnd = programParts[1];

						Pld programDurationPld = pageElement.getPld(programDuration);
						String programIntervel = getWebDriver()
								.findElement(By.xpath(programDurationPld.getLocator().getLocatorString())).getText();

						// Duration and position are read as H:m:s and turned into seconds, and
						// Utility returns -1 for text it cannot parse.
						DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("H:m:s");
						int programDurationTIS = Utility.getTimeInSeconds(programIntervel, timeFormatter);
						if (programDurationTIS == -1) {
							response.setFaultDetails("VALIDATOR_NOT_FOUND",
									"Failed to validate against program duration : " + programIntervel
											+ " for the channel Id: " + channelId);
							channelInfo.add("####    Console Error Logs    ####");
							channelInfo.addAll(WebValidator.getConsoleLogs(getWebDriver()));
							response.setResult(channelInfo);
							response.setSuccess(false);
							return response;
						}

						// Compares the start-to-end span, parsed with the h:m:s a pattern, against
						// the duration in seconds, which is passed as a string.
						isValidated = Utility.validateTimeDifference(programStart, programEnd,
								Integer.toString(programDurationTIS), "h:m:s a", false);

						if (!isValidated) {
							response.setFaultDetails("VALIDATOR_NOT_FOUND",
									"Failed to validate Schedule time interval : " + programSchedule
											+ " against program duration : " + programIntervel + " for the channel Id: "
											+ channelId);
							channelInfo.add("####    Console Error Logs    ####");
							channelInfo.addAll(WebValidator.getConsoleLogs(getWebDriver()));
							response.setResult(channelInfo);
							response.setSuccess(false);
							return response;
						}

						Pld programCurrentTimePld = pageElement.getPld(programTime);
						String programCurrentTime = getWebDriver()
								.findElement(By.xpath(programCurrentTimePld.getLocator().getLocatorString())).getText();
						int programCurrentTIS = Utility.getTimeInSeconds(programCurrentTime, timeFormatter);
						if (programCurrentTIS == -1) {
							response.setFaultDetails("VALIDATOR_NOT_FOUND",
									"Failed to validate against program position : " + programCurrentTime
											+ " for the channel Id: " + channelId);
							channelInfo.add("####    Console Error Logs    ####");
							channelInfo.addAll(WebValidator.getConsoleLogs(getWebDriver()));
							response.setResult(channelInfo);
							response.setSuccess(false);
							return response;
						}

						// wait for the rest of the program plus the extra seconds, in milliseconds
						int programWait = (programDurationTIS - programCurrentTIS + waitTimeInSeconds) * 1000;
						try {
							Thread.sleep(programWait);
						} catch (InterruptedException ie) {
							LOGGER.warn("wait time interrupted.");
						}
						// After the wait, the program counts as switched only if the position
						// parses and the schedule text differs from the one read before the wait.
						isValidated = false;
						String programCounter = getWebDriver()
								.findElement(By.xpath(programCurrentTimePld.getLocator().getLocatorString())).getText();
						int programCounterTIS = Utility.getTimeInSeconds(programCounter, timeFormatter);
						String nextProgramSchedule = getWebDriver()
								.findElement(By.xpath(programsPld.getLocator().getLocatorString())).getText();
						if (programCounter.isEmpty() || programCounter == null || programCounterTIS == -1 || nextProgramSchedule.equals(programSchedule)) {
							response.setFaultDetails("VALIDATOR_NOT_FOUND",
									"Failed to validate while waiting for the program to finish for the channel Id: " + channelId);
							channelInfo.add("####    Console Error Logs    ####");
							channelInfo.addAll(WebValidator.getConsoleLogs(getWebDriver()));
							response.setResult(channelInfo);
							response.setSuccess(false);
							return response;
						} else {
							isValidated = true;

							// adding the data with the Program ID and PROGRAM_SCHEDULE to this kind of TAG
							channelInfo.add(i + ". " + "PROGRAM_ID" + " → " + programTitle + " | "
									+ "PROGRAM_SCHEDULE" + " → " + programSchedule + " | "
									+ "PROGRAM_SWITCHING_STATUS" + " → "
									+ (isValidated ? "Success" : "Failed"));
							response.setSuccess(isValidated);
							i++;
						}
					} else {
						response.setFaultDetails("PROGRAM_SCHEDULE_NOT_FOUND",
								"No such program SCHEDULE is displayed for the channel Id: " + channelId);
						channelInfo.add("####    Console Error Logs    ####");
						channelInfo.addAll(WebValidator.getConsoleLogs(getWebDriver()));
						response.setResult(channelInfo);
						response.setSuccess(false);
						return response;
					}
				} else {
					response.setFaultDetails("PROGRAM_TITLE_NOT_FOUND",
							"No such program TITLE is displayed for the channel Id: " + channelId);
					channelInfo.add("####    Console Error Logs    ####");
					channelInfo.addAll(WebValidator.getConsoleLogs(getWebDriver()));
					response.setResult(channelInfo);
					return response;
				}
			}
			// Reached after every unit has passed; the result holds the header line plus one line
			// per program.
			response.setResult(channelInfo);
			return response;
		} catch (NoSuchElementException nse) {
			response.setFaultDetails("VALIDATOR_NOT_FOUND",
					"Failed to validate program boundary for channel Id: " + channelId);
			channelInfo.add("####    Console Error Logs    ####");
			channelInfo.addAll(WebValidator.getConsoleLogs(getWebDriver()));
			response.setResult(channelInfo);
			return response;
		}
	}

	@Override
	public ResponseMessage saveCurrentPlayingTime() {
		return null;
	}
	
	@Override
	public ResponseMessage validateBookmark(String elementName) {
		return null;
	}

}
