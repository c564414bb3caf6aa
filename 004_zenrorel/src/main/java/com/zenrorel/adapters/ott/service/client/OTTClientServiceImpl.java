/*
 * Routes test-step actions to the video player object held in the shared cache under VIDEOPLAYER,
 * and getInstance hands out one lazily created shared instance. Most action methods re-read that
 * key on each call, store it in the videoPlayer field and forward to the matching method of the
 * mobile or web player, returning a default success response when the object is neither.
 * executeMethodForClass instead invokes a named method by reflection on whatever the field last
 * held. waitExecution, executeFeatureForTag and useMessageID work against the thread, the cached
 * feature map and cached message IDs. Failures come back as responses filled by the error message
 * reader.
 */
package com.zenrorel.adapters.ott.service.client;

import com.zenrorel.adapters.base.cache.ABOTBaseCache;
import com.zenrorel.adapters.base.lifecycle.runner.Feature;
import com.zenrorel.adapters.base.response.ABOTResponse;
import com.zenrorel.adapters.implementation.ABotCommonGrammarsProcessor;
import com.zenrorel.adapters.ott.base.data.DataAttribute;
import com.zenrorel.adapters.ott.client.OTTClientAdapter;
import com.zenrorel.adapters.ott.device.DummyPlayer;
import com.zenrorel.adapters.ott.device.MobileVideoPlayer;
import com.zenrorel.adapters.ott.device.VideoPlayer;
import com.zenrorel.adapters.ott.device.WebVideoPlayer;
import com.zenrorel.adapters.ott.interf.I_ErrorMessageReader;
import com.zenrorel.adapters.ott.interf.I_MessageReader;
import com.zenrorel.adapters.ott.interf.I_OTTClientService;
import com.zenrorel.adapters.ott.interf.I_WebFaultMessageCodes;
import com.zenrorel.adapters.ott.reader.ErrorMessageReader;
import com.zenrorel.adapters.ott.reader.MessageReader;
import com.zenrorel.adapters.ott.response.ResponseMessage;
import com.zenrorel.adapters.ott.util.xml.error.ErrorMessage;

import cucumber.api.Scenario;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

public class OTTClientServiceImpl extends OTTClientAdapter implements I_OTTClientService, I_WebFaultMessageCodes 
{	
	private static final Logger LOGGER = LogManager.getLogger(OTTClientServiceImpl.class);

	public static Map<String, byte[]> imageMap = new HashMap<>();
	static WebDriver driver = null;
	protected static WebDriverWait waitVar = null;
	/**
	 * Shared instance, built on the first getInstance call.
	 */
	private static OTTClientServiceImpl INSTANCE = null;

	/**
	 * Player most recently read from the cache by an action method; executeMethodForClass reads it
	 * without refreshing, so one of those methods must have run first on this instance.
	 */
	private VideoPlayer videoPlayer;	
	/**
	 * Shared cache holding the player, the current platform, the feature map and the message IDs
	 * used throughout.
	 */
	private ABOTBaseCache abotBaseCache = ABOTBaseCache.getInstance();	
	/**
	 * Fills a response with the fault for a given key and detail strings; every error path in this
	 * class goes through it.
	 */
	private I_ErrorMessageReader errorMessageReader = ErrorMessageReader.getInstance();
	private I_MessageReader messageReader = MessageReader.getInstance();
	private ErrorMessage errorMessage;
	/**
	 * Used only by executeFeatureForTag to run included feature files.
	 */
	private ABotCommonGrammarsProcessor commonGrammarProcessor = new ABotCommonGrammarsProcessor();

	/**
	 * Double-checked creation: the outer null test skips the lock once the instance exists, and
	 * the inner test inside the lock stops two threads that both saw null from each building one.
	 */
	public static OTTClientServiceImpl getInstance() 
	{
		if (INSTANCE == null) 
		{
			synchronized (OTTClientServiceImpl.class) 
			{
				if (INSTANCE == null) 
					INSTANCE = new OTTClientServiceImpl();				
			}
		}
		return INSTANCE;
	}

	/**
	 * A method that executes the method(which is to be implemented on mobile/web instances)
	 */
	public ABOTResponse executeMethodForClass(String methodName, Class<?>[] parameters, Object[] methodParams) 
	{

		// Starts as success; each error path fills it with a fault and returns at once, while a
		// successful call replaces it with the player's own response.
		ResponseMessage response = new ResponseMessage(true);
		Class<?> currentClass = null;
		Method method = null;

		String className = null;
		try
		{
			// Precondition: videoPlayer is non-null. The class comes from the player's runtime
			// type, so methods of the concrete mobile or web player are found, not just those
			// declared on VideoPlayer.
			className = videoPlayer.getClass().getName();
			currentClass = Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			errorMessageReader.setError(response,"FAILED_TO_GET_CLASS_DEFINITION",className);
			return response;
		}

		try 
		{
			// getMethod sees public methods only, inherited ones included; an empty parameters
			// array selects the no-argument overload.
			method = parameters.length == 0 ? currentClass.getMethod(methodName) : currentClass.getMethod(methodName, parameters);
		} 
		catch (NoSuchMethodException e) 
		{
			// Method and class names both go into the fault so the report shows which lookup
			// failed.
			errorMessageReader.setError(response,"FAILED_TO_GET_METHOD_DEFINITION",methodName, className);
			return response;
		} 
		catch (SecurityException e) 
		{
			errorMessageReader.setError(response,"FAILED_TO_EXECUTE_METHOD",methodName, className);
			return response;
		} 

		try 
		{
			// methodParams must match the parameter types used above in count and type, or
			// IllegalArgumentException is reported; because of the cast, the player method must
			// return a ResponseMessage or null.
			response = methodParams.length == 0 ? 
					(ResponseMessage) method.invoke(videoPlayer, methodParams):
						(ResponseMessage) method.invoke(videoPlayer, methodParams);

		} 
		catch (IllegalAccessException e)
		{
			errorMessageReader.setError(response,"FAILED_TO_ACCESS_METHOD_OR_INSTANCE", className);
			return response;
		}

		catch (IllegalArgumentException e) 
		{
			errorMessageReader.setError(response,"ILLEGAL_ARGUMENTS_ERROR", methodName);
			return response;
		} 

		catch (InvocationTargetException e) 
		{			
			// Any exception thrown inside the player method arrives wrapped here; only the method
			// name is reported.
			errorMessageReader.setError(response,"EXCEPTION_IN_METHOD", methodName);
			return response;
		}	

		return response;

	}


	@Override
	public ABOTResponse validateIfTextPresentOnPageOrWindow(String elementName, String container, String elementType) 
	{
		// Stays the result when the cached object is neither a mobile nor a web player, so an
		// absent player gives success rather than an error.
		ABOTResponse response = new ResponseMessage(true);
		// A null entry casts without error and matches neither instanceof test; a non-player
		// object under this key would throw ClassCastException.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).validateIfTextPresentOnPageOrWindow(elementName, container, elementType);
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).validateIfTextPresentOnPageOrWindow(elementName, container, elementType);
		return response;
	}

	@Override
	public ABOTResponse clickElement(String pageElement) 
	{
		ABOTResponse response = new ResponseMessage(true);		
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).clickElement(pageElement);
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).clickElement(pageElement);
		return response;
	}

	@Override
	public ABOTResponse inputTextOnContainer(String searchString, String elementName) 
	{
		ABOTResponse response = new ResponseMessage(true);
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		// Both players expose this as setInputText, taking the text first and the element name
		// second.
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).setInputText(searchString, elementName);
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).setInputText(searchString, elementName);
		return response;
	}

	@Override
	public ABOTResponse playMediaFromListAtIndex(int index, int timeLength) 
	{
		ABOTResponse response = new ResponseMessage(true);
		// index and timeLength pass through unchanged; their units and range are decided by the
		// player.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");

		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).playMediaFromListAtIndex(index, timeLength);
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).playMediaFromListAtIndex(index, timeLength);

		return response;
	}

	@Override
	public ABOTResponse fastForwardOrRewindMediaFor(String direction, int fastForwardTimes) 
	{
		ABOTResponse response = new ResponseMessage(true);
		// direction and the repeat count are passed on as given, with no checks here.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).fastForwardOrRewindMediaFor(direction, fastForwardTimes);
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).fastForwardOrRewindMediaFor(direction, fastForwardTimes);
		return response;
	}

	@Override
	public ABOTResponse validatePlayerStatus(String expectedPlayerStatus) 
	{
		ABOTResponse response = new ResponseMessage(true);
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).validatePlayerStatus(expectedPlayerStatus);
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).validatePlayerStatus(expectedPlayerStatus);
		return response;
	}

	@Override
	public void setMobileVideoPlayer(Object mobileVideoPlayer) 
	{

	}

	@Override
	public ABOTResponse selectOneFromOptions(String option, String elementName) 
	{
		ABOTResponse response = new ResponseMessage(true);
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).selectOneFromOptions(option, elementName);
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).selectOneFromOptions(option, elementName);
		return response;
	}

	@Override
	public ABOTResponse playMediaOnPlayer(int timeLength, String timeUnits) 
	{
		ABOTResponse response = new ResponseMessage(true);
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		// Both players name this playVideoOnPlayer; the unit string is passed on as given, unlike
		// waitExecution, which parses it here.
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).playVideoOnPlayer(timeLength, timeUnits);
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).playVideoOnPlayer(timeLength, timeUnits);
		return response;
	}

	@Override
	public ABOTResponse waitExecution(int timeLength, String timeUnit) 
	{
		// Needs no player: only the calling thread is paused.
		ResponseMessage response = new ResponseMessage(true);		
		LOGGER.info("Pausing the execution for {} {}",timeLength, timeUnit);
		try 
		{
			// Seconds are the default, so a null, empty or unknown unit multiplies by 1000. The L
			// suffix makes the product a long, so large values do not overflow int.
			long waitInMiliSeconds = timeLength * 1000L;
			// Trimming and lowercasing let "Minutes" or " MS " match the tests below; for example,
			// 3 "Minutes" becomes "minutes", fails the "mil" test, starts with "min" and waits
			// 180000 ms. The "mil" test comes first so "milliseconds" is not read as minutes.
			String unit = null == timeUnit ? "" : timeUnit.trim().toLowerCase();
			if (unit.startsWith("mil") || unit.equals("ms"))
				waitInMiliSeconds = timeLength;
			else if (unit.startsWith("min"))
				waitInMiliSeconds = timeLength * 60000L;
			// timeLength must not be negative, because Thread.sleep throws
			// IllegalArgumentException for a negative wait and that is not caught here.
			Thread.sleep(waitInMiliSeconds);
		} 
		catch (InterruptedException e) 
		{
			// An interrupt ends the wait early and marks the response as failed.
			errorMessageReader.setError(response, "MEDIA_PLAYBACK_WAIT_ERROR", null);
		}
		return response;

	}

	@Override
	public ABOTResponse terminateDriver(Scenario scenario) 
	{
		ABOTResponse response = new ResponseMessage(true);
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");

		// Only the mobile player gets the scenario; the web player's terminateDriver takes no
		// arguments.
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).terminateDriver(scenario);

		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).terminateDriver();

		return response;
	}

	@Override
	public ABOTResponse mediaAction(String action) 
	{
		ABOTResponse response = new ResponseMessage(true);
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");

		// Both players handle the action string in mediaPlayAction.
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).mediaPlayAction(action);

		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).mediaPlayAction(action);

		return response;
	}

	@Override
	public ABOTResponse executeFeatureForTag(String actionType, String featureNameByTag) 
	{
		ResponseMessage response = new ResponseMessage(true);

		@SuppressWarnings("unchecked")
		Map<String, Feature> featureMap = (Map<String, Feature>) abotBaseCache.getValueForKey("CUSTOM_FEATURE_MAP_NEW");
		String fileName = null;
		try
		{
			fileName = featureMap.get(featureNameByTag).getDataFilePath();
			// FeatureCollector keeps the path relative to the suite's test case path
			String testCasePath = (String) abotBaseCache.getValueForKey("SITE_CURRENT_SUITE_JUNIT_TEST_CASE_PATH");
			// A suite path ending in .feature is a single file, so the stored path is used as is,
			// and so is a null suite path. Otherwise the suite path is treated as a directory and
			// joined, e.g. "suite" and "a.feature" give "suite/a.feature" where the separator is a
			// slash.
			if (null != testCasePath && !testCasePath.endsWith(".feature"))
				fileName = testCasePath + File.separator + fileName;
		}
		catch(Exception e)
		{
			errorMessageReader.setError(response, "FAILED_TO_FIND_FEATURE", featureNameByTag);
			return response;
		}

		// Looked up again; reaching this line means the same lookup succeeded inside the try.
		int stepsToExecute = featureMap.get(featureNameByTag).getNoSteps();

		// A feature with zero steps is skipped and still reported as success.
		if(stepsToExecute == 0)
		{
			LOGGER.debug("#####################################Feature {} has no steps to execute; Skkiping execution", featureNameByTag);
			return response;
		}

		LOGGER.info("Trying to execute feature {}", featureNameByTag);

		// Runs the feature file at the resolved path; on failure its report text is added as fault
		// detail.
		ABOTResponse abotResponse = commonGrammarProcessor.executeIncludedFeatureFile(fileName);

		if(!abotResponse.isSuccess())
		{
			errorMessageReader.setError(response, "FAILED_TO_EXECUTE_FEATURE", featureNameByTag, abotResponse.getFaultResponseForReport());
			return response;
		}	

		LOGGER.info("Feature successfully executed");
		return response;
	}

	@Override
	public ABOTResponse useMessageID(String messageID) {
		ResponseMessage response = new ResponseMessage(true);

		// CURRENT_PLAYER must be set whenever a mobile or web player or cached test data is
		// present, since contentEquals is then called on it.
		String currentPlayer = (String) abotBaseCache.getValueForKey("CURRENT_PLAYER");
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");

		// The player handles the ID, and it is cached under a per-platform key, only when the
		// player type agrees with CURRENT_PLAYER; a mismatch stores nothing and still returns
		// success.
		if(videoPlayer instanceof MobileVideoPlayer && currentPlayer.contentEquals("MOBILE"))
		{
			// The player's result replaces the default response and is cast to ResponseMessage.
			response = (ResponseMessage) ((MobileVideoPlayer) videoPlayer).userMessageId(messageID);
			abotBaseCache.addKeyAndValue("MOBILE_MESSAGE_ID",messageID);
		}

		if(videoPlayer instanceof WebVideoPlayer && currentPlayer.contentEquals("WEB"))
		{
			response = (ResponseMessage) ((WebVideoPlayer) videoPlayer).userMessageId(messageID);
			abotBaseCache.addKeyAndValue("WEB_MESSAGE_ID",messageID);

		}

		// With no real player loaded, the ID is still cached for the current platform when that
		// platform's test data is present.
		if(null == videoPlayer || videoPlayer instanceof DummyPlayer)
		{
			LOGGER.warn("No video player is currently loaded; checking if message bundle for aapter exsiting");

			Object webMessageData = abotBaseCache.getValueForKey("WEB_TEST_DATA");
			Object mobileMessageData = abotBaseCache.getValueForKey("MOBILE_TEST_DATA");

			// Fails only when neither web nor mobile test data is cached; data present only for
			// the other platform returns success without caching the ID.
			if(null == webMessageData && null == mobileMessageData)
			{
				errorMessageReader.setError(response, "FAILED_TO_FIND_MESSAGE_BUNDLE", null);
				return response;
			}

			if(null != webMessageData && currentPlayer.contentEquals("WEB"))
			{
				LOGGER.info("Message data bundle found for WEB");
				abotBaseCache.addKeyAndValue("WEB_MESSAGE_ID",messageID);

			}

			if(null != mobileMessageData && currentPlayer.contentEquals("MOBILE"))
			{
				LOGGER.info("Message data bundle found for MOBILE");
				abotBaseCache.addKeyAndValue("MOBILE_MESSAGE_ID",messageID);
			}
		}
		
		return response;
	}

	@Override
	public ABOTResponse checkProgramBoundary(String channelId, String programUnits) {
		
		ABOTResponse response = new ResponseMessage(true);		
		// channelId and programUnits go to the player unchanged.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).checkProgramBoundary(channelId, programUnits);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).checkProgramBoundary(channelId, programUnits);
		
		return response;
	}

	@Override
	public ABOTResponse saveCurrentPlayingTime() {

		ABOTResponse response = new ResponseMessage(true);		
		// Nothing in this class stores or reads the playing time; that is left to the player.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).saveCurrentPlayingTime();
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).saveCurrentPlayingTime();
		
		return response;	
	}

	@Override
	public ABOTResponse validateMediaPosition(String state) {

		ABOTResponse response = new ResponseMessage(true);		
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).validateMediaPosition(state);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).validateMediaPosition(state);
		
		return response;	
	}

	@Override
	public ABOTResponse slidingBarDrag(String action, String elementName, String direction, String parts) 
	{
		ABOTResponse response = new ResponseMessage(true);		
		// All four strings go to the player unchanged; none is parsed here.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).slidingBarDrag(action, elementName, direction, parts);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).slidingBarDrag(action, elementName, direction, parts);
		
		return response;	
	}

	@Override
	public ABOTResponse validatePopupAlert(String alertAnswer) {
		
		ABOTResponse response = new ResponseMessage(true);		
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).validatePopupAlert(alertAnswer);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).validatePopupAlert(alertAnswer);
		
		return response;
	}

	@Override
	public ABOTResponse scrollWindowByUnits(int value) {
		// value is passed on unchanged, with no range check here.
		ABOTResponse response = new ResponseMessage(true);		
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).scrollWindowByUnits(value);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).scrollWindowByUnits(value);
		
		return response;
	}

	@Override
	public ABOTResponse validateMediaPlayback(String length, String unit) {
		
		ABOTResponse response = new ResponseMessage(true);		
		// length arrives as a string and is passed on unparsed, unlike waitExecution, which works
		// on an int.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).validateMediaPlayback(length, unit);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).validateMediaPlayback(length, unit);
		
		return response;
	}

	@Override
	public ABOTResponse validateStatusCode(String source, List<DataAttribute> dataAttributes) {

		ABOTResponse response = new ResponseMessage(true);		
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		// The mobile player also receives source; the web player's method takes only the data
		// attributes, so source has no effect for web.
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).validateStatusCodeFromLogOrMsgBox(source, dataAttributes);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).validateStatusCodeFromLog(dataAttributes);
		
		return response;
	}

	@Override
	public ABOTResponse validateSubtitleLoad(String subtitle) {
		
		ABOTResponse response = new ResponseMessage(true);		
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		// Both players expose this as validateSubtitleLoadFromLog.
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).validateSubtitleLoadFromLog(subtitle);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).validateSubtitleLoadFromLog(subtitle);
		
		return response;
	}

	@Override
	public ABOTResponse userLogin(String appEnvironment, String environmentName, String userInfo) {
		
		ABOTResponse response = new ResponseMessage(true);		
		// All three strings pass through unchanged; login handling happens in the player.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");		
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).userLogin(appEnvironment, environmentName, userInfo);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).userLogin(appEnvironment, environmentName, userInfo);
		
		return response;
	}

	@Override
	public ABOTResponse waitForMediaEnds() {

		ABOTResponse response = new ResponseMessage(true);		
		// Any waiting happens in the player; no timeout is applied here.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).waitForMediaEnds();
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).waitForMediaEnds();
		
		return response;
	}

	@Override
	public ABOTResponse validateFullScreen() {
		
		ABOTResponse response = new ResponseMessage(true);		
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).validateFullScreen();
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).validateFullScreen();
		
		return response;
	}

	@Override
	public ABOTResponse validateMediaDownload() {
		
		ABOTResponse response = new ResponseMessage(true);		
		// Both players name this downloadMediaValidate.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).downloadMediaValidate();
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).downloadMediaValidate();
		
		return response;
	}

	@Override
	public ABOTResponse toggleConnection(String state, String button) {
		
		ABOTResponse response = new ResponseMessage(true);		
		// state and button go to the player unchanged; the default success holds when no mobile or
		// web player is cached.
		videoPlayer = (VideoPlayer) abotBaseCache.getValueForKey("VIDEOPLAYER");
		
		if(videoPlayer instanceof MobileVideoPlayer)
			response = ((MobileVideoPlayer) videoPlayer).toggleConnection(state, button);
		
		if(videoPlayer instanceof WebVideoPlayer)
			response = ((WebVideoPlayer) videoPlayer).toggleConnection(state, button);
		
		return response;
	}
}
