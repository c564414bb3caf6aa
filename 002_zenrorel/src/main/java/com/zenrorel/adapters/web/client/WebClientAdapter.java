/*
 * Adapts the web test driver to the framework's adapter lifecycle. A single lazily created
 * instance copies configuration properties into the shared ABOTBaseCache, loads application
 * dictionaries from jar files, and tears down sessions after each feature file and after the whole
 * run. Before each scenario, printScenarioLabel waits until the cache reports the feature map as
 * done, prints a banner and may sleep. initializeService calls it on every call but runs the
 * one-time loading only while isInitialized is false. Most configuration problems are logged or
 * flagged on the returned response rather than thrown.
 */
package com.zenrorel.adapters.web.client;

import com.zenrorel.adapters.annotation.ABotAdapterHandler;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;
import com.zenrorel.adapters.ott.device.DummyPlayer;
import com.zenrorel.adapters.ott.interf.I_ErrorEventMessageReader;
import com.zenrorel.adapters.ott.interf.I_SessionManager;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.ott.reader.ErrorEventMessageReader;
import com.zenrorel.adapters.ott.session.Session;
import com.zenrorel.adapters.ott.session.manager.SessionManager;
import com.zenrorel.adapters.web.application.Application;
import com.zenrorel.adapters.web.application.ApplicationContainer;
import com.zenrorel.adapters.web.application.reader.PLDReader;
import com.zenrorel.adapters.web.application.reader.TestDataReader;
import com.zenrorel.adapters.web.application.reader.WADReader;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.web.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.web.interf.I_WebClientService;
import com.zenrorel.adapters.web.interf.I_WebContants;
import com.zenrorel.adapters.web.interf.I_XMLReader;
import com.zenrorel.adapters.web.rabbitmq.Daemon;
import com.zenrorel.adapters.web.rabbitmq.DaemonFactory;
import com.zenrorel.adapters.web.rabbitmq.DaemonType;
import com.zenrorel.adapters.web.rabbitmq.DummyValidator;
import com.zenrorel.adapters.web.response.ResponseMessage;
import com.zenrorel.adapters.web.service.client.ServiceImplHelper;
import com.zenrorel.adapters.web.service.client.WebClientServiceImpl;
import com.zenrorel.adapters.web.util.xml.error.ErrorMessageReader;
import com.zenrorel.adapters.web.utilities.Utility;
import com.zenrorel.adapters.web.utilities.appium.WebLogReader;

import cucumber.api.Scenario;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Adapter related activities.
 */
@ABotAdapterHandler
public class WebClientAdapter extends DefaultHandler implements I_ABOTAdapter, I_WebContants, I_WebFaultMessageCodes {

	/**
	 * Returned by getAdapterName and written to the debug log when initialization starts.
	 */
	public static final String ADAPTER_NAME = "WEB";
	private static final Logger LOGGER = LogManager.getLogger(WebClientAdapter.class);

	/**
	 * Static, so every adapter instance sees the same map; it is only replaced through
	 * setMessageMap and is cleared in place after each feature file.
	 */
	protected static Map<String, String> messageMap = null;
	/**
	 * Created lazily by getInstance; the creation check runs under the class lock.
	 */
	private static WebClientAdapter INSTANCE = null;
	@SuppressWarnings("unused")
	private static WebLogReader appiumLogger = WebLogReader.getInstance();
	/**
	 * Source of every property read below; each result is checked for null and, for most keys, a
	 * default is used in that case.
	 */
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor
			.getInstance();

	/* Base cache handle */
	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	/* PLD reader class. */
	private static I_XMLReader pldReader = PLDReader.getInstance();
	/* WAD reader class. */
	private static I_XMLReader wadReader = WADReader.getInstance();
	/* App dictionary map */
	private static Map<String, Application> apps = new HashMap<String, Application>();

	/* Error Message Reader */
	private I_ErrorMessageReader errorReader = ErrorMessageReader.getInstance();

	/* Web Driver Service */
	private static I_WebClientService clientService = WebClientServiceImpl.getInstance();

	/* Cache of all data messages to be consumed given to the adapter. */
	private Map<String, WebMessage> messageBundle;

	/* Test data reader handle */
	private I_XMLReader testDataReader = TestDataReader.getInstance();

	/**
	 * Shared session registry; both teardown methods quit the driver of its current session and
	 * then remove that session.
	 */
	private static I_SessionManager sessionManager = SessionManager.getInstance();

	/**
	 * Its event codes are loaded once, near the end of initializeService's one-time block.
	 */
	private static I_ErrorEventMessageReader errorEventMessageReader = ErrorEventMessageReader.getInstance();

	/**
	 * Set only inside initializeService's one-time block; until then printScenarioLabel re-runs
	 * waitForFeaturesToBeLoaded on every call.
	 */
	private boolean isInitialized = false;

	/**
	 * -1 means WAIT.BETWEEN.FEATURES has not been read yet; after the first printScenarioLabel it
	 * holds 0 or more seconds, so the property is read once per adapter.
	 */
	private int waitBetweenFeatures = -1;

	/**
	 * Refreshed from the cache on every printScenarioLabel call.
	 */
	Scenario scenario;

	/**
	 * The one and only instance.
	 * 
	 * @return The only one instance of Web adapter
	 */
	public static WebClientAdapter getInstance() {

		// Double-checked creation: the outer test skips locking once the instance exists, and the
		// inner test keeps two threads that both saw null from building two adapters.
		if (INSTANCE == null) {
			synchronized (WebClientAdapter.class) {
				if (INSTANCE == null) {
					INSTANCE = new WebClientAdapter();
				}
			}
		}

		return INSTANCE;
	}

	/**
	 * Blocks until the cache key CUSTOM_FEATURE_MAP_READ_END equals "done" in any letter case. It
	 * then copies player, browser and validation settings from configuration into the cache, each
	 * under its own key, with a default when the property is absent.
	 */
	void waitForFeaturesToBeLoaded() {
		String completed = null;
		while (true) 
		{
			// Polled in a loop: a null value retries at once without sleeping, and any value other
			// than "done" logs and waits one second.
			completed = (String) abotBaseCache.getValueForKey("CUSTOM_FEATURE_MAP_READ_END");
			if (null == completed) {
				continue;
			}

			if (completed.equalsIgnoreCase("done")) {

				break;
			}

			LOGGER.info("External tag is not loaded successfully; Waiting ....");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}

		// Adding dummy player as the default video player
		abotBaseCache.addKeyAndValue("VIDEOPLAYER", new DummyPlayer());

		// Start : Configration changes for Player's stable value
		String playerStableDelayCp = abotConfigProprtExtractor.getProperty("Player.Stable.Delay");
		// Default 2; "5" is stored as the int 5, and a non-numeric value throws
		// NumberFormatException because no catch surrounds this parse.
		int playStableDelay = 2;
		if (null != playerStableDelayCp && !playerStableDelayCp.isEmpty()) {
			playStableDelay = Integer.parseInt(playerStableDelayCp);
		}
		abotBaseCache.addKeyAndValue("PLAYER_STABLE_DELAY_VALUE", playStableDelay);
		// End : Configration changes for Player's stable value

		// Start : Configration changes for Player's rwnd/fwrd value
		String fwRwndDelayCp = abotConfigProprtExtractor.getProperty("Player.ForwardRewind.Delay");
		// Same rule as the stable delay: default 2, and any parsed integer, negatives included, is
		// stored.
		int fwRwndDelay = 2;
		if (null != fwRwndDelayCp && !fwRwndDelayCp.isEmpty()) {
			fwRwndDelay = Integer.parseInt(fwRwndDelayCp);
		}
		abotBaseCache.addKeyAndValue("PLAYER_FWRWND_DELAY_VALUE", fwRwndDelay);
		// End : Configration changes for Player's rwnd/fwrd value

		// Configration changes for Player's seek drag tolerance value
		String seekDragToleranceCp = abotConfigProprtExtractor.getProperty("Player.SeekDrag.Tolerance.Percentage");
		// Parsed as a float, so "2.5" is stored as 2.5; default 1.
		float seekDragTolerance = 1;
		if (null != seekDragToleranceCp && !seekDragToleranceCp.isEmpty()) {
			seekDragTolerance = Float.parseFloat(seekDragToleranceCp);
		}
		abotBaseCache.addKeyAndValue("PLAYER_SEEKDRAG_TOLERANCE_VALUE", seekDragTolerance);

		// Configration changes for Player's seek drag delay value
		String seekDragDelayCp = abotConfigProprtExtractor.getProperty("Player.SeekDrag.Delay");
		// Default 0, unlike the other delays, which default to 2.
		int seekDragDelay = 0;
		if (null != seekDragDelayCp && !seekDragDelayCp.isEmpty()) {
			seekDragDelay = Integer.parseInt(seekDragDelayCp);
		}
		abotBaseCache.addKeyAndValue("PLAYER_SEEKDRAG_DELAY_VALUE", seekDragDelay);

		// Start- Configration changes for Player's screenshot zoom value
		String playerScreenshotZoomCp = abotConfigProprtExtractor.getProperty("Browser.Screenshot.Zoom");
		// Default 75, replaced only by a positive integer. "0" or "-20" logs and keeps 75, and
		// "abc" is caught and keeps 75. Trimming is used only for the emptiness check, so " 80"
		// fails to parse and also keeps 75.
		int playerScreenshotZoom = 75;
		if (null != playerScreenshotZoomCp && !playerScreenshotZoomCp.trim().isEmpty()) {
			try {
				int configuredZoom = Integer.parseInt(playerScreenshotZoomCp);
				if (configuredZoom > 0) playerScreenshotZoom = configuredZoom;
				else LOGGER.info("Negative Screenshot zoom specified. Setting it to default value.");
			} catch (NumberFormatException e) {
				LOGGER.warn("Invalid Screenshot zoom specified. Setting it to default value.");
			}
		}
		abotBaseCache.addKeyAndValue("PLAYER_SCREENSHOT_ZOOM_VALUE", playerScreenshotZoom);
		// End- Configration changes for Player's screenshot zoom value

		// Start: Configuration change to get browser's dimension height value
		String browserDimensionHeightCp = abotConfigProprtExtractor.getProperty("Browser.Dimension.Height");
		// Height and width follow the zoom rule: defaults 1920 and 1080, replaced only by a
		// positive integer, with bad text caught and logged.
		int browserDimensionHeight = 1920;
		if (null != browserDimensionHeightCp && !browserDimensionHeightCp.trim().isEmpty()) {
			try {
				int configuredHeight = Integer.parseInt(browserDimensionHeightCp);
				if (configuredHeight > 0) browserDimensionHeight = configuredHeight;
				else LOGGER.info("Negative Browser Dimension Height specified. Setting it to default value.");
			} catch (NumberFormatException e) {
				LOGGER.warn("Invalid Browser Dimension Height specified. Setting it to default value.");
			}
		}
		abotBaseCache.addKeyAndValue("BROWSER_DIMENSION_HEIGHT_VALUE", browserDimensionHeight);
		// End: Configuration change to get browser's dimension height value

		// Start: Configuration change to get browser's dimension width value
		String browserDimensionWidthCp = abotConfigProprtExtractor.getProperty("Browser.Dimension.Width");
		int browserDimensionWidth = 1080;
		if (null != browserDimensionWidthCp && !browserDimensionWidthCp.trim().isEmpty()) {
			try {
				int configuredWidth = Integer.parseInt(browserDimensionWidthCp);
				if (configuredWidth > 0) browserDimensionWidth = configuredWidth;
				else LOGGER.info("Negative Browser Dimension Width specified. Setting it to default value.");
			} catch (NumberFormatException e) {
				LOGGER.warn("Invalid Browser Dimension Width specified. Setting it to default value.");
			}
		}
		abotBaseCache.addKeyAndValue("BROWSER_DIMENSION_WIDTH_VALUE", browserDimensionWidth);
		// End: Configuration change to get browser's dimension width value

		// Start: config changes for REFAPP PBR validation
		String pbrStatusCp = abotConfigProprtExtractor.getProperty("REFAPP.PBR.VALIDATION");
		// Boolean.parseBoolean enables validation only for "true" in any letter case; "yes" leaves
		// it false.
		boolean pbrStatus = false;
		if (null != pbrStatusCp && !pbrStatusCp.isEmpty()) {
			pbrStatus = Boolean.parseBoolean(pbrStatusCp);
		}
		abotBaseCache.addKeyAndValue("REFAPP_PBR_STATUS", pbrStatus);

		if (pbrStatus) {
			String error_codes_cp = abotConfigProprtExtractor.getProperty("REFAPP.PBR.IMC_ERROR_CODES");
			// Read only when validation is on. The comma list is split and each code trimmed, so
			// "101, 205" becomes the list [101, 205], stored under the property's own name.
			String error_codes[] = error_codes_cp.split(",");
			ArrayList<Integer> imc_error_codes = new ArrayList<Integer>();
			for (String code : error_codes) {
				imc_error_codes.add(Integer.parseInt(code.trim()));
			}
			abotBaseCache.addKeyAndValue("REFAPP.PBR.IMC_ERROR_CODES", imc_error_codes);
		}
		// End: config changes for REFAPP PBR validation

		LOGGER.info("All feature files loaded successfully");
	}

	/**
	 * Runs before each scenario. While the adapter is not initialized it first waits for the
	 * feature map. It then prints a banner with the feature file and scenario taken from the
	 * cache, resets the current player to a new DummyPlayer, and sleeps for the configured wait
	 * between features.
	 */
	public void printScenarioLabel() {

		if(!isInitialized) {
			waitForFeaturesToBeLoaded();
		}
		
		// Cast without a check; the cache must hold a Scenario here because getName is called on
		// it below without a null test.
		scenario = (Scenario) abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
		 System.out.println("##########################################################################################################");
		// Example: working directory /work and feature name ABOT-RunScenarios/login give
		// /work/ABOT-RunScenarios/login.feature, which the next lines cut to
		// ABOT-RunScenarios/login.feature. A path without that folder name is not printed at all.
		String relativeFeatureFilePath = System.getProperty("user.dir") + File.separator+ abotBaseCache.getValueForKey("SITE_CURRENT_FEATURE_NAME_FULL") + ".feature";
		if (relativeFeatureFilePath.contains("ABOT-RunScenarios")) {
			relativeFeatureFilePath = relativeFeatureFilePath.substring(relativeFeatureFilePath.indexOf("ABOT-RunScenarios"));
			System.out.println("");
			System.out.println("Feature File Name   : " + relativeFeatureFilePath);
			System.out.println("");
		}
		
		System.out.println("Scenario            : " + scenario.getName());
		System.out.println("");
		
		System.out.println("##########################################################################################################");

		// Each scenario starts with the web player marked current and a fresh DummyPlayer,
		// replacing whatever the previous scenario stored.
		abotBaseCache.addKeyAndValue("CURRENT_PLAYER", "WEB");
		abotBaseCache.addKeyAndValue("VIDEOPLAYER", new DummyPlayer());

		// Waiting for configured time before next execution to start
		if (waitBetweenFeatures == -1) {
			// Read only on the first call. A missing or non-numeric value becomes 0 and a negative
			// one is clamped to 0, while "3" makes this and every later scenario sleep 3 seconds.
			String waitBwFeatures = abotConfigProprtExtractor.getProperty("WAIT.BETWEEN.FEATURES");
			if (null != waitBwFeatures) {
				try {
					waitBetweenFeatures = Integer.parseInt(waitBwFeatures);
					if (waitBetweenFeatures < 0) {
						waitBetweenFeatures = 0;
					}
				} catch (NumberFormatException e) {
					LOGGER.info("Invalid wait time between features in config. Setting it to default 0.");
					waitBetweenFeatures = 0;
				}
			} else {
				LOGGER.info("No wait time between features mentioned in config. Setting it to default 0.");
				waitBetweenFeatures = 0;
			}
		}
		if (waitBetweenFeatures > 0) {
			LOGGER.info("Waiting " + waitBetweenFeatures + "s before next execution to start.");
			try {
				// Seconds converted to milliseconds; an interrupt is only logged and the scenario
				// goes on.
				Thread.sleep(waitBetweenFeatures * 1000);
				LOGGER.info("Starting execution after wait.");
			} catch (InterruptedException e) {
				LOGGER.error("Errpr occured while waiting: " + e.getMessage());
			}
		}
	}

	/**
	 * Prints the scenario label on every call. On the first call only, it loads dictionaries,
	 * error messages, highlighters, timing, validation and token settings, marks the adapter
	 * initialized, clears old report screenshots, loads player states, optionally subscribes to
	 * the queues and loads error event codes.
	 */
	public ABOTResponse initializeService() throws Exception {

		// Starts as success. loadApplicationDictionary and initSubscribers may set it to failure
		// with a message, but the later steps still run and isInitialized is still set, so that
		// failure shows only in the returned response.
		ABOTResponse response = new ResponseMessage(Boolean.TRUE);
		
		printScenarioLabel();
				
		if(!isInitialized()) {
			
	
			LOGGER.debug("Starting initializing adapter " + ADAPTER_NAME);
			
			LOGGER.debug("Adding the screenshots folder within the adapter");
	
			loadApplicationDictionary(response);
	
			loadErrorMessages();
			loadHighlighters();
			loadTimmingParameters();
			loadValidationParameters();
			// A missing token is logged but does not fail initialization.
			boolean isAvailable = loadOAuthToken();
			if (!isAvailable) {
				LOGGER.error("FAILED_TO_VALIDATE_VALUE",
						"OAuth token not found. The application mentioned may not be using authentication token");
			}
	
			// From here on printScenarioLabel skips waitForFeaturesToBeLoaded, and this whole
			// block is not repeated on later calls.
			setInitialized(true);
			
			// Clears the report screenshot folder once per adapter, not once per feature.
			deleteScreenshotFolderFromReport();	
			//Load player state properties
			Map<String,String> playerStateMap = Utility.loadPlayerStateMap(PLAYER_STATES_FILE_PATH);
			// When the loader returns null, the seven built-in state names are used instead.
			if(null == playerStateMap) {
				LOGGER.info("Initializing player state properties as default.");
				playerStateMap = new HashMap<String,String>();
				playerStateMap.put("play started", "Player Started");
				playerStateMap.put("playing", "playing");
				playerStateMap.put("paused", "Player Pause");
				playerStateMap.put("resumed", "Player Resume");
				playerStateMap.put("seeking", "Player Seeking");
				playerStateMap.put("stopped", "Player Stopped");
				playerStateMap.put("done", "Player Done");
			}
			abotBaseCache.addKeyAndValue("PlayerStateMap", playerStateMap);
			String connectToQueue=abotConfigProprtExtractor.getProperty("RMQ.CONNECT");
			boolean isConnect=false;
			if(null == connectToQueue) {
				LOGGER.info("Rabbit MQ not Enabled as property RMQ.CONNECT is missing in config");
			}else {
				
			    // Case-sensitive: only the exact text "true" enables the queues, so "TRUE" leaves
			    // them off, unlike EXECUTE.ON.FAILURE, which ignores case.
			    if(connectToQueue.equals("true")) {
			    	LOGGER.info("Rabbit MQ Enabled");
					isConnect=true;
					}else {
						LOGGER.info("Rabbit MQ not Enabled as property RMQ.CONNECT is false or having incorrect value");	
				    	
					}
			}
			
			if(isConnect) {
				initSubscribers(response);
			}
			

			// Loading the startUp error event messages and wit specific error code and value
			errorEventMessageReader.loadEventErrorCodes();
			errorEventMessageReader.getErrorEventObject("228");		
			
			
		}
			
			return response;
	}
	
	/**
	 * Removes the whole report screenshot directory with its contents; a missing directory is
	 * skipped and a delete failure is only logged.
	 */
	private void deleteScreenshotFolderFromReport() {
		File file = new File(REPORT_SCREEN_SHOT_PATH);
		if (file.exists()) { 
			try {
				FileUtils.deleteDirectory(file);
			} catch (IOException e) {
				LOGGER.error("Unable to delete report screenshot folder");
			}
		}
	}
	
	private void moveScreenshotFolderToReport() {
		File src = new File(SCREEN_SHOT_PATH);
		File target = new File(REPORT_SCREEN_SHOT_PATH);
		File driverResources = new File(DRIVER_RESOURCE_FILE_PATH);
		if (src.exists()) { 
			try {
				FileUtils.copyDirectory(src, target);
				FileUtils.copyDirectory(src, driverResources);
			} catch (IOException e) {
				LOGGER.error("Unable to copy to report screenshot folder");
			}
		}
	}

	
	/**
	 * Creates the request daemon and subscribes it to DummyValidator, then creates the response
	 * daemon and subscribes it to ServiceImplHelper. DaemonFactory reports its own failures
	 * through the response, so each step checks isSuccess first and then checks for a null
	 * channel. The first failure returns early, so after a request-side failure the response
	 * daemon is never created.
	 */
	private void initSubscribers(ABOTResponse response) {
		
		DummyValidator dv=DummyValidator.getInstance();
		Daemon reqDaemon=DaemonFactory.getDaemon(DaemonType.WEB_REQ,response);
		if(!response.isSuccess()) {
			return;
		}
		if(null==reqDaemon.getChannel()) {
			LOGGER.error("Unable to create request channel");
			response.setMessage("Unable to create request channel");
			response.setSuccess(false);
			return;
		}
		dv.subscribeChannel(reqDaemon);
		
		ServiceImplHelper sh=ServiceImplHelper.getInstance();
		Daemon respDaemon=DaemonFactory.getDaemon(DaemonType.WEB_RESP,response);
		
		if(!response.isSuccess()) {
			return;
		}
		if(null==respDaemon.getChannel()) {
			LOGGER.error("Unable to create request channel");
			response.setMessage("Unable to create request channel");
			response.setSuccess(false);
			return;
		}
	
		sh.subscribeChannel(respDaemon);
	}

	

	/**
	 * Stores REFAPP.OAUTH.TOKEN under AUTHENTICATION_TOKEN. When the property is absent it returns
	 * false without touching the cache, and initializeService only logs that.
	 */
	private boolean loadOAuthToken() {

		String oAuthToken = abotConfigProprtExtractor.getProperty("REFAPP.OAUTH.TOKEN");
		if (null == oAuthToken) {
			LOGGER.error("OAuth token not found");
			return Boolean.FALSE;
		}

		LOGGER.info("Authentication token successfully retrieved");

		abotBaseCache.addKeyAndValue("AUTHENTICATION_TOKEN", oAuthToken);

		return Boolean.TRUE;
	}

	/**
	 * Only "true" in any letter case sets EXEC_ON_FAILURE; an absent property or any other text
	 * stores false.
	 */
	private void loadValidationParameters() {

		String failureValue = abotConfigProprtExtractor.getProperty("EXECUTE.ON.FAILURE");
		boolean executeOnFailure = false;
		if (null == failureValue)
			executeOnFailure = false;
		else if (failureValue.equalsIgnoreCase("true"))
			executeOnFailure = true;

		abotBaseCache.addKeyAndValue("EXEC_ON_FAILURE", executeOnFailure);

	}

	/**
	 * Stores ELEMENT_CLICK_TIMEOUT in milliseconds. The default and the floor are already
	 * milliseconds, while a configured value is taken as seconds and multiplied.
	 */
	private void loadTimmingParameters() {

		int timeOut = 2000;

		String elementClickoutTime = abotConfigProprtExtractor.getProperty("ELEM.CLICK.TIMEOUT");
		if (elementClickoutTime != null) {
			timeOut = Integer.parseInt(elementClickoutTime);
			// Example: "5" becomes 5000, "0" or "-3" become 100, and an absent property keeps
			// 2000; non-numeric text throws from parseInt above.
			timeOut = timeOut < 0 || timeOut == 0 ? 100 : timeOut * 1000;
		}

		abotBaseCache.addKeyAndValue("ELEMENT_CLICK_TIMEOUT", timeOut);
	}

	/**
	 * Loading the application dictionary
	 * 
	 * @param response The adapter response object
	 */
	private void loadApplicationDictionary(ABOTResponse response) {

		// APP.DICT.BASE and APP.LIST are both required. If either is missing, the response is set
		// to failure and the method returns before any application is loaded, leaving APP_LIST in
		// the cache unchanged.
		String applicationBase = abotConfigProprtExtractor.getProperty("APP.DICT.BASE");

		if (null == applicationBase) {
			LOGGER.error("Application base was NULL");
			response.setMessage("Application base was NULL");
			response.setSuccess(Boolean.FALSE);
			return;
		}

		abotBaseCache.addKeyAndValue("BASE_PATH", applicationBase);

		String applicationList = abotConfigProprtExtractor.getProperty("APP.LIST");

		if (null == applicationList) {
			LOGGER.error("Application list was NULL");
			response.setMessage("Application list was NULL");
			response.setSuccess(Boolean.FALSE);
			return;
		}

		ApplicationContainer appContainer = new ApplicationContainer();
		appContainer.setBase(applicationBase);

		// Names are split on commas without trimming, so "home, player" looks for a file starting
		// with " player".
		String[] applications = applicationList.split(",");

		if (null == applications) {
			LOGGER.error("No applications specified");
			response.setMessage("No applications specified");
			response.setSuccess(Boolean.FALSE);
			return;
		}

		// read wad

		File dictionaryPath = new File(DICTIONARY_PATH);

		String[] dictionaryFiles = dictionaryPath.list();

		// Read each application

		for (String application : applications) {

			// Picks the first file in the listing whose name starts with the application name.
			// File.list guarantees no order, so for "home" either "home.jar" or "homepage.jar" may
			// be picked when both exist.
			String dictionaryFile = Arrays.stream(dictionaryFiles).filter(item -> item.startsWith(application))
					.findFirst().orElse(null);

			if (null == dictionaryFile) {
				LOGGER.error("No WAD file definition found for application {}", application);
				continue;
			}

			Application app = new Application(application);

			// The application is registered in the static map before its jar is opened, so it
			// stays listed even if the jar cannot be opened or holds no XML.
			apps.put(application, app);

			InputStream wadFile = null;
			List<InputStream> entries = new ArrayList<InputStream>();

			// Turns the bare listed name into a path under the dictionary folder so JarFile can
			// open it.
			dictionaryFile=dictionaryPath+File.separator+dictionaryFile;
			JarFile jarFile = null;

			try {
				jarFile = new JarFile(dictionaryFile);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Skip an application whose dictionary jar could not be opened
			if (null == jarFile) {
				continue;
			}

			Enumeration<JarEntry> enumOfJar = jarFile.entries();
			InputStream input = null;
			while (enumOfJar.hasMoreElements()) {

				JarEntry jarEntry = (JarEntry) enumOfJar.nextElement();
				String fileName = jarEntry.getName();
				// The entry ending in wad.xml becomes the definition, and a later one replaces an
				// earlier one; every other XML entry is queued as a PLD.
				if (fileName.endsWith(".xml")) {// JAR file contain xml documents, it might contain other documents as
												// well.
					JarEntry fileEntry = jarFile.getJarEntry(jarEntry.getName());
					try {
						input = jarFile.getInputStream(fileEntry);
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (fileName.endsWith("wad.xml")) {
						wadFile = input;
					} else {
						entries.add(input);
					}

				}
			}

			// The WAD is read before any PLD, passing only the stream and no definition name;
			// wadFile is null when the jar has no wad.xml entry.
			readApplicationWAD(app, null, wadFile);

			// Read each PLD file
			for (InputStream pld : entries) {

				readPLDs(app, pld);

			}

			LOGGER.info("[#{}] Pld's read for application [{}]", entries.size(), application);

		}

		// Stores the static map itself, so applications from every call accumulate under APP_LIST.
		abotBaseCache.addKeyAndValue("APP_LIST", apps);

	}

	/**
	 * Read the pld content for the application
	 * 
	 * @param application The application handle
	 */
	private void readPLDs(Application application, InputStream pld) {

		LOGGER.info("Reading file from ");
		// The PLD reader is one shared instance, so the application is set first, and each stream
		// is read and parsed before the next one is handed over.
		pldReader.setApplication(application);
		pldReader.readXMLFromFile(null, application.getName(), pld);
		pldReader.parseFileContent();

	}

	/**
	 * Loading all hightlighters.
	 * 
	 * @return The processing status <code>true</code> for successful processing
	 *         else, <code>false</code>.
	 */
	public boolean loadHighlighters() {

		// Loading text related high lighters.
		String textHightLighter = abotConfigProprtExtractor.getProperty("APP.HIGHLIGHTER.TEXT.COLOR");
		// A blank or missing colour setting falls back to the same fixed default; the same rule
		// repeats for each of the three highlighter keys.
		if (null == textHightLighter || textHightLighter.trim().length() == 0) {
			textHightLighter = "#F56705;";
		}

		abotBaseCache.addKeyAndValue("TEXT_HIGHLIGHTER", textHightLighter);

		// Loading textbox related highlighters
		String textBoxHightLighter = abotConfigProprtExtractor.getProperty("APP.HIGHLIGHTER.TEXTBOX.COLOR");
		if (null == textBoxHightLighter || textBoxHightLighter.trim().length() == 0) {
			textBoxHightLighter = "#F56705;";
		}

		abotBaseCache.addKeyAndValue("TEXTBOX_HIGHLIGHTER", textBoxHightLighter);

		// Loading validation related highlighters
		String validatorHightLighter = abotConfigProprtExtractor.getProperty("#F56705;");
		if (null == validatorHightLighter || validatorHightLighter.trim().length() == 0) {
			validatorHightLighter = "#F56705;";
		}

		abotBaseCache.addKeyAndValue("VALIDATOR_HIGHLIGHTER", validatorHightLighter);

		// Always returns true; no property value can make loading fail.
		return Boolean.TRUE;

	}

	/**
	 * Loading the error messages based on configuration.
	 * 
	 * @return The response object signifying success or failure for message loading.
	 */
	private ResponseMessage loadErrorMessages() {

		// Success unless the error reader holds no errors after readFile. In that case the fault
		// CUSTOM_ERRORMECHANISM_LOAD_ERROR is set and only a warning is logged.
		ResponseMessage response = new ResponseMessage(Boolean.TRUE);

		LOGGER.info("Loading error messages");
		errorReader.readFile();
		if(errorReader.getErrors().size() == 0)
		{
			LOGGER.warn("Failed to initialize error mechanism for the systetem. Stopping driver initialization");
			response.setFaultDetails("CUSTOM_ERRORMECHANISM_LOAD_ERROR",
					"Failed to initialize error mechanism for the systetem. Stopping driver initialization");

			return response;
		}
		LOGGER.info("Successfully loaded error messages");

		return response;
	}

	/**
	 * Read application wad.
	 * 
	 * @param application The application handle
	 */
	private void readApplicationWAD(Application application, String wadFileDefinition, InputStream is) {

		// Same order as readPLDs, on the shared WAD reader: set the application, read, then parse.
		wadReader.setApplication(application);
		wadReader.readXMLFromFile(wadFileDefinition, application.getName(), is);
		wadReader.parseFileContent();

	}

	@Override
	public String getAdapterName() {

		return ADAPTER_NAME;
	}

	@Override
	public ABOTResponse loadTestDataFromFile(String adapterSpecificTestData) {

		// A null string returns success after an error log. Otherwise the string must build into
		// non-empty XML, or a WRONG_TEST_DATA_FORMAT fault is returned before any parsing.
		ResponseMessage response = new ResponseMessage(Boolean.TRUE);
		LOGGER.debug("String received after processing " + adapterSpecificTestData);

		if (null == adapterSpecificTestData) {
			LOGGER.error("Test data was not present");
			return response;
		}

		if (null == messageBundle) {
			// Created on the first non-null test data and kept across later calls.
			messageBundle = new HashMap<String, WebMessage>();
		}
		if (testDataReader.buildXMLFromString(adapterSpecificTestData).isEmpty()) {
			response.setFaultDetails("WRONG_TEST_DATA_FORMAT", "Test data could not be parsed");
			return response;
		}

		testDataReader.parseFileContent();

		// Set only after parseFileContent returns, so it marks data that got past the format
		// check.
		abotBaseCache.addKeyAndValue("WEB_TEST_DATA", "Present");

		return response;
	}

	@Override
	public ABOTResponse getTotalUnVerifiedMessages() {
		LOGGER.debug("Not implemented yet");
		return new ABOTBaseResponse(Boolean.TRUE);
	}

	@Override
	public Integer getAdapterPriorityOrder() {
		return -1;
	}

	public static Map<String, String> getMessageMap() {
		return messageMap;
	}

	public static void setMessageMap(Map<String, String> messageMap) {
		WebClientAdapter.messageMap = messageMap;
	}

	@Override
	public ABOTResponse cleanAdapterResourcesAfterFeatureFileExecution() {

		LOGGER.debug("Starting teardown after feature file");

		// The shared map is cleared in place, so any holder of the same map sees it emptied.
		if (null != messageMap)
			messageMap.clear();

		// If the session is bookmarked, quit its driver and close the session
		if (sessionManager.isBookMark()) {

			// A bookmarked session lives for one feature file: its driver is quit, the flag is
			// cleared and the session is removed.
			Session session = sessionManager.getCurrentSession();

			if (null != session) {

				WebDriver driver = session.getDriver();

				if (null != driver) {
					LOGGER.info("Purging bookmark session");
					driver.quit();

					LOGGER.info("BookMark session purged successfully; Session ID : [{}] ", session.getSessionID());
				}
			}

			sessionManager.setBookMark(Boolean.FALSE);

			sessionManager.removeCurrentSession();

			// After removal another session may be current; the web worker is pointed at that
			// session's driver so later steps do not use the driver that was just quit.
			Session currentSession = sessionManager.getCurrentSession();
			if (null != currentSession) {
				clientService.getWebWorker().setDriver(currentSession.getDriver());
			}

		}

		// Runs after every feature file, whether or not a bookmark existed.
		abotBaseCache.deleteDataUsingKey("testDataFileAbsPath");

		return new ResponseMessage(Boolean.TRUE);
	}

	/**
	 * Closes each daemon's channel that is still open; a close failure is logged and the loop
	 * moves on to the next daemon.
	 */
	private void closeChannels() {
	
		List<Daemon> daemons=DaemonFactory.getDaemons();
		LOGGER.info("Closing open channels for all queues");
		for(Daemon daemon:daemons)
		{
			try {
			if(daemon.getChannel().isOpen()) {
				daemon.getChannel().close();
			}
			}catch(IOException|TimeoutException e) {
				LOGGER.error("Unable to close daemon "+ daemon.getType() +" due to "+ e.getMessage());
			}
			
		}
		
	}
	
	@Override
	public ABOTResponse cleanAdapterResourcesAfterCompleteTestRun() {

		LOGGER.debug("Starting teardown after complete execution");

		// END_MOBILE decides the shutdown: when absent or true, the current session's driver is
		// quit and the session removed, while false leaves the session as it is.
		Boolean isMobileDone=(Boolean) abotBaseCache.getValueForKey("END_MOBILE");
		
		if(null == isMobileDone) {
			Session session = sessionManager.getCurrentSession();

			if (null != session) {
				WebDriver driver = session.getDriver();
				driver.quit();
				// the quit driver has no window left for purge() to log: only drop the session
				sessionManager.removeCurrentSession();
			}
		}
		else if(isMobileDone) {
			Session session = sessionManager.getCurrentSession();

			if (null != session) {
				WebDriver driver = session.getDriver();
				driver.quit();
				// the quit driver has no window left for purge() to log: only drop the session
				sessionManager.removeCurrentSession();
			}
		}
		
		// Marks web teardown as done in the shared cache, the web counterpart of the END_MOBILE
		// key read above, and then closes the queue channels.
		abotBaseCache.addKeyAndValue("END_WEB", true);
		closeChannels();
		return new ResponseMessage(Boolean.TRUE);
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public Map<String, WebMessage> getMessageBundle() {
		return messageBundle;
	}

	public void setMessageBundle(Map<String, WebMessage> messageBundle) {
		this.messageBundle = messageBundle;
	}

}
