/*
 * Sets up and tears down the mobile test adapter, using a shared key-value cache as the hand-off
 * point with the rest of the framework. A lazily created singleton does the setup on the first
 * initializeService call. That call first blocks until the cache marks feature loading as "done".
 * It then turns configuration properties into cache entries: parsed application dictionaries,
 * timeouts, highlighter colors, benchmark thresholds and a player-stats URL. Before each scenario,
 * printScenarioLabel prints the scenario and waits the configured delay between features. The two
 * teardown methods close sessions, channels and report folders, one after each feature file and
 * one after the whole run.
 */
package com.zenrorel.adapters.mobile.client;

import com.zenrorel.adapters.annotation.ABotAdapterHandler;
import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTBaseResponse;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.lifecycle.I_ABOTAdapter;
import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.web.application.ApplicationContainer;
import com.zenrorel.adapters.mobile.application.reader.PLDReader;
import com.zenrorel.adapters.mobile.application.reader.TestDataReader;
import com.zenrorel.adapters.mobile.application.reader.WADReader;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.mobile.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.mobile.interf.I_MobileClientService;
import com.zenrorel.adapters.mobile.interf.I_WebContants;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.mobile.interf.I_XMLReader;
import com.zenrorel.adapters.web.rabbitmq.Daemon;
import com.zenrorel.adapters.mobile.rabbitmq.DaemonFactory;
import com.zenrorel.adapters.web.rabbitmq.DaemonType;
import com.zenrorel.adapters.mobile.rabbitmq.DummyValidator;
import com.zenrorel.adapters.mobile.service.client.ClientServiceImpl;
import com.zenrorel.adapters.mobile.service.client.ServiceImplHelper;
import com.zenrorel.adapters.mobile.util.xml.error.ErrorMessageReader;
import com.zenrorel.adapters.mobile.utilities.appium.WebUtil;
import com.zenrorel.adapters.ott.device.DummyPlayer;
import com.zenrorel.adapters.ott.interf.I_ErrorEventMessageReader;
import com.zenrorel.adapters.ott.interf.I_SessionManager;
import com.zenrorel.adapters.ott.reader.ErrorEventMessageReader;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.session.Session;
import com.zenrorel.adapters.ott.session.manager.SessionManager;

import cucumber.api.Scenario;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeoutException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;
import org.xml.sax.helpers.DefaultHandler;

/**
 * MClientAdapter is an entry point to mobile adapter project. It acts as a bridge between
 * ABOT core and mobile adapter project.
 */
@ABotAdapterHandler
public class MClientAdapter extends DefaultHandler implements I_ABOTAdapter, I_WebContants, I_WebFaultMessageCodes {
	/**
	 * Returned by getAdapterName and written into the initialization log line.
	 */
	public static final String ADAPTER_NAME = "MOBILEDEVICE";
	private static final Logger LOGGER = LogManager.getLogger(MClientAdapter.class);
	/**
	 * Static, so one map is shared by every caller; both teardown methods empty it in place rather
	 * than replacing it, and only once setMessageMap has supplied a map.
	 */
	protected static Map<String, String> messageMap = null;
	/**
	 * Created on first use by getInstance; the constructor is never called elsewhere in this
	 * class.
	 */
	private static MClientAdapter INSTANCE = null;
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor
			.getInstance();
	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	/**
	 * Shared reader that loadApplicationDictionary uses through readPLDs, once for every non-WAD
	 * XML entry of each dictionary archive.
	 */
	private static I_XMLReader pldReader = PLDReader.getInstance();
	private static I_XMLReader wadReader = WADReader.getInstance();
	/**
	 * Application objects keyed by application name; the same map object is stored in the cache
	 * under MOB_APP_LIST, so later puts are visible through the cache too.
	 */
	private static Map<String, Application> apps = new HashMap<String,Application>();
	private I_ErrorMessageReader errorReader = ErrorMessageReader.getInstance();
	private static I_MobileClientService clientService = ClientServiceImpl.getInstance();
	private static I_SessionManager sessionManager = SessionManager.getInstance();
	private static I_ErrorEventMessageReader errorEventMessageReader = ErrorEventMessageReader.getInstance();

	/**
	 * Left null until loadTestDataFromFile receives non-null data or setMessageBundle is called.
	 */
	private Map<String, WebMessage> messageBundle;

	private I_XMLReader testDataReader = TestDataReader.getInstance();

	/**
	 * Guards both the feature-loading wait in printScenarioLabel and the one-time load sequence in
	 * initializeService.
	 */
	private boolean isInitialized = false;

	/**
	 * -1 means the delay has not been read from configuration yet; after the first
	 * printScenarioLabel call it is 0 or more and the property is not read again.
	 */
	private int waitBetweenFeatures = -1;
	Scenario scenario;

	/**
	 * The instance is checked once outside and once inside the class lock, so callers racing on
	 * the first call both end up building it under the lock.
	 */
	public static MClientAdapter getInstance() {
		if (null == INSTANCE) {
			synchronized (MClientAdapter.class) {
				if (null == INSTANCE) {
					INSTANCE = new MClientAdapter();
				}
			}
		}
		return INSTANCE;
	}


	/**
	 * Polls the cache until the feature-loading key reads "done" in any letter case, then
	 * registers a DummyPlayer under VIDEOPLAYER.
	 */
	void waitForFeaturesToBeLoaded() {
		String completed = null;
		while (true) {			
			completed = (String) abotBaseCache.getValueForKey("CUSTOM_FEATURE_MAP_READ_END");
			// While the key is still absent, the loop retries at once without sleeping; the
			// one-second sleep applies only once some other value is present.
			if(null == completed) {
				continue;				
			}
			if(completed.equalsIgnoreCase("done")) {
				break;
			}
			LOGGER.info("External tag is not loaded successfully; Waiting ....");

			// An interrupt is swallowed and polling continues, so only the "done" value ends the
			// wait.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {				
			}
		}
		
		abotBaseCache.addKeyAndValue("VIDEOPLAYER", new DummyPlayer());
		LOGGER.info("All feature files loaded successfully");

	}

	/**
	 * Runs before every scenario, through initializeService; only the first call, made before
	 * initialization, blocks on feature loading.
	 */
	public void printScenarioLabel()
	{
		if(!isInitialized)
		{
			waitForFeaturesToBeLoaded();
		}
		// The cache must hold a Scenario under this key, because its name is printed below.
		scenario = (Scenario)abotBaseCache.getValueForKey("SCENARIO_OF_THE_FEATURE");
		System.out.println("##########################################################################################################");
		// Example: with user.dir "/w" and feature name "ABOT-RunScenarios/login", the path
		// "/w/ABOT-RunScenarios/login.feature" is cut to "ABOT-RunScenarios/login.feature";
		// without that marker, no feature line is printed.
		String relativeFeatureFilePath = System.getProperty("user.dir")+File.separator+
				abotBaseCache.getValueForKey("SITE_CURRENT_FEATURE_NAME_FULL")+
				".feature";
		if(relativeFeatureFilePath.contains("ABOT-RunScenarios"))
		{
			relativeFeatureFilePath=relativeFeatureFilePath.substring(relativeFeatureFilePath.indexOf("ABOT-RunScenarios"));
			System.out.println("");
			System.out.println("Feature File Name   : "+relativeFeatureFilePath);
		}
		System.out.println("");
		System.out.println("Scenario   : "+scenario.getName());
		System.out.println("");
		System.out.println("##########################################################################################################");		
		// The end-of-run teardown resets this to an empty string.
		abotBaseCache.addKeyAndValue("CURRENT_PLAYER", "MOBILE");
		abotBaseCache.addKeyAndValue("VIDEOPLAYER", new DummyPlayer());
		
		// Parsed once. "5" gives 5 seconds, "-3" is clamped to 0, and "abc" or a missing property
		// falls back to 0, which disables the wait.
		if(waitBetweenFeatures == -1) {
			String waitBwFeatures = abotConfigProprtExtractor.getProperty("WAIT.BETWEEN.FEATURES");
			if(null != waitBwFeatures) {
				try {
					waitBetweenFeatures = Integer.parseInt(waitBwFeatures);
					if(waitBetweenFeatures < 0) {
						waitBetweenFeatures = 0;
					}					
				} catch(NumberFormatException nmb) {
					LOGGER.info("Invalid wait time between features in config. Setting it to default 0.");
					waitBetweenFeatures = 0;
				}
			} else {
				LOGGER.info("No wait time between features mentioned in config. Setting it to default 0.");
				waitBetweenFeatures = 0;
			}
		}
		
		if(waitBetweenFeatures > 0) {
			LOGGER.info("Waiting "+waitBetweenFeatures+"s before next execution to start.");
			try {
				// The value is in seconds and is converted to milliseconds; 5 sleeps 5000 ms.
				Thread.sleep(waitBetweenFeatures*1000);
				LOGGER.info("Starting execution after wait.");
			} catch (InterruptedException e) {
				LOGGER.error("Errpr occured while waiting: "+e.getMessage());
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.zenrorel.adapters.lifecycle.I_ABOTAdapter#initializeService()
	 */
	@Override
	public ABOTResponse initializeService() throws Exception {
		// Starts as a success; the load steps below may set it to failure or add fault details,
		// and it is returned as they leave it.
		com.zenrorel.adapters.ott.response.ResponseMessage response= new com.zenrorel.adapters.ott.response.ResponseMessage(true);
		// Runs on every call, not only the first, so the scenario label and the delay between
		// features happen each time.
		printScenarioLabel();
		if(!isInitialized()) {
			Thread.sleep(1000);
			LOGGER.debug("Starting initializing adapter " + ADAPTER_NAME);
			LOGGER.debug("Adding the screenshots folder within the adapter");
			// A failure recorded here does not stop the steps that follow; every loader runs in
			// sequence regardless.
			loadApplicationDictionary(response);
			loadErrorMessages();
			loadHighlighters();
			loadTimmingParameters();
			loadValidationParameters();
			// A missing token is only logged; initialization continues without
			// AUTHENTICATION_TOKEN in the cache.
			boolean isAvailable = loadOAuthToken();
			if(!isAvailable) {
				LOGGER.error("FAILED_TO_VALIDATE_VALUE",
						"OAuth token not found. The application mentioned may not be using authentication token");
			}
			// The flag is set before the queue and player steps, so a failure in those steps is
			// not retried on a later call.
			setInitialized(Boolean.TRUE);
			deleteScreenshotFolderFromReport();
			
			// Only the exact, case-sensitive string "true" enables queue subscription; "TRUE" or
			// "yes" leave it off.
			String connectToQueue = abotConfigProprtExtractor.getProperty("RMQ.CONNECT");
			boolean isConnect = false;
			if (null == connectToQueue) {
				LOGGER.info("Rabbit MQ not Enabled as property RMQ.CONNECT is missing in config");
			} else if (connectToQueue.equals("true")) {
				LOGGER.info("Rabbit MQ Enabled");
				isConnect = true;
			} else {
				LOGGER.info("Rabbit MQ not Enabled as property RMQ.CONNECT is false or having incorrect value");
			}
	
			if (isConnect) {
				initSubscribers(response);
			}
			
			// Must run before loadAVSDKHostDetails, which reads AVSDK_Player_Timer from the cache
			// and would fail if that entry were missing.
			loadAVSDKBenchmarkData(response);
			loadAVSDKHostDetails(response);
			
			// Marks that no test case is running yet.
			abotBaseCache.addKeyAndValue("IsTestCaseRunning", false);
			errorEventMessageReader.loadEventErrorCodes();
		}
		return response;
	}
	
	/*
	 * Loading AV SDK Player Information for Benchmarking
	 * Time Interval and Attributes Configured to fetch Data
	 */
	
	/**
	 * This method loads the AVSDK Benchmark Data from Configuration File and add into Cache
	 * @param response holds response
	 */
	private void loadAVSDKBenchmarkData (ResponseMessage response) {
		// The map is new and empty, so every containsKey check below is false and every property
		// is read. Each value is stored under a different key than the property it came from, e.g.
		// Player.Video.Benchmark.NumStalls is stored as "numberOfStalls".
		Map <String,String> avsdkBenchmarkData = new HashMap <String,String>();
		
		if(!avsdkBenchmarkData.containsKey("Player.Video.Benchmark.NumDropFrames")) {
			String value = abotConfigProprtExtractor.getProperty("Player.Video.Benchmark.NumDropFrames");
			if(null == value || value.isEmpty()) {
				LOGGER.warn("Invalid value forPlayer.Video.Benchmark.NumDropFramesSetting it to default");
				// Missing or empty values fall back to these strings: 5 dropped frames, 10 buffer
				// occurrences, 6 stalls and 50 percent buffering. They are kept as unparsed
				// strings.
				value = "5";
			}
			avsdkBenchmarkData.put("numberOfDroppedVideoFrames", value);
		}
		
		if(!avsdkBenchmarkData.containsKey("Player.Video.Benchmark.NumBufferOccurrence")) {
			String value = abotConfigProprtExtractor.getProperty("Player.Video.Benchmark.NumBufferOccurrence");
			if(null == value || value.isEmpty()) {
				LOGGER.warn("Invalid value forPlayer.Video.Benchmark.NumBufferOccurrenceSetting it to default");
				value = "10";
			}
			avsdkBenchmarkData.put("Number of occurrences of buffering", value);
		}
		
		if(!avsdkBenchmarkData.containsKey("Player.Video.Benchmark.NumStalls")) {
			String value = abotConfigProprtExtractor.getProperty("Player.Video.Benchmark.NumStalls");
			if(null == value || value.isEmpty()) {
				LOGGER.warn("Invalid value forPlayer.Video.Benchmark.NumStallsSetting it to default");
				value = "6";
			}
			avsdkBenchmarkData.put("numberOfStalls", value);
		}
		
		if(!avsdkBenchmarkData.containsKey("Player.Video.Benchmark.BufferPercent")) {
			String value = abotConfigProprtExtractor.getProperty("Player.Video.Benchmark.BufferPercent");
			if(null == value || value.isEmpty()) {
				LOGGER.warn("Invalid value forPlayer.Video.Benchmark.BufferPercentSetting it to default");
				value = "50";
			}
			avsdkBenchmarkData.put("Buffering percentage", value);
		}
		
		//cache Benchmark data in Cache
		String timerTime = abotConfigProprtExtractor.getProperty("Player.Timer.Time");
		
		if (null == timerTime || timerTime.length() == 0) {
			LOGGER.warn("Invalid value forPlayer.Video.Benchmark.BufferPercentSetting it to default");
			// The timer falls back to "30" and is stored as a string; it becomes the timeInterval
			// query value of the stats URL.
			timerTime = "30";
		}
		abotBaseCache.addKeyAndValue("AVSDK_Player_Timer", timerTime);
		abotBaseCache.addKeyAndValue("AVSDK_Benchmark_Data", avsdkBenchmarkData);
	}

	/**
	 * This method gets Host Name, IP Address, Port, Request URI from configuration files and Construct URL to Fetch 
	 * AVSDK Player Stats
	 * @param response
	 */
	private void loadAVSDKHostDetails (ResponseMessage response) {
		// Retrieve Current Host under execution and find same host in list of available hosts
		String currentHost = abotConfigProprtExtractor.getProperty("AVSDK.Execution.Host");
		
		// Only a missing execution host marks the response as failed. The later checks attach
		// fault details and return without calling setSuccess(false).
		if(null == currentHost || currentHost.isEmpty()) {
			LOGGER.error("Current Execution Host was NULL");
			response.setMessage("Current Execution Host was NULL");
			response.setSuccess(false);
			return;
		} else {
			String hostList = abotConfigProprtExtractor.getProperty("AVSDK.Hosts");
			
			if (null == hostList) {
				LOGGER.error("No valid remote devices was found");
				response.setFaultDetails("No hosts found for AVSDK");
				return;
			}
			
			// Entries are compared exactly and are not trimmed. With "h1, h2" and current host
			// "h2", the second entry is " h2", so no match is found.
			String [] AVSDKHosts = hostList.split(",");
			String hostFound = Arrays.stream(AVSDKHosts).filter(host -> host.equals(currentHost)).findFirst().orElse(null);
			
			if(null == hostFound) {
				LOGGER.error("Host [{}] not found in List of AVSDK Hosts:- {}", currentHost, hostList);
				response.setFaultDetails("Host ["+currentHost+"] not found in List of AVSDK Hosts:- "+hostList);
				return ;
			} else {
				// Per-host settings use the host as a key prefix: host "h1" reads "h1.Name",
				// "h1.IP.Address", "h1.Port" and "h1.Request.URI". The name is required, but it is
				// not placed in the URL.
				String hostName = abotConfigProprtExtractor.getProperty(currentHost+".Name");
				
				if(null == hostName || hostName.length() == 0) {
					LOGGER.error("Host Name for Current Host was NULL/incorrect");
					response.setFaultDetails("Host Name for Current Host was NULL/incorrect");
					return;
				} else {
					// Retrieve IP Host and IP Port
					String ip = abotConfigProprtExtractor.getProperty(currentHost+".IP.Address");
					if(null == ip || ip.length() == 0) {
						LOGGER.error("IP Address for Current Host was NULL/incorrect");
						response.setFaultDetails("IP Address for Current Host was NULL/incorrect");
						return;
					} else {
						String port = abotConfigProprtExtractor.getProperty(currentHost+".Port");
						
						if(null == port || port.length() == 0) {
							LOGGER.error("Port Number for Current Host was NULL/incorrect");
							response.setFaultDetails("Port Number for Current Host was NULL/incorrect");
							return;
						} else {
							// Request URI
							String uri = abotConfigProprtExtractor.getProperty(currentHost+".Request.URI");
							
							if(null == uri || uri.length()==0) {
								LOGGER.error("Host Name for Current Host was NULL/incorrect");
								response.setFaultDetails("Host Name for Current Host was NULL/incorrect");
								return;
							} else {
								//create URL String. Format : http://IP:PORT/URI?timeInterval=TIME
								String timerTime = abotBaseCache.getValueForKey("AVSDK_Player_Timer").toString();
				
								String avsdkURL = "http://IP:PORT/URI?timeInterval=TIME"
										.replace("IP", ip.trim())
										.replace("PORT", port.trim())
										.replace("URI", uri.trim())
										.replace("TIME", timerTime.trim());
								
								abotBaseCache.addKeyAndValue("AVSDK_Get_Player_Stats_URL", avsdkURL);
							}
						}
					}
				}
			}
		}		
	}
	
	/**
	 * method to delete screenshots folder from report while initializing adapter
	 */
	private void deleteScreenshotFolderFromReport() {
		// Clears screenshots that an earlier run left in the report folder; a delete failure is
		// only logged.
		File file = new File(REPORT_SCREEN_SHOT_PATH);
		if (file.exists()) {
			try {
				FileUtils.deleteDirectory(file);
			} catch (IOException e) {
				LOGGER.error("Unable to delete report screenshot folder");
			}
		}
	}

	/**
	 * method to move screenshots folder to report
	 */
	private void moveScreenshotFolderToReport() {
		// Screenshots and driver resources are copied into the report screenshot folder, then the
		// source is deleted. If the source folder does not exist, the driver resources are not
		// copied either.
		File src = new File(SCREEN_SHOT_PATH);
		File target = new File(REPORT_SCREEN_SHOT_PATH);
		File driverResources = new File(DRIVER_RESOURCE_FILE_PATH);

		if (src.exists()) {
			try {
				FileUtils.copyDirectory(src, target);
				FileUtils.copyDirectory(driverResources, target);
				// Because an IOException skips the rest of the block, the source is deleted only
				// after both copies succeed.
				FileUtils.deleteDirectory(src);
			} catch (IOException e) {
				LOGGER.error("Unable to copy to report screenshot folder");
			}
		}

	}

	/**
	 * Creates two queue daemons: the request daemon is handed to DummyValidator and the response
	 * daemon to ServiceImplHelper. The factory may mark the response failed, so success is checked
	 * after each creation before the channel is used.
	 */
	private void initSubscribers(ABOTResponse response)  {
		// initialize validator daemon
		DummyValidator dv = DummyValidator.getInstance();
		Daemon reqDaemon = DaemonFactory.getDaemon(DaemonType.WEB_REQ, response);
		if (!response.isSuccess()) {
			return;
		}
		if (null == reqDaemon.getChannel()) {
			LOGGER.error("Unable to create request channel");
			response.setMessage("Unable to create request channel");
			response.setSuccess(false);
			return;
		}
		dv.subscribeChannel(reqDaemon);
		// initalize subscriber for routing key
		ServiceImplHelper sh = ServiceImplHelper.getInstance();
		Daemon respDaemon = DaemonFactory.getDaemon(DaemonType.WEB_RESP, response);
		if (!response.isSuccess()) {
			return;
		}
		if (null == respDaemon.getChannel()) {
			LOGGER.error("Unable to create request channel");
			response.setMessage("Unable to create request channel");
			response.setSuccess(false);
			return;
		}
		sh.subscribeChannel(respDaemon);
	
	}

	/**
	 * Only a missing property counts as absent; an empty string is still cached as the token and
	 * reported as found.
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
	 * Only "true" in any letter case enables execution on failure; any other value, or none,
	 * stores false.
	 */
	private void loadValidationParameters() {
		String failureValue = abotConfigProprtExtractor.getProperty("EXECUTE.ON.FAILURE");
		boolean execOnFailure = false;
		if (null == failureValue) {
			execOnFailure = false;
		} else if (failureValue.equalsIgnoreCase("true")) {
			execOnFailure = true;
		}
		abotBaseCache.addKeyAndValue("EXEC_ON_FAILURE", execOnFailure);
	}

	/**
	 * This method loads all important time out parameters used in the application
	 */
	private void loadTimmingParameters() {
		// The property is in seconds and is stored in milliseconds. Absent gives 2000; "3" gives
		// 3000; "0" or "-2" gives 100. A non-numeric value makes parseInt throw, and the exception
		// propagates out of initializeService.
		int timeout = 2000;
		String elmClickTimeOut = abotConfigProprtExtractor.getProperty("ELEM.CLICK.TIMEOUT");
		if (elmClickTimeOut != null) {
			timeout = Integer.parseInt(elmClickTimeOut);
			timeout = timeout >= 0 && timeout != 0 ? timeout * 1000 : 100;
		}
		abotBaseCache.addKeyAndValue("ELEMENT_CLICK_TIMEOUT", timeout);

	}

	
	
	/**
	 * The mandatory methods used for reading the dictionary files
	 * @param response
	 */
	private void loadApplicationDictionary(ABOTResponse response) {
		// Fails the response and returns early if the base path or the application list is
		// missing; otherwise each listed application's dictionary archive is parsed into the apps
		// map.
		String appDictionaryBase = abotConfigProprtExtractor.getProperty("APP.DICT.BASE");
		if (null == appDictionaryBase) {
			LOGGER.error("Application base was NULL");
			response.setMessage("Application base was NULL");
			response.setSuccess(false);
			return;
		}
		abotBaseCache.addKeyAndValue("BASE_PATH", appDictionaryBase);

		// This variable holds the application name
		String appList = abotConfigProprtExtractor.getProperty("APP.LIST");
		if (null == appList) {
			LOGGER.error("Application list was NULL");
			response.setMessage("Application list was NULL");
			response.setSuccess(false);
			return;
		}

		ApplicationContainer appContainer = new ApplicationContainer();
		appContainer.setBase(appDictionaryBase);

		String[] appArray = appList.split(",");
		if (null == appArray) {
			LOGGER.error("No applications specified");
			response.setMessage("No applications specified");
			response.setSuccess(false);
			return;
		}
		// The dictionary folder is listed once and shared by all applications in the loop.
		File dFiles = new File(DICTIONARY_PATH);
		String[] listOfFiles = dFiles.list();

		for (String appName : appArray) {
			// Picks the first file whose name starts with the application name, in the order
			// list() returns. "Shop" can match "ShopAdmin.jar" if that file is listed before
			// "Shop.jar".
			String wadFileName = Arrays.stream(listOfFiles).filter(x -> x.startsWith(appName)).findFirst().orElse(null);
			if (null == wadFileName) {
				LOGGER.error("No WAD file definition found for application {}", appName);
			} else {
				Application app = new Application(appName);
				// The application is registered before its files are read, so it appears in the
				// map even when the later reads find no entries.
				apps.put(appName, app);
				InputStream wadFileObj = null;
				List<InputStream> fileObjs = new ArrayList<InputStream>();
				wadFileName = dFiles + File.separator + wadFileName;

				JarFile jarFile = null;
				try {
					// The dictionary file is opened as a jar (zip) archive.
					jarFile = new JarFile(wadFileName);
				} catch (IOException e) {

					e.printStackTrace();
				}
				Enumeration<JarEntry> enumOfJar = jarFile.entries();

				InputStream input = null;
				// Only XML entries are kept. An entry ending in "wad.xml" becomes the WAD stream,
				// with the last such entry winning; every other XML entry becomes a PLD stream.
				while (enumOfJar.hasMoreElements()) {
					JarEntry jarEntry = enumOfJar.nextElement();
					String fileName = jarEntry.getName();

					// iterate only on those that ends with .xml
					if (fileName.endsWith(".xml")) {
						JarEntry fileEntry = jarFile.getJarEntry(jarEntry.getName());
						try {
							input = jarFile.getInputStream(fileEntry);
						} catch (IOException e) {
							e.printStackTrace();
						}

						if (fileName.endsWith("wad.xml")) {
							wadFileObj = input;
						} else {
							fileObjs.add(input);
						}
					}
				}

				// The WAD is read before any PLD. If the archive has no wad.xml entry, a null
				// stream is passed.
				readApplicationWAD(app, null, wadFileObj);
				for (InputStream fileObj : fileObjs) {
					readPLDs(app, fileObj);

				}
				LOGGER.info("[#{}] Pld's read for application [{}]", fileObjs.size(), appName);

			}
		}
		// Publishes the shared apps map, including applications from any earlier loads.
		abotBaseCache.addKeyAndValue("MOB_APP_LIST", apps);
	}

	/**
	 * This method reads all pld's for the given application
	 * @param application - instance of the application
	 */
	private void readPLDs(Application application, InputStream fObj) {
		// The shared reader is pointed at the application before each read, and parsing follows
		// reading, because the same singleton reader handles every file of every application.
		LOGGER.info("Reading file from ");
		pldReader.setApplication(application);
		pldReader.readXMLFromFile(null, application.getName(), fObj);
		pldReader.parseFileContent();
	}

	/**
	 * This method loads all application related highlighter colors
	 * @return boolean indicating whether the highlighter is loaded successfully
	 */
	public boolean loadHighlighters() {
		// Each color falls back to the same default when its property is missing or blank. The
		// method always returns true.
		String text = abotConfigProprtExtractor.getProperty("APP.HIGHLIGHTER.TEXT.COLOR");
		if (null == text || text.trim().length() == 0) {
			text = "#F56705;";
		}
		abotBaseCache.addKeyAndValue("TEXT_HIGHLIGHTER", text);
		text = abotConfigProprtExtractor.getProperty("APP.HIGHLIGHTER.TEXTBOX.COLOR");
		if (null == text || text.trim().length() == 0) {
			text = "#F56705;";
		}
		abotBaseCache.addKeyAndValue("TEXTBOX_HIGHLIGHTER", text);
		text = abotConfigProprtExtractor.getProperty("#F56705;");
		if (null == text || text.trim().length() == 0) {
			text = "#F56705;";
		}
		abotBaseCache.addKeyAndValue("VALIDATOR_HIGHLIGHTER", text);

		return Boolean.TRUE;
	}

	/**
	 * This method is used to load all the error messages into the errors array
	 * variable
	 */
	private com.zenrorel.adapters.mobile.response.ResponseMessage loadErrorMessages() {
		// The response carries a fault when the reader ends up with no error entries; otherwise it
		// stays a success.
		com.zenrorel.adapters.mobile.response.ResponseMessage response = new com.zenrorel.adapters.mobile.response.ResponseMessage(true);
		LOGGER.info("Loading error messages");
		errorReader.readFile();
		if (errorReader.getErrors().size() == 0) {
			LOGGER.warn("Failed to initialize error mechanism for the systetem. Stopping driver initialization");
			response.setFaultDetails("CUSTOM_ERRORMECHANISM_LOAD_ERROR", "Failed to initialize error mechanism for the systetem. Stopping driver initialization");
			return response;
		}
		LOGGER.info("Successfully loaded error messages");
		return response;
	}

	/**
	 * Reads the wad file of the given application
	 * @param application - container holding all application related details
	 * @param wadFileDefinition - name of the wad file to be read
	 * @param fObj - wad file as an input stream object
	 */
	private void readApplicationWAD(Application application, String wadFileDefinition, InputStream fObj) {
		wadReader.setApplication(application);
		wadReader.readXMLFromFile(wadFileDefinition, application.getName(), fObj);
		wadReader.parseFileContent();
	}
	/**
	 * Abstract methods that are to be implemented
	 */
	@Override
	public String getAdapterName() {
		return ADAPTER_NAME;
	}

	@Override
	public ABOTResponse loadTestDataFromFile(String adapterSpecificTestData) {
		// Null data returns a success response without touching the test-data reader or the cache.
		com.zenrorel.adapters.mobile.response.ResponseMessage response = new com.zenrorel.adapters.mobile.response.ResponseMessage(true);
		LOGGER.debug("String received after processing " + adapterSpecificTestData);
		if (null == adapterSpecificTestData) {
			LOGGER.error("Test data was not present");
			return response;
		}
		if (null == messageBundle) {
			messageBundle = new HashMap<>();
		}
		// read and store the test data
		if (testDataReader.buildXMLFromString(adapterSpecificTestData).isEmpty()) {
			response.setFaultDetails("WRONG_TEST_DATA_FORMAT", "Test data could not be parsed");
			return response;
		}
		testDataReader.parseFileContent();

		abotBaseCache.addKeyAndValue("MOBILE_TEST_DATA", "Present");
		return response;
	}

	/* (non-Javadoc)
	 * @see com.zenrorel.adapters.lifecycle.I_ABOTAdapter#getTotalUnVerifiedMessages()
	 */
	@Override
	public ABOTResponse getTotalUnVerifiedMessages() {
		/*
		 * Method not implemented
		 */
		LOGGER.debug("Not implemented yet");
		return new ABOTBaseResponse(true);
	}

	/* (non-Javadoc)
	 * @see com.zenrorel.adapters.lifecycle.I_ABOTAdapter#getAdapterPriorityOrder()
	 */
	@Override
	public Integer getAdapterPriorityOrder() {
		// Fixed priority returned to the framework; nothing in this class reads it.
		return -1;
	}

	/**
	 * @return bundle of messages present in feature file
	 */
	public static Map<String, String> getMessageMap() {
		return messageMap;
	}

	/**
	 * Replaces the static map for all users of the class; later teardown calls clear the map set
	 * here.
	 */
	public static void setMessageMap(Map<String, String> messageMap) {
		MClientAdapter.messageMap = messageMap;
	}
	@Override
	public ABOTResponse cleanAdapterResourcesAfterFeatureFileExecution() {
		LOGGER.debug("Starting teardown after feature file");
		ABOTResponse response = new com.zenrorel.adapters.mobile.response.ResponseMessage(true);
		// Cleared in place, so any holder of the same map object also sees it emptied.
		if (null != messageMap) {
			messageMap.clear();
		}
		// Only a bookmarked session is ended after a feature: its driver quits, the flag is reset
		// and the session is removed. Other sessions stay open into the next feature file.
		if (sessionManager.isBookMark()) {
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
		}
		LOGGER.info("Closing driver ");
		// Drops the test-data path so the next feature file does not reuse it.
		abotBaseCache.deleteDataUsingKey("testDataFileAbsPath");
		LOGGER.info("Driver successfully closed");
		return response;
	}

	/**
	 * Closes each factory daemon's channel that is still open; a failure is logged for that daemon
	 * and the loop moves on to the rest.
	 */
	private void closeChannels() {
		List<Daemon> daemons = DaemonFactory.getDaemons();
		LOGGER.info("Closing open channels for all queues");
		for (Daemon daemon : daemons) {
			try {
				if (daemon.getChannel().isOpen()) {
					daemon.getChannel().close();
				}
			} catch (IOException | TimeoutException e) {
				LOGGER.error("Unable to close daemon " + daemon.getType() + " due to " + e.getMessage());
			}
		}
	}

	@Override
	public ABOTResponse cleanAdapterResourcesAfterCompleteTestRun() {
		LOGGER.debug("Starting teardown after complete execution");
		com.zenrorel.adapters.mobile.response.ResponseMessage response = new com.zenrorel.adapters.mobile.response.ResponseMessage(true);

		// shut down the current executor service
		ScheduledExecutorService executor = (ScheduledExecutorService) abotBaseCache.getValueForKey("CurrentExecutor");
		if (null != executor) {
			executor.shutdown();
		}
		if (null != messageMap) {
			messageMap.clear();
		}
		moveScreenshotFolderToReport();

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();

		// The timestamp pattern "yyyy/MM/dd HH:mm:ss" becomes a folder name shaped like
		// yyyy_MM_dd_HH_mm_ss: colons and slashes are replaced first, then the space when the path
		// is built.
		String folderToBeArchivedName = dateFormat.format(date).replaceAll(":", "_").replaceAll("/", "_");
		String archivedPath = ARCHIVE_PATH + File.separator + folderToBeArchivedName.replaceAll("\\s+", "_");
		try {
			// If the archive folder cannot be created, the stack trace is printed and archiving is
			// still attempted.
			FileUtils.forceMkdir(new File(archivedPath));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The whole report folder, including the screenshots moved above, is archived into the
		// timestamped folder.
		WebUtil.createProjectArchive(REPORT_FOLDER_PATH, archivedPath);
		abotBaseCache.addKeyAndValue("CURRENT_PLAYER", "");
		// The web adapter's END_WEB flag decides who closes the shared session. When it is absent
		// or true, this adapter quits the driver and purges the sessions; when it is false, the
		// session is left open.
		abotBaseCache.addKeyAndValue("END_MOBILE", true);
		Boolean isWebDone = (Boolean) abotBaseCache.getValueForKey("END_WEB");
		if (null == isWebDone) {
			Session session = sessionManager.getCurrentSession();
			if (null != session) {
				WebDriver driver = session.getDriver();
				driver.quit();
			}
			sessionManager.purge();
		} else if (isWebDone) {
			Session session = sessionManager.getCurrentSession();
			if (null != session) {
				WebDriver driver = session.getDriver();
				driver.quit();
			}
			sessionManager.purge();
		}
		abotBaseCache.addKeyAndValue("END_MOBILE", true);
		// Queue channels are closed last, after the sessions are handled.
		closeChannels();
		return response;
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	/**
	 * @return bundle of messages present in feature file
	 */
	public Map<String, WebMessage> getMessageBundle() {
		return messageBundle;
	}

	public void setMessageBundle(Map<String, WebMessage> messageBundle) {
		this.messageBundle = messageBundle;
	}

}
