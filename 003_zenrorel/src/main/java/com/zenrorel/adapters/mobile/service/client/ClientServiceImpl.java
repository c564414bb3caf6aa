/*
 * Keeps one shared service that checks a named device's configuration, gets or opens a browser
 * WebDriver session, starts a recurring token refresh task, and hands driver creation to a
 * MobileVideoPlayer built by ApplicationBuilder. The one-argument createDriver reads the
 * "Remote.Devices.<name>.*" settings and returns a fault response at the first missing or invalid
 * value. It then checks for the application in the cached "MOB_APP_LIST" and calls the
 * eleven-argument overload. That overload stores the player in a field and in the cache under
 * "VIDEOPLAYER". stopAppiumDriver and getMobileVideoPlayer read that field, so they depend on
 * createDriver having run first.
 */
package com.zenrorel.adapters.mobile.service.client;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.implementation.ABotCommonGrammarsProcessor;
import com.zenrorel.adapters.mobile.app.builder.ApplicationBuilder;
import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.mobile.application.reader.PLDReader;
import com.zenrorel.adapters.mobile.application.reader.TestDataReader;
import com.zenrorel.adapters.mobile.application.worker.Worker;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.mobile.client.MClientAdapter;
import com.zenrorel.adapters.mobile.interf.I_MobileClientService;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.mobile.interf.I_XMLReader;
import com.zenrorel.adapters.mobile.utilities.appium.TokenUpdater;
import com.zenrorel.adapters.mobile.utilities.appium.WebUtil;
import com.zenrorel.adapters.ott.device.MobileVideoPlayer;
import com.zenrorel.adapters.ott.drivers.AbotWebDriver;
import com.zenrorel.adapters.ott.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.ott.interf.I_SessionManager;
import com.zenrorel.adapters.ott.reader.ErrorMessageReader;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.session.Session;
import com.zenrorel.adapters.ott.session.manager.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

/*
 * 
 *This class contains all methods for calling different mobile adapters and abstacting the functionality
 */
public class ClientServiceImpl extends MClientAdapter implements I_MobileClientService, I_WebFaultMessageCodes {

	private static final Logger LOGGER = LogManager.getLogger(ClientServiceImpl.class);
	/**
	 * Static map of driver sessions. getDriverInstance returns this same map object, so callers
	 * share and can change it.
	 */
	private static Map<String, WebDriver> sessions = new HashMap<>();
	private static Map<String, String> devices = new HashMap<>();
	public static Map<String, byte[]> imageMap = new HashMap<>();
	private static I_XMLReader pldReader = PLDReader.getInstance();
	/**
	 * Static driver that createDriver never assigns, because its local variable of the same name
	 * hides it.
	 */
	static WebDriver driver = null;
	protected static WebDriverWait waitVar = null;

	private static ClientServiceImpl INSTANCE = null;
	/**
	 * Nothing in this class adds entries. getErrorMap hands out this same map rather than a copy.
	 */
	private static HashMap<String, String> HM_ERROR_ERRORDETAILS = new HashMap<>();
	private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor
			.getInstance();

	private boolean activeLogStatus = Boolean.FALSE;
	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();

	private WebDriver webDriver = null;

	private Application application;
	private Worker webworker;
	private List<DataAttribute> failedElements = new ArrayList<DataAttribute>();
	private I_XMLReader testDataReader = TestDataReader.getInstance();
	private List<WebMessage> webMessages = new ArrayList<WebMessage>();
	private ABotCommonGrammarsProcessor commonGrammarProcessor = new ABotCommonGrammarsProcessor();
	private MobileVideoPlayer mobileVideoPlayer;
	private static ApplicationBuilder applicationBuilder = ApplicationBuilder.getInstance();
	private static I_SessionManager sessionManager = SessionManager.getInstance();
	/**
	 * Null until the first call to createDriver(deviceName) gets through all checks. After that,
	 * the one scheduled thread stays for the life of this singleton, so the token task is
	 * scheduled only once.
	 */
	private ScheduledExecutorService executor = null;
	private I_ErrorMessageReader errorMessageReader = ErrorMessageReader.getInstance();

	
	/**
	 * Returns single instance of ClientServiceImpl following the singleton pattern
	 */
	public static ClientServiceImpl getInstance() {
		// The first check skips locking once the instance exists. The second check, made inside
		// the lock, stops two threads that both saw null from each building an instance.
		if (INSTANCE == null) {
			synchronized (ClientServiceImpl.class) {
				if (INSTANCE == null) {
					INSTANCE = new ClientServiceImpl();
				}
			}
		}
		return INSTANCE;
	}

	/**
	 * return the map of driver sessions
	 */
	public Map<String, WebDriver> getDriverInstance() {
		// Returns the static sessions map itself, not a snapshot.
		return sessions;
	}

	/**
	 * return the map of error codes
	 * 
	 * @return HM_ERROR_ERRORDETAILS
	 */
	public Map getErrorMap() {
		return HM_ERROR_ERRORDETAILS;
	}

	@Override
	public ABOTResponse createDriver(String deviceName) {
		// Starts as a success response. Each failed check below adds fault details and returns it
		// at once, so the caller sees only the first problem.
		ResponseMessage conResponse = new ResponseMessage(true);
		// first check whether we have the STS_TOKEN field we got from config
		String stsTokenConfigField = abotConfigProprtExtractor.getProperty("RefApp.OAuth.Token.Field");
		// A blank or missing token field name stops everything before the device is looked at. A
		// valid one is cached under "CACHE_STS_TOKEN_FIELD" for later use.
		if (null != stsTokenConfigField && stsTokenConfigField.trim().length() != 0) {
			abotBaseCache.addKeyAndValue("CACHE_STS_TOKEN_FIELD", stsTokenConfigField);
		} else {
			I_ErrorMessageReader errorMessageReader = ErrorMessageReader.getInstance();
			errorMessageReader.setError(conResponse, "STS_TOKEN_FIELD_MISSING");
			return conResponse;
		}
		// Null and whitespace-only names are both rejected with the same fault code. The null
		// check must run first because the trim below would fail on null.
		if (null == deviceName) {
			LOGGER.error("Device name was NULL");
			conResponse.setFaultDetails("PROPERTY_NULL_OR_EMPTY", "Device name was NULL");
			return conResponse;
		}
		if (deviceName.trim().length() == 0) {
			LOGGER.error("Device name was NULL");
			conResponse.setFaultDetails("PROPERTY_NULL_OR_EMPTY", "Device name was NULL");
			return conResponse;
		}
		String deviceList = abotConfigProprtExtractor.getProperty("Remote.Devices");
		if (null == deviceList) {
			LOGGER.error("No valid remote devices was found");
			conResponse.setFaultDetails("PROPERTY_NULL_OR_EMPTY", "No valid remote devices was found");
			return conResponse;
		}
		// The list is split on bare commas without trimming, so "a, b" gives " b", which would not
		// equal a device name of "b".
		String[] remoteDevices = deviceList.split(",");
		// Needs an exact, case-sensitive match. findFirst stops at the first equal entry, and
		// orElse gives null when none matches.
		String deviceFound = Arrays.stream(remoteDevices).filter(device -> device.equals(deviceName)).findFirst()
				.orElse(null);
		if (null == deviceFound) {
			LOGGER.error("Device [{}] not found in list remote device list:- {}", deviceName, deviceList);
			conResponse.setFaultDetails("INVALID_DEVICE_SPECIFICATION", "No valid remote devices was found");
			return conResponse;
		}
		// Every per-device key is built from the matched name, e.g. device "d1" reads
		// "Remote.Devices.d1.PlatformName".
		String platformVersionValue = abotConfigProprtExtractor
				.getProperty("Remote.Devices." + deviceFound + ".PlatfromVersion");
		String platformNameValue = abotConfigProprtExtractor
				.getProperty("Remote.Devices." + deviceFound + ".PlatformName");
		if (null == platformNameValue || (platformNameValue.length() == 0)) {
			LOGGER.error("Platform Name was NULL/incorrect. Device configuration failed.");
			conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Platform Name was NULL/incorrect. Device configuration failed.");
			return conResponse;
		}
		String application = abotConfigProprtExtractor.getProperty("Remote.Devices." + deviceFound + ".ApplicationName");
		if (null == application || (application.trim().length() == 0)) {
			LOGGER.error("Application was NULL/incorrect. Device configuration failed.");
			conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Application was NULL/incorrect. Device configuration failed.");
			return conResponse;
		}
		String applicationVersion = abotConfigProprtExtractor
				.getProperty("Remote.Devices." + deviceFound + ".ApplicationVersion");
		if (null == applicationVersion || (applicationVersion.trim().length() == 0)) {
			LOGGER.error("Application version was NULL/incorrect. Device configuration failed.");
			conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Application version was NULL/incorrect. Device configuration failed.");
			return conResponse;
		}
		String port = abotConfigProprtExtractor.getProperty("Remote.Devices." + deviceFound + ".Port");
		if (null == port || port.trim().length() == 0) {
			LOGGER.error("Port was NULL/incorrect. Device configuration failed.");
			conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Port was NULL/incorrect. Device configuration failed.");
			return conResponse;
		}
		String adbHost = abotConfigProprtExtractor.getProperty("Remote.Devices." + deviceFound + ".Host");
		if (null == adbHost || adbHost.trim().length() == 0) {
			LOGGER.error("Host was NULL/incorrect. Device configuration failed.");
			conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Host was NULL/incorrect. Device configuration failed.");
			return conResponse;
		}
		String protocol = abotConfigProprtExtractor.getProperty("Remote.Devices." + deviceFound + ".Protocol");
		// Only http or https is accepted, in any case: "HTTPS" passes, "ftp" fails.
		if (null == protocol || protocol.trim().length() == 0
				|| !(protocol.equalsIgnoreCase("http") || protocol.equalsIgnoreCase("https"))) {
			LOGGER.error("Protocol was NULL/incorrect. Device configuration failed.");
			conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Protocol was NULL/incorrect. Device configuration failed.");
			return conResponse;
		}

		// Reads the device's configured Name. This value, not the logical device name, is what
		// gets passed on to the player.
		String deviceId = abotConfigProprtExtractor.getProperty("Remote.Devices." + deviceName + ".Name");
		if (null == deviceId || deviceId.trim().length() == 0) {
			LOGGER.error("Device Name was NULL/incorrect. Device configuration failed.");
			conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Device Name was NULL/incorrect. Device configuration failed.");
			return conResponse;
		}

		String deviceUdid = null;
		String deviceBundleId = null;
		String deviceType = null;
		// iOS is matched ignoring case. Only then are UdId, BundleID and Type required. For other
		// platforms the three stay null and are passed on as null.
		if (platformNameValue.equalsIgnoreCase("ios")) {
			deviceUdid = abotConfigProprtExtractor.getProperty("Remote.Devices." + deviceName + ".UdId");
			if (null == deviceUdid || deviceUdid.trim().length() == 0) {
				LOGGER.error("Device Udid was NULL/incorrect. Device configuration failed.");
				conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
						"Device Udid was NULL/incorrect. Device configuration failed.");
				return conResponse;
			}
			deviceBundleId = abotConfigProprtExtractor.getProperty("Remote.Devices." + deviceName + ".BundleID");
			if (null == deviceBundleId || deviceBundleId.trim().length() == 0) {
				LOGGER.error("Bundle-ID was NULL/incorrect. Device configuration failed.");
				conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
						"Bundle-ID was NULL/incorrect. Device configuration failed.");
				return conResponse;
			}
			deviceType = abotConfigProprtExtractor.getProperty("Remote.Devices." + deviceName + ".Type");
			if (null == deviceType || deviceType.trim().length() == 0) {
				LOGGER.error("Device Type was NULL/incorrect. Device configuration failed.");
				conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
						"Device Type was NULL/incorrect. Device configuration failed.");
				return conResponse;
			}
		}

		// The cache key joins name and version with no separator, e.g. application "Player" and
		// version "2.1" look up "Player2.1".
		String targetApplication = application + applicationVersion;

		// check for dictionary existence
		@SuppressWarnings("unchecked")
		Map<String, Application> apps = (Map<String, Application>) abotBaseCache.getValueForKey("MOB_APP_LIST");
		Application app = apps.get(targetApplication);

		if (null == app) {
			LOGGER.error("Dictionary missing for application: {}", application);
			conResponse.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Dictionary missing for application: " + application);
			return conResponse;
		}

		// Reuses the driver of the current session if there is one. Otherwise it builds a browser
		// driver chosen by APP.WEB.DRIVER, with chrome as the default when the setting is empty.
		Session session = sessionManager.getCurrentSession();
		WebDriver driver = null;
		if (null == session) {
			String userConfiguredBrowser = abotConfigProprtExtractor.getProperty("APP.WEB.DRIVER");
			if (null == userConfiguredBrowser || userConfiguredBrowser.isEmpty()) { // default chrome
				driver = AbotWebDriver.getChromeDriver("10");
			} else {
				switch (userConfiguredBrowser) {
				case "chrome":
					driver = AbotWebDriver.getChromeDriver("10");
					break;
				case "firefox":
					driver = AbotWebDriver.getFirefoxDriver("10");
					break;
				// Edge, safari and any other value leave the driver null, which yields the
				// ERROR_LOADING_APPLICATION response below.
				case "edge":
				case "safari":
				default:
				}
			}
		} else {
			// fetch driver from current session
			driver = session.getDriver();
		}

		if (null == driver) {
			LOGGER.error("Failed to load the media kind application");
			errorMessageReader.setError(conResponse, "ERROR_LOADING_APPLICATION", "MediaKind");
			return conResponse;
		}
		// A new session is registered, keyed by the logical device name, only when none existed
		// before. This keeps a reused session from being added twice.
		if (null == session) {
			sessionManager.addSession(new Session(deviceName, driver));
		}

		if (null == executor) {
			executor = Executors.newSingleThreadScheduledExecutor();

			Runnable periodicTask = new TokenUpdater();
			int stsTokenRefreshTime;

			// The refresh interval is in seconds. "3600" runs the task first after 3600 s and then
			// every 3600 s. A missing, zero, negative or non-numeric value falls back to 14400.
			String stsTokenTimeout = abotConfigProprtExtractor.getProperty("STS.TOKEN.TIMEOUT");
			if (null != stsTokenTimeout) {
				try {
					stsTokenRefreshTime = Integer.parseInt(stsTokenTimeout);
					if (stsTokenRefreshTime <= 0) {
						stsTokenRefreshTime = 14400;
					}
				} catch (NumberFormatException e) {
					LOGGER.info("Invalid player log wait in config. Setting it to default 14400s.");
					stsTokenRefreshTime = 14400;
				}
			} else {
				LOGGER.info("Missing player log wait in config. Setting it to default 14400s.");
				stsTokenRefreshTime = 14400;
			}

			// refresh the token periodically at the configured interval
			executor.scheduleAtFixedRate(periodicTask, stsTokenRefreshTime, stsTokenRefreshTime, TimeUnit.SECONDS);
			// Caches the executor under "CurrentExecutor" so other code can reach the scheduled
			// refresher.
			abotBaseCache.addKeyAndValue("CurrentExecutor", executor);
		}

		// The final response comes from the player-based overload, not from conResponse above.
		return createDriver(deviceId, platformVersionValue, platformNameValue, application, protocol, adbHost, port,
				applicationVersion, deviceUdid, deviceBundleId, deviceType);
	}

	/**
	 * Not applicable here; only logs and returns null
	 */
	@Override
	public ABOTResponse createDriver(String deviceName, String platformVersionValue, String platformNameValue,
			String application, String protocol, String adbHost, String port, String appVersion) {
	
		// This overload creates no driver. It only logs and returns null, so callers must use the
		// eleven-argument form.
		LOGGER.info("Method not apploicable for iOS devices");
		return null;
	}
	
	
	/**
	 * The function is used for initialising the mobile driver object through the mobile video player
	 */
	@Override
	public ABOTResponse createDriver(String deviceName, String platformVersionValue, String platformNameValue,
			String application, String protocol, String adbHost, String port, String appVersion,String deviceUdid,
			String deviceBundleId,String deviceType) {
	
		// A placeholder success response that is replaced by the player's own response a few lines
		// below.
		ABOTResponse conResponse = new com.zenrorel.adapters.mobile.response.ResponseMessage(true);
		// The builder gets every setting, including the three iOS-only values, which may be null.
		// It receives the device name before it is converted below.
		mobileVideoPlayer = applicationBuilder.getMobileApplication(application, deviceName, appVersion,
				platformNameValue, platformVersionValue, protocol, adbHost, port,deviceUdid,deviceBundleId,deviceType);

		// Only the player's createDriver sees the name converted by WebUtil.getDeviceAsIP.
		deviceName = WebUtil.getDeviceAsIP(deviceName);
		conResponse = mobileVideoPlayer.createDriver(deviceName, platformVersionValue, platformNameValue, application,
				protocol, adbHost, port, appVersion);
		// Caches the player under "VIDEOPLAYER" so code outside this class can reach the active
		// player.
		abotBaseCache.addKeyAndValue("VIDEOPLAYER", mobileVideoPlayer);
		return conResponse;
	}
	
	/*
	 * Method to stop the Appium Driver
	 */
	@Override
	public com.zenrorel.adapters.mobile.response.ResponseMessage stopAppiumDriver(String deviceName) {
		// Always returns a success response. Whatever the player's stop call does is not reflected
		// in it.
		com.zenrorel.adapters.mobile.response.ResponseMessage conResponse = new com.zenrorel.adapters.mobile.response.ResponseMessage(
				true);
		LOGGER.debug("Trying to stop the appium driver");
		// Uses the player set by the last createDriver call. The device name is passed
		// unconverted, unlike in createDriver.
		mobileVideoPlayer.stopAppiumDriver(deviceName);
		return conResponse;
	}

	public Worker getWebworker() {
		return webworker;
	}

	@Override
	public WebDriver getWebDriver() {
		// Returns the instance field set through setWebDriver, which is separate from the session
		// drivers used in createDriver.
		return webDriver;
	}

	public void setWebDriver(WebDriver webDriver) {
		this.webDriver = webDriver;
	}

	@Override
	public MobileVideoPlayer getMobileVideoPlayer() {
		// Null until createDriver has built a player, and replaced each time createDriver is
		// called again.
		return mobileVideoPlayer;
	}

}
