/*
 * Drives the YouTube Android app through an Appium AndroidDriver to run automated video tests.
 * Each step returns a ResponseMessage that carries either a fault code or a success message. The
 * constructor builds the desired capabilities and loads the named-element dictionary from the
 * shared cache; createDriver must then succeed so the driver and its 20-second wait exist before
 * any UI step runs. UI steps resolve each element through a Pld looked up by a fixed key, tap or
 * type, and save cropped screenshots under screenshots/<device> with the instance GUID in the file
 * name, which is how a play step and a later validate step find the same images. Fast-forward and
 * rewind steps record their start time in static fields that the matching validate steps read
 * later, so each pair must run in that order and the values are shared by every instance in the
 * JVM.
 */
package com.zenrorel.adapters.mobile.app.device;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.web.application.data.Locator;
import com.zenrorel.adapters.mobile.application.data.PageElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.mobile.application.validator.Validator;
import com.zenrorel.adapters.mobile.device.WaitOnElement;
import com.zenrorel.adapters.mobile.interf.I_GuidGenerator;
import com.zenrorel.adapters.mobile.interf.I_MobileClientService;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.mobile.service.client.ClientServiceImpl;
import com.zenrorel.adapters.mobile.utilities.GuidGenerator;
import com.zenrorel.adapters.mobile.utilities.appium.WebLogReader;
import com.zenrorel.adapters.mobile.utilities.appium.WebUtil;
import com.zenrorel.adapters.ott.device.MobileVideoPlayer;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.utilities.ABotResultValidationTypes;

import io.appium.java_client.MobileElement;
import io.appium.java_client.PerformsTouchActions;
import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.touch.offset.PointOption;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.By;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.ExpectedCondition;
import org.openqa.selenium.support.ui.WebDriverWait;

public class Youtube extends MobileVideoPlayer implements I_WebFaultMessageCodes{
	private static final Logger LOGGER = LogManager.getLogger(Youtube.class);
	/**
	 * Process-wide cache; setPageElement reads the MOB_APP_LIST application map from it while the
	 * constructor runs.
	 */
	private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
	private I_GuidGenerator guidGenerator = GuidGenerator.getInstance();
	/**
	 * Set once in the constructor with the prefix "I". Every screenshot name embeds it, so
	 * playVideoAtIndex's "initial" image and validatePlayTime's lookup only match within the same
	 * instance.
	 */
	private String guid;
	private String name;
	/**
	 * Receives the constructor's platformVersionValue argument and is what setCapabilities sends
	 * as platformVersion. The separate platformVersionValue field below is filled only by its
	 * setter.
	 */
	private String platFormVersion;
	private String platformValue;
	/**
	 * Stays null until createDriver succeeds. Nearly every UI step dereferences it directly, so
	 * calling one first ends in a NullPointerException.
	 */
	private WebDriver driver = null;
	private String deviceName;
	private String appVersion;
	private String platformNameValue;
	private String platformVersionValue;
	private String protocol;
	private String adbHost;
	private String port;
	/**
	 * Dictionary of Pld entries for the "YouTubeNav" page. getPld returns null for a key it lacks,
	 * and each step turns that into a fault response before touching the device.
	 */
	private PageElement pageElement;
	private static WebLogReader appiumLogger = WebLogReader.getInstance();
	/**
	 * Static, so every instance shares it and the last successful createDriver in the JVM decides
	 * which driver it waits on.
	 */
	protected static WebDriverWait waitVar = null;
	/**
	 * Instance wait built in createDriver with a 20-second limit. searchVideo, pauseVideo,
	 * validateApplicationName and others call until on it, so createDriver must have succeeded
	 * first.
	 */
	private WebDriverWait driverWait = null;
	
	/**
	 * Built once by setCapabilities in the constructor and reused by createDriver, so changing
	 * device fields through setters afterwards does not alter it.
	 */
	private DesiredCapabilities capabilities = null;
	
	/** The Constant NEW_COMMAND_TIMEOUT_IN_SECONDS. */
	private static final long NEW_COMMAND_TIMEOUT_IN_SECONDS = 1800;

	/** The Constant APP_PACKAGE_NAME. */
	private static final String APP_PACKAGE_NAME = "com.google.android.youtube";

	/** The Constant APP_ACTIVITY. */
	private static final String APP_ACTIVITY = "com.google.android.apps.youtube.app.WatchWhileActivity";
	
	public static I_MobileClientService iappiumClientService = ClientServiceImpl.getInstance();

	/**
	 * Keys into pageElement. Each must exist in the application dictionary for the step that reads
	 * it, or that step returns early with a FAILED_TO_SEARCH_VIDEO fault.
	 */
	private static final String elementSearch = "Search";
	private static final String elementSearchBox = "SearchBox";
	private static final String elementLogo = "YouTubeLogo";
	private static final String elementVideoThumbnail = "VideoThumbnail";
	private static final String elementSearchSuggestions = "SearchSuggestions";
	private static final String elementSearchResults = "SearchResults";
	private static final String elementPlayPauseReplay = "PlayPauseReplay";
	private static final String elementVideoPlayFrame = "VideoPlayFrame";
	private static final String elementSeekBar = "SeekBar";
	private static final String elementCurrentTime = "CurrentTime";
	private static final String elementTotalTime = "TotalTime";
	
	/**
	 * Android resource ids that playNextVideo passes to WaitOnElement with the locator type "id".
	 */
	private static final String NEXT_BUTTON = "com.mobitv.client.mobitv:id/next_button";
	
	private static final String BACK_BUTTON = "com.mobitv.client.mobitv:id/back_button";
	
	private static final String OK_BUTTON = "android:id/button2";
	
	private static final String OK_ERROR_MESSAGE = "android:id/message";
	
	private static String NEXT_VALIDEO_PLAY_ERROR_MSG = "";
	
	private static final String VALIDATE_APPLICATION_NAME = "action_bar_title";
	
	private static WaitOnElement waitOnElement = WaitOnElement.getInstance();
	
	private static final int DEFAULT_WAIT_TIMEOUT = 1000; 
	
	/**
	 * Static timestamps parsed from the player's time text. TIME_BEFORE_FF is written by
	 * fastForward and fastForwardOrRewindMediaFor and read by the fast-forward validators;
	 * TIME_BEFORE_RW is written by rewindMedia and read by validateRewind. Being static, a step on
	 * one device can overwrite the value another device's validator reads.
	 */
	private static LocalTime TIME_BEFORE_FF = null; 
	private static LocalTime TIME_BEFORE_RW = null;
	private static LocalTime TIME_END_FF = null; 
	private static LocalTime TIME_END_RW = null;
	/**
	 * Tap counts kept as strings for the stats maps. RW_COUNT is set by rewindMedia and FF_COUNT
	 * only by fastForwardOrRewindMediaFor, so validateFastForward after the String-based
	 * fastForward reports null or an older count.
	 */
	private static String RW_COUNT = null;
	private static String FF_COUNT = null;
	
	/**
	 * Leaves every field unset, including pageElement, which has no public setter, so the
	 * element-based steps throw NullPointerException on an instance built this way.
	 */
	public Youtube() {

	}
    
	/**
	 * Only the platform version, device name, platform name and page element are stored here.
	 * protocol, adbHost, port and appVersion are not kept and must be passed again to
	 * createDriver.
	 */
	public Youtube(String application, String deviceName, String appVersion, String platformNameValue, String platformVersionValue,
			 String protocol,String adbHost, String port) {

		// These three setters must run before setCapabilities, which reads the fields through
		// their getters; reordering them would put nulls into the capabilities.
		setPlatFormVersion(platformVersionValue);
		setDeviceName(deviceName);
		setPlatformNameValue(platformNameValue);
		// The dictionary key is the application name followed directly by the version, e.g. "App"
		// and "2" give "App2". An unknown key makes setPageElement throw during construction.
		setPageElement(application + appVersion);
		setCapabilities();
		setGuid(guidGenerator.getGUID("I"));
		
	}

	/**
	 * Static accessor for the wait shared by all instances; the last successful createDriver sets
	 * it.
	 */
	public static WebDriverWait getWaitVar() {
		return waitVar;
	}

	public static void setWaitVar(WebDriverWait waitVar) {
		Youtube.waitVar = waitVar;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the platFormVersion
	 */
	public String getPlatFormVersion() {
		return platFormVersion;
	}

	/**
	 * @param platFormVersion the platFormVersion to set
	 */
	public void setPlatFormVersion(String platFormVersion) {
		this.platFormVersion = platFormVersion;
	}

	/**
	 * @return the platformValue
	 */
	public String getPlatformValue() {
		return platformValue;
	}

	/**
	 * @param platformValue the platformValue to set
	 */
	public void setPlatformValue(String platformValue) {
		this.platformValue = platformValue;
	}


	public WebDriver getDriver() {
		return driver;
	}

	public void setDriver(WebDriver driver) {
		this.driver = driver;
	}

	/**
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @param appVersion the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * @return the platformNameValue
	 */
	public String getPlatformNameValue() {
		return platformNameValue;
	}

	/**
	 * @param platformNameValue the platformNameValue to set
	 */
	public void setPlatformNameValue(String platformNameValue) {
		this.platformNameValue = platformNameValue;
	}

	/**
	 * @return the platformVersionValue
	 */
	public String getPlatformVersionValue() {
		return platformVersionValue;
	}

	/**
	 * @param platformVersionValue the platformVersionValue to set
	 */
	public void setPlatformVersionValue(String platformVersionValue) {
		this.platformVersionValue = platformVersionValue;
	}

	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * @param protocol the protocol to set
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * @return the adbHost
	 */
	public String getAdbHost() {
		return adbHost;
	}

	/**
	 * @param adbHost the adbHost to set
	 */
	public void setAdbHost(String adbHost) {
		this.adbHost = adbHost;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(String port) {
		this.port = port;
	}
	
	/**
	 * Opens an Appium session against the hub and checks that the device reports the requested
	 * platform version; only then does it store the driver and build the 20-second wait. The
	 * capabilities come from the constructor, so the deviceName, platformNameValue and application
	 * arguments here do not change what is requested, and platformVersionValue is used only for
	 * the comparison.
	 */
	@Override
	public ResponseMessage createDriver(String deviceName, String platformVersionValue, String platformNameValue, String application,
			String protocol, String adbHost, String port, String appVersion) {
		ResponseMessage response = new ResponseMessage(true);
		// This local shadows the field until the version check passes, so a failed attempt never
		// replaces a driver stored earlier.
		WebDriver driver = null;

		LOGGER.info("Processing createDriver");
		
		// Configure Appium capabilities
		URL deviceURL = null;

		// Parse the deviceName to IP address
		deviceName = WebUtil.getDeviceAsIP(deviceName);
		try {
			// Start appium driver using the URL and capabilities
			deviceURL = new URL(protocol+ "://" +adbHost+":"+port+ "/wd/hub");
			driver = new AndroidDriver(deviceURL, getCapabilities());

			// These are the session capabilities as the server reports them. If platformVersion is
			// absent, toString throws and the catch reports FAILED_TO_CONFIGURE_DEVICE.
			Capabilities capabilities = ((RemoteWebDriver) driver).getCapabilities();

			String pickedPlatformVersion = capabilities.getCapability("platformVersion").toString().trim();

			// Verify the platform version captured in driver and the given values.
			if (null == pickedPlatformVersion || pickedPlatformVersion.length() == 0
					|| !pickedPlatformVersion.equalsIgnoreCase(platformVersionValue)) {
				// The comparison ignores case: reported "9" against requested "9" passes, "9"
				// against "10" fails. On failure the session is quit so it does not stay open
				// against the wrong device.
				LOGGER.debug("Failed to connect to device with Platform [{}] and vesion [{}]", platformNameValue, platformVersionValue);
				response.setFaultDetails("Failed to connect to device with Platform [" + platformNameValue + "] and vesion [" + platformVersionValue + "]");
				driver.quit();
				return response;
			}
			setDriver(driver);
		} catch (Exception e) {
			// Any failure after the session opened still quits it. A failing quit is only logged,
			// so the original error is the one reported.
			LOGGER.debug("FAILED_TO_CONFIGURE_DEVICE", "Failed to connect device hub with the URL => {}. Please check host, port and path", deviceURL);
			response.setFaultDetails("FAILED_TO_CONFIGURE_DEVICE",
					"Failed to connect device hub with the URL => " + deviceURL + ". Please check host, port and path;\nError Message : " + e.getLocalizedMessage());
			if (null != driver) {
				try {
					driver.quit();
				} catch (RuntimeException qe) {
					LOGGER.warn("Failed to quit driver: {}", qe.getMessage());
				}
			}
			return response;
		}
		// Only reached on success; both the instance wait and the static shared one now point at
		// this driver.
		driverWait = new WebDriverWait(driver, 20);
		setWaitVar(driverWait);
		response.setMessage("Device successfully connected with the URL => " + deviceURL.toString());
		response.setSuccess(Boolean.TRUE);
		return response;
	}
	

	/**
	 * Taps the Search element, waits until the search box can be located, then types videoName
	 * into it without submitting. Both dictionary entries are checked before the device is
	 * touched, and the deviceName argument is not used.
	 */
	public ResponseMessage searchVideo(String videoName, String deviceName) {
		ResponseMessage response = new ResponseMessage(true);

		LOGGER.info("Processing searchVideo");
		
		ResponseMessage conResponse = new ResponseMessage();
		
		// Get the Page Language Dictionary for Search button
		Pld searchPld = pageElement.getPld(elementSearch);
		if (null == searchPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSearch);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSearch);
			return conResponse;
		}
		
		// Get the Page Language Dictionary for Search Box
		Pld searchBoxPld = pageElement.getPld(elementSearchBox);
		if (null == searchBoxPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSearchBox);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSearchBox);
			return conResponse;
		}
		
		try {
			// A TimeoutException from the wait, or any other runtime error from the taps, is
			// caught below and reported as FAILED_TO_SEARCH_VIDEO.
			Validator.getElementFromLocator(searchPld, driver).click();
			// Wait for search text box to appear
			driverWait.until(new ExpectedCondition<WebElement>() {
				// until keeps calling this, ignoring NotFoundException between polls, until it
				// returns a non-null element; after the 20-second limit it throws
				// TimeoutException.
				public WebElement apply(WebDriver d) {
					return Validator.getElementFromLocator(searchBoxPld, d);
				}
			});
			// Enter text in the search box
			Validator.getElementFromLocator(searchBoxPld, driver).sendKeys(videoName);
		} 
		catch (RuntimeException re) {
			LOGGER.error("Failed to search the Video {}. Error = > \n[{}\n]", videoName, re);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Failed to search the Video {}. Error = > \n[{}\n]" + videoName);
			return conResponse;
		}
		
		conResponse.setMessage("Video search successful => " + videoName);
		conResponse.setSuccess(Boolean.TRUE);
		return conResponse;
	}
	
	/**
	 * Opens the atIndex-th video thumbnail of the current result list and saves an "initial"
	 * screenshot of the player frame, which validatePlayTime later looks for. atIndex is 1-based.
	 * The response message says the video played as soon as the tap succeeds.
	 */
	public ResponseMessage playVideoAtIndex(int atIndex, String deviceName) {
		ResponseMessage response = new ResponseMessage(true);

		// The decrement below happens even when the check passes, so all later code works with the
		// 0-based value. An atIndex of 0 or less is rejected with WRONG_PARAMETER.
		LOGGER.info("Processing playVideoAtIndex");
		
		/*
		 * In Android sdk, position starts from 0 to n; In SWAT code, it should start
		 * from 1
		 */
		if (--atIndex < 0) {
			LOGGER.error("Index number has to be a positive number");
			response.setFaultDetails("WRONG_PARAMETER", "Index number has to be a positive number");
			return response;
		} 
		
		try {
			// Fixed three-second pause so the result list can settle before the thumbnails are
			// collected.
			Thread.sleep(3000);
		} catch (InterruptedException ie) {
			LOGGER.error("Failed to play Video : Error=>[\\n{}\\n]", ie);
			response.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ie.getMessage());
			return response;
		}

		// Get the thumbnail video icon, multiple elements are captured
		Pld videoThumbnailPld = pageElement.getPld(elementVideoThumbnail);
		if (null == videoThumbnailPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoThumbnail);
			response.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoThumbnail);
			return response;
		}
		
		// Get the Video Playing area Pld
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			response.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return response;
		}

		// For all the multiple elements of video thumbnails
		try {
			// fetch all the video thumbnails
			List<WebElement> searchedVideos = Validator.getElementsFromLocator(videoThumbnailPld, driver);
			// If the index requested goes beyond the number of search videos
			if (searchedVideos.size() <= atIndex) {
				// The check uses the 0-based index. For example, three thumbnails and atIndex 4
				// become index 3, and 3 <= 3 rejects it with "Requested Index" 3 in the message.
				LOGGER.error("Specified video index not found in search results. Found:- [{}], Requested Index [{}]", searchedVideos.size(), atIndex);
				response.setFaultDetails("INVALID_VIDEO_INDEX",
						"Specified video index not found in search results. Found:- [" + searchedVideos.size()
								+ "], Requested Index:- [" + atIndex + "]");
				return response;
			}
			// Clicking the Video to be displayed
			searchedVideos.get(atIndex).click();
			response.setMessage("Video successfully played");
			// Taking screenshot in screenshots folder
			String screenshotFileName = new StringBuilder().append(WebUtil.getDeviceAsIP(deviceName)).append("_")
					.append(getGuid()).append("_").append("initial").toString();

			// The name is <device IP>_<GUID>_initial in folder screenshots/<device IP>.
			// validatePlayTime expects exactly this name with ".png" in that folder, so both must
			// change together.
			WebUtil.takeMinmizedScreenShot(driver, "screenshots/" + WebUtil.getDeviceAsIP(deviceName), screenshotFileName,
					videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
		} 
		catch (Exception ex) {
			LOGGER.error("Video could not be played due to :" + ex.getMessage());
			response.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ex.getMessage());
			return response;
		}
		return response;

	}
	
	/**
	 * Taps the player frame to bring up the controls, waits for the play/pause/replay button, taps
	 * it, and saves a "paused" screenshot of the frame.
	 */
	public ResponseMessage pauseVideo(String deviceName) {
		ResponseMessage response = new ResponseMessage(true);

		LOGGER.info("Processing pauseVideo");

		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			response.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return response;
		} 

		// Get the Play/Pause/Replay button
		Pld playPauseReplayPld = pageElement.getPld(elementPlayPauseReplay);
		if (null == playPauseReplayPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementPlayPauseReplay);
			response.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementPlayPauseReplay);
			return response;
		} 

		// Parse the device name
		deviceName = WebUtil.getDeviceAsIP(deviceName);

		LOGGER.info("Taking the screen shot before validation");
		try {
			// Wait for the video play screen to load
			driverWait.until(new ExpectedCondition<WebElement>() {
				public WebElement apply(WebDriver d) {
					return Validator.getElementFromLocator(videoPlayFramePld, d);
				}
			});
			// The half-second pause after the frame appears gives the player time before the tap
			// that reveals the controls.
			Thread.sleep(500); 
			Validator.getElementFromLocator(videoPlayFramePld, driver).click();
			// The button gets its own wait because it is only located after the frame tap makes
			// the controls visible.
			driverWait.until(new ExpectedCondition<WebElement>() {
				public WebElement apply(WebDriver d) {
					return Validator.getElementFromLocator(playPauseReplayPld, d);
				}
			});
			// Click the Play Pause button
			Validator.getElementFromLocator(playPauseReplayPld, driver).click();
			LOGGER.info("Taking the screen shot when the video is paused");

			String screenshotFileName = new StringBuilder().append(deviceName).append("_").append(getGuid())
					.append("_").append("paused").toString();

			WebUtil.takeMinmizedScreenShot(driver, "screenshots/" + deviceName, screenshotFileName,
					videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());

			LOGGER.info("Screen shot taken successfully");
		} catch (Exception ex) {
			LOGGER.error("Video could not be paused due to :" + ex.getMessage());
			response.setFaultDetails("FAILED_TO_PAUSE_VIDEO", "Video could not be paused due to :" + ex.getMessage());
			return response;
		}
		return response;
	}
	
	/**
	 * After a two-second settle, taps the player's play/pause/replay button by its fixed resource
	 * id, then blocks for timeoutInSeconds one-second sleeps. Zero or a negative value means no
	 * waiting. Any failure locating or tapping the button returns INTERRUPTED_VIDEO_PLAYING.
	 */
	public ResponseMessage replayVideo(int timeoutInSeconds) {
		ResponseMessage response = new ResponseMessage();
		LOGGER.info("Processing replayVideo");

		try {
			Thread.sleep(2000);
		} catch (InterruptedException e1) {
			response.setFaultDetails("INTERRUPTED_VIDEO_PLAYING", "Failed to play Video : Error=>[\\n{}\\n]" + e1.getMessage());
			return response;
		}
		
		// Assigned only after the tap succeeds. The catch returns, so the loop below always starts
		// at 0.
		int i;
		try {
			LOGGER.debug("Playing the video for anaother {} seconds", timeoutInSeconds);
			driver.findElement(By.id("com.google.android.youtube:id/player_control_play_pause_replay_button"))
			.click();
			i = 0;
		} catch (Exception ex) {
			LOGGER.error("Failed to play Video : Error=>[\\n{}\\n]", ex.getMessage());
			response.setFaultDetails("INTERRUPTED_VIDEO_PLAYING", "Failed to play Video : Error=>[\\n{}\\n]" + ex.getMessage());
			return response;
		}
		// For example, timeoutInSeconds 5 sleeps five times and logs elapsed 1 to 5, about five
		// seconds on top of the initial two.
		while (i < timeoutInSeconds) {
			try {
				Thread.sleep(1000); // Repeat waiting time for a minimum of one second
				LOGGER.info("Video is playing. Time elasped : {} seconds ", i + 1);
			} catch (InterruptedException ie) {
				LOGGER.error("Failed to play Video : Error=>[\\n{}\\n]", ie);
				response.setFaultDetails("INTERRUPTED_VIDEO_PLAYING", "Failed to play Video : Error=>[\\n{}\\n]" + ie.getMessage()); 
				return response;
			} 
			i++; // Increment the counter
		}
		response.setMessage("Video successfully played");
		response.setSuccess(Boolean.TRUE);
		return response;
	}
	
	/**
	 * Waits for the logo element, then passes the first attribute's expected result and existence
	 * flag, together with the logo's locator string, to ABotResultValidationTypes.evaluate, whose
	 * verdict decides success. The wait's TimeoutException is not caught here and reaches the
	 * caller, and an empty attribute list throws IndexOutOfBoundsException.
	 */
	public ResponseMessage validateApplicationName(String deviceName,List<ABOTBaseResponseResultExistAttr> dsTestAttributes) {
		ResponseMessage conResponse = new ResponseMessage();
		
		LOGGER.info("Processing validateApplicationName");

		// Get the Logo
		Pld logoPld = pageElement.getPld(elementLogo);
		if (null == logoPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementLogo);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementLogo);
			return conResponse;
		} 

		// Wait for the logo to appear
		driverWait.until(new ExpectedCondition<WebElement>() {
			public WebElement apply(WebDriver d) {
				return Validator.getElementFromLocator(logoPld, d);
			}
		});
		
		// Only the first attribute is used; any further entries are ignored.
		String searchKey = dsTestAttributes.get(0).getResponseResult();
		String value = dsTestAttributes.get(0).getExistence();
		WebElement element = Validator.getElementFromLocator(logoPld, getDriver());
		ABOTResponse response = ABotResultValidationTypes.evaluate(searchKey,value,logoPld.getLocator().getLocatorString());
		if (!response.isSuccess()) {
			conResponse.setFaultDetails("APPLICATION_LOGO_NOT_FOUND", "Failed to find the logo for " + searchKey);
			return conResponse;
		}
		conResponse.setMessage("App {} successfully loaded "+ searchKey);
		conResponse.setSuccess(Boolean.TRUE);
		
		return conResponse;
	}
	
	/**
	 * Counts the search suggestions and checks that count against the first attribute's existence
	 * value through evaluate. It then taps the first suggestion and saves a screenshot of the
	 * results area. On success the result is the screenshot name, so callers can find the image.
	 */
	public ResponseMessage validateFetchedResults(String deviceName, List<ABOTBaseResponseResultExistAttr> attributes) {
		ResponseMessage conResponse = new ResponseMessage();

		LOGGER.info("Processing validateFetchedResults");
		
		// Get the elementSearchSuggestions
		Pld searchSuggestionsPld = pageElement.getPld(elementSearchSuggestions);
		if (null == searchSuggestionsPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSearchSuggestions);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSearchSuggestions);
			return conResponse;
		} 
		
		// Get the elementSearchResults
		Pld searchResultsPld = pageElement.getPld(elementSearchResults);
		if (null == searchResultsPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSearchResults);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSearchResults);
			return conResponse;
		} 

		// Parse the device name
		deviceName = WebUtil.getDeviceAsIP(deviceName);

		LOGGER.debug("Validating the list of items fetched based on the search ");

		// Wait for search suggestions to appear
		driverWait.until(new ExpectedCondition<WebElement>() {
			public WebElement apply(WebDriver d) {
				return Validator.getElementFromLocator(searchSuggestionsPld, d);
			}
		});
		// Collected after the wait, so at least one suggestion was locatable. The count is passed
		// as text, e.g. 8 suggestions become "8".
		List<WebElement> searchElements = Validator.getElementsFromLocator(searchSuggestionsPld, driver);
		String existenceValue = attributes.get(0).getExistence();
		
		ABOTResponse response = ABotResultValidationTypes.evaluate(String.valueOf(searchElements.size()), existenceValue, "");
		
		if (!response.isSuccess()) {
			conResponse.setFaultDetails("FAILED_TO_VALIDATE_SEARCH_RESULT", "Failed to find the search results");
			return conResponse;
		}
		
		// Click on the search result
		searchElements.get(0).click();
				
		LOGGER.debug("Taking screenshots for the results obtained");
		// The two-second pause lets the results load after the tap before the screenshot is taken.
		try {
			Thread.sleep(2000); 
		} catch (InterruptedException e) {
			LOGGER.error("Video could not be played due to :" + e.getMessage());
			conResponse.setFaultDetails("FAILED_TO_PAUSE_VIDEO", "Video could not be played due to :" + e.getMessage());
			return conResponse;
		}
		// The name is <device IP>_<GUID>_Results, saved under screenshots/<device IP>.
		String screenshotFileName = deviceName + "_" + getGuid() + "_Results";
		WebUtil.takeMinmizedScreenShot(driver, "screenshots/" + deviceName, screenshotFileName,
				searchResultsPld.getLocator().getLocatorString(), searchResultsPld.getLocator().getLocatorType());
		LOGGER.debug("Screen shot taken successfully");
		conResponse.setMessage("Search result verified ");
		conResponse.setSuccess(Boolean.TRUE);
		conResponse.setResult(screenshotFileName);
		return conResponse;
	}
	
	/**
	 * Decides from saved screenshots whether the video played. If this GUID's "initial" screenshot
	 * exists, it only adds a "final" screenshot and returns with packet |NOT_CONTINUOUS_PRESENT.
	 * Otherwise it marks the response failed and, when the continuous folder exists, compares each
	 * pair of consecutive PNGs there byte for byte. It succeeds if any pair differs and records
	 * one bit per pair in the message packet.
	 */
	public ResponseMessage validatePlayTime(String deviceName) {
		ResponseMessage conResponse = new ResponseMessage(true);
		LOGGER.info("Processing validatePlayTime");
		
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return conResponse;
		} 
		
		
		String existenceValue = null;
		String messageImagePresence = "";
		String messageImageBitPresence = "";
		boolean compResponse = false;
		// Built from the raw deviceName before it is converted below, matching the folder
		// playVideoAndSave writes to, which also uses the unconverted name.
		String destDir = new StringBuilder().append("screenshots/").append(deviceName).append("/").append("continuous").toString();;   
		deviceName = WebUtil.getDeviceAsIP(deviceName);
		// Must match the name that playVideoAtIndex and playMediaFromListAtIndex give their
		// screenshot, with ".png" added.
		String imageSrcPath = new StringBuilder().append("screenshots/").append(deviceName).append("/").append(deviceName).append("_").append(getGuid()).append("_").append("initial").append(".png").toString();
		String imageDstPath = new StringBuilder().append("screenshots/").append(deviceName).append("/").append(deviceName).append("_").append("final").append(".png").toString();
		String imageDst = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("final").toString();
		// The GUID is set as the result before any branch, so every return from here on carries
		// it.
		conResponse.setResult(getGuid());
		// Check if the initial screenshot is present in the folder
		if (new File(imageSrcPath).exists() && new File(imageSrcPath).exists()) {
			try {
				LOGGER.info("Taking the screen shot before validation");
				WebUtil.takeMinmizedScreenShot(driver, "screenshots/" + deviceName, imageDst,
						videoPlayFramePld.getLocator().getLocatorString(),
						videoPlayFramePld.getLocator().getLocatorType());
				LOGGER.info("Screen shot taken successfully");
			} catch (Exception ex) {
				LOGGER.error("Could not calculate the video duration due to :" + ex.getMessage());
				conResponse.setFaultDetails("FAILED_TO_VALIDATE_VIDEO_PLAYED_TIME", "Could not calculate the video duration due to :" + ex.getMessage());
				return conResponse;
			}
			// In this branch the response keeps its initial state and no frames are compared.
			messageImagePresence="|NOT_CONTINUOUS_PRESENT";
			conResponse.setMessagePacket(messageImagePresence);
			return conResponse;
		}
		// From here the response is marked failed; only the continuous-folder branch below can set
		// success back to true.
		messageImagePresence = messageImagePresence+"NOT_CONTINUOUS_NOT_PRESENT";
		conResponse.setMessage(messageImagePresence);
		conResponse.setSuccess(false);
		// Validating the folder "Continuous snaps"
		if (Files.isDirectory(Paths.get(destDir))) {
			// Lists every .png file under the folder, subfolders included, and compares them in
			// the order listFiles returns them.
			int listSize = 0;
			File dir = new File(destDir);
			String fileSrcComp = null;
			String fileDstComp = null;
			// Listing all the png images
			String[] extensions = new String[] { "png" };
			// Recursively searching
			List<File> files = (List<File>) FileUtils.listFiles(dir, extensions, true);
			// Recording the total list of files 
			listSize = files.size();
			// Check if any file is present
			if (listSize > 0) {
				// set the first file as source
				fileSrcComp = files.get(0).getAbsolutePath();
				// Each pair adds one bit, 1 when the frames differ. For example, files A, B, B, C
				// give "101", compResponse becomes true, and the packet reads
				// NOT_CONTINUOUS_NOT_PRESENT|CIS_PRESENT|[BS]101[BE]. A single file yields no
				// pairs and counts as not playing, with [BS][BE].
				for (int i = 1; i < listSize; i++) {
					fileDstComp = files.get(i).getAbsolutePath();
					boolean framesDiffer = !isSameImage(fileSrcComp, fileDstComp);
					compResponse = compResponse || framesDiffer;
					fileSrcComp = fileDstComp;
					messageImageBitPresence = messageImageBitPresence + (framesDiffer ? "1" : "0");
				} 
				// All pairs identical, including unreadable pairs that isSameImage treats as
				// equal, means not playing.
				if (!compResponse) {
					LOGGER.error("Video is not playing");
					conResponse.setFaultDetails("Video is not playing");
					conResponse.setSuccess(false);
					messageImagePresence = messageImagePresence+"|CIS_PRESENT|[BS]"+messageImageBitPresence+"[BE]";
					conResponse.setMessagePacket(messageImagePresence);
					return conResponse;
				}
				// At least one differing pair counts as playing; the code VIDEO_IS_PLAYED is
				// carried in the fault details alongside success true.
				LOGGER.error("Video is playing");
				conResponse.setFaultDetails("VIDEO_IS_PLAYED", "Video is playing");
				conResponse.setSuccess(true);
				messageImagePresence = messageImagePresence+"|CIS_PRESENT|[BS]"+messageImageBitPresence+"[BE]";
				conResponse.setMessagePacket(messageImagePresence);
				return conResponse;
			}	
			else {
				// An empty folder leaves success false; the text built here is not put into the
				// response.
				messageImagePresence=messageImagePresence+"|CIS_NOT_PRESENT";
				messageImagePresence = messageImagePresence + messageImageBitPresence;
				conResponse.setSuccess(false);
			}
		}
		return conResponse;
	}
	
	/**
	 * After a two-second wait, saves a "paused_2" screenshot of the player frame and returns
	 * success with the GUID as result. No comparison with earlier screenshots happens here.
	 */
	public ResponseMessage validateStop(String deviceName) {
		ResponseMessage conResponse = new ResponseMessage(true);
		LOGGER.info("Processing validateStop - Not implemented in WebVideoPlayer");
		
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return conResponse;
		} 
		
		// Parse the device name
		deviceName = WebUtil.getDeviceAsIP(deviceName);
		
		
		String screenshotFileName = null;
		try {
			Thread.sleep(2000);
			LOGGER.info("Taking the screen shot before validation");
			// The device subfolder is part of the file name rather than of the folder argument, so
			// the screenshot call receives "screenshots" alone.
			screenshotFileName = new StringBuilder().append(deviceName).append("/").append(deviceName).append("_").append(getGuid())
					.append("_").append("paused_2").toString();
			WebUtil.takeMinmizedScreenShot(driver, "screenshots", screenshotFileName,
					videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
			LOGGER.info("Screen shot taken successfully");
		} catch (Exception ex) {
			LOGGER.error("Could not calculate the video duration due to :" + ex.getMessage());
			conResponse.setFaultDetails("FAILED_TO_VALIDATE_VIDEO_PLAYED_TIME", "Could not calculate the video duration due to :" + ex.getMessage());
			return conResponse;
		}
		// These calls leave the message, fault text and success true set together, so callers
		// reading only success see a pass.
		conResponse.setMessage("Search result verified ");
		LOGGER.error("Video is not playing");
		conResponse.setFaultDetails("Video is not playing");
		conResponse.setSuccess(true);
		conResponse.setResult(getGuid());
		return conResponse;
	}
	
	/**
	 * Taps the atIndex-th thumbnail (1-based), then for timeout seconds takes a player-frame
	 * screenshot every interval seconds into the continuous folder that validatePlayTime later
	 * compares. Any failure, including an index beyond the list, returns FAILED_TO_PLAY_VIDEO.
	 */
	public ResponseMessage playVideoAndSave(int atIndex, String deviceName, int timeout, int interval) {
		ResponseMessage conResponse = new ResponseMessage(true);
		LOGGER.info("Processing playVideoAndSave");
			
		int imageCounter = 0;
			// Uses the unconverted deviceName, the same form validatePlayTime uses for this
			// folder.
			String destDir = new StringBuilder().append("screenshots/").append(deviceName).append("/").append("continuous").toString();
		
		// mkdir creates only the last level, so screenshots/<device> must already exist for this
		// to take effect; its return value is not checked.
		if (!Files.isDirectory(Paths.get(destDir))) {
			LOGGER.warn("Desition folder {} does not exists - creating the same", destDir);
			new File(destDir).mkdir();
		}
		// Converted only after the folder path is fixed, so the conversion affects just the image
		// names.
		deviceName = WebUtil.getDeviceAsIP(deviceName);
		String imageName = null;
		Pld videoThumbnailPld = pageElement.getPld(elementVideoThumbnail);
		if (null == videoThumbnailPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoThumbnail);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoThumbnail);
			return conResponse;
		}
		
		// Get the Video Playing area Pld
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return conResponse;
		}

		// For all the multiple elements of video thumbnails
		try {
			// fetch all the video thumbnails
			List<WebElement> searchedVideos = Validator.getElementsFromLocator(videoThumbnailPld, driver);
				// There is no range check here. An atIndex of 0, or one beyond the list, throws
				// IndexOutOfBoundsException, which the catch below turns into a fault.
				searchedVideos.get(atIndex - 1).click();

			conResponse.setMessage("Video started successfully");

		// For example, timeout 10 and interval 3 capture at seconds 0, 3, 6 and 9, naming images
		// with counters 0 to 3. An interval of 0 throws ArithmeticException and ends in the catch.
		for (int i = 0; i < timeout; i++) {
				LOGGER.info("Screen shot taken successfully",i,timeout);
				if (i%interval==0) {
										
					imageName = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("continuous").append("_").append(imageCounter++).toString();
					
					WebUtil.takeMinmizedScreenShot(driver, destDir, imageName, videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
				}
				Thread.sleep(1000);
			}
		}
		catch (Exception ex) {
			LOGGER.error("Video could not be played due to :" + ex.getMessage());
			conResponse.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ex.getMessage());
			return conResponse;
		}
		return conResponse;

	}
	
	// Tap co-ordinates are hard coded, observed manually in the Youtube app under fast forward mode
	public ResponseMessage fastForward(String forwardCount,String deviceName) {
		// Parses forwardCount, saves a "fast_forward_start" screenshot and reads the current and
		// total times shown by the player. If enough time remains, it taps the fixed fast-forward
		// point twice per count, with a second between counts. The start time goes into the static
		// TIME_BEFORE_FF for validateFastForwardVideo or validateFastForward.
		ResponseMessage conResponse = new ResponseMessage(true);
		LOGGER.info("Processing fastForward");

		// Get the Video Playing area
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return conResponse;
		}
		
		Pld seekBarPld = pageElement.getPld(elementSeekBar);
		if (null == seekBarPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSeekBar);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSeekBar);
			return conResponse;
		} 
		
		Pld currentTimePld = pageElement.getPld(elementCurrentTime);
		if (null == currentTimePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementCurrentTime);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementCurrentTime);
			return conResponse;
		} 
		
		Pld totalTimePld = pageElement.getPld(elementTotalTime);
		if (null == totalTimePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementTotalTime);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementTotalTime);
			return conResponse;
		} 
		
		int forwardSpeed = 0;
		try {
			// Surrounding spaces are trimmed. Non-numeric text returns FAILED_TO_PLAY_VIDEO before
			// the device is touched; a null string throws NullPointerException inside the try and
			// is caught the same way.
			forwardSpeed = Integer.parseInt(forwardCount.trim());
		} catch (Exception ex) {
			LOGGER.error("Video could not be played due to :" + ex.getMessage());
			conResponse.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ex.getMessage());
			return conResponse;
		}

		// Uses deviceName as given, not converted to an IP, unlike the folders built in
		// searchVideo-related steps.
		String destDir = "screenshots/"+deviceName;
		String imageName = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("fast_forward_start").toString();
		// Take medmized screen shot before playing
		Validator.getElementFromLocator(videoPlayFramePld, driver).click();
		// The frame is tapped before and after the screenshot so the controls show in the capture
		// and are hidden again afterwards.
		WebUtil.takeMinmizedScreenShot(driver, destDir, imageName, videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
		// Clikc again to hide
		Validator.getElementFromLocator(videoPlayFramePld, driver).click();
		
		// Read after the second tap, so both elements must still be locatable at that point.
		WebElement currentTime = Validator.getElementFromLocator(currentTimePld, driver);
		WebElement totalTime = Validator.getElementFromLocator(totalTimePld, driver);
		
		String timeLine = currentTime.getText().trim();
		String completeDuration = totalTime.getText().trim();
		
		LOGGER.debug("Time before fast-forward " + timeLine);
		
		// Only two-part times get a leading zero for a one-digit first part, e.g. "1:30" becomes
		// "01:30", because LocalTime.parse needs two digits there.
		String[] splitTime = timeLine.split(":");
		if (splitTime.length == 2){
			timeLine = splitTime[0].length()==1? '0' + timeLine : timeLine;
		}
		
		String[] splitCompleteTime = completeDuration.split(":");
		if (splitCompleteTime.length == 2){
			completeDuration = splitCompleteTime[0].length()==1? '0' + completeDuration : completeDuration;
		}
		//Record the time before fast forward
		TIME_BEFORE_FF = LocalTime.parse(timeLine);
		// LocalTime reads "01:30" as hours and minutes, so every value is 60 times too large, and
		// dividing the difference by 60 gives the real gap in seconds. For example, "1:30" and
		// "3:45" give 8100 / 60 = 135 seconds remaining.
		LocalTime completeTime = LocalTime.parse(completeDuration);
		//Calculating diff in current time and total time to check if the user is trying to validate FF two times
		Long secondsBetween = (ChronoUnit.SECONDS.between(TIME_BEFORE_FF, completeTime)/60);
		// Each count is treated as a 10-second skip. For example, forwardSpeed 3 needs more than
		// 30 seconds remaining, which 135 satisfies; forwardSpeed 0 passes and taps nothing.
		if (secondsBetween > forwardSpeed * 10) {
			// Fast forwarding as per the requested amount of time
			TouchAction touchAction;
			for (int i=1; i<=forwardSpeed; i++) {
				try {
					// Give one second delay before clicking fast forward
					Thread.sleep(1000);
					// Each iteration performs a tap and then a press, each released and performed,
					// so the same point gets two quick touches.
					touchAction = new TouchAction((PerformsTouchActions) driver);		
					// Do a fast forward action
					touchAction.tap(PointOption.point(948, 447)).release().perform()
					// Based on the seek bar co-ordinates
					.press(PointOption.point(948, 447)).release().perform();
				} catch(Exception ex) {
					LOGGER.error("Video could not be played due to :" + ex.getMessage());
					conResponse.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ex.getMessage());
					return conResponse;
				}
			}
		}
		else {
			LOGGER.error("Video could not be played due to :Insufficient time remaining in this media to fast forward: {} second(s)",(forwardSpeed * 10));
			conResponse.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :Insufficient time remaining in this media to fast forward: " + (forwardSpeed * 10) + " second(s)");
			return conResponse;
			
		}
		return conResponse;
	}
	
	/**
	 * Reads the current position from the seek bar's contentDescription, stores it in TIME_END_RW,
	 * logs the gap from TIME_BEFORE_RW and saves a "rewind_end" screenshot. rewindMedia must have
	 * run first; otherwise TIME_BEFORE_RW is null and ChronoUnit.between throws
	 * NullPointerException.
	 */
	public ResponseMessage validateRewind(String deviceName) {
		ResponseMessage conResponse = new ResponseMessage(true);
		conResponse.setResult(getGuid());
		LOGGER.info("Processing validateRewind - Not implemented in WebVideoPlayer");
		
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return conResponse;
		} 
		
		// Get the seek bar point 
		Pld seekBarPld = pageElement.getPld(elementSeekBar);
		if (null == seekBarPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSeekBar);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSeekBar);
			return conResponse;
		}
	
		String destDir = "screenshots/"+deviceName;
		String imageName = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("rewind_end").toString();
		// Capture the play time from seekbar
		MobileElement seekBar = (MobileElement)Validator.getElementFromLocator(seekBarPld, driver);
		// Everything from "of" onward is cut off. A description without "of" makes indexOf return
		// -1, and substring then throws.
		String timeLine =  seekBar.getAttribute("contentDescription"); // 0:31 of 1:29
		timeLine = timeLine.substring(0,timeLine.indexOf("of")).trim();
		LOGGER.debug("Time after rewind {} approximately", timeLine);
		// Tokens at even positions are kept, one-character ones get a leading zero, and they are
		// joined with colons. For example, tokens 2, m, 45, s give "02:45", which LocalTime reads
		// like the times in fastForward.
		String[] playTime = timeLine.split(" ");
		String time = "";
		for( int i=0;i<playTime.length;i=i+2) {
			playTime[i] = playTime[i].length()==1? '0' + playTime[i] : playTime[i];
			time = time + ":" + playTime[i];
		}
		// Record the value of time after rewind
		TIME_END_RW = LocalTime.parse(time.substring(1));
		// Start and end are passed in this order because rewinding moves backwards, so a
		// successful rewind gives a positive gap; the divide by 60 undoes the hours-and-minutes
		// reading, as in fastForward.
		Long secondsBetween = (ChronoUnit.SECONDS.between(TIME_END_RW, TIME_BEFORE_RW)/60);
		LOGGER.debug("Time difference from start of rewind and end is {} seconds approximately", secondsBetween);
		
		WebUtil.takeMinmizedScreenShot(driver, destDir, imageName, videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
		return conResponse;
	}
	
	/**
	 * Reads the position after fast-forward from the seek bar into TIME_END_FF and logs the gap
	 * from TIME_BEFORE_FF. It then taps the frame to show the controls, saves a "fast_forward_end"
	 * screenshot and returns the GUID as result. A prior fastForward or
	 * fastForwardOrRewindMediaFor must have set TIME_BEFORE_FF.
	 */
	public ResponseMessage validateFastForwardVideo() {
		ResponseMessage conResponse = new ResponseMessage(true);
		LOGGER.info("Processing validateFastForwardVideo");
		
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return conResponse;
		} 
		
		// Get the seek bar point 
		Pld seekBarPld = pageElement.getPld(elementSeekBar);
		if (null == seekBarPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSeekBar);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSeekBar);
			return conResponse;
		}
	
		String destDir = "screenshots/"+deviceName;
		String imageName = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("fast_forward_end").toString();
		// Capture the play time from seekbar
		MobileElement seekBar = (MobileElement)Validator.getElementFromLocator(seekBarPld, driver);
		String timeLine =  seekBar.getAttribute("contentDescription"); // 0:31 of 1:29
		timeLine = timeLine.substring(0,timeLine.indexOf("of")).trim();
		LOGGER.debug("Time after fast-forward {} approximately", timeLine);
		
		String[] playTime = timeLine.split(" ");
		String time = "";
		for( int i=0;i<playTime.length;i=i+2) {
			playTime[i] = playTime[i].length()==1? '0' + playTime[i] : playTime[i];
			time = time + ":" + playTime[i];
		}
		// Record the time after fast forward
		TIME_END_FF = LocalTime.parse(time.substring(1));
		// For example, start "01:30" and end "02:10" give 2400 / 60 = 40 seconds, which at 10
		// seconds per count matches four counts.
		Long secondsBetween = (ChronoUnit.SECONDS.between(TIME_BEFORE_FF, TIME_END_FF)/60);
		LOGGER.debug("Time difference from start of fast-forward and end is {} seconds approximately", secondsBetween);
		
		// Tapping the frame shows the controls so they appear in the end screenshot.
		Validator.getElementFromLocator(videoPlayFramePld, driver).click();
		WebUtil.takeMinmizedScreenShot(driver, destDir, imageName, videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
		conResponse.setResult(getGuid());
		return conResponse;
	}
			/**
			 * Taps the next button when WaitOnElement finds it, then taps the dialog button if one
			 * appears. The response is returned in every case, so a missing next button is not
			 * reported as a fault.
			 */
			public ResponseMessage playNextVideo(String deviceName) {
				ResponseMessage response = new ResponseMessage(true);
				LOGGER.info("Processing playNextVideo");
				WebElement webElement = null;
				
				// Parse the deviceName to IP address
				deviceName = WebUtil.getDeviceAsIP(deviceName);
				// A null name only records a fault; execution continues and the same response is
				// returned.
				if (null == deviceName) {
					LOGGER.error("Failed to parse device name while playing next video");
					response.setFaultDetails("DEVICE_NAME_NULL", "Failed to parse device name while playing next video");
				}		
				
				// When fetchElement returns null, both taps are skipped.
				if (null != (webElement = waitOnElement.fetchElement(NEXT_BUTTON, "id", driver))) {
					//Click on next button if present
					webElement.click();
					
					LOGGER.info("Taking screen shot when next vide play button is clicked");
					
					LOGGER.info("Screen shot taken successfully");
					
					if(null != (webElement = waitOnElement.fetchElement(OK_BUTTON, "id", driver))) {
						webElement.click();
					}
				}
				

				return response;
			}
	    
	/**
	 * Always returns FUNCTION_IMPLEMENTATION_UNAVAILABLE without touching the device.
	 */
	public ResponseMessage validateResponse(String deviceName, List<ABOTBaseResponseResultExistAttr> attributes) {
		ResponseMessage response = new ResponseMessage(true);
		LOGGER.info("Processing validateResponse");
		response.setFaultDetails("FUNCTION_IMPLEMENTATION_UNAVAILABLE","Function openWebPage not implemented in WebVideoPlayer");
		return response;
	}

	/**
	 * Always returns FUNCTION_IMPLEMENTATION_UNAVAILABLE; use playVideoAtIndex or
	 * playMediaFromListAtIndex to play from a list.
	 */
	public ResponseMessage playVideo(String videoName, String device, int timeOut) {
		ResponseMessage response = new ResponseMessage(true);
		LOGGER.info("Precessing playVideo");
		response.setFaultDetails("FUNCTION_IMPLEMENTATION_UNAVAILABLE","Function openWebPage not implemented in WebVideoPlayer");
		return response;
	}

	/**
	 * Always returns FUNCTION_IMPLEMENTATION_UNAVAILABLE without touching the device.
	 */
	public ResponseMessage selectVideoType(String videoType, String deviceName) {
		ResponseMessage response = new ResponseMessage(true);
		LOGGER.info("Processing selectVideoType");
		response.setFaultDetails("FUNCTION_IMPLEMENTATION_UNAVAILABLE","Function openWebPage not implemented in WebVideoPlayer");
		return response;
	}

	
	@Override
	public ResponseMessage stopAppiumDriver(String deviceName) {
		// Quits the session held in the driver field. The field keeps the ended driver, so
		// createDriver must run again before any further step; a null driver throws
		// NullPointerException.
		ResponseMessage response = new ResponseMessage();

		LOGGER.info("processing stopAppiumDriver");
		getDriver().quit();
		
		return response;
	}
	
	
	
	public DesiredCapabilities getCapabilities() {
		return capabilities;
	}

	/**
	 * Fills the desired capabilities for launching the YouTube app on the named device. As a side
	 * effect, it creates the screenshot folder tree when "screenshots" is missing. It reads the
	 * device name, platform version and platform name through getters, so those must be set first.
	 */
	public void setCapabilities() {
		String destDir = "screenshots";
		// Parse the device name
		String deviceName = WebUtil.getDeviceAsIP(getDeviceName());
		
		capabilities = new DesiredCapabilities();
		// An empty browserName keeps this a native-app session rather than a browser one.
		capabilities.setCapability("browserName", "");
		capabilities.setCapability("deviceName", deviceName);
		capabilities.setCapability("platformVersion", getPlatFormVersion());
		capabilities.setCapability("platformName", getPlatformNameValue());
		// Appium ends the session after this many seconds without a new command: 1800, or 30
		// minutes, which is long enough for the sleeping play loops.
		capabilities.setCapability("newCommandTimeout", NEW_COMMAND_TIMEOUT_IN_SECONDS);

		// Launching the Youtube application
		capabilities.setCapability("appPackage", APP_PACKAGE_NAME);
		capabilities.setCapability("appActivity", APP_ACTIVITY);
		// With appPackage and appActivity set, Appium starts the app at that activity when the
		// session opens.
		capabilities.setCapability("automationName", "UiAutomator1");
		
		// The subfolders are created only when "screenshots" is absent, e.g. screenshots/<device
		// IP>/continuous via mkdirs; if "screenshots" already exists, nothing is created here.
		if (!Files.isDirectory(Paths.get(destDir))) {
			LOGGER.debug("Desition folder {} does not exists - creating the same", destDir);
			destDir = new StringBuilder().append(destDir).append("/").append(deviceName).append("/")
					.append("continuous").toString();
			new File(destDir).mkdirs();
		}
	}
	
	/**
	 * Sets the page element.
	 *
	 * @param applicationName the new page element
	 */
	private void setPageElement(String applicationName) {
		// Unchecked cast of the cached object. A missing cache entry or application key leads to a
		// NullPointerException during construction.
		Map<String, Application> apps = (Map<String, Application>) abotBaseCache.getValueForKey("MOB_APP_LIST");
		Application app = apps.get(applicationName);
		pageElement = app.getPageElement("YouTubeNav");
	}
	

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Compares the two files byte for byte, so any byte difference counts as different frames. An
	 * unreadable file is logged and reported as the same, which yields a 0 bit and never marks the
	 * video as playing.
	 */
	private boolean isSameImage(String srcPath, String dstPath) {
		try {
			return Arrays.equals(Files.readAllBytes(Paths.get(srcPath)), Files.readAllBytes(Paths.get(dstPath)));
		} catch (IOException ioe) {
			LOGGER.error("Failed to compare images {} and {}", srcPath, dstPath, ioe);
			return true;
		}
	}

	/**
	 * Waits two seconds, then taps the dictionary element named elementName. A runtime error
	 * during the lookup or tap returns a fault with only a text message.
	 */
	@Override	
	public ResponseMessage clickElement(String elementName) {				
		ResponseMessage response = new ResponseMessage(true);
		LOGGER.info("Processing clickElement");

		Pld searchPld = pageElement.getPld(elementName);
		
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
			LOGGER.error("Failed to play Video : Error=>[\\n{}\\n]", ie);
			response.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ie.getMessage());
			return response;
		}

		if (null == searchPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSearch);
			response.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSearch);
			return response;
		}

		try {
			// Any RuntimeException from locating or tapping ends here, including one from a null
			// driver.
			Validator.getElementFromLocator(searchPld, getDriver()).click();
		} catch (RuntimeException re) {
			LOGGER.error("Failed to find element :");
			response.setFaultDetails("Failed to find element :");
					return response;
		}

		return response;
	}

	/**
	 * Checks that the dictionary element named elementName is present and displayed; its text is
	 * not compared. The locator string is always used as an Android id, whatever locator type the
	 * entry holds.
	 */
	public ResponseMessage validateIfTextPresentOnPageOrWindow(String elementName) {		
		ResponseMessage response = new ResponseMessage(true);
		LOGGER.info("Validating lidatiion of {}", elementName);

		LOGGER.info("Processing validateIfTextPresentOnPageOrWindow");
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ie) {
			LOGGER.error("Failed to play Video : Error=>[\\n{}\\n]", ie);
			response.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ie.getMessage());
			return response;
		}

		// Get the element
		Pld pld = pageElement.getPld(elementName);
		if (null == pld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementName);
			response.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSearch);
			return response;
		}
		
		Locator locator = pld.getLocator();
		if(null == locator) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + locator);
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT",
					"Element not found in application dictionary; Missing element: " + locator);
			return response;
		}
		
		String locatorString = locator.getLocatorString();
		if(null == locatorString) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSearch);
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT",
					"Element not found in application dictionary; Missing element: " + elementSearch);
			return response;
		}
		
		// findElement throws NoSuchElementException when nothing matches. That exception is not
		// caught here, so it reaches the caller instead of the null branch below.
		WebElement element = getDriver().findElement(By.id(locatorString));
		if(null == element) {
			LOGGER.error("Failed to find element :" + elementName);
			response.setFaultDetails("FAILED_TO_FIND_ELEMENT", "Failed to find element :" + elementName);
					return response;
		}
		
		// An element that is present but not displayed gives ELEMENT_NOT_VISIBLE.
		if(!element.isDisplayed() ){
			LOGGER.error("Failed to find element :",elementName);
			response.setFaultDetails("ELEMENT_NOT_VISIBLE", "Failed to find element :" + elementName);
			return response;
		}
			
		return response;
	}

	/**
	 * Types searchKey into the named element followed by a newline, which is sent as an Enter key
	 * press. The first ResponseMessage is never returned; results come from conResponse.
	 */
	@Override	
	public ResponseMessage setInputText(String searchKey, String elementName) {
		ResponseMessage response = new ResponseMessage(true);
		LOGGER.info("Setting text {} to element {}",searchKey,elementName);
		ResponseMessage conResponse = new ResponseMessage();
		
		// Get the Page Language Dictionary for Search Box
		Pld searchBoxPld = pageElement.getPld(elementName);
		if (null == searchBoxPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementName);
			conResponse.setFaultDetails("FAILED_TO_FIND_ELEMENT",
					"Element not found in application dictionary; Missing element: " + elementName);
			return conResponse;
		}
		
		try {
			// A runtime error from locating the element or typing into it is reported as
			// FAILED_TO_SEARCH_VIDEO, whatever the element is.
			WebElement element = Validator.getElementFromLocator(searchBoxPld, driver);
			// Enter text in the search box
		    element.sendKeys(searchKey+"\n");
		} 
		catch (RuntimeException re) {
			LOGGER.error("Failed to search the Video {}. Error = > \n[{}\n]", searchKey, re);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Failed to search the Video {}. Error = > \n[{}\n]" + searchKey);
			return conResponse;
		}
		
		conResponse.setMessage("Video search successful => " + searchKey);
		conResponse.setSuccess(Boolean.TRUE);
		return conResponse;
	}


	/**
	 * Same steps as playVideoAtIndex, but blocks for playTimeLength seconds after tapping the
	 * thumbnail, before saving the "initial" screenshot. Screenshot names use the deviceName
	 * field, since no device argument is passed.
	 */
	public ResponseMessage playMediaFromListAtIndex(int mediaIndex, int playTimeLength) {
		ResponseMessage response = new ResponseMessage(true);
		// Local copy of the field driver, used by the rest of the method.
		WebDriver driver = getDriver();
		
		LOGGER.info("Processing playVideoAtIndex");
		
		/*
		 * In Android sdk, position starts from 0 to n; In SWAT code, it should start
		 * from 1
		 */
		if (--mediaIndex < 0) {
			LOGGER.error("Index number has to be a positive number");
			response.setFaultDetails("WRONG_PARAMETER", "Index number has to be a positive number");
			return response;
		} 
		
		try {
			Thread.sleep(3000);
		} catch (InterruptedException ie) {
			LOGGER.error("Failed to play Video : Error=>[\\n{}\\n]", ie);
			response.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ie.getMessage());
			return response;
		}

		// Get the thumbnail video icon, multiple elements are captured
		Pld videoThumbnailPld = pageElement.getPld(elementVideoThumbnail);
		if (null == videoThumbnailPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoThumbnail);
			response.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoThumbnail);
			return response;
		}
		
		// Get the Video Playing area Pld
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			response.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return response;
		}

		// For all the multiple elements of video thumbnails
		try {
			// fetch all the video thumbnails
			List<WebElement> searchedVideos = Validator.getElementsFromLocator(videoThumbnailPld, driver);
			// If the index requested goes beyond the number of search videos
			if (searchedVideos.size() <= mediaIndex) {
				LOGGER.error("Specified video index not found in search results. Found:- [{}], Requested Index [{}]", searchedVideos.size(), mediaIndex);
				response.setFaultDetails("INVALID_VIDEO_INDEX",
						"Specified video index not found in search results. Found:- [" + searchedVideos.size()
								+ "], Requested Index:- [" + mediaIndex + "]");
				return response;
			}
			// Clicking the Video to be displayed
			searchedVideos.get(mediaIndex).click();
			
			// Play the video as per time specified
			try {
				// Seconds become milliseconds in int arithmetic, e.g. 30 gives 30000. A negative
				// value makes sleep throw IllegalArgumentException, which the outer catch reports
				// as FAILED_TO_PLAY_VIDEO.
				Thread.sleep(playTimeLength*1000);
			} catch (InterruptedException ie) {
				LOGGER.error("Failed to play Video : Error=>[\\n{}\\n]", ie);
				response.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ie.getMessage());
				return response;
			}
			
			response.setMessage("Video successfully played");
			// Taking screenshot in screenshots folder
			String screenshotFileName = new StringBuilder().append(WebUtil.getDeviceAsIP(deviceName)).append("_")
					.append(getGuid()).append("_").append("initial").toString();

			WebUtil.takeMinmizedScreenShot(getDriver(), "screenshots/" + WebUtil.getDeviceAsIP(deviceName), screenshotFileName,
					videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
		} 
		catch (Exception ex) {
			LOGGER.error("Video could not be played due to :" + ex.getMessage());
			response.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ex.getMessage());
			return response;
		}
		return response;

	}
	
	/**
	 * Same flow as fastForward, but takes an int count and stores it in FF_COUNT for
	 * validateFastForward. The tap point is derived from the window size rather than fixed, and
	 * only that forward point is tapped.
	 */
	public ResponseMessage fastForwardOrRewindMediaFor(int forwardCount) {
		ResponseMessage conResponse = new ResponseMessage(true);
		LOGGER.info("Processing fastForward");
		
		// Recorded before the dictionary checks, so FF_COUNT changes even when the method then
		// returns a fault.
		FF_COUNT = forwardCount + "";
		// Get the Video Playing area
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return conResponse;
		}
		
		Pld seekBarPld = pageElement.getPld(elementSeekBar);
		if (null == seekBarPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSeekBar);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSeekBar);
			return conResponse;
		} 
		
		Pld currentTimePld = pageElement.getPld(elementCurrentTime);
		if (null == currentTimePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementCurrentTime);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementCurrentTime);
			return conResponse;
		} 
		
		Pld totalTimePld = pageElement.getPld(elementTotalTime);
		if (null == totalTimePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementTotalTime);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementTotalTime);
			return conResponse;
		} 
		
		int forwardSpeed = 0;
		forwardSpeed = forwardCount;

		// Uses the deviceName field unconverted for both the folder and the image name.
		String destDir = "screenshots/"+deviceName;
		String imageName = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("fast_forward_start").toString();
		// Take medmized screen shot before playing
		Validator.getElementFromLocator(videoPlayFramePld, driver).click();
		WebUtil.takeMinmizedScreenShot(driver, destDir, imageName, videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
		// Click again to hide
		Validator.getElementFromLocator(videoPlayFramePld, driver).click();
		
		WebElement currentTime = Validator.getElementFromLocator(currentTimePld, driver);
		WebElement totalTime = Validator.getElementFromLocator(totalTimePld, driver);
		
		String timeLine = currentTime.getText().trim();
		String completeDuration = totalTime.getText().trim();
		
		LOGGER.debug("Time before fast-forward " + timeLine);
		
		String[] splitTime = timeLine.split(":");
		if (splitTime.length == 2){
			timeLine = splitTime[0].length()==1? '0' + timeLine : timeLine;
		}
		
		String[] splitCompleteTime = completeDuration.split(":");
		if (splitCompleteTime.length == 2){
			completeDuration = splitCompleteTime[0].length()==1? '0' + completeDuration : completeDuration;
		}
		//Record the time before fast forward
		TIME_BEFORE_FF = LocalTime.parse(timeLine);
		LocalTime completeTime = LocalTime.parse(completeDuration);
		//Calculating diff in current time and total time to check if the user is trying to validate FF two times
		Long secondsBetween = (ChronoUnit.SECONDS.between(TIME_BEFORE_FF, completeTime)/60);
		if (secondsBetween > forwardSpeed * 10) {
			// Fast forwarding as per the requested amount of time
			TouchAction touchAction;
			// The tap point is 90 percent across and one sixth down the window; for example, 1080
			// by 1920 gives x 972 and y 320. The int cast truncates any fraction.
			Dimension size = driver.manage().window().getSize();
			 
			//Finding x for the fast forward point at 90 percent of the screen width
			int x = (int) (size.width * 0.9);
			//Finding y coordinate at one sixth of the screen height
			int y = size.height/6;
			for (int i=1; i<=forwardSpeed; i++) {
				try {
					// Give one second delay before clicking fast forward
					Thread.sleep(1000);
					touchAction = new TouchAction((PerformsTouchActions) driver);		
					// Do a fast forward action
					touchAction.tap(PointOption.point(x, y)).release().perform()
					.press(PointOption.point(x, y)).release().perform();
				} catch(Exception ex) {
					LOGGER.error("Video could not be played due to :" + ex.getMessage());
					conResponse.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ex.getMessage());
					return conResponse;
				}
			}
		}
		else {
			LOGGER.error("Video could not be played due to :Insufficient time remaining in this media to fast forward: {} second(s)",(forwardSpeed * 10));
			conResponse.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :Not enough time remaining in this video to fast forward: " + (forwardSpeed * 10) + " second(s)");
			return conResponse;
			
		}
		return conResponse;
	}
	
	
	/**
	 * Does the same reading and screenshot as validateFastForwardVideo, but returns a map of
	 * benchmark stats as the result: player, the 10-second rate, start and end times, count, gap
	 * in seconds, GUID and device. An earlier fast-forward step must have set TIME_BEFORE_FF;
	 * otherwise ChronoUnit.between throws NullPointerException.
	 */
	public ResponseMessage validateFastForward() {
		ResponseMessage conResponse = new ResponseMessage(true);
		LOGGER.info("Processing validateFastForwardVideo");
		
		Map<String, String> benchMarkStats = new HashMap<String, String>();
		
		Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
		if (null == videoPlayFramePld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
			return conResponse;
		} 
		
		// Get the seek bar point 
		Pld seekBarPld = pageElement.getPld(elementSeekBar);
		if (null == seekBarPld) {
			LOGGER.error("Element not found in application dictionary; Missing element: " + elementSeekBar);
			conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
					"Element not found in application dictionary; Missing element: " + elementSeekBar);
			return conResponse;
		}
	
		String destDir = "screenshots/"+deviceName;
		String imageName = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("fast_forward_end").toString();
		// Capture the play time from seekbar
		MobileElement seekBar = (MobileElement)Validator.getElementFromLocator(seekBarPld, driver);
		String timeLine =  seekBar.getAttribute("contentDescription"); // 0:31 of 1:29
		timeLine = timeLine.substring(0,timeLine.indexOf("of")).trim();
		LOGGER.debug("Time after fast-forward {} approximately", timeLine);
		
		String[] playTime = timeLine.split(" ");
		String time = "";
		for( int i=0;i<playTime.length;i=i+2) {
			playTime[i] = playTime[i].length()==1? '0' + playTime[i] : playTime[i];
			time = time + ":" + playTime[i];
		}
		// Record the time after fast forward
		TIME_END_FF = LocalTime.parse(time.substring(1));
		// Same scaling as in fastForward: the hours-and-minutes difference divided by 60 is the
		// gap in seconds.
		Long secondsBetween = (ChronoUnit.SECONDS.between(TIME_BEFORE_FF, TIME_END_FF)/60);
		LOGGER.debug("Time difference from start of fast-forward and end is {} seconds approximately", secondsBetween);
		
		Validator.getElementFromLocator(videoPlayFramePld, driver).click();
		WebUtil.takeMinmizedScreenShot(driver, destDir, imageName, videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
		benchMarkStats.put("Player", "Youtube");
		benchMarkStats.put("DefaultFFRate", "10");
		benchMarkStats.put("StartTime", TIME_BEFORE_FF.toString());
		benchMarkStats.put("EndTime", TIME_END_FF.toString());
		// TimeCount comes from FF_COUNT, which only fastForwardOrRewindMediaFor sets.
		benchMarkStats.put("TimeCount", FF_COUNT);
		benchMarkStats.put("SecondsBetween", String.valueOf(secondsBetween));
		benchMarkStats.put("GUID", getGuid());
		benchMarkStats.put("DeviceID", getDeviceName());
		conResponse.setResult(benchMarkStats);
		
		return conResponse;
	}
	// Tap co-ordinates are hard coded, observed manually in the Youtube app under rewind mode
		public ResponseMessage rewindMedia(int rewindCount) {
			// Saves a "rewind_start" screenshot and reads the current position from the seek bar
			// into TIME_BEFORE_RW. It then taps the fixed rewind point twice per count, with two
			// seconds before each count. validateRewind reads TIME_BEFORE_RW afterwards.
			ResponseMessage conResponse = new ResponseMessage(true);
			conResponse.setResult(getGuid());
			LOGGER.info("Processing rewindVideo");
			
			// Set before the dictionary checks, so RW_COUNT changes even when the method returns a
			// fault.
			RW_COUNT = rewindCount + "";
			// Get the seek bar point 
			Pld seekBarPld = pageElement.getPld(elementSeekBar);
			if (null == seekBarPld) {
				LOGGER.error("Element not found in application dictionary; Missing element: " + elementSeekBar);
				conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
						"Element not found in application dictionary; Missing element: " + elementSeekBar);
				return conResponse;
			}
		
			Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
			if (null == videoPlayFramePld) {
				LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
				conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
						"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
				return conResponse;
			} 
			
			int rewindSpeed = 0;
			rewindSpeed = rewindCount;
			
			
			// Uses the deviceName field unconverted for the folder and the image name.
			String destDir = "screenshots/"+deviceName;
			String imageName = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("rewind_start").toString();
			// Take medmized screen shot before playing
			WebUtil.takeMinmizedScreenShot(driver, destDir, imageName, videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
			
			// Waits for the seek bar because its contentDescription is read immediately
			// afterwards.
			driverWait.until(new ExpectedCondition<WebElement>() {
				public WebElement apply(WebDriver d) {
					return Validator.getElementFromLocator(seekBarPld, d);
				}
			});
			MobileElement seekBar = (MobileElement)Validator.getElementFromLocator(seekBarPld, driver);
			String timeLine =  seekBar.getAttribute("contentDescription"); // 0:31 of 1:29
			timeLine = timeLine.substring(0,timeLine.indexOf("of")).trim();
			
			// Record the value of time before rewind
			LOGGER.debug("Time before rewind ", timeLine);
			String[] playTime = timeLine.split(" ");
			String time = "";
			for( int i=0;i<playTime.length;i=i+2) {
				playTime[i] = playTime[i].length()==1? '0' + playTime[i] : playTime[i];
				time = time + ":" + playTime[i];
			}
			// Uses the same token-to-time conversion as validateRewind, so both ends of the gap
			// are parsed alike.
			TIME_BEFORE_RW = LocalTime.parse(time.substring(1));
				// rewinding as per the requested amount of time
				TouchAction touchAction;
				// Each count performs a tap and then a press at the same point. A rewindCount of 0
				// or less performs none but still records the start time.
				for (int i=1; i<=rewindSpeed; i++) {
					try {
						// Give two seconds delay before rewinding
						Thread.sleep(2000);
						touchAction = new TouchAction((PerformsTouchActions) driver);		
						// Do a rewind action
						touchAction.tap(PointOption.point(276, 448)).release().perform()
						.press(PointOption.point(276, 448)).release().perform();
					} catch(Exception ex) {
						LOGGER.error("Video could not be played due to :" + ex.getMessage());
						conResponse.setFaultDetails("FAILED_TO_PLAY_VIDEO", "Video could not be played due to :" + ex.getMessage());
						return conResponse;
					}
				}
			return conResponse;
		}
		/**
		 * Works like validateRewind(String), but taps the frame before the screenshot. It replaces
		 * the GUID result with a stats map of player, 10-second rate, start and end times, count,
		 * gap, GUID and device.
		 */
		public ResponseMessage validateRewind() {
			ResponseMessage conResponse = new ResponseMessage(true);
			conResponse.setResult(getGuid());
			LOGGER.info("Processing validateRewind - Not implemented in WebVideoPlayer");
			
			HashMap<String, String> results = new HashMap<String, String>();
			Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
			if (null == videoPlayFramePld) {
				LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
				conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
						"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
				return conResponse;
			} 
			
			// Get the seek bar point 
			Pld seekBarPld = pageElement.getPld(elementSeekBar);
			if (null == seekBarPld) {
				LOGGER.error("Element not found in application dictionary; Missing element: " + elementSeekBar);
				conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
						"Element not found in application dictionary; Missing element: " + elementSeekBar);
				return conResponse;
			}
		
			String destDir = "screenshots/"+deviceName;
			String imageName = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("rewind_end").toString();
			// Capture the play time from seekbar
			MobileElement seekBar = (MobileElement)Validator.getElementFromLocator(seekBarPld, driver);
			String timeLine =  seekBar.getAttribute("contentDescription"); // 0:31 of 1:29
			timeLine = timeLine.substring(0,timeLine.indexOf("of")).trim();
			LOGGER.debug("Time after rewind {} approximately", timeLine);
			
			String[] playTime = timeLine.split(" ");
			String time = "";
			for( int i=0;i<playTime.length;i=i+2) {
				playTime[i] = playTime[i].length()==1? '0' + playTime[i] : playTime[i];
				time = time + ":" + playTime[i];
			}
			// Record the time after rewind
			TIME_END_RW = LocalTime.parse(time.substring(1));
			// For example, start "02:10" and end "01:30" give 2400 / 60 = 40 seconds rewound.
			Long secondsBetween = (ChronoUnit.SECONDS.between(TIME_END_RW, TIME_BEFORE_RW)/60);
			LOGGER.debug("Time difference from start of rewind and end is {} seconds approximately", secondsBetween);
			
			Validator.getElementFromLocator(videoPlayFramePld, driver).click();
			WebUtil.takeMinmizedScreenShot(driver, destDir, imageName, videoPlayFramePld.getLocator().getLocatorString(), videoPlayFramePld.getLocator().getLocatorType());
			results.put("Player", "Youtube");
			results.put("DefaultRWRate", "10");
			results.put("StartTime", TIME_BEFORE_RW.toString());
			results.put("EndTime", TIME_END_RW.toString());
			results.put("TimeCount", RW_COUNT);
			results.put("SecondsBetween", String.valueOf(secondsBetween));
			results.put("GUID", getGuid());
			results.put("DeviceID", getDeviceName());
			conResponse.setResult(results);
			return conResponse;
		}
		/**
		 * "playing" and "played" run the screenshot-based validatePlayTime(). Every other status,
		 * listed or not, returns the fresh response unchanged. A null status throws
		 * NullPointerException from the string switch.
		 */
		@Override
		public ResponseMessage validatePlayerStatus(String expectedStatus) {
			ResponseMessage conResponse = new ResponseMessage(true);
			switch (expectedStatus) {
			case "playing": case "played": conResponse = validatePlayTime(); 
													break;
			case "stopped": case "done": case "paused":
											default:
											break;		
			}
			return conResponse;
		}
		/**
		 * Makes the same decision as validatePlayTime(String), using the deviceName field, and
		 * returns a three-element result: "MOBILEDEVICE", the device name and the GUID.
		 */
		public ResponseMessage validatePlayTime() {
			ResponseMessage conResponse = new ResponseMessage(true);
			String packet[] = new String[3];
			packet[0]="MOBILEDEVICE";
			// Taken before the field is converted below, so packet[1] holds the name as it was
			// set.
			packet[1]=getDeviceName();
			LOGGER.info("Processing validatePlayTime");
			
			Pld videoPlayFramePld = pageElement.getPld(elementVideoPlayFrame);
			if (null == videoPlayFramePld) {
				LOGGER.error("Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
				conResponse.setFaultDetails("FAILED_TO_SEARCH_VIDEO",
						"Element not found in application dictionary; Missing element: " + elementVideoPlayFrame);
				return conResponse;
			} 
			
			
			String existenceValue = null;
			String messageImagePresence = "";
			String messageImageBitPresence = "";
			boolean compResponse = false;
			String destDir = new StringBuilder().append("screenshots/").append(deviceName).append("/").append("continuous").toString();;   
			// This assigns the instance field, so after the call getDeviceName returns the
			// converted form and later steps use it.
			deviceName = WebUtil.getDeviceAsIP(deviceName);
			String imageSrcPath = new StringBuilder().append("screenshots/").append(deviceName).append("/").append(deviceName).append("_").append(getGuid()).append("_").append("initial").append(".png").toString();
			String imageDstPath = new StringBuilder().append("screenshots/").append(deviceName).append("/").append(deviceName).append("_").append("final").append(".png").toString();
			String imageDst = new StringBuilder().append(deviceName).append("_").append(getGuid()).append("_").append("final").toString();
			// The packet is attached before any branch, so each return carries the device and
			// GUID.
			packet[2]=getGuid();
			conResponse.setResult(packet);
			// Check if the initial screenshot is present in the folder
			if (new File(imageSrcPath).exists() && new File(imageSrcPath).exists()) {
				try {
					LOGGER.info("Taking the screen shot before validation");
					WebUtil.takeMinmizedScreenShot(driver, "screenshots/" + deviceName, imageDst,
							videoPlayFramePld.getLocator().getLocatorString(),
							videoPlayFramePld.getLocator().getLocatorType());
					LOGGER.info("Screen shot taken successfully");
				} catch (Exception ex) {
					LOGGER.error("Could not calculate the video duration due to :" + ex.getMessage());
					conResponse.setFaultDetails("FAILED_TO_VALIDATE_VIDEO_PLAYED_TIME", "Could not calculate the video duration due to :" + ex.getMessage());
					return conResponse;
				}
				messageImagePresence="|NOT_CONTINUOUS_PRESENT";
				conResponse.setMessagePacket(messageImagePresence);
				return conResponse;
			}
			messageImagePresence = messageImagePresence+"NOT_CONTINUOUS_NOT_PRESENT";
			conResponse.setMessage(messageImagePresence);
			conResponse.setSuccess(false);
			// Validating the folder "Continuous snaps"
			if (Files.isDirectory(Paths.get(destDir))) {
				int listSize = 0;
				File dir = new File(destDir);
				String fileSrcComp = null;
				String fileDstComp = null;
				// Listing all the png images
				String[] extensions = new String[] { "png" };
				// Recursively searching
				List<File> files = (List<File>) FileUtils.listFiles(dir, extensions, true);
				// Recording the total list of files 
				listSize = files.size();
				// Check if any file is present
				if (listSize > 0) {
					// set the first file as source
					fileSrcComp = files.get(0).getAbsolutePath();
					for (int i = 1; i < listSize; i++) {
						fileDstComp = files.get(i).getAbsolutePath();
						boolean framesDiffer = !isSameImage(fileSrcComp, fileDstComp);
						compResponse = compResponse || framesDiffer;
						fileSrcComp = fileDstComp;
						messageImageBitPresence = messageImageBitPresence + (framesDiffer ? "1" : "0");
					} 
					if (!compResponse) {
						LOGGER.error("Video is not playing");
						conResponse.setFaultDetails("Video is not playing");
						conResponse.setSuccess(false);
						messageImagePresence = messageImagePresence+"|CIS_PRESENT|[BS]"+messageImageBitPresence+"[BE]";
						conResponse.setMessagePacket(messageImagePresence);
						return conResponse;
					}
					LOGGER.error("Video is playing");
					conResponse.setFaultDetails("VIDEO_IS_PLAYED", "Video is playing");
					conResponse.setSuccess(true);
					messageImagePresence = messageImagePresence+"|CIS_PRESENT|[BS]"+messageImageBitPresence+"[BE]";
					conResponse.setMessagePacket(messageImagePresence);
					return conResponse;
				}	
				else {
					messageImagePresence=messageImagePresence+"|CIS_NOT_PRESENT";
					messageImagePresence = messageImagePresence + messageImageBitPresence;
					conResponse.setSuccess(false);
				}
			}
			// Reached only when the continuous folder is missing or holds no PNG files; the same
			// packet is set again.
			conResponse.setResult(packet);
			return conResponse;
		}

		/**
		 * Returns the field driver, which is null before createDriver succeeds.
		 */
		public WebDriver getWebDriver() {
			LOGGER.info("Processing getWebDriver");
			return getDriver();
		}

		/**
		 * Quits the current session without clearing the field, so createDriver must run again
		 * before further steps.
		 */
		public ResponseMessage terminateDriver() {
			ResponseMessage response = new ResponseMessage(true);
			LOGGER.info("Terminating driver");
			driver.quit();
			return response;
		}
		
	}
