/*
 * Drives the THEOplayer example Android app through an Appium AndroidDriver for test steps:
 * building the session capabilities, connecting to the hub, pressing player controls, checking the
 * player state and pop-up text, and gathering logs at the end. The full constructor builds the
 * capabilities and loads the "Home" locator definitions from the shared cache. createDriver then
 * opens the session and resets per-session state, so it must succeed before any step method,
 * because the driver and the player log processor stay null until then. Step methods resolve named
 * locators through the page element and append a slice of logcat to a shared buffer.
 * terminateDriver ends the run by quitting the driver, writing that buffer to a per-feature file
 * and pulling the player log from the device.
 */
package com.zenrorel.adapters.mobile.app.device;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.cache.I_ABOTBaseCache;
import com.zenrorel.adapters.base.response.ABOTBaseResponseResultExistAttr;
import com.zenrorel.adapters.config.ABotConfigurationPropertiesExtractor;
import com.zenrorel.adapters.mobile.application.Application;
import com.zenrorel.adapters.mobile.application.data.PageElement;
import com.zenrorel.adapters.web.application.dictionary.Pld;
import com.zenrorel.adapters.mobile.application.reader.TestDataReader;
import com.zenrorel.adapters.mobile.application.validator.Validator;
import com.zenrorel.adapters.web.base.data.WebMessage;
import com.zenrorel.adapters.mobile.interf.I_GuidGenerator;
import com.zenrorel.adapters.mobile.interf.I_WebContants;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.mobile.interf.I_XMLReader;
import com.zenrorel.adapters.mobile.utilities.GuidGenerator;
import com.zenrorel.adapters.mobile.utilities.appium.PlayerLogProcessor;
import com.zenrorel.adapters.mobile.utilities.appium.ProcessExecutor;
import com.zenrorel.adapters.mobile.utilities.appium.WebUtil;
import com.zenrorel.adapters.ott.device.MobileVideoPlayer;
import com.zenrorel.adapters.ott.interf.I_ErrorEventMessageReader;
import com.zenrorel.adapters.ott.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.ott.interf.I_MessageReader;
import com.zenrorel.adapters.ott.interf.I_SessionManager;
import com.zenrorel.adapters.ott.reader.ErrorEventMessageReader;
import com.zenrorel.adapters.ott.reader.ErrorMessageReader;
import com.zenrorel.adapters.ott.reader.MessageReader;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.session.manager.SessionManager;
import com.zenrorel.adapters.ott.util.xml.error.ErrorMessage;

import cucumber.api.Scenario;

import io.appium.java_client.MobileElement;
import io.appium.java_client.TouchAction;
import io.appium.java_client.android.AndroidDriver;
import io.appium.java_client.touch.offset.PointOption;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.Dimension;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.logging.LogEntries;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * This class is responsible to interact with App device to perform operations
 * on the THEOplayer example application
 *
 */
@SuppressWarnings("deprecation")
public class THEOplayer extends MobileVideoPlayer implements I_WebFaultMessageCodes {

  private static final Logger LOGGER = LogManager.getLogger(UMCAndroidRefApp.class);
  /**
   * Shared singleton cache that supplies the app page definitions ("MOB_APP_LIST") and any pending
   * message ID, and receives the current driver and the test-running flag.
   */
  private I_ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();
  /**
   * Supplies the instance GUID that the full constructor assigns.
   */
  private I_GuidGenerator guidGenerator = GuidGenerator.getInstance();
  private String guid;
  private String name;
  private String platFormVersion;
  private String platformValue;
  /**
   * Null until createDriver succeeds; getAdbLogs, clickElement and the state checks use it
   * directly, so they depend on a successful createDriver.
   */
  AndroidDriver<MobileElement> driver = null;
  private String deviceName;
  private String appVersion;
  private String platformNameValue;
  private String platformVersionValue;
  private String protocol;
  private String adbHost;
  private String port;
  /**
   * Locator definitions of the "Home" page, loaded once by the full constructor; every named
   * element lookup goes through it, so an instance built with the no-argument constructor has
   * none.
   */
  private PageElement pageElement;
  private String currentMedia;
  /**
   * Recreated empty by each successful createDriver.
   */
  private Map<String, String> bookmarkMap;
  /**
   * Collects the banner-separated logcat slices captured by getAdbLogs; terminateDriver writes it
   * to the adb log file and then replaces it with an empty builder.
   */
  private StringBuilder sb = new StringBuilder();
  private PlayerLogProcessor playerLogProcessor;
  /**
   * When true, terminateDriver stops the player log processor instead of waiting seven seconds,
   * and does not attach the pulled player log to its response.
   */
  private boolean isPlayerLogAvailable = false;
  /**
   * Static, so every instance shares one wait object; each successful createDriver replaces it
   * with a 150-second wait bound to the new driver.
   */
  protected static WebDriverWait waitVar = null;
  /**
   * Built by setAndroidCapabilities during the full constructor and passed to the AndroidDriver in
   * createDriver.
   */
  private DesiredCapabilities capabilities = null;
  /**
   * Sets the command timeout on the device for automated inactivity purposes
   */
  private static final long NEW_COMMAND_TIMEOUT_IN_SECONDS = 1800;
  /**
   * application package name for the THEOplayer example application
   */
  private static final String APP_PACKAGE_NAME = "com.theoplayer.theoplayerexample";
  /**
   * application activity invoked on application launch
   */
  private static final String APP_ACTIVITY = "com.theoplayer.theoplayerexample.MainActivity";
  private I_MessageReader messageReader = MessageReader.getInstance();

  /**
   * UMC logo on home screen
   */
  private static final String elementLogo = "MK UmcRefApp";
  /**
   * Default wait time in milliseconds
   */
  private static final int DEFAULT_WAIT_TIMEOUT = 1000;
  /**
   * Error box home screen
   */
  private static final String ERROR_BOX_HOME_SCREEN = "ErrorMsgAccept";
  /**
   * Error box message on home screen
   */
  private static final String ERROR_BOX_MSG_HOME_SCREEN = "ErrorMsg";
  /**
   * Label for identifying play time
   */
  private static final String PLAY_TIME = "Play Time";
  /**
   * Content type
   */
  private static final String VOD_LIVE = "VOD";
  /**
   * Fast forward by one (1x) media button
   */
  private final String FAST_FORWARD_MEDIA = "1x-fast-forward";
  /**
   * Skip forward media button
   */
  private final String SKIP_FORWARD_MEDIA = "skip-forward";
  /**
   * Rewind by one (1x) media button
   */
  private final String REWIND_MEDIA = "1x-rewind";
  /**
   * Skip rewind media button
   */
  private final String SKIP_REWIND_MEDIA = "skip-rewind";
  /**
   * Identifies the total time of the VOD and Cdvr content
   */
  private static final String TOTAL_TIME = "Tocal Time";
  /**
   * seek bar media
   */
  private static final String SEEK_BAR = "Seek Bar";
  /**
   * Global FastForward, Rewind and skip time/duration (30 seconds default)
   */
  private static final int FF_RW_SKIP_DURATION = 30;
  /**
   * Forward skip button
   */
  private static final String FW_SKIP_BUTTON = "Forward Skip";
  /**
   * Rewind Skip by one button
   */
  private static final String RW_SKIP_BUTTON = "Rewind Skip";
  /**
   * Fast Forward by one button
   */
  private static final String FF_BUTTON = "FastForward";
  /**
   * Rewind by one button
   */
  private static final String RW_BUTTON = "Rewind";
  /**
   * String "Loading" that identified player state
   */
  private static final CharSequence LOADING = "Loading";
  /**
   * Subtitles-enabled
   */
  private static final String SUBTITLE_ENABLED = "SetSubtitleState: enabled: true";
  /**
   * Subtitles-selected
   */
  private static final String SUBTITLE_SELECTED = "SetSubtitleTrack language: ";
  /**
   * To retrieve player logs
   */
  private static final String command = "adb -s DEVICENAME pull <PLAYER.LOG.BASE.FOLDER>";
  /**
   * home status property
   */
  private static final String HOME_STATUS = "Home Status";
  /**
   * in-home property
   */
  private static final String IN_HOME_CHANGED = "<inhome>OPTION</inhome>";
  /**
   * Regular expression to identify segments through a pattern in logs
   */
  private static final String segmentsRegex = "Preparingtodownload(\\d+)files";
  /**
   * Element to read player state
   */
  private static final String PLAYER_STATE = "Player state";
  /**
   * Compiled with MULTILINE from segmentsRegex; its single capture group holds the digits between
   * "Preparingtodownload" and "files".
   */
  final Pattern pattern = Pattern.compile(segmentsRegex, Pattern.MULTILINE);
  private I_ErrorMessageReader errorMessageReader = ErrorMessageReader.getInstance();
  private ErrorMessage errorMessage;
  private static ABotConfigurationPropertiesExtractor abotConfigProprtExtractor = ABotConfigurationPropertiesExtractor
      .getInstance();
  private static I_ErrorEventMessageReader errorEventMessageReader = ErrorEventMessageReader.getInstance();
  private I_XMLReader testDataReader = TestDataReader.getInstance();
  private static I_SessionManager sessionManager = SessionManager.getInstance();
  private List<WebMessage> webMessages;
  /**
   * Static line cap for each logcat slice; 0 means it has not been read yet, and getAdbLogs loads
   * it once per JVM from ADB.LOG.LIMIT.
   */
  private static int logLimit = 0;
  /**
   * Static output folder for the whole run; the first terminateDriver sets it from a timestamp,
   * and later scenarios in the same JVM write into the same folder.
   */
  private static String logFolder;
  /**
   * Cached pop-up text; once it is filled, later pop-up checks match against it without reading
   * the screen again, until createDriver resets it to empty.
   */
  private String currentErrorMsg = "";
  private int ffRwTolerance = -1;
  private int bookmarkTolerance = -1;
  /**
   * Command templates whose DEVICENAME and angle-bracket placeholders must be replaced before they
   * are run.
   */
  private String getLogcommand = "adb -s DEVICENAME shell cat <PLAYER.LOG.BASE.FOLDER><FOLDER>/AllLog.txt";
  private String listDwnldCommand = "adb -s DEVICENAME shell ls <FOLDER>";
  private String getFileCountCommand = "adb -s DEVICENAME shell \"ls <FOLDER>/<QUALFOLDER> | wc -l\"";
  /**
   * Reset to 0 by each successful createDriver.
   */
  private int expectedNoFragments = 0;
  private static int playerLogWait = -1;

  /**
   * Default blank constructor
   */
  public THEOplayer() {
  }

  /**
   * creating the params required to run the capabilities and developing
   * Constructor
   * 
   * @param application          : name of the application
   * @param deviceName           : device name
   * @param appVersion           : app version
   * @param platformNameValue    : mobile Platform
   * @param platformVersionValue : platform version
   * @param protocol             : protocol
   * @param adbHost              : adb host
   * @param port                 : port
   */
  public THEOplayer(String application, String deviceName, String appVersion, String platformNameValue,
      String platformVersionValue, String protocol, String adbHost, String port) {
    // setAndroidCapabilities reads the platform version, device name and platform name through
    // their getters, so these setters must run before it does at the end of the constructor.
    setPlatFormVersion(platformVersionValue);
    setDeviceName(deviceName);
    setPlatformNameValue(platformNameValue);
    // The cache key is the application name joined directly to the version; for example, "App" and
    // "1.0" give "App1.0".
    setPageElement(application + appVersion);
    setAndroidCapabilities();
    // Each instance built this way gets its own GUID from the shared generator.
    setGuid(guidGenerator.getGUID("I"));
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  private void setPageElement(String application) {
    // Unchecked cast of the cached application map; if "MOB_APP_LIST" is absent or the key is
    // unknown, a null is dereferenced below and the constructor throws NullPointerException.
    Map<String, Application> apps = (Map<String, Application>) abotBaseCache.getValueForKey("MOB_APP_LIST");
    // Only the "Home" page is loaded, so every locator name this class looks up must be defined on
    // that page.
    Application app = apps.get(application);
    this.pageElement = app.getPageElement("Home");
  }

  public static WebDriverWait getWaitVar() {
    return waitVar;
  }

  public static void setWaitVar(WebDriverWait waitVar) {
    UMCAndroidRefApp.waitVar = waitVar;
  }

  public String getCurrentMedia() {
    return currentMedia;
  }

  public void setCurrentMedia(String currentMedia) {
    this.currentMedia = currentMedia;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPlatFormVersion() {
    return platFormVersion;
  }

  public void setPlatFormVersion(String platFormVersion) {
    this.platFormVersion = platFormVersion;
  }

  public String getPlatformValue() {
    return platformValue;
  }

  public void setPlatformValue(String platformValue) {
    this.platformValue = platformValue;
  }

  public WebDriver getDriver() {
    return driver;
  }

  public void setDriver(AndroidDriver<MobileElement> driver) {
    this.driver = driver;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public String getPlatformNameValue() {
    return platformNameValue;
  }

  public void setPlatformNameValue(String platformNameValue) {
    this.platformNameValue = platformNameValue;
  }

  public String getPlatformVersionValue() {
    return platformVersionValue;
  }

  public void setPlatformVersionValue(String platformVersionValue) {
    this.platformVersionValue = platformVersionValue;
  }

  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public String getAdbHost() {
    return adbHost;
  }

  public void setAdbHost(String adbHost) {
    this.adbHost = adbHost;
  }

  public String getPort() {
    return port;
  }

  public void setPort(String port) {
    this.port = port;
  }

  /**
   * Create the mobile driver
   * 
   * @return Response object
   */
  @Override
  public ResponseMessage createDriver(String deviceName, String platformVersionValue, String platformNameValue,
      String application, String protocol, String adbHost, String port, String appVersion) {
    ResponseMessage response = new ResponseMessage(true);
    LOGGER.info("Processing createDriver for UMCRefApp");
    URL deviceURL = null;
    deviceName = WebUtil.getDeviceAsIP(deviceName);
    AndroidDriver<MobileElement> driver = null;
    try {
      deviceURL = new URL(protocol + "://" + adbHost + ":" + port + "/wd/hub");
      // The session is opened with the capabilities prepared by the constructor; the platform
      // version argument is only compared against what the session reports.
      driver = new AndroidDriver<MobileElement>(deviceURL, getCapabilities());

      Capabilities capabilities = (((RemoteWebDriver) driver).getCapabilities());
      // If the session reports no platformVersion, toString throws here and the catch below
      // reports it as EXCEPTION.
      String pickedPlatformVersion = capabilities.getCapability("platformVersion").toString().trim();

      // The comparison trims the reported value and ignores case; any mismatch, for example asking
      // for "11" while the device reports "12", is reported as FAILED_TO_CONNECT_TO_DEVICE.
      if (null == pickedPlatformVersion || pickedPlatformVersion.length() == 0
          || !pickedPlatformVersion.equalsIgnoreCase(platformVersionValue)) {
        errorMessageReader.setError(response, "FAILED_TO_CONNECT_TO_DEVICE",
            new String[] { platformNameValue, platformVersionValue });
        // The mismatched session is quit before returning so it is not left open on the hub, and
        // the instance keeps its previous driver.
        driver.quit();
        return response;
      }

      this.setDriver(driver);

    } catch (Exception re) {
      errorMessageReader.setError(response, "EXCEPTION", new String[] { re.getMessage() });
      if (null != driver) {
        try {
          driver.quit();
        } catch (RuntimeException qe) {
          LOGGER.warn("Failed to quit driver: {}", qe.getMessage());
        }
      }
      return response;
    }
    // Reached only on success; the wait and the per-session state below are rebuilt so a reused
    // instance does not carry logs, pop-up text or player log state from an earlier session.
    waitVar = new WebDriverWait(driver, 150);
    response.setMessage(
        "Device successfully connected with the URL => " + (deviceURL.toString()));
    response.setSuccess(Boolean.TRUE);
    sb = new StringBuilder();
    bookmarkMap = new HashMap<>();
    playerLogProcessor = new PlayerLogProcessor();
    isPlayerLogAvailable = false;
    currentErrorMsg = "";
    expectedNoFragments = 0;
    // Publishes the driver and a running flag for other components; terminateDriver sets the flag
    // back to false.
    abotBaseCache.addKeyAndValue("CurrentMobileDriver", driver);
    abotBaseCache.addKeyAndValue("IsTestCaseRunning", true);
    // Records the first logcat slice under the "Creating Driver" banner.
    this.getAdbLogs("Creating Driver");
    return response;
  }

  public DesiredCapabilities getCapabilities() {
    return capabilities;
  }

  public void setAndroidCapabilities() {
    String destDir = "screenshots";
    String deviceName = WebUtil.getDeviceAsIP(getDeviceName());
    // A fresh capabilities object on every call; appPackage and appActivity make Appium launch the
    // example app's main activity.
    capabilities = new DesiredCapabilities();
    capabilities.setCapability("browserName", "");
    capabilities.setCapability("deviceName", deviceName);
    capabilities.setCapability("platformVersion", getPlatFormVersion());
    capabilities.setCapability("platformName", getPlatformNameValue());
    // Appium reads newCommandTimeout in seconds, so 1800 lets the session stay idle for 30 minutes
    // before the server ends it.
    capabilities.setCapability("newCommandTimeout", NEW_COMMAND_TIMEOUT_IN_SECONDS);
    capabilities.setCapability("appPackage", APP_PACKAGE_NAME);
    capabilities.setCapability("appActivity", APP_ACTIVITY);

    int automatorVersion = 2;
    String uiAutomator = "UiAutomator";
    try {
      // A missing property also lands in the catch, because Integer.parseInt(null) throws
      // NumberFormatException, so the default engine version 2 is used.
      automatorVersion = Integer.parseInt(abotConfigProprtExtractor.getProperty("UI.Automator.Version"));
    } catch (NumberFormatException nfe) {
      LOGGER.warn("Failed to parse value for property {}", "UI.Automator.Version");
      automatorVersion = 2;
    }
    // Only 1 and 2 are accepted: 1 gives "UiAutomator1" and 2 gives "UiAutomator2", while 0, 3 or
    // any other number falls back to "UiAutomator2" with no warning.
    if (automatorVersion >= 1 && automatorVersion <= 2) {
      uiAutomator += automatorVersion;
    } else {
      uiAutomator += 2;
    }
    // The unicode keyboard is requested only for engine version 1.
    if(automatorVersion == 1){
      capabilities.setCapability("unicodeKeyboard", true);
    }	
    capabilities.setCapability("automationName", uiAutomator);
    capabilities.setCapability("autoGrantPermissions", true);
    capabilities.setCapability("resetKeyboard", true);
    capabilities.setCapability("disableAndroidWatchers", true);
    capabilities.setCapability("setValue", true);
    capabilities.setCapability("clearDeviceLogsOnStart", true);

    /*
     * LOCAL DIR TO SAVE THE IMAGES
     */
    if (!Files.isDirectory(Paths.get(destDir))) {
      LOGGER.debug("Desition folder {} does not exists - creating the same", destDir);
      destDir += "/" + deviceName + "/" + "continuous";
      new File(destDir).mkdirs();
    }
  }

  public void getAdbLogs(String title) {

    // The limit is loaded lazily on the first call; a value below 1, a non-numeric value or no
    // value at all all give 20.
    if (logLimit == 0) {
      String logLimitLines = abotConfigProprtExtractor.getProperty("ADB.LOG.LIMIT");
      if (null != logLimitLines) {
        try {
          logLimit = Integer.parseInt(logLimitLines);
          if (logLimit < 1) {
            logLimit = 20;
          }
        } catch (NumberFormatException e) {
          LOGGER.info("Invalid log limit lines in config. Setting it to default 20.");
          logLimit = 20;
        }
      } else {
        LOGGER.info("Missing log limit lines in config. Setting it to default 20.");
        logLimit = 20;
      }
    }
    // Banner lines separate the slices, so the adb log file shows which step captured each one.
    sb.append("#################################################################################################################################################### \n");
    sb.append(title+"\n");
    sb.append("#################################################################################################################################################### \n");

    // Reads the "logcat" log type from the live session and keeps only the first logLimit entries;
    // with the default of 20, a batch of 500 entries adds 20 lines joined by newlines.
    LogEntries logs = driver.manage().logs().get("logcat");
    sb.append(StreamSupport.stream(logs.spliterator(), false)
        .limit(logLimit)
        .map(entry -> String.valueOf(entry))
        .collect(Collectors.joining("\n")));
    sb.append("\n");
  }

  /**
   * Wait the current execution for seconds.
   * 
   * @param duration
   */
  private void waitCurrentExec(double duration) {
    // Converts seconds to milliseconds, for example 1.5 to 1500; anything below a millisecond is
    // truncated.
    long millis = (long) (duration * 1000);

    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      errorMessage = errorMessageReader.getError("EXECUTION_ERROR");
      LOGGER.error(errorMessage.getMessage(), e.getMessage());
    }
  }

  private File fetchPlayerLog(String feature) {

    LOGGER.info("Fetching player logs");
    // Relies on the static logFolder, which terminateDriver sets before it calls this method.
    String playerLogFolder = logFolder + File.separator + "playerlogs";
    if (!new File(playerLogFolder).exists()) {
      try {
        FileUtils.forceMkdir(new File(playerLogFolder));
      } catch (IOException e1) {
        errorMessage = errorMessageReader.getError("IO_EXCEPTION");
        LOGGER.error(errorMessage.getMessage(), e1.getMessage());
      }
    }
    String playerLogBaseFolder = abotConfigProprtExtractor.getProperty("PLAYER.LOG.BASE.FOLDER");
    if (null == playerLogBaseFolder) {
      LOGGER.info("Player log base path not mentioned in config. Setting it to default.");
      // Without PLAYER.LOG.BASE.FOLDER in the config, this fixed device path is pulled instead.
      playerLogBaseFolder = "/sdcard/Android/data/com.ericsson.umcrefapp/files/";
    }

    String logFileName = playerLogFolder + File.separator + feature + "_playerlogs.txt";
    File destLogFile = new File(logFileName);
    // Replaces the device name and base folder in the adb pull template and runs it as an external
    // process.
    ProcessExecutor pe = new ProcessExecutor("1",
        command.replace("DEVICENAME", getDeviceName()).replace("<PLAYER.LOG.BASE.FOLDER>", playerLogBaseFolder));
    ResponseMessage response = pe.startExecution(false);
    // The process exit code comes back as the response result; any non-zero code means no log
    // file, and null is returned.
    int exitCode = (Integer) response.getResult();
    if (exitCode != 0) {
      errorMessage = errorMessageReader.getError("FAILED_TO_GET_LOG_FILE");
      LOGGER.error(errorMessage.getMessage());
      return null;
    }
    // The pulled files are looked for under the fixed temporary player log path.
    File folder = new File(I_WebContants.TEMP_PLYR_LOG_PATH);

    File logFile = null;
    // Searches one level of subfolders for AllLog.txt; break only leaves the inner loop, so an
    // AllLog.txt in a later subfolder replaces one found earlier. If the folder is missing,
    // listFiles returns null and the loop throws, which terminateDriver catches.
    for (File file : folder.listFiles()) {
      if (file.isDirectory()) {
        for (File f : file.listFiles()) {
          if (f.getName().equals("AllLog.txt")) {
            logFile = f;
            break;
          }
        }
      }
    }

    if (null != logFile) {
      try {
        LOGGER.info("Copying player log file to " + destLogFile.getAbsolutePath());
        FileUtils.copyFile(logFile, destLogFile);
        // The whole temporary folder is deleted after the copy so the next pull's search cannot
        // pick up stale files.
        FileUtils.deleteDirectory(folder);
        return destLogFile;
      } catch (IOException e) {
        errorMessage = errorMessageReader.getError("FAILED_TO_COPY_LOG_FILE");
        LOGGER.error(errorMessage.getMessage(), e.getMessage());
        return null;
      }
    }
    return null;
  }

  /**
   * Terminate the driver
   * 
   * @param scenario
   * @return Response object
   */
  @Override
  public ResponseMessage terminateDriver(Scenario scenario) {

    ResponseMessage response = new ResponseMessage(true);
    LOGGER.info("Terminating mobile driver");
    // The last logcat slice is taken while the session is still open, because getAdbLogs needs a
    // live driver.
    if (null != driver) {
      this.getAdbLogs("Terminating mobile driver");
    }
    // Without an active player log processor, the method waits seven seconds so the device can
    // finish writing the player log before it is pulled.
    if (isPlayerLogAvailable) {
      playerLogProcessor.stopCmdExecution();
    } else {
      LOGGER.info("Waiting for player logs.");
      waitCurrentExec(7);
    }
    // Cleared before quitting so other components reading the cache see the test as stopped.
    abotBaseCache.addKeyAndValue("IsTestCaseRunning", false);
    if (null != driver) {
      driver.quit();
    }
    String captureLogs = abotConfigProprtExtractor.getProperty("CAPTURE.ADB.PLAYER.LOGS");
    // default to true if not provided
    boolean captureLog = true;
    // Only the first call in the JVM fixes the folder; the "yyyy/MM/dd HH:mm:ss" timestamp becomes
    // a name of the form yyyy_MM_dd_HH_mm_ss once slashes, colons and spaces are replaced with
    // underscores.
    if (null == logFolder) {
      DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      Date date = new Date();
      // replace all colon with underscore and space with underscore for folder name
      String timestamp = dateFormat.format(date).replaceAll(":", "_").replaceAll("/", "_");
      logFolder = I_WebContants.LOG_PATH + File.separator + timestamp.replaceAll("\\s+", "_");
    }
    // The feature name is the scenario ID up to its first semicolon, capped at 240 characters;
    // with "_playerlogs.txt" added, the longest file name is 240 + 15 = 255 characters.
    String feature = scenario.getId().split(";")[0];
    if (feature.length() > 240) {
      feature = feature.substring(0, 240);
    }

    // Boolean.parseBoolean is true only for "true" in any case, so a present value such as "yes"
    // turns capture off, while a missing property keeps it on.
    if (null != captureLogs) {
      captureLog = Boolean.parseBoolean(captureLogs);
    }
    String adbLogFolder = logFolder + File.separator + "adblogs";
    try {
      if (captureLog) {
        if (!new File(adbLogFolder).exists()) {
          try {
            FileUtils.forceMkdir(new File(adbLogFolder));
          } catch (IOException e1) {
            errorMessage = errorMessageReader.getError("IO_EXCEPTION");
            LOGGER.error(errorMessage.getMessage(), e1.getMessage());
          }
        }

        String adbLogFileName = adbLogFolder + File.separator + feature + "_adblogs.txt";
        File logFile = new File(adbLogFileName);

        LOGGER.info("Creating adb log file: " + adbLogFileName);
        // try-with-resources closes the writer even if writing fails; the whole buffer goes out in
        // one println.
        try (PrintWriter log_file_writer = new PrintWriter(logFile)) {
          log_file_writer.println(sb);
          log_file_writer.flush();
        } catch (IOException e) {
          errorMessage = errorMessageReader.getError("FILE_NOT_FOUND_EXCEPTION");
          LOGGER.error(errorMessage.getMessage(), e.getMessage());
        }

        // The player log is pulled after the driver quits; its lines go into the response only
        // when the log processor was not active during the run.
        File playerLogFile = fetchPlayerLog(feature);
        if (null != playerLogFile && !isPlayerLogAvailable) {
          LOGGER.info("Adding player logs to report");
          List<String> playerLogLines = Files.readAllLines(playerLogFile.toPath(), Charset.defaultCharset());
          response.setLogs(playerLogLines);
        }
      }
    } catch (Exception e) {
      errorMessage = errorMessageReader.getError("FAILED_TO_WRITE_ADB_LOGS");
      LOGGER.error(errorMessage.getMessage(), e.getMessage());
    }
    // resetting for next use
    sb = new StringBuilder();
    return response;
  }

  /**
   * This method is responsible to validate session manager response while calling
   * a rest service call
   * 
   * @param deviceName device name
   * @param attributes List of expected values
   * @return Response object
   */
  public ResponseMessage validateResponse(String deviceName, List<ABOTBaseResponseResultExistAttr> attributes) {

    ResponseMessage response = new ResponseMessage(true);
    LOGGER.info("Processing validateResponse");
    errorMessageReader.setError(response, "METHOD_NOT_IMPLEMENTED_YET",
        new String[] { "Response validation" });
    return response;
  }

  /**
   * Fetches message ID from test data and returns the actual value from the
   * message bundle
   * 
   * @param value
   * @return fetched value from message bundle
   */
  private String getValueFromTestData(String value) {
    // Returns the item of the first message whose name equals the value exactly, case-sensitive,
    // or null when none matches; callers make sure webMessages is non-null first.
    WebMessage updatedValue = webMessages.stream().filter(msg -> msg.getName().equals(value)).findFirst().orElse(null);
    return null == updatedValue ? null : updatedValue.getMessageItem();
  }

  /**
   * Fetches list of values associated with the provided element name
   * 
   * @param elementName
   * @return list of field names with values in message bundle matching the
   *         provided element name
   */
  private List<String> getValueFromMessageBundle(String elementName) {
    return testDataReader.getValueFromMessageBundle(elementName);
  }

  /**
   * Looks into the entire message bundle for the value of element name provided
   * 
   * @param elementName
   * @param response
   * @return fetched value from message bundle if it exists or error message into
   *         the response object
   */
  private String checkInEntireMessageBundle(String elementName, ResponseMessage response) {
    LOGGER.warn("No message bundle ID is referenced. Looking through the entire message  bundle");
    String tempVal = null;
    List<String> fetchedResult = getValueFromMessageBundle(elementName);
    // More than one match is an error and gives null; a single match that equals the element name
    // ignoring case is reported as not found; any other single match is the value; no match means
    // the element name itself is used as a literal.
    if (fetchedResult.size() > 1) {
      errorMessageReader.setError(response, "DUPLICATE_TEST_DATA_OBJECT",
          new String[] { elementName });
      return null;
    } else if (fetchedResult.size() == 1) {
      if (fetchedResult.get(0).equalsIgnoreCase(elementName)) {
        errorMessageReader.setError(response, "FAILED_TO_FIND_DATA_OBJECT", new String[] { elementName });
        return null;
      }
      tempVal = fetchedResult.get(0);
    } else {
      tempVal = elementName;
    }
    return tempVal;
  }

  /**
   * Fetches the value of element from mesage bundle if it matches the specified
   * message ID present in the cache Else, it checks into the entire message
   * bundle for the element name
   * 
   * @param elementName
   * @param response
   * @return fetched value from message bundle
   */
  public String getValueForDob(String elementName, ResponseMessage response) {
    String tempVal = null;
    /**
     * There are 3 scenarios: 1. MessageId present in the cache i.e. a previous step
     * has executed "set messageId" step 2. If ID not present, check elementName in
     * entire message bundle 3. If not present in messageBundle, derive element name
     * as value
     */
    if (null != webMessages && webMessages.size() > 0) {
      tempVal = getValueFromTestData(elementName);
      if (null == tempVal) {
        LOGGER.warn("Value {} does no exists in message bundle. Considering it as user defined value",
            elementName);
        tempVal = elementName;
      }
    } else {
      String pendingMessageID = (String) abotBaseCache.getValueForKey("MOBILE_MESSAGE_ID");
      if (null != pendingMessageID) {
        // Loads the messages for the pending ID; the loaded list stays on the instance and takes
        // the first branch on later calls.
        webMessages = testDataReader.getMessageID(pendingMessageID);
        abotBaseCache.getValueForKey("MOBILE_MESSAGE_ID");
        // For an unknown ID, the error is recorded on the response but the result of the
        // whole-bundle search is still returned, so a caller can get a value together with that
        // error.
        if (null == webMessages) {
          errorMessageReader.setError(response, "FAILED_TO_FIND_MESSAGE_ID",
              new String[] { pendingMessageID });
          tempVal = checkInEntireMessageBundle(elementName, response);
          return tempVal;
        }
        tempVal = getValueFromTestData(elementName);
        if (null == tempVal) {
          LOGGER.warn("Value {} does no exists in message bundle. Considering it as user defined value",
              elementName);
          tempVal = elementName;
        }
        return tempVal;
      }
      LOGGER.warn("No message bundle ID is referenced. Looking through the entire message  bundle");
      // Same rules as checkInEntireMessageBundle; for example, if the bundle lookup for "Title"
      // returns ["Welcome"] the result is "Welcome", and if it returns an empty list the result is
      // "Title".
      List<String> fetchedResult = getValueFromMessageBundle(elementName);
      if (fetchedResult.size() > 1) {
        errorMessageReader.setError(response, "DUPLICATE_TEST_DATA_OBJECT",
            new String[] { elementName });
        return null;
      } else if (fetchedResult.size() == 1) {
        if (fetchedResult.get(0).equalsIgnoreCase(elementName)) {
          errorMessageReader.setError(response, "FAILED_TO_FIND_DATA_OBJECT", new String[] { elementName });
          return null;
        }
        tempVal = fetchedResult.get(0);
      } else {
        tempVal = elementName;
      }
    }
    return tempVal;
  }

  /**
   * Returns the error message displayed via popup
   * 
   * @return error message
   */
  private String getCurrentErrorMessage() {
    return currentErrorMsg;
  }

  /**
   * Validate the text displayed in the Pop-up alert container on the home screen
   * 
   * @param searchKey
   * @param container
   * @param elementType
   * @return Response object
   */
  @Override
  public ResponseMessage validateIfTextPresentOnPageOrWindow(String searchKey, String container,
      String elementType) {
    ResponseMessage response = new ResponseMessage(true);
    LOGGER.info("Processing validateIfTextPresentOnPageOrWindow");

    // Resolves message IDs to text first; null means resolution failed, and the response holding
    // that error is returned as it is.
    searchKey = getValueForDob(searchKey, response);
    if (null == searchKey) {
      return response;
    }
    // A fresh response replaces the one passed to getValueForDob, so only errors from the pop-up
    // check below are reported.
    response = new ResponseMessage(true);
    switch (container) {
      case "pop-up alert":
        // The screen is read only when no pop-up text is cached yet; otherwise the text read
        // earlier in this session is reused.
        if (currentErrorMsg.isEmpty()) {
          Pld errorPld = this.pageElement.getPld(ERROR_BOX_MSG_HOME_SCREEN);
          if (null == errorPld) {
            errorMessageReader.setError(response, "INVALID_PAGE_ELEMENT_DEFINITION",
                new String[] { ERROR_BOX_MSG_HOME_SCREEN });
            return response;
          }
          WebElement msgElement = Validator.getElementFromLocator(errorPld, driver);
          if (null == msgElement) {
            errorMessageReader.setError(response, "POPUP_NOT_FOUND", new String[] {});
            return response;
          }
          currentErrorMsg = msgElement.getText();
        }
        // Case-sensitive substring match; for example, a pop-up reading "Network error 503"
        // satisfies the key "error 503".
        if (!getCurrentErrorMessage().contains(searchKey)) {
          errorMessageReader.setError(response, "FAILED_TO_FIND_TEXT_VALUE", new String[] {});
        }
        break;
      // Only the "pop-up alert" container is handled; any other container fails with a fixed
      // message.
      default:
        response.setSuccess(false);
        response.setMessage("Container type not supported. Pop-up alert is only supported for UMC.");
        break;
    }
    return response;
  }

  /**
   * Starts playback, checks the player is playing and then waits for the given
   * number of seconds.
   * 
   * @param timeLength seconds to wait the current execution
   * @param timeUnits
   */
  @Override
  public ResponseMessage playVideoOnPlayer(int timeLength, String timeUnits) {

    LOGGER.info("Processing playVideoOnPlayer for " + timeLength + "s");
    ResponseMessage response = new ResponseMessage(true);

    // The outcome is decided by the state check alone, because the click response is replaced by
    // it.
    response = mediaPlayAction("play-pause");
    response = validatePlayingState("playing");
    if (response.isSuccess()) {
      // A unit starting with "min" multiplies by 60, so 2 with "minutes" waits 120 seconds; any
      // other unit is taken as seconds, and no wait happens if the player is not playing.
      waitCurrentExec(timeUnits.startsWith("min") ? timeLength * 60 : timeLength);
    }
    return response;
  }

  /**
   * This method is responsible to start or stop media
   * 
   * @param action represent the start or stop media
   */
  @Override
  public ResponseMessage mediaPlayAction(String action) {

    LOGGER.info("Processing startStopMedia for: " + action);
    ResponseMessage response = new ResponseMessage(true);
    // Clears the player log before the action, which needs the processor created by createDriver.
    playerLogProcessor.resetPlayerLog();
    // "play-pause", "play" and "stop" all click the same "play-pause" element, so the state that
    // results depends on the state before the click; the match ignores case.
    switch (action.toLowerCase()) {
      case "play-pause":
      case "play":
      case "stop":
      return clickElement("play-pause");
      default:
        // An unsupported action also records a logcat slice, so the log file shows where it was
        // rejected.
        errorMessageReader.setError(response, "INVALID_MEDIA_ACTIONS", new String[] {});
        this.getAdbLogs("Processing startStopMedia for: " + action);
        return response;
    }
  }

  /**
   * Click on a particular element on the player screen
   * 
   * @param elementName
   * @return Response object
   */
  @Override
  public ResponseMessage clickElement(String elementName) {
    LOGGER.info("Processing clickElement");
    // The response starts without a success flag; success is set only after the click and the log
    // capture.
    ResponseMessage conResponse = new ResponseMessage();
    WebElement element;
    // The name must be defined on the "Home" page; an undefined name is reported as
    // INVALID_PAGE_ELEMENT_DEFINITION before any device call.
    Pld inputBoxPld = this.pageElement.getPld(elementName);
    if (null == inputBoxPld) {
      errorMessageReader.setError(conResponse, "INVALID_PAGE_ELEMENT_DEFINITION",
          new String[] { elementName });
      return conResponse;
    }
    try {
      element = Validator.getElementFromLocator(inputBoxPld, driver);
      if (null == element) {
        errorMessageReader.setError(conResponse, "FAILED_TO_FIND_ELEMENT", new String[] { elementName });
        return conResponse;
      }
      element.click();
    } catch (RuntimeException re) {
      errorMessageReader.setError(conResponse, "FAILED_TO_FIND_ELEMENT", new String[] { elementName });
      return conResponse;
    }
    this.getAdbLogs("Processing clickElement");
    conResponse.setSuccess(Boolean.TRUE);
    return conResponse;
  }

  /**
   * This function is responsible for scrolling down and locating the element
   * 
   * @param inputBoxPld is the locator
   * @return element
   */
  @SuppressWarnings("rawtypes")
  private WebElement getElement(Pld inputBoxPld) {
    LOGGER.info("Scrolling to find element");
    WebElement element = null;
    int numberOfTimes = 4;
    Dimension size = driver.manage().window().getSize();
    // Swipes run along x at 98% of the width between 90% and 25% of the height; on a 1080x1920
    // screen that gives x 1058 and y values 1728 and 480.
    int anchor = (int) (size.width * 0.98);
    int startPoint = (int) (size.height * 0.9);
    int endPoint = (int) (size.height * 0.25);

    Pld locationPld = this.pageElement.getPld("Location");
    element = Validator.getElementFromLocator2(locationPld, driver);
    // If the "Location" element is found and the target is not START, the method first drags from
    // 25% down to 90% of the height up to four times, before searching.
    if (null != element && !inputBoxPld.getFname().equalsIgnoreCase("START")) {
      for (int i = 1; i <= numberOfTimes; i++) {
        try {
          new TouchAction(driver).longPress(PointOption.point(anchor, endPoint))
              .moveTo(PointOption.point(anchor, startPoint)).release().perform();
        } catch (NoSuchElementException ex) {
          LOGGER.info(String.format("Element not available. Scrolling (%s) time(s)....", i++));
        }
      }
    }
    // Makes up to four lookups, each followed by a drag from 90% up to 25% when the element is
    // missing; the last drag is not followed by a lookup, so null is returned after four misses.
    for (int i = 1; i <= numberOfTimes; i++) {
      element = Validator.getElementFromLocator2(inputBoxPld, driver);
      if (null != element) {
        return element;
      }
      new TouchAction(driver).longPress(PointOption.point(anchor, startPoint))
          .moveTo(PointOption.point(anchor, endPoint)).release().perform();
    }
    return element;
  }

  /**
   * Validate the player status on player home screen
   *
   * @param playerState is input
   * @return Response object
   */
  @Override
  public ResponseMessage validatePlayerStatus(String playerState) {
    LOGGER.info("Processing validatePlayerStatus for: " + playerState);
    ResponseMessage response = new ResponseMessage();

    // Only "playing" and "paused" are accepted, ignoring case; any other state gives
    // PLAYER_STATE_ERROR with no arguments.
    switch (playerState.toLowerCase()) {
      case "playing":
      case "paused":
        response = validatePlayingState(playerState);
        break;
      default:
        errorMessageReader.setError(response, "PLAYER_STATE_ERROR", null);
        break;
    }
    return response;
  }
  
  /**
   * Validates if the player is in the given state
   * 
   * @param playerState
   * @return Response object
   */
  private ResponseMessage validatePlayingState(String playerState) {

    ResponseMessage response = new ResponseMessage(true);
    WebElement current_state;
    Pld player_state = this.pageElement.getPld(PLAYER_STATE);
    if (null == player_state) {
      errorMessageReader.setError(response, "INVALID_PAGE_ELEMENT_DEFINITION", new String[] { PLAY_TIME });
      return response;
    }
    current_state = Validator.getElementFromLocator(player_state, driver);

    // One retry after one second, for a state label that is not on screen yet.
    if (null == current_state) {
      waitCurrentExec(1);
      current_state = Validator.getElementFromLocator(player_state, driver);
    }
    if (null == current_state) {
      errorMessageReader.setError(response, "MEDIA_POSITION_ERROR", null);
      return response;
    } else {
      /**
       * Validate the current player status
       */
      boolean isValidated = current_state.getText().equalsIgnoreCase(playerState);
      if (!isValidated) {
        errorMessageReader.setError(response, "INVALID_PLAYER_STATE", new String[] { current_state.getText() });
        return response;
      }
    }
    return response;
  }
}
